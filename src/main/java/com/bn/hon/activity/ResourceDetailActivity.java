/*
 * Shows one case record fetched from the server by the "rgid" intent extra, and lets the user
 * change its handling status and save it back, assign other staff to it, and add it to the device
 * calendar with a reminder. onCreate binds the views, then initServerData starts two fetches: the
 * record runs on a plain thread, and the staff list runs as an AsyncTask. Both write into the
 * views and shared lists on the UI thread. The status radio buttons carry state between the fetch,
 * the save path and the assignment submit. ismaintain locks the save path when the record arrives
 * with field 14 equal to "1". Most navigation buttons pass "rgid" on and finish this screen, so it
 * is not kept on the back stack.
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.hon.Browse;
import com.bn.hon.HttpUploadUtil;
import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.CallCaseBiz;
import com.bn.hon.business.EmployeeBiz;
import com.bn.hon.collection.AlarmTime;
import com.bn.hon.collection.Employee;
import com.bn.hon.collection.MainBtnItem;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetEmpList;
import com.bn.hon.util.CalendarUtil;
import com.bn.hon.view.AppointEmpAdapter;
import com.bn.hon.view.AppointEmpAdapter.ViewHolder;
import com.bn.hon.view.GridViewImgAdapter;
import com.bn.hon.view.TimeAdapter;
import com.bn.honjayCCA.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceDetailActivity extends BasicActivity
{
	/**
	 * Set to this activity in initServerData before any adapter or AsyncTask that receives it is
	 * created; it stays null until then.
	 */
	private ResourceDetailActivity context;
	/**
	 * Created anew by each timepickerdialog call; closedialog and the dialog's buttons dismiss
	 * whichever instance was built last.
	 */
	private Dialog alarmtimedialog;
	private Dialog appointempdialog;
	/**
	 * Reminder lead time in minutes, kept as a string so it can be handed straight to TimeAdapter
	 * to preselect a row. It is parsed with Integer.parseInt only when the event is added.
	 */
	private String selectalarmtime="30";
	/**
	 * One list instance shared with appointempAdapter. AsyncGetappointempList clears and refills
	 * it in place instead of replacing it, so the adapter keeps pointing at the same data.
	 */
	private List<Employee> appointempList;
	private List<MainBtnItem> baritemList;//手機底部按鈕圖
	private List<AlarmTime> timeList;
	/**
	 * Becomes true only when the fetched record's field 14 is "1". The save action then accepts
	 * nothing but the "3" status.
	 */
	private Boolean ismaintain=false;
	private ImageButton imgbtn_back;
	private ImageButton btn_calendar;
	private TextView tv_clno;
	private TextView tv_no;
	private TextView tv_name;
	private TextView tv_address;
	private TextView tv_contact;
	private TextView tv_phone;
	private TextView tv_mobile;
	private TextView tv_reason;
	private TextView tv_date;
	private TextView tv_time;
	private EditText et_status;
	private EditText et_remark;
	private EditText et_staff;
	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private Button btn_case;
	private Button btn_p;
	private Button btn_c;
	private ImageButton btn_edit;
	private Button btn_reviewPicture;
	private Button btn_tackPicture;
	private Button btn_ask;
	private Button btn_appointemp;
	private GridViewImgAdapter gridViewImgAdapter;
	private TimeAdapter timeAdapter;
	private AppointEmpAdapter appointempAdapter;
	private GridView gridview;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resourcedetail);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//設定螢幕不隨方向改變
		initComponent();//取得物件元件
		initServerData();
		//單據資料之地址與地圖連結
		tv_address.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v) {
				// "geo:0,0?q=" with an encoded address asks a map app to search for that text
				// rather than for fixed coordinates. Uri.encode keeps spaces and symbols in the
				// address from breaking the URI.
				Intent geoIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+Uri.encode(tv_address.getText().toString())));
				startActivity(geoIntent);	
			}
		});
		//標頭帶回
		imgbtn_back.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View arg0) 
			{
				setResult(RESULT_OK,null);
				finish();
			}
		});

		//指派其他服務人員作業
		btn_appointemp.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v) {
				String rgid=tv_clno.getText().toString();
				// The fetch is asynchronous, so the dialog below opens at once with the list's
				// current contents. When the task finishes, it refills the same list and calls
				// changeList on the adapter the dialog uses.
				new AsyncGetappointempList(context).execute(rgid);
				appointempdialog(appointempList);
			}
		});
		//進至臨時給藥執行作業
		btn_p.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View arg0) 
			{
				Bundle bundle=new Bundle();
				bundle.putString("rgid",tv_clno.getText().toString());
				Intent toPAmountIntent=new Intent();
				toPAmountIntent.setClass(ResourceDetailActivity.this,ResourcepamountActivity.class);
				toPAmountIntent.putExtras(bundle);
				startActivity(toPAmountIntent);
				// Finishing here means returning from the next screen does not come back to this
				// one.
				finish();
			}
		});
		//進至本次收案入住、功能介紹作業
		btn_c.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View arg0) 
			{
				Bundle bundle=new Bundle();
				bundle.putString("rgid",tv_clno.getText().toString());
				bundle.putString("cname",tv_name.getText().toString());
				Intent toFunctionIntent=new Intent();
				toFunctionIntent.setClass(ResourceDetailActivity.this,ResourcePerHisCaseActivity.class); 
				toFunctionIntent.putExtras(bundle);
				startActivity(toFunctionIntent);
				finish();
			}
		});
		//結案與否、經手人選擇、簽名
		btn_edit.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View arg0) 
			{
				Bundle bundle=new Bundle();
				bundle.putString("rgid",tv_clno.getText().toString());
				Intent toSignatureIntent=new Intent();
				toSignatureIntent.setClass(ResourceDetailActivity.this,CaptureSignature.class);
				toSignatureIntent.putExtras(bundle);
				startActivity(toSignatureIntent);
				finish();
			}
		});
		//加入行事曆事件作業
		btn_calendar.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View arg0) 
			{
				// Passes the last chosen lead time so the dialog opens with it preselected; at
				// first this is "30".
				timepickerdialog(timeList,selectalarmtime);//顯示時間選擇對話視窗
			}
		});
	}
	//物件元件取得
	private void initComponent()
	{
		imgbtn_back=(ImageButton)findViewById(R.id.back01);
		btn_appointemp=(Button)findViewById(R.id.btn_appointemp);
		btn_p=(Button) findViewById(R.id.pbtn);
		btn_c=(Button) findViewById(R.id.cbtn);
		btn_edit=(ImageButton) findViewById(R.id.sign);
		btn_calendar=(ImageButton) findViewById( R.id.btn_calendar);
		tv_clno=(TextView) findViewById(R.id.clno);
		tv_no=(TextView) findViewById(R.id.c_no);
		tv_name=(TextView) findViewById( R.id.cname);
		tv_address = (TextView) findViewById( R.id.cadd);//地址
		// Adds the underline bit to the existing paint flags to mark the address as tappable for
		// the map link in onCreate.
		tv_address.setPaintFlags(tv_address.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);//底線
		tv_contact=(TextView) findViewById( R.id.ccontact);
		tv_phone =(TextView) findViewById( R.id.cphone);
		tv_mobile=(TextView) findViewById( R.id.cmobile);
		tv_reason= (TextView) findViewById( R.id.creason);
		tv_date=(TextView) findViewById( R.id.cstime);
		tv_time=(TextView) findViewById( R.id.cstime1);
		et_status=(EditText) findViewById( R.id.caseet01);
		et_staff=(EditText) findViewById( R.id.caseet03);
		radio0=(RadioButton) findViewById( R.id.radio0);
		radio1=(RadioButton) findViewById(R.id.radio1);
		radio2=(RadioButton) findViewById( R.id.radio2);
		radio3=(RadioButton) findViewById(R.id.radio3);
		et_remark=(EditText) findViewById( R.id.caseet02);
		gridview = (GridView)findViewById( R.id.gridviewbar);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT)); //去除gridview點選效果
	}
	//服務資料取得
	private void initServerData()
	{
		//取得要編輯的個管週期表ID
	    String rgid=getIntent().getExtras().getString("rgid");
	    // Runs on its own thread and returns immediately; the views are filled later, when the
	    // response arrives.
	    getCallCase(rgid);//取得編輯個案表
	    context=this;
        
	  //創建底部按鈕List
   		baritemList = new ArrayList<MainBtnItem>();
   		//創建提醒時間選項
   		AlarmTime btnalarm1=new AlarmTime("30","30分鐘");
   		// The first argument is the lead time in minutes (for example "1440" for the one-day
   		// label) and the second is the display text. Only the first argument is parsed when the
   		// event is created.
   		AlarmTime btnalarm2=new AlarmTime("60","1小時");
   		AlarmTime btnalarm3=new AlarmTime("120","2小時");
   		AlarmTime btnalarm4=new AlarmTime("180","3小時");		
   		AlarmTime btnalarm5=new AlarmTime("1440","1天");
   		
   		timeList = new ArrayList<AlarmTime>();
   		timeList.add(btnalarm1);
   		timeList.add(btnalarm2);
   		timeList.add(btnalarm3);
   		timeList.add(btnalarm4);
   		timeList.add(btnalarm5);
   		// context was assigned just above; the adapter receives this activity instead of null.
   		timeAdapter=new TimeAdapter(context,timeList,"ResourceDetailActivity");
   		
   		//創建手機最底部Button
		MainBtnItem btnsave=new MainBtnItem("儲存",R.drawable.cca221,1);	
		MainBtnItem btntake=new MainBtnItem("拍攝",R.drawable.cca231,2);
		MainBtnItem btnreview=new MainBtnItem("檢視",R.drawable.cca241,3);
		MainBtnItem btnask=new MainBtnItem("問卷",R.drawable.cca251,4);
		
		baritemList.add(btnsave);
		baritemList.add(btntake);
		baritemList.add(btnreview);
		baritemList.add(btnask);
		//圖示按鈕(gridviewimgadapter轉換器)
		gridViewImgAdapter=new GridViewImgAdapter(this,baritemList);
		gridview.setAdapter(gridViewImgAdapter);
		// Item clicks are routed by each MainBtnItem's flag (1–4), not by its grid position, so
		// reordering baritemList keeps the actions paired with their icons.
		gridview.setOnItemClickListener(GalleryOnItemClickListener);  //資料顯示GalleryOnItemClickListener點選動作，讓按鈕有作用
		//取得指派人員List
		appointempList = new ArrayList<Employee>();
		// appointempAdapter is created after this call, yet onPostExecute can still use it.
		// onPostExecute is posted to the main thread and cannot run before this onCreate pass
		// returns.
		new AsyncGetappointempList(context).execute(rgid);
	    appointempAdapter=new AppointEmpAdapter(context, R.layout.listitem_modifyemp, appointempList);		
	}
	
	//http取得個案表資料
	private void getCallCase(final String rgid)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					Map<String, String> params=new HashMap<String, String>();
					params.put("params1",rgid);
					// The network call blocks, which is why it runs on this background thread. The
					// result is applied on the UI thread below, because views may only be touched
					// there.
					final String msgStr =HttpUploadUtil.postWithoutFile("http://www.service.example/customcase/client//app/resourceDetail.php",params);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
				            // The limit of -1 keeps trailing empty fields. A record ending in "|"
				            // with an empty field 14 still splits into 15 entries instead of being
				            // truncated.
				            String []msgOrder = msgStr.split("\\|", -1);
							// Fields 0–14 are read by index below, so fewer than 15 entries would
							// throw ArrayIndexOutOfBoundsException. Any response with fewer fields
							// is reported as a failed lookup and leaves the views unchanged.
							if(msgOrder.length < 15)//欄位不足：查無此案件或伺服器錯誤
							{
								Toast.makeText(ResourceDetailActivity.this, getString(R.string.getcallcase_fail), Toast.LENGTH_LONG).show();
								return;
							}
							tv_clno.setText(msgOrder[0]);
							tv_no.setText(msgOrder[1]);
							tv_name.setText(msgOrder[2]);
							tv_address.setText(msgOrder[3]);
							tv_contact.setText(msgOrder[4]);
							tv_phone.setText(msgOrder[5]);
							tv_mobile.setText(msgOrder[6]);
							tv_reason.setText(msgOrder[7]);
							tv_date.setText(msgOrder[8]);
							tv_time.setText(msgOrder[9]);
							et_status.setText(msgOrder[10]);
							et_remark.setText(msgOrder[11]);
							et_staff.setText(msgOrder[12]);
							// Server status codes map to buttons as follows: "0"→radio2,
							// "1"→radio0, "2"→radio1. Any other value leaves every status button
							// unchecked, which the save path then treats as no selection.
							if(msgOrder[13].equals("0"))
								radio2.setChecked(true);
							else if(msgOrder[13].equals("1"))
								radio0.setChecked(true);
							else if(msgOrder[13].equals("2"))
								radio1.setChecked(true);
							// Field 14 equal to "1" checks radio3 and locks the record into that
							// state through ismaintain. Any other value leaves ismaintain false.
							if(msgOrder[14].equals("1"))
							{
								radio3.setChecked(true);
								ismaintain=true;
							}
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							Toast.makeText(ResourceDetailActivity.this, getString(R.string.checkNetwork), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}
	
	//底部Button方法設定
	private OnItemClickListener GalleryOnItemClickListener=new OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent,View view,int position,long id)	
		{
			// Switches on the item's flag, which initServerData set to 1 save, 2 take photo, 3
			// review, 4 questionnaire.
			switch(baritemList.get(position).getFlag())
			{
				//加入results(個案表編輯)的更新作業
				case 1: //儲存
					// Stays null if no status button is checked, for example when the record never
					// loaded.
					String casestatus=null;
					//若是送修中的個案則不能更改狀態為其他狀態
					if(ismaintain)
					{
						// For a record in the locked state, only radio3 (status "3") may be saved.
						// Any other choice is refused with a toast and nothing is sent.
						if(radio3.isChecked()==true)
						{
							casestatus="3";
							//修改記錄檔為結案
							modifyCallCase(casestatus);
						}	
						else
							Toast.makeText(ResourceDetailActivity.this, "送修中的案件無法更改結案狀態",Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Reverses the mapping applied on load: radio0→"1", radio1→"2",
						// radio2→"0", radio3→"3". If more than one were checked, the last test
						// that matches wins.
						if(radio0.isChecked()==true)
							casestatus="1";
						if(radio1.isChecked()==true)
							casestatus="2";
						if(radio2.isChecked()==true)
							casestatus="0";
						if(radio3.isChecked()==true)
							casestatus="3";	
						// For an unlocked record, only "1" and "2" reach the server. "0" or no
						// selection asks the user to choose, and "3" is refused.
						if(casestatus == null || casestatus.equals("0"))//未選狀態(案件未載入)同未處理
							Toast.makeText(ResourceDetailActivity.this, "結案狀態:請選擇處理中或處理完畢!",Toast.LENGTH_SHORT).show();
						else if(casestatus.equals("3"))
							Toast.makeText(ResourceDetailActivity.this, "APP端無法將叫修案件改為送修中狀態", Toast.LENGTH_SHORT).show();
						else
						//修改記錄檔
						modifyCallCase(casestatus);
					}
					break; 
				case 2: //拍攝	
					//進入拍照頁面
					Bundle picturebundle=new Bundle();
					// This is the only navigation that passes the case id under "clno" rather than
					// "rgid". It also does not finish, so the photo screen returns here.
					picturebundle.putString("clno",((TextView) findViewById(R.id.clno)).getText().toString());
					Intent totakepicture=new Intent();   
					totakepicture.setClass(ResourceDetailActivity.this, Browse.class);
					totakepicture.putExtras(picturebundle);
					startActivity(totakepicture);
					break;
				case 3: //瀏覽
					Bundle reviewpicture=new Bundle();
					reviewpicture.putString("rgid",tv_clno.getText().toString());
					reviewpicture.putString("customername", tv_name.getText().toString());
					Intent toreviewpicture=new Intent();
					toreviewpicture.setClass(ResourceDetailActivity.this,PhotoActivity.class);
					toreviewpicture.putExtras(reviewpicture);
					startActivity(toreviewpicture);
					finish();
					break;
				case 4: //問卷
					Bundle questionbundle=new Bundle();
					questionbundle.putString("rgid",tv_clno.getText().toString());
					questionbundle.putString("customername", tv_name.getText().toString());
					//進入問卷頁面
					Intent toquestion=new Intent();
					toquestion.setClass(ResourceDetailActivity.this, QuestionnaireActivity.class);
					toquestion.putExtras(questionbundle);
					startActivity(toquestion);
					finish();
					break;
			}
		}
	};
	
	//改變記錄檔
	private void modifyCallCase(final String status)
	{
		// The spinner is dismissed in the finally block below, so it closes on both success and
		// failure.
		loading(ResourceDetailActivity.this);//顯示讀取圈圈
		new Thread()
		{
			public void run()
			{
				try
				{
					// The login name is read from the "prefSet" preferences, with an empty string
					// if none was saved. It is sent as param7 alongside the status.
					SharedPreferences loginLoadsave = getSharedPreferences("prefSet", MODE_PRIVATE);
					String uname=loginLoadsave.getString("uname", "");
					Map<String,String> params=new HashMap<String,String>();
					params.put("param1", tv_clno.getText().toString());
					params.put("param2", tv_no.getText().toString());
					params.put("param3",et_status.getText().toString());
					params.put("param4",et_remark.getText().toString());
					params.put("param5",et_staff.getText().toString());
					// status is the code chosen in the save case, "1" or "2", or "3" for a locked
					// record.
					params.put("param6", status);
					params.put("param7", uname);
					// The response body is ignored. Reaching the next step only means no exception
					// was thrown, and the screen then closes with RESULT_OK.
					HttpUploadUtil.postWithoutFile("http://www.service.example/customcase/client//app/modifycase.php",params);
					
					//所有資料更新完畢後轉至服務單
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							setResult(RESULT_OK,null);//離開此頁面，將資料帶回去
							finish();
						}
					
					});
				}
				catch(Exception e)
				{
					e.printStackTrace();//有錯誤訊息
					runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							Toast.makeText(ResourceDetailActivity.this, getString(R.string.checkNetwork), Toast.LENGTH_LONG).show();
						}
					});
				}
				finally 
				{
					loadingDialog.dismiss();	//不顯示讀取圈圈
				}
			}
		}.start();
	}
	
	//返回鍵事件處理方法————結束此視窗(相當於按下退回與離開的按鈕)
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the back key is handled here and consumed, returning true. Every other key goes to
		// the default handling.
		boolean result=true;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Behaves like the header back button: it always reports RESULT_OK with no data, then
			// closes.
			setResult(RESULT_OK,null);
			finish();
		}
		else
		{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 * Loads the staff who can be assigned to the case. It passes the case id to EmployeeBiz off
	 * the UI thread and refills appointempList on completion, showing the loading spinner for its
	 * duration.
	 */
	private final class AsyncGetappointempList extends AsyncTask<String, Void, ApiOutGetEmpList> 
	{
		private ResourceDetailActivity context = null;
		public AsyncGetappointempList(ResourceDetailActivity context)
		{
			this.context = context;
		}
		
		@Override
		protected ApiOutGetEmpList doInBackground(String... arg) 
		{
			ApiOutGetEmpList appiontEmpList;
			try 
			{
				String rgid = arg[0];
				EmployeeBiz employeeBiz = BusinessGetter.getEmployeeBizImpl(context);
				appiontEmpList = employeeBiz.getAppiontEmpList(rgid);
			} 
			catch (Exception e) 
			{
				// Any failure becomes a null result, which onPostExecute reports as a network
				// problem.
				appiontEmpList = null;
				Log.e("ruby", "Exception:" + e);
			}
			return appiontEmpList;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			context.loading(context);//顯示讀狀圈圈
		}

		@Override
		protected void onPostExecute(ApiOutGetEmpList out)
		{
			super.onPostExecute(out);
			
			context.closeLoading();//不顯示讀狀圈圈
			if (out != null) 
			{
				String resultCode = out.getResultcode();
                Log.i("ruby", "into AsyncGetappointempList onPostExecute resultCode = " + resultCode);
             // 成功
                if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) 
				{				
					// The list is cleared in place so that appointempAdapter, which holds the same
					// list, sees the new contents after changeList.
					appointempList.clear();
					
					if(!out.getEmployeeList().isEmpty())
					{
						for(Employee em:out.getEmployeeList())
						{
							appointempList.add(em);
						}
					}
					else if(out.getEmployeeList().isEmpty())
					{
						// An empty result is replaced by one placeholder entry showing the no-data
						// text, so the dialog never opens blank.
						Employee employee=new Employee(getString(R.string.employee_nodata),true);
						appointempList.add(employee);
					}
					
					//全部資料加入後
					appointempAdapter.changeList(appointempList);
                }
                else
                {
                	Toast.makeText(context, getString(R.string.getemployee_fail),Toast.LENGTH_LONG).show();
                }
			}
			else			
				Toast.makeText(context,getString(R.string.checkNetwork),Toast.LENGTH_LONG).show();
		}		
	}
	
	//共用的dialog對話視窗-----選擇欲指派的人員，pop up對話筐元件
	private void appointempdialog(List<Employee> appointempList) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogsubmitview=View.inflate(this, R.layout.dialog_listview, null);
		TextView dialog_title=(TextView)dialogsubmitview.findViewById(R.id.dialog_title);//自行處理加入此layout
		ListView dialogSpinner_list=(ListView)dialogsubmitview.findViewById(R.id.dialog_list);//自行處理加入此layout
		Button btn_submit=(Button)dialogsubmitview.findViewById(R.id.btn_submit);
		Button btn_cancel=(Button)dialogsubmitview.findViewById(R.id.btn_cancel);
		builder.setView(dialogsubmitview);
		//將設備人員進行相關處理
		btn_submit.setOnClickListener(new OnClickListener() 
		{				
			@Override
			public void onClick(View v)
			{
				//for回圈處理所有選擇的相關人員
				String appointEmp="";
				// Joins the names of all selected entries with "/": choosing A and C gives "A/C",
				// and choosing none gives an empty string.
				for(Employee em:appointempAdapter.getAllData())
				{
					if(em.isSelected())
					{
						 if(appointEmp.length() > 0) appointEmp += "/";
						 appointEmp +=em.getEmployee();
					}
				}
				//存檔資料索引登入使用者名稱
				SharedPreferences loginLoadsave = getSharedPreferences("prefSet", MODE_PRIVATE);
	            String uname = loginLoadsave.getString("uname", "");
	            //個案管理編號
	            String rgid=tv_clno.getText().toString();
	            // Stays empty when no status button is checked. Otherwise it uses the same code
	            // mapping as the save action.
	            String casestatus="";
	            if(radio0.isChecked()==true)
					casestatus="1";
				if(radio1.isChecked()==true)
					casestatus="2";
				if(radio2.isChecked()==true)
					casestatus="0";
				if(radio3.isChecked()==true)
					casestatus="3";	
				// Sends the case id, the joined names, the login name and the status code in that
				// order; AsyncGetUpdateAppointEmp reads them back by index 0–3.
				new AsyncGetUpdateAppointEmp(context).execute(rgid,appointEmp,uname,casestatus);
				appointempdialog.dismiss();
			}
		});
		
		btn_cancel.setOnClickListener(new OnClickListener() 
		{						
			@Override
			public void onClick(View arg0)
			{	appointempdialog.dismiss();}
		});
		
		appointempdialog=builder.create();
		// The dialog closes only through its own submit or cancel button.
		appointempdialog.setCanceledOnTouchOutside(false);//設定點選其他地方不會消失
	
		dialog_title.setText("請選擇人員");
		dialogSpinner_list.setAdapter(appointempAdapter);//人員清單
		//指派人員點選項目的動作
		dialogSpinner_list.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView adapterView, View view, int position, long id) 
			{																				
				Employee employee = appointempAdapter.getItem(position);
				// Selection is stored on the Employee, not on the row view. The icon is updated
				// directly because the row's ViewHolder is taken from the tapped view's tag.
				employee.toggleChecked();
				ViewHolder viewHolder= (ViewHolder) view.getTag(); //取得列表項目的ViewHolder
				//判斷選擇資料變換勾選圖式
				if(employee.isSelected())
				{
					viewHolder.getImgv_select().setBackgroundResource(R.drawable.checked);
				}
				else
				{
					viewHolder.getImgv_select().setBackgroundResource(R.drawable.checkbg);
				}
			}
		});
		//設定顯示筆數
		int showCount;
		// Shows at most five rows: a list of 3 gives height for 3, and a list of 8 gives height
		// for 5 with the rest reached by scrolling.
		if(appointempList.size() < 5)
			showCount = appointempList.size();
		else
			showCount =  5;
		//根據顯示筆數設定列表元件長度
		setListHight(dialogSpinner_list,showCount);
		appointempdialog.show();								
	}
	
	//指派修改Internet呼叫取得資料
	private final class AsyncGetUpdateAppointEmp extends AsyncTask<String, Void, ApiOut> 
	{
		private ResourceDetailActivity context = null;
		public AsyncGetUpdateAppointEmp(ResourceDetailActivity context)
		{
			this.context = context;
		}
		
		@Override
		protected ApiOut doInBackground(String... arg) 
		{
			ApiOut updateAppointEmpRes;
			try 
			{
				String rgid = arg[0];
				String appointEmp = arg[1];
				String username = arg[2];
				String casestatus= arg[3];
				CallCaseBiz callCaseBiz = BusinessGetter.getCallCaseBizImpl(context);
				// The four arguments come from the assignment dialog's submit handler; fewer than
				// four would throw, and doInBackground would return null.
				updateAppointEmpRes = callCaseBiz.getUpdateAppointEmpRes(rgid,appointEmp,username,casestatus);
			} 
			catch (Exception e) 
			{
				updateAppointEmpRes = null;
				Log.e("ruby", "Exception:" + e);
			}
			return updateAppointEmpRes;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			context.loading(context);//顯示讀狀圈圈
		}

		@Override
		protected void onPostExecute(ApiOut out)
		{
			super.onPostExecute(out);
			
			context.closeLoading();//不顯示讀狀圈圈
			if (out != null) 
			{
				String resultCode = out.getResultcode();
                Log.i("ruby", "into AsyncGetUpdateAppointEmp onPostExecute resultCode = " + resultCode);
             // 成功
                if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) 
				{
                	 Toast.makeText(context, getString(R.string.modify_success),Toast.LENGTH_LONG).show();
                }
                else if(!TextUtils.isEmpty(resultCode) && resultCode.equals("2010"))
                	Toast.makeText(context, getString(R.string.modify_fail), Toast.LENGTH_LONG).show();
                else
                	Toast.makeText(context, getString(R.string.appointemp_fail), Toast.LENGTH_LONG).show();
			}
			else			
				Toast.makeText(context,getString(R.string.checkNetwork),Toast.LENGTH_LONG).show();
		}		
	}
	
	
	
	//共用的dialog對話視窗
	private void timepickerdialog(List<AlarmTime> sectimelist,String selecttime) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogsubmitview=View.inflate(this, R.layout.dialog_listview, null);
		TextView dialog_title=(TextView)dialogsubmitview.findViewById(R.id.dialog_title);//自行處理加入此layout
		ListView dialogSpinner_list=(ListView)dialogsubmitview.findViewById(R.id.dialog_list);//自行處理加入此layout
		builder.setView(dialogsubmitview);
		
		//加入行事曆
		Button btn_submit=(Button)dialogsubmitview.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() 
		{				
			@Override
			public void onClick(View v)
			{ 
				String title=tv_name.getText().toString();//標題為客戶名稱
				String desc=tv_reason.getText().toString();//描述為原因
				String place=tv_address.getText().toString();//地點為執行地點
				String date=tv_date.getText().toString();
				String time=tv_time.getText().toString();
				// The lead time is read from the adapter at submit time. Changes made in the list
				// take effect here, and the choice is remembered for the next opening.
				selectalarmtime=timeAdapter.getAlarmtime();//以分鐘為單位累計提醒時間
				//字串轉成Calendar時間
			    SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			    Calendar dealtime = Calendar.getInstance();
			    Date dealdatetime = null;
				try 
				{
					// tv_date and tv_time are joined with one space and must match "yyyy-MM-dd
					// HH:mm". An empty or malformed date or time throws ParseException, which ends
					// the handler with a failure toast and no event.
					dealdatetime = timeformat.parse(date+" "+time);
				} catch (ParseException e1) 
				{
					e1.printStackTrace();
					Toast.makeText(context, R.string.addtoCalendar_fail, Toast.LENGTH_SHORT).show();//案件日期或時間空白或有誤
					alarmtimedialog.dismiss();
					return;
				}
				dealtime.setTime(dealdatetime);
				//加入行事曆
				ContentResolver cr = context.getContentResolver();
				// The event starts at the case's date and time in the device's default time zone.
				// The reminder comes selectalarmtime minutes earlier, for example 120 minutes
				// before for the "2小時" option.
				CalendarUtil.addEventToCalender(cr,title, desc,place,dealtime.getTimeInMillis(),true, Integer.parseInt(selectalarmtime), false);
				Toast.makeText(context, R.string.addtoCalendar_success, Toast.LENGTH_SHORT).show();
			    //關閉此dialog視窗
				alarmtimedialog.dismiss();
			}
		});
		
		Button btn_cancel=(Button)dialogsubmitview.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
				// Cancelling also keeps the adapter's current choice, so the next opening
				// preselects it even though no event was added.
				selectalarmtime=timeAdapter.getAlarmtime();//以分鐘為單位累計提醒時間
				//關閉此dialog視窗
				alarmtimedialog.dismiss();
			}
		});
		
		alarmtimedialog=builder.create();
		alarmtimedialog.setCanceledOnTouchOutside(false);//設定點選其他地方不會消失
	
		dialog_title.setText("請選擇提醒時間");//dialog標題值的設定
		dialogSpinner_list.setAdapter(timeAdapter);//提醒時間清單
		// Loads the options and preselects the given lead time. This must follow setAdapter, since
		// the same adapter instance is reused across openings.
		timeAdapter.changeList(sectimelist,selecttime);
		//設定顯示筆數
		int showCount;
		// Uses the same rule as the staff dialog: the list height is for at most five rows.
		if(sectimelist.size() < 5)
			showCount = sectimelist.size();
		else
			showCount =  5;
		//根據顯示筆數設定列表元件長度
		setListHight(dialogSpinner_list,showCount);
		alarmtimedialog.show();								
	}
	
	/**
	 * Dismisses the last time dialog; it throws NullPointerException if timepickerdialog has not
	 * yet run, because alarmtimedialog starts null.
	 */
	public void closedialog()
	{
		alarmtimedialog.dismiss();
	}
}
