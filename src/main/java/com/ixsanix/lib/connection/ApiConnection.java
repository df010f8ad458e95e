/*
 * Builds and queues one POST API call. connection() first checks the parameter map against the
 * names given to setRequiredParamNames, so that setter must run before connection. On success it
 * gets a Volley queue once per instance from IxsanixRequestHolder and wraps the command and params
 * in an IxsanixApiRequest. setEnvironment and setConsumer should be called before the first
 * connection in the process, because the holder keeps the first queue it builds. Server replies
 * reach mListener, and transport failures reach mErrorListener.
 */
package com.ixsanix.lib.connection;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsanix.lib.common.IxsanixCommonUtil;
import com.ixsanix.lib.util.LibUtil;

import java.util.Iterator;
import java.util.Map;

public class ApiConnection<T> {

    /**
     * Index 0 is the code and index 1 the text; connection shows them together as "A system error
     * has occurred.(A001)".
     */
    public static final String[] API_PARAMS_ERR = {
        "A001", "A system error has occurred."
    };

    private String mCommand;

    private Map<String, String> mParams;

    private String mEnvironment;

    private String mConsumerKey;

    private String mConsumerSecret;

    /**
     * Required keys in order; isCheckData compares them by position against the map's iteration
     * order, not by lookup.
     */
    private String[] mRequiredParamNames;

    protected IxsanixListener<T> mListener;

    private Class<T> mEntity;

    private Context mContext;

    /**
     * Filled lazily on the first connection that passes validation and reused after that; it is
     * the same queue IxsanixRequestHolder keeps for the whole process.
     */
    private RequestQueue mQueue;

    /**
     * Default transport error handler, which prints the stack trace and toasts the VolleyError
     * text with mContext; the second constructor replaces it.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            Toast.makeText(mContext, "Error:" + error.toString(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * コンシュトラクタ
     *
     * @param context
     * @param command
     * @param params
     * @param entity
     * @param listener
     */
    public ApiConnection(Context context, String command, Map<String, String> params,
            Class<T> entity, IxsanixListener<T> listener) {
        this.mContext = context;
        this.mCommand = command;
        this.mParams = params;
        this.mEntity = entity;
        this.mListener = listener;
    }

    /**
     * コンシュトラクタ
     *
     * @param context
     * @param command
     * @param params
     * @param entity
     * @param listener
     * @param errorListener
     */
    public ApiConnection(Context context, String command, Map<String, String> params,
            Class<T> entity, IxsanixListener<T> listener, Response.ErrorListener errorListener) {
        this.mContext = context;
        this.mCommand = command;
        this.mParams = params;
        this.mEntity = entity;
        this.mListener = listener;
        this.mErrorListener = errorListener;
    }

    /**
     * 通信設定<br> データ未入力時のエラーはToast表示する
     *
     * @return true:設定完了,false:入力不正あり
     */
    public boolean connection() {
        // Same as connection(true, false, 0): invalid input is toasted and nothing is cached.
        return connection(true);
    }

    /**
     * 通信設定<br>
     *
     * @param showError true:エラーはToast表示する
     * @return true:設定完了,false:入力不正あり
     */
    public boolean connection(boolean showError) {
        // Caching stays off, so the expiry argument 0 is never read.
        return connection(showError, false, 0);
    }

    /**
     * 通信設定<br>
     *
     * @param showError true:エラーはToast表示する
     * @param shouldCache true:キャッシュを利用する
     * @param cacheExpiry キャッシュの有効期限
     * @return true:設定完了,false:入力不正あり
     */
    public boolean connection(boolean showError, boolean shouldCache, int cacheExpiry) {

        // データチェック
        if (!isCheckData(mParams)) {
            // Confirm Error
            if (showError) {
                Toast.makeText(mContext, String.format("%s(%s)", API_PARAMS_ERR[1], API_PARAMS_ERR[0]),
                        Toast.LENGTH_LONG).show();
            }
            // No queue or request is created, so nothing is sent.
            return false;
        }

        if (mQueue == null) {

            // The development flag and credentials only take effect if the holder has not yet
            // built its queue.
            mQueue = IxsanixRequestHolder.newRequestQueue(mContext,
                    IxsanixCommonUtil.isDevelopmentMode(mEnvironment), mConsumerKey, mConsumerSecret);
        }

        /*
         * Send request
         */

        IxsanixApiRequest<T> jsonRequest = new IxsanixApiRequest<T>(LibUtil.getAndroidApiUrl(mEnvironment), mCommand,
                mParams, mEntity, mListener, mErrorListener);

        // When false, the request keeps the no-cache default from its constructor.
        if (shouldCache) {
            jsonRequest.setShouldCache(shouldCache);
            // An expiry of 0 makes IxsanixApiRequest fall back to its one-hour default.
            jsonRequest.setCacheExpiry(cacheExpiry);
            // The key is the command with its params, so other params get their own entry.
            jsonRequest.setCacheKey(mCommand + mParams);
        }

        // Volley sends the request asynchronously, so true means queued, not answered.
        mQueue.add(jsonRequest);
        return true;
    }

    /**
     * 必須チェック<br>
     * パラメータの並び順と必須項目の並び順を対応させて比較する
     *
     * @param params
     * @return true:データOK,false:データがない
     */
    public boolean isCheckData(Map<String, String> params) {

        // Entry i counts only if its key equals required name i, and the loop stops at the shorter
        // of the two. For example, with required {"id","pw"} and entries in the order id="a",
        // pw="", both match but the empty pw gives false. With the order pw, id, nothing matches
        // and cnt 0 < 2 gives false.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        boolean isOk = true;

        int cnt = 0;
        for (int i = 0; iterator.hasNext() && i < mRequiredParamNames.length; i++) {

            Map.Entry<String, String> entry = iterator.next();
            String param = mRequiredParamNames[i];
            if (entry.getKey().equals(param)) {

                cnt++;
                // データ未入力チェック
                if (IxsanixCommonUtil.isEmpty(entry.getValue())) {
                    isOk = false;
                }
            }
        }

        // Catches keys that are missing, out of order, or fewer than the required names. An empty
        // required array passes, since 0 < 0 is false.
        if (cnt < mRequiredParamNames.length) {
            isOk = false;
        }

        return isOk;
    }

    /**
     * 必須項目の取得
     *
     * @return
     */
    public String[] getRequiredParamNames() {
        return mRequiredParamNames;
    }

    /**
     * 必須項目の設定<br>
     * 子クラスでの設定が必須
     *
     * @param requiredParamNames 文字列リスト(項目)
     */
    public void setRequiredParamNames(String[] requiredParamNames) {
        // Keeps the caller's array as given; the order of its names must match the map's iteration
        // order.
        this.mRequiredParamNames = requiredParamNames;
    }

    /**
     * Consumer Key、Consumer Secretの設定
     *
     * @param key
     * @param secret
     */
    public void setConsumer(String key, String secret) {
        // Read only when the queue is first created in connection.
        this.mConsumerKey = key;
        this.mConsumerSecret = secret;
    }

    /**
     * 実行環境設定
     *
     * @param environment
     */
    public void setEnvironment(String environment) {
        this.mEnvironment = environment;
    }
}
