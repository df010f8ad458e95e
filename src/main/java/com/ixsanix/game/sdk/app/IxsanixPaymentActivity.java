/*
 * Loads the page named by the starting intent's "URL" extra under the payment title and sends the
 * page's complete, cancel and error commands to the shared IxsanixEventPayment instance through
 * the base screen's bridge.
 */
package com.ixsanix.game.sdk.app;

import android.os.Bundle;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.event.IxsanixEventBase;
import com.ixsanix.game.sdk.event.IxsanixEventPayment;

import java.util.Map;

/**
 * Shows a payment's transaction page; the page's commands reach IxsanixEventPayment.
 */
public class IxsanixPaymentActivity extends IxsanixWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme comes from the intent's KEY_THEME extra and falls back to THEME_BLACK when the
        // extra is absent.
        setThemeColor(getIntent().getIntExtra(KEY_THEME, THEME_BLACK));
        startBrowser();
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    protected String getTitleInternal() {
        return getString(R.string.page_title_payment);
    }

    @Override
    protected IxsanixEventBase getEventInstance() {
        return IxsanixEventPayment.getInstance();
    }

    @Override
    protected Map<String, Object> getParameters(Map<String, Object> pParameters) {
        // Null makes the base hand the page's own map, or an empty one, to the event unchanged.
        return null;
    }
}
