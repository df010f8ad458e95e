/*
 * Writes debug messages to the Android log only in development mode, and drops them silently
 * before the SDK settings are initialized.
 */
package com.ixsanix.game.sdk.util;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.exception.IxsanixSdkNotInitializedException;

public final class Log {
    public static void d(String message) {
        try {
            if (IxsanixSdk.getSettings().isDevelopmentMode()) {
                android.util.Log.d("com.ixsanix.game", message);
            }
        } catch (IxsanixSdkNotInitializedException e) {
            /* nop */
        }
    }
}
