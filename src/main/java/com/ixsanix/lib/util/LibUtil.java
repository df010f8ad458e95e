/*
 * Exposes SDK-wide switches: turning library debug logging on or off, and mapping an environment
 * name to the API base URL or web host held in Constants.
 */
package com.ixsanix.lib.util;

import androidx.annotation.NonNull;

import com.ixsanix.lib.common.Log;

/**
 * Ixsanix SDK が保持するユーティリティークラス
 */
public final class LibUtil {

    /**
     * デバッグログの出力を設定します.
     *
     * @param enabled true はデバッグログを表示する. false はデバッグログを表示しない.
     */
    public static void setLibDebugLog(boolean enabled) {
        // Only forwards the flag to the library logger.
        Log.setDebug(enabled);
    }

    /**
     * 環境に応じた Android API サーバーの URL を取得します.
     *
     * @param environment 環境名
     * @return URL
     */
    @NonNull
    public static String getAndroidApiUrl(@NonNull String environment) {
        // Matching is exact and case sensitive, so an unknown or misspelt name such as "Staging"
        // falls through to the release URL; a null name throws from the switch.
        switch (environment) {
            case "develop":
                return Constants.AndroidApiNet.DEVELOP;
            case "sbox-develop":
                return Constants.AndroidApiNet.SBOX_DEVELOP;
            case "staging":
                return Constants.AndroidApiNet.STAGING;
            case "sbox-staging":
                return Constants.AndroidApiNet.SBOX_STAGING;
            case "sandbox":
                return Constants.AndroidApiNet.SANDBOX;
            default:
                return Constants.AndroidApiNet.RELEASE;
        }
    }

    /**
     * 環境に応じた Ixsanix のドメインを取得します.
     *
     * @param environment 環境名
     * @param isAdult     true はアダルトドメイン. false は一般ドメイン.
     * @return ドメイン名
     */
    @NonNull
    public static String getDomain(@NonNull String environment, boolean isAdult) {
        switch (environment) {
            case "develop":
                return isAdult ? Constants.Domain.Adult.DEVELOP : Constants.Domain.General.DEVELOP;
            case "sbox-develop":
                return isAdult ? Constants.Domain.Adult.SBOX_DEVELOP :
                        Constants.Domain.General.SBOX_DEVELOP;
            case "staging":
                return isAdult ? Constants.Domain.Adult.STAGING : Constants.Domain.General.STAGING;
            case "sbox-staging":
                return isAdult ? Constants.Domain.Adult.SBOX_STAGING :
                        Constants.Domain.General.SBOX_STAGING;
            case "sandbox":
                return isAdult ? Constants.Domain.Adult.SANDBOX : Constants.Domain.General.SANDBOX;
            default:
                return isAdult ? Constants.Domain.Adult.RELEASE : Constants.Domain.General.RELEASE;
        }
    }
}
