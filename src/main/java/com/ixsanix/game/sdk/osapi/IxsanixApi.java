/*
 * Base for API helpers that turn a method and URL into a request object and sign connections with
 * an OAuth consumer. Each instance takes a fresh consumer and the SDK's default HTTP client when
 * it is constructed. In development mode it also replaces the process-wide HTTPS socket factory.
 * Request objects hold the helper, call newHttpRequest and getHttpClient while executing, and
 * route signing back through signRequest. The static getters keep one request helper and one batch
 * helper alive until clearIxsanixApi drops them.
 */
package com.ixsanix.game.sdk.osapi;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.core.api.client.IxsanixApiClient;
import com.ixsanix.game.sdk.core.api.values.IHttpRequest;
import com.ixsanix.game.sdk.core.api.values.IxsanixApiHttpRequestVO;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.security.InvalidParameterException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Class for setting up the API and retrieving the various API helper classes
 * 各種APIヘルパークラスとAPI設定
 *
 */
public abstract class IxsanixApi {
	
	private IxsanixApiClient mHttpClient;
	private OAuthConsumer mConsumer;
	/**
	 * Shared across the process; set lazily by the static getters and nulled by clearIxsanixApi.
	 */
	private static IxsanixBatchApi sIxsanixBatchApi;
	private static IxsanixRequestApi sIxsanixRequestApi;

	/**
	 * The constructor reads IxsanixSdk's default client and settings, so they are captured at
	 * construction time.
	 */
	protected IxsanixApi() {
		mConsumer = IxsanixSdkCore.newConsumer();
		initialize();
	}

	private void initialize() {
		mHttpClient = IxsanixSdk.getDefaultHttpClient();
        // Development mode is read only at construction, so a later change affects only helpers
        // built afterwards.
        if (IxsanixSdk.getSettings().isDevelopmentMode()) {
        	trustAllCertificates();
        }
	}

	public void trustAllCertificates() {
		try {
			// Initialising with a null key store loads the platform default trust store, so the
			// resulting context trusts the certificates the platform trusts.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] trustManagers = tmf.getTrustManagers();

			// Install the platform default trust manager
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, trustManagers, new SecureRandom());
			// This sets a JVM-wide default, so each HttpsURLConnection opened later without its
			// own factory uses it, including connections outside the SDK. Any failure is rethrown
			// as RuntimeException out of the constructor.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public IHttpRequest newHttpRequest(String method, String url) {
		IxsanixApiHttpRequestVO ret = new IxsanixApiHttpRequestVO();
		ret.setUrl(url);
		
		// Matching ignores case and stores lowercase, so "Post" becomes "post". Any other name,
		// such as "PATCH", throws InvalidParameterException, and a null method throws
		// NullPointerException.
		if(method.equalsIgnoreCase("get")) {
			ret.setMethod("get");
		} else if(method.equalsIgnoreCase("post")) {
			ret.setMethod("post");
		} else if(method.equalsIgnoreCase("delete")) {
			ret.setMethod("delete");
		} else if(method.equalsIgnoreCase("put")) {
			ret.setMethod("put");
		} else {
			throw new InvalidParameterException();
		}
		return ret;
	}
	
	public void signRequest(HttpURLConnection connection) {
		try {
			// The three checked OAuth exceptions are wrapped unchecked so callers such as
			// IxsanixRequest need no throws clause.
			mConsumer.sign(connection);
		} catch (OAuthMessageSignerException e) {
			throw new RuntimeException(e);
		} catch (OAuthExpectationFailedException e) {
			throw new RuntimeException(e);
		} catch (OAuthCommunicationException e) {
			throw new RuntimeException(e);
		}
	}
	
	public IxsanixApiClient getHttpClient() {
		return mHttpClient;
	}

	public void setHttpClient(IxsanixApiClient httpClient) {
		if (httpClient == null) {
			throw new InvalidParameterException();
		}
		this.mHttpClient = httpClient;
	}

	protected OAuthConsumer getConsumer() {
		return mConsumer;
	}

	/**
	 * Created on the first call and reused until clearIxsanixApi.
	 */
	public static IxsanixRequestApi getRequestApi() {
		if (sIxsanixRequestApi == null) {
			sIxsanixRequestApi = new IxsanixRequestApi();
		}
		return sIxsanixRequestApi;
	}
	
	public static IxsanixBatchApi getBatchApi() {
		if (sIxsanixBatchApi == null) {
			sIxsanixBatchApi = new IxsanixBatchApi();
		}
		return sIxsanixBatchApi;
	}
	
	/**
	 * Only the cached references are dropped, and helpers callers already hold keep working. The
	 * next getter call builds a new helper that reads the default client, settings and a new
	 * consumer again.
	 */
	public static void clearIxsanixApi() {
		sIxsanixBatchApi = null;
		sIxsanixRequestApi = null;
	}

	private static class UncertifiedSSLSocketFactory extends SSLSocketFactory {
		/**
		 * This factory builds its context from the given key store's trust managers and uses it
		 * for every socket it creates.
		 */
		private SSLContext mSSLContext = SSLContext.getInstance("TLS");

	    public UncertifiedSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
	        super(truststore);

	        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	        tmf.init(truststore);

	        mSSLContext.init(null, tmf.getTrustManagers(), null);
	    }

	    @Override
	    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
	        return mSSLContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	    }

	    @Override
	    public Socket createSocket() throws IOException {
	        return mSSLContext.getSocketFactory().createSocket();
	    }
	}
}
