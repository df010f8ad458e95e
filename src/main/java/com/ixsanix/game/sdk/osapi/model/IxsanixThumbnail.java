/*
 * Serializable pair of an owner id and an image URL. Both are strings that Gson maps to the JSON
 * keys "id" and "url". Nothing is validated, so either field may be null or empty exactly as it
 * was received.
 */
package com.ixsanix.game.sdk.osapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ユーザーのサムネイル画像を表します。
 */
public class IxsanixThumbnail implements Serializable {
	private static final long serialVersionUID = 6338197350120644051L;

	@SerializedName("id")
	private String mId;
	@SerializedName("url")
	private String mUrl;

	/**
	 * サムネイルの持ち主のIDを取得します。
	 * @return ユーザーID
	 */
	public String getId() {
		return mId;
	}
	/**
	 * サムネイルの持ち主のIDを設定します。
	 * @param id ユーザーID
	 */
	public void setId(String id) {
		this.mId = id;
	}
	/**
	 * サムネイル画像のURLを取得します。
	 * @return 画像のURL
	 */
	public String getUrl() {
		return mUrl;
	}
	/**
	 * サムネイル画像のURLを設定します。
	 * @param url 画像のURL
	 */
	public void setUrl(String url) {
		this.mUrl = url;
	}
}
