/*
 * Relays splash-screen lifecycle and result events from a shared instance to listeners kept in a
 * static list, calling each in order of registration. onComplete and onCancel hand listeners the
 * first map passed, and onError(Exception) forwards the exception as it is.
 */
package com.ixsanix.game.sdk.event;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Map;

public class IxsanixEventSplash extends IxsanixEventBase {
	private static IxsanixEventSplash sSelf = new IxsanixEventSplash();
	private static ArrayList<SplashEventListener> sListeners = new ArrayList<SplashEventListener>();
	
	private IxsanixEventSplash() {}
	
	public static IxsanixEventBase getInstance() {
		return sSelf;
	}
	
	public static void addEventListener(SplashEventListener listener) {
		sListeners.add(listener);
	}
	public static void removeEventListener(SplashEventListener listener) {
		sListeners.remove(listener);
	}
	
	public void onCreate() {
		// The live list is iterated, so listeners must not add or remove listeners inside a
		// callback, or ArrayList's iterator throws ConcurrentModificationException.
		for(SplashEventListener listener : sListeners){
			listener.onCreateSplash();
		}
	}
	
	public void onDestroy() {
		for(SplashEventListener listener : sListeners){
			listener.onDestroySplash();
		}
	}
	
	public void onComplete(Map<String, Object>... data) {
		for(SplashEventListener listener : sListeners){
			// If no maps are passed while at least one listener is registered, data[0] throws
			// ArrayIndexOutOfBoundsException.
			listener.onCompleteSplash(data[0]);
		}
	}
	
	public void onCancel(Map<String, Object>... data) {
		for(SplashEventListener listener : sListeners){
			listener.onCancelSplash(data[0]);
		}
	}
	
	public void onError(Exception e) {
		for(SplashEventListener listener : sListeners){
			listener.onErrorSplash(e);
		}
	}
	
	public void onError(Map<String, Object>... data) {
	}
	
	/**
	 * スプラッシュ画面のイベントリスナを実装するインターフェイス
	 */
	public static interface SplashEventListener extends EventListener {
		/** スプラッシュ画面の生成 */
		public void onCreateSplash();
		
		/** スプラッシュ画面の破棄 */
		public void onDestroySplash();
		
		/** スプラッシュ画面の正常終了
		 * @param data 結果情報
		 */
		public void onCompleteSplash(Map<String, Object> data);
		
		/** スプラッシュ画面のキャンセル
		 *  @param data 結果情報
		 */
		public void onCancelSplash(Map<String, Object> data);
		
		/** スプラッシュ画面の異常終了
		 *  @param e 例外
		 */
		public void onErrorSplash(Exception e);
	}
}
