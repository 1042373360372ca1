/*
 * Bridges the portal's ad-image service and the local AdImage table. getAdImageList posts the
 * locally kept time and returns the decoded reply. getImage downloads one file to a local path.
 * Each remaining method builds a fresh AdImageDao over the inherited cs, runs one read or write,
 * and calls cs.close() in finally. Exceptions from HttpUtil, Gson or the DAO reach the caller
 * unchanged; only an android.database.SQLException thrown by close is logged and dropped.
 */
package com.bn.hon.business.businessImpl;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.bn.hon.business.AdImageBiz;
import com.bn.hon.business.BasicBusiness;
import com.bn.hon.collection.AdImage;
import com.bn.hon.dao.AdImageDao;
import com.bn.hon.data.ApiIn.ApiInSendAdImageTime;
import com.bn.hon.data.ApiOut.ApiOutGetAdImageList;
import com.bn.hon.util.GsonUtil;
import com.bn.hon.util.HttpUtil;

import java.util.List;

public class AdImageBizImpl extends BasicBusiness implements AdImageBiz{

	public AdImageBizImpl(Context context) 
	{
		super(context);
	}

	@Override
	public ApiOutGetAdImageList getAdImageList(String localSPTime) throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/getAdsImage.php";
			ApiInSendAdImageTime apiInSendAdImageTime = new ApiInSendAdImageTime();
			apiInSendAdImageTime.setLocalSPTime(localSPTime);
			String paramvalue = GsonUtil.gson.toJson(apiInSendAdImageTime);
			Log.i("AppLog", paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", responseStr);
			ApiOutGetAdImageList out = GsonUtil.gson.fromJson(responseStr, ApiOutGetAdImageList.class);
			if (out != null)
			{
				// The result code only picks which log line is written; out is returned whatever
				// the code is, so callers must check getResultcode themselves and also handle a
				// null out.
				if ((out.getResultcode() != null) && (out.getResultcode().equals("200")))
				{
					if(out.getAdImageList() != null && !out.getAdImageList().isEmpty())
					{
						Log.i("AppLog", "AdImageList is :"+out.getAdImageList());
					}
					else
					{
						Log.i("AppLog", "AdImageList is null");
					}
				}
			}
			return out;
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public int getImage(String servername, String filename, String savePath) throws Exception 
	{
		// Stays 0 when filename or savePath is null or empty, because no request is made in that
		// case; otherwise it holds whatever HttpUtil.getImage returns.
		int resultCode = 0;
		if ((!TextUtils.isEmpty(filename) && (!TextUtils.isEmpty(savePath)))) 
		{
			try 
			{
				// servername is joined as it is, so it must already end with the separator:
				// servername "S/" and filename "a.jpg" give "S/images/adimage/a.jpg".
				String url = servername+"images/adimage/"+filename;
				resultCode = HttpUtil.getImage(url, savePath);
				Log.i("AppLog", "resultCode:"+resultCode);
			} 
			catch (Exception e) 
			{
				throw e;
			}
		} 
		else 
		{
			Log.e("AppLog","filename:"+filename+" savePath:"+savePath);
		}
		return resultCode;
	}

	@Override
	public void saveAdImage(List<AdImage> adImageList) throws Exception 
	{
		try 
		{
			AdImageDao dao = new AdImageDao(cs);
			dao.saveList(adImageList, AdImage.class);
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			try 
			{
				// Runs whether the DAO call succeeded or threw; catching SQLException here keeps a
				// close failure from replacing an exception the DAO already threw.
				cs.close();
			} 
			catch (SQLException e) 
			{
				Log.e("AppLog", "SQLException:" + e);
			}
		}
	}

	@Override
	public void updateAdImagedb(AdImage adImage) throws Exception 
	{
		try 
		{
			AdImageDao dao = new AdImageDao(cs);
			dao.updateAdImagedb(adImage);
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			try 
			{
				cs.close();
			} 
			catch (SQLException e) 
			{
				Log.e("AppLog", "SQLException:" + e);
			}
		}
	}

	@Override
	public void updateOrSaveAdImage(List<AdImage> adImageList)  throws Exception 
	{
		try 
		{
			Log.i("AppLog","updateOrSaveAdImage doing");
			AdImageDao dao = new AdImageDao(cs);
			// The table is read once, before the loop, so rows saved during the loop are not seen
			// by later items: two incoming images that share an id not yet in the table both take
			// the save branch.
			List<AdImage> dbImageList = dao.getAllAdImagedbItem();
			for (AdImage adImage : adImageList)
			{
				boolean isNewImage = true;
				for (AdImage dbadImage : dbImageList)
				{
					// A linear scan with no early exit, so the cost is incoming count times table
					// size; equals is called on the incoming id, so every incoming AdImage needs a
					// non-null getAdImageId.
					if (adImage.getAdImageId().equals(dbadImage.getAdImageId()))
					{
						isNewImage = false;
					}
				}
				if (isNewImage)
				{
					dao.save(adImage, AdImage.class);
				}
				else
				{
					dao.update(adImage, AdImage.class);
				}
			}
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			try 
			{
				cs.close();
			} 
			catch (SQLException e) 
			{
				Log.e("AppLog", "SQLException:" + e);
			}
		}
	}

	@Override
	public List<AdImage> getAllAdImageItem()throws Exception 
	{
		List<AdImage> imageList = null;
		try 
		{
			AdImageDao dao = new AdImageDao(cs);
			imageList = dao.getAllAdImagedbItem();
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			try 
			{
				cs.close();
			} 
			catch (SQLException e) 
			{
				Log.e("AppLog", "SQLException:" + e);
			}
		}
		return imageList;
	}

	@Override
	public int getAllAdimageSum()throws Exception 
	{
		int count = 0;
		try 
		{
			AdImageDao dao = new AdImageDao(cs);
			count = dao.getAllAdImageSum();
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			try 
			{
				cs.close();
			} 
			catch (SQLException e) 
			{
				Log.e("AppLog", "SQLException:" + e);
			}
		}
		return count;
	}

}
