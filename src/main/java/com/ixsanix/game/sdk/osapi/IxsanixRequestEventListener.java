package com.ixsanix.game.sdk.osapi;

/**
 * <p>
 * Be notified if a request is successfully returned or errored out.
 * </p>
 */
public abstract class IxsanixRequestEventListener<T extends IxsanixResponse<?>> {

	/**
	 * the Response was successfully returned or was an error
	 * 
	 * @param response
	 */
	public void onComplete(T response) {
	}

	/**
	 * the Request was successfully returned.
	 * 
	 * @param response
	 */
	public abstract void onSuccess(final T response);

	/**
	 * the Response was an error.
	 * 
	 * @param response
	 */
	public void onError(T response) {
	}

	/**
	 * the Request threw an exception.
	 * 
	 * @param exception
	 * @return whether the exception has been handled
	 */
	public boolean onException(Exception exception) {
		// Default handling prints the stack trace and returns true. Override this to handle the
		// exception differently.
		exception.printStackTrace();
		return true;
	}
}
