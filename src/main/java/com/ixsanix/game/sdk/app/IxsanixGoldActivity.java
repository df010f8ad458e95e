/*
 * Opens the gold purchase page in the shared web view screen. It applies the theme and the
 * optional hidden action bar from the intent and calls startBrowser on each onResume. Its events
 * go to the IxsanixEventGold singleton, and it adds no request parameters.
 */
package com.ixsanix.game.sdk.app;

import android.os.Bundle;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.event.IxsanixEventBase;
import com.ixsanix.game.sdk.event.IxsanixEventGold;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.util.Map;

public class IxsanixGoldActivity extends IxsanixWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setThemeColor(getIntent().getIntExtra(KEY_THEME, THEME_BLACK));
        if (getIntent().getBooleanExtra(KEY_HIDE_ACTIONBAR, false)) {
            hideActionBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!getUrl().isEmpty()) {
            startBrowser();
        }
    }

    @Override
    protected IxsanixEventBase getEventInstance() {
        return IxsanixEventGold.getInstance();
    }

    @Override
    protected Map<String, Object> getParameters(Map<String, Object> pParameters) {
        // 特に何もしない
        return null;
    }

    @Override
    protected String getUrl() {
        // Rebuilt on every call from the current SDK settings. The environment picks the purchase
        // URL template, and the menu domain for that environment and adult flag fills its format
        // slot, so a settings change is picked up on the next resume.
        return String.format(
                IxsanixUtil.getGoldPurchaseUrl(IxsanixSdk.getSettings().getEnvironment()),
                IxsanixUtil.getMenuDomain(
                        IxsanixSdk.getSettings().getEnvironment(),
                        IxsanixSdk.getSettings().isAdult()
                )
        );
    }

    @Override
    protected String getTitleInternal() {
        return getResources().getString(R.string.menu_gold_store);
    }
}
