package com.ixsanix.game.sdk.osapi.model;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.app.IxsanixPaymentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
* Ixsanixの画面上に表示される「取引明細」（Web画面）を表示する場合、本クラスのメソッドを使用することでより簡単に「取引明細」を表示します。
*/
public class IxsanixPayment implements Serializable {
	/**
	 * Changing this value makes previously serialized payments fail to deserialize.
	 */
	private static final long serialVersionUID = -3620943966307758592L;
	
	/**
	 * この「取引」が発行済みの状態を示します。
	 */
	public static final int STATUS_PUBLISHED = 1;
	/**
	 * この「取引」が完了済みの状態を示します。
	 */
	public static final int STATUS_COMPLETED = 2;
	/**
	 * この「取引」がキャンセルされた状態を示します。
	 */
	public static final int STATUS_CANCELED = 3;
	/**
	 * この「取引」が期限切れの状態を示します。
	 */
	public static final int STATUS_EXPIRED = 4;

	@SerializedName("paymentId")
	private String mPaymentId;
	@SerializedName("appId")
	private String mAppId;
	@SerializedName("userId")
	private String mUserId;
	/**
	 * A status missing from the JSON leaves 0, which matches none of the STATUS_ constants.
	 */
	@SerializedName("status")
	private int mStatus;
	@SerializedName("transactionUrl")
	private String mTransactionUrl;
	@SerializedName("callbackUrl")
	private String mCallbackUrl;
	@SerializedName("finishPageUrl")
	private String mFinishPageUrl;
	@SerializedName("message")
	private String mMessage;
	@SerializedName("paymentItems")
	private List<IxsanixPaymentItem> mPaymentItems = new ArrayList<IxsanixPaymentItem>();
	@SerializedName("orderedTime")
	private Date mOrderedTime;
	@SerializedName("executedTime")
	private Date mExecutedTime;
	
	/**
	 * この「取引」のIDを取得します。
	 * @return この「取引」のID
	 */
	public String getPaymentId() {
		return mPaymentId;
	}
	/**
	 * この「取引」のIDを設定します。
	 * @param paymentId この「取引」のID
	 */
	public void setPaymentId(String paymentId) {
		this.mPaymentId = paymentId;
	}
	/**
	 * この「取引」の発行元アプリのIDを取得します。
	 * @return この「取引」の発行元アプリのID
	 */
	public String getAppId() {
		return mAppId;
	}
	/**
	 * この「取引」の発行元アプリのIDを設定します。
	 * @param appId この「取引」の発行元アプリのID
	 */
	public void setAppId(String appId) {
		this.mAppId = appId;
	}
	/**
	 * この「取引」の発行先ユーザーのIDを取得します。
	 * @return この「取引」の発行先ユーザーのID
	 */
	public String getUserId() {
		return mUserId;
	}
	/**
	 * この「取引」の発行先ユーザーのIDを設定します。
	 * @param userId この「取引」の発行先ユーザーのID
	 */
	public void setUserId(String userId) {
		this.mUserId = userId;
	}
	/**
	 * この「取引」の状態を示す定数を取得します。
	 * @return この「取引」の状態を示す定数
	 */
	public int getStatus() {
		return mStatus;
	}
	/**
	 * この「取引」の状態を示す定数を設定します。
	 * @param status この「取引」の状態を示す定数
	 */
	public void setStatus(int status) {
		this.mStatus = status;
	}
	/**
	 * この「取引」の画面上に表示されるURLを取得します。
	 * @return この「取引」のURL
	 */
	public String getTransactionUrl() {
		return mTransactionUrl;
	}
	/**
	 * この「取引」の画面上に表示されるURLを設定します。
	 * @param transactionUrl この「取引」のURL
	 */
	public void setTransactionUrl(String transactionUrl) {
		this.mTransactionUrl = transactionUrl;
	}
	/**
	 * この「取引」の完了時にコールバックされるURLを取得します。
	 * @return この「取引」の完了時のコールバックURL
	 */
	public String getCallbackUrl() {
		return mCallbackUrl;
	}
	/**
	 * この「取引」の完了時にコールバックされるURLを設定します。
	 * @param callbackUrl この「取引」の完了時のコールバックURL
	 */
	public void setCallbackUrl(String callbackUrl) {
		this.mCallbackUrl = callbackUrl;
	}
	/**
	 * この「取引」の完了時に遷移するURLを取得します。
	 * @return この「取引」の完了時の遷移先URL
	 */
	public String getFinishPageUrl() {
		return mFinishPageUrl;
	}
	/**
	 * この「取引」の完了時に遷移するURLを設定します。
	 * @param finishPageUrl この「取引」の完了時の遷移先URL
	 */
	public void setFinishPageUrl(String finishPageUrl) {
		this.mFinishPageUrl = finishPageUrl;
	}
	/**
	 * この「取引」のメッセージを取得します。
	 * @return この「取引」のメッセージ
	 */
	public String getMessage() {
		return mMessage;
	}
	/**
	 * この「取引」のメッセージを設定します。
	 * @param message この「取引」のメッセージ
	 */
	public void setMessage(String message) {
		this.mMessage = message;
	}
	/**
	 * この「取引」に含まれる商品を取得します。
	 * @return 商品のリスト
	 */
	public List<IxsanixPaymentItem> getPaymentItems() {
		return mPaymentItems;
	}
	/**
	 * この「取引」に含まれる商品を設定します。
	 * @param paymentItems 商品のリスト
	 */
	public void setPaymentItems(List<IxsanixPaymentItem> paymentItems) {
		this.mPaymentItems = paymentItems;
	}
	/**
	 * この「取引」の発行時刻を取得します。
	 * @return 「取引」の発行時刻
	 */
	public Date getOrderedTime() {
		return mOrderedTime;
	}
	/**
	 * この「取引」の発行時刻を設定します。
	 * @param orderdTime 「取引」の発行時刻
	 */
	public void setOrderedTime(Date orderedTime) {
		this.mOrderedTime = orderedTime;
	}
	/**
	 * この「取引」の実行時刻を取得します。
	 * @return 「取引」の実行時刻
	 */
	public Date getExecutedTime() {
		return mExecutedTime;
	}
	/**
	 * この「取引」の実行時刻を設定します。
	 * @param executedTime 「取引」の実行時刻
	 */
	public void setExecutedTime(Date executedTime) {
		this.mExecutedTime = executedTime;
	}

	/**
	 * 本「取引」の画面を既定のテーマ色で開きます。
	 */
	public void openTransactionDialog(Context context) {
		openTransactionDialog(context, IxsanixPaymentActivity.THEME_BLACK);
	}
	/**
	 * 本「取引」の画面を指定したテーマ色で開きます。
	 */
	public void openTransactionDialog(Context context, int themeColor) {
		// An empty URL throws RuntimeException here, while a null URL throws NullPointerException
		// from isEmpty instead.
		if(mTransactionUrl.isEmpty()){
			throw new RuntimeException("transactionUrl is empty.");
		}
		// The activity receives the URL and colour only through the extras "URL" and KEY_THEME.
		final Intent intent = new Intent(context, IxsanixPaymentActivity.class);
		intent.putExtra("URL", mTransactionUrl);
		intent.putExtra(IxsanixPaymentActivity.KEY_THEME, themeColor);
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
		// context, and this method does not add it, so context should be an Activity.
		context.startActivity(intent);
	}
}
