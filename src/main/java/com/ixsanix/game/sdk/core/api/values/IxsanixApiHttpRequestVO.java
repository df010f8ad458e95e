/*
 * Mutable request description that IxsanixApiClient reads: URL, method, body and headers are set
 * by the caller, while the connect timeout is fixed. Headers are kept in a map created with the
 * object.
 */
package com.ixsanix.game.sdk.core.api.values;

import java.util.HashMap;
import java.util.Map;

public class IxsanixApiHttpRequestVO implements IHttpRequest {

    /**
     * Milliseconds: 10 * 1000 = 10000, returned by getConnectTimeout with no setter.
     */
    private static final int HTTP_API_DEFAULT_TIMEOUT = 10 * 1000;// 10秒

    private String url;

    private Map<String, String> headers;

    private String method;

    private String requestBody;

    public IxsanixApiHttpRequestVO() {
        // Created here so setHeader never finds a null map; putting an existing key replaces its
        // value.
        headers = new HashMap<String, String>();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    @Override
    public String getRequestBody() {
        return requestBody;
    }

    @Override
    public Map<String, String> getHeaderParams() {
        // Returns the map itself, so changes made through it show in this request.
        return headers;
    }

    @Override
    public boolean isPostOrPut() {
        // The method must be set first; the match ignores case, so "post" counts.
        return method.equalsIgnoreCase("PUT") || method.equalsIgnoreCase("POST");
    }

    @Override
    public int getConnectTimeout() {
        return HTTP_API_DEFAULT_TIMEOUT;
    }
}
