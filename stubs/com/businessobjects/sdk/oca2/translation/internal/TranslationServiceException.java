/*
 * Stand-in for the platform's translation service exception: a checked exception that keeps an
 * error code beside its message and cause.
 */
package com.businessobjects.sdk.oca2.translation.internal;

@SuppressWarnings("serial")
public class TranslationServiceException extends Exception {

	private String errorCode;

	public TranslationServiceException() {
	}

	public TranslationServiceException(String message) {
		super(message);
	}

	public TranslationServiceException(Throwable cause) {
		super(cause);
	}

	public TranslationServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
