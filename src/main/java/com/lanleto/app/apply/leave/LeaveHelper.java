/*
 * A lazy image loader, run per instance, and a set of static helpers. The helpers cover login
 * storage in a local SQLite table, bitmap downsampling, a SOAP call and dom4j parsing of XML
 * replies into maps and Option lists, string and date formatting, and device and network checks.
 * loadImage needs an instance built with the Context constructor, because the no-argument
 * constructor leaves the executor, caches and tag map null. loadImage records an
 * "imageUrl,imageUrlAf" tag per ImageView, which isTagStale reads back. The static helpers share
 * state only through the AppState singleton, preference caches and LoginCacheDataTimer.sp_cache.
 */
package com.lanleto.app.apply.leave;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.ixrerex.lanrelor.bbstorage.SHARELIB.cache.MemoryCache;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.FileCache;
import com.lanleto.utils.ImageLoadTask;
import com.lanleto.utils.UrlImageRunnable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
@Instrumented
public final class LeaveHelper {
	// Last URL pair requested for each view. It uses weak keys so discarded views can be
	// collected, and it is synchronized because image tasks run on other threads.
	private Map<ImageView, String> imageTags;
	// Decoded placeholder per drawable resource id, filled on first use so each resource is
	// decoded once.
	public SparseArray<Bitmap> placeholderBitmaps;
	public FileCache imageLoader;
	public MemoryCache memoryCache;
	// Fixed pool of five threads that runs ImageLoadTask for images not found in the memory cache.
	private ExecutorService threadPool;
	public long lastRequestTime = 0;
	public long requestTimeout = 0;
	public Context context;

	public LeaveHelper() {
	}

	// Keeps a single remembered login and returns false if any database or preference step throws.
	public static boolean saveLoginInfo(final Context context, final String userName, final String pass) {
		SQLiteDatabase db = null;
		try {
			String sql = null;
			db = openDatabase(context);
			// Clearing the table first means the insert below always leaves one row, and the
			// primary key on username cannot clash.
			sql = "delete from keysoft_userpwd";
			db.execSQL(sql);
			sql = "insert into keysoft_userpwd values(?,?,?)";
			db.execSQL(sql, new String[] { userName, pass, DateFormatUtil.currentTimeString() });
			// The user name is also written to default preferences as "curmobileno", and commit
			// writes it synchronously before returning true.
			SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			mEditor.putString("curmobileno", userName);
			mEditor.commit();
			return true;
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both the success and failure paths, so the database handle is never left
			// open.
			if ((db != null) && (db.isOpen())) {
				db.close();
			}

		}
		return false;
	}

	// Opens or creates the database in the app's files directory and makes sure the login table
	// exists. Any exception is swallowed, so the result may be null.
	private static SQLiteDatabase openDatabase(final Context context) {
		final String fileName = "/myaddbook.db3";
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir().toString() + fileName, null);
			final String sql = "create table keysoft_userpwd(username varchar(40) primary key,pwd varchar(60),lastmodtime varchar(14))";
			// 判读表keysoft_userpwd是否存在
			if (!DateFormatUtil.tableExists("keysoft_userpwd", db)) {
				// The table is created only when absent, so opening again keeps the stored row.
				db.execSQL(sql);
			}

		} catch (final Exception e) {
		}
		// Null when openOrCreateDatabase threw, which makes the caller's execSQL throw and be
		// caught there.
		return db;
	}

	// Sets up everything loadImage relies on.
	public LeaveHelper(final Context context) {
		imageTags = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
		this.context = context;
		imageLoader = new FileCache(context);
		threadPool = Executors.newFixedThreadPool(5);
		// The cache comes from the AppState singleton, so all helpers share it. Each construction
		// resets its limit to a quarter of the maximum heap.
		memoryCache = AppState.getInstance().memoryCache;
		memoryCache.limit = Runtime.getRuntime().maxMemory() / 4;
		new ArrayList<Object>();
		placeholderBitmaps = new SparseArray<Bitmap>();
		lastRequestTime = 0;
		requestTimeout = 0;
	}

	// Shows the placeholder at once and then hands the real load to a background thread. It
	// returns early when both URLs are empty.
	public final void loadImage(final ImageView imageView, final String imageUrl, final String imageUrlAf, final int placeholderId) {
		if ((TextUtils.isEmpty(imageUrl)) && (TextUtils.isEmpty(imageUrlAf))) {
			return;
		}
		try {

			// On OutOfMemoryError nothing is stored, so the get below returns null and the view is
			// cleared instead of showing a placeholder.
			if (placeholderBitmaps.indexOfKey(placeholderId) < 0)
				placeholderBitmaps.put(placeholderId, BitmapFactoryInstrumentation.decodeResource(context.getResources(), placeholderId));
		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
		}

		imageView.setImageBitmap(placeholderBitmaps.get(placeholderId));
		// The tag is keyed by the view and overwritten on every call, so only the latest request
		// for a reused view is recorded.
		imageTags.put(imageView, imageUrl + "," + imageUrlAf);
		// 检查主链接图片是否存在缓存
		boolean hasPrimaryUrl;
		if (!TextUtils.isEmpty(imageUrl)) {
			hasPrimaryUrl = true;
		} else if (!TextUtils.isEmpty(imageUrlAf)) {
			hasPrimaryUrl = false;
		} else {
			return;
		}

		boolean imgExist = false;
		// The memory cache is consulted only when the primary URL is present; a load with only the
		// alternate URL always goes to the pool.
		if (hasPrimaryUrl) {
			imgExist = memoryCache.getBitmap(imageUrl) != null;
			if (!imgExist) {
				imgExist = memoryCache.getBitmap(imageUrlAf) != null;
			}
		}

		// A cache hit runs on a fresh thread outside the pool, while a miss is queued on the
		// five-thread pool.
		if (imgExist) {
			new Thread(new UrlImageRunnable(this, imageView, imageUrlAf, imageUrl)).start();
		} else {
			threadPool.submit(new ImageLoadTask(this, imageUrlAf, imageView, imageUrl, hasPrimaryUrl, placeholderId));
		}
	}

	// Decodes a file, optionally downsampled. It returns null when the file is missing or decoding
	// runs out of memory.
	public static Bitmap loadBitmapFile(final String imagePath, final boolean scale) {
		Bitmap bm = null;
		int i = 1;
		try {
			if (scale) {
				final BitmapFactory.Options opts = new BitmapFactory.Options();
				// The bounds-only pass reads just the width and height, with no pixel allocation.
				opts.inJustDecodeBounds = true;
				BitmapFactoryInstrumentation.decodeStream(new FileInputStream(imagePath), null, opts);
				final int width = opts.outWidth;
				final int height = opts.outHeight;
				boolean shrink = true;
				if ((width < 300) && (height < 300)) {
					shrink = false;
				}
				// The sample size grows while both sides stay at or above 150 after division. For
				// 1200x800: i=5 gives 240x160, i=6 gives 200x133, so i ends at 6. Images under 300
				// on both sides keep i=1.
				while (shrink && (width / i >= 150) && (height / i >= 150)) {
					i++;
				}
				final BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
				// BitmapFactory may round a sample size that is not a power of two down to one.
				decodeOpts.inSampleSize = i;
				bm = BitmapFactoryInstrumentation.decodeStream(new FileInputStream(imagePath), null, decodeOpts);
			} else {
				final BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				bm = BitmapFactoryInstrumentation.decodeStream(new FileInputStream(imagePath), null, opts);
			}
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bm;
	}

	// Decodes a file, halving until one side would fall below 100. It returns null if the file is
	// missing.
	public static Bitmap decodeScaledFile(final File file) {
		int scale = 1;
		Bitmap bm = null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactoryInstrumentation.decodeStream(new FileInputStream(file), null, o);
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			// For 1000x800 the loop halves to 500x400, 250x200 and 125x100, stopping with scale 8,
			// since 62x50 would be too small.
			while ((width_tmp / 2 >= 100) && (height_tmp / 2 >= 100)) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			o.inJustDecodeBounds = false;
			o.inSampleSize = scale;
			bm = BitmapFactoryInstrumentation.decodeStream(new FileInputStream(file), null, o);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		return bm;
	}

	// Maps the EXIF orientation tag to degrees. Flipped, missing or unreadable orientations give
	// 0.
	public static int getExifRotation(String imgpath) {
		try {
			ExifInterface exifInterface = new ExifInterface(imgpath);
			// 获取图片的旋转信息
			int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (rotation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	// True when the view has no recorded tag, including after its weak entry was collected, or
	// when the tag differs from imageUrlAf + "," + imageUrl.
	public final boolean isTagStale(final ImageView imageView, final String imageUrl, final String imageUrlAf) {
		final String currentTag = imageTags.get(imageView);
		return (currentTag == null) || (!currentTag.equals(imageUrlAf + "," + imageUrl));
	}

	// Makes one SOAP 1.1 call with a single "p1" string property and returns the response text.
	// Any failure, including a timeout, yields "".
	public static String callSoapService(final String url, final String nameSpace, final String methodName, final String name, final String param) {
		String result = "";
		try {
			final SoapObject request = new SoapObject(nameSpace, name);
			request.addProperty("p1", param);
			final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			// Sets .NET-style serialization on the envelope.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// 15000 ms timeout for the HTTP transport.
			final HttpTransportSE ht = new HttpTransportSE(url, 15000);
			ht.debug = true;
			ht.call(methodName, envelope);
			result = envelope.getResponse().toString();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// Flattens an XML reply into element-name to text pairs. A parse error returns whatever was
	// collected, possibly an empty map.
	public static HashMap<String, String> parseSimpleXml(final String xstr) {
		final HashMap<String, String> resultMap = new HashMap<String, String>();
		// Escapes ampersands that do not start an entity, so "a & b" becomes "a &amp; b" while
		// "&amp;" and "&#38;" are left alone. Without this, dom4j would reject the reply.
		final String xmlResponse = xstr.replaceAll("&(?!#?\\w+;)", "&amp;");
		final StringReader stringReader = new StringReader(xmlResponse);
		final SAXReader reader = new SAXReader();
		try {
			final Document document = reader.read(stringReader);
			// get response root
			final Element responseEle = document.getRootElement();

			final Iterator<?> it = responseEle.elementIterator();
			while (it.hasNext()) {
				final Element recordEle = (Element) it.next();
				// The XPath is relative to the document, so matches come only when the root
				// element is named response. With several matches, the last text found wins in the
				// map.
				final List<?> childnodes = document.selectNodes("response//" + recordEle.getName());
				if (childnodes != null) {
					for (final Iterator<?> stuit = childnodes.iterator(); stuit.hasNext();) {
						final Element element = (Element) stuit.next();
						final String value = element.getText();
						resultMap.put(recordEle.getName(), value);
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	// Builds a drop-down list whose first entry has an empty id and a prompt chosen by valueName.
	// That entry is followed by one Option per child of the root-level element named valueName.
	public static List<Option> parseOptionList(final String xstr, final String valueName) {
		final List<Option> list = new ArrayList<Option>();
		Option defaultOption = new Option();
		defaultOption.setId("");
		if ("province".equals(valueName)) {
			defaultOption.setName("选择所在省份");
		} else if ("industrytype".equals(valueName)) {
			defaultOption.setName("选择行业类型");
		} else if ("city".equals(valueName)) {
			defaultOption.setName("选择所在地市");
		} else if ("zone".equals(valueName)) {
			defaultOption.setName("选择所在地区");
		} else if ("cmcompany".equals(valueName)) {
			defaultOption.setName("选择客户单位");
		} else if ("sex".equals(valueName)) {
			defaultOption.setName("选择客户性别");
		} else if ("duty".equals(valueName)) {
			defaultOption.setName("选择客户职务");
		} else if ("customlvl".equals(valueName)) {
			defaultOption.setName("选择客户级别");
		} else if ("oper".equals(valueName)) {
			defaultOption.setName("下属人员");
		} else if ("comtype".equals(valueName)) {
			defaultOption.setName("选择通讯性质");
		} else if ("servicetype".equals(valueName)) {
			defaultOption.setName("选择联系方式");
		} else if ("paixu".equals(valueName)) {
			defaultOption.setName("选择排序方式");
		} else if ("applyway".equals(valueName)) {
			defaultOption.setName("申请途径");
		} else if ("requestflag".equals(valueName)) {
			defaultOption.setName("是否批复");
		} else if ("checkcontext".equals(valueName)) {
			defaultOption.setName("批复类型");
		} else if ("checkflag".equals(valueName)) {
			defaultOption.setName("计划查阅");
		} else if ("logcheckflag".equals(valueName)) {
			defaultOption.setName("日志查阅");
		} else if ("worktypeid".equals(valueName)) {
			defaultOption.setName("计划类型");
		} else if ("finishflag".equals(valueName)) {
			defaultOption.setName("完成标记");
		} else if ("custom".equals(valueName)) {
			defaultOption.setName("工作对象");
		} else if ("worknature".equals(valueName)) {
			defaultOption.setName("工作性质");
		} else if ("plannature".equals(valueName)) {
			defaultOption.setName("计划性质");
		} else if ("departflag".equals(valueName)) {
			defaultOption.setName("员工职务");
		} else if ("departid".equals(valueName)) {
			defaultOption.setName("部门");
		} else if ("openflag".equals(valueName)) {
			defaultOption.setName("是否开通本系统");
		} else if ("location".equals(valueName)) {
			defaultOption.setName("签到位置");
		} else if ("signtype".equals(valueName)) {
			defaultOption.setName("走访类型");
		} else {
			defaultOption.setName("请选择");
		}
		list.add(defaultOption);
		final String xmlResponse = xstr.replaceAll("&(?!#?\\w+;)", "&amp;");
		final StringReader stringReader = new StringReader(xmlResponse);
		final SAXReader reader = new SAXReader();
		try {
			final Document document = reader.read(stringReader);
			// get response root
			final Element responseEle = document.getRootElement();

			final Iterator<?> it = responseEle.elementIterator();
			while (it.hasNext()) {
				final Element recordEle = (Element) it.next();
				// Only root children whose name equals valueName are read; a reply without one
				// yields the prompt alone.
				if (valueName.equals(recordEle.getName())) {
					final Iterator<?> stuit = recordEle.elementIterator();
					while (stuit.hasNext()) {
						final Element stuele = (Element) stuit.next();
						final Option option = new Option();
						// Each record's "id" and "name" children fill the Option; other children
						// are ignored, and a record missing one leaves that field unset.
						final Iterator<?> vit = stuele.elementIterator();
						while (vit.hasNext()) {
							final Element sele = (Element) vit.next();
							if ("id".equals(sele.getName())) {
								option.setId(sele.getTextTrim());
							}
							if ("name".equals(sele.getName())) {
								option.setName(sele.getTextTrim());
							}
						}
						list.add(option);
					}
				}
			}

		} catch (final Exception e) {
			System.out.println(e.getMessage());
		}
		return list;
	}

	public static boolean isNotEmpty(final String value) {
		// Null and "" both count as empty; whitespace does not.
		return (value != null) && (!"".equals(value));
	}

	public static boolean isEmpty(String value) {
		return (value == null) || ("".equals(value));
	}

	public static String emptyToDash(String value) {
		// Only the exact empty string becomes "--"; null is returned unchanged.
		return "".equals(value) ? "--" : value;
	}

	// Reformats a compact digit string as date and time. Characters 0-3, 4-5 and 6-7 are joined
	// with "-", and 8-9, 10-11 and 12-13 with ":". Shorter or empty input is returned as is.
	public static String formatDateTime(String dateTime) {
		if ((isNotEmpty(dateTime)) && (dateTime.length() >= 14)) {
			String strorg = "-";
			String strtime = ":";
			strorg = strorg.trim();
			strtime = strtime.trim();

			String str = dateTime.substring(0, 4) + strorg + dateTime.substring(4, 6) + strorg + dateTime.substring(6, 8) + " " + dateTime.substring(8, 10) + strtime + dateTime.substring(10, 12) +

			strtime + dateTime.substring(12, 14);
			// A 17-character input has its last three digits appended after another ":". Any other
			// length over 14 drops the extra characters.
			if (dateTime.length() == 17) {
				str = str + strtime + dateTime.substring(14, 17);
			}
			return str;
		}
		return dateTime;
	}

	// Converts the children of /response into a map. An element with non-empty text maps to its
	// text; an element with exactly empty text maps to a list of maps, one per child record.
	@SuppressWarnings("unchecked")
	public static Map parseXmlToMap(final String xstr) {
		Map resultMap = new HashMap();
		final String xmlResponse = xstr.replaceAll("&(?!#?\\w+;)", "&amp;");
		final StringReader stringReader = new StringReader(xmlResponse);
		final SAXReader reader = new SAXReader();
		try {
			final Document document = reader.read(stringReader);
			// get response root
			final Element responseEle = document.getRootElement();

			Map map = new HashMap();
			// resultMap is pointed at the live map before the loop, so an exception part-way
			// returns the entries added so far.
			resultMap = map;
			@SuppressWarnings("rawtypes")
			final List nodes = document.selectNodes("/response/child::*");
			for (final Iterator<?> it = nodes.iterator(); it.hasNext();) {
				final Element recordEle = (Element) it.next();
				if ((recordEle.getText() != null) && (!"".equals(recordEle.getText()))) {
					map.put(recordEle.getName(), recordEle.getText());
				} else {
					@SuppressWarnings("rawtypes")
					final List childnodes = document.selectNodes("//" + recordEle.getName() + "/child::*");
					List list = new ArrayList();
					for (final Iterator<?> stuit = childnodes.iterator(); stuit.hasNext();) {
						final Element element = (Element) stuit.next();
						final Map imap = new HashMap();
						for (final Iterator<?> sit = element.elementIterator(); sit.hasNext();) {
							final Element selement = (Element) sit.next();
							imap.put(selement.getName(), selement.getText());
						}
						list.add(imap);
					}
					map.put(recordEle.getName(), list);
				}
			}
		} catch (final Exception e) {
			return resultMap;
		}
		return resultMap;
	}

	// Wraps AppState credentials and each parameter as XML elements under request. Values are
	// escaped with htmlEncode, and a null value is concatenated as the text "null".
	public static String buildRequestXml(AppState appState, HashMap<String, String> params) {
		final StringBuffer requesterXml = new StringBuffer();
		requesterXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		requesterXml.append("<request>");
		requesterXml.append("<userid>" + appState.mobileNo + "</userid>");
		requesterXml.append("<password>" + appState.password + "</password>");
		for (String key : params.keySet()) {
			String value = params.get(key);
			requesterXml.append("<" + key + ">" + (value == null ? value : TextUtils.htmlEncode(value)) + "</" + key + ">");
		}
		requesterXml.append("</request>");
		return requesterXml.toString();
	}

	// Empty or null input becomes " ,", so the result always ends with a comma.
	public static String appendComma(String str) {
		if (isEmpty(str)) {
			str = " ,";
		} else {
			str = str + ",";
		}
		return str;

	}

	public static String trimOrEmpty(final String str) {
		// Null, "" and "null" in any case become ""; anything else is trimmed.
		return (str == null) || ("".equalsIgnoreCase(str)) || ("null".equalsIgnoreCase(str)) ? "" : str.trim();
	}

	// Null, "" and "null" give 0; other non-numeric text throws NumberFormatException from
	// parseInt.
	public static int parseIntOrZero(final String str) {
		return (isEmpty(str)) || ("null".equalsIgnoreCase(str)) || (str.equals("")) ? 0 : Integer.parseInt(str);
	}

	// Parses yyyyMMddHHmmss text and returns null on a parse failure. A new formatter per call
	// avoids sharing the non-thread-safe SimpleDateFormat.
	public static Date parseCompactDate(final String str) {
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			date = simpleDateFormat.parse(str);
		} catch (final ParseException e) {
		}
		return date;
	}

	// Builds the ClientGetImg URL from the w_ip string resource. It returns "" when context is
	// null; with no AppState, userid and token are sent blank.
	public static String buildImageUrl(String typeid, String userid, AppState appState, Context context) {
		String str = "";
		if (appState != null) {
			String area = appState.mobileNo;
			String password = appState.password;

			String token = "";
			// The token is the md5 of mobile number plus password, and stays "" unless both are
			// non-empty.
			if ((!isEmpty(area)) && (!isEmpty(password))) {
				token = DateFormatUtil.md5(area + password);
			}
			if (context == null) {
				str = "";
			} else {
				String wip = context.getString(R.string.w_ip);
				String imageUrl = wip + "/ClientGetImg?userid=" + appState.mobileNo + "&token=" + token + "&typeid=" + typeid + "&id=" + userid + "&t=true";

				str = imageUrl;
			}
		} else {
			if (context == null) {
				str = "";
			} else {
				String wip = context.getString(R.string.w_ip);
				String imageUrl = wip + "/ClientGetImg?userid=" + "" + "&token=" + "" + "&typeid=" + typeid + "&id=" + userid + "&t=true";

				str = imageUrl;
			}
		}

		return str;
	}

	// Writes each UTF-16 char as four lowercase hex digits, for example "A" as "0041", and returns
	// "" for null or empty input.
	public static String toUnicodeHex(String str) {
		if (isNotEmpty(str)) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < str.length(); i++) {
				String s = Integer.toHexString(str.charAt(i));
				// A Java char never exceeds 0xffff, so padding to four digits covers every case.
				if (s.length() != 4) {
					int sLen = s.length();
					if (sLen == 1) {
						s = "000" + s;
					} else if (sLen == 2) {
						s = "00" + s;
					} else if (sLen == 3) {
						s = "0" + s;
					}
				}
				sb.append(s.substring(0, s.length() - 2));
				sb.append(s.substring(s.length() - 2, s.length()));
			}
			return sb.toString();
		}
		return "";
	}

	// A separator follows every element, including the last, so ["a","b"] with "," gives "a,b,".
	public static String joinWithSeparator(ArrayList<String> list, String separator) {
		StringBuilder buffer = new StringBuilder();
		for (String tempStr : list) {
			buffer.append(tempStr).append(separator);
		}
		return buffer.toString();
	}

	/**
	 * getPhoneIdentity:(获取手机唯一标识).
	 */
	@RequiresPermission(Manifest.permission.READ_PHONE_STATE)
	public static String getPhoneIdentity(Context context) {
		// flag 1 means the IMSI is accepted, and 2 means the device ID is used.
		int flag = 0;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		// An unknown SIM state gives "" without trying the device ID or the cached value.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
			imsi = "";
		} else {
			if (isNotEmpty(imsi)) {
				try {
					long l = Long.parseLong(imsi);
					// An ID is accepted only if it is all digits, non-zero and has fewer than
					// seven trailing zeros.
					if ((l != 0) && (countTrailingZeros(imsi) < 7)) {
						flag = 1;
					}
				} catch (Exception e) {
				}

			}
			if (flag == 0) {
				String deviceId = tm.getDeviceId();
				if (isNotEmpty(deviceId)) {
					try {
						long l = Long.parseLong(deviceId);
						if ((l != 0) && (countTrailingZeros(deviceId) < 7)) {
							flag = 2;
						}
					} catch (Exception e) {
					}

				}
				// The cached AppState imsi is the fallback when neither the IMSI nor the device ID
				// passes the check.
				imsi = flag == 2 ? deviceId : AppState.getInstance().imsi;
			}
		}

		return imsi;
	}

	// Pairs ids with names, which must be at least as long as ids. With a non-empty prompt, a
	// blank-id entry is placed first, so three ids give four options.
	public static Option[] buildOptions(String[] ids, String[] names, String prompt) {
		int promptOfs = 0;
		Option[] options;
		if (isNotEmpty(prompt)) {
			promptOfs = 1;
			options = new Option[ids.length + promptOfs];
			Option option = new Option();
			option.setId("");
			option.setName(prompt);
			options[0] = option;
		} else {
			options = new Option[ids.length];
		}
		for (int i = 0; i < ids.length; i++) {
			Option option = new Option();
			option.setId(ids[i]);
			option.setName(names[i]);
			options[promptOfs + i] = option;
		}
		return options;
	}

	// True only when a context is given and the active network exists and reports itself
	// available.
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = mgr.getActiveNetworkInfo();
			Message msg = new Message();

			if ((activeNetInfo != null) && (activeNetInfo.isAvailable())) {
				return true;
			}
			return false;
		}
		return false;
	}

	// Checks the GPS provider only; network location is not considered.
	public static boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static String emptyIfNull(String str) {
		// Like trimOrEmpty but without trimming, so " x " is returned as is.
		return (str == null) || (str.equals("")) || (str.equalsIgnoreCase("null")) ? "" : str;
	}

	public static String toStringSafe(Object obj) {
		// Null becomes "", not the text "null" that String.valueOf would give.
		return obj == null ? "" : String.valueOf(obj);
	}

	public static List<String> splitToList(String content) {
		// The list is fixed-size, and String.split drops trailing empty parts, so "a,b," gives [a,
		// b].
		return Arrays.asList(content.split(","));
	}

	// Needs a currently focused view in the activity to take the window token from.
	public static void hideKeyboard(Activity activity) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// Writes the bitmap to the given path as JPEG, replacing any existing file. It returns null on
	// an IOException.
	public static File saveBitmapToFile(Bitmap bitmap, String by) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		File newFile = new File(by);
		try {
			fos = new FileOutputStream(newFile);
			bos = new BufferedOutputStream(fos);
			// Quality 50 on the 0-100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			newFile = null;
		}
		return newFile;
	}

	// 计算时间差：type为h时返回小时数，否则返回毫秒数
	public static Long dateDiff(String beginTime, String endTime, String format, String type) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Both result types return 1 when either string fails to parse.
		long diff = 1;
		try {
			Date dend = sdf.parse(endTime);
			Date dstart = sdf.parse(beginTime);

			diff = dend.getTime() - dstart.getTime();
			// Whole days times 24 plus the remaining whole hours, which is the truncated hour
			// count. For example, 90000000 ms gives 1*24 + 1 = 25.
			long hour = diff / (24 * 60 * 60 * 1000) * 24 + diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);

			if (type.equalsIgnoreCase("h")) {
				return hour;
			}
			return diff;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}

	// Looks up the "datalist" array in the cached JSON and returns the "b" field of the first
	// entry whose "c" equals typeid. It returns "" when there is no cache, no list or no match.
	public static String lookupNameByType(final String typeid) {
		String companyId = AppState.getInstance().companyId;
		JSONObject json = JSONObject.parseObject(DFPreferenceUtils.getOperAllCache(AppState.getAppContext()));

		if (json == null) {
			return "";
		}
		JSONArray values = json.getJSONArray("datalist");
		if ((values == null) || (values.size() == 0)) {
			return "";
		}
		for (int i = 0; i < values.size(); i++) {
			JSONObject entry = (JSONObject) values.get(i);
			if (!typeid.equals(entry.getString("c"))) {
				continue;
			}
			return entry.getString("b");
		}
		return "";
	}

	// Formats a ratio as a percentage with at most one decimal, rounded half up, in the default
	// locale. For example, 1 of 3 gives "33.3%". Values over 100, including a positive count over
	// zero, are capped at "100%".
	public static String formatPercent(double doubleres, double alllist) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setMaximumFractionDigits(1);
		df.setRoundingMode(RoundingMode.HALF_UP);// 四舍五入
		double percent = doubleres / alllist * 100;
		if (percent > 100.0) {
			return "100%";
		}
		return df.format(percent) + "%";
	}

	// Counts zeros from the right, stopping at index 1, so the first character is never examined.
	// "1000" gives 3, and "0000" also gives 3.
	private static int countTrailingZeros(String str) {
		int count = 0;
		int length = str.length();
		String lastchar;
		for (int i = length - 1; i > 0; i--) {
			lastchar = str.substring(i, i + 1);
			if (lastchar.equals("0")) {
				count++;
			} else {
				break;
			}
		}
		return count;

	}

	// Parses "key,value;key,value" text into the two parallel AppState lists. Pairs that do not
	// split into exactly two parts are skipped, which keeps both lists the same length.
	public static void splitPairsInto(final AppState appState, final String str) {
		if (!isNotEmpty(str)) {
			return;
		}
		final String[] pairs = str.split(";");
		for (final String pair : pairs) {
			final String[] split = pair.split(",");
			if (split.length == 2) {
				appState.hxServerAccountKeys.add(split[0]);
				appState.hxServerAccountValues.add(split[1]);
			}
		}
	}

	// Returns false only when the current user's "_avoidmsg" flag is 1 and the avoid list has an
	// entry whose othermobileno equals User. Every other case, including empty input, returns
	// true.
	public static boolean isNotAvoided(String User) {
		boolean isChecked = false;
		if (isEmpty(User)) {
			return true;
		}

		if (LoginCacheDataTimer.sp_cache != null) {
			// The flag key is the current mobile number plus "_avoidmsg"; a missing flag reads as
			// 0.
			int temp = LoginCacheDataTimer.sp_cache.getInt(AppState.getInstance().mobileNo + "_avoidmsg", 0);
			if (temp == 1) {
				isChecked = true;
			}
		}

		if (!isChecked) {
			return true;
		} else {
			JSONObject json = JSONObject.parseObject(DFPreferenceUtils.getAvoidMsgCache(AppState.getAppContext()));
			if (json == null) {
				return true;
			}
			JSONArray values = json.getJSONArray("datalist");
			if ((values == null) || (values.size() == 0)) {
				return true;
			}
			// Null entries are skipped, and the first matching number ends the search.
			for (int i = 0; i < values.size(); i++) {
				JSONObject entry = (JSONObject) values.get(i);
				if (entry == null) {
					continue;
				} else if (User.equals(entry.getString("othermobileno"))) {
					return false;
				} else {
					continue;
				}
			}
			return true;
		}
	}

	// Converts availMem from bytes to whole megabytes, truncating.
	public static long getAvailableMemoryMb(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memory);
		return memory.availMem / (1024 * 1024);
	}

	public static String getFileExtension(String fname) {
		// Returns the text after the last dot in lower case. Without a dot, lastIndexOf gives -1,
		// so the whole name is returned.
		return isEmpty(fname) ? "" : fname.substring(fname.lastIndexOf(".") + 1).toLowerCase();
	}

	// Reads the ALLOW_MOCK_LOCATION secure setting.
	@SuppressLint("DefaultLocale")
	public static boolean isMockLocationEnabled(Context context) {
		boolean isMockLocation = false;
		// The setting is read only on API 22 and below; on newer versions the method always
		// returns false.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			isMockLocation = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
		}
		return isMockLocation;
	}
}
