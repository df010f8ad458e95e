/*
 * Application entry point for Unity builds. In onCreate it records the application context in a
 * static field, installs the SDK's HTTP client, initialises the SDK from an XML configuration
 * resource looked up by name, and registers itself for splash and payment events. A splash error
 * shows a blocking dialog over the current Unity activity and then closes that activity. Payment
 * events are only logged, through the package's Log class, which writes only in development mode.
 */
package com.ixsanix.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.api.client.IxsanixApiClient;
import com.ixsanix.game.sdk.event.IxsanixEventPayment;
import com.ixsanix.game.sdk.event.IxsanixEventSplash;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

/**
 * Ixsanix Application for Unity3D.
 */
@SuppressWarnings("unused")
public class IxsanixApplication extends Application implements
        IxsanixEventSplash.SplashEventListener,
        IxsanixEventPayment.PaymentEventListener {

    private static final String TAG = "IxsanixApplication";

    /**
     * Null until onCreate runs; after that it holds the Application itself, which lives as long as
     * the process.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sContext = this;

        // WebのHTTPクライアントクラスを設定.
        IxsanixSdk.setDefaultHttpClient(IxsanixApiClient.getInstance());

        // Ixsanix Game SDK の初期化.
        IxsanixSdk.initialize(this, getResources().getIdentifier(
                "ixsanix_game_configuration", "xml", getPackageName()));

        // スプラッシュイベントのリスナー設定.
        IxsanixEventSplash.addEventListener(this);

        // 課金イベントのリスナー設定.
        IxsanixEventPayment.addEventListener(this);
    }

    //
    // IxsanixEventSplash.SplashEventListener.
    //

    @Override
    public void onCreateSplash() {
    }

    @Override
    public void onCompleteSplash(Map<String, Object> stat) {
    }

    @Override
    public void onCancelSplash(Map<String, Object> stat) {
    }

    @Override
    public void onDestroySplash() {
    }

    @Override
    public void onErrorSplash(Exception exception) {
        // The dialog is attached to whichever Unity activity is current when the error arrives.
        final Activity activity = UnityPlayer.currentActivity;
        // runOnUiThread ensures the dialog is built and shown on the UI thread, whichever thread
        // reports the error.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Application error");
                builder.setMessage("An error occurred.\n" + exception.getMessage());
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
                // Being non-cancelable means only the OK button closes the dialog, and pressing it
                // always finishes the activity.
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    //
    // IxsanixEventPayment.PaymentEventListener.
    //

    @Override
    public void onCreatePayment() {
        Log.d(TAG + ": onCreatePayment");
    }

    @Override
    public void onDestroyPayment() {
        Log.d(TAG + ": onDestroyPayment");
    }

    @Override
    public void onCompletePayment(Map<String, Object> map) {
        Log.d(TAG + ": onCompletePayment");

        // The map may be null, in which case only the event name is logged.
        if (map != null) {
            for (String key : map.keySet()) {
                Log.d("Payment Key : " + key + ", value : " + map.get(key));
            }
        }
    }

    @Override
    public void onCancelPayment(Map<String, Object> map) {
        Log.d(TAG + ": onCancelPayment");
    }

    @Override
    public void onErrorPayment(Exception exception) {
        Log.d(TAG + ": onErrorPayment");
    }
}
