/*
 * Immutable tile data set in the constructor; icon is a resource id and flag an int code, and
 * neither is checked here.
 */
package com.bn.hon.collection;

/**
 * A menu tile: its label, its icon resource and the flag the click switch reads.
 */
public class MainBtnItem {
	private String title;
	private int icon;
	private int flag;

	public MainBtnItem(String title, int icon, int flag) {
		this.title = title;
		this.icon = icon;
		this.flag = flag;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getFlag() {
		return flag;
	}
}
