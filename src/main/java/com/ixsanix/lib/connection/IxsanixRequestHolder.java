/*
 * Keeps one Volley queue for the whole process. The queue is built on the first call with an
 * OAuthPostHurlStack that signs each request with the consumer key and secret. Later calls return
 * that queue and ignore their arguments. Development mode hands the stack a socket factory from a
 * TLS context built with default managers.
 */
package com.ixsanix.lib.connection;

import android.content.Context;
import android.util.AndroidRuntimeException;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class IxsanixRequestHolder {

    /**
     * Static, so every ApiConnection shares this queue.
     */
    private static RequestQueue sRequestQueue;

    /**
     * HTTP リクエストキューを返す。
     * 
     * @param context
     * @param isDevelopment
     * @param consumerKey
     * @param consumerSecret
     * @return
     */
    public static RequestQueue newRequestQueue(Context context, boolean isDevelopment, String consumerKey,
            String consumerSecret) {
        // The first caller's development flag and credentials stay fixed for the life of the
        // process.
        if (sRequestQueue == null) {
            if (isDevelopment) {
                sRequestQueue = Volley.newRequestQueue(context, new OAuthPostHurlStack(consumerKey,
                        consumerSecret, getDevelopmentSocketFactory()));
            } else {
                // With no socket factory, HurlStack keeps the connection's default socket factory
                // for HTTPS.
                sRequestQueue = Volley.newRequestQueue(context, new OAuthPostHurlStack(consumerKey,
                        consumerSecret));
            }
        }
        return sRequestQueue;
    }

    /**
     * SSLSocketFactoryを返す（開発用）
     * 
     * @return プラットフォーム標準の証明書検証を行うSSLSocketFactory
     */
    private static SSLSocketFactory getDevelopmentSocketFactory() {
        try {
            // プラットフォーム標準の証明書検証を利用する
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null arguments make the context use the installed default key managers, trust
            // managers and random source.
            sc.init(null, null, null);
            return sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            // Checked exceptions are rethrown unchecked, so queue creation fails at runtime.
            throw new AndroidRuntimeException(e);
        } catch (KeyManagementException e) {
            throw new AndroidRuntimeException(e);
        }
    }
}
