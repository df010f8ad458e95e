/*
 * Relays gold-screen lifecycle and result events to registered listeners through one shared
 * instance. getInstance returns that instance as the base type. addEventListener and
 * removeEventListener edit a static list, and every dispatch walks it in order of registration.
 * Result maps passed to onComplete and onCancel are not forwarded to listeners.
 */
package com.ixsanix.game.sdk.event;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Map;

public class IxsanixEventGold extends IxsanixEventBase {
	private static IxsanixEventGold sSelf = new IxsanixEventGold();
	private static ArrayList<GoldEventListener> sListeners = new ArrayList<GoldEventListener>();

	
	private IxsanixEventGold() {}

	public static IxsanixEventBase getInstance() {
		return sSelf;
	}

	public static void addEventListener(GoldEventListener listener) {
		sListeners.add(listener);
	}

	public static void removeEventListener(GoldEventListener listener) {
		sListeners.remove(listener);
	}

	public void onCreate() {
		// The live list is iterated, so a listener that adds or removes a listener during its
		// callback makes ArrayList's iterator throw ConcurrentModificationException.
		for(GoldEventListener listener : sListeners) {
			listener.onCreateGold();
		}
	}

	public void onDestroy() {
		for(GoldEventListener listener : sListeners) {
			listener.onDestroyGold();
		}
	}

	public void onComplete(Map<String, Object>... data) {
		for(GoldEventListener listener : sListeners) {
			listener.onCompleteGold();
		}
	}

	public void onCancel(Map<String, Object>... data) {
		for(GoldEventListener listener : sListeners) {
			listener.onCancelGold();
		}
	}

	public void onError(Exception e) {
		for(GoldEventListener listener : sListeners) {
			listener.onErrorGold(e);
		}
	}
	
	public void onError(Map<String, Object>... data) {
		for(GoldEventListener listener : sListeners) {
			// The message is the KEY_RESULT entry of the first map. A call with no maps throws
			// ArrayIndexOutOfBoundsException once any listener is registered.
			listener.onErrorGold(new Exception((String)data[0].get(KEY_RESULT)));
		}
	}

	/**
	 * ゴールド画面のイベントリスナを実装する
	 */
	public static interface GoldEventListener extends EventListener {
		/** ゴールド画面の生成 */
		public void onCreateGold();
		/** ゴールド画面の破棄 */
		public void onDestroyGold();
		/** ゴールド画面の正常終了 */
		public void onCompleteGold();
		/** ゴールド画面のキャンセル */
		public void onCancelGold();
		/** ゴールド画面の異常終了
		 *  @param e 例外
		 */
		public void onErrorGold(Exception e);
	}
}
