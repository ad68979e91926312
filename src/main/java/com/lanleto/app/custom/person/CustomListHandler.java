/*
 * Turns message codes into UI updates on the customer list activity. It reads results that other
 * code has already written into the activity's fields (datalist, responseJson, ret) before the
 * message arrives. Code 6 shows progress dialog 1111, and code 0 closes it, then builds, sorts and
 * displays the list with a count footer. Code 4 reads a delete response and either toasts or posts
 * a follow-up runnable. Code 5 finishes a confirmed delete by flagging the customer in the cached
 * JSON and reopening the list, and code 3 reopens the list after a cancelled delete.
 */
package com.lanleto.app.custom.person;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lanleto.utils.DFPreferenceUtils;

import java.util.Collections;

final class CustomListHandler
  extends Handler
{
  /**
   * Every case reads its input from this activity and writes its results back to it; the handler
   * itself keeps no other state.
   */
  private CustomListActivity activity;
  
  CustomListHandler(CustomListActivity act)
  {
    activity = act;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    // Codes other than 0, 3, 4, 5 and 6 fall through the switch and do nothing.
    switch (message.what)
    {
    case 0: 
      // The dialog is removed before the data check, so it closes even when the load returned
      // nothing.
      activity.removeDialog(1111);
      if ((activity.datalist == null) || (activity.datalist.size() == 0))
      {
        activity.showToast(R.string.no_data);
      }
      else
      {
        // Parsed entries are sorted with the activity's pinyin comparator before anything is
        // shown, so the adapter and the filter copy both see the sorted order.
        activity.allCustomers = CustomListActivity.parseCustomList(
          activity, activity.datalist);
        Collections.sort(activity.allCustomers, activity.pinyinComparator);
        View footerView = LayoutInflater.from(activity).inflate(
          R.layout.custom_list_footer, null);
        TextView countText = 
          (TextView)footerView.findViewById(R.id.footText);
        
        activity.countView.setVisibility(View.GONE);
        int count = activity.allCustomers == null ? 0 : 
          activity.allCustomers.size();
        // The previous footer is taken off first, so repeated loads do not stack footers; with 12
        // customers the new footer reads "共12位客户".
        if (activity.footerView != null) {
          activity.listView.removeFooterView(activity.footerView);
        }
        countText.setText("共" + count + "位客户");
        if (activity.listView.getFooterViewsCount() == 0) {
          activity.listView.addFooterView(footerView);
        }
        activity.footerView = footerView;
        activity.adapter = new CustomerIndexAdapter(
          activity, activity.allCustomers);
        activity.listView.setAdapter(activity.adapter);
        activity.listView.setOnItemClickListener(
          activity.itemClickListener);
        activity.listView.setOnItemLongClickListener(
          activity.itemLongClickListener);
        // Clearing and refilling keeps the same filteredCustomers object, so later filtering
        // starts again from the full, freshly sorted list.
        activity.filteredCustomers.clear();
        activity.filteredCustomers.addAll(activity.allCustomers);
      }
      break;
    case 6: 
      activity.showDialog(1111);
      break;
    // Delete response: errorcode "0" plus shouldconfirm "0" only toasts, "1" posts loadRunnable,
    // and "2" posts refreshRunnable. Any other shouldconfirm gives a generic toast, and a non-zero
    // errorcode toasts the server's msg.
    case 4: 
      if (LeaveHelper.isEmpty(activity.responseJson))
      {
        activity.showToast(R.string.get_data_fail);
      }
      else
      {
        // The parsed response is kept in ret because case 5 reads ret without parsing responseJson
        // again.
        activity.ret = JSONObject.parseObject(activity.responseJson);
        
        String errorcode = LeaveHelper.toStringSafe(activity.ret
          .get("errorcode"));
        String shouldconfirm = LeaveHelper.toStringSafe(activity.ret
          .get("shouldconfirm"));
        if ("0".equals(errorcode))
        {
          // Kept in a field so a runnable posted below can read it later; DeleteConfirmRunnable
          // uses it as its dialog title.
          activity.serverMsg = LeaveHelper.toStringSafe(activity.ret
            .get("msg"));
          if ("0".equals(shouldconfirm))
          {
            activity.showToast(activity.serverMsg);
          }
          else if ("1".equals(shouldconfirm))
          {
            activity.handler.post(activity.loadRunnable);
          }
          else if ("2".equals(shouldconfirm))
          {
            activity.handler.post(activity.refreshRunnable);
          }
          else
          {
            activity.showToast("无法识别信息！");
          }
        }
        else
        {
          activity.showToast(LeaveHelper.toStringSafe(activity.ret
            .get("msg")));
        }
      }
      break;
    // Confirmed delete. ret must already hold the parsed response, since this case only checks
    // that responseJson is non-empty.
    case 5: 
      if (LeaveHelper.isEmpty(activity.responseJson))
      {
        activity.showToast(R.string.get_data_fail);
      }
      else if ("0".equals(activity.ret.get("errorcode")))
      {
        // Walks the cached list and sets delflag "1" on the first entry whose trimmed customid
        // equals activity.customId, then saves the cache. If nothing matches, the cache is left as
        // it was.
        JSONObject cache = JSONObject.parseObject(DFPreferenceUtils.getCustomCache(activity));
        JSONArray customers = cache.getJSONArray("datalist");
        if ((customers != null) && (customers.size() > 0)) {
          for (int i = 0; i < customers.size(); i++)
          {
            JSONObject customer = (JSONObject)customers.get(i);
            String customId = LeaveHelper.trimOrEmpty(customer.getString("customid"));
            if (activity.customId.equals(customId))
            {
              customer.put("delflag", "1");
              DFPreferenceUtils.saveCustomCache(AppState.getAppContext(), cache.toString());
              break;
            }
          }
        }
        activity.showToast(LeaveHelper.toStringSafe(activity.ret
          .get("msg")));
        // Restarts this list screen with the same filter extras and finishes the current one, so
        // the back stack holds a single list.
        Intent intent = new Intent(activity, CustomListActivity.class);
        Bundle extras = new Bundle();
        extras.putString("comName", activity.companyName);
        extras.putString("cusName", activity.customName);
        extras.putString("DutID", activity.dutyId);
        extras.putString("OpeID", activity.operatorId);
        extras.putString("CusLv", activity.customLevel);
        intent.putExtras(extras);
        
        StringBuilder sb = new StringBuilder();
        sb.append("我删除了一条客户资料" + "\n");
        sb.append("请到'管理'--'审批'--'客户资料审批'中查看");
        SharedPreferences qixPreferences = activity.getSharedPreferences("qix", 
          Context.MODE_PRIVATE);
        AppState.getInstance();
        if (qixPreferences.getInt(
          String.valueOf(AppState.getDefaultString()) + "_" + "login", 0) == 1) {
          String customername = AppState.getInstance().parMobileNo;
        }
        activity.startActivity(intent);
        activity.finish();
      }
      else
      {
        activity.showToast(LeaveHelper.toStringSafe(activity.ret
          .get("msg")));
      }
      break;
    // Cancelled delete: parses its own response, and on success reopens the list the same way as
    // case 5 but leaves the cache untouched.
    case 3: 
      if (LeaveHelper.isEmpty(activity.responseJson))
      {
        activity.showToast(R.string.get_data_fail);
      }
      else
      {
        activity.ret = JSONObject.parseObject(activity.responseJson);
        if ("0".equals(activity.ret.get("errorcode")))
        {
          activity.showToast("成功取消删除此用户！ ");
          Intent intent = new Intent(activity, 
            CustomListActivity.class);
          Bundle extras = new Bundle();
          extras.putString("comName", activity.companyName);
          extras.putString("cusName", activity.customName);
          extras.putString("DutID", activity.dutyId);
          extras.putString("OpeID", activity.operatorId);
          extras.putString("CusLv", activity.customLevel);
          intent.putExtras(extras);
          activity.startActivity(intent);
          activity.finish();
        }
        else
        {
          activity.showToast("取消删除失败： " + 
            activity.ret.get("msg"));
        }
      }
      return;
    }
  }
}
