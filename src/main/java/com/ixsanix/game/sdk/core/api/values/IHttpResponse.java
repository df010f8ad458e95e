package com.ixsanix.game.sdk.core.api.values;

/**
 * HttpResponseの情報を保持するインターフェース
 */
public interface IHttpResponse {

    /**
     * ステータスコードを取得する
     * @return int
     */
    int getStatusCode();

    /**
     * レスポンスボディを取得する
     * @return String
     */
    String getResponseBody();

}
