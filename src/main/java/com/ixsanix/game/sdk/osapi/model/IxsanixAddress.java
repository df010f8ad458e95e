/*
 * Serializable wrapper for one region string. Gson reads and writes it under the JSON key
 * "region", and it stays null when that key is absent.
 */
package com.ixsanix.game.sdk.osapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Personの住所を表します。
 */
public class IxsanixAddress implements Serializable {
	private static final long serialVersionUID = -2409263817046215538L;

	@SerializedName("region")
	private String mRegion;

	/**
	 * 地域を取得します。
	 * @return 地域
	 */
	public String getRegion() {
		return mRegion;
	}
	/**
	 * 地域を設定します。
	 * @param region 地域
	 */
	public void setRegion(String region) {
		this.mRegion = region;
	}
}
