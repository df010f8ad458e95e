package com.ixsanix.lib.connection;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.exception.OAuthException;

/**
 * Signs every connection it opens with the consumer key and secret.
 */
public class OAuthPostHurlStack extends HurlStack {

    private final OAuthConsumer mConsumer;

    /**
     * 署名が必要なURLかどうかのマップ。
     */
    private final Map<String, Integer> mSignRequiredUrls = new HashMap<String, Integer>();

    /**
     * コンストラクタ
     * 
     * @param key コンシューマーキー
     * @param secret コンシューマーシークレット
     * @param socketFactory
     */
    public OAuthPostHurlStack(String key, String secret, SSLSocketFactory socketFactory) {
        // A null socket factory leaves HTTPS connections on the platform default.
        super(null, socketFactory);
        this.mConsumer = new DefaultOAuthConsumer(key, secret);
        // This swaps the default header writer for IxsanixSigningStrategy.
        this.mConsumer.setSigningStrategy(new IxsanixSigningStrategy());
    }

    /**
     * コンストラクタ
     * 
     * @param key コンシューマーキー
     * @param secret コンシューマーシークレット
     */
    public OAuthPostHurlStack(String key, String secret) {
        this(key, secret, null);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // Volley sets the request's method only after this, and every request on this stack is a
        // POST, so the method is set here before the signature is computed over it.
        // POST のときは、出力を有効にする。
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);

        // OAuth の署名を付与する
        try {
            // The signature is added when the connection is created, before Volley writes the
            // body.
            mConsumer.sign(connection);
        } catch (OAuthException e) {
            // A signing failure becomes an IOException, so Volley reports it as a network error.
            throw new IOException(e);
        }

        return connection;
    }
}
