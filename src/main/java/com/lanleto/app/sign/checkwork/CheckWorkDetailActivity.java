/*
 * Shows the sign-in and sign-out details of one check-work record. onCreate puts the record id
 * from the launching Intent and a page size of 1 into paraMap, binds the name and sign fields, and
 * starts DetailDataLoaderThread. loadDetailData sends the op_operator_checkwork_qry request built
 * from that paraMap and stores responseXml, ret and datalist on the activity. DetailMessageHandler
 * is built with this activity so it can reach those fields and views.
 */
package com.lanleto.app.sign.checkwork;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;

@Instrumented
public class CheckWorkDetailActivity extends CommonActivity{
	LoadingDialog loadingDialog;
	TextView name,signPlace,signTime,signLocation,signPhone,signResult,signOutPlace,signOutTime,signOutLocation,signOutPhone,signOutResult,signInDes,signOutDes;
	@SuppressLint("HandlerLeak")
	Handler handler = new DetailMessageHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opercheckwork_detail);
		CustStatusBarSet.setStatusBar(this);
		// 获取参数
		Bundle bundle = getIntent().getExtras();
		// A launch without extras gets an empty Bundle, so the id lookup below yields null instead
		// of throwing.
		if (bundle == null) {
			bundle = new Bundle();
		}
		paraMap.put("operatorchkworkinfoid", bundle.getString("operatorchkworkinfoid"));
		// Page size is fixed at 1 because a single record id is queried.
		paraMap.put("pagesize", "1");
		// 标题部分
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_bean.setText(R.string.opercheckwork_detail_info_title);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.GONE);
		// The views found for head, job and status are not kept, so they show what the layout
		// defines.
		findViewById(R.id.head);
		name = (TextView) findViewById(R.id.name);
		findViewById(R.id.job);
		findViewById(R.id.status);
		signPlace = (TextView) findViewById(R.id.sign_place);
		signTime = (TextView) findViewById(R.id.sign_time);
		signLocation = (TextView) findViewById(R.id.sign_location);
		signPhone = (TextView) findViewById(R.id.sign_phone);
		signResult = (TextView) findViewById(R.id.sign_result);
		signOutPlace = (TextView) findViewById(R.id.signout_place);
		signOutTime = (TextView) findViewById(R.id.signout_time);
		signOutLocation = (TextView) findViewById(R.id.signout_location);
		signOutPhone = (TextView) findViewById(R.id.signout_phone);
		signOutResult = (TextView) findViewById(R.id.signout_result);
		signInDes = (TextView)findViewById(R.id.signin_des);
		signOutDes = (TextView)findViewById(R.id.signout_des);
		new DetailDataLoaderThread(this).start();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}
	
	/**
	 * 隐藏Dialog
	 */
	static void dismissLoadingDialog(CheckWorkDetailActivity activity) {
		// Cancels only when a dialog exists and is showing, so calling this before the dialog is
		// created, or a second time, does nothing.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.cancel();
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void loadDetailData(CheckWorkDetailActivity activity) {
		// Without a network it shows net_error and returns before touching responseXml, ret or
		// datalist, which keep their earlier values.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
			return;
		}
		String method_name = activity.getString(R.string.op_operator_checkwork_qry);
		String requestXml = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
		activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action, method_name, requestXml);
		activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
		activity.datalist = (ArrayList) LeaveHelper
				.parseXmlToMap(activity.responseXml).get("datalist");
	}
	
	/**
	 * 返回按钮
	 * 
	 * @param view
	 *            按钮
	 * */
	@Override
	public void return_btn(View view) {
		this.finish();
	}
}
