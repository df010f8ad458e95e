/*
 * Plain getter/setter holder with no validation. IxsanixSdkCore writes the adult and maintenance
 * flags from the Config.Get response and the user id from UserInfo. Session id, st and its update
 * time have setters, but IxsanixSdkCore never calls them.
 */
package com.ixsanix.game.sdk.core;

import java.util.Date;

/**
 * Process-wide state held by IxsanixSdkCore. It holds flags copied from the config response and the
 * current user's identifiers.
 */
public class IxsanixCoreSetting {
    /**
     * Returns the same fixed cookie name on every call.
     */
    public static String cookieJohrenid() {
        return "GLOBALPLATFORMID";
    }
    public static final CharSequence[] COOKIE_DOMAINS = {"gameportal.example", "gameportal-adult.example"};

    /**
     * Header name and its values; the SDK version is a fixed literal rather than read from build
     * settings.
     */
    public static final String CUSTOM_HEADER_KEY = "NATIVE-APP-TYPE";
    public static final String CUSTOM_HEADER_OS_NAME = "Android";
    public static final String CUSTOM_HEADER_SDK_VERSION = "1.3.1";
    public static final String CUSTOM_HEADER_PACKAGE_NAME = "com.ixsanix.game";
    public static final String CUSTOM_USER_AGENT = "Ixsanix Android SDK";

    private boolean isAdult;
    private boolean isMaintenance;

    private String mUserId;
    private String mSessionId;
    private String mSt;
    /**
     * The getter returns the same Date object that was set, so changing that object changes this
     * setting.
     */
    private Date mStUpdateTime;

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public boolean isMaintenance() {
        return isMaintenance;
    }

    public void setMaintenance(boolean maintenance) {
        isMaintenance = maintenance;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getSt() {
        return mSt;
    }

    public void setSt(String st) {
        mSt = st;
    }

    public Date getStUpdateTime() {
        return mStUpdateTime;
    }

    public void setStUpdateTime(Date stUpdateTime) {
        mStUpdateTime = stUpdateTime;
    }
}
