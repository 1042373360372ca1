/*
 * Immutable row data set in the constructor; imgPath is an int read through getImgPath, and flag
 * is stored with no getter.
 */
package com.bn.hon.collection;

/**
 * A clock-in menu row. The list's click handler goes by position, so flag is only kept.
 */
public class MobileICardItem {
	private String itemname;
	private int imgPath;
	private int flag;

	public MobileICardItem(String itemname, int imgPath, int flag) {
		this.itemname = itemname;
		this.imgPath = imgPath;
		this.flag = flag;
	}

	public String getItemname() {
		return itemname;
	}

	public int getImgPath() {
		return imgPath;
	}
}
