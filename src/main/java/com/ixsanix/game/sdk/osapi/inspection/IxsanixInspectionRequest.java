/*
 * Builds a request for the inspection endpoint at inspection/{appId}/{textId}; the text and its
 * format go in the shared parameter map under "data" and "format". buildEndpoint reads the app id
 * and text id fields when it runs, and getIxsanixResponse wraps the HTTP reply in an
 * IxsanixInspectionResponse.
 */
package com.ixsanix.game.sdk.osapi.inspection;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;

import java.io.IOException;

/**
 * 検証リクエストクラスです
 */
public final class IxsanixInspectionRequest extends IxsanixRequest<IxsanixInspectionResponse> {

    private String mAppId = "@app";
    private String mTextId;

    public IxsanixInspectionRequest(IxsanixApi api) {
        super(api);
    }

    /* endpoint */

    @Override
    protected void buildEndpoint(final Uri.Builder builder) {
        // inspection/{appId}/{textId}
        builder.appendPath("inspection");
        builder.appendEncodedPath(mAppId);
        // The text id is optional: when it is null the path ends at the app id.
        if (mTextId != null) {
            builder.appendEncodedPath(mTextId);
        }
    }

    @Override
    protected IxsanixInspectionResponse getIxsanixResponse(IHttpResponse response) throws IOException {
        // An IOException from the response constructor is rethrown as a RuntimeException, so
        // callers get an unchecked exception here rather than the declared IOException.
        try {
            return new IxsanixInspectionResponse(this, response);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public String getFormat() {
        return (String)getParameters().get("format");
    }

    public void setFormat(String format) {
        getParameters().put("format", format);
    }

    public String getText() {
        return (String)getParameters().get("data");
    }

    public void setText(String text) {
        getParameters().put("data", text);
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getTextId() {
        return mTextId;
    }

    public void setTextId(String textId) {
        mTextId = textId;
    }

}
