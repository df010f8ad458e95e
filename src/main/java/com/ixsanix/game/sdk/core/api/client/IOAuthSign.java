package com.ixsanix.game.sdk.core.api.client;

import java.net.HttpURLConnection;

/**
 * OAuth署名のインターフェース
 */
public interface IOAuthSign {

    /**
     * リクエストにOAuth署名する
     * @param connection
     */
    void signRequest(HttpURLConnection connection);
}
