/*
 * Request code and class-name parts that IxsanixAuthActivity uses to open the login activity and
 * match its result.
 */
package com.ixsanix.game.sdk.auth;

public final class IxsanixAuthDefine {
    private IxsanixAuthDefine() {
    }

    public static final int REQ_CODE_LOGIN = 30000;
    public static final int REQ_CODE_AUTOLOGIN = 40000;

    public static final String LOGIN_PACKAGE = "com.ixsanix.lib.auth.activity";
    public static final String ACTIVITY_LOGIN = ".IxsanixLoginActivity";
}
