/*
 * Describes a thumbnail lookup for one or more people. The app id and the comma-joined pid list
 * form the path, while size and format travel in the parameters map. mPid starts null and gets no
 * default, so the list is expected to be set through setPid before buildEndpoint runs.
 */
package com.ixsanix.game.sdk.osapi.thumbnail;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.List;

public class IxsanixThumbnailRequest extends IxsanixRequest<IxsanixThumbnailResponse> {

    /**
     * These are the values meant for setSize; setSize itself stores any string without checking it
     * against them.
     */
    public static final String SIZE_SMALL = "small";
    public static final String SIZE_NORMAL = "normal";
    public static final String SIZE_LARGE = "large";
    public static final String SIZE_HUGE = "huge";

    private String mAppId = "@app";
    private List<String> mPid;

    public IxsanixThumbnailRequest(IxsanixApi api) {
        super(api);
    }

    @Override
    protected IxsanixThumbnailResponse getIxsanixResponse(IHttpResponse httpResponse) {
        try {
            return new IxsanixThumbnailResponse(this, httpResponse);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void buildEndpoint(Uri.Builder url) {
        url.appendPath("thumbnail");
        url.appendEncodedPath(getAppId());
        // With pids ["1","2"], the path becomes thumbnail/@app/1,2; the joined ids are inserted
        // unencoded.
        url.appendEncodedPath(IxsanixUtil.join(getPid(), ","));
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public List<String> getPid() {
        return mPid;
    }

    public void setPid(List<String> pid) {
        // Null is rejected here with InvalidParameterException, but an empty list is accepted.
        if (pid == null) {
            throw new InvalidParameterException();
        }
        this.mPid = pid;
    }

    String getFormat() {
        return (String) getParameters().get("format");
    }

    void setFormat(String format) {
        getParameters().put("format", format);
    }

    public String getSize() {
        return (String) getParameters().get("size");
    }

    public void setSize(String size) {
        getParameters().put("size", size);
    }
}
