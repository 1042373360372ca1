/*
 * Runs the screen where a call-center user records a new case by choosing or searching a customer,
 * a case type, an urgency, a description and a call date and time, then submitting them. onCreate
 * looks up the views, fills the call date and time with the current moment, and starts two
 * background fetches that fill the case-type and urgency lists and default each field to the first
 * entry. Touch listeners on the fields open list dialogs or date and time pickers, which write
 * back into the fields and into the cusno, casetype and urgentstatus codes. The keyword search
 * either loads matching customers or, when nothing matches, swaps the search bar for the
 * new-customer bar and sets isNewCustomer. Submit sends every value in one AsyncGetCreateCaseRes
 * call and, on success, leaves through the same path as the back button.
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.CallCaseBiz;
import com.bn.hon.business.CustomerInfoBiz;
import com.bn.hon.collection.CaseType;
import com.bn.hon.collection.CustomerInfo;
import com.bn.hon.collection.UrgentFlag;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetCaseTypeList;
import com.bn.hon.data.ApiOut.ApiOutGetCustomerList;
import com.bn.hon.data.ApiOut.ApiOutGetUrgentFlagList;
import com.bn.hon.view.CaseTypeAdapter;
import com.bn.hon.view.CustomerAdapter;
import com.bn.hon.view.UrgentStatusAdapter;
import com.bn.honjayCCA.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends BasicActivity for the loading and closeLoading calls that the background tasks make
 * around their work.
 */
public class CreateCaseActivity extends BasicActivity{
	
	/**
	 * Set to this in initServerData, before the adapters and tasks there receive it; the listeners
	 * and tasks use it for toasts and business lookups.
	 */
	private CreateCaseActivity context;
	/***
	 * 輸入元件
	 */
	/*Edittext*/
	private EditText et_createcase_casedesc;//案件描述
	/**
	 * Read only when the search button is pressed.
	 */
	private EditText et_createcase_keyword;//用戶編號/姓名/電話/行動電話
	/**
	 * Shows the chosen customer's name only; the number that is sent is held in cusno and is never
	 * read back from this text.
	 */
	private EditText et_createcase_cusname;//用戶姓名
	/**
	 * Shows the case type name; the code that is sent is kept in casetype.
	 */
	private EditText et_createcase_casetype;//案件類別
	/**
	 * Shows the urgency name; the code that is sent is kept in urgentstatus.
	 */
	private EditText et_createcase_urgent;//緊急狀態
	private EditText et_createcase_newcusname;//新客戶姓名
	private EditText et_createcase_newcusphone;//新客戶手機號碼
	private EditText et_createcase_newcustel;//新客戶電話
	private EditText et_createcase_newcusaddr;//新客戶地址
	/**
	 * Holds year-month-day text as produced by setDateFormat; the date picker splits this text on
	 * '-' to open on it, so it must keep that three-part shape.
	 */
	private EditText et_createcase_calldate;//來電時間(日期)
	/**
	 * Holds hour:minute:second text; the time picker splits it on ':' and parses the first two
	 * parts.
	 */
	private EditText et_createcase_calltime;//來電時間(時間)
	/*ImageButton*/
	private ImageButton btn_createcase_back;//返回
	private ImageButton btn_createcase_send;//送出
	private ImageButton btn_createcase_search;//查詢
	/**
	 * 佈局元件
	 */
	private TableLayout tlrg;
	private TableRow rgrow;
	private RadioGroup rg_casetype;
	private RelativeLayout container;
	/**
	 * Removed from container when a customer search finds nothing.
	 */
	private RelativeLayout rlcusbar;
	/**
	 * Re-anchored below the new-customer bar when that bar is inserted.
	 */
	private RelativeLayout rl_casetypebar;
	/**
	 * Detached from container at start-up and attached again only when a customer search returns
	 * no rows.
	 */
	private RelativeLayout rlnewcusbar;
	/*** 用戶下拉欄位  */
	private List<CustomerInfo> customerList;
	/**
	 * Shared by every customer dialog; its select position decides which row the dialog's submit
	 * button takes.
	 */
	private CustomerAdapter customerAdapter;
	/**
	 * Kept in a field so the submit and cancel listeners, built before create(), can dismiss the
	 * instance created afterwards.
	 */
	private Dialog customerdialog;
	/*** 案件類別下拉欄位  */
	private List<CaseType> casetypeList;
	/**
	 * Built over casetypeList and handed the fetched rows through changeList.
	 */
	private CaseTypeAdapter caseTypeAdapter;
	private Dialog casetypedialog;
	/*** 緊急狀態下拉欄位  */
	private List<UrgentFlag> urgentFlagList;
	/**
	 * Built over urgentFlagList and handed the fetched rows through changeList.
	 */
	private UrgentStatusAdapter urgentStatusAdapter;
	private Dialog urgentstatusdialog;
	/*** 來電時間日期、時間選單  */
	private Calendar calendar;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	/**
	 * Picker results are stored here, but both pickers open on values parsed from the field text
	 * rather than on these.
	 */
	private int mYear,mMonth,mDay,mHour,mMinute;
	
	/**
	 * Chooses the submit branch and the '1' or '0' flag that is sent; only the customer search
	 * changes it.
	 */
	private boolean isNewCustomer = false;
	/**
	 * Codes sent on submit, filled from the first entry of each fetched list and then by the
	 * dialogs' submit buttons; cusno stays null until a search returns a customer.
	 */
	private String cusno,casetype,urgentstatus;//建立案件傳送參數
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createcase);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// initComponent must run first, because initServerData and the listeners below use the
		// views it looks up.
		initComponent();
		initServerData();
		
		/*** 返回 事件 */
		btn_createcase_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the opening screen with a "back" extra and finishes this one; onKeyDown
				// and a successful submit reach this same path.
				Bundle bundle = new Bundle();
		    	bundle.putString("back", "back");
				Intent intent = new Intent();
				intent.setClass(CreateCaseActivity.this,opening_celebrationActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				
			}
		});
		
		/*** 查詢 事件 */
		btn_createcase_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trims the ends, then removes ideographic spaces anywhere in the text; an empty
				// keyword is still sent to the server.
				String keyword = et_createcase_keyword.getText().toString().trim().replaceAll("　","");
				new AsyncGetKeyWordCustomerList(context).execute(keyword);
				
				/**隱藏鍵盤事件*/
				InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        // Any view in this window gives the same window token, so the keyword field's
		        // token is enough to close the keyboard.
		        imm.hideSoftInputFromWindow(et_createcase_keyword.getWindowToken(),0);
			}
			
		});
		
		/*** 送出 事件 */
		btn_createcase_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account name saved in the "prefSet" preferences under "uname", or an empty
				// string if none was stored.
				String callCenter = getSharedPreferences("prefSet", Context.MODE_PRIVATE).getString("uname", "");
				String casedesc = et_createcase_casedesc.getText().toString();
				String calldate = et_createcase_calldate.getText().toString();
				String calltime = et_createcase_calltime.getText().toString();
				String newcusname = et_createcase_newcusname.getText().toString();
				String newcusphone = et_createcase_newcusphone.getText().toString();
				String newcustel = et_createcase_newcustel.getText().toString();
				String newcusaddr = et_createcase_newcusaddr.getText().toString();
				
				//判斷是否為新客戶
				if(isNewCustomer == true){
					if(!newcusname.equals("")&&!newcusaddr.equals("")){
						// The twelve strings must stay in the order
						// AsyncGetCreateCaseRes.doInBackground reads them; the first, '1' here,
						// becomes the Integer new-customer flag there.
						new AsyncGetCreateCaseRes(context).execute("1",callCenter,cusno,casetype,casedesc,urgentstatus,calldate,calltime,newcusname,newcusphone,newcustel,newcusaddr);
					}else{
						Toast.makeText(context, getString(R.string.input_cusNameAddr), Toast.LENGTH_SHORT).show();
					}
					
				}else{
					if(casedesc.equals("")){
						Toast.makeText(context, getString(R.string.input_casedesc), Toast.LENGTH_SHORT).show();
					}else{
						new AsyncGetCreateCaseRes(context).execute("0",callCenter,cusno,casetype,casedesc,urgentstatus,calldate,calltime,newcusname,newcusphone,newcustel,newcusaddr);
					}
				}
				
				/**隱藏鍵盤事件*/
				InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(et_createcase_keyword.getWindowToken(),0);
			}
			
		});
		
		/*** 用戶下拉欄位 */
		et_createcase_cusname.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acting only on ACTION_UP opens one dialog per tap; returning false lets the
				// EditText still handle the touch as usual.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The list is empty until a search succeeds, so the user is asked to search
					// first.
					if(customerList.size()>0){
						customerdialog(customerList,et_createcase_cusname.getText().toString());
					}else{
						Toast.makeText(context,getString(R.string.search_customer), Toast.LENGTH_SHORT).show();
					}
					
				}
				return false;
			}
		});
		
		/*** 案件種類下拉欄位 */
		et_createcase_casetype.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Opens even when no types were fetched; the dialog's submit then finds no
					// checked row and only closes.
					casetypedialog(casetypeList,et_createcase_casetype.getText().toString());
				}
				return false;
			}
		});
		
		/*** 緊急狀態下拉欄位 */
		et_createcase_urgent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					urgentstatusdialog(urgentFlagList,et_createcase_urgent.getText().toString());
				}
				return false;
			}
		});
		
		/*** 來電時間 (日期) 事件 */
		et_createcase_calldate.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// These values are refreshed, but the picker opens on the date parsed from the
					// field text below.
					calendar = Calendar.getInstance();
					// A field reading Y-3-7 splits into three parts, and month '3' becomes picker
					// index 2 further down, because DatePicker months start at 0.
					String[] datetime = et_createcase_calldate.getText().toString().split("-");
					
					mYear = calendar.get(Calendar.YEAR);
					mMonth = calendar.get(Calendar.MONTH);
					mDay = calendar.get(Calendar.DAY_OF_MONTH);
					
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					final SimpleDateFormat timesdf = new SimpleDateFormat("HH:mm:ss");
					
					datePickerDialog = new DatePickerDialog(CreateCaseActivity.this, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int day) {
							mYear = year;
							mMonth = month;
							mDay = day; 
							try {
								// Formatting then parsing today drops the time of day, so both
								// dates fall at midnight and compare by date alone.
								final Date systemdate = sdf.parse(sdf.format(new Date()));
								final Date chosedate = sdf.parse(setDateFormat(year, month, day));
								Log.i("ruby", "systemdate = "+systemdate+" chosedate = "+chosedate);
								
								//當選取日期小於系統日期時，需選取未來的日期
								if(chosedate.before(systemdate)){
									Toast.makeText(context,getString(R.string.pass_calldatetime), Toast.LENGTH_SHORT).show();
								
								//當選取日期與系統日期相同時，當前日期的時間只能選取未來的時間,時間(時:分)須與系統時間同步
								}else if (chosedate.equals(systemdate)) {
									et_createcase_calldate.setText(setDateFormat(year, month, day));
									String nowtime =  timesdf.format(new Date());
									et_createcase_calltime.setText(nowtime);
								
								//當選取日期大於系統日期時，時間可以任意選取時間
								}else if (chosedate.after(systemdate)) {
									et_createcase_calldate.setText(setDateFormat(year, month, day));
									
								}
							} catch (ParseException e) {
								// A parse failure is only logged and leaves both fields unchanged.
								e.printStackTrace();
							}
							
						}
					},Integer.parseInt(datetime[0]),(Integer.parseInt(datetime[1])-1),Integer.parseInt(datetime[2]));
					datePickerDialog.setTitle(context.getString(R.string.SearchWithdate_datepickertitle));
					datePickerDialog.show();
				}
				return false;
			}
		});
		
		/*** 來電時間 (時間) 事件 */
		et_createcase_calltime.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					final SimpleDateFormat datesdf = new SimpleDateFormat("yyyy-MM-dd");
					final SimpleDateFormat timesdf = new SimpleDateFormat("HH:mm:ss");
					// For example, '9:05:59' splits into '9', '05' and '59'; hour 9 and minute 5
					// open the picker, and true selects 24-hour mode.
					String[] datetime = et_createcase_calltime.getText().toString().split(":");
					
					timePickerDialog = new TimePickerDialog(CreateCaseActivity.this,DatePickerDialog.THEME_HOLO_DARK, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							mHour = hourOfDay;
							mMinute = minute;
							
							try {
								final Date systemdate = datesdf.parse(datesdf.format(new Date()));
								// The check uses the date now in the date field, so the date has
								// to be chosen before the time.
								final Date chosedate = datesdf.parse(et_createcase_calldate.getText().toString());
								
								// Both times are parsed with the time-only format, so they land on
								// the same base day and compare by time of day alone.
								final Date systemtime = timesdf.parse(timesdf.format(new Date()));
								// setTimeFormat fixes the seconds at 59, so picking the current
								// minute, for example 14:30:59 against a system time of 14:30:20,
								// counts as later and is accepted.
								final Date chosetime = timesdf.parse(setTimeFormat(hourOfDay, minute));
								
								Log.i("ruby","systemdate = "+systemdate+" chosedate = "+chosedate);
								Log.i("ruby","systemtime = "+systemtime+" chosetime = "+chosetime);
								
								//當選取日期小於系統日期時，需選取未來的日期
								if(chosedate.before(systemdate)){
									Toast.makeText(context,getString(R.string.pass_calldatetime), Toast.LENGTH_SHORT).show();
								
								//當選取日期與系統日期相同時，當前日期的時間只能選取未來的時間,時間(時:分)須與系統時間同步
								}else if (chosedate.equals(systemdate)) {
									// On today's date only a time at or after now is written; an
									// earlier one just shows a message.
									if(chosetime.before(systemtime)){
										Toast.makeText(context,getString(R.string.pass_calldatetime), Toast.LENGTH_SHORT).show();
										
									}else if(chosetime.after(systemtime)||chosetime.equals(systemtime)){
										et_createcase_calltime.setText(setTimeFormat(hourOfDay, minute));
									}
									
								//當選取日期大於系統日期時，時間可以任意選取時間
								}else if (chosedate.after(systemdate)) {
									// On a future date any time is accepted.
									et_createcase_calltime.setText(setTimeFormat(hourOfDay, minute));
									
								}
							} catch (ParseException e) {
								// A parse failure is only logged and the time field keeps its
								// text.
								e.printStackTrace();
							}
							
						}
					},Integer.parseInt(datetime[0]),Integer.parseInt(datetime[1]),true);
					timePickerDialog.setTitle(context.getString(R.string.SearchWithdate_timepickertitle));
					timePickerDialog.show();
				}
				return false;
			}
		});
	}
	
	/*** 初始化佈局元件 */
	private void initComponent() {
		/** 佈局區域  */
		container = (RelativeLayout) findViewById(R.id.rl_createcase);
		rlcusbar = (RelativeLayout) findViewById(R.id.rl_createcase_searchbar);
		rlnewcusbar = (RelativeLayout) findViewById(R.id.rl_createcase_newcusbar);
		rl_casetypebar = (RelativeLayout) findViewById(R.id.rl_createcase_casetypebar);
		
		/** 所有按鈕  */
		btn_createcase_back = (ImageButton) findViewById(R.id.btn_createcase_back);
		btn_createcase_search = (ImageButton) findViewById(R.id.btn_createcase_search);
		btn_createcase_send = (ImageButton) findViewById(R.id.btn_createcase_send);
		
		/** 所有輸入元件  */
		et_createcase_keyword = (EditText) findViewById(R.id.et_createcase_keyword);
		et_createcase_cusname = (EditText) findViewById(R.id.et_createcase_cusname);
		et_createcase_casetype = (EditText) findViewById(R.id.et_createcase_casetype);
		et_createcase_casedesc = (EditText) findViewById(R.id.et_createcase_casedesc);
		et_createcase_urgent = (EditText) findViewById(R.id.et_createcase_urgent);
		et_createcase_calldate = (EditText) findViewById(R.id.et_createcase_calldate);
		et_createcase_calltime = (EditText) findViewById(R.id.et_createcase_calltime);
		et_createcase_newcusname = (EditText) findViewById(R.id.et_createcase_newcusname);
		et_createcase_newcusphone = (EditText) findViewById(R.id.et_createcase_newcusphone);
		et_createcase_newcustel = (EditText) findViewById(R.id.et_createcase_newcustel);
		et_createcase_newcusaddr = (EditText) findViewById(R.id.et_createcase_newcusaddr);
	}
	
	/*** 初始化伺服器資料 */
	private void initServerData() {
		context = this;
		/** 初始化不需要解析Server資料元件  */
		container.removeView(rlnewcusbar);
		
		/** 來電時間 */
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);
		// Seeds both fields with now, in the formats the pickers later split.
		et_createcase_calldate.setText(setDateFormat(mYear, mMonth, mDay));//設定來電日期
		et_createcase_calltime.setText(setTimeFormat(mHour, mMinute));//設定來電時間
		
		/** 用戶下拉欄位 */
		customerList = new ArrayList<CustomerInfo>();
		// The adapter is built over customerList itself, and each search clears and refills that
		// same list.
		customerAdapter = new CustomerAdapter(context, customerList);
		
		casetypeList = new ArrayList<CaseType>();
		// onPostExecute runs on the main thread only after onCreate returns, so caseTypeAdapter
		// already exists by the time the result calls changeList.
		new AsyncGetCaseTypeList(context).execute();//案件類別列表
		caseTypeAdapter = new CaseTypeAdapter(context, casetypeList);
		
		urgentFlagList = new ArrayList<UrgentFlag>();
		new AsyncGetUrgentFlagList(context).execute();//緊急狀態列表
		urgentStatusAdapter = new UrgentStatusAdapter(context, urgentFlagList);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		
		default:
			break;
		}
	}
	
	/*** 單擊事件，當返回鍵按下時會回到開幕頁面 */	 
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The hardware back key takes the same path as the back button; returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Bundle bundle = new Bundle();
        	bundle.putString("back", "back");
			Intent intent = new Intent();
			intent.setClass(CreateCaseActivity.this,opening_celebrationActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
	
	/**
	 * 設定來電時間(日期格式)
	 */
	private String setDateFormat(int year,int month,int day) {
		// Adds 1 because Calendar and DatePicker months start at 0, and pads neither part, so
		// month index 2 with day 7 gives year-3-7.
		return new StringBuilder().append(year)
				.append("-").append((month+1)).append("-").append(day).toString();
	}
	
	/**
	 * 設定來電時間(時間格式)
	 */
	private String setTimeFormat(int hour,int min) {
		// Zero-pads only the minute and always ends in ':59', leaving the hour unpadded: (9, 5)
		// gives '9:05:59' and (14, 30) gives '14:30:59'.
		if(min>=10){

			return new StringBuilder().append(hour)
					.append(":").append(min).append(":").append("59").toString();
		}else{
			return new StringBuilder().append(hour)
					.append(":").append("0").append(min).append(":").append("59").toString();
		}
		
	}
	
	/*** 用戶清單下拉欄位 */
	private void customerdialog(final List<CustomerInfo> list, String selectStr) {
		// Builds a new dialog from dialog_listview on each call but reuses the shared
		// customerAdapter, whose select position decides what submit writes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = View.inflate(this, R.layout.dialog_listview, null);
		TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
		ListView dialogSpinner_list = (ListView) dialogView.findViewById(R.id.dialog_list);
		Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
		Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
		builder.setView(dialogView);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = customerAdapter.getSelectPosition();
				// Writes the chosen row's name into the field and its number into cusno.
				et_createcase_cusname.setText(list.get(position).getCusname());
				cusno = list.get(position).getCusno();
				customerdialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customerdialog.dismiss();
			}
		});
		
		// Created after the listeners; their dismiss calls run later and reach this instance
		// through the field.
		customerdialog = builder.create();
		customerdialog.setCanceledOnTouchOutside(false);
		dialog_title.setText("請選擇客戶");
		dialogSpinner_list.setAdapter(customerAdapter);
		// Hands the adapter the list and the field's current text before the dialog appears.
		customerAdapter.compareselection(list, selectStr);
		dialogSpinner_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Tapping a row only marks it; nothing is written until submit is pressed.
				customerAdapter.setSelectPosition(position);
				customerAdapter.notifyDataSetChanged();
			}
		});
		// Passes at most 5 as the row count, so a list of 3 customers passes 3.
		int showCount = 5;
		if (list.size() < 5) {showCount = list.size();}
		setListHight(dialogSpinner_list, showCount);
		customerdialog.show();
	}
	
	/*** 案件種類清單下拉欄位 */
	private void casetypedialog(final List<CaseType> list, String selectStr) {
		// Works like customerdialog but over case types, writing the type name into the field and
		// the subtype code into casetype.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = View.inflate(this, R.layout.dialog_listview, null);
		TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
		ListView dialogSpinner_list = (ListView) dialogView.findViewById(R.id.dialog_list);
		Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
		Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
		builder.setView(dialogView);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = caseTypeAdapter.getSelectPosition();
				// -1: no row is checked (none picked, or none fetched), so there is nothing to set.
				if (position < 0) {
					casetypedialog.dismiss();
					return;
				}
				et_createcase_casetype.setText(list.get(position).getTypename());
				// The subtype name is what is sent as the case type code.
				casetype = list.get(position).getSubtypename();
				casetypedialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				casetypedialog.dismiss();
			}
		});
		
		casetypedialog = builder.create();
		casetypedialog.setCanceledOnTouchOutside(false);
		dialog_title.setText("請選擇案件種類");
		dialogSpinner_list.setAdapter(caseTypeAdapter);
		caseTypeAdapter.compareselection(list, selectStr);
		dialogSpinner_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				caseTypeAdapter.setSelectPosition(position);
				caseTypeAdapter.notifyDataSetChanged();
			}
		});
		int showCount = 5;
		if (list.size() < 5) {showCount = list.size();}
		setListHight(dialogSpinner_list, showCount);
		casetypedialog.show();
	}
	
	/*** 緊急狀態清單下拉欄位 */
	private void urgentstatusdialog(final List<UrgentFlag> list, String selectStr) {
		// Works like customerdialog but over urgency flags, writing the name into the field and
		// the flag code into urgentstatus.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = View.inflate(this, R.layout.dialog_listview, null);
		TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
		ListView dialogSpinner_list = (ListView) dialogView.findViewById(R.id.dialog_list);
		Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
		Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
		builder.setView(dialogView);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = urgentStatusAdapter.getSelectPosition();
				// -1: no row is checked (none picked, or none fetched), so there is nothing to set.
				if (position < 0) {
					urgentstatusdialog.dismiss();
					return;
				}
				et_createcase_urgent.setText(list.get(position).getUrgentname());
				urgentstatus = list.get(position).getUrgentflag();
				urgentstatusdialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				urgentstatusdialog.dismiss();
			}
		});
		
		urgentstatusdialog = builder.create();
		urgentstatusdialog.setCanceledOnTouchOutside(false);
		dialog_title.setText("請選擇緊急狀態");
		dialogSpinner_list.setAdapter(urgentStatusAdapter);
		urgentStatusAdapter.compareselection(list, selectStr);
		dialogSpinner_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				urgentStatusAdapter.setSelectPosition(position);
				urgentStatusAdapter.notifyDataSetChanged();
			}
		});
		int showCount = 5;
		if (list.size() < 5) {showCount = list.size();}
		setListHight(dialogSpinner_list, showCount);
		urgentstatusdialog.show();
	}
	
	/**===============================================================================================
	 * 查詢伺服器 呼叫CallCaseBiz方法(getCaseTypeList)，取得案件類別資料，成功或失敗會顯示提示訊息 */
	private final class AsyncGetCaseTypeList extends AsyncTask <Void,Void,ApiOutGetCaseTypeList>{
		private CreateCaseActivity context = null;
		public AsyncGetCaseTypeList(CreateCaseActivity context) {this.context = context;}
		
		@Override
		protected ApiOutGetCaseTypeList doInBackground(Void... params) {
			ApiOutGetCaseTypeList apiOutGetCaseTypeList;
			try {
				CallCaseBiz callCaseBiz= BusinessGetter.getCallCaseBizImpl(context);
				apiOutGetCaseTypeList = callCaseBiz.getCaseTypeList();
			} catch (Exception e) {
				Log.e("ruby","Exception:"+e);
				return null;
			}
			return apiOutGetCaseTypeList;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected void onPostExecute(ApiOutGetCaseTypeList apiOutGetCaseTypeList) {
			super.onPostExecute(apiOutGetCaseTypeList);
			/** 解析結果 */
			if(apiOutGetCaseTypeList != null){
				String resultCode = apiOutGetCaseTypeList.getResultcode();
			    Log.i("ruby","into AsyncGetCaseTypeList onPostExecute resultCode = "+resultCode);
			    
			    /** 成功 處理資料並更新文字方塊的顯示；失敗 則顯示提示訊息 */
			    if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200")){ 
			    	/***成功（查詢到案件類別資料）*/
			    	if(!apiOutGetCaseTypeList.getCasetypeList().isEmpty()){
			    		for(CaseType data : apiOutGetCaseTypeList.getCasetypeList()){casetypeList.add(data);}//紀錄案件列表資訊
			    	
			    	/***成功（未查詢到案件類別資料）*/
			    	}else if(apiOutGetCaseTypeList.getCasetypeList().isEmpty()){
			    		CaseType data = new CaseType(getString(R.string.casetype_nodata), "無");
			    		casetypeList.add(data);//紀錄案件列表資訊
			    	}
			    	// The first entry becomes the default type name and code.
			    	et_createcase_casetype.setText(casetypeList.get(0).getTypename());//案件類別名稱
			    	casetype = casetypeList.get(0).getSubtypename();//案件類別代碼
			    	caseTypeAdapter.changeList(casetypeList);
			    	
			    /**案件類型資料失敗（查詢到錯誤代碼）*/
	    	    }else{
	    	    	// A non-200 code shows a fetch failure, while null from an exception shows the
	    	    	// network message.
	    	    	Toast.makeText(context, getString(R.string.getcasetype_fail), Toast.LENGTH_LONG).show();
	    	    }
			/**案件種類資料失敗（無法與伺服器取得連線）*/
			}else{
				Toast.makeText(context, getString(R.string.checkNetwork), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**===============================================================================================
	 * 查詢伺服器 呼叫CallCaseBiz方法(getUrgentFlagList)，取得緊急狀態資料，成功或失敗會顯示提示訊息 */
	private final class AsyncGetUrgentFlagList extends AsyncTask <Void,Void,ApiOutGetUrgentFlagList>{
		/**
		 * Fetches the urgency flags once at start-up, handling results the same way as the
		 * case-type task.
		 */
		private CreateCaseActivity context = null;
		public AsyncGetUrgentFlagList(CreateCaseActivity context) {this.context = context;}
		
		@Override
		protected ApiOutGetUrgentFlagList doInBackground(Void... params) {
			ApiOutGetUrgentFlagList urgentFlags;
			try {
				CallCaseBiz callCaseBiz= BusinessGetter.getCallCaseBizImpl(context);
				urgentFlags = callCaseBiz.getUrgentFlagList();
			} catch (Exception e) {
				Log.e("ruby","Exception:"+e);
				return null;
			}
			return urgentFlags;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loading indicator from BasicActivity; onPostExecute closes it before
			// looking at the result.
			context.loading(context);
		}
		
		@Override
		protected void onPostExecute(ApiOutGetUrgentFlagList urgentFlags) {
			super.onPostExecute(urgentFlags);
			context.closeLoading();
			/** 解析結果 */
			if(urgentFlags != null){
				String resultCode = urgentFlags.getResultcode();
			    Log.i("ruby","into ApiOutGetUrgentFlagList onPostExecute resultCode = "+resultCode);
			    
			    /** 成功 處理資料並更新文字方塊的顯示；失敗 則顯示提示訊息 */
			    if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200")){ 
			    	/***成功（查詢到緊急狀態資料）*/
			    	if(!urgentFlags.getUrgentFlagList().isEmpty()){
			    		for(UrgentFlag data : urgentFlags.getUrgentFlagList()){urgentFlagList.add(data);}//紀錄緊急狀態列表資訊
			    	/***成功（未查詢到緊急狀態資料）*/
			    	}else if(urgentFlags.getUrgentFlagList().isEmpty()){
			    		// An empty result adds one placeholder with an empty code, so index 0
			    		// below exists.
			    		UrgentFlag data = new UrgentFlag(getString(R.string.urgentFlag_nodata), "");
			    		urgentFlagList.add(data);//紀錄緊急狀態列表資訊
			    	}
			    	// The first entry becomes the default urgency name and code.
			    	et_createcase_urgent.setText(urgentFlagList.get(0).getUrgentname());//緊急狀態名稱
			    	urgentstatus = urgentFlagList.get(0).getUrgentflag();//緊急狀態代碼
			    	urgentStatusAdapter.changeList(urgentFlagList);
			    	
			    /**緊急狀態資料失敗（查詢到錯誤代碼）*/
	    	    }else{
	    	    	Toast.makeText(context, getString(R.string.geturgentflag_fail), Toast.LENGTH_SHORT).show();
	    	    }
			/**緊急狀態資料失敗（無法與伺服器取得連線）*/
			}else{
				Toast.makeText(context, getString(R.string.checkNetwork), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**================================================================================================
	 * 查詢伺服器 呼叫CallCaseBiz方法(getCreateCaseRes)，新增建立案件資料，成功或失敗會顯示提示訊息 */
	private final class AsyncGetCreateCaseRes extends AsyncTask <String,Void,ApiOut>{
		/**
		 * Sends the new case; the parameter order is fixed by the submit listener.
		 */
		private CreateCaseActivity context = null;
		public AsyncGetCreateCaseRes(CreateCaseActivity context) {this.context = context;}
		
		@Override
		protected ApiOut doInBackground(String... param) {
			ApiOut apiOut;
			try {
				//新客戶打勾參數
				Integer isNewCus = Integer.valueOf(param[0]);
				//客服人員登入帳號
				String callCenter = param[1];
				//選中客戶代號
				String cusno = param[2];
				//案件種類
				String casetype = param[3];
				//案件描述
				String casedesc = param[4];
				//緊急狀態
				String urgent = param[5];
				//來電時間-日期
				String calldate = param[6];
				//來電時間-時間
				String calltime = param[7];
				
				//新客戶姓名
				String newcusname = param[8];
				//新客戶行動電話
				String newcusphone = param[9];
				//新客戶電話
				String newcustel = param[10];
				//新客戶地址
				String newcusaddr = param[11];
				
				CallCaseBiz callCaseBiz= BusinessGetter.getCallCaseBizImpl(context);
				// Parsing and the business call share one try block, so any exception here yields
				// null and the network message.
				apiOut = callCaseBiz.getCreateCaseRes(isNewCus, callCenter, cusno, casetype, casedesc, urgent, calldate, calltime, newcusname, newcusphone, newcustel, newcusaddr);
			} catch (Exception e) {
				Log.e("ruby","Exception:"+e);
				return null;
			}
			return apiOut;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			context.loading(context);
		}
		
		@Override
		protected void onPostExecute(ApiOut apiOut) {
			super.onPostExecute(apiOut);
			context.closeLoading();
			/** 解析結果 */
			if(apiOut != null){
				String resultCode = apiOut.getResultcode();
			    Log.i("ruby","into AsyncGetCreateCaseRes onPostExecute resultCode = "+resultCode);
			    
			    /** 成功 回到首頁；失敗 則顯示提示訊息 */
			    if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200")){ 
			    	// On '200', a toast shows and the back button's listener runs, which opens the
			    	// opening screen and finishes this one.
			    	Toast.makeText(context, getString(R.string.createcase_success), Toast.LENGTH_LONG).show();
			    	btn_createcase_back.performClick();//performClick 可模擬用戶點按事件，呼叫該View的OnClickListener，不進行螢幕座標觸發點擊
			    	
			    /**新增案件失敗（查詢到錯誤代碼）*/
	    	    }else if(!TextUtils.isEmpty(resultCode) && resultCode.equals("2020")){
	    	    	// '2020' and '2021' get their own messages; any other code shows no message.
	    	    	Toast.makeText(context, getString(R.string.createcase_fail), Toast.LENGTH_LONG).show();
	    	    }else if(!TextUtils.isEmpty(resultCode) && resultCode.equals("2021")){
	    	    	Toast.makeText(context, getString(R.string.createcustomer_fail), Toast.LENGTH_LONG).show();
	    	    }
			/**新增案件失敗（無法與伺服器取得連線）*/
			}else{
				Toast.makeText(context, getString(R.string.checkNetwork), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**================================================================================
	 * 查詢伺服器 呼叫CustomerInfoBiz方法(getCusList)，取得用戶資料，成功或失敗會顯示提示訊息 */
	private final class AsyncGetKeyWordCustomerList extends AsyncTask <String,Void,ApiOutGetCustomerList>{
		/**
		 * Looks up customers by keyword and either fills the customer list or switches the screen
		 * to new-customer mode.
		 */
		private CreateCaseActivity context = null;
		public AsyncGetKeyWordCustomerList(CreateCaseActivity context) {
			this.context = context;
		}
		@Override
		protected ApiOutGetCustomerList doInBackground(String... param) {
			ApiOutGetCustomerList apiOutGetCustomerList;
			try {
				String keyword = param[0];
				CustomerInfoBiz customerInfoBiz = BusinessGetter.getCustomerInfoBiz(context);
				apiOutGetCustomerList = customerInfoBiz.getCusList(keyword);
			} catch (Exception e) {
				Log.e("ruby","Exception:"+e);
				return null;
			}
			return apiOutGetCustomerList;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			context.loading(context);
		}
		
		@Override
		protected void onPostExecute(ApiOutGetCustomerList apiOutGetCustomerList) {
			super.onPostExecute(apiOutGetCustomerList);
			context.closeLoading();
			/** 解析結果 */
			if(apiOutGetCustomerList != null){
				String resultCode = apiOutGetCustomerList.getResultcode();
			    Log.i("ruby","into AsyncGetKeyWordCustomerList onPostExecute resultCode = "+resultCode);
			    
			    /** 成功 處理資料並更新文字方塊的顯示；失敗 則顯示提示訊息 */
			    if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200")){ 
			    	// Clearing first keeps an earlier search's rows from mixing with this one.
			    	customerList.clear();//客戶資料初始化需先清空列表資料
			    	
			    	/***成功（查到用戶資料）*/
			    	if(!apiOutGetCustomerList.getCustomerList().isEmpty()){
			    		// A match returns to existing-customer mode and makes the first customer
			    		// the default name and cusno.
			    		isNewCustomer = false;
			    		for(CustomerInfo data : apiOutGetCustomerList.getCustomerList()){
			    			customerList.add(data);customerAdapter.changeList(customerList);
			    		}
			    		et_createcase_cusname.setText(customerList.get(0).getCusname());//選中用戶名稱
			    		cusno = customerList.get(0).getCusno();//選中用戶編號
			    	
			    	/***失敗（無此用戶資料）*/
			    	}else if(apiOutGetCustomerList.getCustomerList().isEmpty()){
			    		// No match switches to new-customer mode: the search bar is removed, and
			    		// the new-customer bar is attached below the top bar with margins.
			    		isNewCustomer = true;
			    		container.removeView(rlcusbar);

			    		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10,20,10,0);//(左,上,右,下) the left, top, right and bottom margin
                        layoutParams.addRule(RelativeLayout.BELOW,R.id.rl_createcase_topbar);
			    		container.addView(rlnewcusbar,layoutParams);
			    		
			    		// The case-type bar is re-anchored below the new-customer bar so it sits
			    		// under the inserted section.
			    		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(10,15,10,0);//(左,上,右,下) the left, top, right and bottom margin
                        lp.addRule(RelativeLayout.BELOW,R.id.rl_createcase_newcusbar);
			    		rl_casetypebar.setLayoutParams(lp);
			    		
			    		Toast.makeText(context, getString(R.string.customer_nodata),Toast.LENGTH_LONG).show();
			    	}
			    
			    /**查詢用戶資料失敗（查詢到錯誤代碼）*/
	    	    }else{
	    	    	// A non-200 code shows a lookup failure and leaves the list and mode
	    	    	// unchanged.
	    	    	Toast.makeText(context, getString(R.string.getcustomer_fail), Toast.LENGTH_LONG).show();
	    	    }
			/**查詢用戶資料失敗（無法與伺服器取得連線）*/
			}else{
				Toast.makeText(context, getString(R.string.checkNetwork), Toast.LENGTH_LONG).show();
			}
		}
	}
}
