/*
 * Unchecked base exception; both constructors hand the message, and optionally a cause, straight
 * to RuntimeException.
 */
package com.melnelor.bdf.util.exception;

/**
 * base exception of the library.
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
