/*
 * Base parser for mobile API replies that carry code, result, error_no and error_message. loadJson
 * copies those four fields from the body. isSuccess passes only when the superclass check passes
 * and code is exactly "ok".
 */
package com.ixsanix.game.sdk.core.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;

import java.io.IOException;
import java.util.Map;

public abstract class IxsanixApiResponse<T extends IxsanixApiRequest<?>> extends IxsanixResponse<T> {
    // Ixsanix mobileApi Json Parser
    static class JsonResponse {
        @SerializedName("code")
        private String code;

        @SerializedName("result")
        private Map<String, Object> result;

        /**
         * Gson leaves this int at 0 when error_no is missing.
         */
        @SerializedName("error_no")
        private int errorNo;

        @SerializedName("error_message")
        private String errorMessage;

        public String getCode() {
            return code;
        }

        public Map<String, Object> getResult() {
            return result;
        }

        public int getErrorNo() {
            return errorNo;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    private String code;
    /**
     * Null when the reply had no result object.
     */
    private Map<String, Object> result;
    private int errorNumber;
    private String errorMessage;

    public IxsanixApiResponse(T request, IHttpResponse response) throws IOException {
        super(request, response);
    }

    @Override
    protected void loadJson(String json) {
        Gson gson = getGson();
        JsonResponse jsonResponse = gson.fromJson(json, JsonResponse.class);

        code = jsonResponse.getCode();
        result = jsonResponse.getResult();
        errorNumber = jsonResponse.getErrorNo();
        errorMessage = jsonResponse.getErrorMessage();
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public boolean isSuccess() {
        // code = ok
        if (super.isSuccess()) {
            // Case-sensitive: "OK", any other code or a missing code fails.
            if ((code != null) && code.equals("ok")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses read typed values from this untyped map; Gson gives nested objects as maps and
     * numbers as Double.
     */
    public Map<String, Object> getResult() {
        return result;
    }

    public int getErrorNumber() {
        return errorNumber;
    }
}
