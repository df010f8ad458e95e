package com.ixsanix.game.sdk.osapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Ixsanixユーザーテキストを表します。
 * データは文字列として扱われるため、クライアントは配列などを自前のフォーマットで文字列に変換して設定する必要があります。
 */
public class IxsanixUserText implements Serializable {
	/**
	 * Changing this value makes previously serialized texts fail to deserialize.
	 */
	private static final long serialVersionUID = -8640663159845435307L;
	
	/**
	 * この「保存データ」が申請中の状態を示す定数
	 */
	public static final int STATUS_PENDING = 0;
	/**
	 * この「保存データ」が完了済の状態を示す定数
	 */
	public static final int STATUS_COMPLETED = 1;
	/**
	 * この「保存データ」が削除済の状態を示す定数
	 */
	public static final int STATUS_DELETED = 2;
	/**
	 * この「保存データ」が拒否された状態を示す定数
	 */
	public static final int STATUS_DENIED = 3;

	@SerializedName("textId")
	private String mTextId;
	@SerializedName("appId")
	private String mAppId;
	@SerializedName("authorId")
	private String mAuthorId;
	@SerializedName("ownerId")
	private String mOwnerId;
	/**
	 * Stored and returned exactly as given; this class does no encoding or length check.
	 */
	@SerializedName("data")
	private String mData;
	/**
	 * A status missing from the JSON reads as 0, which equals STATUS_PENDING, so an absent status
	 * and a pending one look the same.
	 */
	@SerializedName("status")
	private int mStatus;
	/**
	 * The wire keys are "ctime" and "mtime". Renaming these fields does not change those keys, and
	 * how the dates are parsed depends on the Gson instance used.
	 */
	@SerializedName("ctime")
	private Date mCreatedTime;
	@SerializedName("mtime")
	private Date mModifiedTime;

	/**
	 * この「保存データ」のIDを取得します。
	 * @return この「保存データ」のID
	 */
	public String getTextId() {
		return mTextId;
	}
	/**
	 * この「保存データ」のIDを設定します。
	 * @param textId この「保存データ」のID
	 */
	public void setTextId(String textId) {
		this.mTextId = textId;
	}
	/**
	 * この「保存データ」の作成元のアプリIDを取得します。
	 * @return この「保存データ」を作成したアプリのID
	 */
	public String getAppId() {
		return mAppId;
	}
	/**
	 * この「保存データ」の作成元のアプリIDを設定します。
	 * @param appId この「保存データ」を作成したアプリのID
	 */
	public void setAppId(String appId) {
		this.mAppId = appId;
	}
	/**
	 * この「保存データ」の作成者のIDを取得します。
	 * @return この「保存データ」の作成者のID
	 */
	public String getAuthorId() {
		return mAuthorId;
	}
	/**
	 * この「保存データ」の作成者のIDを設定します。
	 * @param authorId この「保存データ」の作成者のID
	 */
	public void setAuthorId(String authorId) {
		this.mAuthorId = authorId;
	}
	/**
	 * この「保存データ」の所有者のIDを取得します。
	 * @return この「保存データ」の所有者のID
	 */
	public String getOwnerId() {
		return mOwnerId;
	}
	/**
	 * この「保存データ」の所有者のIDを設定します。
	 * @param ownerId この「保存データ」の所有者のID
	 */
	public void setOwnerId(String ownerId) {
		this.mOwnerId = ownerId;
	}
	/**
	 * この「保存データ」の本体を取得します。
	 * @return 「ユーザーテキスト」の本体
	 */
	public String getData() {
		return mData;
	}
	/**
	 * この「保存データ」の本体を設定します。
	 * @param data 「ユーザーテキスト」の本体
	 */
	public void setData(String data) {
		this.mData = data;
	}
	/**
	 * この「保存データ」の状態を示す定数を取得します。
	 * @return この「保存データ」の状態を示す定数
	 */
	public int getStatus() {
		return mStatus;
	}
	/**
	 * この「保存データ」の状態を示す定数を設定します。
	 * @param status この「保存データ」の状態を示す定数
	 */
	public void setStatus(int status) {
		this.mStatus = status;
	}
	/**
	 * この「保存データ」の作成時刻を取得します。
	 * @return この「保存データ」の作成時刻
	 */
	public Date getCreatedTime() {
		return mCreatedTime;
	}
	/**
	 * この「保存データ」の作成時刻を設定します。
	 * @param createdTime この「保存データ」の作成時刻
	 */
	public void setCreatedTime(Date createdTime) {
		this.mCreatedTime = createdTime;
	}
	/**
	 * この「保存データ」の最終更新時刻を取得します。
	 * @return この「保存データ」の最終更新時刻
	 */
	public Date getModifiedTime() {
		return mModifiedTime;
	}
	/**
	 * この「保存データ」の最終更新時刻を設定します。
	 * @param modifiedTime この「保存データ」の最終更新時刻
	 */
	public void setModifiedTime(Date modifiedTime) {
		this.mModifiedTime = modifiedTime;
	}
}
