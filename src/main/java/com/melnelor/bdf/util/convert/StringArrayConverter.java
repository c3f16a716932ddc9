/*
 * Converts a string to a String array by delegating to Parse.getStringArray with null as its
 * second argument.
 */
package com.melnelor.bdf.util.convert;

import com.melnelor.bdf.util.format.Parse;

import org.springframework.beans.factory.InitializingBean;

public class StringArrayConverter extends AbstractSplitConverter<String,String[]> implements InitializingBean{
	
	@Override
	public String[] convert(String source) {
		return Parse.getStringArray(source,null);
	}
}
