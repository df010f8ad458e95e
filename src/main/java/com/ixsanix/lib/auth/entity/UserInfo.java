/*
 * Persists login state in a private SharedPreferences file: UserInfo copies fields from a
 * LoginEntity into its inner UserInfoEntity, which passes each value through EncryptorUtil on
 * write and on read. Nothing is cached in memory; every getter reopens the preferences and
 * decrypts the stored string, so values survive process restarts and all UserInfo instances on the
 * same Context see the same data. The device UUID is kept in the same file but stored as plain
 * text, and clearing is split between clearUserInfo and clearAutoLoginToken.
 */
package com.ixsanix.lib.auth.entity;

import static com.ixsanix.lib.common.IxsanixDefine.EMPTY_STR;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsanix.lib.util.EncryptorUtil;

import java.util.UUID;

/**
 * ユーザ情報を管理するクラス
 */
public class UserInfo
{
    private UserInfoEntity mUserInfoEntity;

    /**
     * UserInfoEntity is a non-static inner class and reaches this context through the enclosing
     * instance, so it can only be created from a UserInfo.
     */
    private Context mContext;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public UserInfo(Context context) {
        mContext = context;
        mUserInfoEntity = new UserInfoEntity();
    }

    /**
     * ログイン成功時に必要な情報を保存する
     *
     * @param loginInfo 保存するユーザ情報が格納されているエンティティ
     */
    public void saveUserInfo(LoginEntity loginInfo) {
        // Each setter does its own apply, so these five values are written as five separate edits
        // rather than one combined edit.
        mUserInfoEntity.setSessionId(loginInfo.getSessionId());
        mUserInfoEntity.setAutoLoingToken(loginInfo.getAutoLoginToken());
        mUserInfoEntity.setOauthToken(loginInfo.getOauthToken());
        mUserInfoEntity.setOauthTokenSecret(loginInfo.getOauthTokenSecret());
        mUserInfoEntity.setUserId(loginInfo.getUserId());
    }

    /**
     * ログインした時の自動ログインに必要な情報を保存する
     *
     * @param loginInfo 保存するユーザ情報が格納されているエンティティ
     */
    public void saveAutoLoginInfo(LoginEntity loginInfo) {
        // Updates only the session ID and auto-login token; the OAuth pair and user ID saved
        // earlier stay as they were.
        mUserInfoEntity.setSessionId(loginInfo.getSessionId());
        mUserInfoEntity.setAutoLoingToken(loginInfo.getAutoLoginToken());
    }

    /**
     * 保存したユーザが格納されているエンティティを取得する
     *
     * @return ユーザ情報が格納されているエンティティ
     */
    public UserInfoEntity getUserInfoEntity() {
        return mUserInfoEntity;
    }

    public String getSessionId() {
        return mUserInfoEntity.getSessionId();
    }

    public String getOauthToken() {
        return mUserInfoEntity.getOauthToken();
    }

    public String getOauthTokenSecret() {
        return mUserInfoEntity.getOauthTokenSecret();
    }

    public String getAutoLoginToken() {
        return mUserInfoEntity.getAutoLoginToken();
    }

    public String getUserId() {
        return mUserInfoEntity.getUserid();
    }

    public String generateUuid() {
        return mUserInfoEntity.generateUuid();
    }

    public void clearUserInfo() {
        mUserInfoEntity.clearUserInfo();
    }

    public void clearAutoLoginToken() {
        mUserInfoEntity.clearAutoLoginToken();
    }

    /**
     * ログイン情報(エンティティ)クラス
     */
    public class UserInfoEntity
    {
        /**
         * All keys live in this one private preference file; the clear methods remove keys from it
         * one by one rather than wiping the file.
         */
        private static final String PREF_NAME = "IxsanixUserInfo";
        private static final String PREF_KEY_SESSIONID = "pref_sessionId";
        private static final String PREF_KEY_AUTO_LOGIN_TOKEN = "pref_autoLoginToken";
        private static final String PREF_KEY_OAUTH_TOKEN = "pref_oauthToken";
        private static final String PREF_KEY_OAUTH_TOKEN_SECRET = "pref_oauthTokenSecret";
        private static final String PREF_KEY_USERID = "pref_userId";
        private static final String PREF_KEY_UUID = "pref_deviceUUID";

        public String getSessionId() {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // A key that was never written or has been removed yields EMPTY_STR, and that is what
            // is handed to EncryptorUtil for decryption.
            String encryptedString = pref.getString(PREF_KEY_SESSIONID, EMPTY_STR);
            return EncryptorUtil.getDecryptedString(mContext, encryptedString);
        }

        public void setSessionId(String sessionId) {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so a following getter in the same process already sees the new value.
            pref.edit().putString(PREF_KEY_SESSIONID, EncryptorUtil.getEncryptString(mContext, sessionId)).apply();
        }

        public String getAutoLoginToken() {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String encryptedString = pref.getString(PREF_KEY_AUTO_LOGIN_TOKEN, EMPTY_STR);
            return EncryptorUtil.getDecryptedString(mContext, encryptedString);
        }

        public void setAutoLoingToken(String autoLoginToken) {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().putString(PREF_KEY_AUTO_LOGIN_TOKEN, EncryptorUtil.getEncryptString(mContext, autoLoginToken)).apply();
        }

        public String getOauthToken() {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String encryptedString = pref.getString(PREF_KEY_OAUTH_TOKEN, EMPTY_STR);
            return EncryptorUtil.getDecryptedString(mContext, encryptedString);
        }

        public void setOauthToken(String oauthToken) {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().putString(PREF_KEY_OAUTH_TOKEN, EncryptorUtil.getEncryptString(mContext, oauthToken)).apply();
        }

        public String getOauthTokenSecret() {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String encryptedString = pref.getString(PREF_KEY_OAUTH_TOKEN_SECRET, EMPTY_STR);
            return EncryptorUtil.getDecryptedString(mContext, encryptedString);
        }

        public void setOauthTokenSecret(String oauthTokenSecret) {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().putString(PREF_KEY_OAUTH_TOKEN_SECRET, EncryptorUtil.getEncryptString(mContext, oauthTokenSecret)).apply();
        }

        public String getUserid() {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String encryptedString = pref.getString(PREF_KEY_USERID, EMPTY_STR);
            return EncryptorUtil.getDecryptedString(mContext, encryptedString);
        }

        public void setUserId(String userId) {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().putString(PREF_KEY_USERID, EncryptorUtil.getEncryptString(mContext, userId)).apply();
        }

        public String generateUuid() {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // Unlike the other entries, the UUID is read and written without EncryptorUtil.
            String uuid = pref.getString(PREF_KEY_UUID, EMPTY_STR);

            // A new UUID is generated only on the first call or after clearUserInfo removed it; a
            // second call reads the stored string and skips randomUUID, returning the same value.
            if (uuid.equals(EMPTY_STR)) {
                uuid = UUID.randomUUID().toString();
                pref.edit().putString(PREF_KEY_UUID, uuid).apply();
            }

            return uuid;
        }

        /**
         * ユーザ情報を全て削除する
         */
        public void clearUserInfo() {
            // Removes the session ID, OAuth token and secret, user ID and device UUID, each in its
            // own edit, but leaves the auto-login token; after this generateUuid creates a fresh
            // UUID.
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().remove(PREF_KEY_SESSIONID).apply();
            pref.edit().remove(PREF_KEY_OAUTH_TOKEN).apply();
            pref.edit().remove(PREF_KEY_OAUTH_TOKEN_SECRET).apply();
            pref.edit().remove(PREF_KEY_USERID).apply();
            pref.edit().remove(PREF_KEY_UUID).apply();
        }

        /**
         * 自動ログインに関する情報を削除する
         */
        public void clearAutoLoginToken() {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // Removes only the auto-login token, leaving the rest of the stored login state in
            // place.
            pref.edit().remove(PREF_KEY_AUTO_LOGIN_TOKEN).apply();
        }
    }
}
