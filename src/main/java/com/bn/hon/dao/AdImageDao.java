/*
 * Reads and updates AdImage rows over the ConnectionSource kept by BasicDao. Each method builds a
 * fresh ORMLite Dao for AdImage and then either runs a query sorted by adImageId, a raw UPDATE
 * keyed on adImageId, or a raw row count. Any exception is passed on to the caller.
 */
package com.bn.hon.dao;

import com.bn.hon.collection.AdImage;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.util.ArrayList;
import java.util.List;

public class AdImageDao extends BasicDao {
	public AdImageDao(ConnectionSource cs) {
		super(cs);
	}
	
	public List<AdImage> getAllAdImagedbItem() throws Exception {
		List<AdImage> adImagedbItems = new ArrayList<AdImage>();

		try {
			Dao<AdImage, Integer> dao = DaoManager.createDao(connectionSource, AdImage.class);
			
			QueryBuilder<AdImage, Integer> qb = dao.queryBuilder();
			// false means descending order; because adImageId is a String, the database compares
			// text, so "9" sorts ahead of "10".
			qb.orderBy("adImageId", false);
			
			PreparedQuery<AdImage> pb = qb.prepare();
			adImagedbItems = dao.query(pb);
            
		} catch (Exception e) {
			throw e;
		}

		return adImagedbItems;
	}
	
	@SuppressWarnings("unchecked")
	public void updateAdImagedb(AdImage adImage) throws Exception {
		try {
			Dao<AdImage, Integer> dao = DaoManager.createDao(connectionSource, AdImage.class);
			
			// Updates only three columns, leaving adImageName untouched; isDownload is turned into
			// a String because every argument here is passed as a string. If no row matches
			// adImageId, nothing changes and no error is raised here.
			dao.updateRaw("UPDATE AdImage set localImagePath = ?, isUse = ?, isDownload = ? where adImageId = ?", 
					adImage.getLocalImagePath(), adImage.getIsUse(), String.valueOf(adImage.getIsDownload()), adImage.getAdImageId());
		} catch (Exception e) {
			throw e;
		}
	}
	
	public int getAllAdImageSum() throws Exception {

		Dao<AdImage, Integer> dao = DaoManager.createDao(connectionSource, AdImage.class);
		String sql = "select count(*) from AdImage";
		GenericRawResults<String[]> rawResults = dao.queryRaw(sql);
		// count(*) always gives one row with one column, so results[0] holds the count as text,
		// for example "0" on an empty table, which parseInt turns back into an int.
		String[] results = rawResults.getFirstResult();
		return Integer.parseInt(results[0]);
	}
}
