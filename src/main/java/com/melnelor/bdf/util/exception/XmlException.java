/*
 * Unchecked through BaseException; its only constructor needs both a message and a cause.
 */
package com.melnelor.bdf.util.exception;

/**
 * xml exception.
 */
public class XmlException extends BaseException {

	private static final long serialVersionUID = 1L;

	public XmlException(String message, Throwable cause) {
		super(message, cause);
	}
}
