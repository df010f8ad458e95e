package com.ixsanix.game.sdk.core.api.values;

import java.util.Map;

/**
 * HttpRequestの情報インターフェース
 */
public interface IHttpRequest {

    /**
     * リクエストURLを取得する
     */
    String getUrl();

    /**
     * 対象ヘッダをセット
     *
     * @param key
     * @param value
     */
    void setHeader(String key, String value);

    /**
     *
     * 対象のメソッドを取得する
     * @return
     */
    String getMethod();

    /**
     * リクエストボディをセットする
     *
     * @param requestBody
     */
    void setRequestBody(String requestBody);

    /**
     * リクエストボディを取得する
     *
     * @return hoge=[fuga]
     */
    String getRequestBody();

    /**
     * ヘッダ情報を取得する
     * @return
     */
    Map<String, String> getHeaderParams();

    /**
     * POST or PUTのメッセージかどうかを判定
     * @return
     */
    boolean isPostOrPut();

    /**
     * 接続のタイムアウトを取得する
     *
     * @return
     */
    int getConnectTimeout();
}
