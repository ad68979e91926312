/*
 * Performs single sign-on against a server and fills the shared AppState singleton with the
 * logged-in operator's profile. init stores the application context in AppState and sets up the
 * global ImageLoader. login later reads its context back through AppState.getAppContext() and
 * posts appkey, sign and a phone identity. On success it copies the response fields into AppState,
 * persists the credentials and the raw response, starts a timer and a service, and hands a small
 * JSON summary to the caller's SSOLoginCallBack. Every outcome, including HTTP and parse errors,
 * reaches the caller as a JSON string.
 */
package com.lanleto.hgz.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.easemob.chatuidemo.activity.ShowWindowService;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.DFPreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 单点登录客户端
 * 
 */
public class SSOClient {

	private SSOClient() {
	}

	public static void init(Context appContext) {
		AppState.appContext = appContext;
		// The empty-URI and failed-load cases show the same placeholder image, and loaded images
		// are kept both in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_photo) // resource or
																// drawable
				.showImageOnFail(R.drawable.empty_photo) // resource or
															// drawable
				.cacheInMemory(true).cacheOnDisc(true).build();
		// The disc cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes, and this configuration
		// becomes the process-wide ImageLoader default.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				appContext).defaultDisplayImageOptions(options)
				.discCacheSize(50 * 1024 * 1024).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Sends the request asynchronously through HttpUtils and returns before any result is known;
	 * onStart and onLoading are forwarded to the caller unchanged.
	 */
	public static void login(String appKey, String sign,
			final SSOLoginCallBack callBack) {
		final Context context = AppState.getAppContext();
		RequestParams params = new RequestParams();
		params.addBodyParameter("appkey", appKey);
		params.addBodyParameter("sign", sign);
		params.addBodyParameter("imsi", LeaveHelper.getPhoneIdentity(context));
		HttpUtils httpUtils = new HttpUtils();
		// The endpoint is the server address from the w_ip string resource followed by the fixed
		// tsignlogin path.
		String loginPostUrl = context.getString(R.string.w_ip)
				+ "/preciserequest/clientoper?m=tsignlogin";
		httpUtils.send(HttpRequest.HttpMethod.POST, loginPostUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						callBack.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						callBack.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject result = new JSONObject(
									responseInfo.result);
							// Only the string "0" in errorcode counts as success. Each getString
							// or getBoolean below throws JSONException when its key is missing,
							// which abandons the rest of this block and reports errorcode -100
							// through the catch. Fields already copied into AppState before that
							// point stay there.
							if ("0".equals(result.getString("errorcode"))) {
								AppState qixApp = AppState.getInstance();
								qixApp.operName = result
										.getString("opername");
								qixApp.parMobileNo = result
										.getString("parmobileno");
								qixApp.operId = result.getString("operid");
								qixApp.companyId = result
										.getString("companyid");
								qixApp.companyName = result.getString("companyname");
								qixApp.departFlag = result
										.getString("departflag");
								qixApp.departFlagName = result
										.getString("departflagname");
								result.getString("departid");
								qixApp.departName = result
										.getString("departname");

								qixApp.mobileNo = result
										.getString("mobileno");
								result.getString("opersex");
								qixApp.operSexName = result
										.getString("opersexname");
								qixApp.parOperId = result
										.getString("paroperid");
								result.getBoolean("activeposopen");
								DFPreferenceUtils.saveActivePosOpen(context,
										result.getBoolean("activeposopen"));
								
								// showMobileNo falls back to "1" both when the key is absent and
								// when LeaveHelper.isNotEmpty rejects its value.
								if(result.has("showmobileno")){
									if (LeaveHelper.isNotEmpty(result.getString("showmobileno"))) {
										qixApp.showMobileNo = result.getString("showmobileno");
									}else{
										qixApp.showMobileNo = "1";
									}
								}else{
									qixApp.showMobileNo = "1";
								}
								
								 qixApp.parOperName = result.getString("paropername");
								qixApp.password = result
										.getString("password");
								 result.getString("mobilepwd");
								qixApp.ecpOpen = Boolean.parseBoolean(result
										.getString("ecpopen"));
								Boolean.parseBoolean(result
										.getString("workcircleopen"));

								qixApp.rightList = LeaveHelper.splitToList(result
										.getString("rightlist"));
								qixApp.desktopList = LeaveHelper.splitToList(result
										.getString("desktoplist"));
								// ser_imsi is optional: any failure while reading it is swallowed,
								// and qixApp.imsi keeps whatever value it held before.
								try {
									qixApp.imsi = result
											.getString("ser_imsi");
								} catch (Exception e) {

								}

								LeaveHelper.splitPairsInto(qixApp,
										result.getString("hxserveraccount"));
								LeaveHelper.saveLoginInfo(context, qixApp.mobileNo,
										qixApp.password);
								// 保存用户信息
								DFPreferenceUtils.saveLoginResult(context, responseInfo.result);
								// 开启定时服务
								new LoginCacheDataTimer(AppState.getAppContext()).start();
								// Stores 0 under the key formed by the AppState default string
								// plus "_login" in the private "qix" preferences; commit writes
								// synchronously.
								SharedPreferences lastsync = AppState.getAppContext()
										.getSharedPreferences("qix",
												Activity.MODE_PRIVATE);
								SharedPreferences.Editor ed = lastsync.edit();
								ed.putInt(AppState.getInstance().getDefaultString()
										+ "_login", 0).commit();
								AppState.getInstance().totalMemoryMb = getTotalMemory(AppState
										.getAppContext());

								AppState.setCurrentTag(context.getPackageName());

								// 创建浮动按钮
								Intent intent = new Intent(
										AppState.getAppContext(),
										ShowWindowService.class);
								AppState.getAppContext().startService(intent);
								// The caller sees only these four fields: userid carries the
								// mobile number, and gender carries the readable sex name rather
								// than the raw code.
								JSONObject resultJSON = new JSONObject();
								resultJSON.put("userid", qixApp.mobileNo);
								resultJSON.put("departname", qixApp.departName);
								resultJSON.put("username", qixApp.operName);
								resultJSON.put("gender", qixApp.operSexName);
								callBack.onSuccess(resultJSON instanceof JSONObject ? JSONObjectInstrumentation.toString(resultJSON) : resultJSON.toString());
							} else {
								// A server-side rejection passes errorcode and errordesc through
								// unchanged; if either key is missing, the catch reports -100
								// instead.
								JSONObject resultJSON = new JSONObject();
								resultJSON.put("errorcode",
										result.getString("errorcode"));
								resultJSON.put("errordesc",
										result.getString("errordesc"));
								callBack.onFailure(resultJSON instanceof JSONObject ? JSONObjectInstrumentation.toString(resultJSON) : resultJSON.toString());
							}
						} catch (JSONException e) {
							// -100 marks a response that could not be parsed or lacked a required
							// key; -101 below marks a transport failure and uses the library's
							// message as errordesc.
							callBack.onFailure("{\"errorcode\":-100,\"errordesc\":\""
									+ e.getLocalizedMessage() + "\"}");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("{\"errorcode\":-101,\"errordesc\":\""
								+ msg + "\"}");
					}
				});
	}

	/**
	 * Reads the first line of /proc/meminfo, expected as "MemTotal: <n> kB", so fields[1] holds
	 * the size in kB. For example, 2048000 kB times 1024 gives 2,097,152,000 bytes, and dividing
	 * by 1048576 gives 2000 MB. An IOException yields 900.
	 */
	static long getTotalMemory(Context context) { // 获取系统总内存大小，单位MB
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] fields;
		long initial_memory = 900;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			firstLine = bufferedReader.readLine();
			fields = firstLine.split("\\s+");
			// Logs each whitespace-separated field, using the whole line as the tag.
			for (String num : fields) {
				Log.i(firstLine, num + "\t");
			}

			initial_memory = Integer.parseInt(fields[1])
					* 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			bufferedReader.close();

		} catch (IOException e) {
			// 读取失败时返回默认值
			return 900;
		}
		return initial_memory / 1048576;// Byte转换为MB
	}
}
