package com.ixsanix.lib.connection;

import com.android.volley.Response;

/**
 * Server-reported failures come here. Network and parse failures go to the separate
 * Response.ErrorListener.
 */
public interface IxsanixListener<T> extends Response.Listener<T> {

    /**
     * Callback method that an error has been occurred with the provided error code and optional
     * user-readable message.
     */
    public void onErrorResponse(IxsanixApiError error);
}
