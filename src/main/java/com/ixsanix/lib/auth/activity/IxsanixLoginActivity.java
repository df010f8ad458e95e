/*
 * Signs a user in and reports the outcome to the app that launched this activity. onCreate reads
 * the environment, app ID and consumer credentials from the launching intent and labels
 * non-production environments. It then opens the browser login page at once, passing the package
 * name as the return scheme. The result comes back through onNewIntent as an encrypted string,
 * which is decrypted, parsed into a LoginEntity and saved through SaveLoginInfo and UserInfo
 * before the activity finishes. A form path (checkInputAndLogin, login, LoginConnection) stores
 * the same data from its listeners. When isUseOnResult is set, each outcome sets RESULT_OK with
 * the login ID or RESULT_CANCELED with an error message.
 */
package com.ixsanix.lib.auth.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixsanix.game.R;
import com.ixsanix.lib.auth.connection.LoginConnection;
import com.ixsanix.lib.auth.entity.LoginEntity;
import com.ixsanix.lib.auth.entity.SaveLoginInfo;
import com.ixsanix.lib.auth.entity.UserInfo;
import com.ixsanix.lib.common.IxsanixCommonUtil;
import com.ixsanix.lib.common.IxsanixDefine;
import com.ixsanix.lib.common.IxsanixManagedActivity;
import com.ixsanix.lib.common.Log;
import com.ixsanix.lib.connection.IxsanixApiError;
import com.ixsanix.lib.connection.IxsanixListener;
import com.ixsanix.lib.util.EncryptorUtil;
import com.ixsanix.lib.util.LibUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class IxsanixLoginActivity extends IxsanixManagedActivity implements View.OnClickListener {

    /**
     * Fixed ID under which the reset-password dialog is handed to the base class, so each new
     * error dialog is registered under the same slot.
     */
    private static final int RESET_PASSWORD_DIALOG_ID = 0;
    private String mAppId;
    private String mConsumerKey;
    private String mConsumerSecret;
    private String mEnvironment;
    /**
     * Captured when the form request is sent, so the success listener can return the ID that was
     * actually submitted.
     */
    private String mLoginId;
    private EditText mLoginText;
    private EditText mPasswordText;
    private ProgressDialog mProgressDialog;
    private boolean isR18;
    /**
     * When true, every outcome (success, API error, network error, back key) sets an activity
     * result for the caller.
     */
    private boolean isUseOnResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        Intent i = getIntent();
        // isR18 and mEnvironment together pick the web domain through LibUtil.getDomain for every
        // URL this activity opens.
        isR18 = i.getBooleanExtra(IxsanixDefine.EXTRA_KEY_LOGIN_R18, false);
        isUseOnResult = i.getBooleanExtra(IxsanixDefine.EXTRA_KEY_LOGIN_REFERER_USER_RESULT, false);
        mEnvironment = i.getStringExtra(IxsanixDefine.EXTRA_KEY_ENVIRONMENT);
        mAppId = i.getStringExtra(IxsanixDefine.EXTRA_KEY_APP_ID);
        mConsumerKey = i.getStringExtra(IxsanixDefine.EXTRA_KEY_CONSUMER_KEY);
        mConsumerSecret = i.getStringExtra(IxsanixDefine.EXTRA_KEY_CONSUMER_SECRET);
        // The label is the destination prefix plus the environment name. For any other value the
        // view is hidden, although setText below still runs on it.
        StringBuilder env = new StringBuilder();
        env.append(this.getString(R.string.txt_api_destination));
        switch (mEnvironment) {
            case "develop":
                env.append(this.getString(R.string.txt_environment_develop));
                break;
            case "sbox-develop":
                env.append(this.getString(R.string.txt_environment_sbox_develop));
                break;
            case "staging":
                env.append(this.getString(R.string.txt_environment_staging));
                break;
            case "sbox-staging":
                env.append(this.getString(R.string.txt_environment_sbox_staging));
                break;
            default:
                findViewById(R.id.environment).setVisibility(View.GONE);
                break;
        }
        ((TextView) findViewById(R.id.environment)).setText(env.toString());
        // The browser login starts immediately. The loading dialog it shows stays up until
        // onNewIntent dismisses it.
        goToLoginMemberScreen();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a result-expecting caller records RESULT_CANCELED with CANCELD_LOGIN. The key
        // still goes to super, so normal back handling proceeds.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isUseOnResult){
            Intent intent = new Intent();
            intent.putExtra(IxsanixDefine.EXTRA_KEY_ERROR_MSG, IxsanixDefine.CANCELD_LOGIN);
            setResult(RESULT_CANCELED, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        findViewById(R.id.loginButton).setOnClickListener(this);
        findViewById(R.id.forgotPassButton).setOnClickListener(this);
        findViewById(R.id.addMemberButton).setOnClickListener(this);
        Drawable errIcon = getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        // SRC_ATOP keeps the alert icon's shape and paints it in the error colour.
        errIcon.setColorFilter(getResources().getColor(R.color.error_text_color), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.errorIcon)).setImageDrawable(errIcon);
        mLoginText = findViewById(R.id.loginId);
        mPasswordText = findViewById(R.id.loginPassword);
        // The error area stays hidden until validation or an API error fills it.
        hideErrorMessage();
    }

    private void showErrorMessage(IxsanixApiError error) {
        findViewById(R.id.errorLayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.errorMessage)).setText(getResources().getString(error.getErrorMessageId()));
    }

    private void showResetPasswordDialog(IxsanixApiError error) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.msg_error_dialog_title));
        alertDialog.setMessage(getResources().getString(error.getErrorMessageId()));
        // Not cancelable, so the only way out is OK, which always opens the password-reset page.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToPasswordForgotScreen();
            }
        });
        setCreatedDialog(RESET_PASSWORD_DIALOG_ID, alertDialog.create());
        showManagedDialog(RESET_PASSWORD_DIALOG_ID);
    }

    private void hideErrorMessage() {
        findViewById(R.id.errorLayout).setVisibility(View.GONE);
    }

    private void checkInputAndLogin() {
        // Only an exact empty string blocks the request. A field holding spaces passes and is
        // sent.
        if ("".equals(mLoginText.getText().toString()) || "".equals(mPasswordText.getText().toString())) {
            IxsanixApiError error = new IxsanixApiError(IxsanixApiError.ERROR_EMPTY);
            showErrorMessage(error);
        } else {
            showLoading();
            try {
                login();
            } catch (Exception e) {
                dismissLoading();
                e.printStackTrace();
            }
        }
    }

    private void login() throws Exception {
        mLoginId = mLoginText.getText().toString();
        String password = mPasswordText.getText().toString();
        // Exactly two entries go in. LoginConnection uses this count to choose the email/password
        // rules.
        Map<String, String> apiParams = new LinkedHashMap<String, String>();
        apiParams.put(LoginConnection.API_KEY_EMAIL, mLoginId);
        apiParams.put(LoginConnection.API_KEY_PASS, password);
        IxsanixListener<LoginEntity> listener = new IxsanixListener<LoginEntity>() {
            @Override
            public void onResponse(LoginEntity response) {
                // Success order: save the typed ID, store user info, set the result, toast,
                // dismiss loading, then finish.
                saveLoginId();
                doAuthInit(response);
                if (isUseOnResult) {
                    Intent intent = new Intent();
                    intent.putExtra(IxsanixDefine.EXTRA_KEY_INPUT_LOGINID, mLoginId);
                    setResult(RESULT_OK, intent);
                }
                Toast.makeText(getApplicationContext(), getString(R.string.msg_login_success), Toast.LENGTH_LONG).show();
                dismissLoading();
                finish();
            }

            @Override
            public void onErrorResponse(IxsanixApiError e) {
                // ERROR_102 is shown as a blocking dialog leading to password reset, not as an
                // inline message.
                if (e.getErrorCode() == IxsanixApiError.ERROR_102) {
                    showResetPasswordDialog(e);
                } else {
                    showErrorMessage(e);
                }
                if (isUseOnResult) {
                    Intent intent = new Intent();
                    intent.putExtra(IxsanixDefine.EXTRA_KEY_ERROR_MSG, e.getErrorMessage());
                    setResult(RESULT_CANCELED, intent);
                }
                dismissLoading();
            }
        };
        // Transport-level failures set the result and clear loading only. Nothing is shown on
        // screen.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (isUseOnResult) {
                    Intent intent = new Intent();
                    intent.putExtra(IxsanixDefine.EXTRA_KEY_ERROR_MSG, e.getMessage());
                    setResult(RESULT_CANCELED, intent);
                }
                dismissLoading();
            }
        };
        LoginConnection<LoginEntity> conn = new LoginConnection<LoginEntity>(this, apiParams, LoginEntity.class,
                listener, errorListener);
        conn.setEnvironment(mEnvironment);
        conn.setConsumer(mConsumerKey, mConsumerSecret);
        // A false return is logged as a parameter check error. No request is sent, so loading must
        // be dismissed here.
        if (!conn.connection()) {
            Log.d("## parameter check error");
            dismissLoading();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click clears the previous error first.
        hideErrorMessage();
        if (v.getId() == R.id.loginButton) {
            checkInputAndLogin();
        } else if (v.getId() == R.id.forgotPassButton) {
            goToPasswordForgotScreen();
        } else if (v.getId() == R.id.addMemberButton) {
            goToRegisterMemberScreen();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see this returned intent, not the launching one.
        setIntent(intent);

        // 戻されたIntent内の encrypt された login response text を取り出して decrypt する。
        String encryptedStrResult = intent.getStringExtra(IxsanixDefine.EXTRA_KEY_LOGIN_RESULT);
        // The key is the first 16 characters of the consumer secret, so the secret must be at
        // least 16 characters long.
        String consumerSecretKey = mConsumerSecret.substring(0, 16);
        String decryptedStrResult = EncryptorUtil.decrypt(encryptedStrResult, consumerSecretKey);

        // DecryptのLoginResultを Deserilize する
        LoginEntity loginResult = new Gson().fromJson(decryptedStrResult, LoginEntity.class);
        // parseResult runs here before getLoginId is read, and doAuthInit calls it again before
        // saving.
        loginResult.parseResult();
        // ログイン情報を保存
        SaveLoginInfo saveLoginInfo = new SaveLoginInfo(getApplicationContext());
        // An empty login ID stores null, clearing any previously saved ID.
        if (!IxsanixCommonUtil.isEmpty(loginResult.getLoginId())) {
            saveLoginInfo.setSaveLoginId(loginResult.getLoginId());
        } else {
            saveLoginInfo.setSaveLoginId(null);
        }
        // ライブラリの　UserInfoクラスに値を保存
        doAuthInit(loginResult);
        if (isUseOnResult) {
            Intent i = new Intent();
            i.putExtra(IxsanixDefine.EXTRA_KEY_INPUT_LOGINID, loginResult.getLoginId());
            setResult(RESULT_OK, i);
        }
        Toast.makeText(getApplicationContext(), getString(R.string.msg_login_success), Toast.LENGTH_LONG).show();
        dismissLoading();
        finish();
    }

    private void doAuthInit(LoginEntity param) {
        // The entity is parsed before UserInfo persists it, so callers may pass a freshly
        // deserialized object.
        param.parseResult();
        UserInfo userInfo = new UserInfo(getApplicationContext());
        userInfo.saveUserInfo(param);
    }

    private void goToPasswordForgotScreen() {
        // All web URLs share this pattern: https, the domain chosen by environment and isR18, then
        // a fixed path.
        String url = String.format("https://%1$s/password/reset/", LibUtil.getDomain(mEnvironment, isR18));
        forwardUrl(url);
    }

    private void goToRegisterMemberScreen() {
        String url = String.format("https://%1$s/signup/", LibUtil.getDomain(mEnvironment, isR18));
        forwardUrl(url);
    }

    /**
     * Takes a View so it can be wired as a layout onClick handler.
     */
    public void goToChangePasswordScreen(View view) {
        String url = String.format("https://%1$s/members/profile/password/reset/",
                LibUtil.getDomain(mEnvironment, isR18));
        forwardUrl(url);
    }

    private void forwardUrl(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW; this activity stays open underneath.
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void goToLoginMemberScreen() {
        showLoading();
        // The values are concatenated without URL encoding. For example, package com.example.app
        // and app ID 42 give login/?scheme=com.example.app&appId=42 on the chosen domain.
        String params = "?" + "scheme" + "=" + getPackageName()
                + "&" + "appId" + "=" + mAppId;
        String url = String.format("https://%1$s/login/", LibUtil.getDomain(mEnvironment, isR18)) + params;
        forwardUrl(url);
    }

    private void saveLoginId() {
        // Reads the field directly rather than mLoginId; both hold the same text only if it was
        // not edited after sending.
        EditText loginId = findViewById(R.id.loginId);
        SaveLoginInfo saveLoginInfo = new SaveLoginInfo(getApplicationContext());
        if (!IxsanixCommonUtil.isEmpty(loginId.getText().toString())) {
            saveLoginInfo.setSaveLoginId(loginId.getText().toString());
        } else {
            saveLoginInfo.setSaveLoginId(null);
        }
    }

    protected void showLoading() {
        // Created once and reused. Touches outside it do not cancel it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.dialog_msg_loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    protected void dismissLoading() {
        // Does nothing if the dialog was never created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void showHomeAsUp() {
        super.showHomeAsUp();
        // Replaces the up arrow with the clear-all icon, tinted in the title text colour.
        Drawable body = ResourcesCompat.getDrawable(getResources(), android.R.drawable.ic_notification_clear_all, null);
        body.setColorFilter(getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(body);
    }

}
