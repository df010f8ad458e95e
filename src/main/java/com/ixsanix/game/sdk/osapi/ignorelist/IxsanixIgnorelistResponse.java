/*
 * Parses an ignore list reply into a list of items plus paging counts. The base constructor calls
 * loadJson, which checks the status code and then the raw body text. An "entry" array is read
 * through JsonListObject, and a single "entry" object through JsonObject, which turns it into a
 * one-item list. Either path copies totalResults and itemsPerPage, and the getters return what
 * loadJson stored.
 */
package com.ixsanix.game.sdk.osapi.ignorelist;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.ixsanix.game.sdk.osapi.model.IxsanixIgnorelistItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class IxsanixIgnorelistResponse extends IxsanixResponse<IxsanixIgnorelistRequest> {

	private int mTotalResults;
	private int mItemsPerPage;
	private List<IxsanixIgnorelistItem> mIgnorelist;

	public IxsanixIgnorelistResponse(IxsanixIgnorelistRequest request, IHttpResponse response) throws IOException {
		super(request, response);
	}

	@Override
	protected void loadJson(String json) {
		// The list is never null. It stays empty on an error status or when the body has no entry.
		// Set here, not by an initializer: those run only after the base constructor's loadJson.
		mTotalResults = -1;
		mIgnorelist = new ArrayList<IxsanixIgnorelistItem>();

		// The total stays -1 and itemsPerPage stays 0 when the status is not 2xx or the body has
		// neither "entry":[ nor "entry":{. The text match needs no space after the colon.
		if (isSuccess() && !isEntryEmpty(json)) {
			if (isEntryList(json)) {
				JsonListObject jsonObject = getGson().fromJson(json, JsonListObject.class);
				mTotalResults = jsonObject.getTotalResults();
				mItemsPerPage = jsonObject.getItemsPerPage();
				if (jsonObject.getEntries() != null) {
					mIgnorelist.addAll(jsonObject.getEntries());
				}
			} else {
				JsonObject jsonObject = getGson().fromJson(json, JsonObject.class);
				mTotalResults = jsonObject.getTotalResults();
				mItemsPerPage = jsonObject.getItemsPerPage();
				if (jsonObject.getEntries() != null) {
					mIgnorelist.addAll(jsonObject.getEntries());
				}
			}
		}
	}

	/**
	 * @return the totalResults
	 */
	public int getTotalResults() {
		return mTotalResults;
	}

	/**
	 * @return the itemsPerPage
	 */
	public int getItemsPerPage() {
		return mItemsPerPage;
	}

	/**
	 * @return the ignorelist
	 */
	public List<IxsanixIgnorelistItem> getIgnorelist() {
		return mIgnorelist;
	}

	private static class JsonListObject extends JsonParserObject {
		@SerializedName("entry")
		private List<IxsanixIgnorelistItem> mEntries;

		public List<IxsanixIgnorelistItem> getEntries() {
			return mEntries;
		}
	}

	private static class JsonObject extends JsonParserObject {
		@SerializedName("entry")
		private IxsanixIgnorelistItem mEntry;

		private List<IxsanixIgnorelistItem> mEntries;

		/**
		 * When an entry was parsed, this wraps it in a new one-item list on each call, so loadJson
		 * can treat both shapes the same way.
		 */
		public List<IxsanixIgnorelistItem> getEntries() {
			if (mEntry != null) {
				mEntries = new ArrayList<IxsanixIgnorelistItem>();
				mEntries.add(mEntry);
			}
			return mEntries;
		}
	}
}
