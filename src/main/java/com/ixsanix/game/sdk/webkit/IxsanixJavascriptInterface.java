/*
 * Exposes executeCommand to page JavaScript. The call's name selects a handler from a map that
 * callers fill through getCommandMap, and the JSON text is parsed into a Map and handed to that
 * handler.
 */
package com.ixsanix.game.sdk.webkit;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.ixsanix.game.sdk.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IxsanixJavascriptInterface {

    private Map<String, JavascriptInterfaceCommand> mCommandMap = new HashMap<>();


    @JavascriptInterface
    @SuppressWarnings("unused")
    public void executeCommand(String command, String jsonString) {
        JavascriptInterfaceCommand commandClass = mCommandMap.get(command);
        Log.d("Command: " + command);
        Log.d("json: " + jsonString);

        // Unknown names are logged and ignored.
        if (commandClass != null) {
            Gson gson = new Gson();
            // Gson reads JSON numbers into this raw Map as Double.
            Map map = gson.fromJson(jsonString, Map.class);
            commandClass.execute(command, map);
        }
    }


    /**
     * コマンドマップを取得します。
     * このマップにあるcommandをWebサイトで実行出来るようになります。
     *
     * @return {@code map} コマンドマップ。commandが無い場合は空のマップ。
     */
    public Map<String, JavascriptInterfaceCommand> getCommandMap() {
        // Returns the live map, so entries put into it become callable from the page.
        return mCommandMap;
    }
}
