/*
 * Stand-in for the platform SDK's checked exception.
 */
package com.crystaldecisions.sdk.exception;

@SuppressWarnings("serial")
public class SDKException extends Exception {

	public SDKException(String message) {
		super(message);
	}
}
