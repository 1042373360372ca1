/*
 * Fetches the slide banner list from a server named by the caller and downloads each banner image
 * into the app's slideImg folder. getSlideList posts the request and parses the reply into
 * ApiOutSlide. On result code "200", it checks each banner name with isInsideFolder before
 * getImage saves the image, and it records the local path on success. The parsed reply is
 * returned, with banner paths set only for images that downloaded.
 */
package com.bn.hon.business.businessImpl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bn.hon.HonApplication;
import com.bn.hon.business.BasicBusiness;
import com.bn.hon.business.SlideBusinessI;
import com.bn.hon.collection.Slide;
import com.bn.hon.data.ApiOut.ApiOutSlide;
import com.bn.hon.util.GsonUtil;
import com.bn.hon.util.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class SlideBusinessImpl extends BasicBusiness implements SlideBusinessI {
	
	public SlideBusinessImpl(Context context) 
	{
		super(context);
	}

	@Override
	public ApiOutSlide getSlideList(String servername) throws Exception {
		try {
			String path = "/hon/getSlider.php";

			String paramvalue = GsonUtil.gson.toJson("");
			Log.i("ruby", paramvalue);

			String responseStr = HttpUtil.setHttpPost(servername, path,paramvalue);
			Log.i("ruby", responseStr);

			ApiOutSlide apc = GsonUtil.gson.fromJson(responseStr,ApiOutSlide.class);
			
			// Downloads happen only when the reply parsed and its result code is the string "200";
			// otherwise the reply is returned untouched.
			if(apc!=null && apc.getResultcode()!=null && apc.getResultcode().equals("200"))
			{
				if(apc.getBannerList()!=null)
				{
					for(Slide s:apc.getBannerList())
					{
						String filename = HonApplication.getInstance().getFilesDir()+File.separator+"slideImg"+File.separator+s.getBanner_pic();
						File slideDir = new File(HonApplication.getInstance().getFilesDir(), "slideImg");
						// Canonical paths resolve "..", so a name like "../x.png" lands outside
						// slideImg and is skipped. An empty name resolves to slideImg itself and
						// is skipped as well.
						if(!isInsideFolder(slideDir, new File(filename)))
						{
							Log.e("ruby", "banner_pic outside slideImg: "+s.getBanner_pic());
							continue;
						}
						int result = getImage(servername, s.getBanner_pic(), filename);
						// On any other result, including 0 from getImage, banner_path keeps its
						// parsed value.
						if(result==HttpURLConnection.HTTP_OK)
						{
							s.setBanner_path(filename);
						}
					}	
				}
				else 
				{
					Log.i("ruby", "bannerList is null");
				}
			}

			return apc;
		
		} catch (Exception e) {
			throw e;
		}
	}
	
	public int getImage(String servername,String filename,String filepath)throws Exception
	{
		   int resultCode=0;
	       // An empty name or target path sends no request and returns 0, which getSlideList
	       // treats as not HTTP_OK.
	       if(!TextUtils.isEmpty(filename)&&!TextUtils.isEmpty(filepath))
		   {
	    	try {  
	    		      String url = servername+"/images/panner/"+filename;
   			          resultCode = HttpUtil.getImage(url, filepath);
                      Log.i("ruby", "resultCode:"+resultCode );
		    } catch (Exception e) {
			        throw e;
		    }
		 }
	     else
	     {   
	    	 Log.e("ruby", "filename:"+filename+" savePath:"+filepath );
	     }
	     return resultCode ;
     }

	private static boolean isInsideFolder(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The trailing separator stops a sibling folder such as slideImg2 from passing as inside
		// slideImg.
		return filePath.startsWith(basePath + File.separator);
	}


}
