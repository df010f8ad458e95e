/*
 * Checks the splash screen's start-up paths against the platform inherited from SdkTestCase. The
 * paths are login through the login screen, no network, maintenance, forced and optional updates,
 * automatic login by a stored token, a rejected token, and transport errors. Every splash listener
 * callback is recorded as a short tag in events. The tests then compare that sequence with what
 * the splash did: the screens it started, the dialogs it showed, and the session, token and user
 * id it stored.
 */
package com.ixsanix.game.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.event.IxsanixEventSplash;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.lib.auth.activity.IxsanixLoginActivity;
import com.ixsanix.lib.auth.entity.UserInfo;
import com.ixsanix.testing.SdkTestCase;
import com.ixsanix.unity.UnityPlayerProxyActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IxsanixSplashActivityTest extends SdkTestCase {
    /**
     * Synchronized because error callbacks can arrive on another thread. Code that streams over
     * the list also locks it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each callback adds a short tag so tests can compare the whole order of calls. Errors carry
     * the exception's message so its text can be matched.
     */
    private final IxsanixEventSplash.SplashEventListener listener = new IxsanixEventSplash.SplashEventListener() {
        public void onCreateSplash() { events.add("create"); }
        public void onDestroySplash() { events.add("destroy"); }
        public void onCompleteSplash(Map<String, Object> data) { events.add("complete"); }
        public void onCancelSplash(Map<String, Object> data) { events.add("cancel"); }
        public void onErrorSplash(Exception e) { events.add("error: " + e.getMessage()); }
    };

    @Before
    public void listen() {
        IxsanixEventSplash.addEventListener(listener);
        // Clearing the stored token before each test sends the splash to the login screen, unless
        // a test signs in or plants a token itself.
        new UserInfo(context).clearAutoLoginToken();
    }

    @After
    public void stopListening() {
        // The event registry is static, so the listener must be removed or it would keep
        // collecting calls from later tests.
        IxsanixEventSplash.removeEventListener(listener);
    }

    @Test
    public void loginOnTheLoginScreenStoresTheSessionAndStartsTheMainActivity() {
        // The password typed below is "pw-" followed by the login id that newAccount returns.
        String email = newAccount();
        Activity splash = Robolectric.buildActivity(IxsanixSplashActivity.class).setup().get();
        Intent toLogin = waitFor(() -> shadowOf(splash).getNextStartedActivityForResult()).intent;
        assertEquals(IxsanixLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("1001", toLogin.getStringExtra("appId"));
        assertEquals("develop", toLogin.getStringExtra("environment"));

        Activity login = Robolectric.buildActivity(IxsanixLoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.loginId)).setText(email);
        ((EditText) login.findViewById(R.id.loginPassword)).setText("pw-" + email);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        // The result is handed back by hand, because Robolectric does not pass results between
        // separately built activities.
        shadowOf(splash).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        Intent toMain = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(UnityPlayerProxyActivity.class.getName(), toMain.getComponent().getClassName());
        UserInfo user = new UserInfo(context);
        // After login the splash copies the session id, OAuth token and user id that UserInfo
        // saved into the SDK's shared settings and consumer.
        assertEquals(user.getSessionId(), IxsanixSdkCore.getSettings().getSessionId());
        assertEquals(user.getOauthToken(), IxsanixSdkCore.getConsumer().getToken());
        assertEquals(user.getUserId(), IxsanixSdkCore.getSettings().getUserId());
        // Only create and complete appear: the splash is finishing but never destroyed here, so no
        // destroy is recorded.
        assertEquals(List.of("create", "complete"), events);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkTheNetworkDialogShows() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
        // A null active network is how the shadow reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Only onCreate runs, so the network dialog must appear during creation. destroy then ends
        // this splash.
        ActivityController<IxsanixSplashActivity> splash = Robolectric.buildActivity(IxsanixSplashActivity.class).create();
        assertEquals(context.getString(R.string.server_network_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        splash.destroy();
    }

    @Test
    public void maintenanceShowsTheServersMessageElseTheDefault() {
        // Both values set here lead to the maintenance dialog. With a message the dialog shows the
        // server's text, and with an empty one it falls back to the app's own default text.
        platform.maintenance = 1;
        platform.maintenanceMessage = "Back at 10:00";
        assertEquals("Back at 10:00", maintenanceDialogMessage());
        platform.maintenance = 2;
        platform.maintenanceMessage = "";
        assertEquals(context.getString(R.string.maintenance_message), maintenanceDialogMessage());
    }

    /**
     * Builds a fresh splash, waits for its newest dialog, checks that it is the maintenance dialog
     * and that no login screen was started, then returns the message shown. The reset drops the
     * dialog from an earlier call, so the wait finds the new one.
     */
    private String maintenanceDialogMessage() {
        ShadowAlertDialog.reset();
        Activity splash = Robolectric.buildActivity(IxsanixSplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(context.getString(R.string.maintenance_title), shadowOf(dialog).getTitle());
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void aForcedUpdateOnlyQuitsAndAnOptionalOneCanBePutOff() throws Exception {
        // Signing in first leaves a stored token, so the splash goes past login to the version
        // check.
        signIn(newAccount());
        platform.versionCode = 2;
        platform.versionDescription = "New stage";
        platform.forceUpdate = true;
        Activity splash = Robolectric.buildActivity(IxsanixSplashActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertEquals("New stage", ((TextView) dialog.findViewById(R.id.update_dialog_description)).getText().toString());
        // A forced update hides the do-not-show-again box and turns the negative button into
        // finish, which quits without starting the main activity.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_dialog_checkbox).getVisibility());
        assertEquals(context.getString(R.string.update_finish), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());

        platform.forceUpdate = false;
        // Reset so that updateDialog waits for the second splash's dialog, not the first one.
        ShadowAlertDialog.reset();
        splash = Robolectric.buildActivity(IxsanixSplashActivity.class).setup().get();
        dialog = updateDialog();
        CheckBox dontShow = (CheckBox) dialog.findViewById(R.id.update_dialog_checkbox);
        assertEquals(View.VISIBLE, dontShow.getVisibility());
        // With the box checked, the negative button both dismisses the optional update and saves
        // the choice, which isShowUpdateDialog then reads back as false.
        dontShow.setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // An effectively final copy is needed because the lambda below cannot capture the
        // reassigned splash variable.
        Activity later = splash;
        assertEquals(UnityPlayerProxyActivity.class.getName(),
                waitFor(() -> shadowOf(later).getNextStartedActivity()).getComponent().getClassName());
        assertFalse(IxsanixUtil.isShowUpdateDialog(context));
    }

    @Test
    public void aStoredTokenLogsInWithoutTheLoginScreen() throws Exception {
        signIn(newAccount());
        // The token stored by signIn. Automatic login must replace it with a new one, which the
        // inequality below proves.
        String token = new UserInfo(context).getAutoLoginToken();
        Activity splash = Robolectric.buildActivity(IxsanixSplashActivity.class).setup().get();
        Intent toMain = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(UnityPlayerProxyActivity.class.getName(), toMain.getComponent().getClassName());
        assertNotEquals(token, new UserInfo(context).getAutoLoginToken());
        assertEquals(new UserInfo(context).getSessionId(), IxsanixSdkCore.getSettings().getSessionId());
    }

    @Test
    public void aRejectedTokenFallsBackToTheLoginScreen() {
        // A token the platform does not recognise makes automatic login fail, and the splash then
        // opens the login screen.
        new UserInfo(context).getUserInfoEntity().setAutoLoingToken("no-such-token");
        Activity splash = Robolectric.buildActivity(IxsanixSplashActivity.class).setup().get();
        Intent toLogin = waitFor(() -> shadowOf(splash).getNextStartedActivityForResult()).intent;
        assertEquals(IxsanixLoginActivity.class.getName(), toLogin.getComponent().getClassName());
    }

    /** The first error the splash listener got; Config.Get's comes on the splash's own thread. */
    private String error() {
        // Polls until an error tag appears. The lock matches the synchronized list, since
        // streaming over it is not otherwise protected from the thread that adds to it.
        return waitFor(() -> {
            synchronized (events) {
                return events.stream().filter(e -> e.startsWith("error")).findFirst().orElse(null);
            }
        });
    }

    @Test
    public void transportErrorsReachOnErrorSplash() {
        new UserInfo(context).getUserInfoEntity().setAutoLoingToken("no-such-token");
        IxsanixSplashActivity splash = Robolectric.buildActivity(IxsanixSplashActivity.class).setup().get();
        // Waiting for the login screen lets the first, rejected automatic login finish before
        // requests are broken.
        waitFor(() -> shadowOf(splash).getNextStartedActivityForResult());
        UnityPlayer.currentActivity = splash; // IxsanixApplication shows splash errors on Unity's current activity
        // Port 1 makes the following requests fail to connect. The property stays set, so both the
        // repeated login and the next splash's configuration fetch hit it.
        System.setProperty("ixsanix.stub.port", "1");
        // runAutoLogin is called directly to repeat the login against the unreachable port.
        splash.runAutoLogin();
        waitFor(splash::isFinishing);
        assertTrue(error().startsWith("error: Login failed (status 10): "));

        // Cleared so that error() finds the second splash's message, not the first one.
        events.clear();
        Robolectric.buildActivity(IxsanixSplashActivity.class).setup();
        // The second splash fails earlier, while loading its endpoints, so its message is the
        // endpoint-initialize text rather than a login failure.
        assertTrue(error().startsWith("error: " + context.getString(R.string.error_msg_endpoint_initialize)));
    }
}
