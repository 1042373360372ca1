/*
 * Maps the AdImage table through ORMLite annotations, with five annotated fields stored as columns
 * and imagePath held only in memory. AdImageDao reads these rows in bulk and writes back
 * localImagePath, isUse and isDownload for the row matching adImageId.
 */
package com.bn.hon.collection;

import com.bn.hon.util.ExcludeFromGson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AdImage")
public class AdImage {

	private String imagePath;
	
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * AdImageDao both sorts query results by this column and selects the row to update by it,
	 * although it is not declared as an ORMLite id.
	 */
	@DatabaseField( canBeNull = false, columnName = "adImageId")
	private String adImageId;
	
	@DatabaseField( canBeNull = false, columnName = "adImageName")
	private String adImageName;
	
	/**
	 * Kept as a String, while isDownload is an int; both columns default to "0" when an insert
	 * leaves them unset.
	 */
	@DatabaseField( canBeNull = false, columnName = "isUse", defaultValue = "0")
	private String isUse;	
	
	@ExcludeFromGson
	@DatabaseField( canBeNull = true, columnName = "localImagePath", defaultValue = "")
	private String localImagePath;
	
	@ExcludeFromGson
	@DatabaseField( canBeNull = false, columnName = "isDownload", defaultValue = "0")
	private int isDownload;
	
	public String getAdImageId() {
		return adImageId;
	}

	public void setAdImageId(String adImageId) {
		this.adImageId = adImageId;
	}

	public String getAdImageName() {
		return adImageName;
	}

	public void setAdImageName(String adImageName) {
		this.adImageName = adImageName;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	
	public String getLocalImagePath() {
		return localImagePath;
	}

	public void setLocalImagePath(String localImagePath) {
		this.localImagePath = localImagePath;
	}
	
	public int getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(int isDownload) {
		this.isDownload = isDownload;
	}
}
