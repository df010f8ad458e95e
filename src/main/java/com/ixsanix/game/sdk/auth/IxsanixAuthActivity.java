/*
 * Abstract activity that signs a user in: runAutoLogin shows a non-cancellable spinner, then
 * either posts the stored auto-login token to the login API or opens the login activity for a
 * result. Outcomes reach the subclass through four abstract callbacks, split between interactive
 * and automatic login. They are also recorded in mStatus, which getAuthStatus returns.
 */
package com.ixsanix.game.sdk.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.game.sdk.util.Log;
import com.ixsanix.lib.auth.connection.LoginConnection;
import com.ixsanix.lib.auth.entity.LoginEntity;
import com.ixsanix.lib.auth.entity.UserInfo;
import com.ixsanix.lib.common.IxsanixDefine;
import com.ixsanix.lib.connection.IxsanixApiError;
import com.ixsanix.lib.connection.IxsanixListener;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class IxsanixAuthActivity extends AppCompatActivity {
    public static final int THEME_WHITE = 0;
    public static final int THEME_BLACK = 1;

    /**
     * Values stored in mStatus. START is 0, the field's default, so getAuthStatus reports START
     * before any login has run.
     */
    public static final int AUTH_STATUS_START = 0;
    public static final int AUTH_STATUS_SUCCESS = 1;
    public static final int AUTH_STATUS_FAILED = 10;

    private int mStatus;
    /**
     * Created only by runAutoLogin, so it is null before that; each result handler checks for null
     * before dismissing.
     */
    private ProgressDialog mProgress;

    protected abstract int getThemeColor();
    public abstract void onIxsanixAuthSuccess(String sessionId);
    /**
     * Called after the auto-login API succeeds, with the session id read from UserInfo once the
     * result has been saved.
     */
    public abstract void onIxsanixAutoAuthSuccess(String sessionId);
    /**
     * The message may be null when the login activity returned no data or no error extra.
     */
    public abstract void onIxsanixAuthFailed(String message);
    /**
     * Called only for Volley transport errors; the message comes from VolleyError and may be null.
     */
    public abstract void onIxsanixAutoAuthFailed(String message);

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mProgress != null) mProgress.dismiss();

        if (requestCode == IxsanixAuthDefine.REQ_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                mStatus = AUTH_STATUS_SUCCESS;
                // The session id comes from a new UserInfo over the application context, not from
                // the result Intent.
                onIxsanixAuthSuccess((new UserInfo(getApplicationContext())).getSessionId());
            } else {
                String message = null;
                if (data != null) {
                    message = data.getStringExtra(IxsanixDefine.EXTRA_KEY_ERROR_MSG);
                    // A user cancel only closes this activity, with no failure callback. Any other
                    // non-OK result, even one with no data, calls onIxsanixAuthFailed, possibly
                    // with a null message.
                    if(IxsanixDefine.CANCELD_LOGIN.equals(message)) {
                        finish();
                        return ;
                    }
                }
                mStatus = AUTH_STATUS_FAILED;
                onIxsanixAuthFailed(message);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public int getAuthStatus() {
        return mStatus;
    }

    public void runAutoLogin() {
        // Each run starts at AUTH_STATUS_START; the login's outcome sets SUCCESS or FAILED.
        mStatus = AUTH_STATUS_START;

        mProgress = new ProgressDialog(this);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setMessage(getString(R.string.msg_auth_process));
        mProgress.setCancelable(false);
        mProgress.show();

        String autoLoginToken = (new UserInfo(getApplicationContext())).getAutoLoginToken();

        // A non-empty stored token goes to the auto-login API, whose answer closes the spinner. An
        // empty or missing token goes straight to interactive login.
        if (!IxsanixUtil.isEmpty(autoLoginToken)) {
            callAutoLoginApi();
        } else {
            callLogin();
            // startActivityForResult returns at once, so the spinner closes as the login screen
            // opens rather than when it finishes.
            mProgress.dismiss();
        }
    }

    /**
     * Starts the login activity by explicit class name inside this app's package, passing the
     * theme, SDK settings and OAuth consumer key and secret as extras. Its result returns to
     * onActivityResult under REQ_CODE_LOGIN. getConsumer throws IxsanixSdkNotInitializedException
     * if initializeConsumer has not run.
     */
    private void callLogin() {
        Intent intent = new Intent();

        // The class name is LOGIN_PACKAGE + ACTIVITY_LOGIN, that is
        // com.ixsanix.lib.auth.activity.IxsanixLoginActivity, looked up within getPackageName().
        intent.setClassName(getPackageName(), IxsanixAuthDefine.LOGIN_PACKAGE + IxsanixAuthDefine.ACTIVITY_LOGIN);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(IxsanixDefine.EXTRA_KEY_LOGIN_THEME_COLOR, getThemeColor());
        intent.putExtra(IxsanixDefine.EXTRA_KEY_LOGIN_REFERER_USER_RESULT, true);

        intent.putExtra(IxsanixDefine.EXTRA_KEY_LOGIN_R18, IxsanixSdk.getSettings().isAdult());
        intent.putExtra(IxsanixDefine.EXTRA_KEY_APP_ID, IxsanixSdk.getSettings().getAppId());
        intent.putExtra(IxsanixDefine.EXTRA_KEY_ENVIRONMENT, IxsanixSdk.getSettings().getEnvironment());
        intent.putExtra(IxsanixDefine.EXTRA_KEY_CONSUMER_KEY, IxsanixSdkCore.getConsumer().getConsumerKey());
        intent.putExtra(IxsanixDefine.EXTRA_KEY_CONSUMER_SECRET, IxsanixSdkCore.getConsumer().getConsumerSecret());

        intent.putExtra(IxsanixDefine.EXTRA_KEY_SHOW_HOMEASUP, true);

        startActivityForResult(intent, IxsanixAuthDefine.REQ_CODE_LOGIN);
    }

    /**
     * Synchronized on this activity, which serializes building and starting requests but not the
     * callbacks that follow. Unlike runAutoLogin, it does not check the token for emptiness.
     */
    synchronized public void callAutoLoginApi() {

        UserInfo userInfo = new UserInfo(getApplicationContext());

        // An API-level error falls back to interactive login. A Volley transport error is reported
        // through onIxsanixAutoAuthFailed instead.
        IxsanixListener<LoginEntity> listener = new IxsanixListener<LoginEntity>() {
            @Override
            public void onResponse(LoginEntity result) {
                Log.d("AutoLogin Success");
                if (mProgress != null) mProgress.dismiss();
                mStatus = AUTH_STATUS_SUCCESS;

                // The result is parsed and saved into userInfo before its session id is read back
                // for the callback.
                result.parseResult();
                userInfo.saveAutoLoginInfo(result);

                onIxsanixAutoAuthSuccess(userInfo.getSessionId());
            }

            @Override
            public void onErrorResponse(IxsanixApiError error) {
                Log.d("AutoLogin Error");
                if (mProgress != null) mProgress.dismiss();
                // mStatus is left at START here; onActivityResult sets the final status once the
                // login activity returns.
                callLogin();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mProgress != null) mProgress.dismiss();
                mStatus = AUTH_STATUS_FAILED;
                onIxsanixAutoAuthFailed(error.getMessage());
            }
        };

        Map<String, String> params = new LinkedHashMap<>();

        params.put("autologin_token", userInfo.getAutoLoginToken());

        LoginConnection<LoginEntity> connection = new LoginConnection<>(
                getApplicationContext(), params, LoginEntity.class, listener, errorListener);
        connection.setConsumer(IxsanixSdkCore.getConsumer().getConsumerKey(), IxsanixSdkCore.getConsumer().getConsumerSecret());
        connection.setEnvironment(IxsanixSdk.getSettings().getEnvironment());
        connection.connection();
    }
}
