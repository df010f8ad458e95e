/*
 * Relays payment-screen lifecycle and result events to the listeners registered through the static
 * add and remove methods, using the instance getInstance returns. Listeners receive a single map:
 * onComplete and onCancel forward only the first map passed. A map-based error becomes an
 * Exception whose message is the KEY_RESULT entry.
 */
package com.ixsanix.game.sdk.event;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Map;

public class IxsanixEventPayment extends IxsanixEventBase {
	/**
	 * Eager singleton; listeners are kept in a static list shared process-wide. Each dispatch runs
	 * over a copy, so a listener may remove itself while it is called.
	 */
	private static IxsanixEventPayment sSelf = new IxsanixEventPayment();
	/**
	 * Duplicates are allowed, so a listener added twice is called twice per event, and one remove
	 * call takes out only its first copy.
	 */
	private static ArrayList<PaymentEventListener> sListeners = new ArrayList<PaymentEventListener>();
	
	private IxsanixEventPayment() {}
	
	public static IxsanixEventBase getInstance() {
		return sSelf;
	}
	
	public static void addEventListener(PaymentEventListener listener) {
		sListeners.add(listener);
	}
	public static void removeEventListener(PaymentEventListener listener) {
		sListeners.remove(listener);
	}
	
	public void onCreate() {
		for(PaymentEventListener listener : new ArrayList<PaymentEventListener>(sListeners)) {
			listener.onCreatePayment();
		}
	}
	
	public void onDestroy() {
		for(PaymentEventListener listener : new ArrayList<PaymentEventListener>(sListeners)) {
			listener.onDestroyPayment();
		}
	}
	
	public void onComplete(Map<String, Object>... data) {
		for(PaymentEventListener listener : new ArrayList<PaymentEventListener>(sListeners)) {
			// data[0] is read once per listener, so an empty call passes when no listener is
			// registered but throws ArrayIndexOutOfBoundsException as soon as one is.
			listener.onCompletePayment(data[0]);
		}
	}
	
	public void onCancel(Map<String, Object>... data) {
		for(PaymentEventListener listener : new ArrayList<PaymentEventListener>(sListeners)) {
			listener.onCancelPayment(data[0]);
		}
	}
	
	public void onError(Exception e) {
		for(PaymentEventListener listener : new ArrayList<PaymentEventListener>(sListeners)) {
			listener.onErrorPayment(e);
		}
	}
	
	public void onError(Map<String, Object>... data) {
		for(PaymentEventListener listener : new ArrayList<PaymentEventListener>(sListeners)) {
			// A KEY_RESULT value that is not a String throws ClassCastException; a missing entry
			// gives an Exception with a null message.
			listener.onErrorPayment(new Exception((String)data[0].get(KEY_RESULT)));
		}
	}
	
	/**
	 * 決済画面のイベントリスナを実装するインターフェイス
	 */
	public static interface PaymentEventListener extends EventListener {
		/** 決済画面の生成 */
		public void onCreatePayment();
		
		/** 決済画面の破棄 */
		public void onDestroyPayment();
		
		/** 決済画面の正常終了
		 * @param data 結果情報
		 */
		public void onCompletePayment(Map<String, Object> data);
		
		/** 決済画面のキャンセル
		 *  @param data 結果情報
		 */
		public void onCancelPayment(Map<String, Object> data);
		
		/** 決済画面の異常終了
		 *  @param e 例外
		 */
		public void onErrorPayment(Exception e);
	}
}
