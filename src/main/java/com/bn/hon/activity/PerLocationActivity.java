/*
 * Shows a map centred on the device's fused-location fix, with red markers for rows that a server
 * returns for the saved uname, nearby places of a type picked in a spinner, and a dialog that
 * sends a chosen icard flag with the current coordinates. onCreate wires the views and starts the
 * flag fetch. If Play services are present it also connects the location client, takes the map and
 * downloads the server rows. Location callbacks write mLatitude and mLongitude, which the place
 * search (find_Event, PlacesTask, downloadUrl, ParserTask) and the icard submit both read. The
 * lifecycle methods pair connect with disconnect and start with stop for location updates.
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.hon.PlaceJSONParser;
import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.ICardFlagBiz;
import com.bn.hon.collection.ICardFlag;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetICardFlagList;
import com.bn.hon.view.ICardAdapter;
import com.bn.hon.view.TestArrayAdapter;
import com.bn.honjayCCA.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the platform and the fused LocationListener. Their onLocationChanged(Location)
 * signatures match, so one method serves both. Only the fused client is registered in this class,
 * and the three provider callbacks at the end stay empty.
 */
public class PerLocationActivity extends FragmentActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,LocationListener,
		com.google.android.gms.location.LocationListener{
	
	/**
	 * Null until buildGoogleApiClient runs, which happens only after checkPlayServices passes;
	 * every lifecycle method checks it for null before use.
	 */
	private GoogleApiClient googleApiClient = null;
	
	private LocationManager locationManager;
	/**
	 * Filled in onConnected from the fused client's last known location, which may be null when no
	 * fix exists yet.
	 */
	private Location lastLocation = null;
	private LocationRequest locationRequest = null;
	
	private PerLocationActivity context;
	private Dialog settingDialog;
	private Dialog icardDialog;
	/**
	 * Shared by the flag fetch, which appends to it once its reply arrives, and by
	 * workstausDialog, which hands it to the adapter; until that reply it is empty.
	 */
	private List<ICardFlag> icardFlagList;
	private ICardAdapter iCardAdapter;
	/**
	 * Holds only the most recently shown dialog, so closeLoading dismisses just that one when two
	 * tasks overlap.
	 */
	protected ProgressDialog loadingDialog = null;
	ImageButton imgbtn_back,imgbtn_icard;
	// 宣告 googlemap
	GoogleMap mGoogleMap;
	// 地點類型選單
	Spinner mSprPlaceType;
	/**
	 * Parallel to mPlaceTypeName: the spinner shows the names, but find_Event indexes this array
	 * with the same position, so both resources must match in length and order.
	 */
	String[] mPlaceType = null;
	String[] mPlaceTypeName = null;
	private ImageView gh_img;

	// 經緯度
	double mLatitude = 0;
	/**
	 * A 0 in either coordinate is read as no fix yet: the icard button then refuses to open its
	 * dialog, and the server markers keep moving the camera.
	 */
	double mLongitude = 0;
	/**
	 * Written row by row by the server-marker loop, so afterwards they hold the last row's values;
	 * CMuseumAdapter reads name from here.
	 */
	String name = null,addr=null,tel=null,RPANAME1=null,APPODATE=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs);
		gh_img=(ImageView) findViewById(R.id.gh_img);
		gh_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the spinner's dropdown as if the spinner itself were tapped, so the image
				// works as a second trigger.
				mSprPlaceType.performClick();
			}
		});
		context = this;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		icardFlagList = new ArrayList<ICardFlag>();
		// execute() runs onPreExecute at once and shows the loading dialog, but onPostExecute runs
		// on this thread only after onCreate returns, so iCardAdapter below already exists when
		// the list is filled.
		new AsyncGetICardFlagList(context).execute();
		iCardAdapter = new ICardAdapter(this, icardFlagList);

		// 取得 spinner 裡面所有選項列的字串陣列
		mPlaceType = getResources().getStringArray(R.array.place_type);
		mPlaceTypeName = getResources()
				.getStringArray(R.array.place_type_name);
		// 設定 spinner 觸發的 arrayadapter
		ArrayAdapter mAdapter = new TestArrayAdapter(this, mPlaceTypeName);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 取得 spinner 的應用元件
		mSprPlaceType = (Spinner) findViewById(R.id.spr_place_type);
		// 將剛剛設定好的 adapter 放入 spinner 裡
		mSprPlaceType.setAdapter(mAdapter);
		// 當選擇的item 改變時 所會觸發的函示
		mSprPlaceType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// 當選項item 改變時會觸發的函示
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						// 取得現在 spinner 選的的item
						String selectedItem = mSprPlaceType.getSelectedItem()
								.toString();
						// 如果不是空的話; a failed Play services check leaves no map for the places
						if (!selectedItem.equals("") && mGoogleMap != null) {
							find_Event();                   
						}
					}

					public void onNothingSelected(AdapterView<?> parentView) {

					}

				});

		imgbtn_back = (ImageButton)findViewById(R.id.btn_back);
		imgbtn_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				
						// Returns to CallcasePerActivity with a "back" extra and finishes this
						// screen; onKeyDown repeats the same steps for the hardware back key.
						Bundle mBundle = new Bundle();
						mBundle.putString("back", "back");
						Intent mIntent = new Intent();
						mIntent.setClass(PerLocationActivity.this, CallcasePerActivity.class);
						mIntent.putExtras(mBundle);
						startActivity(mIntent);
						finish();		
			}			
		});
		
		imgbtn_icard = (ImageButton)findViewById(R.id.btn_icard);
		imgbtn_icard.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				// With both the GPS and network providers off no fix can come, so the settings
				// prompt is shown instead of the dialog.
				if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
					showAlert();
				} else if(mLatitude != 0 && mLongitude !=0){
					workstausDialog(icardFlagList);
				} else {
					Toast.makeText(context, "位置更新中...請稍後!", Toast.LENGTH_SHORT).show();
				}				
			}			
		});
		
		// When the check fails, the client, the map and the server markers are all skipped and
		// mGoogleMap stays null, which the spinner listener tests before searching.
		if (this.checkPlayServices()) {
			
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
				showAlert();
			}

			// connect() is asynchronous; onConnected later reads the last location and starts
			// updates, and onStart calls connect once more after onCreate returns.
			this.buildGoogleApiClient();
			if (googleApiClient != null) {
				googleApiClient.connect();
			} else {
				Toast.makeText(this, "無法連接到Google服務，請確認網路狀態!", Toast.LENGTH_SHORT).show();
			}

			// The map is taken after connect(), but the client's callbacks arrive on this thread
			// only later, so displayLocation finds mGoogleMap set.
			mGoogleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();

			// 網路位置(WIFI/基地台)定位
			mGoogleMap.setMyLocationEnabled(true);

			
			// 從 url 取得json資料 其中包括name,latitude,longitude,address
			// getLbs3 is downloaded off the main thread; its markers are added on it.
			new AsyncTask<Void, Void, JSONArray>() {
				@Override
				protected JSONArray doInBackground(Void... v) {
					JSONArray prodCatgList = new JSONArray();
					try {			
						// The thread policy covers only this background thread and just logs. The
						// VM policy covers the whole process and ends it when a leaked SQLite
						// object is detected.
						if (android.os.Build.VERSION.SDK_INT > 10) {
							   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
								 StrictMode.setThreadPolicy(policy); 

								 StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
								 StrictMode.setVmPolicy(vmPolicy);
							  }	
					HttpClient hc = new DefaultHttpClient();
					HttpPost post = new HttpPost(
							"https://www.app-server.example/customcase/service/api/getLbs3.php");

					// 將登入帳號傳出取得資料
					SharedPreferences settings = getSharedPreferences("prefSet", MODE_PRIVATE);
					String uname = settings.getString("uname", "");
					List<NameValuePair> PostParams = new ArrayList<NameValuePair>();
					PostParams.add(new BasicNameValuePair("uname", uname));
					HttpEntity he = new UrlEncodedFormEntity(PostParams, "UTF-8");
					post.setEntity(he);
					StringBuilder builder = new StringBuilder();
					HttpResponse rp = hc.execute(post);
					// Only a 200 reply fills the builder. On any other status the body stays empty
					// and new JSONObject("") throws. The outer catch logs it and the empty array
					// is returned, so no markers are drawn.
					if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(rp.getEntity().getContent(),
										"UTF8"));
						for (String s = reader.readLine(); s != null; s = reader
								.readLine()) {
							builder.append(s);
						}
					}
					hc.getConnectionManager().shutdown();
						JSONObject jsonObjectBMC = new JSONObject(builder.toString());
						try {
							// A reply without prodCatgList is logged here, and the empty array
							// created above is kept.
							prodCatgList = jsonObjectBMC
									.getJSONArray("prodCatgList");
							prodCatgList.toString();
						} catch (Exception e) {
							e.printStackTrace();
							}
					} catch (Exception e) {
						e.printStackTrace();
					} 
					return prodCatgList;
				}

				@Override
				protected void onPostExecute(JSONArray prodCatgList) {
					// 將資料運用 JSONArrays 整理
					int lengthJsonArr = prodCatgList.length();

					// 運用馬克點將資料標在地圖上
					for (int i = 0; i < lengthJsonArr; i++) {
						JSONObject stock_data = null;
						try {
							stock_data = prodCatgList.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// A missing key stops the reads at that key: coordinates not yet read stay
						// 0, and text fields not yet read keep the previous row's values.
						double latitude=0, longitude=0;
						// 主要名稱
						try {
							name = stock_data.getString("name");//店名
							addr = stock_data.getString("addr");//地址
							tel = stock_data.getString("tel");//電話
							RPANAME1 = stock_data.getString("RPANAME1");
							APPODATE = stock_data.getString("APPODATE");
							// 緯度
							latitude = stock_data.getDouble("Latitude");
							// 經度
							longitude = stock_data.getDouble("Longitude");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// 運用光圖標記點
						LatLng location = new LatLng(latitude, longitude);
						// The snippet joins address and RPANAME1; for example, addr "A" and
						// RPANAME1 "B" give "A(B)".
						mGoogleMap.addMarker(new MarkerOptions()
								.position(location)
								.title(name)
								.snippet(addr+"("+RPANAME1+")")
								.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

						// 讓地圖跳到該地點所在位置 並依第二個參數縮放
						if (mLatitude == 0 || mLongitude == 0) // not once a fix has centred the map on the device
							mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
									location, 15));
					}
				}
			}.execute();

		}
		
		
	}

	// spinner 搜尋地點事件
	private void find_Event() {
		// Builds a nearby-search query centred on the last fix with a 2000 m radius. For example,
		// a fix at 25.0, 121.5 and type t give
		// ...json?location=25.0,121.5&radius=2000&types=t&sensor=true followed by the key
		// parameter.
		String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?";
		int selectedPosition = mSprPlaceType.getSelectedItemPosition();
		// The spinner position indexes the parallel mPlaceType array, not the displayed name.
		String type = mPlaceType[selectedPosition];

		String location = "location=" + mLatitude + "," + mLongitude;
		String radius = "&radius=2000";
		String types = "&types=" + type;
		String sensor = "&sensor=true";
		String key = "&key=YOUR_API_KEY";

		PlacesTask placesTask = new PlacesTask();
		placesTask.execute(url + location + radius + types + sensor + key);
	}

	// 非同步從 url 取回地點資料
	private class PlacesTask extends AsyncTask<String, Integer, String> {

		/**
		 * Stays null if downloadUrl throws. Only closing the stream in its finally block can
		 * throw, because its own catch discards everything else.
		 */
		String data = null;

		// Invoked by execute() method of this object
		@Override
		protected String doInBackground(String... url) {
			try {
				data = downloadUrl(url[0]);
			} catch (Exception e) {

			}
			return data;
		}

		// Executed after the complete execution of doInBackground() method
		protected void onPostExecute(String result) {
			// A failed download passes null here; parsing then fails, the list is null and the map
			// keeps its markers.
			ParserTask parserTask = new ParserTask();
			parserTask.execute(result);
		}

	}

	// 從 url 讀入資料 url 是資料的位置
	private String downloadUrl(String strUrl) throws IOException {
		// Starts empty and is returned unchanged when connecting or reading fails, because the
		// catch below discards the exception.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Creating an http connection to communcate with url
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url
			urlConnection.connect();

			// Reading data from url
			iStream = urlConnection.getInputStream();

			// Reads with the platform default charset and appends lines without their line breaks,
			// which JSON parsing does not need.
			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {
		} finally {
			// The stream and connection are released on success and failure alike; an IOException
			// from close is the only exception that leaves this method.
			if (iStream != null)
				iStream.close();
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return data;
	}

	// AsyncTask 自動異步做 json 解析
	private class ParserTask extends
			AsyncTask<String, Integer, List<HashMap<String, String>>> {

		JSONObject jObject;

		// Invoked by execute() method of this object
		@Override
		protected List<HashMap<String, String>> doInBackground(
				String... jsonData) {
			// Stays null when the text is empty, null or not JSON, since any exception from
			// parsing is discarded; onPostExecute treats null as no data.
			List<HashMap<String, String>> places = null;
			PlaceJSONParser placeJsonParser = new PlaceJSONParser();
			try {
				jObject = new JSONObject(jsonData[0]);

				places = placeJsonParser.parse(jObject);

			} catch (Exception e) {
			}
			return places;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(List<HashMap<String, String>> list) {
			// 下載或解析失敗時沒有資料
			if (list == null) {
				Toast.makeText(context, getString(R.string.checkNetwork), Toast.LENGTH_SHORT).show();
				return;
			}
			//	 先清除圖上原有的圖標
			mGoogleMap.clear();
			for (int i = 0; i < list.size(); i++) {

				// 取得地點物件
				MarkerOptions markerOptions = new MarkerOptions();

				// 取得地點的完整資訊
				HashMap<String, String> hmPlace = list.get(i);

				// 取得資訊中緯度
				double lat = Double.parseDouble(hmPlace.get("lat"));

				// 取得資訊中經度
				double lng = Double.parseDouble(hmPlace.get("lng"));

				// 取得資訊中店名
				String name = hmPlace.get("place_name");

				// 取得資訊中地址
				String vicinity = hmPlace.get("vicinity");

				LatLng latLng = new LatLng(lat, lng);
				
				// 設定座標點位置
				markerOptions.position(latLng);
				// 設定座標點上的標題字串
				markerOptions.title(name + " : " + vicinity);

				// 將該點標上地圖
				mGoogleMap.addMarker(markerOptions);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Returning true consumes the key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 攔截返回鍵
			Bundle mBundle = new Bundle();
			mBundle.putString("back", "back");
			Intent mIntent = new Intent();
			mIntent.setClass(PerLocationActivity.this, CallcasePerActivity.class);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Builds and shows the icard dialog over the given list. The adapter carries the chosen flag,
	 * where "0" means nothing chosen. Both buttons reset it to position -1 and flag "0", so the
	 * next dialog starts clear.
	 */
	private void workstausDialog(List<ICardFlag> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialog = View.inflate(this, R.layout.dialog_listview, null);
		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		ListView dialogSpinner_list = (ListView) dialog
				.findViewById(R.id.dialog_list);
		builder.setView(dialog);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("prefSet", MODE_PRIVATE);
				
				String uname = settings.getString("uname", "");
				String icardflag = iCardAdapter.getIcardflag();
				// A flag of "0" leaves the dialog open with a prompt. Any other flag sends uname,
				// the current coordinates and the flag, then closes the dialog.
				if(!icardflag.equals("0")){
					new AsyncGetICardInfo(context).execute(uname, String.valueOf(mLatitude), String.valueOf(mLongitude), icardflag);
					icardDialog.dismiss();
				} else {
					Toast.makeText(context, getString(R.string.icard_nochose), Toast.LENGTH_SHORT).show();	
				}
				
				iCardAdapter.setSelectPosition(-1);
				iCardAdapter.setIcardflag("0");
				
				
			}
		});
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iCardAdapter.setSelectPosition(-1);
				iCardAdapter.setIcardflag("0");
				icardDialog.dismiss();
			}
		});
		// icardDialog is assigned before show(), so the button listeners, which run only after a
		// tap, find it set.
		icardDialog = builder.create();
		icardDialog.setCanceledOnTouchOutside(false);
		dialog_title.setText("請選擇上下班");
		dialogSpinner_list.setAdapter(iCardAdapter);
	
		iCardAdapter.changeList(list);

        // At most five rows set the height; for example, 8 flags give 5 and 3 flags give 3, and
        // further rows scroll.
        int showCount = list.size()<5?list.size():5;
        setListHight(dialogSpinner_list,showCount);
        // Sets the list two rows above the selected one; for example, a selection at 6 puts row 4
        // at the top, so the choice appears third.
        dialogSpinner_list.setSelection(iCardAdapter.getSelectPosition()-2);
        
        dialogSpinner_list.smoothScrollToPosition(iCardAdapter.getSelectPosition()-2);


		icardDialog.show();
	}
	
	/**
	 * Fixes the list's height to the measured height of its first showCount rows. The adapter must
	 * already hold at least that many rows, because each one is built with getView.
	 */
	public void setListHight(ListView lv,int showCount) { 
        ListAdapter adapter = lv.getAdapter(); 
        int totalHeight = 0; 
        for (int i = 0; i < showCount; i++) {
            View listItem = adapter.getView(i, null, lv); 
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // regardless of the list's width.
            listItem.measure(0, 0); 
            totalHeight += listItem.getMeasuredHeight();
        } 
 
        int dividerHeight = 0;
        if(lv.getDividerHeight()!=-1){ 
            dividerHeight = lv.getDividerHeight(); 
        } 
        ViewGroup.LayoutParams params = lv.getLayoutParams(); 
        // Rows and the dividers between them are counted for the first showCount rows only;
        // e.g. 5 rows of 100 px, a 2 px divider and 8 items give 500 + 2 × 4 = 508 px.
        params.height = totalHeight + (dividerHeight * Math.max(showCount - 1, 0));
        lv.setLayoutParams(params); 
	} 
	
	
	/**
	 * Offers to open the system location settings. settingDialog is assigned before show so both
	 * buttons can dismiss it, and each call replaces it with the newest dialog.
	 */
	private void showAlert() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		View dialog = View.inflate(this, R.layout.dialog_setting, null);
		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		title.setText("無法定位");
		dialog_text.setText("請確認定位服務是否開啟!");
		btn_submit.setText("前往定位服務");
		btn_cancel.setText("取消");
		builder.setView(dialog);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(	//直接進入手機中的設定，打開GPS設定的畫面 
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(myIntent); 
				settingDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				settingDialog.dismiss();
			}
		});
		settingDialog = builder.create();
		// Tapping outside closes this prompt, unlike the icard dialog.
		settingDialog.setCanceledOnTouchOutside(true);
		settingDialog.show();
	}
	
	/**
	 * Fetches flags through ICardFlagBiz off the main thread and appends them to icardFlagList; an
	 * exception is logged and becomes a null result.
	 */
	private final class AsyncGetICardFlagList extends AsyncTask<Void, Void, ApiOutGetICardFlagList> {
		private PerLocationActivity context = null;
		public AsyncGetICardFlagList(PerLocationActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOutGetICardFlagList doInBackground(Void... arg) {
			ApiOutGetICardFlagList out = null;
			try {
				ICardFlagBiz biz = BusinessGetter.getICardFlagBiz(context);
				out = biz
						.getICardFlagList();
			} catch (Exception e) {
				Log.e("devlog", "Exception:" + e);
			}
			return out;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOutGetICardFlagList out) {
			super.onPostExecute(out);
			context.closeLoading();
			if(out != null){
				String resultCode = out.getResultcode();
				Log.i("devlog", "into AsyncGetICardFlagList onPostExecute resultCode = " + resultCode);
				// Only result code "200" counts as success. An empty list then gets one
				// placeholder entry built with "0", the same value the submit button treats as no
				// choice.
				if(!TextUtils.isEmpty(resultCode)&&resultCode.equals("200")){
					if(!out.getIcardFlagList().isEmpty()){
						for(ICardFlag flag : out.getIcardFlagList()){
							icardFlagList.add(flag);
						}
					} else{
						if(out.getIcardFlagList().isEmpty()){
							ICardFlag flag=new ICardFlag(getString(R.string.icardflag_nodata), "0");
			            	icardFlagList.add(flag);
						}
					}
				} else{
					Toast.makeText(context, getString(R.string.geticardflag_fail), Toast.LENGTH_SHORT).show();	
				}
			} else {
				// A null result means the call threw in doInBackground.
				Toast.makeText(context, getString(R.string.checkNetwork), Toast.LENGTH_SHORT).show();	
			}
		}
	}
	
	/**
	 * Sends one icard record. The arguments must be username, latitude, longitude and flag, in
	 * that order and all as strings.
	 */
	private final class AsyncGetICardInfo extends AsyncTask<String, Void, ApiOut> {
		private PerLocationActivity context = null;
		public AsyncGetICardInfo(PerLocationActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOut doInBackground(String... arg) {
			ApiOut out = null;
			try {
				String username=arg[0], Latd=arg[1], Lngi=arg[2];
				// A flag that is not a whole number throws here, is logged, and ends as the
				// network-check toast.
				int icardflag = Integer.parseInt(arg[3]);
				ICardFlagBiz biz = BusinessGetter.getICardFlagBiz(context);
				out = biz
						.getICardInfo(username, Latd, Lngi, icardflag);
			} catch (Exception e) {
				Log.e("devlog", "Exception:" + e);
			}
			return out;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOut out) {
			super.onPostExecute(out);
			context.closeLoading();
			if(out != null){
				String resultCode = out.getResultcode();
				Log.i("devlog", "into AsyncGetICardInfo onPostExecute resultCode = " + resultCode);
				// Codes 200, 2004 and 2005 each get their own toast; any other code shows nothing.
				if(!TextUtils.isEmpty(resultCode)&&resultCode.equals("200")){
					Toast.makeText(context, getString(R.string.icard_success), Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(resultCode)&&resultCode.equals("2004")){
					Toast.makeText(context, getString(R.string.icard_fail), Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(resultCode)&&resultCode.equals("2005")){
					Toast.makeText(context, getString(R.string.icard_exist), Toast.LENGTH_SHORT).show();
				}
			} else{
				Toast.makeText(context, R.string.checkNetwork, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	protected void loading(Context mContext){		
		loadingDialog = ProgressDialog.show(mContext, "請稍候","資料傳送中！");	
	}
	
	protected void closeLoading(){		
		if(loadingDialog!=null)
			loadingDialog.dismiss();
	}
 


	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.i("devlog",
				"Connection failed: ConnectionResult.getErrorCode() = "
						+ connectionResult.getErrorCode());
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// getLastLocation can return null right after start-up; displayLocation then shows a toast
		// instead of moving the camera.
		lastLocation = LocationServices.FusedLocationApi
				.getLastLocation(googleApiClient);
		// Updates start even without a last location, so the first fix arrives through
		// onLocationChanged.
		this.startLocationUpdates();
		this.displayLocation(lastLocation);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnecting lets onConnected run again, which restarts the updates.
		googleApiClient.connect();
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.i("devlog", "Location changed!");
		this.displayLocation(location);
	}

	/**
	 * Each fix overwrites the shared coordinates that find_Event and the icard submit read, then
	 * animates the camera to zoom 15.
	 */
	private void displayLocation(Location location) {
		if (location != null) {
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();

			Log.i("devlog", "La = " + mLatitude + ", Lo = " + mLongitude);

			LatLng latLng = new LatLng(mLatitude, mLongitude);
			mGoogleMap.animateCamera(	//動畫方式定位
					CameraUpdateFactory.newLatLngZoom(latLng, 15));
		} else {
			Toast.makeText(this, getString(R.string.checkLocatoin),
					Toast.LENGTH_SHORT).show();
		}
	}

	protected void startLocationUpdates() {
		locationRequest = new LocationRequest();
		// Asks for a fix about every 40 s but accepts fixes as often as every 20 s.
		locationRequest.setInterval(40000);
		locationRequest.setFastestInterval(20000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Passing this registers the activity's onLocationChanged; stopLocationUpdates removes the
		// same listener.
		LocationServices.FusedLocationApi.requestLocationUpdates(
				googleApiClient, locationRequest, this);
	}

	protected void stopLocationUpdates() {
		LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,
				this);
	}

	protected synchronized void buildGoogleApiClient() {
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
	}

	/**
	 * Returns true only on SUCCESS. A recoverable error shows the Play services dialog with
	 * request code 1000, and an unrecoverable one also finishes the activity.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						1000).show();
			} else {
				Toast.makeText(getApplicationContext(), "裝置未支援Google服務.",
						Toast.LENGTH_LONG).show();
				finish();
			}
			return false;
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Null when the Play services check failed in onCreate, so nothing connects.
		if (googleApiClient != null) {
			googleApiClient.connect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on each resume, but the return value is ignored here, so a failure only shows
		// its dialog or finishes the activity.
		checkPlayServices();
		// Updates restart only when already connected; otherwise onConnected starts them after the
		// connect from onStart.
		if (googleApiClient != null && googleApiClient.isConnected()) {
			this.startLocationUpdates();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onPause runs before this and has already removed the updates, so disconnecting releases
		// only the client.
		if (googleApiClient != null && googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (googleApiClient != null && googleApiClient.isConnected()) {
			this.stopLocationUpdates();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	// 建立自定標記的 adaptor，自已定義一個氣泡上的畫面
	class CMuseumAdapter implements GoogleMap.InfoWindowAdapter {
		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// 指定要用來顯示的客戶 view
			View v = getLayoutInflater()
					.inflate(R.layout.custom_info_window, null);
			TextView museumName = (TextView) v.findViewById(R.id.museum_Name);
			TextView museumAddress = (TextView) v.findViewById(R.id.museum_Address);
			TextView museumTelephone = (TextView) v.findViewById(R.id.museum_Telephone);

			// 設定資料內容
			museumName.setText(name);
			
			return v;
		}

	}
}
