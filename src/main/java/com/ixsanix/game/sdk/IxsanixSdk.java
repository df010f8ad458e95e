/*
 * The SDK's static entry point. initialize parses a configuration XML resource into a flat
 * key-to-text map, builds the shared IxsanixSdkSetting from that map, and then passes the consumer
 * key and secret to IxsanixSdkCore. getSettings throws until initialize has assigned the settings,
 * so initialize must run before anything that reads them. The HTTP client comes from
 * IxsanixApiClient.getInstance on first request unless setDefaultHttpClient supplied one. A
 * separate helper shows a one-time drawer hint and records in shared preferences that it has been
 * shown.
 */
package com.ixsanix.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.core.api.client.IxsanixApiClient;
import com.ixsanix.game.sdk.exception.IxsanixSdkInitializationException;
import com.ixsanix.game.sdk.exception.IxsanixSdkNotInitializedException;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.game.sdk.util.Log;
import com.ixsanix.game.sdk.view.IxsanixNavigationView;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IxsanixSdk {

    private static final String CONFIG_KEY_CONSUMERKEY = "consumerKey";
    private static final String CONFIG_KEY_CONSUMERSECRET = "consumerSecret";
    /**
     * This stays null until initialize reaches the IxsanixSdkSetting constructor, and getSettings
     * throws while it is null.
     */
    private static IxsanixSdkSetting sSettings;

    private static IxsanixApiClient sDefaultHttpClient;

    private static final int CONNECTION_TIMEOUT = 30 * 1000;

    /**
     * Reads the config XML and stores its settings, then hands the consumer key and secret to the
     * core. IxsanixSdkSetting is built and assigned first, so its required keys are checked first,
     * and sSettings stays set even if a consumer check below throws.
     */
    public static void initialize(final Context context, int xmlId) {
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        Map<String, String> settings;
        try {
            settings = parseXml(parser);
        } catch (Exception e) {
            throw new IxsanixSdkInitializationException(e);
        } finally {
            parser.close();
        }
        sSettings = new IxsanixSdkSetting(settings);

        String consumerKey = settings.get(CONFIG_KEY_CONSUMERKEY);
        if (consumerKey == null) {
            throw new IxsanixSdkInitializationException(CONFIG_KEY_CONSUMERKEY
                    + " is not found in ixsanix_game_configuration.xml.");
        }
        String consumerSecret = settings.get(CONFIG_KEY_CONSUMERSECRET);
        if (consumerSecret == null) {
            throw new IxsanixSdkInitializationException(CONFIG_KEY_CONSUMERSECRET
                    + " is not found in ixsanix_game_configuration.xml.");
        }

        IxsanixSdkCore.initializeConsumer(consumerKey, consumerSecret);
    }

    /**
     * The level counter counts open tags, with the root at 1, so only tags at depth 2 set the key,
     * and each text event is stored under the most recent depth-2 key. For example,
     * <config><appId>42</appId></config> yields appId -> "42". Deeper tags never change the key,
     * so their text overwrites the value of the enclosing depth-2 key. Text seen before any
     * depth-2 tag is stored under the empty key.
     */
    private static Map<String, String> parseXml(XmlResourceParser parser)
            throws XmlPullParserException, IOException {
        Map<String, String> result = new HashMap<String, String>();
        int eventType = parser.getEventType();
        int level = -1;
        String key = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    level = 0;
                    break;
                case XmlPullParser.START_TAG:
                    level++;
                    if (level == 2) {
                        key = parser.getName();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    level--;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    level = -1;
                    break;
                case XmlPullParser.TEXT:
                    result.put(key, parser.getText());

                    Log.d("config: " + key + " -> " + parser.getText());
                    break;
            }
            eventType = parser.next();
        }

        return result;
    }

    /**
     * @return Return IxsanixSdkSetting
     */
    public static IxsanixSdkSetting getSettings() {
        if (sSettings == null) {
            throw new IxsanixSdkNotInitializedException();
        }
        return sSettings;
    }

    /**
     * SDK内部で使用している IxsanixApiClient を取得する
     *
     * @return IxsanixApiClient
     */
    public static IxsanixApiClient getDefaultHttpClient() {
        // The client is fetched from getInstance only on the first call, and later calls return
        // the cached one.
        if (sDefaultHttpClient == null) {
            sDefaultHttpClient = IxsanixApiClient.getInstance();
        }
        return sDefaultHttpClient;
    }

    public static void setDefaultHttpClient(IxsanixApiClient client) {
        // A client set here replaces the cached one and is returned by getDefaultHttpClient from
        // then on.
        if (client == null) {
            throw new InvalidParameterException();
        }
        sDefaultHttpClient = client;
    }

    /**
     * Shows a one-time hint toast beside the drawer, then records the flag in the SDK's preferences
     * so later calls do nothing. The context must be an Activity, since it is cast below.
     */
    public static void initalizeIxsanixDrawerMenu(Context context) {

        SharedPreferences spref = context.getSharedPreferences(IxsanixUtil.Preferences.PREF_NAME, Context.MODE_PRIVATE);
        // A missing flag reads as true, so the toast shows on the first call after install.
        boolean isFirstStart = spref.getBoolean(IxsanixUtil.Preferences.PREF_KEY_IS_FIRST_START, true);

        if (isFirstStart) {

            Toast toast = new Toast(context);
            View toastLayout;
            Activity act = (Activity) context;

            IxsanixNavigationView navigationView = IxsanixUtil.getNavigationView(act.findViewById(android.R.id.content));

            int drawerPos;
            // With no navigation view under the content view, the hint defaults to the left side.
            if (navigationView != null) {
                drawerPos = navigationView.getLayoutGravity();
            } else {
                drawerPos = Gravity.LEFT;
            }

            // Only an exact RIGHT gravity selects the right balloon, so END or combined gravity
            // flags fall through to the left layout.
            if (drawerPos == Gravity.RIGHT) {
                toastLayout = act.getLayoutInflater().inflate(R.layout.toast_first_ballon_right, null);
                toast.setGravity(Gravity.RIGHT, 16, 0);
            } else {
                toastLayout = act.getLayoutInflater().inflate(R.layout.toast_first_ballon_left, null);
                toast.setGravity(Gravity.LEFT, 16, 0);
            }

            toast.setView(toastLayout);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            // The flag is written only after the toast is shown, and apply saves it
            // asynchronously.
            spref.edit().putBoolean(IxsanixUtil.Preferences.PREF_KEY_IS_FIRST_START, false).apply();
        }
    }
}
