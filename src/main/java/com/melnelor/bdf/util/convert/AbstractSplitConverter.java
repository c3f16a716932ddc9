package com.melnelor.bdf.util.convert;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.convert.converter.Converter;

/**
 * Base of the converters that split a bound String.
 */
public abstract class AbstractSplitConverter<S, T> implements Converter<S, T>, InitializingBean {

	/**
	 * Nothing to set up.
	 */
	public void afterPropertiesSet() throws Exception {
	}
}
