/*
 * Reacts to result codes posted by the customer list's loading and delete work. Message 0 turns
 * the fetched datalist into a sorted customer list, rebuilds the footer count and the adapter, and
 * copies the list into filteredCustomers. Messages 3, 4 and 5 read the server reply in
 * responseJson after cancelling a deletion, asking to delete, and submitting a delete with a
 * reason. On success, messages 3 and 5 restart CustomQryAc with the same search extras. Message 6
 * shows the loading dialog.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.person.adapter.CustomerIndexAdapter;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.Collections;

final class CustomQryHandler2 extends Handler {
	
	CustomQryHandler2(CustomQryAc act){
		activity=act;
	}
	
	private CustomQryAc activity;
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// datalist must be filled before this message arrives. A null or empty list only shows a
		// toast and leaves the earlier adapter, footer and filtered list in place.
		case 0:
			// 加载
			if(activity.loadingDialog != null &&activity.loadingDialog.isShowing() ){
				activity.loadingDialog.cancel();
			}
			
			if(activity.datalist==null || activity.datalist.size() == 0){
				activity.showToast(R.string.no_data);
			}else{
				// allCustomers is replaced wholesale, so the sort and the adapter below always work
				// on the freshly built list.
				activity.allCustomers = CustomQryAc.parseCustomList(activity, activity.datalist);

				// 根据a-z进行排序源数据
				Collections.sort(activity.allCustomers, activity.comparator);
				
				// A new footer is inflated on each load. The earlier footer is kept in
				// placeholderView so it can be removed before the new one goes in.
				View footerViw = LayoutInflater.from(activity).inflate(R.layout.custom_list_footer, null);
				TextView footText=(TextView) footerViw.findViewById(R.id.footText);
				// The separate count view is hidden because the footer now shows the total.
				activity.customCountView.setVisibility(View.GONE);//隐藏原来的客户TextView
				
				// Guards against parseCustomList returning null, so the footer then reads a count
				// of zero.
				int count=activity.allCustomers==null?0:activity.allCustomers.size();
				
				//如果有底部就去掉底部
				if(activity.placeholderView!=null){
					activity.listView.removeFooterView(activity.placeholderView);
				}
				
				// For example, with 12 customers the footer reads 共12位客户.
				footText.setText("共"+count+"位客户");
				
				// The footer is added only when the list has none, so this path leaves the list
				// with at most one footer.
				if(activity.listView.getFooterViewsCount()==0){
						activity.listView.addFooterView(footerViw); 
				}
				activity.placeholderView=footerViw;//底部添加了新的填充
				// 为展示设置adapter
				activity.adapter = new CustomerIndexAdapter(activity, activity.allCustomers);
				// The adapter and both item listeners are set again on each load, after the new
				// footer is in place.
				activity.listView.setAdapter(activity.adapter);
				activity.listView.setOnItemClickListener(activity.itemClickListener);
				activity.listView.setOnItemLongClickListener(activity.itemLongClickListener);
				
				// filteredCustomers mirrors the sorted list; click listeners index into it by position,
				// so it must match the adapter order.
				activity.filteredCustomers.clear();
				activity.filteredCustomers.addAll(activity.allCustomers);
			}
			break;
			
		// Reply to cancelling a deletion. Success requires errorcode to be the string "0"; any
		// other value, including a missing key, shows the failure toast with msg.
		case 3:
			if (LeaveHelper.isEmpty(activity.responseJson)) {
				activity.showToast(R.string.get_data_fail);
			} else {
				activity.ret = JSONObject.parseObject(activity.responseJson);
				if ("0".equals(activity.ret.get("errorcode"))) {
					activity.showToast("成功取消删除此用户！ ");
					// On success, a fresh query screen is started with the same company, customer,
					// duty, operator and level fields, and this screen is finished.
					Intent intent = new Intent(activity,CustomQryAc.class);
					Bundle extras = new Bundle();
					extras.putString("comName", activity.companyName);
					extras.putString("cusName", activity.customName);
					extras.putString("DutID", activity.dutyId);
					extras.putString("OpeID", activity.operId);
					extras.putString("CusLv", activity.customLevel);
					intent.putExtras(extras);
					activity.startActivity(intent);
					activity.finish();
				} else {
					activity.showToast("取消删除失败： " + activity.ret.get("msg"));
				}
			}
			break;
		// Reply to the first delete request. When errorcode is "0", shouldconfirm chooses what
		// follows: "0" shows msg, "1" posts loadRunnable, "2" posts refreshRunnable, and any other
		// value shows an unrecognised-reply toast.
		case 4:
			if (LeaveHelper.isEmpty(activity.responseJson)) {
				activity.showToast(R.string.get_data_fail);
			} else {
				activity.ret = JSONObject.parseObject(activity.responseJson);
				// Both fields pass through toStringSafe before being compared as text, whereas
				// cases 3 and 5 compare the raw value in ret.
				String errorcode = LeaveHelper.toStringSafe(activity.ret.get("errorcode"));
				String shouldConfirm = LeaveHelper.toStringSafe(activity.ret.get("shouldconfirm"));
				if ("0".equals(errorcode)) {
					// serverMsg is kept on the activity, and DeleteConfirmRunnable2 uses it as its
					// dialog title.
					activity.serverMsg = LeaveHelper.toStringSafe(activity.ret.get("msg"));
					if ("0".equals(shouldConfirm)) {
						activity.showToast(activity.serverMsg);
					}else if("1".equals(shouldConfirm)){
						activity.handler.post(activity.loadRunnable);
					}else if("2".equals(shouldConfirm)){
						activity.handler.post(activity.refreshRunnable);
					}else{
						activity.showToast("无法识别信息！");
					}
				} else {
					activity.showToast(LeaveHelper.toStringSafe(activity.ret.get("msg")));
				}
			}
			break;
			
		case 5:
			if (LeaveHelper.isEmpty(activity.responseJson)) {
				activity.showToast(R.string.get_data_fail);
			} else {
				// This reads ret as parsed by submitDeleteCustom from this same reply; responseJson is
				// only checked for emptiness here and is not parsed again.
				if ("0".equals(activity.ret.get("errorcode"))) {
					//读取首选项
					JSONObject json = JSONObject.parseObject(DFPreferenceUtils.getCustomCache(activity));
					// When the cache has no datalist array, or the array is empty, the cache is
					// left unchanged.
					JSONArray jsonArr = json.getJSONArray("datalist");
					
					if(jsonArr!=null&&jsonArr.size()>0){
						for(int index=0;index<jsonArr.size();++index){
							JSONObject customer=(JSONObject) jsonArr.get(index);
							String id=LeaveHelper.trimOrEmpty(customer.getString("customid"));
							// Ids are trimmed before being compared with delCustomId. Only the
							// first match gets delflag "1" and is saved; the loop then stops, and
							// with no match nothing is saved.
							if(activity.delCustomId.equals(id)){
								customer.put("delflag", "1");
								// The whole cached document is written back, with only the matched
								// entry changed.
								DFPreferenceUtils.saveCustomCache(AppState.getAppContext(), json.toString());
								break;
							}
						}
					}
					
					activity.showToast(LeaveHelper.toStringSafe(activity.ret.get("msg")));
					Intent intent = new Intent(activity, CustomQryAc.class);
					Bundle extras = new Bundle();
					extras.putString("comName", activity.companyName);
					extras.putString("cusName", activity.customName);
					extras.putString("DutID", activity.dutyId);
					extras.putString("OpeID", activity.operId);
					extras.putString("CusLv", activity.customLevel);
					intent.putExtras(extras);
					activity.startActivity(intent);
					activity.finish();
				} else {
					activity.showToast(LeaveHelper.toStringSafe(activity.ret.get("msg")));
				}
			}
			break;
			
		// A new LoadingDialog is created each time and stored in loadingDialog, which case 0 and
		// DismissLoadingRunnable later close.
		case 6:
			/* 显示刷新对话框 */
			activity.loadingDialog = new LoadingDialog(activity,activity.getString(R.string.loaddialog_qrying_tips));
			activity.loadingDialog.show();
			break;
		// Codes without a case here, such as 1 or 2, are ignored.
		default:
			break;
		}
	}

}
