/*
 * Base type that Gson fills from an API reply's code, result, error_no and error_message fields;
 * subclasses implement parseResult. IxsanixApiRequest.deliverResponse uses isSuccess to decide
 * between the success callback and an IxsanixApiError built from the error fields.
 */
package com.ixsanix.lib.connection;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public abstract class IxsanixApiEntity {

    @SerializedName("code")
    private String mCode;

    @SerializedName("result")
    private Map<String, Object> mResult;

    /**
     * Stays 0 when the reply has no error_no.
     */
    @SerializedName("error_no")
    private int mErrorNo;

    @SerializedName("error_message")
    private String mErrorMessage;

    public abstract void parseResult();

    /**
     * Case-sensitive: only a code of exactly "ok" counts, and a missing code is a failure.
     */
    public boolean isSuccess() {

        if (getCode() == null) {
            return false;
        }

        return getCode().equals("ok");
    }

    public String getCode() {
        return mCode;
    }

    public Map<String, Object> getResult() {
        if (mResult == null) {
            return null;
        }
        return mResult;
    }

    public int getErrorNo() {
        return mErrorNo;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
