/*
 * Builds the login API request on ApiConnection with the fixed message name "Login". Both
 * constructors pass everything to the base class and then register the required parameter names.
 * These are chosen from how many parameters were given: two means email and password, any other
 * count means autologin_token.
 */
package com.ixsanix.lib.auth.connection;

import android.content.Context;

import com.android.volley.Response;
import com.ixsanix.lib.connection.ApiConnection;
import com.ixsanix.lib.connection.IxsanixListener;

import java.util.Map;

public class LoginConnection<T> extends ApiConnection<T> {

    public static final String API_VAL_MESSAGE = "Login";
    public static final String API_KEY_EMAIL = "email";
    public static final String API_KEY_PASS = "password";
    public static final String API_KEY_AUTOLOGINTOKEN = "autologin_token";

    private static final String[] REQUIRED_PARAM_NAMES_LOGIN = new String[] {
            API_KEY_EMAIL,
            API_KEY_PASS
    };

    private static final String[] REQUIRED_PARAM_NAMES_AUTO_LOGIN = new String[] {
            API_KEY_AUTOLOGINTOKEN
    };

    public LoginConnection(Context context, Map<String, String> params, Class<T> resultType, IxsanixListener<T> listener) {
        super(context, API_VAL_MESSAGE, params, resultType, listener);
        setRequiredParamNames(getRequiredParamNames(params));
    }

    public LoginConnection(Context context, Map<String, String> params, Class<T> resultType, IxsanixListener<T> listener,
            Response.ErrorListener errorListener) {
        super(context, API_VAL_MESSAGE, params, resultType, listener, errorListener);
        setRequiredParamNames(getRequiredParamNames(params));
    }

    /**
     * Only the count is checked, never the keys. {email, password} (size 2) selects the login
     * list, {autologin_token} (size 1) selects the auto-login list, and any two keys at all still
     * select email and password.
     */
    private String[] getRequiredParamNames(Map<String, String> params) {
        int paramsSize = params.size();
        if (paramsSize == REQUIRED_PARAM_NAMES_LOGIN.length) {
            return REQUIRED_PARAM_NAMES_LOGIN;
        } else {
            return REQUIRED_PARAM_NAMES_AUTO_LOGIN;
        }
    }

}
