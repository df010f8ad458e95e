package com.ixsanix.game.sdk.osapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * メッセージを表します。
 */
public class IxsanixMessage implements Serializable {
	/**
	 * Changing this value makes previously serialized messages fail to deserialize.
	 */
	private static final long serialVersionUID = -35879094823174902L;
	
	@SerializedName("title")
	private String mTitle;
	@SerializedName("body")
	private String mBody;
	/**
	 * Both lists stay null when their key is absent from the JSON, so callers must check before
	 * iterating.
	 */
	@SerializedName("recipients")
	private List<String> mRecipients;
	@SerializedName("urls")
	private List<IxsanixUrl> mUrls;

	/**
	 * このメッセージのタイトルを取得します。
	 * @return メッセージのタイトル
	 */
	public String getTitle() {
		return mTitle;
	}
	/**
	 * このメッセージのタイトルを設定します。
	 * @param title メッセージのタイトル
	 */
	public void setTitle(String title) {
		mTitle = title;
	}
	/**
	 * このメッセージの本文を取得します。
	 * @return メッセージの本文
	 */
	public String getBody() {
		return mBody;
	}
	/**
	 * このメッセージの本文を設定します。
	 * @param body メッセージの本文
	 */
	public void setBody(String body) {
		mBody = body;
	}
	/**
	 * このメッセージの送信先を取得します。
	 * @return メッセージの送信先のリスト
	 */
	public List<String> getRecipients() {
		return mRecipients;
	}
	/**
	 * このメッセージの送信先を設定します。
	 * @param recipients メッセージの送信先のリスト
	 */
	public void setRecipients(List<String> recipients) {
		// Stores the caller's list reference, so later edits to that list also change this
		// message.
		this.mRecipients = recipients;
	}
	/**
	 * このメッセージに設定されたURLを取得します。
	 * @return このメッセージに設定されたURLのリスト
	 */
	public List<IxsanixUrl> getUrls() {
		return mUrls;
	}
	/**
	 * このメッセージにURLを設定します。
	 * @param urls このメッセージに設定するURLのリスト
	 */
	public void setUrls(List<IxsanixUrl> urls) {
		this.mUrls = urls;
	}
}
