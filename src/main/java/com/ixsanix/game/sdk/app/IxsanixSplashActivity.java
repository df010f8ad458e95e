/*
 * Launch screen that host apps extend. It checks connectivity, initializes SDK endpoints on a
 * background thread, and then either shows a maintenance notice or runs the inherited auto-login.
 * Auth results from IxsanixAuthActivity go to onAuthSuccess and onAuthFailed, which store the
 * session or report the error to the IxsanixEventSplash singleton. After success an update dialog
 * is shown or complete is called. complete opens the host's main activity by class name when asked
 * and always finishes the splash. Subclasses hook in through firstStartCheck and firstLoginCheck.
 */
package com.ixsanix.game.sdk.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.auth.IxsanixAuthActivity;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.download.DownloadClient;
import com.ixsanix.game.sdk.download.DownloadRequest;
import com.ixsanix.game.sdk.event.IxsanixEventBase;
import com.ixsanix.game.sdk.event.IxsanixEventSplash;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.game.sdk.util.Log;
import com.ixsanix.lib.auth.entity.UserInfo;

import java.io.File;
import java.util.HashMap;

/**
 * IxsanixSplashActivity
 * SDK利用者のSplashActivityを継承してください
 */
public class IxsanixSplashActivity extends IxsanixAuthActivity {

    /**
     * Set only when the network check passes in onCreate; it stays null when the network dialog is
     * shown instead.
     */
    private IxsanixEventBase mSplash = null;

    /**
     * Set by the init thread after initializeEndpoints returns. It stops initialization from
     * running twice and gates user initialization in onAuthSuccess.
     */
    private boolean isInitializedEndpoints = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a connection nothing is initialized, and the network dialog is the only way
        // forward.
        if (IxsanixUtil.checkNetworkConnect(getApplicationContext())) {
            setContentView(R.layout.activity_logo);
            getSupportActionBar().hide();
            mSplash = IxsanixEventSplash.getInstance();

            SdkInitializeJob job = new SdkInitializeJob();
            job.start(null, new JobCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // Both callbacks run on the init thread, so UI work is posted with
                    // runOnUiThread; showMaintenanceDialog posts its own work.
                    if (IxsanixSdkCore.getSettings().isMaintenance()) {
                        showMaintenanceDialog();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If firstStartCheck returns false, flow stops here: the splash
                                // stays open and no login is started.
                                if (firstStartCheck()) {
                                    runAutoLogin();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The init error text is prefixed with a resource message and the original
                    // exception is kept as the cause. The splash then finishes without opening the
                    // main activity.
                    mSplash.onError(new RuntimeException(getString(R.string.error_msg_endpoint_initialize) + e.getMessage(), e));
                    complete(false);
                }
            });

            mSplash.onCreate();

            // UserAgent拡張
            System.setProperty("http.agent", System.getProperty("http.agent") + " Ixsanix Android SDK");
        } else {
            showNetworkDialog();
        }
    }

    /**
     * エンドポイント初期化後の追加チェック
     *
     * @return boolean 継続するかどうか
     */
    protected boolean firstStartCheck() {
        // The default lets auto-login go ahead. Overrides run on the UI thread after endpoints are
        // initialized and before auto-login.
        return true;
    }

    /**
     * 認証成功後の追加チェック
     */
    protected void firstLoginCheck() {
    }

    /**
     * With startMainActivity false this only finishes the splash. Otherwise the host's main
     * activity is resolved by its fully qualified name from SDK settings.
     */
    private void complete(boolean startMainActivity) {
        // メイン画面に遷移
        if (startMainActivity) {
            String strApplicationClassName = IxsanixSdk.getSettings().getMainClassName();
            Class<?> mainActivityClass = null;
            try {
                mainActivityClass = Class.forName(strApplicationClassName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent intentMainActivity = new Intent(this, mainActivityClass);
            startActivity(intentMainActivity);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Without network onCreate shows only the network dialog and never sets mSplash.
        if (mSplash != null) mSplash.onDestroy();
        // Every teardown calls clearTask on the shared DownloadClient, including after a
        // successful update download, where complete(false) finishes the screen.
        DownloadClient.getInstance().clearTask();

        super.onDestroy();
    }

    @Override
    protected int getThemeColor() {
        return THEME_BLACK;
    }

    /**
     * Manual and automatic auth results share the same success and failure handlers.
     */
    @Override
    public void onIxsanixAuthSuccess(String sessionId) {
        onAuthSuccess(sessionId);
    }

    @Override
    public void onIxsanixAuthFailed(String errorMessage) {
        onAuthFailed(errorMessage);
    }

    @Override
    public void onIxsanixAutoAuthSuccess(String sessionId) {
        onAuthSuccess(sessionId);
    }

    @Override
    public void onIxsanixAutoAuthFailed(String errorMessage) {
        onAuthFailed(errorMessage);
    }

    public void onAuthSuccess(String sessionId) {
        setResult(RESULT_OK);
        Log.d("SessionId received");

        // set sessionId
        IxsanixSdkCore.getSettings().setSessionId(sessionId);

        // The user is initialized and the splash event completed only when endpoints are ready;
        // otherwise the session is stored but those steps are skipped.
        if (isInitializedEndpoints) {
            IxsanixSdkCore.initializeUser(new UserInfo(getApplicationContext()));
            mSplash.onComplete(new HashMap<String, Object>());
        }
        firstLoginCheck();
        // An available update goes to the dialog, whose buttons decide whether complete opens the
        // main activity; otherwise the main activity opens at once.
        if(IxsanixUtil.isShowUpdateDialog(getApplicationContext())) {
            showUpdateDialog();
        } else {
            complete(true);
        }
    }

    public void onAuthFailed(String errorMessage) {
        setResult(RESULT_CANCELED);

        // The message format takes the inherited auth status and then the error text.
        mSplash.onError(new Exception(String.format(getString(R.string.error_msg_auth_failed), getAuthStatus(), errorMessage)));
        complete(false);
    }

    private interface Job<T, R> {
        void start(T input, JobCallback<R> callback);
    }

    private interface JobCallback<T> {
        void onSuccess(T result);

        void onError(Exception e);
    }

    private class SdkInitializeJob implements Job<Object, Boolean> {
        @Override
        public void start(Object input, JobCallback<Boolean> callback) {
            // A second start after success does nothing and never calls the callback.
            if (!isInitializedEndpoints) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Runs off the UI thread. An exception skips setting the flag and goes
                            // to onError instead.
                            IxsanixSdkCore.initializeEndpoints(getApplicationContext());

                            isInitializedEndpoints = true;

                            if (callback != null) {
                                callback.onSuccess(false);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                }.start();
            }
        }
    }

    private void showMaintenanceDialog() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(IxsanixSplashActivity.this);
                builder.setTitle(getResources().getString(R.string.maintenance_title));

                // A server-supplied maintenance message is used first; an empty one falls back to
                // the bundled text.
                String message = IxsanixSdkCore.getMaintenanceConfig().getMessage();
                if (!message.isEmpty()) {
                    builder.setMessage(message);
                } else {
                    builder.setMessage(getResources().getString(R.string.maintenance_message));
                }

                // The dialog can't be cancelled, so OK, which finishes the splash, is the only way
                // out.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                builder.show();
            }
        });
    }

    private void showNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.server_network_dialog_title));
        builder.setMessage(getResources().getString(R.string.server_network_dialog_message));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // OK sends the task to the background and then kills this process, so the app
                // exits instead of staying on an empty splash.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.show();
    }

    private void showUpdateDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(IxsanixSplashActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.update_dialog_layout, findViewById(R.id.update_dialog_root));

            int cancelLabel;
            // A forced update labels the negative button as finish and leaves the checkbox at its
            // layout visibility. An optional update shows the checkbox, checked when the user
            // earlier opted out of the next prompt.
            if (IxsanixSdkCore.getVersionConfig().isForceUpdate()) {
                cancelLabel = R.string.update_finish;
            } else {
                cancelLabel = R.string.update_later;
                layout.findViewById(R.id.update_dialog_checkbox).setVisibility(View.VISIBLE);
                ((CheckBox) layout.findViewById(R.id.update_dialog_checkbox)).setChecked(!IxsanixUtil.isShowNextUpdateDialog(getApplicationContext()));
            }

            ((TextView) layout.findViewById(R.id.update_dialog_description)).setText(IxsanixSdkCore.getVersionConfig().getDescription());

            builder.setView(layout);
            builder.setTitle(R.string.update_title);
            builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // A checked box means skip next time, so the stored show-next flag is its
                    // inverse. A forced update then finishes without the main activity; an
                    // optional one continues to it.
                    boolean checkedState = ((CheckBox) layout.findViewById(R.id.update_dialog_checkbox)).isChecked();

                    IxsanixUtil.setShowNextUpdateDialog(getApplicationContext(), !checkedState);
                    complete(!IxsanixSdkCore.getVersionConfig().isForceUpdate());
                }
            });
            builder.setPositiveButton(R.string.update_run, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    DownloadRequest request = new DownloadRequest();
                    request.setUrl(IxsanixSdkCore.getVersionConfig().getUpdateUrl());
                    request.setListener(new DownloadRequest.DownloadRequestListener() {
                        @Override
                        public void onSuccess(DownloadRequest request) {
                            Log.d("#### DownloadRequest Success");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The downloaded file is handed, as a file Uri with the APK MIME type,
                            // to whatever app handles it. The splash then finishes without opening
                            // the main activity.
                            intent.setDataAndType(Uri.fromFile(new File(request.getFilePath())), "application/vnd.android.package-archive");
                            startActivity(intent);
                            complete(false);
                        }

                        @Override
                        public void onCancel(DownloadRequest request) {
                            Log.d("#### DownloadRequest cancel");
                            // A cancelled download turns the prompt back on for the next launch
                            // and continues like the later button, unless the update is forced.
                            IxsanixUtil.setShowNextUpdateDialog(getApplicationContext(), true);
                            complete(!IxsanixSdkCore.getVersionConfig().isForceUpdate());
                        }

                        @Override
                        public void onFailed(DownloadRequest request) {
                            Log.d("#### DownloadRequest failed");
                            // A failed download ends the splash without the main activity, whether
                            // or not the update is forced.
                            complete(false);
                        }
                    });

                    DownloadClient.getInstance().startDownload(IxsanixSplashActivity.this, request);
                }
            });
            builder.setCancelable(false).show();
            }
        });
    }
}
