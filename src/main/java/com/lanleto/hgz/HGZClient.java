/*
 * Sets up shared app state and the image loader, and logs the account in against the server named
 * in string resources. init stores the Context in AppState and configures ImageLoader. login posts
 * credentials, a fixed version "2" and the phone identity, and relays progress to an
 * HGZLoginCallBack. On errorcode "0" it copies the reply's fields into the AppState singleton,
 * saves login data, starts a cache timer and ShowWindowService, records total memory, and returns
 * a small user summary. Any other code, a JSON parse error (-100) or an HTTP failure (-101)
 * reaches onFailure as a JSON string.
 */
package com.lanleto.hgz;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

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

import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HGZClient {

	private HGZClient() {}
	
	public static void init(Context context){
		AppState.appContext = context;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Disc cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes; a missing URI or a failed
		// load shows empty_photo.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(options)
				.discCacheSize(50 * 1024 * 1024).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
		
	}
	
	public static void login(String id, String pwd, String tagId,final HGZLoginCallBack callBack){
		final Context context = AppState.getAppContext();
		final RequestParams params = new RequestParams();
		params.addBodyParameter("userid", id);
		params.addBodyParameter("pwd", pwd);
		params.addBodyParameter("access_token", tagId);
		params.addBodyParameter("version", "2");
		// The phone identity from LeaveHelper is sent as the imsi field.
		params.addBodyParameter("imsi", LeaveHelper.getPhoneIdentity(context));
		
		HttpUtils httpUtils = new HttpUtils();
		
		httpUtils.send(HttpRequest.HttpMethod.POST,
				context.getString(R.string.w_ip)+context.getString(R.string.http_login),
				params, new RequestCallBack<String>() {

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
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// errorcode is compared as the string "0"; if the reply has no
							// errorcode key, getString throws and the -100 path reports it.
							if ("0".equals(jsonObject.getString("errorcode"))) {
								AppState application = AppState.getInstance();
								application.operName = jsonObject.getString("opername");
								application.parMobileNo = jsonObject
										.getString("parmobileno");
								application.operId = jsonObject.getString("operid");
								application.companyId = jsonObject
										.getString("companyid");
								application.companyName = jsonObject
										.getString("companyname");
								application.departFlag = jsonObject
										.getString("departflag");
								application.departFlagName = jsonObject
										.getString("departflagname");
								// The value is discarded, but getString still throws JSONException
								// when departid is absent, so the key must be present for login to
								// succeed.
								jsonObject.getString("departid");
								application.departName = jsonObject
										.getString("departname");
								application.mobileNo = jsonObject
										.getString("mobileno");
								jsonObject.getString("opersex");
								application.operSexName = jsonObject
										.getString("opersexname");
								application.parOperId = jsonObject
										.getString("paroperid");
								// activeposopen must be present and a boolean; it is read once
								// here and again for saving.
								jsonObject.getBoolean("activeposopen");
								DFPreferenceUtils.saveActivePosOpen(
										context,
										jsonObject
												.getBoolean("activeposopen"));

								// 手机号码隐藏
								if (jsonObject.has("showmobileno")) {
									// showmobileno falls back to "1" when the key is missing or
									// LeaveHelper.isNotEmpty rejects its value.
									if (LeaveHelper.isNotEmpty(jsonObject
											.getString("showmobileno"))) {
										application.showMobileNo = jsonObject
												.getString("showmobileno");
									} else {
										application.showMobileNo = "1";
									}
								} else {
									application.showMobileNo = "1";
								}

								application.parOperName = jsonObject
										.getString("paropername");
								application.password = jsonObject
										.getString("password");
								jsonObject.getString("mobilepwd");
								application.ecpOpen = Boolean.parseBoolean(jsonObject
										.getString("ecpopen"));
								// The result is dropped, but workcircleopen must still exist or
								// getString throws.
								Boolean.parseBoolean(jsonObject
										.getString("workcircleopen"));
								application.rightList = LeaveHelper.splitToList(jsonObject
										.getString("rightlist"));
								application.desktopList = LeaveHelper.splitToList(jsonObject
										.getString("desktoplist"));
								// ser_imsi is optional: any failure reading it is swallowed, and
								// application.imsi keeps its previous value.
								try {
									application.imsi = jsonObject
											.getString("ser_imsi");
								} catch (Exception e) {
								}
								LeaveHelper.splitPairsInto(application,
										jsonObject.getString("hxserveraccount"));

								LeaveHelper.saveLoginInfo(context, application.mobileNo,
										application.password);

								// The raw reply text is stored whole, apart from the individual
								// AppState fields set above.
								DFPreferenceUtils.saveLoginResult(context,
										responseInfo.result);
								// 定时缓存登录时服务器返回的数据
								

								new LoginCacheDataTimer(AppState.getAppContext()).start();
								AppState.getInstance().totalMemoryMb = getTotalMemory(AppState.getAppContext());
								AppState.setCurrentTag(context.getPackageName());

								Intent sIntent = new Intent(AppState.getAppContext(),
										ShowWindowService.class);
								AppState.getAppContext()
										.startService(sIntent);

								JSONObject obj = new JSONObject();
								obj.put("userid", application.mobileNo);
								obj.put("departname", application.departName);
								obj.put("username", application.operName);
								obj.put("gender", application.operSexName);
								// obj is always a JSONObject here, so the instrumented toString
								// branch is the one taken.
								callBack.onSuccess(obj instanceof JSONObject?JSONObjectInstrumentation.toString(obj):obj.toString());
							} else {
								JSONObject obj = new JSONObject();
								obj.put("errorcode",
										jsonObject.getString("errorcode"));
								obj.put("errordesc",
										jsonObject.getString("errordesc"));
								callBack.onFailure(obj instanceof JSONObject?JSONObjectInstrumentation.toString(obj):obj.toString());
							}

						} catch (JSONException e) {
							// Parse failures, including a required key missing from a success
							// reply, become errorcode -100 with the exception message as
							// errordesc. By then AppState may already hold some of the new fields.
							callBack.onFailure("{\"errorcode\":-100,\"errordesc\":\""+ e.getLocalizedMessage() + "\"}");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures become errorcode -101 and carry the HTTP library's
						// message.
						callBack.onFailure("{\"errorcode\":-101,\"errordesc\":\""+ msg + "\"}");
					}
				});
	}

	/**
	 * Returns total RAM in MB from the first line of /proc/meminfo, or 900 when the file can't be
	 * read. For example, "MemTotal:  3882876 kB" splits into ["MemTotal:", "3882876", "kB"];
	 * 3882876 * 1024 = 3,976,065,024 bytes, and / 1,048,576 gives 3791 MB by integer division.
	 */
	static long getTotalMemory(Context context) {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] fields;
		long initial_memory = 900;
		long memoryBytes;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			fields = firstLine.split("\\s+");
			for (String num : fields) {
				// Logs each split field, using the whole first line as the tag.
				Log.i(firstLine, num + "\t");
			}

			// 获得系统总内存，单位是KB，乘以1024转换为Byte
			memoryBytes = Integer.parseInt(fields[1]) * 1024L;
			bufferedReader.close();

		} catch (IOException e) {
			return initial_memory;
		}
		return memoryBytes / (1024 * 1024);
	}

}
