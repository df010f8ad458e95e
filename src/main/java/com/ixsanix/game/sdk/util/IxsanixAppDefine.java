/*
 * Holds one shared string constant; the class cannot be instantiated.
 */
package com.ixsanix.game.sdk.util;

public final class IxsanixAppDefine {
    private IxsanixAppDefine() {}

    public static final String EXTRA_LOGIN_REFERER_USER_RESULT = "loginActivityRefererUserOnResult";

}
