/*
 * Pairs the HTTP status code with the response body; IxsanixApiClient passes a null body when no
 * response stream could be opened.
 */
package com.ixsanix.game.sdk.core.api.values;

public class IxsanixApiHttpResponseVO implements IHttpResponse {

    private int statusCode;

    private String responseBody;

    public IxsanixApiHttpResponseVO(int statusCode, String responseBody) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getResponseBody() {
        return responseBody;
    }
}
