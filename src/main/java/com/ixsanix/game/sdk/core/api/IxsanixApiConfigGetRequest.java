/*
 * Builds the Config.Get call and has IxsanixApiConfigGetResponse parse the reply.
 */
package com.ixsanix.game.sdk.core.api;

import android.content.Context;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;

public class IxsanixApiConfigGetRequest extends IxsanixApiRequest<IxsanixApiConfigGetResponse> {
    private Context mContext;

    public IxsanixApiConfigGetRequest(IxsanixApi api, Context context) {
        super(api);
        mContext = context;
        setCommand("Config.Get");
    }

    @Override
    protected IxsanixApiConfigGetResponse getIxsanixResponse(IHttpResponse response) throws IOException {
        return new IxsanixApiConfigGetResponse(this, response);
    }

    @Override
    protected String getJson() {
        // sends the version code
        getApiParameters().put("versionCode", IxsanixUtil.getVersionCode(mContext));

        return super.getJson();
    }
}
