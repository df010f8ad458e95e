/*
 * Volley POST request that sends a JSON body of the command and params in UTF-8 and parses the
 * reply body with Gson into the given entity class. deliverResponse then sends the result to
 * onResponse or to onErrorResponse through IxsanixApiEntity.isSuccess, so T must be an
 * IxsanixApiEntity subtype. When caching is on, the cache key can be overridden and the parsed
 * cache entry is stretched to a client-side expiry. Headers set with setHeaders replace the
 * default headers.
 */
package com.ixsanix.lib.connection;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.ixsanix.lib.common.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The type T must extend IxsanixApiEntity, because deliverResponse casts to it.
 */
public class IxsanixApiRequest<T> extends Request<T> {

    /**
     * Used with one retry and a backoff multiplier of 1.0, so there are at most two attempts, the
     * second with a 40000 ms timeout.
     */
    private static final int DEFAULT_TIMEOUT_MS = 20000;

    private static final String PROTOCOL_CHARSET = "utf-8";

    private static final String PROTOCOL_CONTENT_TYPE = String.format(
            "application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * 1000 * 60 * 60 = 3,600,000 ms.
     */
    protected static final int DEFAULT_CACHE_EXPIRY = 1000 * 60 * 60; // 1小時。

    private final Gson mGson = new GsonBuilder().setFieldNamingPolicy(
            FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private IxsanixListener<T> mListener;

    private String mRequestBody;

    private Class<T> mResponseObjectClass;

    private String mCacheKey;

    private Map<String, String> mHeaders;

    private int mCacheExpiry;

    /**
     * 
     * @param url
     * @param command
     * @param params
     * @param responseObjectClass
     * @param listener
     * @param errorListener
     */
    protected IxsanixApiRequest(String url, String command, Map<String, String> params,
            Class<T> responseObjectClass, IxsanixListener<T> listener,
            Response.ErrorListener errorListener) {
        // Always POST; OAuthPostHurlStack also sets POST on the connection before signing it.
        super(Method.POST, url, errorListener);

        this.mListener = listener;
        // The body is serialized once here, so later changes to the params map are not sent.
        this.mRequestBody = getRequestBody(command, params);
        Log.d("POST : " + url);
        Log.d("RequestBody : " + mRequestBody);

        this.mResponseObjectClass = responseObjectClass;
        this.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 1, 1.0f));

        // デフォルトは、キャッシュとしない。
        this.setShouldCache(false);
    }

    @Override
    protected void deliverResponse(T response) {
        // Throws ClassCastException if T is not an IxsanixApiEntity.
        IxsanixApiEntity entity = (IxsanixApiEntity) response;
        if (entity.isSuccess()) {
            // Success
            mListener.onResponse(response);
        } else {
            // Failed
            mListener.onErrorResponse(new IxsanixApiError(entity.getErrorNo(), entity.getErrorMessage()));
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes as UTF-8 whatever charset the reply headers name.
            String jsonString = new String(response.data, PROTOCOL_CHARSET);
            Log.d("Response Json : " + jsonString);

            // Volley stores the entry from enforceClientCaching only when caching was turned on
            // for this request.
            return Response.success(mGson.fromJson(jsonString, mResponseObjectClass),
                    enforceClientCaching(HttpHeaderParser.parseCacheHeaders(response), response));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure also becomes a ParseError, which goes to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body sends no content.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    /**
     * 
     * @param command
     * @param params
     * @return
     */
    private String getRequestBody(String command, Map<String, String> params) {

        // For example, command "login" with params {id=a} gives
        // {"command":"login","params":{"id":"a"}}.
        RequestJsonObject requestJson = new RequestJsonObject();
        requestJson.setCommand(command);
        requestJson.setParams(params);
        return mGson.toJson(requestJson);
    }

    /**
     * Applies the client cache expiry to the parsed cache entry, creating a new Cache.Entry from
     * the response when none was parsed.
     * 
     * @param cacheEntry
     * @param response NetworkResponse from which the headers will be read.
     * @return a cache entry for the given response.
     */
    protected Cache.Entry enforceClientCaching(Cache.Entry cacheEntry, NetworkResponse response) {

        // Check if enabled or not
        Integer expiry = getClientCacheExpiry();
        if (expiry == null) {
            return cacheEntry;
        }

        final long now = System.currentTimeMillis();

        // When the reply has no cache headers to parse, an entry is built by hand; ttl and softTtl
        // both become now + expiry, for example now + 3,600,000 ms with the default.
        if (cacheEntry == null) {
            cacheEntry = new Cache.Entry();
            cacheEntry.data = response.data;
            cacheEntry.etag = response.headers.get("ETag");
            cacheEntry.softTtl = now + expiry;
            cacheEntry.ttl = cacheEntry.softTtl;
            cacheEntry.serverDate = now;
            cacheEntry.responseHeaders = response.headers;
        } else if (cacheEntry.isExpired()) {
            // Only an already expired entry is extended; an unexpired entry keeps the lifetime
            // taken from its headers.
            cacheEntry.softTtl = now + getClientCacheExpiry();
            cacheEntry.ttl = cacheEntry.softTtl;
        }

        return cacheEntry;
    }

    /**
     * Client cache expiry, or the default when none is set.
     * 
     * @return
     */
    protected Integer getClientCacheExpiry() {
        // 0 means unset. connection passes 0 when the caller gives no expiry, and negative values
        // pass through unchanged.
        if (mCacheExpiry == 0) {
            return DEFAULT_CACHE_EXPIRY;
        }

        return mCacheExpiry;
    }

    /**
     * Cache Expiry
     * 
     * @param cacheExpiry
     */
    public void setCacheExpiry(int cacheExpiry) {
        mCacheExpiry = cacheExpiry;
    }

    public void setCacheKey(String cacheKey) {
        this.mCacheKey = cacheKey;
    }

    @Override
    public String getCacheKey() {
        // ApiConnection sets command plus params here, so different bodies to the same URL get
        // separate entries instead of sharing the URL-based default key.
        if (mCacheKey != null) {
            return mCacheKey;
        }

        return super.getCacheKey();
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Replaces the default headers instead of merging with them.
        if (mHeaders != null) {
            return mHeaders;
        }

        return super.getHeaders();
    }

    /**
     * Shape of the JSON body; the annotations fix the names "command" and "params".
     */
    private class RequestJsonObject {

        @SerializedName("command")
        private String mCommand;

        @SerializedName("params")
        private Map<String, String> mParams = new HashMap<String, String>();

        public void setCommand(String command) {
            this.mCommand = command;
        }

        public void setParams(Map<String, String> params) {
            this.mParams = params;
        }
    }
}
