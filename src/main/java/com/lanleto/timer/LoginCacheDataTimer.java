/*
 * Runs once on its own thread and fetches each data set in turn with blocking calls. The three
 * staff and department lists come over HTTP GET, and customers and the dictionary come from SOAP
 * calls. Each result is written into DFPreferenceUtils, and a flag is then recorded for the first
 * four. The static sp_cache is opened by the constructor, so an instance must be built before run
 * or setFlag use it.
 */
package com.lanleto.timer;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.HashMap;

/**
 * 登录成功后在后台缓存通讯录与客户数据：全部人员、本部门范围人员、部门、客户，以及字典（请假类型、交通工具等）。
 * 每项数据存入 DFPreferenceUtils；取到非空数据时，在 sp_cache（"login_cache_data_flag"）中把
 * "登录用户_operall / _oper / _depart / _custom" 置为 1，各界面据此直接使用缓存。
 */
public class LoginCacheDataTimer extends Thread {
	/**
	 * Static and reassigned by every constructor, so all instances share the most recently opened
	 * handle.
	 */
	public static SharedPreferences sp_cache;

	private final Context context;

	public LoginCacheDataTimer(Context context) {
		this.context = context;
		sp_cache = context.getSharedPreferences("login_cache_data_flag", Context.MODE_PRIVATE);
	}

	@Override
	public void run() {
		AppState state = AppState.getInstance();
		String user = AppState.getDefaultString();
		String ip = context.getString(R.string.w_ip);
		// The credentials are appended as query parameters to each GET URL built below.
		String account = "&userid=" + state.mobileNo + "&password=" + state.password;

		String operAll = httpGet(ip + context.getString(R.string.conanct_new) + "?m=doOPoperQryJson" + account + "&qrytype=1");
		// The cache is written whatever the response, even an empty string; setFlag only ever
		// writes 1 and never clears a flag.
		DFPreferenceUtils.saveOperAllCache(context, operAll);
		setFlag(user + "_operall", operAll);

		String oper = httpGet(ip + context.getString(R.string.conanct_new) + "?m=doOPoperQryJson" + account + "&qrytype=5");
		DFPreferenceUtils.saveOperCache(context, oper);
		setFlag(user + "_oper", oper);

		String depart = httpGet(ip + context.getString(R.string.conact_dept) + "?m=doPADepartInfoQry" + account);
		DFPreferenceUtils.saveDepartCache(context, depart);
		setFlag(user + "_depart", depart);

		HashMap<String, String> customParams = new HashMap<String, String>();
		customParams.put("operid", state.operId);
		String custom = LeaveHelper.callSoapService(ip + context.getString(R.string.w_url), ip + context.getString(R.string.w_namespace),
				ip + context.getString(R.string.w_soap_action), context.getString(R.string.u_customqry_json_method_name),
				LeaveHelper.buildRequestXml(state, customParams));
		DFPreferenceUtils.saveCustomCache(context, custom);
		setFlag(user + "_custom", custom);

		// The dictionary request carries an empty parameter map and sets no flag.
		DFPreferenceUtils.saveDictData(context, LeaveHelper.callSoapService(ip + context.getString(R.string.w_url),
				ip + context.getString(R.string.w_namespace), ip + context.getString(R.string.w_soap_action),
				context.getString(R.string.dict_qry), LeaveHelper.buildRequestXml(state, new HashMap<String, String>())));
	}

	private static void setFlag(String key, String data) {
		if (LeaveHelper.isNotEmpty(data)) {
			// commit blocks until the write finishes, here on this worker thread.
			sp_cache.edit().putInt(key, 1).commit();
		}
	}

	/** GET 请求的应答文本；失败时为空串 */
	private static String httpGet(String url) {
		byte[] data = DateFormatUtil.httpGetBytes(url, 15000);
		return data == null ? "" : DateFormatUtil.bytesToString(data);
	}
}
