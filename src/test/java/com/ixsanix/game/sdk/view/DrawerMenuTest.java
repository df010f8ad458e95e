/*
 * Builds a game's drawer layout by hand inside a UnityPlayerNativeActivity and checks the drawer
 * menu. The menu button toggles the navigation drawer and each entry opens its web page or
 * activity. slideEnabled=false keeps the drawer locked, an available update reveals the update
 * entry, and the first-start hint toast appears only once. The layout helper adds the content view
 * holding the menu button first and the navigation view second, and the tests find the button by
 * that child order. initializeEndpoints runs before the activity is built, and again after the
 * version code changes, so the menu can see the update.
 */
package com.ixsanix.game.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.app.IxsanixAboutActivity;
import com.ixsanix.game.sdk.app.IxsanixGoldActivity;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.testing.SdkTestCase;
import com.ixsanix.unity.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DrawerMenuTest extends SdkTestCase {
    private Activity activity;

    @Before
    public void openAScreen() throws Exception {
        IxsanixSdkCore.initializeEndpoints(context);
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
    }

    private IxsanixDrawerLayout drawer(IxsanixDrawerLayout drawer) {
        // Uses left gravity, the default side that most tests assert against.
        return drawer(drawer, "left", Gravity.LEFT);
    }

    /** A game's layout: the drawer layout with its content, the menu button inside it, and the navigation view. */
    private IxsanixDrawerLayout drawer(IxsanixDrawerLayout drawer, String layoutGravity, int gravity) {
        FrameLayout content = new FrameLayout(activity);
        content.addView(new IxsanixMenuButton(activity));
        drawer.addView(content);
        // The gravity is given twice, once as the navigation view's layout_gravity attribute and
        // once in its DrawerLayout.LayoutParams, and the END case changes both together.
        IxsanixNavigationView navigation = new IxsanixNavigationView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_gravity, layoutGravity).build());
        navigation.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        drawer.addView(navigation);
        // Each call replaces the activity's content, so a second drawer built in the same test
        // becomes the visible one.
        activity.setContentView(drawer);
        return drawer;
    }

    @Test
    public void theMenuButtonTogglesTheDrawerAndItsEntriesOpenTheirPages() {
        IxsanixDrawerLayout drawer = drawer(new IxsanixDrawerLayout(activity));
        assertTrue(drawer.isSlideEnabled());
        assertEquals(Gravity.LEFT, drawer.getDrawerGravity());
        // Child 0 of the drawer is the content frame, and child 0 of that frame is the menu
        // button.
        View button = ((ViewGroup) drawer.getChildAt(0)).getChildAt(0);
        button.performClick();
        waitFor(() -> drawer.isDrawerVisible(Gravity.LEFT));
        button.performClick();
        // After the second click the drawer is closed and locked closed, even though sliding is
        // enabled.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));

        assertEquals(R.drawable.drawer_ixsanix_logo,
                shadowOf(((ImageView) drawer.findViewById(R.id.drawer_store_icon)).getDrawable()).getCreatedFromResId());
        // pages and paths are paired by index, and each entry opens the dev portal URL followed by
        // its path.
        int[] pages = {R.id.drawer_ixsanix_logo, R.id.drawer_faq, R.id.drawer_game_support, R.id.drawer_payment_contact,
                R.id.drawer_website_contact, R.id.drawer_terms};
        String[] paths = {"home/", "support/", "support/game-inquiries/", "support/payment-inquiries/",
                "support/general-inquiries/", "terms/"};
        for (int i = 0; i < pages.length; i++) {
            drawer.findViewById(pages[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // intent from its own click.
            assertEquals("https://www.dev-portal.example/" + paths[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        drawer.findViewById(R.id.drawer_gold_store).performClick();
        assertEquals(IxsanixGoldActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.findViewById(R.id.drawer_about_ixsanix).performClick();
        assertEquals(IxsanixAboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Without a newer version code the update entry stays hidden.
        assertEquals(View.GONE, drawer.findViewById(R.id.drawer_update).getVisibility());

        IxsanixDrawerLayout atTheEnd = drawer(new IxsanixDrawerLayout(activity), "end", Gravity.END);
        ((ViewGroup) atTheEnd.getChildAt(0)).getChildAt(0).performClick();
        // In the default left-to-right layout, Gravity.END resolves to the right side, so the
        // drawer with gravity "end" opens on the right.
        waitFor(() -> atTheEnd.isDrawerVisible(Gravity.RIGHT));
    }

    @Test
    public void slideDisabledLocksTheDrawerAndAnUpdateShowsItsEntry() throws Exception {
        platform.versionCode = 9;
        // Endpoints are set up again after the version code rises to 9, which is what makes the
        // update entry visible below.
        IxsanixSdkCore.initializeEndpoints(context);
        IxsanixDrawerLayout drawer = drawer(new IxsanixDrawerLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.slideEnabled, "false").build()));
        assertFalse(drawer.isSlideEnabled());
        // With sliding disabled the drawer is locked closed as soon as it is built, before any
        // click.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
        TextView update = drawer.findViewById(R.id.drawer_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.drawer_update_divider).getVisibility());
    }

    @Test
    public void theFirstStartBalloonShowsOnce() {
        drawer(new IxsanixDrawerLayout(activity));
        // Removing "isFirstStart" from the "ixsanix_pref" preferences makes the next call act as a
        // first start.
        context.getSharedPreferences("ixsanix_pref", 0).edit().remove("isFirstStart").commit();
        IxsanixSdk.initalizeIxsanixDrawerMenu(activity);
        assertEquals(context.getString(R.string.drawer_first_hint), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The hint toast is placed at LEFT gravity, the same side as this drawer.
        assertEquals(Gravity.LEFT, ShadowToast.getLatestToast().getGravity());
        ShadowToast.reset();
        IxsanixSdk.initalizeIxsanixDrawerMenu(activity);
        // The second call shows no toast, so the first call must have recorded that the first
        // start has happened.
        assertNull(ShadowToast.getLatestToast());
    }
}
