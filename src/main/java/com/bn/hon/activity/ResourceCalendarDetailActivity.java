/*
 * Shows the read-only details of one service case. onCreate binds the views, then initServerData
 * reads the "rgid" extra from the launching Intent and getCallCase fetches the case on a worker
 * thread. The pipe-separated reply is handed back to the UI thread, which fills the TextViews and
 * turns fields 13 and 14 into a service-state label. Tapping the address opens a map search, and
 * the close button or the back key ends the screen.
 */
package com.bn.hon.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.hon.HttpUploadUtil;
import com.bn.honjayCCA.R;

import java.util.HashMap;
import java.util.Map;

public class ResourceCalendarDetailActivity extends BasicActivity {

    private ImageButton imgbtn_close;
    private Button btn_reviewPicture;
    private TextView Case_no ; //案号
    private TextView Customername ;//客户名称
    private TextView Customeraddr ;//客户地址
    private TextView Contacter ;//联系人
    private TextView Customer_tel ;//客户电话
    private TextView Customer_phone ;//客户手机
    private TextView desc ;//描述
    private TextView calldata ;//拨打日期
    private TextView calltime ;//预计到达时间
    private TextView status ;//進度
    private TextView colstaff ;//服務人員
    private TextView remark ;//备註
    private TextView casestatus ;//服务状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resourcecalendardetailactivity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initComponent();
        // Must run after initComponent, because the reply handler writes into the views that
        // initComponent looked up.
        initServerData();
        Customeraddr.setOnClickListener(new android.view.View.OnClickListener() {
    		 @Override public void onClick(View v) {
    		        // A geo URI with origin 0,0 and a q query asks a map app to search for the
    		        // address text; encoding keeps spaces, commas or '#' from breaking the URI, so
    		        // "12 Main St" becomes "12%20Main%20St".
    		        Intent itNaviGPS = new Intent(Intent.ACTION_VIEW,
    		          Uri.parse("geo:0,0?q=" + Uri.encode(Customeraddr.getText().toString())));
    		        startActivity(itNaviGPS);
    		    }
    	});
        imgbtn_close.setOnClickListener(new android.view.View.OnClickListener() { 	   	  
    		@Override public void onClick(View arg0) {
    			finish();
    		}
    	}); 	
    }

    //獲取頁面上的控制項
    private void initComponent(){
    	imgbtn_close=(ImageButton)findViewById(R.id.Detail_close);
    	Case_no=(TextView)findViewById(R.id.Case_no);
    	Customername=(TextView)findViewById(R.id.Customername);
    	Customeraddr=(TextView)findViewById(R.id.Customeraddr);
        Contacter=(TextView)findViewById(R.id.Contacter);
        Customer_tel=(TextView)findViewById(R.id.Customer_tel);
        Customer_phone=(TextView)findViewById(R.id.Customer_phone);
        desc=(TextView)findViewById(R.id.desc);
        calldata=(TextView)findViewById(R.id.calldata);
        calltime=(TextView)findViewById(R.id.calltime);
        status=(TextView)findViewById(R.id.status);
        colstaff=(TextView)findViewById(R.id.colstaff);
        casestatus=(TextView)findViewById(R.id.casestatus);
        remark=(TextView)findViewById(R.id.mark);
    }

    //獲取頁面傳遞的資料，並顯示到視圖上
    private void initServerData(){
    	// The caller must put the case id under "rgid"; it is sent unchanged as the lookup key.
    	Bundle bundle=getIntent().getExtras();
    	final String rgid=bundle.getString("rgid");
    	getCallCase(rgid);
    }

    //獲取指定id的用戶資料
    private void getCallCase(final String rgid){
		// The loading indicator is shown here on the UI thread; the finally block below hides it
		// on both the success and the failure path.
		loading(ResourceCalendarDetailActivity.this);		
		new Thread() {			
			@Override  public void run() {
				try{
					Map<String, String> params = new HashMap<String,String>();
					params.put("params1", rgid);						
					String path = "http://server.example/customcase/client//app/resourceDetail.php";
					// The network call blocks, so it runs on this worker thread rather than the UI
					// thread.
					final String  msgStr= HttpUploadUtil.postWithoutFile(path, params);
					// Views may only be changed on the UI thread, so parsing and display are
					// posted there.
					runOnUiThread(new Runnable() {@Override public void run() {
						// The -1 limit keeps trailing empty fields: "A|B|" splits into 3 elements,
						// not 2, so a case with blank last columns still passes the length check
						// below.
						String[] msgOrder=msgStr.split("\\|", -1);//根據“|”符號關配資料 
						if (msgOrder.length < 15) {//欄位不足：查無此案件或伺服器錯誤
							Toast.makeText(ResourceCalendarDetailActivity.this, getString(R.string.getcallcase_fail), Toast.LENGTH_LONG).show();
							return;
						}
							// Field 1 is not shown on this screen; fields 11 and 12 are written to
							// remark and colstaff respectively.
							Case_no.setText(msgOrder[0]);//案号
							Customername.setText(msgOrder[2]);//客户名称
							Customeraddr.setText(msgOrder[3]);//客户地址
							Contacter.setText(msgOrder[4]);//联系人
							Customer_tel.setText(msgOrder[5]);//客户电话
							Customer_phone.setText(msgOrder[6]);//客户手机
							desc.setText(msgOrder[7]);//描述
							calldata.setText(msgOrder[8]);//拨打日期
							calltime.setText(msgOrder[9]);//预计到达时间
							status.setText(msgOrder[10]);//進度
							colstaff.setText(msgOrder[12]);//服務人員
							remark.setText(msgOrder[11]);//备註

							// Only "0", "1" and "2" are mapped; any other value leaves casestatus
							// with whatever text it already had.
							if (msgOrder[13].equals("0")){  //服务状态
								casestatus.setText(getString(R.string.drbj));
							}
							else if (msgOrder[13].equals("1")){
								casestatus.setText(getString(R.string.swr));
							}
							else if (msgOrder[13].equals("2")){
								casestatus.setText(getString(R.string.dealdone));
							}
							Log.i("ruby", "送修: " + msgOrder[14]);
							// Checked after field 13 on purpose, so a "1" here replaces the label
							// chosen above.
							if (msgOrder[14].equals("1")){
								casestatus.setText(getString(R.string.eswr));
							}

					}});	
				}catch(Exception e){
					// Any failure, whether a network error or an exception thrown while posting,
					// ends in the same network-check toast.
					e.printStackTrace();
					runOnUiThread(new Runnable() {@Override public void run() {
						Toast.makeText(ResourceCalendarDetailActivity.this, getString(R.string.checkNetwork), Toast.LENGTH_LONG).show();
					}});
				}finally{//結束關閉ProgressView
					loadingDialog.dismiss();			
				}
			}
		}.start();	
	}

    //回傳事件
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		// Reports RESULT_OK to the caller, and returning true consumes the key so the default
    		// back handling does not also run.
    		setResult(RESULT_OK, null);
    		finish();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    
}
