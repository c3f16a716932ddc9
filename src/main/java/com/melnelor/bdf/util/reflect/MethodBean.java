package com.melnelor.bdf.util.reflect;

import java.lang.reflect.Method;

/**
 * name, return type and parameter types of a declared method.
 */
public class MethodBean {

	private Method method;

	public MethodBean(Method method) {
		this.method = method;
	}

	public String getName() {
		return method.getName();
	}

	public Class<?> getReturnType() {
		return method.getReturnType();
	}

	public Class<?>[] getParameterTypes() {
		return method.getParameterTypes();
	}
}
