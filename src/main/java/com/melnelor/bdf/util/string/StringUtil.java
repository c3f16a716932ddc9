package com.melnelor.bdf.util.string;

import com.melnelor.bdf.util.security.SecurityDefine;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;

/**
 * String helpers: isEmpty, isNotEmpty and isBlank come from commons-lang.
 */
public class StringUtil extends StringUtils {

	/**
	 * the bytes of the text in SecurityDefine.charset.
	 * 
	 * @param str
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static byte[] getBytes(String str) throws UnsupportedEncodingException {
		return str.getBytes(SecurityDefine.charset);
	}
}
