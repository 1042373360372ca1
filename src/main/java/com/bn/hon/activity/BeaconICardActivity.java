/*
 * Lets a user clock in or out at a beacon. onCreate loads the clock-in options in the background.
 * Each resume downloads the beacon list into getbeaconInfoList and checks Bluetooth. The scan
 * button starts a BLE scan that a timeout ends. Each scan result is stored, every downloaded
 * beacon is marked scanned if a stored iBeacon has its UUID, and the list adapter is switched to
 * that list. Tapping a scanned beacon opens a dialog to pick an option, and submitting sends the
 * user name, the beacon UUID and the option to the server.
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.bn.hon.collection.BeaconInfo;
import com.bn.hon.collection.ICardFlag;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetBeaconInfo;
import com.bn.hon.data.ApiOut.ApiOutGetICardFlagList;
import com.bn.hon.data.BluetoothLeDeviceStore;
import com.bn.hon.util.BluetoothLeScanner;
import com.bn.hon.util.BluetoothUtils;
import com.bn.hon.view.BeaconListAdapter;
import com.bn.hon.view.ICardAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.IBeaconDevice;
import uk.co.alt236.bluetoothlelib.util.IBeaconUtils;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

public class BeaconICardActivity extends BasicActivity {

	private BeaconListAdapter beaconListAdapter;
	private List<BeaconInfo> beaconInfoList;
	private AudioManager audioManager;
	private ListView lv_beaconlist;
	private Button btn_icard_scan;
	private ImageButton btn_back;
	/**
	 * Set to this in initServerData and used by listeners and tasks, so initServerData must run
	 * before any of them fire.
	 */
	private BeaconICardActivity context;
	private Dialog icardDialog;
	/**
	 * Replaced by a new empty list on each resume and filled by AsyncGetBeaconInfoList. Until that
	 * task finishes, the scan callback finds it empty and marks nothing.
	 */
	private List<BeaconInfo> getbeaconInfoList;
	private static BluetoothAdapter mBluetoothAdapter = null;
	
	private List<ICardFlag> icardFlagList;
	private ICardAdapter iCardAdapter;
	/**
	 * "0" means no option is chosen, and the submit handler refuses it.
	 */
	private String icardflag = "0";
	
	private final static int REQUEST_ENABLE_BT = 1;
	
	private BluetoothUtils mBluetoothUtils;
	private BluetoothLeDeviceStore mDeviceStore;
	private BluetoothLeScanner mScanner;

	private ProgressDialog progressDialog = null;
	/**
	 * Static, so callbacks from every instance of this screen are serialized on it.
	 */
	private final static Object lockObj = new Object();
	
	/** How long a scan waits for a listed beacon before it gives up. */
	private final static int SCAN_TIMEOUT = 10000;
	/**
	 * Created along with the activity, so mScanTimeout runs on the thread that built it.
	 */
	private final Handler mHandler = new Handler();
	private final Runnable mScanTimeout = new Runnable() {

		@Override
		public void run() {
			stopScan();
			progressDialog.dismiss();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beaconicard);
		
		initComponent();
		// Must follow initComponent, because it sets the adapter on lv_beaconlist.
		initServerData();
		
		btn_icard_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog must exist before startScan, which dismisses it on failure, as do the
				// timeout and a match.
				progressDialog = ProgressDialog.show(context, "請稍候", "掃描裝置中！");
				startScan();
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same navigation as the back key in onKeyDown: the "back" extra tells
				// MobileICardActivity that the user returned from here.
				Bundle bundle = new Bundle();
				bundle.putString("back", "back");
				Intent intent = new Intent();
				intent.setClass(BeaconICardActivity.this,MobileICardActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	
		lv_beaconlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView arg0, View arg1, int position,
					long id) {
				
				BeaconInfo beacon = beaconListAdapter.getItem(position);
				String beaconUUID = beacon.getBeaconUUID();
				// isScanned comes from the latest scan callback, so a beacon not matched in the
				// current scan is rejected.
				if(beacon.isScanned()){
					workstausDialog(icardFlagList, beaconUUID);
				}else{
					Toast.makeText(context, "未掃描到裝置，請重新掃描", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	private void initComponent() {
		btn_icard_scan = (Button) findViewById(R.id.btn_icard_scan);
		btn_back = (ImageButton) findViewById(R.id.btn_icard_back);
		lv_beaconlist = (ListView) findViewById(R.id.lv_beaconlist);
	}

	private void initServerData() {
		this.context = this;	
		icardFlagList = new ArrayList<ICardFlag>();
		// Runs asynchronously, so icardFlagList is filled later. ICardAdapter is given the same
		// list object.
		new AsyncGetICardFlagList(context).execute();
		iCardAdapter = new ICardAdapter(context, icardFlagList);
		
		beaconInfoList = new ArrayList<BeaconInfo>();
		// Starts on an empty list. The scan callback later switches the adapter to
		// getbeaconInfoList.
		beaconListAdapter = new BeaconListAdapter(context, beaconInfoList);
		lv_beaconlist.setAdapter(beaconListAdapter);
		
		mDeviceStore = new BluetoothLeDeviceStore();
		mBluetoothUtils = new BluetoothUtils(this);
		// mLeScanCallback is a field initialized at construction, so it is already non-null here.
		mScanner = new BluetoothLeScanner(mLeScanCallback, mBluetoothUtils);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDown;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Bundle bundle = new Bundle();
			bundle.putString("back", "back");
			Intent intent = new Intent();
			intent.setClass(BeaconICardActivity.this,MobileICardActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			keyDown = true;
			break;

		default:
			keyDown = super.onKeyDown(keyCode, event);
			break;
		}
		return keyDown;
	}
	
	private void checkBluetooth() {
		
		// A null adapter means the device has no Bluetooth. If Bluetooth is off, the system is
		// asked to show its enable prompt.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Device doesn't support bluetooth", Toast.LENGTH_SHORT) .show();
		
		} else {
			// 確保藍芽處於開啟狀態
			if (!mBluetoothAdapter.isEnabled()) {
				Intent mIntentOpenBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(mIntentOpenBT, REQUEST_ENABLE_BT);
			}
		}
	}

	private void startScan() {
		
		boolean mIsBluetoothOn = mBluetoothUtils.isBluetoothOn();
		boolean mIsBluetoothLePresent = mBluetoothUtils.isBluetoothLeSupported();

		// Clearing the store means matches come only from devices seen in this scan.
		mDeviceStore.clear();
		mBluetoothUtils.askUserToEnableBluetoothIfNeeded();

		// If Bluetooth is off or LE is unsupported, no scan starts and the progress dialog closes
		// at once; the user can press the button again after enabling it.
		if (mIsBluetoothOn && mIsBluetoothLePresent) {
			mScanner.scanLeDevice(-1, true);
			// Removing before posting restarts the 10 s window on repeated presses instead of
			// stacking timeouts.
			mHandler.removeCallbacks(mScanTimeout);
			mHandler.postDelayed(mScanTimeout, SCAN_TIMEOUT);
		} else {
			progressDialog.dismiss();
		}
	}

	private void stopScan() {
		mScanner.scanLeDevice(-1, false);
		// Also cancels the pending timeout, so a scan ended by a match is not stopped a second
		// time later.
		mHandler.removeCallbacks(mScanTimeout);
	}
	
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				final byte[] scanRecord) {
			
			synchronized (lockObj) {
				// The scan goes on until a listed beacon is matched, or mScanTimeout ends it.
				// progressDialog is non-null here only because the scan button sets it before
				// starting the scan.
				BluetoothLeDevice deviceLe = new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis());
				// The store accumulates devices for the whole scan, and the cursor is re-read on
				// every callback, so earlier devices still count.
				mDeviceStore.addDevice(deviceLe);
				  
				EasyObjectCursor<BluetoothLeDevice> c = mDeviceStore.getDeviceCursor();
				Log.d("dana","============================");
				Log.d("dana","count:"+c.getCount());
				
				if(getbeaconInfoList != null && getbeaconInfoList.size() >0 ){
					//全部beaconList設未找到，找到UUID相符的設true
					for(BeaconInfo beaconInfo:getbeaconInfoList){
						
						// Each callback resets every beacon to false, then sets it true only if
						// some stored device matches. A beacon with an empty UUID always stays
						// false.
						boolean isScanned = false;
						if (TextUtils.isEmpty(beaconInfo.getBeaconUUID())) {
							Log.i("dana", "getBeaconUUID null");

						} else {
							// Every beacon is compared with every stored device. For example, 2
							// beacons and 3 devices give 6 comparisons per callback.
							for(int i=0; i < c.getCount(); i++){
								Log.d("dana","i:"+i);

								BluetoothLeDevice device1 = c.getItem(i);
								if (IBeaconUtils.isThisAnIBeacon(device1)) {
									IBeaconDevice iBeacon = new IBeaconDevice(device1);
									
									Log.i("dana", "UUID:" + iBeacon.getUUID());
									// Exact, case-sensitive string comparison of the UUIDs.
									if(iBeacon.getUUID().equals(beaconInfo.getBeaconUUID())){
										isScanned = true;
										stopScan();
										progressDialog.dismiss();
									}
								}  	
								
							}	
						}
						beaconInfo.setScanned(isScanned);
					}
					beaconListAdapter.changeList(getbeaconInfoList);
				}else{
					Log.i("dana","getbeaconInfoList is null");
				}
				
			}
	
		}
	}; 
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// A fresh list is made each resume, so beacons marked in an earlier scan are not reused.
		getbeaconInfoList = new ArrayList<BeaconInfo>();
		new AsyncGetBeaconInfoList(context).execute();
		checkBluetooth();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops the scan and cancels the timeout, so neither fires after the screen is gone.
		stopScan();
	}
	
	/**
	 * Builds a modal dialog listing the clock-in options from list for the tapped beacon. Its
	 * selection state lives in iCardAdapter and is reset to position -1 and flag "0" on both
	 * submit and cancel.
	 */
	private void workstausDialog(List<ICardFlag> list, final String beaconUUID) {
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = View.inflate(this, R.layout.dialog_listview, null);
		
		// 設置widget
		TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
		ListView dialogSpinner_list = (ListView) v.findViewById(R.id.dialog_list);
		
		builder.setView(v);
		Button btn_submit = (Button)v.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				SharedPreferences settings = getSharedPreferences("prefSet", MODE_PRIVATE);
				String uname = settings.getString("uname","");
				
				icardflag = iCardAdapter.getIcardflag();
				
				if(!icardflag.equals("0")){
					// Argument order must match doInBackground: user name, beacon UUID, then
					// option.
					new AsyncGetICardforBeacon(context).execute(uname, beaconUUID, icardflag);
					icardDialog.dismiss();
				}else{
					Toast.makeText(context, getString(R.string.icard_nochose), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The selected row is read after the request has started, to see if the option
				// asks for silent mode.
				int position = iCardAdapter.getSelectPosition();
				ICardFlag iCardFlag  = iCardAdapter.getItem(position);
				int ismute = iCardFlag.getIsmute();
				
				Log.i("dana","icardflag clikced position = " +position);
				// An ismute of 1 switches the phone's ringer to silent.
				if(ismute == 1){
					audioManager =(AudioManager)getSystemService(Context.AUDIO_SERVICE);
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
				// Resetting means the next dialog opens with nothing selected.
				iCardAdapter.setSelectPosition(-1);
				iCardAdapter.setIcardflag("0");
				
			}

		});
		
		Button btn_cancel = (Button)v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				iCardAdapter.setSelectPosition(-1);
				iCardAdapter.setIcardflag("0");
				icardDialog.dismiss();
			}

		});
		
		icardDialog = builder.create();
		icardDialog.setCanceledOnTouchOutside(false);
		dialog_title.setText("請選擇上下班");
		dialogSpinner_list.setAdapter(iCardAdapter);
		iCardAdapter.changeList(list);

		int showCount = 0;

		// Shows at most five rows: 3 options give 3 rows, and 8 give 5 with the rest scrolling.
		if (list.size() < 5)
			showCount = list.size();
		else
			showCount = 5;

		setListHight(dialogSpinner_list, showCount);

		// Scrolls to two rows before the adapter's selected position.
		dialogSpinner_list.setSelection(iCardAdapter.getSelectPosition() - 2);
		dialogSpinner_list.smoothScrollToPosition(iCardAdapter .getSelectPosition() - 2);
		
		icardDialog.show();
		
	}
	
	/**
	 * 取得Beacon裝置清單
	 */
	private final class AsyncGetBeaconInfoList extends AsyncTask<Void, Void, ApiOutGetBeaconInfo> {

		/**
		 * Each task keeps the activity reference it was given, to show dialogs and toasts.
		 */
		private BeaconICardActivity context = null;

		public AsyncGetBeaconInfoList(BeaconICardActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOutGetBeaconInfo doInBackground(Void... params) {
			ApiOutGetBeaconInfo out = null;

			try {
				// Any exception is logged and leaves out null, which onPostExecute reports as a
				// failed download.
				ICardFlagBiz biz = BusinessGetter.getICardFlagBiz(context);
				out =  biz.getBeaconInfoList();
			} catch (Exception e) {
			    Log.e("dana", "Exception:" + e);
			}
			return out;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work starts, so the loading dialog
			// covers the request.
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOutGetBeaconInfo out) {
			super.onPostExecute(out);
			context.closeLoading();

			if (out != null) {
				String resultCode = out.getResultcode();

				Log.i("dana", "into AsyncGetBeaconInfoList onPostExecute resultCode = "+ resultCode);

				// Only code "200" updates the list. Other codes change nothing and show no
				// message.
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					getbeaconInfoList.clear();
					
					// An empty result shows a no-data message and leaves the list cleared.
					if (!out.getBeaconInfoList().isEmpty()) {
						for (BeaconInfo beaconInfo : out.getBeaconInfoList())
							getbeaconInfoList.add(beaconInfo);
					} else {
						Toast.makeText(context, getString(R.string.nodata), Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(context, getString(R.string.download_fail), Toast.LENGTH_LONG).show();
			}
		}
	}	
	
	/**
	 * 取得班別選項
	 */
	private final class AsyncGetICardFlagList extends AsyncTask<Void, Void, ApiOutGetICardFlagList> {

		private BeaconICardActivity context = null;

		public AsyncGetICardFlagList(BeaconICardActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOutGetICardFlagList doInBackground(Void... params) {
			ApiOutGetICardFlagList out = null;

			try {
				ICardFlagBiz biz = BusinessGetter.getICardFlagBiz(context);
				out =  biz.getICardFlagList();
			} catch (Exception e) {
			    Log.e("dana", "Exception:" + e);
			}
			return out;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ApiOutGetICardFlagList out) {
			super.onPostExecute(out);
			if (out != null) {
				String resultCode = out.getResultcode();

				Log.i("dana", "into AsyncGetBeaconInfoList onPostExecute resultCode = "+ resultCode);

				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					if (!out.getIcardFlagList().isEmpty()) {
						// Appends without clearing. This task runs only from initServerData, once
						// per onCreate.
						for (ICardFlag iCardFlag : out.getIcardFlagList())
							icardFlagList.add(iCardFlag);
					} else {
						// Placeholder used when the server returns no options. Its flag "0" is the
						// same value the submit handler treats as no choice.
						ICardFlag noiCardFlag = new ICardFlag(getString(R.string.icardflag_nodata), "0");
						icardFlagList.add(noiCardFlag);
					}
				}
			} else {
				Toast.makeText(context, getString(R.string.geticardflag_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * getICardforBeacon
	 */
	private final class AsyncGetICardforBeacon extends AsyncTask<String, Void, ApiOut> {

		private BeaconICardActivity context = null;

		public AsyncGetICardforBeacon(BeaconICardActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOut doInBackground(String... params) {
			ApiOut out = null;

			try {
				String username = params[0];	
				String beaconUUID = params[1];
				// A non-numeric option throws NumberFormatException. It is caught below, so out
				// stays null and the network message is shown.
				int icardflag = Integer.parseInt(params[2]);
				
				ICardFlagBiz biz = BusinessGetter.getICardFlagBiz(context);
				out = biz.getBeaconICardInfo(username, beaconUUID, icardflag);
			} catch (Exception e) {
			    Log.e("dana", "Exception:" + e);
			}
			return out;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOut out) {
			super.onPostExecute(out);
			context.closeLoading();

			if (out != null) {
				String resultCode = out.getResultcode();

				Log.i("dana", "into AsyncGetLoginInfo onPostExecute resultCode = "+ resultCode);

				// Codes "200", "2004" and "2005" each get their own message, and any other code
				// shows nothing.
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					Toast.makeText(context, getString(R.string.icard_success), Toast.LENGTH_SHORT).show();
					
				} else if (!TextUtils.isEmpty(resultCode) && resultCode.equals("2004")) {
					Toast.makeText(context, getString(R.string.icard_fail), Toast.LENGTH_SHORT).show();
					
				} else if (!TextUtils.isEmpty(resultCode) && resultCode.equals("2005")) {
					Toast.makeText(context, getString(R.string.icard_exist), Toast.LENGTH_SHORT).show();
					
				}
			} else {
				Toast.makeText(context, R.string.checkNetwork, Toast.LENGTH_SHORT).show();
			}
		}
	}	
	
}
