/*
 * Checks how the application's config reaches IxsanixSdkSetting and the SDK core, and how a splash
 * error appears as a dialog whose confirm finishes the Unity activity. It also checks how
 * IxsanixSdkSetting rejects a config that lacks a required key. The first test reads the settings
 * the app made at start, and the second builds its own from a map, so the two are independent.
 */
package com.ixsanix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.IxsanixSdkSetting;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.event.IxsanixEventSplash;
import com.ixsanix.game.sdk.exception.IxsanixSdkInitializationException;
import com.ixsanix.testing.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class IxsanixApplicationTest extends SdkTestCase {

    @Test
    public void onCreateReadsTheConfigAndShowsSplashErrorsOnUnitysActivity() {
        IxsanixSdkSetting settings = IxsanixSdk.getSettings();
        assertEquals("1001", settings.getAppId());
        assertEquals("Sample Game", settings.getGameName());
        assertEquals(UnityPlayerProxyActivity.class.getName(), settings.getMainClassName());
        assertEquals("develop", settings.getEnvironment());
        assertTrue(settings.isDevelopmentMode());
        // No signature public key is configured, so the getter gives null.
        assertNull(settings.getOauthSignaturePublicKey());
        assertEquals("sample-consumer-key", IxsanixSdkCore.getConsumer().getConsumerKey());
        assertEquals("sample-consumer-secret-0123456789", IxsanixSdkCore.getConsumer().getConsumerSecret());

        // The Unity activity is built before onError. Pressing the dialog's positive button
        // finishes that activity, which waitFor then waits on.
        Activity unity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        IxsanixEventSplash.getInstance().onError(new Exception("no server"));
        AlertDialog dialog = (AlertDialog) waitFor(ShadowAlertDialog::getLatestAlertDialog);
        // The shown message is a fixed prefix, a line break, and then the exception's own message.
        assertEquals("An error occurred.\nno server", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(unity::isFinishing);
    }

    @Test
    public void eachRequiredKeyIsChecked() {
        // Each pass removes one required key from a fresh map. Construction must then throw, with
        // a message that starts with the key's name followed by " is not found".
        for (String key : new String[]{"appId", "gameName", "mainActivity"}) {
            Map<String, String> config = config();
            config.remove(key);
            try {
                new IxsanixSdkSetting(config);
                fail(key);
            } catch (IxsanixSdkInitializationException e) {
                assertTrue(e.getMessage().startsWith(key + " is not found"));
            }
        }
        Map<String, String> config = config();
        // environment is optional. Without it the setting falls back to "release", which is not
        // development mode, whereas config() supplies "sandbox".
        config.remove("environment");
        IxsanixSdkSetting settings = new IxsanixSdkSetting(config);
        assertEquals("release", settings.getEnvironment());
        assertFalse(settings.isDevelopmentMode());
    }

    private static Map<String, String> config() {
        Map<String, String> config = new HashMap<>();
        config.put("appId", "7");
        config.put("gameName", "g");
        config.put("mainActivity", "m");
        config.put("environment", "sandbox");
        return config;
    }
}
