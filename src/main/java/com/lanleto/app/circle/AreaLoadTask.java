/*
 * Loads the user's groups from the SOAP service on a worker thread and turns each "datalist" entry
 * into a CircleAreaInfo appended to the activity's areaList. It writes groupList and areaList on
 * the activity directly, then closes the loading dialog and queues AreaSpinnerUpdateTask on the UI
 * thread. On any exception the trace is printed and the dialog is still closed, and the UI update
 * still runs.
 */
package com.lanleto.app.circle;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.bean.CircleAreaInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 加载区域数据的异步任务
 */
final class AreaLoadTask implements Runnable {
  /**
   * Package-visible because AreaSpinnerUpdateTask reads the activity through this field.
   */
  final TextContentActivity activity;

  AreaLoadTask(final TextContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      // The request body carries only the signed-in user's credentials taken from AppState.
      StringBuffer sbXml = new StringBuffer();
      sbXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
          .append("<request>")
          .append("<userid>" + AppState.getInstance().mobileNo + "</userid>")
          .append("<password>" + AppState.getInstance().password + "</password>")
          .append("</request>");

      // The doWCGroupQry string names the operation; the three endpoint strings all start with the
      // w_ip prefix.
      String serviceName = activity.getString(R.string.doWCGroupQry);
      String soapAction = activity.getString(R.string.w_ip) + activity.getString(R.string.w_soap_action);
      String url = activity.getString(R.string.w_ip) + activity.getString(R.string.w_url);
      String namespace = activity.getString(R.string.w_ip) + activity.getString(R.string.w_namespace);
      String result = LeaveHelper.callSoapService(url, namespace, soapAction, serviceName, sbXml.toString());
      // An empty reply leaves groupList as it was, so entries from an earlier load are still
      // copied below.
      if (LeaveHelper.isNotEmpty(result)) {
        HashMap<String, Object> data = (HashMap) LeaveHelper.parseXmlToMap(result);
        // If the parsed reply has no "datalist" key, groupList becomes null and the loop below is
        // skipped.
        activity.groupList = (List<HashMap<String, String>>) data.get("datalist");
      }
      if (activity.groupList != null) {
        for (int i = 0; i < activity.groupList.size(); i++) {
          CircleAreaInfo area = new CircleAreaInfo();
          area.setName(activity.groupList.get(i).get("gname"));
          area.setId(activity.groupList.get(i).get("wcgroupid"));
          // areaList is appended to without being cleared, so running this task twice lists each
          // area twice.
          activity.areaList.add(area);
        }
      }
      // The dialog is cancelled only if it exists and is showing, so a null or dismissed dialog is
      // not an error.
      if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
        activity.loadingDialog.cancel();
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
        activity.loadingDialog.cancel();
      }
    }
    // Placed outside the try so the UI update runs after both success and failure.
    activity.runOnUiThread(new AreaSpinnerUpdateTask(this));
  }
}
