/*
 * Shows a map of customer locations and nearby places, tracks the device's position, and lets the
 * user submit an on-duty or off-duty record tagged with that position. onCreate starts loading the
 * duty-flag list and picks a location source from the enabled providers: the fused Google client,
 * or platform GPS updates when only GPS is on. It also downloads two customer lists and pins them
 * on the map. Every fix goes through displayLocation into mLatitude/mLongitude, which the duty
 * submission and the nearby-place search both read. Choosing a place type runs PlacesTask, then
 * ParserTask, which replaces all markers with the search results. The lifecycle callbacks connect
 * and disconnect the client and stop and restart updates.
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerLocationActivity extends FragmentActivity implements 
				GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
				com.google.android.gms.location.LocationListener{
	
	/**
	 * The same activity instance, kept so inner listeners and tasks can pass it as a Context or
	 * call loading and closeLoading on it.
	 */
	private CustomerLocationActivity context;
	private ICardAdapter iCardAdapter;
	private ImageView gh_img;
	
	//GPS(New)
	private GoogleApiClient googleApiClient = null;
	/**
	 * Set in onConnected from the fused client's last known fix; it may be null there, and
	 * displayLocation then shows the check-location toast.
	 */
	private Location lastLocation = null;
	/**
	 * Rebuilt on every startLocationUpdates call, so each resume requests updates with fresh
	 * settings.
	 */
	private LocationRequest locationRequest = null;
	
	GoogleMap mGoogleMap;
    Spinner mSprPlaceType;
    ImageButton imgbtn_back, imgbtn_icard;
    protected ProgressDialog loadingDialog = null;
    
    //LBS
    String mPlaceType[] = null;
	String mPlaceTypeName[] = null;
	/**
	 * Zero in either coordinate means no fix has arrived yet: the duty button refuses to open its
	 * dialog, and the customer-list tasks keep moving the camera to their markers.
	 */
	double mLatitude = 0;
	double mLongitude = 0;
	/**
	 * Overwritten by each customer row the two download tasks read, so after loading they hold the
	 * values of the last row processed.
	 */
	String name=null, addr=null, tel=null, RPANAME1=null, APPODATE=null;
	/**
	 * Filled in place by AsyncGetICardFlagList and read by the duty dialog; iCardAdapter is given
	 * this same list object when it is built.
	 */
	private List<ICardFlag> icardFlagList;
	
	/**
	 * Used for the provider-enabled checks here and as the source of platform GPS updates in the
	 * GPS-only case.
	 */
	private LocationManager locationManager;
	//iCard dialog
	private Dialog icardDialog;
	//setting dialog
	private Dialog settingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs);
		this.context = this;
		locationManager = (LocationManager)this.getSystemService(LOCATION_SERVICE);
		
		//上下班
		icardFlagList = new ArrayList<ICardFlag>();
		// Runs asynchronously, so icardFlagList is still empty when the adapter below is created;
		// rows appear only after the task's onPostExecute adds them.
		new AsyncGetICardFlagList(context).execute();
		iCardAdapter = new ICardAdapter(context, icardFlagList);
		
		// Array of place types
        mPlaceType = getResources().getStringArray(R.array.place_type);
        
		// Array of place type names
		mPlaceTypeName = getResources().getStringArray(R.array.place_type_name);
		
		// Creating an array adapter with an array of Place types
		// to populate the spinner
		//原生spinner
		ArrayAdapter adapter = new TestArrayAdapter(this,
				mPlaceTypeName);
		//下拉選單出現原本spinner的方式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Getting reference to the Spinner
		mSprPlaceType = (Spinner) findViewById(R.id.spr_place_type);
		
		// Setting adapter on Spinner to set place types
		mSprPlaceType.setAdapter(adapter);
		
		// The back button does the same as the hardware back key in onKeyDown: it reopens
		// Fill_view_caseActivity with a "back" extra and finishes this screen.
		imgbtn_back = (ImageButton) findViewById(R.id.btn_back);
		imgbtn_back.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("back", "back");
				
				Intent intent = new Intent();
				intent.setClass(CustomerLocationActivity.this, Fill_view_caseActivity.class);
				intent.putExtras(bundle);
				
				startActivity(intent);
				finish();	
			}
		});
		
		//上下班
		imgbtn_icard = (ImageButton) findViewById(R.id.btn_icard);
		// The duty button needs at least one location provider enabled and a known fix before it
		// opens the selection dialog.
		imgbtn_icard.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {	
				//判斷GPS和網路是否開啟！
				if(!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && !locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )){
					// With both GPS and network off, the dialog offers a shortcut to the system
					// location settings.
					showAlert();
				}else{
					// Both coordinates must be non-zero, since zero is the value they keep until
					// displayLocation first runs.
					if(mLatitude != 0 && mLongitude != 0)
						workstausDialog(icardFlagList);
					else
						Toast.makeText(context, "位置更新中...請稍後!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// If Play services are missing, the map, the customer markers and the place search are
		// never set up; checkPlayServices has already shown an error dialog or finished the
		// activity.
		if (checkPlayServices()) {
			// 判斷GPS和網路是否開啟！
			if (!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && !locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )){
				showAlert();
			}
			
			//GPS start
			// Building the GoogleApi client
			buildGoogleApiClient();
			//若兩個都開啟，使用Google定位服務。
			if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )){
				// Both providers on: the fused client is used. onStart, which runs right after
				// onCreate, also connects whenever a client has been built.
				if(googleApiClient != null){
					googleApiClient.connect();
				} else {
					Toast.makeText(this, "無法連接到Google服務，請確認網路狀態!", Toast.LENGTH_SHORT).show();
				}
			} else if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ){
				
				/**
				 * Android初始化時，開啟GPS Location定位服務
				 * 透過LocationManager類別物件來使用定位服務類別
				 * 若要取得目前定位，必須使用LocationProvider類別物件
				 * LocationProvider為一抽象類別，主要提供使用何種方式來定位
				 */
				locationServiceInitial();
			} else if (locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )){
				// Network only: the fused client is used, as in the case where both providers are
				// on.
				if(googleApiClient != null){
					googleApiClient.connect();
				} else {
					Toast.makeText(this, "無法連接到Google服務，請確認網路狀態!", Toast.LENGTH_SHORT).show();
				}
			}
			
			// Getting reference to the SupportMapFragment of the layout
            SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			
			// Getting a reference to the map
            mGoogleMap = fm.getMap();
            // 開啟Google Map上藍色點點（自己所在的位置），這樣就很好判斷了！
            mGoogleMap.setMyLocationEnabled(true);
            
            /**
    		 * 取得JSON資料
    		 */
			// getLbs is downloaded off the main thread; its markers are added on it.
			new AsyncTask<Void, Void, JSONArray>() {
				// Fetches the first customer list; on any failure it returns an empty array, so
				// onPostExecute adds no markers.
				@Override
				protected JSONArray doInBackground(Void... v) {
					// Starts empty so that every failure path below still returns a usable array
					// of length zero.
					JSONArray prodCatgList = new JSONArray();
    		
					try {
						// Build.VERSION.SDK is the API level as a string; above 10 means API 11 or
						// newer. The thread policy applies to this worker thread, and the VM
						// policy applies to the whole process.
						if (Integer.parseInt(Build.VERSION.SDK) > 10) {
							StrictMode
									.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
											.detectDiskReads().detectDiskWrites()
											.detectNetwork().penaltyLog().build());
							StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
									.detectLeakedSqlLiteObjects().penaltyLog()
									.penaltyDeath().build());
						}
						// 選好需要連至的網址再呼叫方法即可！
						// 1. 定義請求 : 開啟以 URI 指定的資源的連接。
						HttpClient hc = new DefaultHttpClient();
						HttpPost post = new HttpPost(
								"http://www.lbs-server.example/customcase/app//hon/getLbs.php");
						// Stays empty when the status is not 200. The JSONObject constructor then
						// throws on the empty text, and the outer catch returns the empty array.
						StringBuilder builder = new StringBuilder();
						// 2. 響應請求
						HttpResponse rp = hc.execute(post);
						// 判斷是否成功訪問網路
						if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							// 2.1. 取得字串
							// 以輸入流 is 的位元組資料建立
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(rp.getEntity().getContent(),
											"UTF8"));
							// 進行每一行資料的取出
							String s = reader.readLine();
							// Lines are joined without separators, which is harmless for JSON
							// because line breaks are only whitespace there.
							while (s != null) {
								builder.append(s);
								s = reader.readLine();
							}
						}
						hc.getConnectionManager().shutdown();

						// The response must be a JSON object whose "prodCatgList" key holds an
						// array of customer rows.
						JSONObject jsonObjectBMC = new JSONObject(builder
								.toString());
						// 2.3. 完成即可解析
						try {
							prodCatgList = jsonObjectBMC.getJSONArray("prodCatgList");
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
					// Runs on the main thread, which is required for adding markers to mGoogleMap.
					int count = prodCatgList.length();
					for (int i = 0; i < count; i++) {
						JSONObject stock_data = null;
						try {
							stock_data = prodCatgList.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// 取得重要資訊
						double Latitude = 0, Longitude = 0;
						try {
							// A row missing any key stops the reads at that key. The coordinates
							// then stay at their 0 defaults and the marker is placed at 0,0.
							name = stock_data.getString("name");
							addr = stock_data.getString("addr");
							tel = stock_data.getString("tel");
							RPANAME1 = stock_data.getString("RPANAME1");
							APPODATE = stock_data.getString("APPODATE");
							Latitude = stock_data.getDouble("Latitude");
							Longitude = stock_data.getDouble("Longitude");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Creating a LatLng object for the marker
						LatLng NKUT1 = new LatLng(Latitude, Longitude);
    			                                                                                                                        
					   // Adding the marker to Google Map
						mGoogleMap.addMarker(new MarkerOptions().position(NKUT1)
					   .title(name).snippet(addr+"("+tel+")")
					   .icon(BitmapDescriptorFactory.fromResource(R.drawable.m166)));
           
						// Zoom in the Google Map, unless a fix has already centred it on the device
						if (mLatitude == 0 || mLongitude == 0)
							mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(NKUT1, 15));
					}
				}
			}.execute();
    		
			// getLbs2 is downloaded off the main thread; its markers are added on it.
			new AsyncTask<Void, Void, JSONArray>() {
				// Fetches the second customer list in the same way as the first task, but from
				// getLbs2.php; its markers use the default red icon and show RPANAME1 in the
				// snippet instead of the phone number.
				@Override
				protected JSONArray doInBackground(Void... v) {
					JSONArray prodCatgList = new JSONArray();
    		
					try {
						if (Integer.parseInt(Build.VERSION.SDK) > 10) {
							StrictMode
									.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
											.detectDiskReads().detectDiskWrites()
											.detectNetwork().penaltyLog().build());
							StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
									.detectLeakedSqlLiteObjects().penaltyLog()
									.penaltyDeath().build());
						}
						// 選好需要連至的網址再呼叫方法即可！
						// 1. 定義請求 : 開啟以 URI 指定的資源的連接。
						HttpClient hc = new DefaultHttpClient();
						// The request and response handling below match the first task step for
						// step, including returning an empty array on any failure.
						HttpPost post = new HttpPost(
								"http://www.lbs-server.example/customcase/app//hon/getLbs2.php");
						StringBuilder builder = new StringBuilder();
						// 2. 響應請求
						HttpResponse rp = hc.execute(post);
						// 判斷是否成功訪問網路
						if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							// 2.1. 取得字串
							// 以輸入流 is 的位元組資料建立
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(rp.getEntity().getContent(),
											"UTF8"));
							// 進行每一行資料的取出
							String s = reader.readLine();
							while (s != null) {
								builder.append(s);
								s = reader.readLine();
							}
						}
						hc.getConnectionManager().shutdown();

						// The same empty-body case applies here: a non-200 reply leaves the
						// builder empty, the constructor throws, and the task returns the empty
						// array.
						JSONObject jsonObjectBMC = new JSONObject(builder
								.toString());
						// 2.3. 完成即可解析
						try {
							prodCatgList = jsonObjectBMC.getJSONArray("prodCatgList");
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
					// Each row becomes a red marker. While no fix exists, the camera jumps to
					// every marker in turn, so it ends on the last row.
					int count = prodCatgList.length();
					for (int i = 0; i < count; i++) {
						JSONObject stock_data = null;
						try {
							stock_data = prodCatgList.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// 取得重要資訊
						double Latitude = 0, Longitude = 0;
						try {
							name = stock_data.getString("name");
							addr = stock_data.getString("addr");
							tel = stock_data.getString("tel");
							RPANAME1 = stock_data.getString("RPANAME1");
							APPODATE = stock_data.getString("APPODATE");
							Latitude = stock_data.getDouble("Latitude");
							Longitude = stock_data.getDouble("Longitude");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Creating a LatLng object for the marker
						LatLng NKUT1 = new LatLng(Latitude, Longitude);
    			                                                                                                                        
					   // Adding the marker to Google Map
						mGoogleMap.addMarker(new MarkerOptions().position(NKUT1)
					   .title(name).snippet(addr+"("+RPANAME1+")")
					   .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
           
						// Zoom in the Google Map, unless a fix has already centred it on the device
						if (mLatitude == 0 || mLongitude == 0)
							mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(NKUT1, 15));
					}
				}
			}.execute();
    		
    		// Setting item selected listener for the spinner
    		mSprPlaceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    			// Selecting a spinner entry starts a new nearby search around the current fix.
    			@Override
    			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
    					int position, long id) {
    				
    				// Entries whose display name is an empty string never start a search.
    				if(!mSprPlaceType.getSelectedItem().toString().equals("")) {
    					find_Event();
    				}
    			}

    			@Override
    			public void onNothingSelected(AdapterView<?> parentView) {
    			}

    		});
            
            // Tapping this image opens the spinner's drop-down as if the spinner itself had been
            // tapped.
            gh_img = (ImageView) findViewById(R.id.gh_img);
    		gh_img.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View arg0) {
    				mSprPlaceType.performClick();
    			}
    		});
		}
	}
	
	/** Searches nearby places of the selected type */
    void find_Event(){
		// Getting selected place type position
		int selected_place_position = mSprPlaceType.getSelectedItemPosition();
		
		// Getting the selected place type
		String type = mPlaceType[selected_place_position];
		
		// The spinner's position indexes mPlaceType, so the place_type and place_type_name arrays
		// must have the same order and length.
		Log.i("type",type+","+selected_place_position);
		
		// Current location to search around
	    String location = "location=" + mLatitude + "," + mLongitude;
	        
	    // Place type to be searched
	    String types = "&types=" + type;

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?"+location+"&radius=2000"+types+"&sensor=true&key=YOUR_API_KEY";
         
        /** Creating a new non-ui thread task to download Google place json data  */ 
        PlacesTask placesTask = new PlacesTask();
         
        /** Invokeing the execute method of PlacesTask class */
        placesTask.execute(url);
        
	}
    
    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException{
        // Stays "" when the connection or read fails, because the exception is logged and
        // swallowed. ParserTask then cannot parse the result and returns null.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        // Only the streams are closed in finally. For example, a failed connect() leaves iStream
        // null, so only the connection is disconnected.
        try{
            URL url = new URL(strUrl);
             
            // Creating an http connection to communcate with url 
            urlConnection = (HttpURLConnection) url.openConnection();
             
            // Connecting to url 
            urlConnection.connect();
             
            // Reading data from url 
            iStream = urlConnection.getInputStream();
             
            // The InputStreamReader uses the platform's default charset here, unlike the explicit
            // UTF8 used for the customer lists.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
             
            StringBuffer sb  = new StringBuffer();
             
            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }
             
            data = sb.toString();
             
            br.close();
             
            
        }catch(Exception e){
            // Catching here means downloadUrl only throws from the close() call in finally.
            Log.d("Exception while downloading url", e.toString());
        }finally{
            // The stream is closed again even if br.close() already closed it on success.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // The body is returned as a single line, since readLine strips line breaks and none are
        // added back.
        return data;
     }
    
    /** A class, to download Google Places */
    private class PlacesTask extends AsyncTask<String, Integer, String>{
        
        /**
         * Stays null only if downloadUrl throws, which happens only from its closing step. A
         * failed download otherwise returns "".
         */
        String data = null;
         
        // Invoked by execute() method of this object
        @Override
        protected String doInBackground(String... url) {
            try{
                // Runs on the AsyncTask worker thread; the url array holds only the one string
                // that find_Event passed to execute.
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }
         
        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(String result){
             
            // Parsing is done on a second background task, started from the main thread once the
            // download completes.
            ParserTask parserTask = new ParserTask();
             
            // Start parsing the Google places in JSON format
            // Invokes the "doInBackground()" method of the class ParseTask
            parserTask.execute(result);
         }
         
    }

     
    /** A class to parse the Google Places in JSON format */
    private class ParserTask extends AsyncTask<String, Integer, List<HashMap<String,String>>>{
         
        /**
         * Holds the parsed response; a new ParserTask is created for each search, so it is not
         * shared between searches.
         */
        JSONObject jObject;
        // Invoked by execute() method of this object
        @Override
        protected List<HashMap<String,String>> doInBackground(String... jsonData) {
             
            // Stays null if the JSON text or the parser fails, which onPostExecute treats as a
            // failed search.
            List<HashMap<String, String>> places = null;
            PlaceJSONParser placeJsonParser = new PlaceJSONParser();
             
            try{
                // An empty or non-JSON download makes this constructor throw, so places stays
                // null.
                jObject = new JSONObject(jsonData[0]);
                 
                /** Getting the parsed data as a List construct */
                places = placeJsonParser.parse(jObject);
                 
            }catch(Exception e){
                Log.d("Exception",e.toString());
            }
            return places;
        }
         
        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(List<HashMap<String,String>> list){
             
            // Nothing could be downloaded or parsed: the markers stay
            if (list == null) {
                // Returning before mGoogleMap.clear() keeps the customer markers and any earlier
                // results visible.
                Toast.makeText(context, getString(R.string.checkNetwork), Toast.LENGTH_SHORT).show();
                return;
            }
            
            // Clears all the existing markers
            mGoogleMap.clear();
             
            // Every marker on the map was removed just above, customer markers included, so only
            // the search results remain. An empty list leaves the map bare.
            for(int i=0;i<list.size();i++){
                 
                // Creating a marker
                MarkerOptions markerOptions = new MarkerOptions();
                 
                // Getting a place from the places list
                HashMap<String, String> hmPlace = list.get(i);
                 
                // Getting latitude of the place
                double lat = Double.parseDouble(hmPlace.get("lat"));
                 
                // Getting longitude of the place
                double lng = Double.parseDouble(hmPlace.get("lng"));
                 
                // Getting name
                String name = hmPlace.get("place_name");
                 
                // Getting vicinity
                String vicinity = hmPlace.get("vicinity");
                 
                // The lat and lng strings from the parser are parsed with Double.parseDouble; a
                // missing key gives null and makes that call throw.
                LatLng latLng = new LatLng(lat, lng);
                 
                // Setting the position for the marker
                markerOptions.position(latLng);
                 
                // Setting the title for the marker.
                //This will be displayed on taping the marker
                markerOptions.title(name + " : " + vicinity);
                 
                // Placing a marker on the place position
                mGoogleMap.addMarker(markerOptions);
            }
             
         }
         
    }
	
    //控制返回鍵
  	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {

  		// The hardware back key is consumed here, so the default back behaviour never runs on this
  		// screen.
  		if (keyCode == KeyEvent.KEYCODE_BACK) {
  			Bundle bundle = new Bundle();
  			bundle.putString("back", "back");
  			
  			Intent intent = new Intent();
  			intent.setClass(CustomerLocationActivity.this, Fill_view_caseActivity.class);
  			intent.putExtras(bundle);
  			
  			startActivity(intent);
  			finish();	
  		    
  		    return true;
  		  
  		}
  		return super.onKeyDown(keyCode, event);
  	}
  	
  	//得到上下班狀態
  	private final class AsyncGetICardFlagList extends AsyncTask<Void, Void, ApiOutGetICardFlagList>{
  		/**
  		 * Holds the activity so onPreExecute and onPostExecute can show and dismiss its loading
  		 * dialog.
  		 */
  		private CustomerLocationActivity context = null;
  		
  		public AsyncGetICardFlagList(CustomerLocationActivity context){
  			this.context = context;
  		}
  		
  		@Override
  		protected void onPreExecute() {
  			super.onPreExecute();			
  			// Shows a progress dialog while the list loads. If a submission starts at the same
  			// time, the shared loadingDialog field is replaced.
  			context.loading(context);
  		}

  		@Override
  		protected ApiOutGetICardFlagList doInBackground(Void... arg) {
  			ApiOutGetICardFlagList result = null;
  			try{
  				// Exceptions leave result null, which onPostExecute reports as a network problem.
  				ICardFlagBiz biz = BusinessGetter.getICardFlagBiz(context);
  				result = biz.getICardFlagList();
  							
  			}catch(Exception e){
  				Log.e("ruby", "Exception:" + e);
  			}
  			
  			return result;
  		}

  		@Override
  		protected void onPostExecute(ApiOutGetICardFlagList out) {
  			super.onPostExecute(out);
  			// The progress dialog is dismissed first, so it closes whether the call succeeded or
  			// failed.
  			context.closeLoading();
  			
  			if(out != null){
  				String resultCode = out.getResultcode();
  				Log.i("ruby", "into AsyncGetICardFlagList onPostExecute resultCode = " + resultCode);
  				
  				// Only the result code "200" counts as success; any other code, or an empty one,
  				// shows the load-failure toast.
  				if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200")){
  					
  					// Entries are appended to the shared list, not swapped in, so the adapter
  					// built in onCreate sees them.
  					if(!out.getIcardFlagList().isEmpty()){	
			  			for(ICardFlag icardinfo : out.getIcardFlagList()){
			  				icardFlagList.add(icardinfo);
			  			} 			  			
			  		} else if(out.getIcardFlagList().isEmpty()){
			  			// An empty server list still gives the dialog one row, a "no data" entry,
			  			// so the list never shows blank.
			  			ICardFlag nodata = new ICardFlag(getString(R.string.icardflag_nodata), "0");
			  			icardFlagList.add(nodata);
			  		}
  				} else{
  					// On failure the list stays empty, and the duty dialog later shows zero rows.
  					Toast.makeText(context, getString(R.string.geticardflag_fail), Toast.LENGTH_SHORT).show();
  				}
  			} else{
  				// A null result means the request or its business call threw, so the toast asks
  				// the user to check the network.
  				Toast.makeText(context, getString(R.string.checkNetwork), Toast.LENGTH_SHORT).show();
  			}
  			
  		}  		
  	}
  	
  	//上下班
  	private final class AsyncGetICardInfo extends AsyncTask<String, Void, ApiOut>{
  		private CustomerLocationActivity context = null;
  		
  		public AsyncGetICardInfo(CustomerLocationActivity context){
  			this.context = context;
  		}
  		
  		@Override
  		protected void onPreExecute() {
  			super.onPreExecute();			
  			context.loading(context);
  		}

  		@Override
  		protected ApiOut doInBackground(String... arg) {
  			ApiOut result = null;
  			try{
  				// Arguments must arrive in the order user name, latitude, longitude, flag, as
  				// workstausDialog passes them.
  				String uname = arg[0];
  				String latitude = arg[1];
  				String longitude = arg[2];
  				// A flag string that is not an integer throws here, which leaves result null and
  				// gives the network toast.
  				int icardflag = Integer.parseInt(arg[3]);
  				ICardFlagBiz biz = BusinessGetter.getICardFlagBiz(context);
  				result = biz.getICardInfo(uname, latitude, longitude, icardflag);
  				
  			}catch(Exception e){
  				Log.e("ruby", "Exception:" + e);
  			}
  			
  			return result;
  		}

  		@Override
  		protected void onPostExecute(ApiOut out) {
  			super.onPostExecute(out);
  			context.closeLoading();
  			
  			if(out != null){
  				String resultCode = out.getResultcode();
  				Log.i("ruby", "into AsyncGetICardInfo onPostExecute resultCode = " + resultCode);
  				
  				// The codes "200", "2004" and "2005" each have their own message. Any other
  				// non-null code closes the dialog with no message.
  				if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200")){
  					Toast.makeText(context, getString(R.string.icard_success), Toast.LENGTH_SHORT).show();
  				}else if(!TextUtils.isEmpty(resultCode) && resultCode.equals("2004")){
  					Toast.makeText(context, getString(R.string.icard_fail), Toast.LENGTH_SHORT).show();
  				}else if(!TextUtils.isEmpty(resultCode) && resultCode.equals("2005")){
  					Toast.makeText(context, getString(R.string.icard_exist), Toast.LENGTH_SHORT).show();
  				}
  			} else{
  				Toast.makeText(context, R.string.checkNetwork, Toast.LENGTH_SHORT).show();
  			}
  			
  		}  		
  	}
	
	class CMuseumAdapter implements GoogleMap.InfoWindowAdapter {
        
        // Use default InfoWindow contents
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
 
        // Defines the whole InfoWindow
        @Override
        public View getInfoWindow(Marker marker) {
            
            // Getting view from the layout file custom_info_window
            View v = getLayoutInflater().inflate(R.layout.custom_info_window, null);
            
            // Getting reference to the TextView to set name
            TextView museumName = (TextView) v.findViewById(R.id.museum_Name);
            
            // Getting reference to the TextView to set address
            TextView museumAddr = (TextView) v.findViewById(R.id.museum_Address);
            
            // Getting reference to the TextView to set telephone
            TextView museumTel = (TextView) v.findViewById(R.id.museum_Telephone);
            
            // Setting the name
            museumName.setText(name);
            
            // Returning the view containing InfoWindow
            return v;
             
        }
    }
	
	/**
	 * Builds the duty selection dialog on the shared iCardAdapter. Submit sends the chosen flag
	 * with the current coordinates; both buttons reset the adapter's selection.
	 */
	private void workstausDialog(List<ICardFlag> icardflaglist){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View custom_dialog=View.inflate(this, R.layout.dialog_listview, null);
		TextView dialog_title = (TextView) custom_dialog.findViewById(R.id.dialog_title);
		ListView dialogSpinner_list = (ListView) custom_dialog.findViewById(R.id.dialog_list); 
		builder.setView(custom_dialog);
		
		Button btn_submit = (Button) custom_dialog.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The user name comes from the "prefSet" preferences. If it was never stored, an
				// empty name is sent.
				SharedPreferences prefs = getSharedPreferences("prefSet", MODE_PRIVATE);
				String uname = prefs.getString("uname", "");
				String icardflag = iCardAdapter.getIcardflag();
				
				// "0" is the flag both buttons reset to, so it means no entry was chosen. The
				// dialog then stays open and asks for a choice.
				if(!icardflag.equals("0")){
					new AsyncGetICardInfo(context).execute(uname,  String.valueOf(mLatitude),  String.valueOf(mLongitude), icardflag);
					icardDialog.dismiss();
				}else{
					Toast.makeText(context, getString(R.string.icard_nochose), Toast.LENGTH_SHORT).show();
				}
				
				// Runs after both outcomes, so the next time the dialog opens it starts with no
				// selection.
				iCardAdapter.setSelectPosition(-1);
				iCardAdapter.setIcardflag("0");
			}
			
		});
		
		Button btn_cancel = (Button) custom_dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				iCardAdapter.setSelectPosition(-1);
				iCardAdapter.setIcardflag("0");
				icardDialog.dismiss();
			}
			
		});
		
		// icardDialog must be assigned before either button can be pressed, because both click
		// handlers dismiss it through this field.
		icardDialog = builder.create();
		// Touches outside the dialog do not close it, so the selection is reset only through the
		// two buttons.
		icardDialog.setCanceledOnTouchOutside(false);
		//設定Title
		dialog_title.setText("請選擇上下班");	
		
		dialogSpinner_list.setAdapter(iCardAdapter);
		iCardAdapter.changeList(icardflaglist);
		
		// The list is sized to at most five rows; for example, 3 flags give 3 rows, and 8 flags
		// give 5 rows with scrolling.
		int showCount=0;
		if(icardflaglist.size() < 5){
			showCount = icardflaglist.size();
		}else{
			showCount = 5;
		}
		
		// This must run after setAdapter, because setListHight measures rows through the list's
		// current adapter.
		setListHight(dialogSpinner_list, showCount);
		// Aims to show the adapter's selected row two rows below the top of the visible list.
		dialogSpinner_list.setSelection(iCardAdapter.getSelectPosition()-2); 
		dialogSpinner_list.smoothScrollToPosition(iCardAdapter.getSelectPosition()-2);
		icardDialog.show();
	}
	
	/**
	 * Builds a fresh settings dialog on every call and keeps it in settingDialog, which both
	 * buttons dismiss.
	 */
	private void showAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View custom_dialog=View.inflate(this, R.layout.dialog_setting, null);
		TextView title = (TextView) custom_dialog.findViewById(R.id.dialog_title);
		TextView dialog_text = (TextView) custom_dialog.findViewById(R.id.dialog_text);
		Button btn_submit = (Button) custom_dialog.findViewById(R.id.btn_submit);
		Button btn_cancel = (Button) custom_dialog.findViewById(R.id.btn_cancel);
		
		title.setText("無法定位");
		dialog_text.setText("請確認定位服務是否開啟!");
		btn_submit.setText("前往定位服務");
		btn_cancel.setText("取消");
		
		builder.setView(custom_dialog);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {           
            public void onClick(View v) {
                // Opens the system location settings screen. Nothing here re-checks the providers
                // afterwards.
                Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                startActivity(myIntent);
                
                settingDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	settingDialog.dismiss();
            }
        });
        
        // settingDialog is assigned before show(), so the click handlers that dismiss it always
        // find it set.
        settingDialog = builder.create();
        settingDialog.setCanceledOnTouchOutside(true);
        
        settingDialog.show();
    }
	
	/**
	 * Sets the list's height to exactly showCount rows plus the dividers between them. For
	 * example, three 48px rows with a 2px divider give 144 + 2*2 = 148.
	 */
	public void setListHight(ListView lv, int showCount){
		int totalHeight = 0;  
        ListAdapter adapter = lv.getAdapter();  
        
        for (int i = 0; i < showCount; i++) {
            // A new view is inflated for each row just to measure it; measure(0, 0) passes
            // UNSPECIFIED specs, so each row reports its natural size.
            View listItem = adapter.getView(i, null, lv);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // A divider height of -1 is treated as no divider.
        int dividerHeight = 0;
        if(lv.getDividerHeight()!=-1)
        	dividerHeight = lv.getDividerHeight();

        ViewGroup.LayoutParams params = lv.getLayoutParams();  
        // n rows have n - 1 dividers between them; Math.max keeps showCount 0 at a height of 0
        // instead of subtracting a divider.
        params.height = totalHeight + (dividerHeight  * Math.max(showCount - 1, 0));  
        lv.setLayoutParams(params); 
	}
	
	/**
	 * Opens a modal progress dialog and keeps it in loadingDialog so that closeLoading can dismiss
	 * it.
	 */
	protected void loading(Context mContext) {
		loadingDialog = ProgressDialog.show(mContext, "請稍候",
  				"資料傳送中！");
	}
  
	/**
	 * Dismisses only the most recently shown progress dialog, because every call to loading
	 * overwrites the field.
	 */
	protected void closeLoading() {
  		if (loadingDialog != null) {
  			loadingDialog.dismiss();
  		}
	}

	/**
	 * Goole Api Client Connection Failed
	 * Google API的伺服器連接失敗時回傳的資訊
	 * ConnectionResult中包含失敗的原因
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failed connection is only logged; no fallback to platform GPS happens here.
		Log.i("ruby", "Connection failed: "
				+ "ConnectionResult.getErrorCode() = " + result.getErrorCode());
	}

	/**
	 * getLastLocation：得到最後一次Location
	 * startLocationUpdates：更新位置
	 *  displayLocation：顯示位置相關資訊
	 */
	@Override
	public void onConnected(Bundle arg0) {
		// This can be null, for example when no fix has ever been recorded, in which case
		// displayLocation shows a toast instead.
		lastLocation = LocationServices.FusedLocationApi
				.getLastLocation(googleApiClient);
		// Updates are requested before the first fix is shown, so later fixes arrive through
		// onLocationChanged.
		startLocationUpdates();
		displayLocation(lastLocation);
	}
	
	/**
	 * DisConnection
	 */
	@Override
	public void onConnectionSuspended(int arg0) {
		// Reconnecting leads to onConnected again, which re-reads the last location and requests
		// updates again.
		googleApiClient.connect();
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.i("ruby", "Location changed!");
		displayLocation(location);
	}
	
	/**
	 * 目前的定位資訊傳遞至標籤物件中
	 * @param location
	 */
	private void displayLocation(Location location) {
		// Every fix, whether fused or platform, comes through here, and it is the only place
		// mLatitude and mLongitude change.
		if (location != null) {
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			Log.i("ruby", "La = " + mLatitude + ", Lo = " + mLongitude);
			
			LatLng myLocation = new LatLng(mLatitude, mLongitude);

           // Zoom in the Google Map (a GPS-only start reports its last fix before onCreate has the map)
			if (mGoogleMap != null)
				mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 15));
		} else {
			// A null location leaves the previous coordinates unchanged.
			Toast.makeText(this, getString(R.string.checkLocatoin), Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * 更新位置
	 */
	protected void startLocationUpdates() {
		// Create the location request
		locationRequest = new LocationRequest();
		// Updates are asked for every 40 s, and accepted at most every 20 s when other apps
		// request more often.
		locationRequest.setInterval(40000);
		locationRequest.setFastestInterval(20000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		/**
		 * locationRequest設定不同的priority可以使用在不同的情境，
		 * 例如省電模式、一般模式或高精度模式等
		 * setFastestInterval：每次Location更新的最快時間間隔
		 * setInterval：每次Location更新的時間間隔
		 */
		LocationServices.FusedLocationApi.requestLocationUpdates(
				googleApiClient, locationRequest, this);
	}
	
	/**
	 * 停止位置更新
	 */
	protected void stopLocationUpdates() {
		// Skipped when the client was never built or is not connected, as in the GPS-only case.
		if (googleApiClient != null && googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(
					googleApiClient, this);
		}
	}
	
	/**
	 * Only builds the client; connecting is left to onCreate, onStart or onConnectionSuspended.
	 * Callbacks come back to this activity.
	 */
	protected synchronized void buildGoogleApiClient() {
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
	}
	
	/**
	 * Returns true only when Play services report SUCCESS; every other code returns false after
	 * showing some feedback.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// For recoverable errors the system dialog is shown with request code 1000 and the
				// activity stays open.
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1000)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"裝置未支援Google服務.", Toast.LENGTH_LONG).show();
				// Unrecoverable errors close the screen.
				finish();
			}
			// Both error branches return false, so callers skip everything that depends on the
			// map.
			return false;
		}
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate and after every restart, so any built client is connected here,
		// whichever provider mode onCreate chose.
		if (googleApiClient != null) {
			googleApiClient.connect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Play services are checked again on every resume, and the result is ignored.
		checkPlayServices();

		// Resuming the periodic location updates
		if (googleApiClient != null && googleApiClient.isConnected()) {
			// This pairs with onPause, which removes the fused updates; the client stays connected
			// until onStop.
			startLocationUpdates(); 
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnecting here means onStart must reconnect, and onConnected then requests updates
		// again.
		if (googleApiClient != null && googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
		// GPS-only: the platform updates of locationServiceInitial stop too
		locationManager.removeUpdates(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Fused updates stop whenever the screen is paused; platform GPS updates continue until
		// onStop.
		stopLocationUpdates();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// GPS-only, as onCreate chose: the platform updates that onStop removed start again
		if (googleApiClient != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// Restores the platform GPS updates that onStop removed, using the same provider test
			// onCreate used.
			locationServiceInitial();
		}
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

	private void locationServiceInitial() {
		//Criteria criteria: 設定定位資訊的來源，或透過方法來取得最接近目前定位的服務
		Criteria criteria = new Criteria();
		// These criteria are built, but the provider below is fixed to GPS.
		criteria.setAccuracy(Criteria.ACCURACY_FINE); //設定為精確的定位。
		criteria.setPowerRequirement(Criteria.POWER_LOW); //設定的標準為低電量的定位方式。
		// GPS is used directly, since this method is reached only when GPS is enabled and network
		// is not.
		String provider = LocationManager.GPS_PROVIDER; //使用GPS定位。
		
		//印出provider
		Log.i("ruby", "provider = " + provider);
		//若所選擇的Provider不為Null則設定監聽地點。
		if (provider != null) {
			//requestLocationUpdates：當地點改變時透過provider來傳送定位更新的訊息。
			//requestLocationUpdates(provider, intervalTime, changeDistance, LocationListener);
			locationManager.requestLocationUpdates(provider, 20000, 0, 
					CustomerLocationActivity.this);
			
			// The last known GPS fix is delivered at once, so the map and coordinates update
			// without waiting up to 20 s for the first update.
			Location location = locationManager.getLastKnownLocation(provider); //藉由provider取得最後一次的位置。
			if(location != null) //取得位置資訊，若安裝在虛擬機上，位置資訊其實是一片空白。
				onLocationChanged(location);
		}
	}
}
