/*
 * Static helpers used across screens, plus one instance role: a page script bridge that holds the
 * hosting screen's context. Most helpers stand alone; the download and upload paths share readAll,
 * httpGetBytes feeds loadBitmap, and the approval views share statusName and replaceSeparators.
 * Network, file-read and geocoding failures are caught and turned into null, an empty array, an
 * empty string or false rather than thrown.
 */
package com.lanleto.app.apply.leave;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.Html;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.app.scene.SceneVisitStarter;
import com.lanleto.app.scene.WebNotAtScence;
import com.lanleto.bean.DFAutoLogin;
import com.lanleto.utils.upload.UploadFilePart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 各界面共用的小工具：日期时间的取得与显示格式、列表行控件查找、图片缩放与下载、
 * 文件读写删除、多文件表单上传、WiFi 与定位、流程记录显示、自动登录设置。
 */
public class DateFormatUtil {

	// ---------- 未在现场网页的脚本接口（WebNotAtScence 以 "demo" 注入） ----------

	/** 网页所在的界面 */
	public Context context;

	/**
	 * The context must be a WebNotAtScence before visit is called, since visit casts it to reach
	 * that screen's handler.
	 */
	public DateFormatUtil(Context context) {
		this.context = context;
	}

	/** 网页中点“走访”：回到界面线程，打开该客户的走访签到 */
	@JavascriptInterface
	public void visit(String customId, String customName) {
		// Page script calls reach this method off the UI thread, so the visit start is posted to
		// the screen's handler rather than run here.
		WebNotAtScence.getHandler((WebNotAtScence) context).post(new SceneVisitStarter(this, customId, customName));
	}

	// ---------- 控件 ----------

	/** 行控件查找：同一行内按 id 缓存在行视图的 tag 中，复用行时不再重复查找 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View view, int id) {
		// The row's tag is the cache: a SparseArray tag is reused, an empty tag gets a new one,
		// and any other tag turns caching off so that tag is never overwritten.
		SparseArray<View> holder = null;
		Object tag = view.getTag();
		if (tag instanceof SparseArray) {
			holder = (SparseArray<View>) tag;
		} else if (tag == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		if (holder == null) {
			return (T) view.findViewById(id);
		}
		View child = holder.get(id);
		// A view that is not found is stored as null and looked up again on the next call.
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}

	public static int dpToPx(Context context, float dp) {
		// Converts by screen density and truncates: 10 dp at density 1.5 gives 15, and at 1.33
		// gives 13.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** 顶部提示条从上方滑入 */
	public static Animation showAnimation() {
		// Starts one full own height above its place and slides down to it over 500 ms.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(500);
		return animation;
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** 通知内容中的 HTML 显示为带格式文字 */
	public static CharSequence toDisplayText(String content) {
		return Html.fromHtml(content);
	}

	// ---------- 日期时间 ----------

	private static String now(String pattern) {
		// A new formatter per call is not shared between threads; the pattern is applied in the
		// device's default time zone.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** 当天日期 yyyyMMdd */
	public static String currentDate() {
		return now("yyyyMMdd");
	}

	/** 当前时刻 HHmmss */
	public static String currentTime() {
		return now("HHmmss");
	}

	/** 当前日期时间 yyyyMMddHHmmss */
	public static String currentTimeString() {
		return now("yyyyMMddHHmmss");
	}

	/** yyyyMMdd（只取前 8 位）-> yyyy-MM-dd */
	public static String formatDate(String date) {
		// Null or shorter than 8 chars comes back unchanged; characters after the 8th are dropped.
		if (date == null || date.length() < 8) {
			return date;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	/** HHmm（只取前 4 位）-> HH:mm */
	public static String formatTime(String time) {
		// The same rule for 4 chars: null or shorter is returned as is.
		if (time == null || time.length() < 4) {
			return time;
		}
		return time.substring(0, 2) + ":" + time.substring(2, 4);
	}

	/** HH:mm -> HHmm */
	public static String toCompactTime(String time) {
		return time == null ? null : time.replace(":", "");
	}

	/** yyyyMMddHHmm[ss] 用给定的分隔符显示，如 ("-", " ", ":") -> yyyy-MM-dd HH:mm:ss */
	public static String replaceSeparators(String dateTime, String dateSep, String middleSep, String timeSep) {
		// Needs at least 12 chars; seconds are added only from 14 chars on, so a 13-char input
		// shows minutes only and anything past 14 is dropped.
		if (dateTime == null || dateTime.length() < 12) {
			return dateTime;
		}
		String str = dateTime.substring(0, 4) + dateSep + dateTime.substring(4, 6) + dateSep + dateTime.substring(6, 8) + middleSep
				+ dateTime.substring(8, 10) + timeSep + dateTime.substring(10, 12);
		if (dateTime.length() >= 14) {
			str += timeSep + dateTime.substring(12, 14);
		}
		return str;
	}

	/** 照片文件名（拍摄时间 yyyyMMddHHmmss 加扩展名）显示为 yyyy-MM-dd HH:mm:ss */
	public static String formatFileName(String fileName) {
		// fileName must not be null; only the text before the last dot is formatted, and a name
		// without a dot is formatted whole.
		int dot = fileName.lastIndexOf('.');
		return replaceSeparators(dot < 0 ? fileName : fileName.substring(0, dot), "-", " ", ":");
	}

	// ---------- 图片 ----------

	/** 按解码出的宽高算缩小倍数，使图片不超过 800x480 左右 */
	public static int calculateInSampleSize(BitmapFactory.Options options) {
		int height = options.outHeight;
		int width = options.outWidth;
		int reqHeight = 800;
		int reqWidth = 480;
		int inSampleSize = 1;
		// Only images taller than 800 or wider than 480 are reduced, by the smaller of the rounded
		// ratios: height 1600 and width 960 give ratios 2 and 2, so 2; height 1000 and width 400
		// round 1.25 and 0.83 to 1.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
		}
		return inSampleSize;
	}

	/** 按比例缩小到不超过 width x height；已经够小时原样返回 */
	public static Bitmap compressBitmap(Bitmap bitmap, float width, float height) {
		if (bitmap == null) {
			return null;
		}
		// One scale for both sides keeps the aspect ratio: 1000x500 into 400x400 takes min(0.4,
		// 0.8), giving 400x200.
		float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
		if (scale >= 1f) {
			return bitmap;
		}
		// Each side is kept at least 1 pixel, since createScaledBitmap rejects a zero size.
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** 下载网络图片；失败返回 null */
	public static Bitmap loadBitmap(String url) {
		// A 30-second connect timeout; a failed download and undecodable data both give null.
		byte[] data = httpGetBytes(url, 30000);
		return data == null ? null : BitmapFactory.decodeStream(new ByteArrayInputStream(data));
	}

	// ---------- 网络 ----------

	/** GET 请求的应答内容（读超时 30 秒）；应答不是 200 或出错时返回 null */
	public static byte[] httpGetBytes(String url, int connectTimeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(30000);
			// Any status other than 200, even another 2xx, gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, including the early null return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// ---------- 文件 ----------

	/** 读完并关闭输入流 */
	private static byte[] readAll(InputStream in) throws IOException {
		// Copies 8 KB at a time until read signals the end with -1.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public static byte[] readFileBytes(File file) {
		// A missing path or a directory yields an empty array, as does a read failure, so an empty
		// file and an error look alike.
		if (file == null || !file.isFile()) {
			return new byte[0];
		}
		try {
			return readAll(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	public static String bytesToString(byte[] bytes) {
		// The bytes are always read as UTF-8.
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public static boolean deleteFile(String path) {
		// False when nothing was deleted, for instance for a missing file or a non-empty
		// directory.
		return new File(path).delete();
	}

	/** 删除目录（连同其中的文件与子目录）或文件 */
	public static void deleteFiles(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children go first, since File.delete fails on a directory that still has entries;
		// listFiles is null for a plain file.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFiles(child);
			}
		}
		file.delete();
	}

	/** 外部存储根目录下的相对路径 */
	public static File toFile(String relativePath) {
		return new File(Environment.getExternalStorageDirectory(), relativePath);
	}

	/** 由地址得到缓存文件名（地址的 MD5） */
	public static String toFileName(String url) {
		return md5(url);
	}

	public static String md5(String text) {
		try {
			// Each digest byte becomes two lowercase hex digits, with & 0xff keeping negative
			// bytes positive, so the 16-byte MD5 gives 32 characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Wrapped unchecked, so callers need no checked exception handling.
			throw new IllegalStateException(e);
		}
	}

	public static boolean tableExists(String tableName, SQLiteDatabase db) {
		// The name is bound as a query argument, and a count above zero means the table exists.
		Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[] { tableName });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	// ---------- 上传 ----------

	/** multipart/form-data 提交表单字段与文件；服务器回 200 即成功 */
	public static boolean postFiles(String url, Map<String, String> params, UploadFilePart[] files) {
		// The boundary includes the current time in milliseconds and must not occur inside any
		// part.
		String boundary = "----lanleto" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				// Each field becomes one part with its name and its value as UTF-8; a null value
				// is sent as the text null.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n")
							.getBytes(StandardCharsets.UTF_8));
					out.write(String.valueOf(entry.getValue()).getBytes(StandardCharsets.UTF_8));
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
			}
			if (files != null) {
				for (UploadFilePart part : files) {
					// Null file parts are skipped; a missing or unreadable file is sent as an
					// empty part.
					if (part == null) {
						continue;
					}
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.parameterName + "\"; filename=\""
							+ part.fileName + "\"\r\nContent-Type: " + part.contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					out.write(readFileBytes(part.file));
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
			}
			// The closing boundary ends with --, and the response code is read only after the body
			// is closed.
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			out.close();
			// Only 200 counts as success; another 2xx gives false.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// ---------- WiFi 与定位 ----------

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when the active network is connected and is of type WiFi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static WifiInfo wifiInfo(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}

	/** 当前连接的无线接入点的 MAC（BSSID，小写）；未连接时为空串 */
	public static String getWifiMacAddress(Context context) {
		WifiInfo info = wifiInfo(context);
		String bssid = info == null ? null : info.getBSSID();
		// Lowercased with Locale.US so the case mapping does not follow the device language.
		return bssid == null ? "" : bssid.toLowerCase(Locale.US);
	}

	/** 当前连接的无线网络名；未连接时为空串 */
	public static String getWifiSsid(Context context) {
		WifiInfo info = wifiInfo(context);
		String ssid = info == null ? null : info.getSSID();
		return ssid == null ? "" : ssid;
	}

	/** 两点间的球面距离（米） */
	public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// The haversine formula on a sphere of radius 6378137 m: two points one degree of latitude
		// apart on the same meridian give about 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378137.0;
	}

	/** "纬度,经度" 的地址描述；查不到时为空串 */
	public static String reverseGeocode(String latLng) {
		try {
			// Expects decimal latitude, a comma, then longitude; a malformed string, a geocoder
			// failure or no match gives an empty string.
			String[] parts = latLng.split(",");
			Geocoder geocoder = new Geocoder(com.lanleto.AppState.getAppContext(), Locale.CHINA);
			List<Address> list = geocoder.getFromLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), 1);
			if (list == null || list.isEmpty()) {
				return "";
			}
			Address address = list.get(0);
			StringBuilder sb = new StringBuilder();
			// All address lines are joined with no separator.
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				sb.append(address.getAddressLine(i));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// ---------- 审批流程 ----------

	private static String statusName(String status) {
		// Only 0 and 1 have their own labels; any other status, null included, shows as not
		// agreed.
		if ("0".equals(status)) {
			return "待批复";
		} else if ("1".equals(status)) {
			return "同意";
		}
		return "不同意";
	}

	/** 流程进度：每个审批人一行，"【审批人】状态" */
	public static void showFlowProgress(Context context, LinearLayout layout, List<HashMap<String, String>> flowList) {
		// Old rows are cleared first, so a null list leaves the layout empty.
		layout.removeAllViews();
		if (flowList == null) {
			return;
		}
		for (HashMap<String, String> flow : flowList) {
			TextView text = new TextView(context);
			text.setText("【" + flow.get("recvopername") + "】" + statusName(flow.get("status")));
			layout.addView(text);
		}
	}

	/** 批复记录：每个审批人一行，"【审批人】状态 内容 时间" */
	public static void showFlowReplies(Context context, LinearLayout layout, List<HashMap<String, String>> flowList) {
		layout.removeAllViews();
		if (flowList == null) {
			return;
		}
		for (HashMap<String, String> flow : flowList) {
			TextView text = new TextView(context);
			// A null reply text shows as nothing; the reply time is reformatted only when it has
			// at least 12 chars.
			text.setText("【" + flow.get("recvopername") + "】" + statusName(flow.get("status")) + " "
					+ (flow.get("replytxt") == null ? "" : flow.get("replytxt")) + " "
					+ replaceSeparators(flow.get("replydatetime"), "-", " ", ":"));
			layout.addView(text);
		}
	}

	// ---------- 自动登录设置 ----------

	private static SharedPreferences autoLoginPrefs(Context context) {
		return context.getSharedPreferences("df_autologin", Context.MODE_PRIVATE);
	}

	/** 保存的登录设置；从未保存时返回 null */
	public static DFAutoLogin getAutoLogin(Context context) {
		SharedPreferences sp = autoLoginPrefs(context);
		// The username key marks a saved setting; any other key that is missing reads as an empty
		// string.
		if (!sp.contains("username")) {
			return null;
		}
		DFAutoLogin login = new DFAutoLogin();
		login.username = sp.getString("username", "");
		login.autologin = sp.getString("autologin", "");
		login.rempwd = sp.getString("rempwd", "");
		login.orapwd = sp.getString("orapwd", "");
		login.companyid = sp.getString("companyid", "");
		login.logintype = sp.getString("logintype", "");
		return login;
	}

	public static void saveAutoLogin(Context context, String username, String autologin, String rempwd, String pwd, String companyid,
			String logintype) {
		// commit writes synchronously; the password is stored under orapwd, the key that
		// getAutoLogin reads into login.orapwd.
		autoLoginPrefs(context).edit().putString("username", username).putString("autologin", autologin).putString("rempwd", rempwd)
				.putString("orapwd", pwd).putString("companyid", companyid).putString("logintype", logintype).commit();
	}
}
