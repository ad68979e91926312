/*
 * Shows a picker of people drawn from two permission downloads, with two tabs: a department tree
 * and an A-Z person list with a letter side bar and a text filter. onCreate starts the person
 * download. Its success starts the department download, and that success parses both payloads from
 * preferences and builds the sorted person adapter and the tree adapter. The static haveCheckMap
 * holds the picked entries: it is cleared at creation and read by the confirm button, which
 * returns the picked names and ids joined with commas as the activity result.
 */
package com.lanleto.app.tree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.CircleZoomPersonSingleChooseAdapter;
import com.lanleto.app.corporate.handler.CorporateSortComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.app.tree.bean.FileBean;
import com.lanleto.app.tree.view.SimpleTreeSingleChooseAdapter;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.AppState;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/***
 * 权限部门
 */
@Instrumented
public class PerssionDeptAc extends CommonJsonActivity implements View.OnClickListener {

	/**
	 * ListView
	 */
	ListView sortListView;

	/**
	 * ListView Adapter
	 */
	CircleZoomPersonSingleChooseAdapter adapter;

	/**
	 * 右侧字母滑动条
	 */
	private SideBar sideBar;
	/**
	 * Given to the side bar through setTextView in initViews.
	 */
	private TextView dialog;

	/**
	 * 汉字转拼音
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列人名listview里面的数据类
	 */
	CorporateSortComparator pinyinComparator;

	/**
	 * 用于过滤人名的输入框
	 */
	private ClearEditText mClearEditText;

	private RelativeLayout title_left;

	/**
	 * Handle returned by the person download; kept as a field, as is handlerDept for the
	 * department download.
	 */
	HttpHandler handlerOper;

	HttpHandler handlerDept;

	/**
	 * Static, and assigned in onCreate before getServerData starts any download, so the success
	 * callbacks can write their flags through it.
	 */
	public static SharedPreferences sp_cache;

	/**
	 * 标题栏
	 */
	private TextView title_text;

	private TextView qrybydepartTv;
	private TextView qrybyoperTv;

	ProgressBar titleloading;

	/**
	 * Static map from id to name. The confirm button copies keys into ids and values into names.
	 * onCreate clears it, so entries left from an earlier instance are not returned.
	 */
	public static HashMap<String, String> haveCheckMap = new HashMap<String, String>();

	/**
	 * 原始源数据
	 */
	List<CorporateSortModel> SourceDateList;
	/**
	 * 过滤后的源数据
	 */
	private List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();

	/**
	 * Output of filterDepartData. return_btn also refills it from the department level stack.
	 */
	private List<CorporateDepartSortModel> filterDepartDataList = new ArrayList<CorporateDepartSortModel>();

	private String choiceoper = "";

	private List<CorporateDepartSortModel> sourceDepartDataList;

	ListView corporateDepartListView;

	private RelativeLayout operRelaLo;

	private List<FileBean> mDatas2 = new ArrayList<FileBean>();

	SimpleTreeSingleChooseAdapter mAdapter;
	/**
	 * Tree nodes built by initDatas: all person rows first, then all department rows, in download
	 * order.
	 */
	List<FileBean> mDatasList = new ArrayList<FileBean>();

	/**
	 * 0 means the department tab (the start tab) and 1 means the person tab. return_btn and the
	 * back key act on it.
	 */
	private int curTabIndex = 0;

	JSONArray departDataList;

	JSONObject departRet = new JSONObject();

	private String departResponseJson = "";

	/**
	 * return_btn treats this as a stack of department lists, with the last one as the level now
	 * shown.
	 */
	private List<List<CorporateDepartSortModel>> cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();

	private String curDepartID = "";

	/**
	 * Appended to with += on confirm, so each value ends in a trailing comma.
	 */
	private String names = "";
	private String ids = "";

	/**
	 * Raw text of the department download; operResult holds the person download's text.
	 */
	String deptResult = "";
	String operResult = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: the shared map is cleared and the views are bound before
		// getServerData can start a download whose callbacks touch those views.
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.layout_create_circle);
		CustStatusBarSet.setStatusBar(this);
		sp_cache = getSharedPreferences("login_cache_data_flag",
				MODE_PRIVATE);
		if (haveCheckMap != null) {
			haveCheckMap.clear();
		}
		initTitle();
		findViewById(R.id.title_add).setVisibility(View.GONE);
		title_ok.setOnClickListener(this);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		titleloading = (ProgressBar) findViewById(R.id.titleloading);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);

		initViews();
		// With no extras, an empty Bundle stands in, so getString below returns null and
		// trimOrEmpty gets null rather than the code failing on a null Bundle.
		Bundle data = getIntent().getExtras();
		if (data == null) {
			data = new Bundle();
		}
		choiceoper = getIntent().getStringExtra("choiceoper");
		title_text.setText("请选择");
		// The inherited paraMap is cleared and then refilled with the caller's mobileno and
		// departid, a page size of 10000 and page number 1.
		paraMap.clear();
		paraMap.put("mobileno", LeaveHelper.trimOrEmpty(data.getString("mobileno")));
		paraMap.put("departid", LeaveHelper.trimOrEmpty(data.getString("departid")));
		paraMap.put("pagesize", "10000");
		paraMap.put("curpageno", "1");
		// The spinner stays visible until a download callback hides it. Confirm is hidden here.
		titleloading.setVisibility(View.VISIBLE);
		title_ok.setVisibility(View.GONE);
		getServerData();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/**
	 * 适配数据
	 * 
	 * @param fileArray
	 * @return
	 */
	final List<CorporateSortModel> filledData(JSONArray fileArray) {
		// Each JSON row becomes one model: key "a" gives the name, "c" the mobile number, "g" the
		// sex and "j" the department. The id is also read from "c", so a row with c =
		// "13800000000" gets that value as both mobile number and operid.
		List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();
		for (int i = 0; i < fileArray.size(); i++) {
			JSONObject obj = fileArray.getJSONObject(i);
			CorporateSortModel sortModel = new CorporateSortModel();
			sortModel.setOpername(LeaveHelper.toStringSafe(obj.get("a")));
			sortModel.setMobileno(LeaveHelper.toStringSafe(obj.get("c")));
			sortModel.setOpersex(LeaveHelper.toStringSafe(obj.get("g")));
			sortModel.setDepartname(LeaveHelper.toStringSafe(obj.get("j")));
			sortModel.setOperid(LeaveHelper.toStringSafe(obj.get("c")));
			// 汉字转换成拼音
			String pinyin = characterParser.toPinyin(sortModel.getOpername());
			// Keeps the full spelling of the name. filterData does not read it; it recomputes
			// toPinyin for each name.
			sortModel.setSortFirstHanzi(pinyin);
			// Only the first character of the spelling decides the index letter. Anything outside
			// A-Z is grouped under "#". An empty spelling is grouped under "#" as well.
			String sortString = CharacterParser.firstLetter(pinyin);
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * A download starts only when the inherited datalist is still empty. With no network, only a
	 * toast is shown, and the spinner shown in onCreate is not hidden here.
	 */
	private void getServerData() {
		if (LeaveHelper.isNetworkAvailable(PerssionDeptAc.this)) {
			if (datalist == null || datalist.size() == 0)
				getOperPermissionData();
		} else {
			showToast(R.string.net_error);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// The parser and comparator must exist before any download callback runs, because
		// filledData and the sorts use them.
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new CorporateSortComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {
					// Jumps the person list to the first row in the touched letter's section. A
					// return of -1 means no row has that letter, so the list stays put. The
					// adapter is null until the department download succeeds, so touches do
					// nothing before that.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}

				}
			}
		});

		sortListView = (ListView) findViewById(R.id.corporateListView);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// Hidden at first because the start tab is the department tab. Choosing the person tab
		// shows it.
		mClearEditText.setVisibility(View.GONE);
		mClearEditText.setMainContextActivity(this);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 这里根据输入的内容搜索
				filterDepartData((s.toString()));
				filterData((s.toString()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		qrybydepartTv = (TextView) findViewById(R.id.qrybydepart);
		qrybydepartTv.setOnClickListener(this);
		qrybydepartTv
				.setBackgroundResource(R.color.kehuziliao_down);
		qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
		qrybyoperTv = (TextView) findViewById(R.id.qrybyoper);
		qrybyoperTv.setOnClickListener(this);

		corporateDepartListView = (ListView) findViewById(R.id.corporateDepartListView);

		operRelaLo = (RelativeLayout) findViewById(R.id.operRelaLo);

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	final void filterData(String filterStr) {
		// A fresh list is made on every call, so the adapter is later handed a new list rather
		// than a changed old one.
		filterDateList = new ArrayList<CorporateSortModel>();

		if (SourceDateList == null) {
			SourceDateList = new ArrayList<CorporateSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			// With empty text the filter list is the source list itself, so the sort below also
			// reorders SourceDateList.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CorporateSortModel sortModel : SourceDateList) {
				String name = sortModel.getOpername();
				// This matches when the name contains the text, or when the name's spelling starts
				// with it. The spelling check is case-sensitive, so the typed text must match the
				// letter case that toPinyin returns.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.toPinyin(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		TextUtils.isEmpty(filterStr);
		// 数据尚未加载完成时还没有适配器
		if (adapter != null) {
			// The adapter's persons field is replaced directly and then redrawn. Before the
			// department download succeeds there is no adapter, and the filter result is only
			// kept.
			adapter.persons = filterDateList;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据输入框中的值来过滤部门数据并更新ListView
	 * 
	 * @param filterStr
	 */
	final void filterDepartData(String filterStr) {
		// Matching works as in filterData, but on department names. The name test is only made for
		// a non-empty name. Like filterData, it replaces filterDepartDataList with a new list on
		// each call.
		filterDepartDataList = new ArrayList<CorporateDepartSortModel>();

		if (sourceDepartDataList == null) {
			sourceDepartDataList = new ArrayList<CorporateDepartSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			filterDepartDataList = sourceDepartDataList;
		} else {
			filterDepartDataList.clear();
			for (CorporateDepartSortModel sortModel : sourceDepartDataList) {
				String name = sortModel.getDepartname();
				if ((LeaveHelper.isNotEmpty(name) && name.indexOf(filterStr.toString()) != -1)
						|| characterParser.toPinyin(name).startsWith(
								filterStr.toString())) {
					filterDepartDataList.add(sortModel);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		// The two tab cases swap colours and visibility in mirror image. Only the person tab shows
		// the filter box and the list with the side bar.
		switch (v.getId()) {
		case R.id.qrybydepart:
			mClearEditText.setVisibility(View.GONE);
			curTabIndex = 0;
			mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);
			qrybydepartTv
					.setBackgroundResource(R.color.kehuziliao_down);
			qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
			qrybyoperTv.setBackgroundResource(R.color.white);
			qrybyoperTv.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			corporateDepartListView.setVisibility(View.VISIBLE);

			operRelaLo.setVisibility(View.GONE);
			break;
		case R.id.qrybyoper:
			mClearEditText.setVisibility(View.VISIBLE);
			curTabIndex = 1;
			mClearEditText.setHint(R.string.txl_qrybyoper_hint_tx);
			qrybydepartTv.setBackgroundResource(R.color.white);
			qrybydepartTv.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			qrybyoperTv
					.setBackgroundResource(R.color.kehuziliao_down);
			qrybyoperTv.setTextColor(getResources().getColor(R.color.white));
			corporateDepartListView.setVisibility(View.GONE);

			operRelaLo.setVisibility(View.VISIBLE);
			break;
		case R.id.title_left:// 返回按钮
			return_btn(v);
			break;
		case R.id.title_ok:// 确定按钮
			// Confirming with nothing picked shows a toast and leaves the screen open.
			if (haveCheckMap == null || haveCheckMap.size() == 0) {
				Toast.makeText(PerssionDeptAc.this, "请选择要添加的人", Toast.LENGTH_SHORT).show();
				return;
			}
			// HashMap order is not fixed, but names and ids are appended from the same entry each
			// pass, so their positions match. For example, entries 1→A and 2→B give ids "1,2,"
			// with names "A,B," or ids "2,1," with names "B,A,".
			Iterator<Entry<String, String>> it = haveCheckMap.entrySet()
					.iterator();
			while (it.hasNext()) {
				Entry<String, String> elem = it.next();
				names += elem.getValue() + ",";
				ids += elem.getKey() + ",";
			}
			Intent intent = new Intent();
			intent.putExtra("names", names);
			intent.putExtra("ids", ids);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.zidingyi_bt_ok:

			break;
		}
	}

	@Override
	public void return_btn(View v) {
		// On the person tab, back closes the screen at once. On the department tab it steps up one
		// level and closes only when one or no level is left.
		if (curTabIndex == 1) {
			finish();
		} else {
			// Example: with levels [L0, L1, L2], L2 is removed and L1's items are copied into
			// filterDepartDataList, which then also becomes the source for later filtering.
			if (cacheDepartList.size() > 1) {
				cacheDepartList.remove(cacheDepartList.size() - 1);
				filterDepartDataList.clear();
				filterDepartDataList.addAll(cacheDepartList.get(cacheDepartList.size() - 1));
				sourceDepartDataList = filterDepartDataList;
			} else {
				cacheDepartList.clear();
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through return_btn and reported as handled, so the default back action
		// never runs by itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			return_btn(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化树的数据
	 */
	final void initDatas() {
		// Person rows become leaf nodes: the id comes from "c", the parent from "i", and the label
		// is a fixed prefix plus the name from "a".
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject obj = datalist.getJSONObject(i);
			long  _id, pid;
			String fname;
			// A person row whose id or parent is not a number is skipped without any message.
			try {
				_id = Long.parseLong(LeaveHelper.toStringSafe(obj.get("c")));
				pid = Long.parseLong(LeaveHelper.toStringSafe(obj.get("i")));
				fname = LeaveHelper.toStringSafe(obj.get("a"));
				FileBean mBean = new FileBean(_id, pid, "huma♫" + fname, false,
						false);
				mDatasList.add(mBean);
			} catch (Exception e) {
			}

		}
		// Department rows become nodes flagged true, with id "a", parent "b" and name "d", and
		// their own label prefix. A null departDataList adds none.
		for (int i = 0; departDataList != null && i < departDataList.size(); i++) {
			JSONObject obj = departDataList.getJSONObject(i);
			long  _id, pid;
			String fname;
			// This loop has no catch, so a non-numeric department id or parent throws out of
			// initDatas.
			_id = Long.parseLong(LeaveHelper.toStringSafe(obj.get("a")));
			pid = Long.parseLong(LeaveHelper.toStringSafe(obj.get("b")));
			fname = LeaveHelper.toStringSafe(obj.get("d"));
			FileBean mBean = new FileBean(_id, pid, "budept♫" + fname, true,
					false);
			mDatasList.add(mBean);
		}

	}

	/**
	 * 获取权限人员信息
	 */
	private void getOperPermissionData() {
		// The query adds the logged-in user's mobile number and password from AppState. The
		// department download builds its URL the same way.
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_perssion_qry_oper);
		url += "?m=operfunqry&userid="
				+ AppState.getInstance().mobileNo + "&password="
				+ AppState.getInstance().password;
		// The folder is created if missing, and any earlier download file is deleted, so the body
		// read on success comes only from this download.
		String directory = getFilesDir() + "/"
				+ "keysoft/conact/";
		File f = new File(directory);
		if (!f.exists())
			f.mkdirs();
		directory += "operperssion.zip";
		if (new File(directory).exists()) {
			new File(directory).delete();
		}
		HttpUtils http = new HttpUtils();
		handlerOper = http.download(url, directory,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {// 开始的方法
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {// 加载的方法
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {// 成功时候
						// The file is read as bytes, turned into text and saved to preferences. A
						// flag of 1 is stored under the default string plus a suffix only when the
						// text is not empty.
						byte[] result = DateFormatUtil.readFileBytes(responseInfo.result);
						operResult = DateFormatUtil.bytesToString(result);
						DFPreferenceUtils.saveOperPermission(PerssionDeptAc.this, operResult);
						if (LeaveHelper.isNotEmpty(operResult)) {
							SharedPreferences.Editor ed = sp_cache.edit();
							ed.putInt(AppState.getInstance().getDefaultString()
									+ "_oper_permission", 1);
							ed.commit();
						}
						// The list is parsed from the stored copy. The null check covers a body
						// that parses to no object, and in that case datalist keeps its old value.
						ret = JSONObject.parseObject(DFPreferenceUtils.getOperPermission(PerssionDeptAc.this));
						if (ret != null)
							datalist = ret.getJSONArray("datalist");
						// The department download starts only from the user download's success
						// callback, so the tree is never built from half the data. A failed user
						// download hides the spinner and shows a message.
						getDeptPermissionData();
					}

					@Override
					public void onFailure(HttpException error, String msg) {// 失败的时候
						// On failure the department download is never started, and the spinner is
						// hidden.
						titleloading.setVisibility(View.GONE);
						showToast(R.string.net_error);
					}
				});
	}

	/**
	 * 获取部门数据
	 */
	final void getDeptPermissionData() {
		// Works like getOperPermissionData, but with its own URL resource, file name, preference
		// slot and flag suffix.
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_perssion_qry_dept);
		url += "?m=operfunqry&userid="
				+ AppState.getInstance().mobileNo + "&password="
				+ AppState.getInstance().password;
		String directory = getFilesDir() + "/"
				+ "keysoft/conact/";
		File f = new File(directory);
		if (!f.exists())
			f.mkdirs();
		directory += "deptpermission.zip";
		if (new File(directory).exists()) {
			new File(directory).delete();
		}
		HttpUtils http = new HttpUtils();
		handlerDept = http.download(url, directory,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {// 开始的方法
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {// 加载的方法
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {// 成功时候
						byte[] result = DateFormatUtil.readFileBytes(responseInfo.result);
						deptResult = DateFormatUtil.bytesToString(result);
						DFPreferenceUtils.saveDeptPermission(PerssionDeptAc.this, deptResult);
						if (LeaveHelper.isNotEmpty(deptResult)) {
							SharedPreferences.Editor ed = sp_cache.edit();
							ed.putInt(AppState.getInstance().getDefaultString()
									+ "_depart_perssion", 1);
							ed.commit();
						}
					// The department list is taken from the saved payload. It stays null when that
					// payload parses to nothing, and initDatas then adds no department nodes.
					departRet = JSONObject.parseObject(DFPreferenceUtils.getDeptPermission(PerssionDeptAc.this));
					if (departRet != null) {
						departDataList = departRet.getJSONArray("datalist");
					}
					departRet = JSONObject.parseObject(DFPreferenceUtils.getDeptPermission(PerssionDeptAc.this));
					if (departRet != null) {
						departDataList = departRet.getJSONArray("datalist");
					}
					// The person list is re-read from preferences, so both tabs are built from the
					// stored payloads.
					ret = JSONObject.parseObject(DFPreferenceUtils.getOperPermission(PerssionDeptAc.this));
					if (ret != null)
							datalist = ret.getJSONArray("datalist");

					// With no person list, neither adapter is built, so both lists stay empty
					// while the spinner is still hidden.
					if (datalist != null) {
						SourceDateList = filledData(datalist);
						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);
						adapter = new CircleZoomPersonSingleChooseAdapter(
								PerssionDeptAc.this, SourceDateList);
						sortListView.setAdapter(adapter);
						// initDatas fills mDatasList before the tree adapter is built from it, so
						// the tree shows every node at first display.
						initDatas();
						try {
							mAdapter = new SimpleTreeSingleChooseAdapter<FileBean>(
									corporateDepartListView,
									PerssionDeptAc.this, mDatasList, 0);
							corporateDepartListView.setAdapter(mAdapter);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
						// The spinner is hidden whether or not datalist parsed.
						titleloading.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {// 失败的时候
						// A failed department download leaves the person list unbuilt even if the
						// person download succeeded.
						titleloading.setVisibility(View.GONE);
						showToast(R.string.net_error);
					}
				});
	}
}
