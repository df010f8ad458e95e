/*
 * Builds the User.St call from the app id and user id set on it, and has IxsanixApiUserStResponse
 * parse the reply.
 */
package com.ixsanix.game.sdk.core.api;

import android.net.Uri;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;

public class IxsanixApiUserStRequest extends IxsanixApiRequest<IxsanixApiUserStResponse> {
    private String appId;
    private String userId;

    public IxsanixApiUserStRequest(IxsanixApi api) {
        super(api);
        setCommand("User.St");
    }

    @Override
    protected String getJson() {
        // Both ids are read when the body is built, so setAppId and setUserId must be called
        // before the request runs; unset ids are null.
        getApiParameters().put("app_id", appId);
        getApiParameters().put("user_id", userId);

        return super.getJson();
    }

    @Override
    protected Uri.Builder getBaseUri() {
        // Same endpoint lookup as the base class getBaseUri.
        String apiEndpoint = IxsanixUtil.getIxsanixApiEndpoint(IxsanixSdk.getSettings().getEnvironment());
        return Uri.parse(apiEndpoint).buildUpon();
    }

    @Override
    protected IxsanixApiUserStResponse getIxsanixResponse(IHttpResponse response) throws IOException {
        return new IxsanixApiUserStResponse(this, response);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
