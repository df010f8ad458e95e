/*
 * Top-level SDK menu. Its rows come from resource arrays as in the base list screen, with a second
 * title array that adds an update row when IxsanixUtil.checkUpdateVersion reports a newer version.
 * A tap maps the row's sequence number to an action. Gold store and about open in-app activities
 * that receive the current theme, support opens a nested list, terms open in an external browser,
 * and the update row shows the update dialog.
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

import java.util.ArrayList;
import java.util.List;

public class IxsanixMenuListActivity extends IxsanixListActivity {
    /*** メニューのシーケンス番号 **/
    private static final int SEQUENCE_NUM_GOLD_STORE = 0;
    /**
     * These values must match row positions in list_menu_array and list_menu_array_with_update,
     * because sequenceNum is the row index.
     */
    private static final int SEQUENCE_NUM_SUPPORT = 1;
    private static final int SEQUENCE_NUM_TERM_OF_USE = 2;
    private static final int SEQUENCE_NUM_ABOUT_IXSANIX = 3;
    private static final int SEQUENCE_NUM_UPDATE = 4;

    @Override
    protected String getTitleText() {
        return getString(R.string.page_title_menu);
    }

    @Override
    protected int getListArrayId() {
        return R.array.list_menu_array;
    }

    @Override
    protected int getListIconArrayId() {
        return R.array.list_menu_icon_array;
    }

    @Override
    protected List<IxsanixMenuItem> getListItem() {
        if (IxsanixUtil.checkUpdateVersion(getApplicationContext())) {
            List<IxsanixMenuItem> _ret = new ArrayList<>();

            String[] _arrList = getResources().getStringArray(R.array.list_menu_array_with_update);
            // The plain list's icon array is reused, so if it is shorter than the update titles,
            // the extra rows get no icon.
            String[] _iconList = getResources().getStringArray(getListIconArrayId());
            for (int i = 0; i < _arrList.length; i++) {
                IxsanixMenuItem _item = new IxsanixMenuItem();
                _item.title = _arrList[i];
                if (i < _iconList.length) {
                    _item.iconId = getResources().getIdentifier(_iconList[i], "drawable", getPackageName());
                }
                _item.sequenceNum = i;
                // Only the row at index 4, the update entry, is flagged with isSpecialWording.
                if (i == SEQUENCE_NUM_UPDATE) {
                    _item.isSpecialWording = true;
                }

                _ret.add(_item);
            }
            return _ret;
        } else {
            return super.getListItem();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView _listView = (ListView) parent;
        IxsanixMenuItem _item = (IxsanixMenuItem) _listView.getItemAtPosition(position);

        Class<?> _intentActivity = null;
        switch (_item.sequenceNum) {
            case SEQUENCE_NUM_GOLD_STORE:
                _intentActivity = IxsanixGoldActivity.class;
                break;
            case SEQUENCE_NUM_SUPPORT:
                _intentActivity = IxsanixSupportListActivity.class;
                break;
            case SEQUENCE_NUM_TERM_OF_USE:
                // The terms page opens with ACTION_VIEW in whatever app handles https links, not
                // in the SDK's web view, so no theme extra is passed.
                String _termUri = String.format("https://%s/terms/",
                        IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_termUri)));
                break;
            case SEQUENCE_NUM_ABOUT_IXSANIX:
                _intentActivity = IxsanixAboutActivity.class;
                break;
            case SEQUENCE_NUM_UPDATE:
                IxsanixUtil.showUpdateDialog(this);
                break;
            default:
                break;
        }

        // Only gold store, support and about set a target; terms, update and unknown rows start
        // nothing here.
        if (_intentActivity != null) {
            Intent _intent = new Intent(this, _intentActivity);
            _intent.putExtra(IxsanixActionbarActivity.KEY_THEME, getThemeColor());
            startActivity(_intent);
        }
    }
}
