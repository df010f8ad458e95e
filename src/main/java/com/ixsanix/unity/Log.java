/*
 * Debug logger that writes under the tag "com.ixsanix.unity" only while the SDK settings report
 * development mode, and silently drops messages before the SDK is initialised.
 */
package com.ixsanix.unity;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.exception.IxsanixSdkNotInitializedException;

/**
 * Logger for Ixsanix Game SDK.
 */
final class Log {

    private Log() {
    }

    public static void d(String msg) {
        try {
            if (IxsanixSdk.getSettings().isDevelopmentMode()) {
                android.util.Log.d("com.ixsanix.unity", msg);
            }
        } catch (IxsanixSdkNotInitializedException exception) {
            // ignore.
        }
    }
}
