/*
 * Base for typed API requests: subclasses add path segments and parse the reply, while this class
 * gathers parameters, builds the URL and sends it through the owning helper. execute runs on the
 * calling thread in this order: base URI, subclass endpoint, then a query string for GET and
 * DELETE or a JSON body for POST and PUT, then the helper's client. That client receives this
 * object so it can sign the connection with the helper's OAuth consumer. executeAsync wraps
 * execute in an AsyncTask started from the main thread.
 */
package com.ixsanix.game.sdk.osapi;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.core.api.client.IOAuthSign;
import com.ixsanix.game.sdk.core.api.client.IxsanixApiClient;
import com.ixsanix.game.sdk.core.api.values.IHttpRequest;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.game.sdk.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class IxsanixRequest<T extends IxsanixResponse<?>> implements IOAuthSign {
    private String mMethod = "GET";
    /**
     * This live map is shared with subclasses through getParameters, and HashMap iteration order
     * decides the order of query parameters.
     */
    private Map<String, Object> mParameters = new HashMap<String, Object>();
    private IxsanixApi mApi;
    
    /**
     * The naming policy renames Java fields, for example pageSize to page_size, but map keys are
     * written as they are, so getJson keeps parameter names unchanged.
     */
    private final Gson mGson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public IxsanixRequest(IxsanixApi api) {
        this.mApi = api;
    }

    public T execute() throws IOException {

        Uri.Builder uriBuilder = this.getBaseUri();
        this.buildEndpoint(uriBuilder);

        // Only GET and DELETE, in any case, put parameters in the query; POST and PUT send them as
        // JSON. Other methods build a URL here but then fail in newHttpRequest with
        // InvalidParameterException.
        if (this.mMethod.equalsIgnoreCase("get") || this.mMethod.equalsIgnoreCase("delete")) {
            Iterator<Entry<String, Object>> iter = this.mParameters.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, Object> entry = iter.next();
                // Null values are left out, and so is an empty List, while an empty Iterable that
                // is not a List is still joined and appended.
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof List) {
                        if (!((List<?>) entry.getValue()).isEmpty()) {
                            // For example, pid=[a, b] is passed to IxsanixUtil.join with a comma
                            // separator.
                            String value = IxsanixUtil.join((Iterable<?>) entry.getValue(), ",");
                            uriBuilder.appendQueryParameter(entry.getKey(), value);
                        }
                    } else if (entry.getValue() instanceof Iterable) {
                        String value = IxsanixUtil.join((Iterable<?>) entry.getValue(), ",");
                        uriBuilder.appendQueryParameter(entry.getKey(), value);
                    } else {
                        uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
        }

        String url = uriBuilder.build().toString();

        Log.d(mMethod + ":" + url);

        IHttpRequest httpRequest = this.mApi.newHttpRequest(this.mMethod, url);
        prepareRequest(httpRequest);

        if (httpRequest.isPostOrPut()) {
            this.preparePostOrPutRequest(httpRequest);
        }
        for (Map.Entry<String, String> h : httpRequest.getHeaderParams().entrySet()) {
            Log.d(" " + h.getKey() + " -> " + h.getValue());
        }
        IxsanixApiClient httpClient = this.mApi.getHttpClient();
        // Passing this lets the client call signRequest, which delegates to the helper's OAuth
        // consumer.
        IHttpResponse response = httpClient.execute(httpRequest, this);
        return this.getIxsanixResponse(response);
    }

    /**
     * Hook for subclasses; it runs before the POST or PUT body and its Content-Type header are
     * set.
     */
    protected void prepareRequest(IHttpRequest httpRequest) {
    }

    protected void preparePostOrPutRequest(IHttpRequest httpRequest) throws UnsupportedEncodingException {
        String json = this.getJson();
        Log.d("post json : " + json);
        // The JSON is encoded with the platform default charset and decoded as UTF-8, so where the
        // default is UTF-8, as on Android, the text comes out unchanged.
        String body = new String(json.getBytes(), "UTF-8");
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setRequestBody(body);
    }

    @Override
    public void signRequest(HttpURLConnection connection) {
        mApi.signRequest(connection);
    }

    public void executeAsync(final IxsanixRequestEventListener<T> listener) {
        // Posting to the main looper means the AsyncTask is created and started on the UI thread,
        // whichever thread calls executeAsync.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                new AsyncTask<Void, Void, T>() {
                    @Override
                    protected T doInBackground(Void... params) {
                        try {
                            T response = IxsanixRequest.this.execute();
                            // onSuccess and onError run on the background thread; only onComplete,
                            // in onPostExecute, runs on the main thread.
                            if (response.isSuccess()) {
                                listener.onSuccess(response);
                            } else {
                                listener.onError(response);
                            }
                            return response;
                        } catch (Exception e) {
                            // If onException returns true, null is returned and onComplete
                            // receives null. If it returns false, the exception escapes
                            // doInBackground and onComplete is not called.
                            if (!listener.onException(e)) {
                                throw new RuntimeException(e);
                            } else {
                                return null;
                            }
                        }
                    }
                    
                    @Override
                    protected void onPostExecute(T result) {
                        listener.onComplete(result);
                    }
                    
                }.execute();
            }
        });
    }
    
    protected Uri.Builder getBaseUri() {
    	Uri.Builder ret = new Uri.Builder();
    	
    	ret.scheme(IxsanixSdkCore.getSocialApiEndpoints().getScheme());
    	ret.authority(IxsanixSdkCore.getSocialApiEndpoints().getHost());
    	ret.path(IxsanixSdkCore.getSocialApiEndpoints().getEndpoint());
    	
        return ret;
    }

    protected String getJson() {
        return mGson.toJson(this.mParameters);
    }

    protected abstract void buildEndpoint(Uri.Builder uriBuilder);

    protected abstract T getIxsanixResponse(IHttpResponse httpResponse) throws IOException;

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        if (method == null) {
            // Only null is rejected here; any other string is kept and checked when execute calls
            // newHttpRequest.
            throw new InvalidParameterException();
        }
        this.mMethod = method;
    }

    IxsanixApi getApi() {
        return this.mApi;
    }

    protected Map<String, Object> getParameters() {
        return this.mParameters;
    }

    protected Gson getGson() {
        return this.mGson;
    }
}
