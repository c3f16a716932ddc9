package com.melnelor.bdf.util.code;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * encode and decode tool.
 */
public class CodeUtil {

	/**
	 * url decode in UTF-8.
	 * 
	 * @param str
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String urlDecode(String str) throws UnsupportedEncodingException {
		return URLDecoder.decode(str, "UTF-8");
	}
}
