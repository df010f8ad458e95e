/*
 * Checks the SDK's menu screens against the configuration loaded from the platform. For the white
 * and black themes it checks the action bar's logo, menu icon and colour. It also checks the menu
 * list's entries and what each opens, the extra Update entry when the platform reports a newer
 * version, the support list's pages, and the about screen's version text and logo. Whenever a test
 * changes the platform it reloads the endpoints, so the next screen it builds sees the change.
 */
package com.ixsanix.game.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.menu.IxsanixMenuItem;
import com.ixsanix.testing.SdkTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MenuScreensTest extends SdkTestCase {

    @Before
    public void loadConfig() throws Exception {
        // The screens read portal addresses and flags from the loaded endpoints, so they are
        // loaded before each test.
        IxsanixSdkCore.initializeEndpoints(context);
    }

    /**
     * Returns the resource id the view's drawable was created from, so icons are compared by id
     * rather than by pixels.
     */
    private static int drawableOf(Activity activity, int viewId) {
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the toolbar's background colour. The background must be a ColorDrawable, or the cast
     * fails.
     */
    private static int toolbarColor(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.ixsanix_toolbar).getBackground()).getColor();
    }

    @Test
    public void theActionBarsLogoOpensTheTopPageAndItsMenuTheMenuList() {
        // A theme_color of 0 gives the white look. Building without the extra gives the black
        // look, as the checks that follow show.
        Activity white = Robolectric.buildActivity(IxsanixGoldActivity.class, new Intent().putExtra("theme_color", 0)).setup().get();
        assertEquals(R.drawable.logo_actionbar, drawableOf(white, R.id.ixsanix_logo));
        assertEquals(R.drawable.menu_icon, drawableOf(white, R.id.ixsanix_menu));
        assertEquals(context.getColor(R.color.actionbar_bg_white), toolbarColor(white));
        Activity black = Robolectric.buildActivity(IxsanixGoldActivity.class).setup().get();
        assertEquals(R.drawable.logo_actionbar_white, drawableOf(black, R.id.ixsanix_logo));
        assertEquals(R.drawable.menu_icon_white, drawableOf(black, R.id.ixsanix_menu));
        assertEquals(context.getColor(R.color.actionbar_bg_black), toolbarColor(black));

        // Cleared so the next read returns the logo's intent, not one started during setup.
        shadowOf(white).clearNextStartedActivities();
        white.findViewById(R.id.ixsanix_logo).performClick();
        // The logo opens a view intent whose data is the portal's home address.
        assertEquals("https://www.dev-portal.example/home/", shadowOf(white).getNextStartedActivity().getDataString());
        white.findViewById(R.id.ixsanix_menu).performClick();
        Intent menu = shadowOf(white).getNextStartedActivity();
        assertEquals(IxsanixMenuListActivity.class.getName(), menu.getComponent().getClassName());
        // The menu list is handed the opening screen's theme through the same extra.
        assertEquals(0, menu.getIntExtra("theme_color", -1));
    }

    /**
     * Builds each row fresh from the adapter and reads its title, so the check sees what the
     * adapter draws, whatever the ListView's current layout.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Clicks the row at the given position as a user would and returns the intent that the click
     * started, or null if none.
     */
    private static Intent click(Activity activity, int position) {
        ListView list = activity.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theMenuListOpensEachEntryAndTheUpdateWhenThereIsOne() throws Exception {
        Activity menu = Robolectric.buildActivity(IxsanixMenuListActivity.class, new Intent().putExtra("theme_color", 0)).setup().get();
        assertEquals(List.of("Gold store", "Support", "Terms of use", "About Ixsanix"), titles(menu.findViewById(android.R.id.list)));
        assertEquals("Menu", ((Toolbar) menu.findViewById(R.id.ixsanix_toolbar)).getTitle());
        Intent gold = click(menu, 0);
        assertEquals(IxsanixGoldActivity.class.getName(), gold.getComponent().getClassName());
        assertEquals(0, gold.getIntExtra("theme_color", -1));
        assertEquals(IxsanixSupportListActivity.class.getName(), click(menu, 1).getComponent().getClassName());
        assertEquals("https://www.dev-portal.example/terms/", click(menu, 2).getDataString());
        assertEquals(IxsanixAboutActivity.class.getName(), click(menu, 3).getComponent().getClassName());

        // A higher version code plus reloading the endpoints makes the menu add an Update row
        // after the four fixed entries, at index 4.
        platform.versionCode = 2;
        IxsanixSdkCore.initializeEndpoints(context);
        Activity withUpdate = Robolectric.buildActivity(IxsanixMenuListActivity.class).setup().get();
        ListView list = withUpdate.findViewById(android.R.id.list);
        assertEquals("Update", titles(list).get(4));
        TextView update = list.getAdapter().getView(4, null, list).findViewById(R.id.list_title);
        assertEquals(context.getColor(R.color.red), update.getCurrentTextColor());
        // The Update row opens the update dialog instead of starting a screen.
        click(withUpdate, 4);
        assertEquals(context.getString(R.string.update_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // The list lays its rows out again from reused row views: the update keeps its own look.
        ((ArrayAdapter<IxsanixMenuItem>) list.getAdapter()).remove((IxsanixMenuItem) list.getItemAtPosition(0));
        // Running the looper lets the ListView lay out its rows again after the adapter change.
        shadowOf(Looper.getMainLooper()).idle();
        // With the first entry removed, Update moves from position 4 to 3, so child 3 must now
        // show it.
        TextView moved = list.getChildAt(3).findViewById(R.id.list_title);
        assertEquals("Update", moved.getText().toString());
        assertEquals(context.getColor(R.color.red), moved.getCurrentTextColor());
    }

    @Test
    public void theSupportListOpensItsPages() {
        Activity support = Robolectric.buildActivity(IxsanixSupportListActivity.class).setup().get();
        assertEquals(List.of("FAQ", "Website contact", "Game support"), titles(support.findViewById(android.R.id.list)));
        assertEquals("https://www.dev-portal.example/support/", click(support, 0).getDataString());
        assertEquals("https://www.dev-portal.example/support/general-inquiries/", click(support, 1).getDataString());
        assertEquals("https://www.dev-portal.example/support/game-inquiries/", click(support, 2).getDataString());
        // The action bar's home button finishes the screen rather than starting another.
        shadowOf(support).clickMenuItem(android.R.id.home);
        assertTrue(support.isFinishing());
    }

    @Test
    public void aboutShowsTheLogoForTheUserAndTheSdkVersion() throws Exception {
        // Name and version are set through static setters before the screen is built. The text
        // joins them with a single space.
        IxsanixAboutActivity.setIxsanixSDKName("Ixsanix SDK");
        IxsanixAboutActivity.setIxsanixSDKVersion("1.3.1");
        Activity about = Robolectric.buildActivity(IxsanixAboutActivity.class, new Intent().putExtra("theme_color", 0)).setup().get();
        assertEquals("Ixsanix SDK 1.3.1", ((TextView) about.findViewById(R.id.versionTxt)).getText().toString());
        assertEquals(R.drawable.ixsanix_logo, drawableOf(about, R.id.about_ixsanix_logo));
        assertEquals(context.getColor(R.color.actionbar_bg_white), toolbarColor(about));
        assertEquals("About Ixsanix", ((Toolbar) about.findViewById(R.id.ixsanix_toolbar)).getTitle());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());

        // With the adult flag set and the endpoints reloaded, the logo changes. This screen is
        // built without the theme extra, so its action bar is the black one.
        platform.adult = true;
        IxsanixSdkCore.initializeEndpoints(context);
        Activity adult = Robolectric.buildActivity(IxsanixAboutActivity.class).setup().get();
        assertEquals(R.drawable.ixsanix_logo_adult, drawableOf(adult, R.id.about_ixsanix_logo));
        assertEquals(context.getColor(R.color.actionbar_bg_black), toolbarColor(adult));
    }
}
