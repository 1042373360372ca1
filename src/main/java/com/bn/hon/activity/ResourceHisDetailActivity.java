/*
 * Shows one service case for editing, with a way on to its pictures. After the views are bound,
 * getCallCase fetches the case by the "rgid" extra on a worker thread and fills the text views,
 * the editable status, remark and staff fields, and one of four radio buttons. modifyCallCase
 * sends those on-screen values back with a chosen status and the stored user name, then closes
 * with RESULT_OK. The displayed case number and customer name are the data that later calls and
 * the picture screen take, so both depend on a successful load first.
 */
package com.bn.hon.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.hon.HttpUploadUtil;
import com.bn.honjayCCA.R;

import java.util.HashMap;
import java.util.Map;

public class ResourceHisDetailActivity extends BasicActivity {

    private ImageButton imgbtn_back;
    private ImageButton btn_edit;
    private Button btn_ask;
    private Button btn_case;
    private Button btn_c;
    private Button btn_p;
    private Button btn_reviewPicture;
    private Button btn_tackPicture;
    private TextView tv_clno ;     //呼叫編號
    private TextView tv_no ;     //客戶編號
    private TextView tv_name ;     //客戶名稱
    private TextView tv_address ; //客戶地址
    private TextView tv_contact ; //聯絡人
    private TextView tv_phone ;    //客戶電話
    private TextView tv_mobile ;   //客戶手機
    private TextView tv_reason ;   //維修事由
    private TextView tv_date ;     //客戶服務日期
    private TextView tv_time ;     //客戶服務時段
    /**
     * Which of radio0 to radio3 is checked reflects response fields 13 and 14; getCallCase holds
     * the mapping.
     */
    private RadioButton radio0;  //进度状态
    private RadioButton radio1;  //进度状态
    private RadioButton radio2;  //进度状态
    private RadioButton radio3;  //进度状态
    /**
     * The three EditTexts are filled from the reply, and modifyCallCase sends their current
     * contents back as param3 to param5.
     */
    private EditText et_status;    //客戶進度
    private EditText et_remark;    //客戶備註
    private EditText et_staff;    //服務人員

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resourcehisdetail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initComponent();
        // Must follow initComponent, because the reply handler writes into the views bound there.
        initServerData();

        tv_address.setOnClickListener(new android.view.View.OnClickListener() {
    		 @Override public void onClick(View v) {
    			
    		        // Opens a map app searching the encoded address; encoding keeps spaces, commas
    		        // and '#' valid inside the query.
    		        Intent itNaviGPS = new Intent(Intent.ACTION_VIEW,
    		          Uri.parse("geo:0,0?q=" + Uri.encode(tv_address.getText().toString())));
    		        startActivity(itNaviGPS);
    		    }
    	});
    	
    	imgbtn_back.setOnClickListener(new android.view.View.OnClickListener() { 	   	  
    		@Override public void onClick(View arg0) {
                setResult(Activity.RESULT_OK, null);
    			finish();
    		}
    	});

    	btn_reviewPicture.setOnClickListener(new android.view.View.OnClickListener() {
    		@Override public void onClick(View v) {
    			Bundle bundle=new Bundle();
    	    	// Passes the case number as it is displayed, taken from reply field 0, not the
    	    	// original Intent extra; before a successful load this is the layout's default
    	    	// text.
    	    	bundle.putString("rgid", tv_clno.getText().toString());
    	    	bundle.putString("customername", tv_name.getText().toString());    	    	
    			Intent intent=new Intent();
    			intent.setClass(ResourceHisDetailActivity.this, ResourceHisWebActivity.class);
    			intent.putExtras(bundle);
    			startActivity(intent);
        	 	// Finishing here removes this screen from the back stack, so leaving the picture
        	 	// screen does not return to it.
        	 	finish();    			
    		}
    	});
    }

    //獲取頁面上的控制項
    private void initComponent(){
        imgbtn_back=(ImageButton)findViewById(R.id.HisDetail_back);
        tv_clno=(TextView)findViewById(R.id.clno);
        tv_no=(TextView)findViewById(R.id.c_no);
        tv_name=(TextView)findViewById(R.id.cname);
        tv_address=(TextView)findViewById(R.id.cadd);
        tv_contact=(TextView)findViewById(R.id.ccontact);
        tv_phone=(TextView)findViewById(R.id.cphone);
        tv_mobile=(TextView)findViewById(R.id.cmobile);
        tv_reason=(TextView)findViewById(R.id.creason);
        tv_date=(TextView)findViewById(R.id.cstime);
        tv_time=(TextView)findViewById(R.id.cstime1);
        et_status=(EditText)findViewById(R.id.caseet01);
        et_staff=(EditText)findViewById(R.id.caseet03);
        radio0=(RadioButton)findViewById(R.id.radio0);
        radio1=(RadioButton)findViewById(R.id.radio1);
        radio2=(RadioButton)findViewById(R.id.radio2);
        radio3=(RadioButton)findViewById(R.id.radio3);
        et_remark=(EditText)findViewById(R.id.caseet02);
        btn_reviewPicture=(Button)findViewById(R.id.btn_reviewPicture);
    }
    
  //獲取頁面傳遞的資料，並顯示到視圖上
    private void initServerData(){
    	Bundle bundle=getIntent().getExtras();
    	final String rgid=bundle.getString("rgid");
    	getCallCase(rgid);
    }

    private void getCallCase(final String rgid){
		// Shows the loading indicator before the thread starts; the finally block hides it whether
		// the request succeeds or fails.
		loading(ResourceHisDetailActivity.this);		
		new Thread() {			
			@Override  public void run() {
				try{
					Map<String, String> params = new HashMap<String,String>();
					params.put("params1", rgid);						
					String path = "http://server.example/customcase/client//app/resourceDetail.php";
					// Blocking call; it returns the raw reply, split below on "|".
					final String  msgStr= HttpUploadUtil.postWithoutFile(path, params);
					runOnUiThread(new Runnable() {@Override public void run() {
						// With limit -1, trailing empty fields are kept: "A|B|" gives 3 elements,
						// so blank final columns still count toward the 15 needed.
						String[] msgOrder=msgStr.split("\\|", -1);//根據“|”符號關配資料 
						if (msgOrder.length < 15) {//欄位不足：查無此案件或伺服器錯誤
							Toast.makeText(ResourceHisDetailActivity.this, getString(R.string.getcallcase_fail), Toast.LENGTH_LONG).show();
							return;
						}
                            // Fields 0 and 1 are stored in views because modifyCallCase later
                            // reads them back as param1 and param2.
                            tv_clno.setText(msgOrder[0]);
                            tv_no.setText(msgOrder[1]);//客戶編號
							tv_name.setText(msgOrder[2]);//客戶名稱
							tv_address.setText(msgOrder[3]);//客戶地址
							tv_contact.setText(msgOrder[4]);//聯絡人
							tv_phone.setText(msgOrder[5]);//客戶電話
							tv_mobile.setText(msgOrder[6]);//客戶手機
                            tv_reason.setText(msgOrder[7]);//维修事由
                            tv_date.setText(msgOrder[8]);//維修日期
                            tv_time.setText(msgOrder[9]);//維修時間
							et_status.setText(msgOrder[10]);//進度備註
							et_remark.setText(msgOrder[11]);//客戶備註
                            et_staff.setText(msgOrder[12]);//服務人員
                            // The mapping is not in order: "0" checks radio2, "1" checks radio0
                            // and "2" checks radio1; any other value checks none of them.
                            if (msgOrder[13].equals("0")){  //服务状态
								radio2.setChecked(true);
							}
							else if (msgOrder[13].equals("1")){
                                radio0.setChecked(true);
							}
							else if (msgOrder[13].equals("2")){
                                radio1.setChecked(true);
							}
							Log.i("ruby", "送修: " + msgOrder[14]);
							// Evaluated after field 13, so a "1" here additionally checks radio3
							// whatever field 13 held.
							if (msgOrder[14].equals("1")){
                                radio3.setChecked(true);
							}

					}});	
				}catch(Exception e){
					// Any exception, including one from the request, leads to the network-check
					// toast.
					e.printStackTrace();
					runOnUiThread(new Runnable() {@Override public void run() {
						Toast.makeText(ResourceHisDetailActivity.this, getString(R.string.checkNetwork), Toast.LENGTH_LONG).show();
					}});
				}finally{//結束關閉ProgressView
					loadingDialog.dismiss();			
				}
			}
		}.start();	
	}

    /**
     * status is sent as param6; the other params come from the views filled by getCallCase, so
     * this relies on that load having finished.
     */
    private void modifyCallCase(final String status){
		loading(ResourceHisDetailActivity.this);		
		new Thread() {			
			@Override  public void run() {
				try{
					String uname;
					// uname is null if "uname" was never stored in the "prefSet" preferences, and
					// that null goes into the map as param7.
					SharedPreferences sp = getSharedPreferences("prefSet", MODE_PRIVATE);
					uname = sp.getString("uname", null);
					Map<String, String> params = new HashMap<String,String>();
					params.put("param1", tv_clno.getText().toString());
                    params.put("param2", tv_no.getText().toString());
                    params.put("param3", et_status.getText().toString());
                    params.put("param4", et_remark.getText().toString());
                    params.put("param5", et_staff.getText().toString());
                    params.put("param6", status);
                    params.put("param7", uname);

					String path = "http://server.example/customcase/client//app/modifycase.php";
					// The reply is ignored; reaching the next line without an exception counts as
					// success.
					HttpUploadUtil.postWithoutFile(path, params);	
					runOnUiThread(new Runnable() {@Override public void run() {
                        // RESULT_OK tells the caller to refresh, and the screen closes only after
                        // the request returns.
                        setResult(Activity.RESULT_OK, null);
						finish();
					}});	
				}catch(Exception e){
					// On failure nothing is shown to the user and the screen stays open; only the
					// stack trace is printed.
					e.printStackTrace();
				}finally{//結束關閉ProgressView
					loadingDialog.dismiss();			
				}
			}
		}.start();	
	}

    
    //回傳事件
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		// Returns RESULT_OK on back as the back button does, and returning true stops the
    		// default back handling from also running.
    		setResult(Activity.RESULT_OK, null);
    		finish();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    
}
