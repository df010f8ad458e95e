/*
 * Declares the lifecycle and result callbacks each screen dispatcher implements; KEY_RESULT names
 * the map entry that map-based errors read.
 */
package com.ixsanix.game.sdk.event;

import java.util.Map;

public abstract class IxsanixEventBase {
	public static final String KEY_RESULT = "__RESULT";
	abstract public void onCreate();
	abstract public void onDestroy();
	abstract public void onComplete(Map<String, Object>... data);
	abstract public void onCancel(Map<String, Object>... data);
	abstract public void onError(Exception e);
	abstract public void onError(Map<String, Object>... data);
}
