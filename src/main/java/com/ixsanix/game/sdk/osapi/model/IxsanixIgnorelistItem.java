/*
 * Holds one ignore-list entry as a serializable pair of user ID strings, which Gson fills from the
 * JSON keys "id" and "ignorelistId" or callers set directly.
 */
package com.ixsanix.game.sdk.osapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * OSAPIから取得した無視リストを表すオブジェクトです。
 */
public class IxsanixIgnorelistItem implements Serializable {
	private static final long serialVersionUID = -1286815963632649133L;
	
	/**
	 * The generic "id" key carries the owner's ID, while the ignored user's ID comes from
	 * "ignorelistId".
	 */
	@SerializedName("id")
	private String mOwnerId;
	@SerializedName("ignorelistId")
	private String mTargetId;
	
	/**
	 * 自分のユーザーIDを返します。
	 * @return 自分のユーザーID
	 */
	public String getOwnerId() {
		return mOwnerId;
	}
	/**
	 * 自分のユーザーIDを設定します。
	 * @param ownerId 自分のユーザーID
	 */
	public void setOwnerId(String ownerId) {
		mOwnerId = ownerId;
	}
	/**
	 * 無視リストに含まれているユーザーIDを返します。
	 * @return 無視リストに含まれているユーザーID
	 */
	public String getTargetId() {
		return mTargetId;
	}
	/**
	 * 無視リストに含まれているユーザーIDを設定します。
	 * @param targetId 無視リストに含まれているユーザーID
	 */
	public void setTargetId(String targetId) {
		mTargetId = targetId;
	}
}
