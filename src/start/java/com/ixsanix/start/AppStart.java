/*
 * Walks through the start-up screens in order under Robolectric. It registers the app's consumer
 * key, secret and app id, plus one account, with PlatformServer, then builds the splash. The
 * splash's login intent builds the login screen, the account's credentials are typed in and login
 * is pressed, and the login result goes back to the splash. The splash then starts the configured
 * main activity, whose next intent leads to the Unity activity. Each screen's class is printed,
 * then whether Unity's current activity is that last one, and finally the stored user id.
 */
package com.ixsanix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.app.IxsanixSplashActivity;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.lib.auth.activity.IxsanixLoginActivity;
import com.ixsanix.stub.PlatformServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

/**
 * Starts the app as its host does, under Robolectric with the platform stand-in: the Application,
 * the launcher splash, the login screen with an account registered here, then the main activity
 * named in the config. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PlatformServer platform = PlatformServer.get();
        platform.registerApp(IxsanixSdkCore.getConsumer().getConsumerKey(), IxsanixSdkCore.getConsumer().getConsumerSecret(),
                IxsanixSdk.getSettings().getAppId());
        platform.register("player@example.com", "player-password", "Player");
        System.out.println("app: " + IxsanixSdk.getSettings().getGameName() + " (" + IxsanixSdk.getSettings().getEnvironment() + ")");

        Activity splash = Robolectric.buildActivity(IxsanixSplashActivity.class).setup().get();
        System.out.println("screen: " + splash.getClass().getName());
        // The splash starts login for a result, so the intent is read from the started-for-result
        // record. Robolectric does not launch it, so each next screen is built here by hand.
        Intent toLogin = waitFor(() -> shadowOf(splash).getNextStartedActivityForResult()).intent;

        Activity login = Robolectric.buildActivity(IxsanixLoginActivity.class, toLogin).setup().get();
        System.out.println("screen: " + login.getClass().getName());
        ((EditText) login.findViewById(R.id.loginId)).setText("player@example.com");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("player-password");
        login.findViewById(R.id.loginButton).performClick();
        // Logging in finishes the login screen. Only then are its result code and result data
        // ready to pass back.
        waitFor(() -> login.isFinishing() ? login : null);
        // Delivers the login result to the splash as onActivityResult would for this same request
        // intent.
        shadowOf(splash).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        Intent toMain = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        // The main activity's class is known only from the intent, so it is loaded by name and
        // built with that intent as its start intent.
        Activity proxy = Robolectric.buildActivity(Class.forName(toMain.getComponent().getClassName()).asSubclass(Activity.class), toMain).setup().get();
        System.out.println("screen: " + proxy.getClass().getName());
        // Read at once without waiting, so the proxy must already have started the next activity
        // during its setup.
        Intent toUnity = shadowOf(proxy).getNextStartedActivity();
        Activity unity = Robolectric.buildActivity(Class.forName(toUnity.getComponent().getClassName()).asSubclass(Activity.class), toUnity).setup().get();
        System.out.println("screen: " + unity.getClass().getName() + " (Unity player attached: " + (UnityPlayer.currentActivity == unity) + ")");
        System.out.println("logged-in user id: " + IxsanixSdk.getSettings().getUserId());
    }

    /**
     * Polls up to 1000 times. Each pass runs the main looper's pending work and returns the first
     * non-null value, otherwise it sleeps 10 ms. 1000 passes of 10 ms give the 10 s in the error
     * message. Background threads get real time while the looper is paused between passes.
     */
    private static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the app did not get there in 10 s");
    }
}
