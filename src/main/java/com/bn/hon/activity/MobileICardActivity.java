/*
 * Lets the user clock in or out from the phone using the current fused location, or move on to a
 * beacon-based screen. On creation it checks Play services, then builds and connects a
 * GoogleApiClient; its onConnected starts one-second high-accuracy updates, and onLocationChanged
 * writes those fixes into mLatitude and mLongitude. At the same time, AsyncGetICardFlagList fills
 * icardFlagList, the list given to ICardAdapter. Tapping the first menu row opens workstausDialog
 * only once both coordinates are nonzero. Submitting that dialog sends the coordinates and the
 * chosen flag through AsyncGetICardInfo, and the lifecycle methods stop updates on pause,
 * disconnect on stop and reconnect on start.
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.ICardFlagBiz;
import com.bn.hon.collection.ICardFlag;
import com.bn.hon.collection.MobileICardItem;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetICardFlagList;
import com.bn.hon.view.ICardAdapter;
import com.bn.hon.view.MobileICardAdapter;
import com.bn.honjayCCA.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the platform android.location.LocationListener and the Play services LocationListener are
 * implemented. The single onLocationChanged serves both, and the three empty provider callbacks at
 * the end exist only to satisfy the platform interface.
 */
public class MobileICardActivity extends BasicActivity implements
GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, 
LocationListener,com.google.android.gms.location.LocationListener {

	/**
	 * Set to this in initServerData, so the inner listeners and async tasks can use it as their
	 * Context.
	 */
	private MobileICardActivity context;
	private ImageButton btn_back;
	private ListView lv_MobileMenuItem;
	private MobileICardAdapter mobileICardAdapter;
	private List<MobileICardItem> mobileMenuList;
	private ICardAdapter iCardAdapter;
	private AudioManager audioManager;
	private LocationManager locationManager;
	private Dialog settingDialog;
	private GoogleApiClient googleApiClient = null;
	private Location lastLocation= null;
	private LocationRequest locationRequest= null;

	/**
	 * Zero means no fix has arrived yet. The menu click treats either coordinate being exactly 0
	 * as not ready.
	 */
	double mLatitude = 0;
	double mLongitude = 0;
	/**
	 * Created empty in initServerData and appended to on the UI thread by
	 * AsyncGetICardFlagList.onPostExecute. The same reference goes to the ICardAdapter constructor
	 * and to workstausDialog.
	 */
	private List<ICardFlag> icardFlagList;
	private Dialog icardDialog;
	
	
	/**
	 * initComponent must run before initServerData, because initServerData sets the adapter on
	 * lv_MobileMenuItem.
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobileicard);
		initComponent();
		initServerData();
		//Listener
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starts PersonnelActivity explicitly and finishes this screen rather than relying
				// on the back stack; onKeyDown does the same for the hardware back key.
				Bundle bundle = new Bundle();
				bundle.putString("back", "back");
				Intent intent = new Intent();
				intent.setClass(MobileICardActivity.this, PersonnelActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		lv_MobileMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// Positions follow the order items were added to mobileMenuList: 0 is the online
				// card and 1 is the beacon card. Any other position falls back to
				// PersonnelActivity.
				switch (position){
				case 0:
					if (mLatitude != 0 && mLongitude != 0 ){
						workstausDialog(icardFlagList);
					}else{
						Toast.makeText(context, "位置更新中...請稍後!", Toast.LENGTH_SHORT).show();
					}					
					break;
				case 1:
					toActivity(BeaconICardActivity.class);
					break;
				default:
					toActivity(PersonnelActivity.class);
					break;
				}
				
			}
			
		});
		
	}

	private void initComponent() {
		btn_back = (ImageButton) findViewById(R.id.btn_mobile_icard_back);
		lv_MobileMenuItem = (ListView) findViewById(R.id.lv_mobile_icard_content);
	}

	/**
	 * If checkPlayServices fails, no client is built, so googleApiClient stays null and the
	 * lifecycle guards skip it. The coordinates then stay 0, and row 0 only ever shows the waiting
	 * toast.
	 */
	private void initServerData() {
		context = this;
		locationManager =  (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		if (checkPlayServices()) {
			
			// Alert the user if both GPS and network location are disabled.
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER ) && !locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER))
			{
				showAlert();
			}

			buildGoogleApiClient();
			if (googleApiClient != null) {
				googleApiClient.connect();
			} else {
				Toast.makeText(this, "無法連接到Google服務，請確認網路狀態!", Toast.LENGTH_SHORT).show();
			}
		}
		// Getting references to ICardTypeList
		icardFlagList = new ArrayList<ICardFlag>();
		// The task starts before the adapter exists, but its onPostExecute runs later on the UI
		// thread, after this method has finished building the adapter.
		new AsyncGetICardFlagList(context).execute();
		iCardAdapter = new ICardAdapter(context, icardFlagList);
		//Online items
		mobileMenuList = new ArrayList<MobileICardItem>();
		MobileICardItem onlineICard = new MobileICardItem(
				getString(R.string.MobileICard_onlineicard),
				R.drawable.onlineicard, 0);
		MobileICardItem beaconICard = new MobileICardItem(
				getString(R.string.MobileICard_beaconicard),
				R.drawable.beacon, 1);
		mobileMenuList.add(onlineICard);
		mobileMenuList.add(beaconICard);
		mobileICardAdapter = new MobileICardAdapter(context, mobileMenuList);
		lv_MobileMenuItem.setAdapter(mobileICardAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			bundle.putString("back", "back");
			Intent intent = new Intent();
			intent.setClass(this, PersonnelActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
	

	/**
	 * Builds a new dialog on each call and stores it in icardDialog, which the submit and cancel
	 * handlers dismiss. The selection lives in iCardAdapter, where the flag "0" means nothing is
	 * chosen; the no-data placeholder also carries "0".
	 */
	private void workstausDialog(List<ICardFlag> workflaglist) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dView = View.inflate(this, R.layout.dialog_listview, null);
		TextView dialog_title = (TextView) dView
				.findViewById(R.id.dialog_title);
		ListView dialogSpinner_list = (ListView) dView
				.findViewById(R.id.dialog_list);
		builder.setView(dView);
		Button btn_submit = (Button) dView.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String uname = getSharedPreferences("prefSet", MODE_PRIVATE).getString("uname", "");
				//送出功能
				String icardflag = iCardAdapter.getIcardflag();
				// With flag "0", the dialog stays open and only a toast is shown. The early return
				// skips the mute step and the reset of the selection.
				if (!icardflag.equals("0")) {
					// The argument order (user name, latitude, longitude, flag) must match how
					// AsyncGetICardInfo.doInBackground reads params[0] to params[3].
					new AsyncGetICardInfo(context).execute(uname, String.valueOf(mLatitude), String.valueOf(mLongitude), icardflag);
					icardDialog.dismiss();
				} else{
					Toast.makeText(context, getString(R.string.icard_nochose), Toast.LENGTH_SHORT).show();
					return;
				}
				int position = iCardAdapter.getSelectPosition();
				ICardFlag tmpItem = iCardAdapter.getItem(position);
				// The ringer is switched to silent only when the chosen flag has ismute equal to
				// 1. This happens right after the request is queued, not after the server answers.
				int ismute = tmpItem.getIsmute();
				Log.i("ruby","icardflag clikced position = "+position+",ismute = "+ismute);
				if (ismute == 1) {
					//Set mute
					audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
				// Resets the selection so the next dialog opens with nothing chosen; cancel does
				// the same.
				iCardAdapter.setSelectPosition(-1);
				iCardAdapter.setIcardflag("0");	
			}
		});
		
		Button btn_cancel = (Button) dView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				iCardAdapter.setSelectPosition(-1);
				iCardAdapter.setIcardflag("0");
				icardDialog.dismiss();
			}
			
		});
		icardDialog= builder.create();
		icardDialog.setCanceledOnTouchOutside(false);
		dialog_title.setText("請選擇上下班");
		dialogSpinner_list.setAdapter(iCardAdapter);
		//set new data source to listView
		iCardAdapter.changeList(workflaglist);
		//set the number of show item into listview 
		int showCount = 5;
		if(workflaglist.size()<5)
		{
			showCount = workflaglist.size();
		}
		setListHight(dialogSpinner_list, showCount);
		// Bring selected item to top
		dialogSpinner_list.setSelection(iCardAdapter.getSelectPosition()-2);
		dialogSpinner_list.smoothScrollToPosition(iCardAdapter.getSelectPosition()-2);
		
		icardDialog.show();
	}
	
	/**
	 * Takes four string parameters and parses the flag to an int. Any exception, including a
	 * NumberFormatException from a non-numeric flag, turns the result into null, which
	 * onPostExecute reports with the checkNetwork message.
	 */
	private final class AsyncGetICardInfo extends
	AsyncTask<String, Void, ApiOut> {
		private MobileICardActivity context = null;

		public AsyncGetICardInfo(MobileICardActivity activity) {
			context = activity;
		}

		@Override
		protected ApiOut doInBackground(String... params) {
			ApiOut result = null;
			try {
				// 業務邏輯
				// 取得業務邏輯物件
				String uname = params[0];
				String latitude = params[1];
				String longitude = params[2];
				int icardflag = Integer.parseInt(params[3]);
				ICardFlagBiz biz = BusinessGetter.getICardFlagBiz(context);
				result = biz.getICardInfo(uname,latitude,longitude,icardflag);
			} catch (Exception e) {
				Log.e("ruby", "Exception:" + e);
				result = null;
			}
			// 回應結果
			return result;
		}

		@Override
		protected void onPreExecute() {
			// 執行前置作業
			super.onPreExecute();
			
			// loading動畫
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOut result) {
			super.onPostExecute(result);
			context.closeLoading();
			
			//判斷一下有成功還是失敗
			if (result != null) {
				String resultCode = result.getResultcode();
				Log.i("ruby", "into AsyncGetICardInfo onPostExecute resultCode = "+resultCode);
				// Code 200 is success, 2004 is failure, and 2005 means the user already clocked
				// in. Any other code, or an empty one, shows no message.
				if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200"))
				{
					Toast.makeText(context, getString(R.string.icard_success), Toast.LENGTH_SHORT).show();
				}
				else if(!TextUtils.isEmpty(resultCode) && resultCode.equals("2004"))
				{
					Toast.makeText(context, getString(R.string.icard_fail), Toast.LENGTH_SHORT).show();
				}
				//使用者已打卡，不能重複打卡
				else if(!TextUtils.isEmpty(resultCode) && resultCode.equals("2005"))
				{
					Toast.makeText(context, getString(R.string.icard_exist), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, R.string.checkNetwork, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Uses a custom layout with two buttons. The first opens the system location settings, and
	 * both dismiss settingDialog; touching outside the dialog also closes it.
	 */
	private void showAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// 自訂的 dialog
		View settingView = View.inflate(this, R.layout.dialog_setting, null);
		TextView dialog_title = (TextView) settingView.findViewById(R.id.dialog_title);
		TextView dialog_text = (TextView) settingView.findViewById(R.id.dialog_text);
		Button btn_submit = (Button) settingView.findViewById(R.id.btn_submit);
		Button btn_cancel = (Button) settingView.findViewById(R.id.btn_cancel);
		dialog_title.setText("無法定位");
		dialog_text.setText("請確認定位服務是否開啟!");
		btn_submit.setText("前往定位服務");
		btn_cancel.setText("取消");
		builder.setView(settingView);
		
		btn_submit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
				startActivity(myIntent);
				settingDialog.dismiss();
			}
			
		});
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				settingDialog.dismiss();
			}
			
		});


		settingDialog = builder.create();
		settingDialog.setCanceledOnTouchOutside(true);
		settingDialog.show();
	}
	
	
	/**
	 * Method to verify google play services on the device
	 * */
	private boolean checkPlayServices() {
		// On a recoverable error it shows Google's resolution dialog with request code 1000. On
		// any other error it shows a toast and finishes the activity. Both paths return false.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						1000).show();
			} else {
				Toast.makeText(getApplicationContext(),
						"裝置未支援Google服務.", Toast.LENGTH_LONG)
						.show();
				finish();
			}
			return false;
		}
		return true;
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i("ruby", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
	}
	
	@Override
	public void onConnected(Bundle arg0) {
		// lastLocation is stored but not copied into mLatitude or mLongitude, so the coordinates
		// stay 0 until the first update arrives.
		lastLocation = LocationServices.FusedLocationApi.getLastLocation(
				googleApiClient);
		startLocationUpdates();
	}
	
	@Override
	public void onConnectionSuspended(int arg0) {
		// Tries to reconnect right away; onConnected then asks for updates again.
		googleApiClient.connect();
	}
	
	@Override
	public void onLocationChanged(Location location) {
		Log.i("ruby","Location changed!");
		// A null location leaves the previous coordinates in place.
		if (location != null) {
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
		}else{
			Toast.makeText(this, getString(R.string.checkLocatoin), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Creating location request object and requesting updates
	 * */
	protected void startLocationUpdates() {
		// Requests a fix every 1000 ms at high accuracy and accepts none faster. Updates go to
		// this activity as the Play services listener.
		locationRequest = new LocationRequest();
		locationRequest.setInterval(1000);
		locationRequest.setFastestInterval(1000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest,this);
		
	}

	protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }
	
	 /**
	 * Creating google api client object
	 * */
	protected synchronized void buildGoogleApiClient() {
	    googleApiClient = new GoogleApiClient.Builder(this)
	            .addConnectionCallbacks(this)
	            .addOnConnectionFailedListener(this)
	            .addApi(LocationServices.API).build();
	}
	 
	/**
	 * Reconnects after onStop has disconnected; onConnected then asks for updates again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (googleApiClient != null) {
			googleApiClient.connect();
		}
	}

	@Override
	   protected void onResume() {
	      super.onResume();
	      checkPlayServices();
	   //Resuming the location updates once the connection is done
	      if (googleApiClient != null && googleApiClient.isConnected()) {
	          startLocationUpdates();
	      }
	   }

		@Override
		protected void onPause() {
			super.onPause();
			// Updates are removed only while the client is connected; a null or disconnected
			// client has nothing registered.
			if (googleApiClient != null && googleApiClient.isConnected()) {
				stopLocationUpdates();
			}
		}

    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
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
	
	/**
	 * Shows no loading indicator. On code 200, each returned flag is appended to icardFlagList; an
	 * empty result adds a single placeholder whose flag is "0", which submit rejects. A non-200
	 * code leaves the list unchanged without a message.
	 */
	private final class AsyncGetICardFlagList extends
		AsyncTask<Void, Void, ApiOutGetICardFlagList> {
		private MobileICardActivity context = null;

		public AsyncGetICardFlagList(MobileICardActivity activity) {
			context = activity;
		}

		@Override
		protected ApiOutGetICardFlagList doInBackground(Void... arg0) {
			ApiOutGetICardFlagList result = null;
			try {
				// 業務邏輯
				// 取得業務邏輯物件
				ICardFlagBiz biz = BusinessGetter.getICardFlagBiz(context);
				result = biz.getICardFlagList();
			} catch (Exception e) {
				Log.e("ruby", "Exception:" + e);
				result = null;
			}
			// 回應結果
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
		}

		@Override
		protected void onPostExecute(ApiOutGetICardFlagList result) {
			super.onPostExecute(result);
			//判斷一下有成功還是失敗
			if (result != null) {
				String resultCode = result.getResultcode();
				Log.i("ruby", "into AsyncGetBeaconInfoList onPostExecute resultCode = "+resultCode);
				if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200"))
				{
					if(!result.getIcardFlagList().isEmpty()){
						for (ICardFlag mICardFlag : result.getIcardFlagList()) {
							icardFlagList.add(mICardFlag);
						}
					}else{
						ICardFlag noiCardFlag = new ICardFlag(getString(R.string.icardflag_nodata), "0");
						icardFlagList.add(noiCardFlag);
					}
				}
			} else {
				Toast.makeText(context, getString(R.string.geticardflag_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
