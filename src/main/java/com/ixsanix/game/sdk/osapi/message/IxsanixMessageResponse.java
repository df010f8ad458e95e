/*
 * Wraps the reply to a message request. loadJson is empty, so no body fields are read and only
 * what the base IxsanixResponse keeps is available.
 */
package com.ixsanix.game.sdk.osapi.message;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;

import java.io.IOException;

/**
 * 通知レスポンスクラスです
 */
public class IxsanixMessageResponse extends IxsanixResponse<IxsanixMessageRequest> {

    public IxsanixMessageResponse(IxsanixMessageRequest request, IHttpResponse response)
            throws IOException {
        super(request, response);
    }

    /* json */

    @Override
    protected void loadJson(final String json) {
    }

}
