/*
 * Serializable line of a transaction holding an item id, an item name, a unit price and a
 * quantity. Gson maps each field to the JSON key given in its SerializedName. Price and quantity
 * are plain ints with no range checks: a key missing from the JSON leaves zero, and a negative
 * value is kept as given. The setters store whatever they receive and the getters return it
 * unchanged.
 */
package com.ixsanix.game.sdk.osapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 「取引」に含まれる1つの商品を表します。
 */
public class IxsanixPaymentItem implements Serializable {
	private static final long serialVersionUID = 4183940731285011623L;

	@SerializedName("itemId")
	private String mItemId;
	@SerializedName("itemName")
	private String mItemName;
	@SerializedName("unitPrice")
	private int mUnitPrice;
	@SerializedName("quantity")
	private int mQuantity;

	/**
	 * 商品のIDを取得します。
	 * @return 商品のID
	 */
	public String getItemId() {
		return mItemId;
	}
	/**
	 * 商品のIDを設定します。
	 * @param itemId 商品のID
	 */
	public void setItemId(String itemId) {
		this.mItemId = itemId;
	}
	/**
	 * 商品名を取得します。
	 * @return 商品名
	 */
	public String getItemName() {
		return mItemName;
	}
	/**
	 * 商品名を設定します。
	 * @param itemName 商品名
	 */
	public void setItemName(String itemName) {
		this.mItemName = itemName;
	}
	/**
	 * 単価を取得します。
	 * @return 単価
	 */
	public int getUnitPrice() {
		return mUnitPrice;
	}
	/**
	 * 単価を設定します。
	 * @param unitPrice 単価
	 */
	public void setUnitPrice(int unitPrice) {
		this.mUnitPrice = unitPrice;
	}
	/**
	 * 数量を取得します。
	 * @return 数量
	 */
	public int getQuantity() {
		return mQuantity;
	}
	/**
	 * 数量を設定します。
	 * @param quantity 数量
	 */
	public void setQuantity(int quantity) {
		this.mQuantity = quantity;
	}
}
