/*
 * STAND-IN plumbing for the game platform's servers: once installed, every https:// URL that the
 * SDK opens (its https://...example hosts) goes to the PlatformServer stand-in on 127.0.0.1, at the
 * port in the system property "ixsanix.stub.port". The connection keeps the original https URL as
 * getURL(), so OAuth signs what the SDK asked for, and stays an HttpsURLConnection for callers
 * that cast it.
 */
package com.ixsanix.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

final class LoopbackHttps extends HttpsURLConnection {
    private static final String INSTALLED = "ixsanix.stub.https";

    /** Sends https to the stand-in; once per JVM, which Robolectric's sandboxes share. */
    static synchronized void install() {
        if (System.getProperty(INSTALLED) != null) {
            return;
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected java.net.URLConnection openConnection(URL u) throws IOException {
                return new LoopbackHttps(u);
            }
        });
        System.setProperty(INSTALLED, "true");
    }

    private final HttpURLConnection d;

    private LoopbackHttps(URL original) throws IOException {
        super(original);
        d = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty(PlatformServer.PORT)
                + original.getFile()).openConnection();
        d.setRequestProperty("X-Original-Host", original.getHost());
    }

    @Override public void connect() throws IOException { d.connect(); }
    @Override public void disconnect() { d.disconnect(); }
    @Override public boolean usingProxy() { return false; }
    /**
     * Returns a fixed suite name whether or not a connection exists. A real HttpsURLConnection
     * reports the negotiated suite and throws IllegalStateException before connecting.
     */
    @Override public String getCipherSuite() { return "TLS_STAND_IN"; }
    /**
     * Gives an empty array, whereas the JDK's HttpsURLConnection gives null when no local
     * certificates were sent.
     */
    @Override public Certificate[] getLocalCertificates() { return new Certificate[0]; }
    /**
     * Gives an empty array instead of the server's certificate chain, so certificate checks have
     * nothing to inspect.
     */
    @Override public Certificate[] getServerCertificates() { return new Certificate[0]; }
    @Override public void setRequestMethod(String m) throws java.net.ProtocolException { d.setRequestMethod(m); }
    @Override public String getRequestMethod() { return d.getRequestMethod(); }
    @Override public void setRequestProperty(String k, String v) { d.setRequestProperty(k, v); }
    @Override public void addRequestProperty(String k, String v) { d.addRequestProperty(k, v); }
    @Override public String getRequestProperty(String k) { return d.getRequestProperty(k); }
    @Override public Map<String, List<String>> getRequestProperties() { return d.getRequestProperties(); }
    @Override public void setDoOutput(boolean b) { d.setDoOutput(b); }
    @Override public boolean getDoOutput() { return d.getDoOutput(); }
    @Override public void setDoInput(boolean b) { d.setDoInput(b); }
    @Override public boolean getDoInput() { return d.getDoInput(); }
    @Override public void setUseCaches(boolean b) { d.setUseCaches(b); }
    @Override public void setConnectTimeout(int t) { d.setConnectTimeout(t); }
    @Override public void setReadTimeout(int t) { d.setReadTimeout(t); }
    @Override public void setInstanceFollowRedirects(boolean b) { d.setInstanceFollowRedirects(b); }
    @Override public void setFixedLengthStreamingMode(int n) { d.setFixedLengthStreamingMode(n); }
    @Override public void setChunkedStreamingMode(int n) { d.setChunkedStreamingMode(n); }
    @Override public OutputStream getOutputStream() throws IOException { return d.getOutputStream(); }
    @Override public InputStream getInputStream() throws IOException { return d.getInputStream(); }
    @Override public InputStream getErrorStream() { return d.getErrorStream(); }
    @Override public int getResponseCode() throws IOException { return d.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return d.getResponseMessage(); }
    @Override public int getContentLength() { return d.getContentLength(); }
    @Override public long getContentLengthLong() { return d.getContentLengthLong(); }
    @Override public String getContentType() { return d.getContentType(); }
    @Override public String getContentEncoding() { return d.getContentEncoding(); }
    @Override public String getHeaderField(String k) { return d.getHeaderField(k); }
    @Override public String getHeaderField(int n) { return d.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return d.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return d.getHeaderFields(); }
}
