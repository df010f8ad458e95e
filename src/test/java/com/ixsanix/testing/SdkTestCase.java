/*
 * Base class for the SDK tests. Before each test it registers the app's consumer key, secret and
 * app id with the shared PlatformServer, resets the server's maintenance, version and adult
 * switches, and clears SDK and UnityPlayer state. After each test it removes the listeners the
 * application registered and calls PlatformServer.get() again. Subclasses create accounts with
 * newAccount, then use signIn or login through the real LoginConnection. They poll asynchronous
 * results with waitFor, which drives the main looper between checks.
 */
package com.ixsanix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.event.IxsanixEventPayment;
import com.ixsanix.game.sdk.event.IxsanixEventSplash;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.lib.auth.connection.LoginConnection;
import com.ixsanix.lib.auth.entity.LoginEntity;
import com.ixsanix.lib.auth.entity.UserInfo;
import com.ixsanix.lib.connection.IxsanixApiError;
import com.ixsanix.lib.connection.IxsanixListener;
import com.ixsanix.stub.PlatformServer;
import com.ixsanix.unity.IxsanixApplication;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * Each test runs on the app that Robolectric starts from the manifest (IxsanixApplication, with the
 * shipped config) and on the platform stand-in, which knows the app by its consumer key.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * Static, so it counts across all tests in the JVM and is never reset. Every newAccount
     * address therefore differs from the ones made before it.
     */
    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    protected PlatformServer platform;
    protected Context context;

    @Before
    public void startPlatform() {
        context = RuntimeEnvironment.getApplication();
        platform = PlatformServer.get();
        // The key, secret and app id come from what the SDK already holds after the application
        // started, so the server's records match what the SDK sends.
        platform.registerApp(IxsanixSdkCore.getConsumer().getConsumerKey(), IxsanixSdkCore.getConsumer().getConsumerSecret(),
                IxsanixSdk.getSettings().getAppId());
        // These are reset before every test so that a value one test sets, such as
        // NativePluginTest raising versionCode to 3, does not reach the next test.
        platform.maintenance = 0;
        platform.maintenanceMessage = "";
        platform.versionCode = 1;
        platform.forceUpdate = false;
        platform.adult = false;
        // Clearing SENT_MESSAGES makes message counts in a test include only that test's messages.
        IxsanixApi.clearIxsanixApi();
        UnityPlayer.SENT_MESSAGES.clear();
        UnityPlayer.currentActivity = null;
    }

    @After
    public void dropAppListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // The casts assume the manifest's application is IxsanixApplication; any other class fails
        // here with ClassCastException.
        IxsanixEventSplash.removeEventListener((IxsanixApplication) app);
        IxsanixEventPayment.removeEventListener((IxsanixApplication) app);
        PlatformServer.get(); // points https back at the stand-in after a test moved it
    }

    /** A new account's e-mail address; its password is "pw-" + the address. */
    protected String newAccount() {
        // The "pw-" + email rule is what login relies on when it rebuilds the password.
        String email = "player" + ACCOUNTS.incrementAndGet() + "@example.com";
        platform.register(email, "pw-" + email, "Player " + ACCOUNTS.get());
        return email;
    }

    /** Logs in through the Login API as the login screen does, then sets the SDK up as the splash does. */
    protected String signIn(String email) throws Exception {
        // Not cached, so each signIn makes a request. The order matters: user info is saved before
        // initializeUser reads it through a new UserInfo, endpoints are initialized before the
        // user, and clearIxsanixApi runs after the session id is set.
        LoginEntity result = login(email, false);
        new UserInfo(context).saveUserInfo(result);
        IxsanixSdkCore.initializeEndpoints(context);
        IxsanixSdkCore.initializeUser(new UserInfo(context));
        IxsanixSdkCore.getSettings().setSessionId(result.getSessionId());
        IxsanixApi.clearIxsanixApi();
        return result.getUserId();
    }

    /** The Login API's answer for an account, as the login screen asks for it; cached when asked. */
    protected LoginEntity login(String email, boolean cached) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(LoginConnection.API_KEY_EMAIL, email);
        params.put(LoginConnection.API_KEY_PASS, "pw-" + email);
        // A one-element array lets the anonymous listener store the answer, because a captured
        // local must be effectively final.
        LoginEntity[] result = new LoginEntity[1];
        LoginConnection<LoginEntity> connection = new LoginConnection<>(context, params, LoginEntity.class,
                new IxsanixListener<LoginEntity>() {
                    @Override
                    public void onResponse(LoginEntity response) {
                        result[0] = response;
                    }

                    @Override
                    public void onErrorResponse(IxsanixApiError error) {
                        // Turns an error response into an AssertionError carrying the error's
                        // message.
                        throw new AssertionError(error.getErrorMessage());
                    }
                });
        connection.setConsumer(IxsanixSdkCore.getConsumer().getConsumerKey(), IxsanixSdkCore.getConsumer().getConsumerSecret());
        connection.setEnvironment(IxsanixSdk.getSettings().getEnvironment());
        // The answer arrives through the listener, not as a return value, so waitFor polls
        // result[0] until it is non-null.
        connection.connection(true, cached, 0);
        waitFor(() -> result[0]);
        result[0].parseResult();
        return result[0];
    }

    /** The update dialog, once shown (the login's progress dialog is an AlertDialog too). */
    protected static AlertDialog updateDialog() {
        // Returns null while the latest dialog lacks the update description view, for example the
        // progress dialog, so waitFor keeps looping.
        return waitFor(() -> {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.findViewById(R.id.update_dialog_description) != null ? dialog : null;
        });
    }

    /** Runs the main looper until the condition gives a value, for at most 10 s. */
    public static <T> T waitFor(Supplier<T> condition) {
        // At most 1000 rounds with a 10 ms sleep each. Each round idles the main looper first, so
        // posted work such as listener callbacks runs before the condition is checked.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // Boolean.FALSE counts as not reached, so a Boolean supplier such as
            // unity::isFinishing waits until it becomes true. Any other non-null value is returned
            // as it is.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("not reached in 10 s");
    }
}
