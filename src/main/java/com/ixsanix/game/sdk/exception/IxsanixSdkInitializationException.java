/*
 * Unchecked exception for initialization failures; as a RuntimeException it needs no throws
 * clause, and its four constructors mirror those of RuntimeException.
 */
package com.ixsanix.game.sdk.exception;

public class IxsanixSdkInitializationException extends RuntimeException {
	
	private static final long serialVersionUID = 3074764402756956627L;

	public IxsanixSdkInitializationException() {
		super();
	}

	public IxsanixSdkInitializationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IxsanixSdkInitializationException(String detailMessage) {
		super(detailMessage);
	}

	public IxsanixSdkInitializationException(Throwable throwable) {
		super(throwable);
	}
}
