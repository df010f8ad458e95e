/*
 * Posts a message to messages/{guid}/{messageCollectionId}, which defaults to @me and @outbox.
 * getJson supplies the request body by serializing the message with Gson. getIxsanixResponse wraps
 * the HTTP reply in an IxsanixMessageResponse.
 */
package com.ixsanix.game.sdk.osapi.message;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.osapi.model.IxsanixMessage;

import java.io.IOException;

/**
 * 通知リクエストクラスです
 */
public class IxsanixMessageRequest extends IxsanixRequest<IxsanixMessageResponse> {

    /**
     * Both path ids are appended as already encoded segments, so values set here must already be
     * URL-safe.
     */
    private String mGuid = "@me";
    private String mMessageCollectionId = "@outbox";

    /**
     * If no message is set, Gson serializes null to the JSON text "null".
     */
    private IxsanixMessage mMessage;

    public IxsanixMessageRequest(IxsanixApi api) {
        super(api);
    }

    /* json */

    @Override
    protected String getJson() {
        return getGson().toJson(mMessage);
    }

    /* endpoint */

    @Override
    protected void buildEndpoint(final Uri.Builder builder) {
        // messages/{userId}/{messageCollectionId}
        builder.appendPath("messages");
        builder.appendEncodedPath(mGuid);
        builder.appendEncodedPath(mMessageCollectionId);
    }

    @Override
    protected IxsanixMessageResponse getIxsanixResponse(IHttpResponse response) throws IOException {
        // IOException is rethrown unchecked, so callers see a RuntimeException.
        try {
            return new IxsanixMessageResponse(this, response);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public String getMessageCollectionId() {
        return mMessageCollectionId;
    }

    public void setMessageCollectionId(String messageCollectionId) {
        mMessageCollectionId = messageCollectionId;
    }

    public IxsanixMessage getMessage() {
        return mMessage;
    }

    public void setMessage(IxsanixMessage message) {
        mMessage = message;
    }

}
