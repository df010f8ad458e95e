/*
 * Wraps the WebView CookieManager to write, read and clear cookies for the SDK's web pages. Before
 * acting, each method creates and starts the legacy CookieSyncManager and enables cookie
 * acceptance, and all but resetCookie also drop expired cookies. The setters and resetCookie end
 * with sync so that older platforms flush to storage. Targets come from IxsanixUtil: the cookie
 * domain for the plain setter and the menu domain for the others. getCookieValue is a pure string
 * parser for the header that getCookie returns.
 */
package com.ixsanix.game.sdk.webkit;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.game.sdk.util.Log;

public class IxsanixCookieUtil {
    /**
     * Only static methods; never instantiated.
     */
    private IxsanixCookieUtil() {
    }

    /***
     * クッキードメインにクッキーを設定
     */
    @SuppressWarnings("deprecation")
    public static void setCookie(Context context, String key, String value) {

        // createInstance must run before getInstance, which otherwise throws on platforms that
        // still use the sync manager.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeExpiredCookie();
        cookieManager.setAcceptCookie(true);

        String cookieUrl = IxsanixUtil.getCookieDomain();

        Log.d("setCookie url: " + cookieUrl);

        String cookie = key + "=" + value;
        // The pair is set with no extra attributes, so the cookie's domain and flags come from the
        // URL alone.
        CookieManager.getInstance().setCookie(cookieUrl, cookie);

        CookieSyncManager.getInstance().sync();
    }

    /***
     * メニュードメインにドメイン指定付きでクッキーを設定(値が空の場合は何もしない)
     */
    @SuppressWarnings("deprecation")
    public static void setCookie(Context context, String key, String value, boolean time) {
        // An empty value returns early and leaves any existing cookie unchanged.
        if (IxsanixUtil.isEmpty(value)) {
            return;
        }

        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeExpiredCookie();
        cookieManager.setAcceptCookie(true);

        String cookieUrl = IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult());

        Log.d("setCookie url: " + cookieUrl);

        // With key n and value v the cookie is "n=v; " followed by the domain attribute from
        // getCookieDomainKeyValue.
        String cookie = key + "=" + value + "; " + IxsanixUtil.getCookieDomainKeyValue();

        CookieManager.getInstance().setCookie(cookieUrl, cookie);

        CookieSyncManager.getInstance().sync();
    }

    /***
     * メニュードメインにsecure属性付きでクッキーを設定
     */
    @SuppressWarnings("deprecation")
    public static void setCookieSecure(Context context, String key, String value) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeExpiredCookie();
        cookieManager.setAcceptCookie(true);

        String cookieUrl = IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult());

        Log.d("setCookieSecure url: " + cookieUrl);

        // Same as the domain-scoped setter but adds secure, so the cookie is sent only over HTTPS;
        // unlike that setter, empty values are still written.
        String cookie = key + "=" + value + "; " + IxsanixUtil.getCookieDomainKeyValue() + "; secure";
        cookieManager.setCookie(cookieUrl, cookie);

        CookieSyncManager.getInstance().sync();
    }

    /***
     * クッキーを取得
     * @param context コンテキスト
     * @param key ウェブサーバーアドレス指定
     * @return cookie　クッキー文字列
     */
    public static String getCookie(Context context, String key) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeExpiredCookie();
        cookieManager.setAcceptCookie(true);

        // key is the URL whose cookies come back as one header string, such as "a=1; b=2",
        // suitable for getCookieValue.
        return cookieManager.getCookie(key);
    }

    /***
     * クッキー削除
     */
    public static void resetCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        // The built URL is only logged; removeAllCookie below clears cookies for every domain, not
        // just this one.
        String url = String.format("https://%s/", IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
        Log.d("url: " + url);

        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns the value of cookie text from a header string. If the name repeats, the last one
     * wins. Example: "a=1; b=x=y" with "b" gives "x=y".
     */
    public static String getCookieValue(String cookies, String text) {
        // Stays null when cookies is empty or no pair carries the name.
        String value = null;

        if (!IxsanixUtil.isEmpty(cookies)) {
            String[] split = cookies.split(";");

            for (String cookie : split) {
                String target = cookie.trim();
                // 値に"="を含む場合も値全体を取得する
                String[] cookieValue = target.split("=", 2);
                // Segments without "=" are skipped, and names must match exactly after trimming,
                // so "a=1; a=2" with "a" gives "2".
                if (cookieValue.length == 2 && cookieValue[0].equals(text)) {
                    value = cookieValue[1];
                }
            }
        }

        return value;
    }
}
