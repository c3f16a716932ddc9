/*
 * Spring converter that passes every bound String through HtmlConverter.clear and returns that
 * result.
 */
package com.melnelor.bdf.util.convert;

import org.springframework.core.convert.converter.Converter;

public class StringConverter implements Converter<String, String>{
	
	public String convert(String source) {
		
		return HtmlConverter.clear(source);
	}

}
