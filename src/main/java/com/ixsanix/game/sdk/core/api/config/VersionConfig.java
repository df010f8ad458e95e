/*
 * Holds version information that Gson maps from JSON: a version code, a description of the update,
 * a force-update flag and the URL to fetch the update from. Only the flag is interpreted here; the
 * other values are returned as read.
 */
package com.ixsanix.game.sdk.core.api.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * サービスのバージョンに関わるの設定情報を保持する
 */
public class VersionConfig implements Serializable {

    private static final long serialVersionUID = -3513413248204924617L;

    private static final int FORCE_UPDATE_FLAG_FALSE = 0; // 強制アップデートを行わない場合はこちら

    private static final int FORCE_UPDATE_FLAG_TRUE = 1; // 強制アップデートを行う場合はこちら

    /**
     * バージョン番号
     */
    @SerializedName("code")
    private int mCode;

    /**
     * 更新内容の記述
     */
    @SerializedName("description")
    private String mDescription;

    /**
     * 強制アップデートを行うか
     */
    @SerializedName("is_force_update")
    private int isForceUpdateFlag;

    /**
     * APKアップデートを行うURL
     */
    @SerializedName("update_url")
    private String mUpdateUrl;

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean isForceUpdate() {
        // Only the value 1 forces an update; 0, and any other value such as 2, do not.
        return isForceUpdateFlag == FORCE_UPDATE_FLAG_TRUE;
    }

    public String getUpdateUrl() {
        return mUpdateUrl;
    }
}
