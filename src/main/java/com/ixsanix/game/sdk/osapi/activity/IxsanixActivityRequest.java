/*
 * Describes a call to the activities endpoint: the guid, selector and optional app id become path
 * segments, and the held activity is sent as the JSON body through the base class's Gson. The
 * constructor presets the guid and selector, so a caller only needs to set an activity and, if
 * wanted, an app id. Replies come back as IxsanixActivityResponse.
 */
package com.ixsanix.game.sdk.osapi.activity;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.osapi.model.IxsanixActivity;

import java.io.IOException;

public class IxsanixActivityRequest extends IxsanixRequest<IxsanixActivityResponse> {

	private String mGuid;
	private String mSelector;
	private String mAppId;
	private IxsanixActivity mActivity;
	
	public IxsanixActivityRequest(IxsanixApi api) {
		super(api);
		mGuid = "@me";
		mSelector = "@self";
	}

	@Override
	protected void buildEndpoint(Uri.Builder uri) {
		uri.appendPath("activities");
		// Guid, selector and app id are appended without encoding, so they must already be valid
		// path text; with the defaults and app id "@app" the path ends in
		// activities/@me/@self/@app.
		uri.appendEncodedPath(mGuid);
		uri.appendEncodedPath(mSelector);
		
		if (mAppId != null) {
			uri.appendEncodedPath(mAppId);
		}
	}

	@Override
	protected IxsanixActivityResponse getIxsanixResponse(IHttpResponse response) throws IOException {
		try {
			return new IxsanixActivityResponse(this, response);
		} catch (IOException e) {
			e.printStackTrace();
			// The IOException is rethrown unchecked, so callers see a RuntimeException instead of
			// the declared IOException.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected String getJson() {
		return getGson().toJson(mActivity);
	}

	/**
	 * @return the guid
	 */
	public String getGuid() {
		return mGuid;
	}

	/**
	 * @param guid
	 * 	 the guid to set
	 */
	public void setGuid(String guid) {
		mGuid = guid;
	}

	/**
	 * @return the selector
	 */
	public String getSelector() {
		return mSelector;
	}

	/**
	 * @param selector
	 * 	 the selector to set
	 */
	public void setSelector(String selector) {
		mSelector = selector;
	}

	/**
	 * @return the appId
	 */
	public String getAppId() {
		return mAppId;
	}

	/**
	 * @param appId
	 * 	 the appId to set
	 */
	public void setAppId(String appId) {
		mAppId = appId;
	}

	/**
	 * @return the activity
	 */
	public IxsanixActivity getActivity() {
		return mActivity;
	}

	/**
	 * @param activity
	 * 	 the activity to set
	 */
	public void setActivity(IxsanixActivity activity) {
		mActivity = activity;
	}
}
