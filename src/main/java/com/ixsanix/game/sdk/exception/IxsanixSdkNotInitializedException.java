/*
 * Unchecked exception for calls made before initialization; the no-argument form supplies a fixed
 * default message, while the others pass message and cause straight to RuntimeException.
 */
package com.ixsanix.game.sdk.exception;

public class IxsanixSdkNotInitializedException extends RuntimeException {
	
	private static final long serialVersionUID = -1875968812207255899L;

	public IxsanixSdkNotInitializedException() {
		super("Ixsanix SDK is not initialized.");
	}

	public IxsanixSdkNotInitializedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IxsanixSdkNotInitializedException(String detailMessage) {
		super(detailMessage);
	}

	public IxsanixSdkNotInitializedException(Throwable throwable) {
		super(throwable);
	}
}
