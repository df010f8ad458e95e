/*
 * Handler contract for one named JavaScript bridge command and its parsed parameters.
 */
package com.ixsanix.game.sdk.webkit;

import java.util.Map;

public interface JavascriptInterfaceCommand {
    public void execute(String command, Map<String, Object> params);
}
