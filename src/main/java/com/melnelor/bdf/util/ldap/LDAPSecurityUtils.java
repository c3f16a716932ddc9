package com.melnelor.bdf.util.ldap;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

/**
 * SHA1 digest with BASE64 encoding.
 * 
 *
 */
public class LDAPSecurityUtils {
	/**
	 * encode SHA and Base64.
	 * 
	 * @param pwd
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static String passwd4SHA(String pwd) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA");
		byte[] digest = md.digest(pwd.getBytes("UTF-8"));
		byte[] encodedDigest = Base64.encodeBase64(digest);
		return encodedDigest == null ? null : "{SHA}" + new String(encodedDigest);
	}
}
