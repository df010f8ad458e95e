/*
 * Parses a User.St reply, keeping the st string from the result only when isSuccess holds;
 * otherwise getSt returns null.
 */
package com.ixsanix.game.sdk.core.api;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;

import java.io.IOException;

public class IxsanixApiUserStResponse extends IxsanixApiResponse<IxsanixApiUserStRequest> {
    private String st;

    public IxsanixApiUserStResponse(IxsanixApiUserStRequest request, IHttpResponse response)
            throws IOException {
        super(request, response);
    }

    @Override
    protected void loadJson(String json) {
        super.loadJson(json);

        if (isSuccess()) {
            // Null if the result has no st key.
            st = (String) getResult().get("st");
        }
    }

    public String getSt() {
        return st;
    }

}
