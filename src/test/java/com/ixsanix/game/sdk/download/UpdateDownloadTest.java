/*
 * Checks the in-app update flow that starts from the splash screen. Before each test the setup
 * signs in a new account, sets the show-next-update flag, gives the platform a newer version code
 * and registers free space for the root filesystem. It then accepts the splash's update dialog and
 * waits until a ProgressDialog is the latest dialog, so every test begins with a download under
 * way. The first test follows the download through to the installer intent. The second cancels the
 * download, then repeats the update with the filesystem stats cleared to reach the failure path.
 * runTheUpdate replaces the splash field, so later assertions refer to the newest splash.
 */
package com.ixsanix.game.sdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixsanix.game.sdk.app.IxsanixSplashActivity;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.testing.SdkTestCase;
import com.ixsanix.unity.UnityPlayerProxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

public class UpdateDownloadTest extends SdkTestCase {
    private Activity splash;

    @Before
    public void offerAnUpdate() throws Exception {
        signIn(newAccount());
        IxsanixUtil.setShowNextUpdateDialog(context, true);
        // The 5 set here shows up again in the downloaded file's contents, which the first test
        // checks for app-5.apk.
        platform.versionCode = 5;
        // The second test clears these stats with ShadowStatFs.reset() before its run that ends in
        // failure, so this registration is what lets the download in setUp go ahead.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        runTheUpdate();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    /**
     * Casts whatever dialog was shown last, so it throws ClassCastException if another kind of
     * dialog has appeared since the progress dialog.
     */
    private static ProgressDialog progress() {
        return (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theUpdateIsDownloadedWithProgressThenInstalled() throws Exception {
        // waitFor hands back the first started intent it sees, which here is the installer
        // request.
        Intent install = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path points at the downloaded file on disk, so reading it back proves
        // the bytes were written before the install was requested.
        String apk = new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertTrue(apk.startsWith("PK stand-in APK /update/app-5.apk"));
        // Progress must have reached 100 before the install intent is sent, not stay at its last
        // partial value.
        assertEquals(100, progress().getProgress());
        assertTrue(splash.isFinishing());
        assertFalse(progress().isShowing());
    }

    /** Cancelling calls the request's onCancel whether or not the download is done by then. */
    @Test
    public void cancellingGoesOnToTheGameAndAFailureStops() {
        // The negative button cancels the download while it is still in progress.
        progress().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent main = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(UnityPlayerProxyActivity.class.getName(), main.getComponent().getClassName());
        // The flag is still set after cancelling, so the update is offered again on the next
        // start.
        assertTrue(IxsanixUtil.isShowNextUpdateDialog(context));

        // Clearing the stats, dialogs and recorded intents means the second run sees only what it
        // produced itself.
        ShadowStatFs.reset();
        ShadowAlertDialog.reset();
        shadowOf(splash).clearNextStartedActivities();
        runTheUpdate();
        waitFor(splash::isFinishing);
        // On failure the splash finishes without starting the game or the installer.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(progress().isShowing());
    }

    /** Starts the game and presses the update dialog's button. */
    private void runTheUpdate() {
        splash = Robolectric.buildActivity(IxsanixSplashActivity.class).setup().get();
        // Builds a fresh splash each call and accepts the update dialog it shows; the caller then
        // waits for the outcome.
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
