/*
 * Shared security constants: the character set name and the AES key.
 */
package com.melnelor.bdf.util.security;

public class SecurityDefine {

	/** 字符编码 */
	public static final String charset = "utf-8";
	
	/** AES的密钥 */
	public static final String AESKey = "CHANGE_ME_16BYTE";
}
