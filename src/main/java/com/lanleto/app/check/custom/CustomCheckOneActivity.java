/*
 * Shows one customer record and lets the user agree or reject it, in one of three modes chosen by
 * the type extra: 0 add, 1 modify, 2 delete. onCreate picks the grid and title for the mode, fills
 * paraMap from the extras and starts a loader thread. The static methods build a request from
 * paraMap, pass it to callSoapService and leave the response, the parsed result and the records on
 * the activity's fields; the two loaders also fill detailItems. The agree and reject buttons fill
 * paraMap for the chosen action and start its thread, so paraMap, datalist and ret are state
 * shared between the UI code and these methods.
 */
package com.lanleto.app.check.custom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新增、变更、销毁审批子页面
 * 
 */
@Instrumented
public class CustomCheckOneActivity extends CommonActivity implements
		View.OnClickListener {

	/*
	 * 0 新增；1 变更；2 销毁；
	 */
	String operType = "";
	private LinearLayout modLayout, addLayout;
	String pageTitle;
	/**
	 * Holds the comma-joined modwaid values of every loaded record; it is reset on each button
	 * click so repeated clicks do not accumulate ids.
	 */
	private String checkedIds = "";
	Button agreeButton, rejectButton;
	GridView gridView;
	Handler handler;
	LoadingDialog loadingDialog;
	String readonlyFlag = "";
	String modPachNo = "";
	String customId = "";
	String customCompanyId = "";
	String operId = "";
	String customName = "";

	/***
	 * 客户详情显示项
	 * 
	 */
	ArrayList<HashMap<String, String>> detailItems = new ArrayList<HashMap<String, String>>();
	/**
	 * The handlers and the delayed task are each built with this activity; what they do with it is
	 * defined in their own classes.
	 */
	@SuppressLint("HandlerLeak")
	Handler detailHandler = new CustomCheckOneHandler(this);
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new CustomConfirmHandler(this);

	Runnable delayedTask = new ShowConfirmDialogTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName()); 
		super.onCreate(savedInstanceState);
		operType = getIntent().getStringExtra("type");
		handler = new Handler();
		setContentView(R.layout.activity_xiangqing);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		agreeButton = (Button) findViewById(R.id.tongyi_bt);
		rejectButton = (Button) findViewById(R.id.jujue_bt);
		modLayout = (LinearLayout) findViewById(R.id.lout);
		addLayout = (LinearLayout) findViewById(R.id.lout_zeng);
		title_add.setVisibility(View.GONE);
		if (operType.equals("0")) {
			title_bean.setText("新增客户详情");
			// Add and delete share the two-column grid, one name and one value per row, while
			// modify uses the three-column grid of name, old value and new value. This matches how
			// many items the loaders append for each field.
			gridView = (GridView) findViewById(R.id.gridviewadddel);
			gridView.setNumColumns(2);
			gridView.setVisibility(View.VISIBLE);
			findViewById(R.id.gridviewmod).setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);
			modLayout.setVisibility(View.GONE);
		} else if (operType.equals("1")) {
			title_bean.setText("变更客户详情");
			gridView = (GridView) findViewById(R.id.gridviewmod);
			gridView.setVisibility(View.VISIBLE);
			gridView.setNumColumns(3);
			findViewById(R.id.gridviewadddel).setVisibility(View.GONE);
			addLayout.setVisibility(View.GONE);
			modLayout.setVisibility(View.VISIBLE);
		} else if (operType.equals("2")) {
			title_bean.setText("销毁客户详情");
			gridView = (GridView) findViewById(R.id.gridviewadddel);
			gridView.setVisibility(View.VISIBLE);
			gridView.setNumColumns(2);
			findViewById(R.id.gridviewmod).setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);
			modLayout.setVisibility(View.GONE);
		}
		// A missing extras bundle is replaced with an empty one, so the getString lookups below
		// return null instead of failing.
		Bundle bun = getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		customName = bun.getString("customname");
		readonlyFlag = bun.getString("readonly");
		operId = LeaveHelper.trimOrEmpty(bun.getString("operid"));
		// Add and modify fetch the change detail keyed by modpachno. Delete fetches the customer
		// by customid, asking for page 1 with page size 1, and loadCustomDetail reads only the
		// first record.
		if ("0".equals(operType) || "1".equals(operType)) {
			modPachNo = LeaveHelper.trimOrEmpty(bun.getString("modpachno"));
			// paraMap is cleared first so that keys left from an earlier request do not go out
			// with this one.
			paraMap.clear();
			paraMap.put("modpachno", bun.getString("modpachno"));
			paraMap.put("customname", bun.getString("customname"));
			paraMap.put("relativename", bun.getString("relativename"));
			paraMap.put("customid", bun.getString("customid"));
			paraMap.put("custcompanyid", bun.getString("custcompanyid"));
			new LoadCustomDataThread(this).start();
		} else if ("2".equals(operType)) {
			customId = LeaveHelper.trimOrEmpty(bun.getString("customid"));
			customCompanyId = LeaveHelper.trimOrEmpty(bun.getString("custcompanyid"));
			operId = LeaveHelper.trimOrEmpty(bun.getString("operid"));
			paraMap.clear();
			paraMap.put("customid", bun.getString("customid"));
			paraMap.put("pagesize", "1");
			paraMap.put("curpageno", "1");
			paraMap.put("operid", bun.getString("operid"));
			new LoadCustomListThread(this).start();
		}

		agreeButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
		ActivityInfo.endTraceActivity(getClass().getName()); 
	}

	/**
	 * 查询新增/变更审批详情，结果按字段名与内容填入详情显示项
	 */
	static void loadCustomAppDetail(CustomCheckOneActivity activity) {
		// When isNetworkAvailable is false, only the net_error toast is shown, and responseXml,
		// ret, datalist and detailItems keep their previous values.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
					activity.getString(R.string.u_customappqry_detail_method), params);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			activity.datalist = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
			// Each returned field adds a name item and then its new value, two items per field, to
			// fill one row of the two-column grid. The name has the fixed text in the replace call
			// removed after trimOrEmpty. For example, two fields give four items: name1, new1,
			// name2, new2.
			if ("0".equals(activity.operType)) {
				if (activity.datalist != null) {
					for (HashMap<String, String> map : activity.datalist) {
						HashMap<String, String> nameItem = new HashMap<String, String>();
						HashMap<String, String> newItem = new HashMap<String, String>();
						nameItem.put("key", LeaveHelper.trimOrEmpty(map.get("fldname")).replace("\u7f16\u53f7", ""));
						newItem.put("key", map.get("newcontext"));
						activity.detailItems.add(nameItem);
						activity.detailItems.add(newItem);
					}
				}
			} else if ("1".equals(activity.operType) && activity.datalist != null) {
				// Modify adds three items per field (name, old value, new value) to fill one row
				// of the three-column grid.
				for (HashMap<String, String> map : activity.datalist) {
					HashMap<String, String> nameItem = new HashMap<String, String>();
					HashMap<String, String> oldItem = new HashMap<String, String>();
					HashMap<String, String> newItem = new HashMap<String, String>();
					nameItem.put("key", LeaveHelper.trimOrEmpty(map.get("fldname")).replace("\u7f16\u53f7", ""));
					oldItem.put("key", map.get("oldcontext"));
					newItem.put("key", map.get("newcontext"));
					activity.detailItems.add(nameItem);
					activity.detailItems.add(oldItem);
					activity.detailItems.add(newItem);
				}
			}
		}
	}

	/**
	 * 查询待销毁客户资料，非空字段按显示名填入详情显示项
	 */
	static void loadCustomDetail(CustomCheckOneActivity activity) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
					activity.getString(R.string.u_customqry_method_name), params);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			activity.datalist = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
			// Only the first record is used, and its fields appear in the HashMap's key order, not
			// in the order of the checks below.
			if (activity.datalist != null && activity.datalist.size() > 0) {
				for (String field : activity.datalist.get(0).keySet()) {
					HashMap<String, String> nameItem = new HashMap<String, String>();
					HashMap<String, String> valueItem = new HashMap<String, String>();
					if ("custcompanyname".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u5ba2\u6237\u5355\u4f4d");
					} else if ("custdepartname".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u6240\u5c5e\u90e8\u95e8");
					} else if ("customname".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u5ba2\u6237\u59d3\u540d");
					} else if ("dutyname".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u5ba2\u6237\u804c\u8d23");
					} else if ("customlvlname".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u5ba2\u6237\u7ea7\u522b");
					} else if ("customsexname".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u5ba2\u6237\u6027\u522b");
					} else if ("mobileno".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u624b\u673a\u53f7\u7801");
					} else if ("mobileno1".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u5907\u7528\u53f7\u7801");
					} else if ("workemail".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u5de5\u4f5c\u90ae\u7bb1");
					} else if ("selfemail".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u79c1\u4eba\u90ae\u7bb1");
					} else if ("officetel".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u529e\u516c\u7535\u8bdd");
					} else if ("faxno".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u4f20\u771f\u53f7\u7801");
					} else if ("qq".equalsIgnoreCase(field)) {
						nameItem.put("key", "QQ");
					} else if ("msn".equalsIgnoreCase(field)) {
						nameItem.put("key", "MSN");
					} else if ("microblog".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u5fae\u535a");
					} else if ("microchannel".equalsIgnoreCase(field)) {
						nameItem.put("key", "\u5fae\u4fe1");
					}
					// A field is kept only if the chain above gave it a display name and its value
					// passes isNotEmpty. An unmapped field or a blank mobile number adds nothing,
					// while qq with value 12345 adds the label QQ followed by 12345.
					valueItem.put("key", LeaveHelper.trimOrEmpty(activity.datalist.get(0).get(field)));
					if (!nameItem.isEmpty() && LeaveHelper.isNotEmpty(valueItem.get("key"))) {
						activity.detailItems.add(nameItem);
						activity.detailItems.add(valueItem);
					}
				}
			}
		}
	}

	/**
	 * Sends the delete request with whatever paraMap holds and stores only the raw response and
	 * the parsed result; datalist and detailItems are left untouched.
	 */
	static void deleteCustom(CustomCheckOneActivity activity) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
					activity.getString(R.string.u_customdelete_method_name), params);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
		}
	}

	@Override
	public void return_btn(View v) {

		super.return_btn(v);
	}

	/**
	 * Follows the same request pattern as deleteCustom but with the approval method, and leaves
	 * the outcome in ret.
	 */
	static void checkCustomApp(CustomCheckOneActivity activity) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
					activity.getString(R.string.u_customapp_check_method), params);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
		}
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v,this); 
		switch (v.getId()) {
		case R.id.tongyi_bt:
			// For add and modify, paraMap is not cleared, so the keys set in onCreate go out along
			// with modwaid and checkflag. When datalist is null, nothing happens.
			if (("0".equals(operType) || "1".equals(operType)) && datalist != null) {
				checkedIds = "";
				for (HashMap<String, String> item : datalist) {
					String modwaid = item.get("modwaid");
					checkedIds += modwaid + ",";
				}
				// Drops the trailing comma, so records with modwaid 11 and 12 give 11,12. With an
				// empty datalist the string stays empty and nothing is cut.
				if (checkedIds.endsWith(",")) {
					checkedIds = checkedIds.substring(0,
							checkedIds.length() - 1);
				}
				paraMap.put("modwaid", checkedIds);
				// checkflag 1 marks agreement; the reject branch sends the same ids with checkflag
				// 2.
				paraMap.put("checkflag", "1");
				new ApproveCustomThread(this).start();
			} else if ("2".equals(operType)) {
				// Delete mode rebuilds paraMap from the ids saved in onCreate. deltype is 2 for
				// agree and 3 for reject, and confirm is 0 in both.
				paraMap.clear();
				paraMap.put("customcompanyid", customCompanyId);
				paraMap.put("operid", operId);
				paraMap.put("deltype", "2");
				paraMap.put("customid", customId);
				paraMap.put("confirm", "0");
				new ApproveDeleteThread(this).start();
			}
			break;
		case R.id.jujue_bt:
			if (("0".equals(operType) || "1".equals(operType)) && datalist != null) {
				checkedIds = "";
				for (HashMap<String, String> item : datalist) {
					String modwaid = item.get("modwaid");
					checkedIds += modwaid + ",";
				}
				if (checkedIds.endsWith(",")) {
					checkedIds = checkedIds.substring(0,
							checkedIds.length() - 1);
				}
				paraMap.put("modwaid", checkedIds);
				paraMap.put("checkflag", "2");
				new SubmitApprovalThread(this).start();
			} else if ("2".equals(operType)) {
				paraMap.clear();
				paraMap.put("customcompanyid", customCompanyId);
				paraMap.put("operid", operId);
				paraMap.put("deltype", "3");
				paraMap.put("customid", customId);
				paraMap.put("confirm", "0");
				new SubmitDeleteThread(this).start();
			}
		default:
			break;
		}
	}

}
