/*
 * Serializable pair of a title and a body string. The SerializedName annotations let Gson map the
 * JSON keys "title" and "body" onto the m-prefixed fields. A key missing from the JSON leaves its
 * field null.
 */
package com.ixsanix.game.sdk.osapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * アクティビティ（ユーザーの行動の記録）を表します。
 */
public class IxsanixActivity implements Serializable {
	private static final long serialVersionUID = -7730125539411652094L;

	@SerializedName("title")
	private String mTitle;
	@SerializedName("body")
	private String mBody;

	/**
	 * アクティビティのタイトルを取得します。
	 * @return タイトル
	 */
	public String getTitle() {
		return mTitle;
	}
	/**
	 * アクティビティのタイトルを設定します。
	 * @param title タイトル
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}
	/**
	 * アクティビティの本文を取得します。
	 * @return 本文
	 */
	public String getBody() {
		return mBody;
	}
	/**
	 * アクティビティの本文を設定します。
	 * @param body 本文
	 */
	public void setBody(String body) {
		this.mBody = body;
	}
}
