/*
 * Checks the Unity launch path without the SDK test base. UnityPlayerProxyActivity copies
 * preferences stored under the native activity's class name into the package-named preferences,
 * forwards its extras to UnityPlayerNativeActivity, and finishes, after which that activity
 * becomes UnityPlayer.currentActivity. UnityUtil is checked for creating a player on an activity
 * and for finding resources by type and name.
 */
package com.ixsanix.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixsanix.game.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityLaunchTest {

    @Test
    public void theProxyCopiesOldPlayerPrefsAndForwardsWithItsExtras() {
        Context context = RuntimeEnvironment.getApplication();
        // Writes one value of each kind under the native activity's class name. commit makes the
        // write synchronous, so the values are stored before the proxy reads them.
        context.getSharedPreferences("com.ixsanix.unity.UnityPlayerNativeActivity", Context.MODE_PRIVATE).edit()
                .putInt("level", 7).putFloat("volume", 0.5f).putString("name", "hero").putBoolean("muted", true).commit();

        Activity proxy = Robolectric.buildActivity(UnityPlayerProxyActivity.class, new Intent().putExtra("deeplink", "stage-2")).setup().get();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        assertEquals(7, prefs.getInt("level", 0));
        assertEquals(0.5f, prefs.getFloat("volume", 0), 0);
        assertEquals("hero", prefs.getString("name", null));
        // The int, float and string are copied but the boolean is not, so "muted" is absent from
        // the new preferences.
        assertFalse(prefs.contains("muted"));
        Intent forwarded = shadowOf(proxy).getNextStartedActivity();
        assertEquals(UnityPlayerNativeActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("stage-2", forwarded.getStringExtra("deeplink"));
        // The forward carries FLAG_ACTIVITY_NO_ANIMATION, and the proxy finishes itself.
        assertTrue((forwarded.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertTrue(proxy.isFinishing());

        // A second proxy run after the old level changes to 9 still leaves 7, so values already
        // copied are not overwritten.
        context.getSharedPreferences("com.ixsanix.unity.UnityPlayerNativeActivity", Context.MODE_PRIVATE).edit().putInt("level", 9).commit();
        Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup();
        assertEquals(7, prefs.getInt("level", 0));

        Activity unity = Robolectric.buildActivity(UnityPlayerNativeActivity.class, forwarded).setup().get();
        assertSame(unity, UnityPlayer.currentActivity);
    }

    @Test
    public void unityUtilFindsIdsAndStyleables() {
        Activity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        UnityPlayer player = UnityUtil.createUnityPlayer(activity);
        assertSame(activity, player.getContext());
        assertEquals(R.id.ixsanix_logo, UnityUtil.getIdentifier(activity, "id", "ixsanix_logo"));
        assertEquals(R.layout.activity_login, UnityUtil.getIdentifier(activity, "layout", "activity_login"));
        // Gives the same array as the generated R.styleable field, and null for a name that has no
        // styleable.
        assertArrayEquals(R.styleable.IxsanixDrawerLayout, UnityUtil.getResourceDeclareStyleableIntArray(activity, "IxsanixDrawerLayout"));
        assertNull(UnityUtil.getResourceDeclareStyleableIntArray(activity, "NoSuchStyleable"));
    }
}
