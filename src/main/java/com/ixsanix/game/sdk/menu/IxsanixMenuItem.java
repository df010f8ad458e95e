/*
 * Plain data for one menu row: icon resource, title, styling flag and sort position.
 */
package com.ixsanix.game.sdk.menu;

public class IxsanixMenuItem {
	/**
	 * メニューアイコンリソースID
	 * なければ、0を設定する.
	 */
	public int iconId = 0;
	
	/**
	 * メニュータイトル
	 */
	public String title;
	
	/**
	 * メニュータイトルを特殊表記にするかどうか。<br>
	 */
	public boolean isSpecialWording = false;

	/**
	 * 並び順。
	 */
	public int sequenceNum;

}
