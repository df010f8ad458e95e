/*
 * Support submenu built on the shared list screen. Each of its three rows opens a support page on
 * the menu domain for the current environment and adult flag, in an external browser via
 * ACTION_VIEW.
 */
package com.ixsanix.game.sdk.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.menu.IxsanixMenuItem;
import com.ixsanix.game.sdk.util.IxsanixUtil;

public class IxsanixSupportListActivity extends IxsanixListActivity {
    /**
     * Row positions in list_support_array; sequenceNum equals the row index.
     */
    private static final int SEQUENCE_NUM_FAQ = 0;
    private static final int SEQUENCE_NUM_WEBSITE_CONTACT = 1;
    private static final int SEQUENCE_NUM_GAME_SUPPORT = 2;

    @Override
    protected String getTitleText() {
        return getString(R.string.menu_support);
    }

    @Override
    protected int getListArrayId() {
        return R.array.list_support_array;
    }

    @Override
    protected int getListIconArrayId() {
        return R.array.list_support_icon_array;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView _listView = (ListView)parent;
        IxsanixMenuItem _item = (IxsanixMenuItem) _listView.getItemAtPosition(position);

        String _uri = null;
        // Each case puts the menu domain into an https URL and differs only in the path: support,
        // support/general-inquiries or support/game-inquiries.
        switch (_item.sequenceNum) {
            case SEQUENCE_NUM_FAQ:
                _uri = String.format("https://%s/support/",
                        IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
                break;
            case SEQUENCE_NUM_WEBSITE_CONTACT:
                _uri = String.format("https://%s/support/general-inquiries/",
                        IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
                break;
            case SEQUENCE_NUM_GAME_SUPPORT:
                _uri = String.format("https://%s/support/game-inquiries/",
                        IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
                break;
        }

        // The page opens outside the SDK, so the theme from getThemeColor is not passed on.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_uri)));
    }
}
