package com.ixsanix.lib.common;

/**
 * Commonなぁんか便利メソッドを保持するクラス
 */
public final class IxsanixCommonUtil
{

    /**
     * This class has static methods only. The constructor throws even when it is reached by
     * reflection.
     */
    private IxsanixCommonUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 文字列が{@code null} or {@code "null"} or {@code ""}か判定する
     *
     * @param str 文字列
     * @return {@code true} -> 文字列が{@code null} or {@code "null"} or {@code ""}
     * 　　　　 {@code false} -> 文字列は{@code null}でも{@code "null"}でも{@code ""}でもない
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }

        // The four-character text "null" counts as empty, the same as null itself.
        return "".equals(str) || "null".equals(str);
    }

    /**
     * 開発環境か判定する
     *
     * @param environment SDKに指定されたenvironment文字列
     * @return true -> 開発環境 / false -> プロダクト環境
     */
    public static boolean isDevelopmentMode(String environment) {

        /**
         *  設定が読み込めない場合はデバッグになる
         */
        if (environment == null) {
            return true;
        }

        /**
         * 開発環境に該当する場合はDEBUGになる
         */
        if (environment.equals(
                IxsanixDefine.ENVIRONMENT_DEVELOP)
                || environment.equals(IxsanixDefine.ENVIRONMENT_SBOX_DEVELOP)
                || environment.equals(IxsanixDefine.ENVIRONMENT_SBOX_STAGING)
                || environment.equals(IxsanixDefine.ENVIRONMENT_SANDBOX)) {
            // Staging, release and any other non-null value fall through to production. The
            // comparison is exact and case-sensitive.
            return true;
        }

        /**
         * それ以外の場合はRELEASE
         */
        return false;
    }

}
