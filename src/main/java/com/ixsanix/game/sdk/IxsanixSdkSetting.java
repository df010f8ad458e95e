/*
 * Holds the values that IxsanixSdk.initialize reads from XML. The constructor checks them in a
 * fixed order: appId, gameName, environment, then mainActivity, and it switches library debug
 * logging along the way. The user id and adult flag are not stored here. They are read from
 * IxsanixSdkCore's settings on each call, so they reflect the core's state at call time.
 */
package com.ixsanix.game.sdk;

import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.exception.IxsanixSdkInitializationException;
import com.ixsanix.lib.common.IxsanixCommonUtil;
import com.ixsanix.lib.util.LibUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Config values from the XML. appId, gameName and mainActivity are required and throw
 * IxsanixSdkInitializationException when absent. environment defaults to "release", and the public
 * key may be null.
 */
public class IxsanixSdkSetting implements Serializable {

    private static final long serialVersionUID = -3425318789280368847L;

    private static final String CONFIG_KEY_APPID = "appId";
    private static final String CONFIG_KEY_GAMENAME = "gameName";
    private static final String CONFIG_KEY_MAINACTIVITY = "mainActivity";
    private static final String CONFIG_KEY_ENVIRONMENT = "environment";

    private String mAppId;
    private String mGameName;
    private String mEnvironment;
    private String mMainClassName;
    private String oauthSignaturePublicKey;

    public IxsanixSdkSetting(Map<String, String> settings) {

        String appId = settings.get(CONFIG_KEY_APPID);
        if (appId == null) {
            throw new IxsanixSdkInitializationException(CONFIG_KEY_APPID
                    + " is not found in ixsanix_game_configuration.xml.");
        }
        mAppId = appId;

        String gameName = settings.get(CONFIG_KEY_GAMENAME);
        if (gameName == null) {
            throw new IxsanixSdkInitializationException(CONFIG_KEY_GAMENAME
                    + " is not found in ixsanix_game_configuration.xml.");
        }
        mGameName = gameName;

        mEnvironment = settings.get(CONFIG_KEY_ENVIRONMENT);
        if (mEnvironment == null) {
            mEnvironment = "release";
        }

        // Debug logging is switched before mainActivity is checked, so it is changed even if
        // construction then throws.
        LibUtil.setLibDebugLog(IxsanixCommonUtil.isDevelopmentMode(mEnvironment));

        String mainClassName = settings.get(CONFIG_KEY_MAINACTIVITY);
        if (mainClassName == null) {
            throw new IxsanixSdkInitializationException(CONFIG_KEY_MAINACTIVITY
                    + " is not found in ixsanix_game_configuration.xml.");
        }
        mMainClassName = mainClassName;

        // This key is optional and is null when absent.
        oauthSignaturePublicKey = settings.get("oauthSignaturePublicKey");

    }

    /**
     * @return Return the Main Activity ClassName
     */
    public String getMainClassName() {
        return mMainClassName;
    }

    /**
     * @return Return the Game Name
     */
    public String getGameName() {
        return mGameName;
    }

    /**
     * @return Return the environment
     */
    public String getEnvironment() {
        return mEnvironment;
    }

    /**
     * @return Return whether development environment
     */
    public boolean isDevelopmentMode() {
        // The check is an exact, case-sensitive match against four names, so the default "release"
        // or any other value counts as not development.
        return getEnvironment().equals("develop")
                || getEnvironment().equals("sbox-develop")
                || getEnvironment().equals("sbox-staging")
                || getEnvironment().equals("sandbox");
    }

    /**
     * @return Return the Game ID
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     * @return Return the User ID
     */
    public String getUserId() {
        // This delegates to the core settings on every call rather than caching, and the same
        // applies to isAdult below.
        return IxsanixSdkCore.getSettings().getUserId();
    }

    /**
     * @return Return whether adult user
     */
    public boolean isAdult() {
        return IxsanixSdkCore.getSettings().isAdult();
    }

    /**
     * @return SDKで使用する公開鍵文字列
     */
    public String getOauthSignaturePublicKey() {
        return oauthSignaturePublicKey;
    }
}
