/*
 * Hosts a general web page screen on top of IxsanixWebViewActivity. The URL, title, theme and
 * action-bar visibility come from intent extras in onCreate, and startBrowser runs on every
 * onResume while a URL is set. A caller holding the activity can switch pages with showUrl. The
 * inner client shows the progress view while a page loads and passes every other callback to the
 * parent client. No event object and no extra request parameters are supplied.
 */
package com.ixsanix.game.sdk.app;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.event.IxsanixEventBase;

import java.util.Map;

public class IxsanixGenericWebViewActivity extends IxsanixWebViewActivity {
    private String mUrl = "";
    private String mTitle = "";
    private View mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra gives null when the extra is absent, which is why onResume checks for
        // null as well as for an empty string before loading.
        mUrl = getIntent().getStringExtra("URL");
        // A missing title extra stays null here and is replaced by an empty string in
        // setUIWidgetTheme.
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        setThemeColor(getIntent().getIntExtra(KEY_THEME, THEME_BLACK));

        if (getIntent().getBooleanExtra(KEY_HIDE_ACTIONBAR, false)) {
            hideActionBar();
        }
        // Must run before any page loads, because the client's onPageStarted and onPageFinished
        // use mProgressBar.
        prepareWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUrl != null && !mUrl.equals("")) {
            startBrowser();
        }
    }

    private void prepareWebView() {
        mProgressBar = findViewById(R.id.ixsanix_webview_progress);

        // Wide viewport plus overview mode makes the WebView honour the page's viewport and zoom
        // out so the whole layout width fits the screen.
        getWebView().getSettings().setUseWideViewPort(true);
        getWebView().getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * A null url leaves the current page alone. A null title keeps the current title while the new
     * url still loads at once. The url is also stored in mUrl, so the next onResume loads it
     * rather than the intent's URL.
     */
    public void showUrl(String url, String title) {
        if (url == null) {
            return;
        }

        if (title != null) {
            setTitleText(title);
        }

        mUrl = url;
        startBrowser();
    }

    @Override
    protected void setUIWidgetTheme() {
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setActionBarBackgroundTheme();
        showHomeAsUp();
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        if (mTitle == null) {
            mTitle = "";
        }
        setTitleText(mTitle);
    }

    @Override
    protected WebViewClient newWebViewClient() {
        return new IxsanixGenericWebViewClient();
    }

    @Override
    protected String getTitleInternal() {
        // Falls back to an empty string when the activity has no title set.
        return getTitle() != null ? getTitle().toString() : "";
    }

    @Override
    protected String getUrl() {
        return mUrl;
    }

    @Override
    protected Map<String, Object> getParameters(Map<String, Object> pParameters) {
        // 特に何もしない
        return null;
    }

    @Override
    protected IxsanixEventBase getEventInstance() {
        // イベントハンドリングしない
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only onPageStarted and onPageFinished add behaviour, toggling the progress view; the other
     * overrides just call the parent client.
     */
    public class IxsanixGenericWebViewClient extends IxsanixWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
