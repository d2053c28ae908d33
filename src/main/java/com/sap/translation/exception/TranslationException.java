/*
 * Translation exception built on TranslationServiceException; one constructor also sets an error
 * code along with the message and cause, and the error-code accessors only delegate to the
 * superclass.
 */
package com.sap.translation.exception;

import com.businessobjects.sdk.oca2.translation.internal.TranslationServiceException;

public class TranslationException extends TranslationServiceException {

	public TranslationException() {
	}

	public TranslationException(String message) {
		super(message);
	}

	public TranslationException(Throwable cause) {
		super(cause);
	}

	public TranslationException(String message, Throwable cause) {
		super(message, cause);
	}

	public TranslationException(String message, String errorCode, Throwable cause) {
        super(message, cause);
        super.setErrorCode(errorCode);
    }
	
	@Override
    public void setErrorCode(String errorCode) {
        super.setErrorCode(errorCode);
    }

    @Override
    public String getErrorCode() {
        return super.getErrorCode();
    }
}
