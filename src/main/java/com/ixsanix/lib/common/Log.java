/*
 * Static wrapper over android.util.Log that writes debug messages under one fixed tag, and only
 * after setDebug(true), since sDebug starts false.
 */
package com.ixsanix.lib.common;

/**
 * IxsanixのLog出力クラス
 */
public final class Log
{
    private static final String DEFAULT_TAG = "com.ixsanix.lib.common";

    private static boolean sDebug = false;

    /**
     * Debugログを出力するか否かを設定する。
     *
     * @param debug 出力する場合はtrue
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * DEFAULT_TAGをtagとしdebugログの出力。
     *
     * @param message ログの内容の文字列
     */
    public static void d(String message) {
        if (sDebug) {
            android.util.Log.d(DEFAULT_TAG, message);
        }
    }
}
