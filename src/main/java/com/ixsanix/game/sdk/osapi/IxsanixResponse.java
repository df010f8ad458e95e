package com.ixsanix.game.sdk.osapi;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.util.Log;

import java.io.IOException;

/**
 * T is the request type this response answers, so getSourceRequest returns it without a cast.
 */
public abstract class IxsanixResponse<T extends IxsanixRequest<?>> {

	/**
	 * Utility class for parsing paged json entries.<br>
	 * 
	 * <p>
	 * The json example:
	 * 
	 * <pre>
	 * class="prettyprint">{@code
	 * {
	 *     "entry" : [],
	 *     "itemsPerPage" : 10,
	 *     "startIndex" : 0,
	 *     "totalResults" : 0
	 * }
	 * }</pre>
	 * 
	 * Values:
	 * 
	 * <pre>
	 * class="prettyprint">{@code
	 * 	   "entry" : The paged entries
	 * 	   "itemsPerPage" : Items per page
	 * 	   "startIndex" : The paging index of the first returned entry
	 * 	   "totalResults" : Total count of entries
	 * }</pre>
	 * 
	 * </p>
	 */
	public abstract static class JsonParserObject {

		/**
		 * An absent key leaves the int at 0, so a missing totalResults looks the same as zero
		 * results.
		 */
		@SerializedName("totalResults")
		private int mTotalResults;
		@SerializedName("itemsPerPage")
		private int mItemsPerPage;
		@SerializedName("startIndex")
		private int mStartIndex;

		protected JsonParserObject() {
		}

		/**
		 * Total count of entries
		 * 
		 * @return the totalResults
		 */
		public int getTotalResults() {
			return mTotalResults;
		}

		/**
		 * Items per page
		 * 
		 * @return the itemsPerPage
		 */
		public int getItemsPerPage() {
			return mItemsPerPage;
		}

		/**
		 * The paging index of the first returned entry.
		 * 
		 * @return the startIndex
		 */
		public int getStartIndex() {
			return mStartIndex;
		}
	}

	private final Gson mGson;
	private T mSourceRequest;
	private IxsanixApi mApi;
	private int mResponseCode;
	private String mErrorMessage;

	public IxsanixResponse(T request, IHttpResponse response) throws IOException {
		// Unannotated Java field names map to lower_case_with_underscores JSON keys.
		// @SerializedName overrides this. Dates are parsed as yyyy-MM-dd.
		mGson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd")
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.create();

		mApi = request.getApi();
		mSourceRequest = request;
		
		mResponseCode = response.getStatusCode();
		Log.d("Response Code: " + mResponseCode);

		String json = response.getResponseBody();
		Log.d("json : " + json);
		// On a non-2xx status the raw body becomes the error message. loadJson still runs
		// afterwards, so subclasses must check isSuccess before parsing.
		if (!isSuccess()) {
			mErrorMessage = json;
		}
		// loadJson runs inside this constructor, before a subclass's own field initializers. Any
		// subclass field with an initializer is reset after loadJson returns.
		loadJson(json);
	}

	/**
	 * Check if response is success. Valid server responses are within interval [200..299].
	 * 
	 * @return Whether response is valid.
	 */
	public boolean isSuccess() {
		// Integer division keeps only the hundreds digit: 204 / 100 = 2 (success), 302 / 100 = 3
		// (not success).
		return mResponseCode / 100 == 2;
	}

	/**
	 * @return the sourceRequest
	 */
	public T getSourceRequest() {
		return mSourceRequest;
	}

	IxsanixApi getApi() {
		return mApi;
	}

	/**
	 * @return the responseCode
	 */
	public int getResponseCode() {
		return mResponseCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	protected void setErrorMessage(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	/**
	 * @return the gson
	 */
	protected Gson getGson() {
		return mGson;
	}

	protected abstract void loadJson(String json);
	
	protected boolean isEntryEmpty(String json) {

		// This is a plain substring match on the compact form. A body written as "entry" : [ with
		// spaces counts as empty.
		if ((!json.contains("\"entry\":[")) && (!json.contains("\"entry\":{"))) {
			return true;
		}
		return false;
	}
	protected boolean isEntryList(String json) {

		if (json.contains("\"entry\":[")) {
			return true;
		}
		return false;
	}
}
