/*
 * Shows one customer's detail screen with three tabs: a profile scroll view, a paged call-record
 * list and a paged visit-record list. onCreate binds the views and reads the customer id, company
 * id and optional oper id from the launching intent. It then puts the customer id into paraMap,
 * sets up both lists, asks each for its first page, and starts a background thread for the
 * profile. The static helpers queryCustomDetail and requestServerCall run SOAP requests through
 * LeaveHelper and leave their results in activity fields (responseXml, ret, datalist,
 * lastResponseXml, resultMap) for other code to read. Calls and SMS either go through server-side
 * actions or open device intents, depending on useServerCall.
 */
package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.person.adapter.CallRecordAdapter;
import com.lanleto.app.custom.person.adapter.Custom_CallRecord_ListView;
import com.lanleto.app.custom.person.adapter.Custom_OperSign_ListView;
import com.lanleto.app.custom.person.adapter.VisitRecordAdapter;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;
import java.util.HashMap;

@Instrumented
public class CustomDetailActivity extends CommonActivity implements
		View.OnClickListener {
	/**
	 * Handler built around this activity; the lint suppression silences the warning Android lint
	 * raises for Handler fields that may outlive their activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new DetailDataHandler(this);
	/**
	 * Read from the "customid" extra in onCreate and used as the key for the detail query, both
	 * record lists, server calls, editing and visits.
	 */
	String customId;
	/**
	 * Defaults to empty so that LeaveHelper.isNotEmpty skips setOperId on the call-record list
	 * when the intent has no "operid" extra; the visit list receives the value either way.
	 */
	private String operId = "";
	private String companyId;
	TextView nameText;
	TextView genderText;
	TextView levelText;
	TextView statusText;
	LoadingDialog loadingDialog;
	private Custom_CallRecord_ListView callRecordList;
	private Custom_OperSign_ListView operSignList;
	private CallRecordAdapter callRecordAdapter;
	private VisitRecordAdapter operSignAdapter;
	private TextView infoTab, recentContactTab, visitTab, phoneButton,
			smsButton, goVisitButton, saveContactButton;
	private LinearLayout imageLayout, moreInfoLayout;
	private ScrollView infoScrollView;
	private ImageView moreIcon, avatarIcon;
	ImageView avatarView;
	HashMap<String, String> resultMap;
	LinearLayout phoneLayout;
	LinearLayout phoneLayout1;
	LinearLayout phoneLayout2;
	LinearLayout officePhoneLayout;
	TextView phoneText;
	TextView phone1Text;
	TextView phone2Text;
	TextView officePhoneText;
	TextView addressText;
	TextView positionText;
	TextView departmentText;
	TextView emailText;
	TextView companyText;
	TextView birthdayText;
	TextView anniversaryText;
	TextView qqText;
	TextView weixinText;
	TextView weiboText;
	TextView msnText;
	TextView chuanzhenText;
	TextView personalEmailText;
	TextView hobbyText;
	TextView chanceText;
	TextView idCardText;
	TextView homePhoneText;
	TextView homeAddressText;
	TextView remarkText;
	LinearLayout extLayout;
	/**
	 * The size of phoneNumbers gates both the call and SMS dialogs in either mode, while its
	 * contents are only offered when useServerCall is false; server mode shows officePhoneNumbers
	 * for calls and mobileNumbers for SMS.
	 */
	ArrayList<String> phoneNumbers = new ArrayList<String>();
	ArrayList<String> officePhoneNumbers = new ArrayList<String>();
	ArrayList<String> mobileNumbers = new ArrayList<String>();
	RelativeLayout titleAddLayout;
	/**
	 * Chooses between server-side call/SMS handling and plain device intents; it starts false, so
	 * makeCall and sendSms use the dialer and messaging app unless something sets it.
	 */
	boolean useServerCall = false;
	TextView locationMarkText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The monitoring library's trace markers bracket the whole of onCreate, so
		// endTraceActivity has to stay after every setup step.
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_custom_detail_new);
		CustStatusBarSet.setStatusBar(this);
		title_bean = (TextView) this.findViewById(R.id.title_bean);
		// 设置标题
		this.title_bean.setText(R.string.title_kehu_xiangqing);
		this.title_add = (ImageView) this.findViewById(R.id.title_add);

		this.title_add.setBackgroundResource(R.drawable.title_kehu_bianji);
		titleAddLayout = (RelativeLayout) this
				.findViewById(R.id.title_add_layout);
		// A "fromqry" extra hides the edit button and disables its click; otherwise the edit area
		// gets a click listener only when application.isValidUser() is false and is hidden when it
		// is true.
		if (getIntent().hasExtra("fromqry")) {
			this.title_add.setVisibility(View.GONE);
			titleAddLayout.setClickable(false);
		} else {
			if (!application.isValidUser()) {
				titleAddLayout.setOnClickListener(this);
			} else {
				titleAddLayout.setVisibility(View.GONE);
			}
		}

		nameText = (TextView) this.findViewById(R.id.kehu_ziliaoname);
		genderText = (TextView) this.findViewById(R.id.kehu_ziliao_xingbie);
		levelText = (TextView) this.findViewById(R.id.kehu_ziliao_jibie);

		statusText = (TextView) this.findViewById(R.id.kehu_ziliao_status);
		infoTab = (TextView) this.findViewById(R.id.ziliaoxiangqing);
		infoTab.setOnClickListener(this);
		// The info tab starts in the selected style (kehuziliao_down background, white text),
		// matching the initial layout in which both lists are GONE and the profile scroll view
		// shows.
		infoTab.setBackgroundResource(R.color.kehuziliao_down);
		infoTab.setTextColor(this.getResources().getColor(R.color.white));
		recentContactTab = (TextView) this.findViewById(R.id.kehu_zuijinlianxi);
		recentContactTab.setOnClickListener(this);
		visitTab = (TextView) this.findViewById(R.id.zoufangxiangqing);
		visitTab.setOnClickListener(this);
		phoneButton = (TextView) this.findViewById(R.id.kehu_dadianhua);

		phoneButton.setOnClickListener(this);
		avatarView = (ImageView) this.findViewById(R.id.kehu_ziliao_ico);
		avatarView.setOnClickListener(this);
		smsButton = (TextView) this.findViewById(R.id.kehu_faduanxin);

		smsButton.setOnClickListener(this);
		goVisitButton = (TextView) this.findViewById(R.id.goZou);

		goVisitButton.setOnClickListener(this);
		phoneLayout = (LinearLayout) this.findViewById(R.id.kehu_dianhua_lo);
		phoneLayout1 = (LinearLayout) this.findViewById(R.id.kehu_lout_dianhua1);
		phoneLayout2 = (LinearLayout) this.findViewById(R.id.kehu_lout_dianhua2);
		officePhoneLayout = (LinearLayout) this
				.findViewById(R.id.kehu_bangong_dianhua_lo);
		imageLayout = (LinearLayout) this.findViewById(R.id.kehu_lout_img);

		imageLayout.setOnClickListener(this);
		moreInfoLayout = (LinearLayout) this.findViewById(R.id.kehu_gengduo_lout);
		infoScrollView = (ScrollView) this.findViewById(R.id.kehu_ziliaoxiangqing);
		extLayout = (LinearLayout) this.findViewById(R.id.extlo);

		moreIcon = (ImageView) this.findViewById(R.id.kehu_gengduo_img);
		avatarIcon = (ImageView) this.findViewById(R.id.kehu_ico);
		avatarIcon.setOnClickListener(this);
		this.findViewById(R.id.kehu_add_dianhua);
		this.findViewById(R.id.kehu_jian_dianhua1);
		this.findViewById(R.id.kehu_jian_dianhua2);
		this.findViewById(R.id.kehu_ziliaoname);
		phoneText = (TextView) this.findViewById(R.id.kehu_dianhua);
		phone1Text = (TextView) this.findViewById(R.id._kehu_dianhua1);
		phone2Text = (TextView) this.findViewById(R.id.kehu_dianhua2);
		officePhoneText = (TextView) this
				.findViewById(R.id.kehu_bangong_dianhua);
		addressText = (TextView) this.findViewById(R.id.kehu_dizhi_tv);
		positionText = (TextView) this.findViewById(R.id.kehu_zhiwei);
		departmentText = (TextView) this.findViewById(R.id.kehu_bumen);
		emailText = (TextView) this.findViewById(R.id.kehu_dianziyouxiang);
		this.findViewById(R.id.kehu_dizhi_jiedao);
		companyText = (TextView) this.findViewById(R.id.kehu_danwei);
		birthdayText = (TextView) this.findViewById(R.id.kehu_shengri_bt);
		birthdayText.setOnClickListener(this);
		anniversaryText = (TextView) this.findViewById(R.id.kehu_jiehunjinianri_bt);
		anniversaryText.setOnClickListener(this);
		qqText = (TextView) this.findViewById(R.id.kehu_qq);
		weixinText = (TextView) this.findViewById(R.id.kehu_weixin);
		weiboText = (TextView) this.findViewById(R.id.kehu_weibo);
		msnText = (TextView) this.findViewById(R.id.kehu_msn);
		chuanzhenText = (TextView) this.findViewById(R.id.kehu_chuanzhen);
		personalEmailText = (TextView) this.findViewById(R.id.kehu_gerenyouxiang);
		hobbyText = (TextView) this.findViewById(R.id.kehu_aihao);
		chanceText = (TextView) this.findViewById(R.id.kehu_jihui);
		idCardText = (TextView) this.findViewById(R.id.kehu_shenfenzheng);
		homePhoneText = (TextView) this.findViewById(R.id.kehu_jiatingdianhua);
		homeAddressText = (TextView) this.findViewById(R.id.kehu_jiatingzhuzhi);
		remarkText = (TextView) this.findViewById(R.id.kehu_beizhu);
		saveContactButton = (TextView) this.findViewById(R.id.saveToConact);

		saveContactButton.setOnClickListener(this);

		locationMarkText = (TextView) findViewById(R.id.textMarkLoc);
		customId = getIntent().getStringExtra("customid");
		companyId = getIntent().getStringExtra("custcompanyid");
		if (getIntent().hasExtra("operid")) {
			operId = getIntent().getStringExtra("operid");
		}
		// paraMap holds only customid at this point; requestServerCall later clears it and adds
		// customid and fieldname, so after a server call the map carries both keys.
		paraMap.put("customid", customId);
		// Each list starts hidden until its tab is chosen, shows its footer, gets one adapter
		// through both setBaseAdapter and setAdapter, receives its filter through setCondi, and
		// fetches its first page right away rather than on tab switch.
		callRecordList = (Custom_CallRecord_ListView) this
				.findViewById(R.id.kehu_ziliao_listview);
		callRecordList.setVisibility(ListView.GONE);
		callRecordList.showFooter();
		callRecordAdapter = new CallRecordAdapter(this);
		callRecordList.setBaseAdapter(callRecordAdapter);
		callRecordList.setAdapter(callRecordAdapter);
		// The call-record filter is (companyId, customId), while the visit list below is filtered
		// by (operId, customId).
		callRecordList.setCondi(companyId, customId);
		if (LeaveHelper.isNotEmpty(operId)) {
			callRecordList.setOperId(operId);
		}
		callRecordList.loadNextPage();

		operSignList = (Custom_OperSign_ListView) this
				.findViewById(R.id.kehu_zoufang_listview);
		operSignList.setVisibility(ListView.GONE);
		operSignList.showFooter();
		operSignAdapter = new VisitRecordAdapter(this);
		operSignList.setBaseAdapter(operSignAdapter);
		operSignList.setAdapter(operSignAdapter);
		operSignList.setCondi(operId, customId);
		operSignList.loadNextPage();

		// 获取详细数据
		new DetailLoadThread(this).start();
		ActivityInfo.endTraceActivity(getClass().getName());

	}

	// 查询客户详细数据
	static void queryCustomDetail(CustomDetailActivity activity) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
					activity.soap_action, activity.getString(R.string.u_custommodqry_method_name), params);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			activity.datalist = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
		}
	}

	// 通过服务端发起呼叫
	static void requestServerCall(CustomDetailActivity activity, String fieldName) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			activity.paraMap.clear();
			activity.paraMap.put("customid", activity.customId);
			activity.paraMap.put("fieldname", fieldName);
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.lastResponseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
					activity.soap_action, activity.getString(R.string.u_custom_makecall_name), params);
			activity.resultMap = LeaveHelper.parseSimpleXml(activity.lastResponseXml);
			LeaveHelper.parseXmlToMap(activity.lastResponseXml).get("datalist");
		}
	}

	/**
	 * Raw reply of the latest server call, kept separate from responseXml so a call does not
	 * overwrite the stored detail response.
	 */
	String lastResponseXml = "";

	/**
	 * In server mode it shows a loading dialog, kept in loadingDialog so it can be dismissed
	 * later, and hands the number to DetailRefreshThread. Otherwise it fires ACTION_CALL, which
	 * dials directly and needs the CALL_PHONE permission; for example, "12345" becomes
	 * "tel:12345".
	 */
	public final void makeCall(String phoneNumber) {
		if (useServerCall) {
			loadingDialog = new LoadingDialog(this, this
					.getString(R.string.loaddialog_makecall_tips));
			loadingDialog.show();
			new DetailRefreshThread(this, phoneNumber).start();
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phoneNumber));
			startActivity(intent);
		}
	}

	/**
	 * In server mode the chosen value goes to CustomSendSmsActivity as "fieldname" along with the
	 * customer id. Otherwise an ACTION_SENDTO "smsto:" intent with an empty body opens the
	 * messaging app with the recipient filled in.
	 */
	public final void sendSms(String phoneNumber) {
		if (useServerCall) {
			Intent intent = new Intent(this, CustomSendSmsActivity.class);
			intent.putExtra("customid", customId);
			intent.putExtra("fieldname", phoneNumber);
			startActivity(intent);
		} else {
			Uri smsUri = Uri.parse("smsto:" + phoneNumber);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
			sendIntent.putExtra("sms_body", "");
			startActivity(sendIntent);
		}
	}

	String longitude = "";
	String latitude = "";
	String posDesc = "";

	@Override
	public void onClick(View source) {
		// The crash-trail library records the click before any branch runs.
		CrashTrail.getInstance().onClickEventEnter(source, this);
		int id = source.getId();
		// The dialog opens only when phoneNumbers is non-empty; with no numbers the tap does
		// nothing. The item list and listener come from the mode, and setCanceledOnTouchOutside is
		// applied to the dialog returned by show().
		if (id == R.id.kehu_dadianhua) {// 打电话
			// 显示通道选择
			if (useServerCall) {
				if (phoneNumbers.size() > 0) {
					new AlertDialog.Builder(this)
							.setItems(
									officePhoneNumbers.toArray(new String[0]),
									new DetailItemListener(this))
							.show()
							.setCanceledOnTouchOutside(true);
				}

			} else {
				if (phoneNumbers.size() > 0) {
					new AlertDialog.Builder(this)
							.setItems(
									phoneNumbers.toArray(new String[0]),
									new CustomOptionClickListener(this))
							.show()
							.setCanceledOnTouchOutside(true);
				}
			}

		} else if (id == R.id.kehu_faduanxin) {// 发短信
			// Same phoneNumbers size gate as the call button. Server mode offers mobileNumbers to
			// CustomOptionLongClickListener; otherwise phoneNumbers go to ItemSelectListener.
			if (useServerCall) {
				if (phoneNumbers.size() > 0) {
					new AlertDialog.Builder(this)
							.setItems(
									mobileNumbers.toArray(new String[0]),
									new CustomOptionLongClickListener(this))
							.show()
							.setCanceledOnTouchOutside(true);
				}
			} else {
				if (phoneNumbers.size() > 0) {
					new AlertDialog.Builder(this)
							.setItems(
									phoneNumbers.toArray(new String[0]),
									new ItemSelectListener(this))
							.show()
							.setCanceledOnTouchOutside(true);
				}
			}
		} else if (id == R.id.ziliaoxiangqing) {
			// Each tab branch gives the chosen tab the highlighted colors, resets the other two to
			// a white background with kehuziliao_down text, and makes exactly one of the three
			// content views visible.
			infoTab.setBackgroundResource(R.color.kehuziliao_down);
			infoTab.setTextColor(this.getResources().getColor(R.color.white));
			recentContactTab.setBackgroundResource(R.color.white);
			recentContactTab.setTextColor(this.getResources().getColor(R.color.kehuziliao_down));
			visitTab.setBackgroundResource(R.color.white);
			visitTab.setTextColor(this.getResources().getColor(R.color.kehuziliao_down));
			infoScrollView.setVisibility(ScrollView.VISIBLE);
			callRecordList.setVisibility(ListView.GONE);
			operSignList.setVisibility(ListView.GONE);
		} else if (id == R.id.kehu_zuijinlianxi) {
			infoTab.setBackgroundResource(R.color.white);
			infoTab.setTextColor(this.getResources().getColor(R.color.kehuziliao_down));
			recentContactTab.setBackgroundResource(R.color.kehuziliao_down);
			recentContactTab.setTextColor(this.getResources().getColor(R.color.white));
			visitTab.setBackgroundResource(R.color.white);
			visitTab.setTextColor(this.getResources().getColor(R.color.kehuziliao_down));
			infoScrollView.setVisibility(ScrollView.GONE);
			callRecordList.setVisibility(ListView.VISIBLE);
			operSignList.setVisibility(ListView.GONE);
		}else if (id == R.id.zoufangxiangqing) {
			infoTab.setBackgroundResource(R.color.white);
			infoTab.setTextColor(this.getResources().getColor(R.color.kehuziliao_down));
			recentContactTab.setBackgroundResource(R.color.white);
			recentContactTab.setTextColor(this.getResources().getColor(R.color.kehuziliao_down));
			visitTab.setBackgroundResource(R.color.kehuziliao_down);
			visitTab.setTextColor(this.getResources().getColor(R.color.white));
			infoScrollView.setVisibility(ScrollView.GONE);
			callRecordList.setVisibility(ListView.GONE);
			operSignList.setVisibility(ListView.VISIBLE);
		}
		  else if (id == R.id.title_back) {// 返回
			finish();
		}  else if (id == R.id.kehu_lout_img) {// 客户资料公司更多
			// Toggles the extra-info block and swaps the arrow icon to match the new state.
			if (moreInfoLayout.getVisibility() == LinearLayout.GONE) {
				moreInfoLayout.setVisibility(LinearLayout.VISIBLE);
				moreIcon.setImageResource(R.drawable.kehu_gengduo_ziliao1);
			} else {
				moreInfoLayout.setVisibility(LinearLayout.GONE);
				moreIcon.setImageResource(R.drawable.kehu_gengduo_ziliao);
			}
		} else if (id == R.id.title_add_layout) {// 编辑客户资料
			// Opens the editor in mode "1" with request code 1235; onActivityResult only delegates
			// to super, so returning from the editor does not reload this screen.
			Intent intent = new Intent(this, CustomAddActivity.class);
			intent.putExtra("customid",customId);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 1235);
		} else if (id == R.id.saveToConact) {// 转存到通讯录
			// saveToContacts runs inside RefreshRunnable on a new thread instead of directly in
			// the click handler.
			Thread saveThread = new Thread(new RefreshRunnable(this));
			saveThread.start();

		} else if (id == R.id.goZou) {// 发起拜访
			Intent intent = new Intent();
			intent.putExtra("scenecustomid", customId);
			// An empty name is replaced by a single space before being passed as the visit's
			// customer name.
			intent.putExtra("scenecustomname", (LeaveHelper.isEmpty(nameText.getText().toString())) ? " " : nameText.getText().toString());
			intent.setClass(this, VisitSignMainAc.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 转存到通讯录，成功打开新建联系人界面时返回 "zz"
	static String saveToContacts(CustomDetailActivity activity) {
		String company = activity.companyText.getText().length() != 0 ? activity.companyText.getText().toString() : "";
		String result;
		if (activity.nameText.getText().length() == 0) {
			result = "";
		} else {
			String name = activity.nameText.getText().toString();
			if (activity.phoneNumbers != null && activity.phoneNumbers.size() > 0) {
				String phone = activity.phoneNumbers.get(0);
				Intent intent = new Intent("android.intent.action.INSERT",
						Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
				intent.setType("vnd.android.cursor.dir/person");
				intent.putExtra("name", name);
				intent.putExtra("company", company);
				intent.putExtra("phone", phone);
				activity.startActivity(intent);
				result = "zz";
			} else {
				result = "";
			}
		}
		return result;
	}

}
