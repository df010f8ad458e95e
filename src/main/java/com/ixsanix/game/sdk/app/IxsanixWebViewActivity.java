/*
 * Hosts a WebView page and bridges it to an SDK event. onCreate builds the view, turns on
 * JavaScript and registers one command object under "complete", "cancel" and "error", which moves
 * each call onto the UI thread. Subclasses supply the address, title, event and parameter mapping.
 * Nothing loads until startBrowser runs, and it writes the session cookie before loading. A
 * successful authentication stores the new session and reloads, while a failed one closes the
 * screen. The event gets onCreate when the screen is built, one of onComplete, onCancel or onError
 * for each command, and onDestroy when the screen goes.
 */
package com.ixsanix.game.sdk.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.event.IxsanixEventBase;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.game.sdk.webkit.IxsanixCookieUtil;
import com.ixsanix.game.sdk.webkit.IxsanixJavascriptInterface;
import com.ixsanix.game.sdk.webkit.JavascriptInterfaceCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's web screens. The page reaches the screen through the JavaScript interface
 * named by IxsanixUtil.getJsInterfaceName(): its commands "complete", "cancel" and "error" go to
 * the screen's event and close it.
 */
public abstract class IxsanixWebViewActivity extends IxsanixActionbarActivity {

    private WebView mWebView;
    /**
     * Null when the subclass supplies no event, and every use checks for that.
     */
    private IxsanixEventBase mEvent;

    protected abstract String getUrl();

    protected abstract String getTitleInternal();

    /**
     * @return the event that receives the page's commands, or null for none
     */
    protected abstract IxsanixEventBase getEventInstance();

    /**
     * @return the parameters handed to the event, or null to hand on the page's own
     */
    protected abstract Map<String, Object> getParameters(Map<String, Object> pParameters);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitleInternal());
        setContentView(R.layout.activity_ixsanix_webview);

        mWebView = findViewById(R.id.ixsanix_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(newWebViewClient());

        IxsanixJavascriptInterface jsInterface = new IxsanixJavascriptInterface();
        // A single command object serves all three names. It does not assume the bridge calls it
        // on the UI thread, so it posts to runOnUiThread before touching the event or calling
        // finish.
        JavascriptInterfaceCommand command = new JavascriptInterfaceCommand() {
            @Override
            public void execute(final String command, final Map<String, Object> params) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCommand(command, params);
                    }
                });
            }
        };
        jsInterface.getCommandMap().put("complete", command);
        jsInterface.getCommandMap().put("cancel", command);
        jsInterface.getCommandMap().put("error", command);
        // The interface is added before any page is loaded, so the first page can already reach
        // it.
        mWebView.addJavascriptInterface(jsInterface, IxsanixUtil.getJsInterfaceName());

        // The event is fetched only after the view is set up. With a null event, a command just
        // closes the screen.
        mEvent = getEventInstance();
        if (mEvent != null) {
            mEvent.onCreate();
        }
    }

    /**
     * Picks the map to hand on: the subclass's map if getParameters returns one, else the page's
     * map, else a new empty HashMap, so the event never gets null. Any command other than
     * "complete" or "cancel" goes to onError. The screen finishes every time, even with no event.
     * Example: "cancel" with null params and a null mapping calls onCancel with an empty map.
     */
    private void onCommand(String command, Map<String, Object> params) {
        if (mEvent != null) {
            Map<String, Object> result = getParameters(params);
            if (result == null) {
                result = params != null ? params : new HashMap<String, Object>();
            }
            if ("complete".equals(command)) {
                mEvent.onComplete(result);
            } else if ("cancel".equals(command)) {
                mEvent.onCancel(result);
            } else {
                mEvent.onError(result);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs the onCreate call made in onCreate and runs before the activity tears itself down.
        if (mEvent != null) {
            mEvent.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Subclasses override this to use their own client. The default client adds nothing to
     * WebViewClient.
     */
    protected WebViewClient newWebViewClient() {
        return new IxsanixWebViewClient();
    }

    protected WebView getWebView() {
        return mWebView;
    }

    /**
     * Logs the page in with the session cookie, then loads getUrl().
     */
    protected void startBrowser() {
        // The cookie is written before loadUrl so that the very first request carries the current
        // session id.
        IxsanixCookieUtil.setCookieSecure(this, IxsanixUtil.getCookieIdKey(),
                IxsanixSdkCore.getSettings().getSessionId());
        mWebView.loadUrl(getUrl());
    }

    @Override
    public void onIxsanixAuthSuccess(String sessionId) {
        // The id is stored in the shared settings first, so startBrowser writes the new session
        // into the cookie.
        IxsanixSdkCore.getSettings().setSessionId(sessionId);
        startBrowser();
    }

    @Override
    public void onIxsanixAutoAuthSuccess(String sessionId) {
        onIxsanixAuthSuccess(sessionId);
    }

    @Override
    public void onIxsanixAuthFailed(String message) {
        // Both failures close the screen without calling onComplete, onCancel or onError. Only
        // onDestroy follows.
        finish();
    }

    @Override
    public void onIxsanixAutoAuthFailed(String message) {
        finish();
    }

    public class IxsanixWebViewClient extends WebViewClient {
    }
}
