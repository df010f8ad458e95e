/*
 * Sends one HTTP request described by an IHttpRequest over HttpURLConnection and returns the
 * status code and body text as an IxsanixApiHttpResponseVO. execute sets the method, connect
 * timeout and headers, lets the IOAuthSign sign the prepared connection, writes the body only for
 * POST or PUT, then reads the response. The connection is always disconnected, and IOExceptions go
 * to the caller.
 */
package com.ixsanix.game.sdk.core.api.client;

import com.ixsanix.game.sdk.core.api.values.IHttpRequest;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.core.api.values.IxsanixApiHttpResponseVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class IxsanixApiClient {

    /**
     * Each call builds a new client and nothing is cached, so no client state is shared between
     * callers.
     */
    public static synchronized IxsanixApiClient getInstance() {
        return new IxsanixApiClient();
    }

    private IxsanixApiClient() {
    }

    public IHttpResponse execute(IHttpRequest request, IOAuthSign sign) throws IOException {

        HttpURLConnection connection = null;
        String content = null;

        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(request.getMethod().toUpperCase());
            connection.setConnectTimeout(request.getConnectTimeout());
            for (Map.Entry<String, String> entry : request.getHeaderParams().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            connection.setDoInput(true);
            // Signing runs after method and headers are set and before the body is written,
            // because request properties can no longer change once the connection is connected.
            sign.signRequest(connection);

            if (request.isPostOrPut()) {

                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                PrintStream pr = new PrintStream(os);
                pr.print(request.getRequestBody());
                pr.close();
                os.close();

            }

            // getResponseCode sends the request if it has not gone out yet.
            final int statusCode = connection.getResponseCode();

            InputStream inputStream = null;
            // HttpURLConnection throws here for error statuses such as 404, so the body is then
            // taken from getErrorStream, which may itself be null.
            try {
                inputStream = connection.getInputStream();
            } catch (Exception e) {
            }
            if (inputStream == null) {
                try {
                    inputStream = connection.getErrorStream();
                } catch (Exception e) {
                }
            }

            if (inputStream != null) {

                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line;
                // readLine drops line breaks, so a body "a\nb" is returned as "ab".
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                content = sb.toString();
            }

            // content stays null when neither stream could be opened.
            return new IxsanixApiHttpResponseVO(statusCode, content);
        } finally {
            if (null != connection) connection.disconnect();
        }
    }
}
