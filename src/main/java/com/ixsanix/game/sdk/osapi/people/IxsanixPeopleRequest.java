/*
 * Describes a people lookup. Guid, selector and an optional pid become path segments, while
 * fields, paging and filter values live in the inherited parameters map. setHasApp writes the
 * three filter entries as a group, and the reply is parsed by IxsanixPeopleResponse.
 */
package com.ixsanix.game.sdk.osapi.people;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class IxsanixPeopleRequest extends IxsanixRequest<IxsanixPeopleResponse> {
    private String mGuid;
    private String mSelector;
    private String mPid;
    private boolean hasApp = false;

    public IxsanixPeopleRequest(IxsanixApi api) {
        super(api);
        // The empty fields list is stored up front, so getFields returns a list that callers add
        // field names to directly; there is no setter for it.
        getParameters().put("fields", new ArrayList<String>());
    }

    @Override
    protected void buildEndpoint(Uri.Builder url) {
        // With guid "42", selector "@self" and no pid, the path becomes people/42/@self. The
        // selector has no default here, unlike in the payment request.
        url.appendEncodedPath("people");
        url.appendEncodedPath(getGuid());
        url.appendEncodedPath(getSelector());
        if (getPid() != null) {
            url.appendEncodedPath(getPid());
        }
    }

    @Override
    protected IxsanixPeopleResponse getIxsanixResponse(IHttpResponse httpResponse) throws IOException {
        try {
            return new IxsanixPeopleResponse(this, httpResponse);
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

    public String getSelector() {
        return mSelector;
    }

    public void setSelector(String selector) {
        mSelector = selector;
    }

    public String getPid() {
        return mPid;
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    String getFormat() {
        return (String) getParameters().get("format");
    }

    void setFormat(String format) {
        getParameters().put("format", format);
    }

    public List<String> getFields() {
        return (List<String>) getParameters().get("fields");
    }

    public int getCount() {
        // Count is read from the parameters map with 0 as the fallback, so an unset count reads as
        // 0.
        return IxsanixUtil.getInt(getParameters(), "count", 0);
    }

    public void setCount(int count) {
        getParameters().put("count", count);
    }

    public int getStartIndex() {
        // startIndex is read the same way and also falls back to 0.
        return IxsanixUtil.getInt(getParameters(), "startIndex", 0);
    }

    public void setStartIndex(int startIndex) {
        getParameters().put("startIndex", startIndex);
    }

    String getFilterBy() {
        return (String) getParameters().get("filterBy");
    }

    void setFilterBy(String filterBy) {
        getParameters().put("filterBy", filterBy);
    }

    String getFilterOp() {
        return (String) getParameters().get("filterOp");
    }

    void setFilterOp(String filterOp) {
        getParameters().put("filterOp", filterOp);
    }

    String getFilterValue() {
        return (String) getParameters().get("filterValue");
    }

    void setFilterValue(String filterValue) {
        getParameters().put("filterValue", filterValue);
    }

    public boolean isHasApp() {
        return hasApp;
    }

    /**
     * Passing true stores filterBy=hasApp, filterOp=equals and filterValue=true. Passing false
     * puts null under all three keys instead of removing them, so the keys stay in the map.
     */
    public void setHasApp(boolean hasApp) {
        this.hasApp = hasApp;
        if (hasApp) {
            setFilterBy("hasApp");
            setFilterOp("equals");
            setFilterValue("true");
        } else {
            setFilterBy(null);
            setFilterOp(null);
            setFilterValue(null);
        }
    }
}
