/*
 * Holds the values from a login API response. parseResult copies six string entries from the
 * result inherited from IxsanixApiEntity into fields, and the getters expose them.
 * UserInfo.saveUserInfo and saveAutoLoginInfo later read those getters to persist the values.
 */
package com.ixsanix.lib.auth.entity;

import com.ixsanix.lib.connection.IxsanixApiEntity;

public class LoginEntity extends IxsanixApiEntity
{

    /**
     * Keys looked up in the response result; each must map to a String value, since parseResult
     * casts every entry.
     */
    private static final String RESULT_KEY_SESSION_ID = "session_id";
    private static final String RESULT_KEY_AUTOLOGIN_TOKEN = "autologin_token";
    private static final String RESULT_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String RESULT_KEY_OAUTH_TOKEN_SECRET = "oauth_token_secret";
    private static final String RESULT_KEY_USER_ID = "user_id";
    private static final String RESULT_KEY_LOGIN_ID = "login_id";

    private String mSessionId;
    private String mAutologinToken;
    private String mOauthToken;
    private String mOauthTokenSecret;
    private String mUserId;
    private String mLoginId;

    /**
     * コンストラクタ
     */
    public LoginEntity() {
    }

    @Override
    public void parseResult() {
        // When there is no result nothing is assigned, so every getter keeps returning null, the
        // field default.
        if (getResult() != null) {
            // A non-String value under any key makes the cast throw ClassCastException, and the
            // copy stops at that key.
            this.mSessionId = (String) getResult().get(RESULT_KEY_SESSION_ID);
            this.mAutologinToken = (String) getResult().get(RESULT_KEY_AUTOLOGIN_TOKEN);
            this.mOauthToken = (String) getResult().get(RESULT_KEY_OAUTH_TOKEN);
            this.mOauthTokenSecret = (String) getResult().get(RESULT_KEY_OAUTH_TOKEN_SECRET);
            this.mUserId = (String) getResult().get(RESULT_KEY_USER_ID);
            this.mLoginId = (String) getResult().get(RESULT_KEY_LOGIN_ID);
        }
    }

    /**
     * セッションIDを取得する
     *
     * @return セッションID
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * 自動ログイントークンを取得する
     *
     * @return 自動ログイントークン
     */
    public String getAutoLoginToken() {
        return mAutologinToken;
    }


    /**
     * OAuthトークンを取得する
     *
     * @return OAuthトークン
     */
    public String getOauthToken() {
        return mOauthToken;
    }

    /**
     * OAuthトークンのシークレットを取得する
     *
     * @return OAuthトークンのシークレット
     */
    public String getOauthTokenSecret() {
        return mOauthTokenSecret;
    }

    /**
     * OAuthトークンのシークレットをセットする
     *
     * @param secret OAuthトークンのシークレット
     */
    public void setOauthTokenSecret(String secret) {
        // Overwrites the secret taken from the response, so a later UserInfo.saveUserInfo persists
        // this value instead.
        mOauthTokenSecret = secret;
    }

    /**
     * ユーザーIDを取得する
     *
     * @return ユーザーID
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * ログインIDを取得する
     *
     * @return ログインID
     */
    public String getLoginId() {
        return mLoginId;
    }
}
