/*
 * Holds one URL string with a type label, serializable and mapped by Gson to the JSON keys "value"
 * and "type"; the TYPE_ constants name known labels, but nothing here checks the type against
 * them.
 */
package com.ixsanix.game.sdk.osapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 1つのURLを表すクラスです。値と種類を持っています。
 */
public class IxsanixUrl implements Serializable {
	private static final long serialVersionUID = 7527882336425309566L;
	
	/**
	 * URLの種類「mobile」を表す文字列です。
	 */
	public static final String TYPE_MOBILE = "mobile";
	/**
	 * URLの種類「canvas」を表す文字列です。
	 */
	public static final String TYPE_CANVAS = "canvas";
	/**
	 * URLの種類「touch」を表す文字列です。
	 */
	public static final String TYPE_TOUCH = "touch";

	@SerializedName("value")
	private String mValue;
	@SerializedName("type")
	private String mType;
	
	/**
	 * Leaves both fields null until setters or Gson fill them.
	 */
	public IxsanixUrl(){}
	/**
	 * Value comes first, then type; both are strings, so swapped arguments compile unnoticed.
	 */
	public IxsanixUrl(String value, String type){
		mValue = value;
		mType = type;
	}
	/**
	 * URL値を取得します。
	 * @return URL値
	 */
	public String getValue() {
		return mValue;
	}
	/**
	 * URL値を設定します。
	 * @param value URL値
	 */
	public void setValue(String value) {
		this.mValue = value;
	}
	/**
	 * URLの種類を取得します。
	 * @return URLの種類
	 */
	public String getType() {
		return mType;
	}
	/**
	 * URLの種類を設定します。
	 * @param type URLの種類
	 */
	public void setType(String type) {
		this.mType = type;
	}
}
