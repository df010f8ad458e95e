/*
 * Drives NativePlugin against a signed-in account and a UnityPlayerNativeActivity built before
 * each test. It covers the JSON getters, the activities the plugin starts, the update dialog,
 * payment results sent through UnityPlayer, and reboot. Started intents are taken from the Unity
 * activity's shadow, so each open call is followed by getNextStartedActivity in the same order.
 * Payment tests build IxsanixPaymentActivity from the captured intent and call its JavaScript
 * interface directly. The resulting messages collect in UnityPlayer.SENT_MESSAGES, which
 * SdkTestCase clears before each test.
 */
package com.ixsanix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanix.game.R;
import com.ixsanix.game.sdk.app.IxsanixAboutActivity;
import com.ixsanix.game.sdk.app.IxsanixGoldActivity;
import com.ixsanix.game.sdk.app.IxsanixPaymentActivity;
import com.ixsanix.game.sdk.app.IxsanixSplashActivity;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.webkit.IxsanixJavascriptInterface;
import com.ixsanix.testing.SdkTestCase;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

public class NativePluginTest extends SdkTestCase {
    /**
     * The payment test checks that "GameObject" comes back as the first field of every UnityPlayer
     * message.
     */
    private final NativePlugin plugin = new NativePlugin("GameObject");
    private Activity unity;
    private String userId;

    @Before
    public void startUnity() throws Exception {
        // Signing in first gives the plugin a session and user id. The activity is built
        // afterwards.
        userId = signIn(newAccount());
        unity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
    }

    private static JsonObject json(String s) {
        return new Gson().fromJson(s, JsonObject.class);
    }

    @Test
    public void loginSettingsAndApiInfoAsJson() {
        JsonObject login = json(plugin.getLoginInfoAsJson());
        assertEquals(userId, login.get("userId").getAsString());
        // The access token in the JSON equals the one the SDK consumer holds after signIn.
        assertEquals(IxsanixSdkCore.getConsumer().getToken(), login.getAsJsonObject("accessToken").get("token").getAsString());
        JsonObject settings = json(plugin.getSdkSettingsAsJson());
        assertEquals("1001", settings.get("appId").getAsString());
        // SdkTestCase resets the server's versionCode to 1, so canUpdate is false here. The
        // update-dialog test raises it to 3 to turn canUpdate true.
        assertEquals(1, settings.get("versionCode").getAsInt());
        assertEquals(false, settings.get("canUpdate").getAsBoolean());
        assertEquals("sample-consumer-key", settings.get("consumerKey").getAsString());
        JsonObject social = json(plugin.getSocialApiInfoAsJson());
        assertEquals("osapi.dev-portal.example", social.get("host").getAsString());
        assertEquals("/social_android/rest", social.get("endpoint").getAsString());
        assertEquals("mobileapi.dev-portal.example", json(plugin.getCoreApiInfoAsJson()).get("host").getAsString());
    }

    @Test
    public void opensThePortalPagesTheStoreAndAbout() {
        // The two arrays run in step: each open call must start a view intent for the portal base
        // URL plus the path at the same index.
        Runnable[] opens = {plugin::openIxsanixTop, plugin::openFaq, plugin::openGameSupport, plugin::openWebsiteContact,
                plugin::openPaymentContact, plugin::openTermsOfUse};
        String[] paths = {"home/", "support/", "support/game-inquiries/", "support/general-inquiries/",
                "support/payment-inquiries/", "terms/"};
        for (int i = 0; i < opens.length; i++) {
            opens[i].run();
            assertEquals("https://www.dev-portal.example/" + paths[i], shadowOf(unity).getNextStartedActivity().getDataString());
        }
        plugin.openGoldStore();
        assertEquals(IxsanixGoldActivity.class.getName(), shadowOf(unity).getNextStartedActivity().getComponent().getClassName());
        plugin.openAboutIxsanix();
        Intent about = shadowOf(unity).getNextStartedActivity();
        // The about intent is fed to a real IxsanixAboutActivity so the test can read the version
        // text it shows.
        Activity screen = Robolectric.buildActivity(IxsanixAboutActivity.class, about).setup().get();
        assertEquals("Ixsanix Unity SDK 1.0.3", ((TextView) screen.findViewById(R.id.versionTxt)).getText().toString());
    }

    @Test
    public void openUpdateDialogShowsTheServersDescription() throws Exception {
        platform.versionCode = 3;
        platform.versionDescription = "Bug fixes";
        // Calling initializeEndpoints again after the server change is what makes canUpdate true
        // here.
        IxsanixSdkCore.initializeEndpoints(context);
        assertTrue(json(plugin.getSdkSettingsAsJson()).get("canUpdate").getAsBoolean());
        plugin.openUpdateDialog();
        AlertDialog dialog = waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Bug fixes", ((TextView) dialog.findViewById(R.id.update_dialog_description)).getText().toString());
    }

    /**
     * Opens the payment URL for a subject id, checks that the started intent targets
     * IxsanixPaymentActivity, and builds that activity from it so its WebView exists.
     */
    private Activity openPayment(String subjectId) {
        plugin.openPayment("https://www.dev-portal.example/payment/transaction/P9", subjectId);
        Intent intent = shadowOf(unity).getNextStartedActivity();
        assertEquals(IxsanixPaymentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IxsanixPaymentActivity.class, intent).setup().get();
    }

    /**
     * Calls the JavaScript interface that the payment WebView registers as "ixsanix", passing a
     * command and its JSON the way a page would.
     */
    private static void page(Activity screen, String command, String json) {
        ((IxsanixJavascriptInterface) shadowOf((android.webkit.WebView) screen.findViewById(R.id.ixsanix_webview))
                .getJavascriptInterface("ixsanix")).executeCommand(command, json);
    }

    @Test
    public void thePaymentsResultGoesToUnityAsJson() {
        page(openPayment("buy-1"), "complete", "{\"__RESULT\":\"paid\"}");
        page(openPayment("buy-2"), "cancel", "{\"__RESULT\":[\"a\",\"b\"]}");
        page(openPayment("buy-3"), "error", "{\"__RESULT\":\"declined\"}");
        assertEquals(3, UnityPlayer.SENT_MESSAGES.size());
        assertEquals("GameObject", UnityPlayer.SENT_MESSAGES.get(0)[0]);
        assertEquals("OnWebViewResult", UnityPlayer.SENT_MESSAGES.get(0)[1]);
        // Traced results: complete with a string gave kind 1 and "value", error gave kind 2 and
        // "message", and cancel with an array gave kind 3 and "values". Each message wraps its
        // result with the subject id of its own payment.
        assertEquals("{\"subjectId\":\"buy-1\",\"webViewEvent\":{\"kind\":1,\"value\":\"paid\"}}", UnityPlayer.SENT_MESSAGES.get(0)[2]);
        assertEquals("{\"subjectId\":\"buy-2\",\"webViewEvent\":{\"kind\":3,\"values\":[\"a\",\"b\"]}}", UnityPlayer.SENT_MESSAGES.get(1)[2]);
        assertEquals("{\"subjectId\":\"buy-3\",\"webViewEvent\":{\"kind\":2,\"message\":\"declined\"}}", UnityPlayer.SENT_MESSAGES.get(2)[2]);

        // A payment screen opened before tearDown sends nothing afterwards, so the count stays at
        // 3.
        Activity afterTearDown = openPayment("buy-4");
        plugin.tearDown();
        page(afterTearDown, "complete", "{\"__RESULT\":\"paid\"}");
        assertEquals(3, UnityPlayer.SENT_MESSAGES.size());
    }

    /** reboot ends the process; the test keeps it alive to see the restart it scheduled. */
    @Test
    @SuppressWarnings("removal")
    public void rebootSchedulesTheLauncherThenExits() {
        // reboot calls System.exit. A SecurityManager whose checkExit throws turns that into a
        // catchable exception, while the empty checkPermission lets every other check pass. The
        // previous manager is restored in finally.
        SecurityManager keep = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            plugin.reboot();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(keep);
        }
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // The alarm's PendingIntent is unwrapped through its shadow to show that reboot scheduled
        // IxsanixSplashActivity before exiting.
        Intent launch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(IxsanixSplashActivity.class.getName(), launch.getComponent().getClassName());
    }
}
