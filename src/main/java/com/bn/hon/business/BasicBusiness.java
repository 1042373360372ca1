/*
 * Base class for business objects. The constructor keeps the context, gets the helper through
 * DBHelper.getHelper, takes its ConnectionSource, and stores a locale-chosen name string in
 * dataBaseNameStr for subclasses.
 */
package com.bn.hon.business;

import android.content.Context;

import com.bn.hon.helper.DBHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.Locale;

public abstract class BasicBusiness {
	private Context context;
	protected DBHelper dbHelper;
	protected ConnectionSource cs;
	protected String dataBaseNameStr;
	public BasicBusiness(Context context) {
		super();
		this.context = context;
		dbHelper = DBHelper.getHelper(this.context);
		cs = dbHelper.getConnectionSource();
		dataBaseNameStr = this.lan();
	}
	
	/**
	 * Compares the whole Locale.toString value exactly, so "ja_JP" matches but "zh_HK" or "fr_FR"
	 * falls to the else branch and gets the same string as English.
	 */
	protected String lan() {
		String dataBaseNameStr  = "";
		String localeStr = Locale.getDefault().toString();
		if (localeStr.equals("zh_TW")) {
			dataBaseNameStr  = "vhost58699-16";
		} else if(localeStr.equals("zh_CN")){
			dataBaseNameStr  = "vhost58699-17";
		} else if(localeStr.equals("ja") || localeStr.equals("ja_JP")){
			dataBaseNameStr  = "vhost58699-19";
		} else if(localeStr.equals("en") || localeStr.equals("en_US")){
			dataBaseNameStr  = "vhost58699-18";
		} else {
			dataBaseNameStr  = "vhost58699-18";
		}
		return dataBaseNameStr;
	}
}
