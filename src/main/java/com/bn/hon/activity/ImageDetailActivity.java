/*
 * Shows a swipeable pager of advertisement images that are already stored on the device.
 * initServerData starts AsyncGetAdImageList, then builds an ImagePagerAdapter around the same,
 * initially empty, imagePathList. When the task returns code "200", it appends the local paths of
 * files that exist and hands the list back to the adapter. The adapter then recreates its pages
 * through ImageDetailFragment. A loading dialog covers the fetch and is dismissed whether the
 * fetch succeeds or fails.
 */
package com.bn.hon.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bn.hon.business.AdImageBiz;
import com.bn.hon.business.BusinessGetter;
import com.bn.hon.collection.AdImage;
import com.bn.hon.data.ApiOut.ApiOutGetAdImageList;
import com.bn.hon.view.ImageDetailFragment;
import com.bn.honjayCCA.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageDetailActivity extends BasicFragmentActivity {

	private ViewPager vp_main_content;
	private ImageButton imgbtn_album_back;
	private ImagePagerAdapter imagePagerAdapter;
	public static final Integer[] imageResIds = {
		R.drawable.backgroud, R.drawable.bnkjs
	};
	
	private List<String> imagePathList;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		
		initComponent();
		initServerData();
		
		vp_main_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {				
			}
		});
	}
	

	private void initServerData() {
		context = this;		
		imagePathList = new ArrayList<String>();		
		
		// The task starts before the adapter exists. Its onPostExecute runs on the main thread
		// only after onCreate returns, so imagePagerAdapter is set by the time it is used.
		new ImageDetailActivity.AsyncGetAdImageList(this).execute();
		// The adapter keeps a reference to imagePathList itself, so paths the task adds later show
		// up once notifyDataSetChanged is called.
		imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), context, imagePathList);		
		vp_main_content.setAdapter(imagePagerAdapter);
		imagePagerAdapter.notifyDataSetChanged();		
	}
	
	/**
	 * Creates one ImageDetailFragment per path. FragmentStatePagerAdapter keeps fragments only for
	 * nearby pages and saves the state of the rest.
	 */
	public static class ImagePagerAdapter extends FragmentStatePagerAdapter {
		
		private List<String> list;	
		private Context context;	
		
		public ImagePagerAdapter(FragmentManager fm, Context myContext, List<String> myList) {
			super(fm);
			this.context = myContext;
			this.list = myList;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Fragment getItem(int position) {
			
			String imagePath = list.get(position);
			Log.i("ruby", "Fragment getItem:"+position+" imageID:"+imagePath);
			return ImageDetailFragment.newInstance(imagePath);
		}
		
		/**
		 * Replaces the backing list and makes the pager recount and rebuild its pages; the task
		 * passes in the same list it filled.
		 */
		public void changeList(List<String> attList) {
			this.list = attList;					
			
			notifyDataSetChanged();
		}
	}
	

	private void initComponent() {		
		imgbtn_album_back = (ImageButton) findViewById(R.id.imgbtn_album_back);
		vp_main_content = (ViewPager) findViewById(R.id.vp_main_content);		
	}
	
	private final class AsyncGetAdImageList extends AsyncTask<Void, Void, ApiOutGetAdImageList> {
		
		private ImageDetailActivity context = null;
		
		public AsyncGetAdImageList(ImageDetailActivity context) {
			this.context = context;
		}
		
		@Override
		protected ApiOutGetAdImageList doInBackground(Void... params) {
		
			ApiOutGetAdImageList out = null;
			
			try {
				
				// localSPTime defaults to an empty string when it was never saved, and is passed
				// as is to getAdImageList.
				SharedPreferences settings = getSharedPreferences("prefSet", MODE_PRIVATE);
				String localSPTime = settings.getString("localSPTime", "");
				
				// 抓資料
				AdImageBiz biz = BusinessGetter.getAdImageBizImpl(context);
				out = biz.getAdImageList(localSPTime);
				
			} catch (Exception e) {
				Log.e("ruby", "Exception:" + e);
			}
			
			return out;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// dialog is shown here and dismissed at the end of onPostExecute on both the success
			// and the failure path.
			dialog = ProgressDialog.show(context, "", context.getString(R.string.loading), true);
		}

		@Override
		protected void onPostExecute(ApiOutGetAdImageList out) {
			super.onPostExecute(out);
			
			if (out != null && out.getResultcode() != null) {
				String resultCode = out.getResultcode();
				Log.i("ruby", "into AsyncGetSlideList onPostExecute resultCode = "
						+ resultCode);
			}
			// Only result code "200" counts as success; a null result or any other code shows the
			// download failure toast.
			if (out != null && out.getResultcode() != null && out.getResultcode().equals("200")) {
										
				for (AdImage ad : out.getAdImageList()) {
					String imgPath =ad.getLocalImagePath();
					Log.i("ruby", "path:" + imgPath);
					// Empty paths are skipped, and missing files are only logged, so the pager
					// shows just images already on disk. For example, three ads with one missing
					// file give two pages.
					if (!TextUtils.isEmpty(imgPath)) {
						final File file = new File(imgPath);
						if (file.exists()) {
							imagePathList.add(ad.getLocalImagePath());
						}
						else {
							Log.i("ruby", "path:" + ad + "  檔案不存在");
						}
					}
				}
				imagePagerAdapter.changeList(imagePathList);					
				Log.i("ruby", "imagePathList:" + imagePathList);
			}else {
				Toast.makeText(context, context.getString(R.string.download_fail),
						Toast.LENGTH_LONG).show();
			}
			dialog.dismiss();
		}
	}
	
}
