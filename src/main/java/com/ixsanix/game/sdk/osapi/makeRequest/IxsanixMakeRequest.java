/*
 * Sends a request through the gadgets makeRequest endpoint, which posts form data to a callback
 * URL and signs the call. execute first renews the shared st token in the core settings when it is
 * missing or older than 30 minutes. It then calls buildEndpoint, which builds the full URL from
 * getBaseUri, the request fields and the consumer's OAuth token and secret, and stores it in url.
 * The request is sent as a POST to that URL with no body, so callbackUrl and postData must be set
 * before execute.
 */
package com.ixsanix.game.sdk.osapi.makeRequest;

import android.net.Uri;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.core.api.IxsanixApiUserStRequest;
import com.ixsanix.game.sdk.core.api.IxsanixApiUserStResponse;
import com.ixsanix.game.sdk.core.api.values.IHttpRequest;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * テキスト調達APIのためのリクエストです。
 */
public class IxsanixMakeRequest extends IxsanixRequest<IxsanixMakeResponse> {
    /**
     * 1000 × 60 × 30 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long ST_LIMIT_TIME = 1000L * 60L * 30L; // st有効時間
    
    private String callbackUrl;
    private HashMap<String, String> postData;
    /**
     * Assigned here only when execute renews the token; while the stored token is still valid, the
     * value given to setSt is used.
     */
    private String st;
    private String url;
    
    public IxsanixMakeRequest(IxsanixApi api) {
        super(api);
    }
    
    @Override
    protected IxsanixMakeResponse getIxsanixResponse(IHttpResponse response) {
    	try {
			return new IxsanixMakeResponse(this, response);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
    }
    
    @Override
    protected void buildEndpoint(Uri.Builder builder) {
        // The builder argument is ignored; the whole URL is rebuilt from a fresh gadgets base URI.
        Uri.Builder newBuilder = getBaseUri();
        newBuilder.appendPath("makeRequest");
        newBuilder.appendQueryParameter("url", callbackUrl);
        newBuilder.appendQueryParameter("httpMethod", "POST");
        newBuilder.appendQueryParameter("headers", "application/x-www-form-urlencoded");
        
        // postData must be set before this runs. Entries are form-encoded and joined as key=value&,
        // e.g. {a=1, b=2} gives "a=1&b=2&". Pair order follows HashMap iteration.
        String postDataUri = "";
        for(Map.Entry<String, String> entry : postData.entrySet()) {
        	postDataUri += Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
        	postDataUri += "&";
        }
        // Removes the trailing separator, for example "a=1&b=2&" becomes "a=1&b=2"; an empty map
        // leaves "" untouched.
        if(postDataUri.endsWith("&")) {
        	// end char delete
        	StringBuffer buffer = new StringBuffer(postDataUri);
        	postDataUri = buffer.deleteCharAt(postDataUri.lastIndexOf("&")).toString();
        }
        // The pairs were already encoded with Uri.encode, and appendQueryParameter encodes the
        // whole string again.
        newBuilder.appendQueryParameter("postData", postDataUri);
        newBuilder.appendQueryParameter("authz", "signed");
        newBuilder.appendQueryParameter("contentType", "JSON");
        newBuilder.appendQueryParameter("numEntries", "3");
        newBuilder.appendQueryParameter("getSummaries", "false");
        newBuilder.appendQueryParameter("signOwner", "true");
        newBuilder.appendQueryParameter("signViewer", "true");
        newBuilder.appendQueryParameter("container", "ixsanix");
        newBuilder.appendQueryParameter("bypassSpecCache", "");
        newBuilder.appendQueryParameter("getFullHeaders", "false");
        // The consumer's request token and secret are sent as plain query parameters, which is why
        // execute does not log the URL.
        newBuilder.appendQueryParameter("OAUTH_REQUEST_TOKEN", IxsanixSdkCore.getConsumer().getToken());
        newBuilder.appendQueryParameter("OAUTH_REQUEST_TOKEN_SECRET", IxsanixSdkCore.getConsumer().getTokenSecret());
        
        // The signature public key is added only when the settings supply one.
        if(IxsanixSdk.getSettings().getOauthSignaturePublicKey() != null) {
        	newBuilder.appendQueryParameter("OAUTH_SIGNATURE_PUBLICKEY", IxsanixSdk.getSettings().getOauthSignaturePublicKey());
        }
        url = newBuilder.toString();
        // st is added after toString, so it bypasses Uri.Builder and is appended without encoding.
        url += "&st=" + st;
    }
    
    /**
     * gadgets用のベースURIをここで独自に定義
     */
    @Override
    protected Uri.Builder getBaseUri() {
    	// Replaces the usual API base with https on the social API host under the /gadgets/ path.
    	Uri.Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority(IxsanixSdkCore.getSocialApiEndpoints().getHost());
		builder.path("/gadgets/");
		return builder;
    }
    
    /**
     * Left empty because every value travels in the URL rather than in a request body.
     */
    @Override
    protected void preparePostOrPutRequest(IHttpRequest request) throws UnsupportedEncodingException {
    	// 不要
    }
    
    @Override
    protected String getJson() {
    	// 不要
        return null;
    }
    
    @Override
    public IxsanixMakeResponse execute() throws IOException {
		// The || stops at a null token, so checkStLimit only runs when a token exists.
		if (IxsanixSdkCore.getSettings().getSt() == null || checkStLimit() ==  false) {
			// stの発行
			IxsanixApiUserStRequest request = new IxsanixApiUserStRequest(IxsanixApi.getBatchApi());
			request.setAppId(IxsanixSdk.getSettings().getAppId());
			request.setUserId(IxsanixSdk.getSettings().getUserId());
			final IxsanixApiUserStResponse response = request.execute();
			// If renewal fails, the settings and the st field stay as they were, and the request
			// is still sent.
			if (response.isSuccess()) {
				Log.d("st update");
				IxsanixSdkCore.getSettings().setSt(response.getSt());
				IxsanixSdkCore.getSettings().setStUpdateTime(new Date());
				st = response.getSt();
			}
		}
		
		// URLの生成
        buildEndpoint(getBaseUri());
        final IxsanixApi api = IxsanixApi.getRequestApi();
        // URLにはトークン類が含まれるため出力しない
        Log.d("[make request]");
        
        // POSTリクエストで送る
        final IHttpRequest request = api.newHttpRequest("POST", url);
		
        // レスポンスの受け取り
        final IHttpResponse response = api.getHttpClient().execute(request, this);
        return getIxsanixResponse(response);
    }
    
    
    private boolean checkStLimit() {
    	// A token renewed at time T is valid until T + 30 min; exactly at T + 30 min compareTo
    	// returns 0, so it counts as expired.
    	Date date = new Date(IxsanixSdkCore.getSettings().getStUpdateTime().getTime() + ST_LIMIT_TIME);
    	Date nowDate = new Date();
    	if (nowDate.compareTo(date) < 0) {
    		return true; // limit未満
    	} else {
    		return false; // limit以降
    	}
    }
    
    
    public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
    
    public void setPostData(HashMap<String, String> postData) {
		this.postData = postData;
	}
    
    public void setSt(String st) {
		this.st = st;
	}
}
