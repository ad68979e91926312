/*
 * Contact picker screen that lists the phone's numbers with a side letter bar, a floating letter
 * overlay and a floating search button. Each onResume queries phone entries sorted by sort key
 * through ContactQueryHandler, and setContactAdapter puts a result list on screen. When opened
 * with a "fromchoose" extra, an import button starts ImportRunnable on a new thread.
 * importContacts sends each selected contact to the customer SOAP service and records the outcome
 * in resultState. callPhone posts a call request for one number over HTTP, and ImportCallBack
 * handles the reply.
 */
package com.lanleto.common;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@Instrumented
public class RecordCallContactAc extends CommonActivity implements
		View.OnClickListener {
	private RelativeLayout leftButton;
	private TextView titleText;
	private MyLetterListView letterListView;
	private AsyncQueryHandler queryHandler;
	/**
	 * Set only when the intent carries "fromchoose"; the same check also shows the import button.
	 */
	boolean fromChoose = false;
	public List<ContentValues> contacts = new ArrayList<ContentValues>();
	private TextView okButton;
	String searchText = "";
	ImageView suspendSearchView;
	private WindowManager windowManager;
	/**
	 * Raw reply of the customer service, overwritten for each contact that importContacts sends.
	 */
	String soapResponse = "";
	/**
	 * Outcome of the last contact sent: "autosave", "notauto", or the server's error description.
	 */
	String resultState = "";
	ListView listView;
	BaseAdapter adapter;
	HashMap<String, Integer> letterIndex;
	String[] sections;
	TextView overlayView;
	/**
	 * Contacts picked for import, keyed by phone number; importContacts uses each key as the
	 * mobile number.
	 */
	HashMap<String, ContentValues> selectedContacts = new HashMap<String, ContentValues>();
	LoadingDialog importDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record_call_contact);
		CustStatusBarSet.setStatusBar(this);
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("手机通讯录");
		leftButton = (RelativeLayout) this.findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		okButton = (TextView)this.findViewById(R.id.title_ok);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// AsyncQueryHandler runs the contact query on a worker thread; ContactQueryHandler is
		// given this activity along with the content resolver.
		queryHandler = new ContactQueryHandler(this, this.getContentResolver());
		listView = (ListView) findViewById(R.id.list_view);
		letterListView = (MyLetterListView) findViewById(R.id.my_list_view);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListener(this));
		if (this.getIntent().hasExtra("fromchoose")) {
			fromChoose = true;
			okButton.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(this);
			okButton.setText("导入");
		}
		letterIndex = new HashMap<String, Integer>();
		Handler handler = new Handler();
		HideViewTask task = new HideViewTask(this, (byte) 0);
		overlayView = (TextView) LayoutInflater.from(RecordCallContactAc.this)
				.inflate(R.layout.overlay, null);
		// The letter overlay is a 120 by 120 window at x 100, y 0. It is neither focusable nor
		// touchable, so touches pass through it to the list below.
		LayoutParams lp = new LayoutParams(120, 120, 100, 0,
				LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(overlayView, lp);
		/***
		 * 添加搜索模块
		 */
		suspendSearchView = (ImageView) LayoutInflater.from(
				RecordCallContactAc.this).inflate(R.layout.suspend_search, null);
		// The search button is 80 by 80 at x 170, y -280. Unlike the overlay it is touchable, only
		// not focusable.
		lp = new LayoutParams(80, 80, 170, -280,
				LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		this.contacts.size();

		// Both floating views are added straight to the window manager, so onDestroy has to remove
		// them or the activity leaks its windows.
		this.windowManager.addView(suspendSearchView, lp);
		listView.setOnScrollListener(new ContactScrollListener(this));
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
		// The query runs again on every resume, so contacts changed while the screen was in the
		// background show up. Sorting by sort_key with COLLATE LOCALIZED orders rows by the device
		// locale.
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		String[] projection = { "_id", "display_name", "data1", "sort_key" };
		queryHandler.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	/**
	 * Builds a new ContactAdapter over list and sets it on the list view, replacing any earlier
	 * adapter.
	 */
	static void setContactAdapter(RecordCallContactAc ac, List list) {
		ac.adapter = new ContactAdapter(ac, ac, list);
		ac.listView.setAdapter(ac.adapter);
	}

	// 取首字母（大写），非字母返回 "#"
	static String getAlpha(String str) {
		if (str != null && str.trim().length() != 0) {
			// Only the first non-blank character is tested; "  bob" trims to "bob" and yields "B",
			// while a name starting with a Chinese character or a digit yields "#".
			char first = str.trim().substring(0, 1).charAt(0);
			if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches()) {
				return String.valueOf(first).toUpperCase();
			}
		}
		return "#";
	}

	@Override
	public void onDestroy() {
		// Both floating views were added in onCreate, so both are removed here before the activity
		// goes away.
		if (windowManager != null) {
			windowManager.removeView(overlayView);
			windowManager.removeView(suspendSearchView);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);// Welvilio;
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.title_ok:
			// An import needs at least one selected contact and a network; otherwise a toast
			// explains why nothing starts.
			if(this.selectedContacts==null||this.selectedContacts.size()==0){
				Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
			}else if(!LeaveHelper.isNetworkAvailable(this)){
				this.showToast("网络异常");
			}else{
				// The loading dialog is shown on the main thread, then ImportRunnable runs on a
				// new thread so its work stays off the main thread.
				importDialog = new LoadingDialog(this, "导入中...");
				importDialog.show();
				Thread thread = new Thread(new ImportRunnable(this));
				thread.start();
			}
			break;
		
		}

	}

	/**
	 * Sends userid, password, the cleaned number and m=call as a POST to the address joined from
	 * two string resources. Spaces and dashes are stripped from the number, so "12 34-56" is sent
	 * as "123456".
	 */
	static void callPhone(RecordCallContactAc ac, String number) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", AppState.getInstance().operId);
		params.addBodyParameter("password", AppState.getInstance().password);
		params.addBodyParameter("calledno", number.replaceAll(" ", "").replaceAll("-", ""));
		params.addBodyParameter("m", "call");
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				ac.getString(R.string.w_ip) + ac.getString(R.string.http_ecp_url),
				params, new ImportCallBack(ac));
	}

	/**
	 * Sends the selected contacts one by one, each in its own synchronous callSoapService call, so
	 * it blocks the calling thread until every entry is done. resultState keeps only the outcome
	 * of the last entry, so an earlier failure is overwritten by a later success.
	 */
	static void importContacts(RecordCallContactAc ac) {
		String values = "";
		String keys = "";
		for (Map.Entry<String, ContentValues> entry : ac.selectedContacts.entrySet()) {
			keys = keys + entry.getKey() + ",";
			values = values + entry.getValue() + ",";
			HashMap<String, String> map = new HashMap<String, String>();
			String mobile = entry.getKey();
			// 按 fldname 的顺序拼接各字段：姓名、简称、手机号，其余留空
			String newContext = new StringBuilder(LeaveHelper.appendComma(entry.getValue().getAsString("name")))
					.append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma(entry.getValue().getAsString("name")))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(mobile))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).append(LeaveHelper.appendComma(""))
					.append(LeaveHelper.appendComma("")).toString();
			map.clear();
			map.put("fromtype", "");
			map.put("custcompanyname", entry.getValue().getAsString("company"));
			map.put("provinceid", "");
			map.put("cityid", "");
			map.put("zoneid", "");
			map.put("contactaddr", "");
			map.put("customid", "0");
			map.put("relationid", "0");
			map.put("modpachno", "0");
			map.put("fldname",
					"CustomName,CustomSex,CustomShort,CustDepartName,DutyID,CustomLvlID,MobileNo,OfficeTel,QQ,WorkEmail,MSN,MicroBlog,MicroChannel,MobileNo1,SmallTelNo,FaxNo,HomeTel,SelfEmail,Birthday,MarryDate,IDCard,HobbyRemark,TabooRemark,HomeAddr,Remark,Longitude,Latitude,PosDesc");
			map.put("oldcontext", ", , , , , , , , , , , , , , , , , , , , , , , , , , , ,");
			map.put("newcontext", newContext);
			// The request XML is built from the shared AppState plus this map. The endpoint,
			// namespace and action are fields of the activity that are not declared in this class.
			String requestXml = LeaveHelper.buildRequestXml(AppState.getInstance(), map);
			ac.soapResponse = LeaveHelper.callSoapService(ac.url, ac.namespace, ac.soap_action,
					ac.getString(R.string.u_customdataddv2_method_name), requestXml);
			HashMap<String, String> result = LeaveHelper.parseSimpleXml(ac.soapResponse);
			// errorcode "0" means success. With autosave "true", the reply also carries saved
			// rows, and these are merged into the local custom cache.
			if ("0".equals(result.get("errorcode"))) {
				if ("true".equals(result.get("autosave"))) {
					ac.resultState = "autosave";
					ArrayList list = (ArrayList) LeaveHelper.parseXmlToMap(ac.soapResponse).get("datalist");
					if (list != null && list.size() > 0) {
						// The cache is read and parsed again for each contact. Its datalist array
						// is created when missing or empty, each returned row is appended as a
						// JSON object, and the whole cache is saved back.
						JSONObject cache = JSONObject.parseObject(DFPreferenceUtils.getCustomCache(ac));
						JSONArray jsonArray = cache.getJSONArray("datalist");
						if (jsonArray == null || jsonArray.size() == 0) {
							jsonArray = new JSONArray();
							cache.put("datalist", jsonArray);
						}
						for (HashMap item : (ArrayList<HashMap>) list) {
							JSONObject itemObject = new JSONObject();
							itemObject.putAll(item);
							jsonArray.add(itemObject);
						}
						DFPreferenceUtils.saveCustomCache(AppState.getAppContext(), cache.toString());
					}
				} else {
					ac.resultState = "notauto";
				}
			} else {
				// On failure resultState takes errordesc, which is null when the reply has no such
				// field.
				ac.resultState = result.get("errordesc");
			}
		}
	}

}
