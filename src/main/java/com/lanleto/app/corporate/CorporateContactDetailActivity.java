/*
 * Shows the details of one corporate contact, identified by the mobileno and opername intent
 * extras, with call and SMS buttons. onCreate binds the views and hides the phone rows unless
 * AppState allows them. It then sets the mute switch from LeaveHelper, fills paraMap with the
 * number and a query type, and starts ContactDetailSyncThread. The static helpers queryOperator
 * and updateAvoidMsg send SOAP requests built from paraMap and leave responseXml, ret and, for the
 * query, datalist on the activity. startAvoidMsgThread picks the add or delete thread for the mute
 * state.
 */
package com.lanleto.app.corporate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.easemob.chatuidemo.activity.mmChatActivity;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.myview.CheckSwitchButton;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.download.ImageLoader2;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
@Instrumented
public class CorporateContactDetailActivity extends CommonActivity implements
		View.OnClickListener {

	TextView opername;
	TextView sexName;
	TextView departFlag;
	TextView departName;
	TextView mobileNo;
	TextView officeTel;
	TextView otherTel;
	TextView scms;
	TextView mobileCornet;
	TextView telephoneCornet;

	ImageView userIcon;
	private String operName = "";// 联系人姓名，用于聊天页面显示
	ImageLoader2 downloader = new ImageLoader2();// 默认图片下载器

	/**
	 * Bound to msg_avoid_set_img, the view onCreate sets to GONE. Its checked state and listener
	 * are still set.
	 */
	private CheckSwitchButton avoidMsgSwitch;

	private RelativeLayout phoneRow;
	private RelativeLayout companyRow;
	private RelativeLayout shortRow;
	private RelativeLayout guRow;
	
	private ImageView callButton;
	private ImageView messButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and ends after the sync thread is started, so it
		// spans view setup but not the thread's work.
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.corporatecontact_detail);
		CustStatusBarSet.setStatusBar(CorporateContactDetailActivity.this);
		((TextView) findViewById(R.id.title_bean)).setText("详情");
		findViewById(R.id.title_add).setVisibility(View.GONE);// 增加按钮设置为不可见
		findViewById(R.id.sendmsgbtn).setVisibility(View.GONE);// 发送消息按钮设置为不可见
		findViewById(R.id.msg_avoid_set_img).setVisibility(View.GONE);// 免打扰按钮设置为不可见
		// May be null when the extra is absent. It is then passed on as is, and the URIs in
		// onClick become "tel:null" and "smsto:null".
		phoneNumber = getIntent().getStringExtra("mobileno");
		operName = getIntent().getStringExtra("opername");
		opername = (TextView) findViewById(R.id.operator_contact_opername);
		sexName = (TextView) findViewById(R.id.operator_contact_sexname);
		departFlag = (TextView) findViewById(R.id.operator_contact_departflag);
		departName = (TextView) findViewById(R.id.operator_contact_departname);
		mobileNo = (TextView)findViewById(R.id.operator_contact_mobileno);
		officeTel = (TextView) findViewById(R.id.operator_contact_officetel);
		mobileCornet = (TextView) findViewById(R.id.operator_contact_mobilecornet);
		telephoneCornet = (TextView) findViewById(R.id.operator_contact_telephonecornet);
		otherTel = (TextView) findViewById(R.id.operator_contact_othertel);
		scms = (TextView) findViewById(R.id.operator_contact_scms);
		userIcon = (ImageView) findViewById(R.id.userIcon);
		avoidMsgSwitch = (CheckSwitchButton) findViewById(R.id.msg_avoid_set_img);
		phoneRow = (RelativeLayout) findViewById(R.id.phoheRe);
		companyRow = (RelativeLayout) findViewById(R.id.companyP);
		shortRow = (RelativeLayout) findViewById(R.id.shortRe);
		guRow = (RelativeLayout) findViewById(R.id.guRe);
		// Phone rows and their dividers are shown only when showMobileNo is exactly "1"; any
		// other value, including null, hides them.
		if(!"1".equals(AppState.getInstance().showMobileNo)){
			phoneRow.setVisibility(View.GONE);
			companyRow.setVisibility(View.GONE);
			shortRow.setVisibility(View.GONE);
			guRow.setVisibility(View.GONE);
			findViewById(R.id.otherNum).setVisibility(View.GONE);
			findViewById(R.id.guVT).setVisibility(View.GONE);
			findViewById(R.id.guVB).setVisibility(View.GONE);
			findViewById(R.id.shoriVT).setVisibility(View.GONE);
			findViewById(R.id.phoneVD).setVisibility(View.GONE);
			findViewById(R.id.phoneVt).setVisibility(View.GONE);
		}
		callButton = (ImageView)findViewById(R.id.call);
		messButton = (ImageView)findViewById(R.id.mess);
		callButton.setOnClickListener(this);
		messButton.setOnClickListener(this);
		// The initial state is set before the listener is attached, so it does not fire
		// ContactDetailCheckedListener.
		if (LeaveHelper.isNotAvoided(phoneNumber)) {
			avoidMsgSwitch.setChecked(false);
		} else {
			avoidMsgSwitch.setChecked(true);
		}
		avoidMsgSwitch
				.setOnCheckedChangeListener(new ContactDetailCheckedListener(
						this));

		// Cleared first so only mobileno and qrytype are in the shared map when the sync thread
		// starts.
		paraMap.clear();
		paraMap.put("mobileno", phoneNumber);
		paraMap.put("qrytype", "1");
		new ContactDetailSyncThread(this).start();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	// 免打扰设置：add 为 true 时添加，否则删除
	static void updateAvoidMsg(CorporateContactDetailActivity activity, boolean add) {
		// Without network only a toast is shown, and responseXml and ret keep whatever an earlier
		// call left in them.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String method = add ? activity.getString(R.string.doOPAvoidMsgInfoAdd)
					: activity.getString(R.string.doOPAvoidMsgInfoDel);
			// Added to the same map without clearing it, so mobileno and qrytype from onCreate are
			// sent along with othermobileno.
			activity.paraMap.put("othermobileno", activity.phoneNumber);
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			// Results go into the activity's responseXml and ret fields, not a return value, so
			// callers read them after this returns.
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action, method, params);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
		}
	}

	// 查询联系人详情
	static void queryOperator(CorporateContactDetailActivity activity) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
					activity.getString(R.string.op_operator_qry), params);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			// Cast to a raw ArrayList, so a datalist value of another type throws
			// ClassCastException here.
			activity.datalist = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
		}
	}

	public final void openTelOne(String phonrNumber) {
		Intent corporateTelIntent = new Intent(this,
				CorporateContactTelOneActivity.class);
		corporateTelIntent.putExtra("number", phonrNumber);
		startActivity(corporateTelIntent);
	}

	/**
	 * Set in onCreate from the mobileno extra and read by the static helpers through the activity
	 * reference.
	 */
	String phoneNumber;
	Handler handler = new ContactActionHandler(this);

	// 与用户聊天，phoneNumber为用户手机号，operName为用户姓名
	public void sendmsg(View view) {
		Intent messageIntent = new Intent(this, mmChatActivity.class);
		messageIntent.putExtra("userId", phoneNumber);
		messageIntent.putExtra("mobileno", phoneNumber);
		messageIntent.putExtra("userName", operName);
		startActivity(messageIntent);
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so it fires for every click, including ids with no matching
		// case.
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.call:
			Intent it = new Intent();
			// ACTION_CALL places the call directly instead of opening the dialer, and Android
			// requires the CALL_PHONE permission for it.
			it.setAction(Intent.ACTION_CALL);
			Uri uri = Uri.parse("tel:" + phoneNumber);
			it.setData(uri);
			startActivity(it);
			break;
		case R.id.mess:
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number.
			Uri uri1 = Uri.parse("smsto:"+phoneNumber);
			Intent it1 = new Intent(Intent.ACTION_SENDTO, uri1);
		    it1.putExtra("sms_body", "");
		    startActivity(it1);
			break;
		}		
	}

	// 根据开关状态启动对应的免打扰设置线程
	static void startAvoidMsgThread(CorporateContactDetailActivity activity, boolean add) {
		// true starts AvoidMsgAddThread and false starts AvoidMsgDeleteThread; both threads also
		// receive the flag.
		if (add) {
			new AvoidMsgAddThread(activity, add).start();
		} else {
			new AvoidMsgDeleteThread(activity, add).start();
		}
	}

}
