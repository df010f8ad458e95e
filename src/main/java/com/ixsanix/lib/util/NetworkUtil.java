/*
 * Classifies the active network into one of three status strings. The boolean checks compare
 * against those strings, so each check queries ConnectivityManager once more and never caches a
 * result.
 */
package com.ixsanix.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

/**
 * ネットワーク接続を判定するためのユーティリティークラス
 */
public final class NetworkUtil {

    /**
     * The status tokens that getNetworkStatus returns and callers may compare against.
     */
    private static final String NETWORK_REACHABLE_NON = "NetworkReachableNon";
    private static final String NETWORK_REACHABLE_WIFI = "NetworkReachableWiFi";
    private static final String NETWORK_REACHABLE_3G = "NetworkReachable3G";

    /**
     * Wi-Fi に接続されているかを確認します.
     *
     * @param context コンテキスト
     * @return true : 接続されている。false: 接続されていない
     */
    public static boolean isWifi(@NonNull Context context) {
        return getNetworkStatus(context).equals(NETWORK_REACHABLE_WIFI);
    }

    /**
     * Wi-Fi/3G ネットワークに接続しているかを確認します.
     *
     * @param context コンテキスト
     * @return true : 接続できる。false: 接続できない。
     */
    public static boolean isOnline(@NonNull Context context) {
        // True for both the Wi-Fi and the 3G token, since anything other than the "none" token
        // counts as online.
        return !(getNetworkStatus(context).equals(NETWORK_REACHABLE_NON));
    }

    /**
     * 3G (モバイルデータ通信) に接続されているかを確認します.
     *
     * @param context コンテキスト
     * @return true : 接続されている。false: 接続されていない
     */
    public static boolean is3g(@NonNull Context context) {
        return getNetworkStatus(context).equals(NETWORK_REACHABLE_3G);
    }

    /**
     * コネクション種別を取得します.
     *
     * @param context コンテキスト
     * @return 種別の文字列
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static String getNetworkStatus(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means there is no default network, which is reported as unreachable.
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null) {
            return NETWORK_REACHABLE_NON;
        }

        // A network that is still connecting, rather than connected, falls through to the
        // unreachable result.
        if (info.isConnected()) {
            // WiMAX is counted with mobile data; other connected types, such as Ethernet, also end
            // up as unreachable, so isOnline returns false for them.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE
                    || info.getType() == ConnectivityManager.TYPE_WIMAX) {

                return NETWORK_REACHABLE_3G;

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_REACHABLE_WIFI;
            }
        }

        return NETWORK_REACHABLE_NON;
    }
}
