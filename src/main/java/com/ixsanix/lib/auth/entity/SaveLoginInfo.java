/*
 * Keeps two strings in a private SharedPreferences file: an id and a remembered login id. Each
 * call reopens the preferences through the Context held since construction. Writes use apply, so a
 * value is visible to reads at once and reaches disk later.
 */
package com.ixsanix.lib.auth.entity;

import static com.ixsanix.lib.common.IxsanixDefine.EMPTY_STR;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ログイン画面が保存する情報を管理するクラス
 * (端末ID: EncryptorUtil のキーの元, 最後にログインしたログインID)
 */
public class SaveLoginInfo
{
    private static final String PREF_NAME = "IxsanixSaveLoginInfo";
    private static final String PREF_KEY_ID = "pref_id";
    private static final String PREF_KEY_SAVE_LOGIN_ID = "pref_saveLoginId";

    private Context mContext;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public SaveLoginInfo(Context context) {
        mContext = context;
    }

    public String getId() {
        // Returns EMPTY_STR until setId has stored a value.
        return getPreferences().getString(PREF_KEY_ID, EMPTY_STR);
    }

    public void setId(String id) {
        getPreferences().edit().putString(PREF_KEY_ID, id).apply();
    }

    /**
     * null を渡すと保存済みのログインIDを削除する
     */
    public void setSaveLoginId(String loginId) {
        getPreferences().edit().putString(PREF_KEY_SAVE_LOGIN_ID, loginId).apply();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
