/*
 * Exercises the SDK's stored-data and utility code on the Robolectric app that SdkTestCase
 * prepares. It covers what UserInfo keeps in its encrypted preferences after each save or clear,
 * and EncryptorUtil round trips tied to the id stored by SaveLoginInfo. It also covers how
 * NetworkUtil reads the shadowed active network, and how IxsanixCookieUtil sets, reads and resets
 * cookies. Each test builds its own state, so the tests need no order. The login helper turns a
 * hand-written Login API answer into a parsed LoginEntity for the UserInfo test.
 */
package com.ixsanix.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.ixsanix.game.sdk.webkit.IxsanixCookieUtil;
import com.ixsanix.lib.auth.entity.LoginEntity;
import com.ixsanix.lib.auth.entity.SaveLoginInfo;
import com.ixsanix.lib.auth.entity.UserInfo;
import com.ixsanix.testing.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class StoredDataAndUtilitiesTest extends SdkTestCase {

    /**
     * Builds the JSON that the Login API answers with and lets Gson fill a LoginEntity, then calls
     * parseResult before returning it, as SdkTestCase.login also does before its entity is read.
     * The oauth token secret is always "os", which the UserInfo test checks. The arguments are
     * pasted into the JSON unescaped, so they must not contain quotes or backslashes.
     */
    private static LoginEntity login(String session, String token, String user) {
        LoginEntity entity = new Gson().fromJson("{\"code\":\"ok\",\"result\":{\"session_id\":\"" + session
                + "\",\"autologin_token\":\"" + token + "\",\"oauth_token\":\"o\",\"oauth_token_secret\":\"os\",\"user_id\":\""
                + user + "\"}}", LoginEntity.class);
        entity.parseResult();
        return entity;
    }

    @Test
    public void userInfoKeepsItsValuesEncryptedUntilCleared() {
        UserInfo user = new UserInfo(context);
        user.saveUserInfo(login("s1", "t1", "10000042"));
        assertEquals("s1", user.getSessionId());
        assertEquals("os", user.getOauthTokenSecret());
        assertEquals("10000042", new UserInfo(context).getUserId());
        // Reads what is stored under pref_sessionId in the "IxsanixUserInfo" preferences directly,
        // bypassing UserInfo, and compares it with the plain session id "s1".
        String raw = context.getSharedPreferences("IxsanixUserInfo", Context.MODE_PRIVATE).getString("pref_sessionId", null);
        assertNotEquals("s1", raw);

        // As the asserts show, saveAutoLoginInfo replaces the session and the auto-login token but
        // keeps the user id from the first save, so "other" never becomes the user id.
        user.saveAutoLoginInfo(login("s2", "t2", "other"));
        assertEquals("s2", user.getSessionId());
        assertEquals("t2", user.getAutoLoginToken());
        assertEquals("10000042", user.getUserId());

        // generateUuid returns the same value until clearUserInfo runs and a new one after it.
        // clearUserInfo also leaves the auto-login token, which only clearAutoLoginToken removes.
        String uuid = user.generateUuid();
        assertEquals(uuid, user.generateUuid());
        user.clearUserInfo();
        assertNull(user.getSessionId());
        assertEquals("t2", user.getAutoLoginToken());
        assertNotEquals(uuid, user.generateUuid());
        user.clearAutoLoginToken();
        assertNull(user.getAutoLoginToken());
    }

    @Test
    public void encryptionRoundTripsWithTheDeviceKeyOnly() {
        // The key EncryptorUtil uses follows the id that SaveLoginInfo stores. Once that id
        // changes below, neither earlier ciphertext decrypts, and both decrypt calls give null
        // rather than throwing.
        new SaveLoginInfo(context).setId("first-device");
        String plain = EncryptorUtil.getEncryptString(context, "secret value");
        assertEquals("secret value", EncryptorUtil.getDecryptedString(context, plain));
        // Decrypting withIv again after "a third" has been encrypted shows that each secure
        // ciphertext decrypts on its own, whatever was encrypted in between.
        String withIv = EncryptorUtil.getSecureEncryptString(context, "another value");
        assertEquals("another value", EncryptorUtil.getSecureDecryptedString(context, withIv));
        assertEquals("a third", EncryptorUtil.getSecureDecryptedString(context, EncryptorUtil.getSecureEncryptString(context, "a third")));
        assertEquals("another value", EncryptorUtil.getSecureDecryptedString(context, withIv));
        // Empty input gives null, not an encrypted empty string.
        assertNull(EncryptorUtil.getEncryptString(context, ""));

        new SaveLoginInfo(context).setId("a-different-device");
        assertNull(EncryptorUtil.getDecryptedString(context, plain));
        assertNull(EncryptorUtil.getSecureDecryptedString(context, withIv));
    }

    @Test
    public void networkUtilTellsTheConnectionType() {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // ShadowNetworkInfo.newInstance takes the detailed state, type, subtype, availability and
        // state, in that order. Each call replaces the active network that NetworkUtil reads.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtil.isWifi(context));
        assertTrue(NetworkUtil.isOnline(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // A mobile-type network counts as is3g.
        assertTrue(NetworkUtil.is3g(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A Wi-Fi network that is present but disconnected is not online.
        assertFalse(NetworkUtil.isOnline(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network at all, getNetworkStatus gives the text "NetworkReachableNon".
        assertEquals("NetworkReachableNon", NetworkUtil.getNetworkStatus(context));
    }

    @Test
    public void cookiesAreSetReadAndReset() {
        IxsanixCookieUtil.setCookie(context, "plain", "1");
        // "expire" is set with an empty value and the flag true, and later reads back as absent.
        // "domain" is set with the same flag and the value "2" and does read back, so the flag
        // alone does not drop a cookie.
        IxsanixCookieUtil.setCookie(context, "expire", "", true);
        IxsanixCookieUtil.setCookie(context, "domain", "2", true);
        // The secure cookie shows in the https read below but is missing from the http read of the
        // same host.
        IxsanixCookieUtil.setCookieSecure(context, "JOHRENID", "s=3");
        String cookies = IxsanixCookieUtil.getCookie(context, "https://www.dev-portal.example/");
        assertEquals("1", IxsanixCookieUtil.getCookieValue(cookies, "plain"));
        assertEquals("2", IxsanixCookieUtil.getCookieValue(cookies, "domain"));
        assertEquals("s=3", IxsanixCookieUtil.getCookieValue(cookies, "JOHRENID"));
        assertNull(IxsanixCookieUtil.getCookieValue(cookies, "expire"));
        assertNull(IxsanixCookieUtil.getCookieValue(IxsanixCookieUtil.getCookie(context, "http://www.dev-portal.example/"), "JOHRENID"));
        // When a name repeats, getCookieValue gives the last value, "2". A single pair with no
        // separator is read as well.
        assertEquals("2", IxsanixCookieUtil.getCookieValue("a=1; a=2", "a"));
        assertEquals("1", IxsanixCookieUtil.getCookieValue("a=1", "a"));

        IxsanixCookieUtil.resetCookie(context);
        // After resetCookie, getCookie gives null for the host, not an empty string.
        assertNull(IxsanixCookieUtil.getCookie(context, "https://www.dev-portal.example/"));
    }
}
