package com.melnelor.bdf.util.security;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * encoder tool.
 */
public class EncoderUtil {

	/**
	 * base64 of the text's bytes in the charset.
	 * 
	 * @param text
	 * @param charset
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String base64Encode(String text, String charset) throws UnsupportedEncodingException {
		return new String(Base64.encodeBase64(text.getBytes(charset)), charset);
	}
}
