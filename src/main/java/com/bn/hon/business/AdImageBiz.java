/*
 * Declares the ad image operations: fetching a list from the server for a local time string,
 * downloading one file to a save path, and saving, updating, listing and counting ad image
 * records.
 */
package com.bn.hon.business;

import com.bn.hon.collection.AdImage;
import com.bn.hon.data.ApiOut.ApiOutGetAdImageList;

import java.util.List;

/**
 * 
 * <pre>
 * AdImageBiz 
 * </pre>
 */
public interface AdImageBiz {
	public ApiOutGetAdImageList getAdImageList(String localSPTime) throws Exception;
	public int getImage(String servername, String filename, String savePath) throws Exception;
	public void saveAdImage(List<AdImage> AdImageList) throws Exception;
	public void updateAdImagedb(AdImage image) throws Exception;
	public void updateOrSaveAdImage(List<AdImage> res) throws Exception;
	public List<AdImage> getAllAdImageItem() throws Exception;
	public int getAllAdimageSum() throws Exception;
}
