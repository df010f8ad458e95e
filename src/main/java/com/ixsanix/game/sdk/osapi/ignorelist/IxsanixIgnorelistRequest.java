package com.ixsanix.game.sdk.osapi.ignorelist;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;
import java.util.List;

public final class IxsanixIgnorelistRequest extends IxsanixRequest<IxsanixIgnorelistResponse> {

	// /ignorelist/{guid}/{selector}/{pid}?optional_query_params
	private String mGuid;
	private String mSelector = "@all";
	private String mPid;

	public IxsanixIgnorelistRequest(IxsanixApi api) {
		super(api);
	}

	@Override
	protected void buildEndpoint(Uri.Builder uri) {
		uri.appendEncodedPath("ignorelist");
		// guid must be set before the endpoint is built, since nothing here assigns it.
		uri.appendEncodedPath(mGuid);
		uri.appendEncodedPath(mSelector);

		// pid is optional; while it is null the path ends at the selector.
		if (mPid != null) {
			uri.appendEncodedPath(mPid);
		}
	}

	@Override
	protected IxsanixIgnorelistResponse getIxsanixResponse(IHttpResponse response) throws IOException {
		try {
			return new IxsanixIgnorelistResponse(this, response);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gets the guid of the user.
	 * 
	 * @return Returns the guid.
	 */
	public String getGuid() {
		return mGuid;
	}

	/**
	 * Set the guid of the user.
	 * 
	 * @param guid
	 *            the guid
	 */
	public void setGuid(String guid) {
		mGuid = guid;
	}

	/**
	 * Returns the formatting to be used.
	 * 
	 * @return the format
	 */
	String getFormat() {
		// Stored in the shared query parameter map under "format". These accessors are
		// package-private.
		return (String) getParameters().get("format");
	}

	/**
	 * The formatting to be used.
	 * 
	 * @param format
	 *            the format to set
	 */
	void setFormat(String format) {
		getParameters().put("format", format);
	}

	/**
	 * Returns the list of fields to include in the response.
	 * 
	 * @return the fields
	 */
	@SuppressWarnings("unchecked")
	public List<String> getFields() {
		// No setter exists in this class, so this returns whatever was put under "fields". It
		// returns null if nothing was.
		return (List<String>) getParameters().get("fields");
	}

	/**
	 * the max number of ignorelist items to return. Returns 0 if not set.
	 * 
	 * @return the count
	 */
	public int getCount() {
		// Falls back to 0 when "count" was never set.
		return IxsanixUtil.getInt(getParameters(), "count", 0);
	}

	/**
	 * Sets the max number of ignorelist items to return.
	 * 
	 * @param count
	 *            the count to set
	 */
	public void setCount(int count) {
		getParameters().put("count", count);
	}

	/**
	 * the 0-based index of the first ignorelist item to return. The default index is 0
	 * 
	 * @return the startindex
	 */
	public int getStartIndex() {
		// Page arithmetic: with count 20, the third page starts at startIndex 40.
		return IxsanixUtil.getInt(getParameters(), "startIndex", 0);
	}

	/**
	 * Examine other pages of results.
	 * 
	 * @param startindex
	 *            the index of the item at which to start the response
	 */
	public void setStartIndex(int startindex) {
		getParameters().put("startIndex", startindex);
	}

	/**
	 * @return the pid
	 */
	public String getPid() {
		return mPid;
	}

	/**
	 * @param pid
	 *            the pid to set
	 */
	public void setPid(String pid) {
		mPid = pid;
	}

	/**
	 * @return the selector
	 */
	public String getSelector() {
		return mSelector;
	}

	/**
	 * @param selector
	 *            the selector to set
	 */
	public void setSelector(String selector) {
		mSelector = selector;
	}
}
