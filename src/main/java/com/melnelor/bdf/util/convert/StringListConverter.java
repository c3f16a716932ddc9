/*
 * Converts a string to a List via Parse.getStringArray; a null array gives null, otherwise
 * Arrays.asList wraps the array as a fixed-size list backed by it.
 */
package com.melnelor.bdf.util.convert;

import com.melnelor.bdf.util.format.Parse;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;

public class StringListConverter extends AbstractSplitConverter<String,List<String>> implements InitializingBean{
	
	@Override
	public List<String> convert(String source) {
		String[] strArray = Parse.getStringArray(source,null);
		if(strArray==null)
			return null;
		return Arrays.asList(strArray);
	}

}
