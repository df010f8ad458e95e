/*
 * Tests the login screen opened with the extras the splash passes: environment, app id, consumer
 * key and consumer secret. Opening the screen at once starts a browser intent for the web login
 * page, which each test reads or clears before checking later intents. The tests cover
 * email-and-password login with the user stored encrypted, and the error displays for empty
 * fields, a wrong password and a locked account. They also cover the help links, back navigation
 * and the web-login return path. On that path the page sends an AES-encrypted result in a VIEW
 * intent on the app's scheme, and the activity decrypts and stores it as it does a form login.
 */
package com.ixsanix.lib.auth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsanix.game.R;
import com.ixsanix.lib.auth.entity.UserInfo;
import com.ixsanix.testing.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IxsanixLoginActivityTest extends SdkTestCase {
    /**
     * The first 16 characters of this secret serve as both the AES key and the IV in the web-login
     * test, so decryption works only if the activity derives them from consumerSecret in the same
     * way.
     */
    private static final String SECRET = "sample-consumer-secret-0123456789";

    /** The intent the splash starts the login screen with. */
    private static Intent loginIntent(String environment) {
        Intent intent = new Intent();
        intent.putExtra("loginActivityRefererUserOnResult", true);
        intent.putExtra("appId", "1001");
        // "develop" shows the environment label and uses the dev hosts, while "release" hides the
        // label and uses the production hosts.
        intent.putExtra("environment", environment);
        intent.putExtra("consumerKey", "sample-consumer-key");
        intent.putExtra("consumerSecret", SECRET);
        return intent;
    }

    private static ActivityController<IxsanixLoginActivity> open() {
        return Robolectric.buildActivity(IxsanixLoginActivity.class, loginIntent("develop")).setup();
    }

    /**
     * Only fills in the fields and clicks the button; the login runs asynchronously, so callers
     * wait for its result.
     */
    private static void logIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.loginId)).setText(email);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void emailAndPasswordLoginStoresTheUserEncrypted() {
        String email = newAccount();
        Activity login = open().get();
        assertEquals("API: develop", ((TextView) login.findViewById(R.id.environment)).getText().toString());
        // The first started activity is the web login page, with the app's scheme and the appId in
        // its query string.
        assertEquals("https://www.nt3.dev-general.example/login/?scheme=com.ixsanix.game&appId=1001",
                shadowOf(login).getNextStartedActivity().getDataString());

        // The password is "pw-" plus the email, which the platform accepts for an account from
        // newAccount.
        logIn(login, email, "pw-" + email);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(email, shadowOf(login).getResultIntent().getStringExtra("inputId"));
        UserInfo user = new UserInfo(context);
        // The platform's nickname is "Player " followed by the email's digits; an email containing
        // 17 gives "Player 17".
        assertEquals(platform.person(user.getUserId()).get("nickname"), "Player " + email.replaceAll("\\D", ""));
        assertFalse(user.getSessionId().isEmpty());
        String stored = context.getSharedPreferences("IxsanixUserInfo", Context.MODE_PRIVATE).getString("pref_userId", "");
        // The stored preference doesn't contain the plain user id, yet UserInfo returns it, so the
        // value is kept in encoded form and decoded on reading.
        assertFalse(stored.contains(user.getUserId()));
        // The login id is saved in readable form so the field can be filled in again.
        assertEquals(email, context.getSharedPreferences("IxsanixSaveLoginInfo", Context.MODE_PRIVATE).getString("pref_saveLoginId", null));
    }

    @Test
    public void emptyFieldsWrongPasswordAndLockedAccountsShowTheirErrors() {
        String email = newAccount();
        Activity login = open().get();
        logIn(login, email, "");
        assertEquals(View.VISIBLE, login.findViewById(R.id.errorLayout).getVisibility());
        // The empty-field error appears synchronously, before any request, so no waiting is needed
        // here.
        assertEquals(context.getString(R.string.msg_error_invalid), ((TextView) login.findViewById(R.id.errorMessage)).getText().toString());

        logIn(login, email, "wrong");
        waitFor(() -> shadowOf(login).getResultIntent());
        assertEquals(context.getString(R.string.msg_error_login_faild), ((TextView) login.findViewById(R.id.errorMessage)).getText().toString());
        // A rejected password sets RESULT_CANCELED with the portal's message in an extra, besides
        // showing the on-screen error.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertEquals("Login failed", shadowOf(login).getResultIntent().getStringExtra("loginErrorMessageFromPortalApp"));

        platform.lock(email);
        logIn(login, email, "pw-" + email);
        AlertDialog dialog = waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // A dialog is taken only when it is showing and carries the lock message, so earlier
            // dialogs are passed over.
            return d != null && d.isShowing() && context.getString(R.string.msg_error_lock).equals(shadowOf(d).getMessage().toString()) ? d : null;
        });
        // Clearing the recorded intents first makes the next started activity the one launched by
        // the dialog button.
        shadowOf(login).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://www.nt3.dev-general.example/password/reset/",
                waitFor(() -> shadowOf(login).getNextStartedActivity()).getDataString());
        // Opening the reset page from the lock dialog leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    /** Cached Login calls for two accounts: each gets its own answer, not the other's from the cache. */
    @Test
    public void cachedCallsWithOtherParametersGetTheirOwnAnswers() {
        assertNotEquals(login(newAccount(), true).getUserId(), login(newAccount(), true).getUserId());
    }

    @Test
    public void linksOpenTheBrowserAndBackCancels() {
        Activity login = Robolectric.buildActivity(IxsanixLoginActivity.class, loginIntent("release")).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.environment).getVisibility());
        // Removes the login-page intent started on opening, so the link checks see only their own
        // intents.
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.forgotPassButton).performClick();
        assertEquals("https://www.general.example/password/reset/", shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.addMemberButton).performClick();
        assertEquals("https://www.general.example/signup/", shadowOf(login).getNextStartedActivity().getDataString());

        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The hardware back key and the home menu item both finish with the same "CANCELD_LOGIN"
        // extra.
        assertEquals("CANCELD_LOGIN", shadowOf(login).getResultIntent().getStringExtra("loginErrorMessageFromPortalApp"));
        Activity other = open().get();
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
        assertEquals("CANCELD_LOGIN", shadowOf(other).getResultIntent().getStringExtra("loginErrorMessageFromPortalApp"));
    }

    @Test
    public void theWebLoginsEncryptedResultIsDecryptedAndStored() throws Exception {
        ActivityController<IxsanixLoginActivity> controller = open();
        // The JSON follows the shape of the web-login result: a code of "ok" and a result with the
        // session, tokens, user id and login id.
        String json = "{\"code\":\"ok\",\"result\":{\"session_id\":\"s-web\",\"autologin_token\":\"a-web\","
                + "\"oauth_token\":\"t-web\",\"oauth_token_secret\":\"ts-web\",\"user_id\":\"10009999\",\"login_id\":\"web@example.com\"}}";
        byte[] key = SECRET.substring(0, 16).getBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // The result is encoded without Base64 padding, so the activity has to accept unpadded
        // input.
        String encrypted = Base64.encodeToString(cipher.doFinal(json.getBytes()), Base64.NO_PADDING);

        // The login page was given the scheme to come back on; the browser sends its result as a VIEW intent there.
        Uri page = Uri.parse(shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // The scheme is read from the login page's own URL, so the reply goes to whatever scheme
        // the activity advertised.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getQueryParameter("scheme") + "://login"))
                .addCategory(Intent.CATEGORY_BROWSABLE).putExtra("loginResult", encrypted);
        // Resolving through the package manager checks that the manifest routes this browsable
        // intent to the login activity and that the activity is exported, since the browser sends
        // it from outside the app.
        ActivityInfo target = context.getPackageManager().resolveActivity(browser, 0).activityInfo;
        assertEquals(IxsanixLoginActivity.class.getName(), target.name);
        assertTrue(target.exported);
        // newIntent hands the result to the running login activity instead of starting a new one.
        controller.newIntent(browser);
        waitFor(controller.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals("web@example.com", shadowOf(controller.get()).getResultIntent().getStringExtra("inputId"));
        UserInfo user = new UserInfo(context);
        assertEquals("s-web", user.getSessionId());
        assertEquals("t-web", user.getOauthToken());
        assertEquals("10009999", user.getUserId());
        // The web path also saves the login id, just as the email-and-password path does.
        assertNotNull(context.getSharedPreferences("IxsanixSaveLoginInfo", Context.MODE_PRIVATE).getString("pref_saveLoginId", null));
    }
}
