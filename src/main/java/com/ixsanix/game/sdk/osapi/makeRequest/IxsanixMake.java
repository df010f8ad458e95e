/*
 * Serializable holder that pairs a body string with an int code, filled through its setters and
 * read through its getters. Until they are set, the body is null and the code is zero.
 */
package com.ixsanix.game.sdk.osapi.makeRequest;

import java.io.Serializable;

/**
 * makeRequest の結果（呼び出し先の本文とステータスコード）を表します。
 */
public class IxsanixMake implements Serializable {
    private static final long serialVersionUID = 2861905317454190736L;

    private String mBody;
    private int mRc;

    /**
     * 呼び出し先が返した本文を取得します。
     * @return 本文
     */
    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    /**
     * 呼び出し先が返したHTTPステータスコードを取得します。
     * @return ステータスコード
     */
    public int getRc() {
        return mRc;
    }

    public void setRc(int rc) {
        mRc = rc;
    }
}
