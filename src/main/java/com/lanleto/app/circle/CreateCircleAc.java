/*
 * Lets the user pick people, from a department tree or from a pinyin-sorted, letter-indexed list,
 * and then either creates a work circle or hands the picks back to the caller. onCreate clears the
 * static selectedUsers map, fills paraMap and starts CircleCreateThread. loadData,
 * parseOperatorList and buildFileBeans turn cached or fetched JSON into the models behind both
 * views. On OK, the picks become comma-terminated names and ids strings. With a fromfile, fromant
 * or fromtask extra these return as the activity result; otherwise CreateCircleRequest runs on a
 * new thread. The back key and the left title button share return_btn.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.corporate.handler.CorporateSortComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.app.tree.bean.FileBean;
import com.lanleto.app.tree.bean.TreeListViewAdapter;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class CreateCircleAc extends CommonJsonActivity implements
		View.OnClickListener {

	private SideBar sideBar;
	private TextView dialogText;
	ListView corporateListView;
	ContactSortAdapter sortAdapter;
	ProgressBar progressBar;
	List<CorporateSortModel> corporateList;
	List<CorporateDepartSortModel> departList;
	/**
	 * 汉字转换成拼音的类
	 */
	CharacterParser pinyinHelper;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	CorporateSortComparator pinyinComparator;

	/**
	 * 根据输入框输入值的改变来过滤搜索
	 */
	private ClearEditText filterEdit;
	private TextView departTab;
	private TextView operTab;
	ListView departListView;
	private RelativeLayout operLayout;
	/**
	 * When the filter text is empty, filterOperatorList makes this the same list object as
	 * corporateList, so sorting it reorders corporateList too.
	 */
	List<CorporateSortModel> filteredCorporateList = new ArrayList<CorporateSortModel>();
	List<CorporateDepartSortModel> filteredDepartList = new ArrayList<CorporateDepartSortModel>();
	List<FileBean> fileBeanList = new ArrayList<FileBean>();
	private TextView titleText;
	private RelativeLayout titleLeft;

	private int queryMode = 0;// 0：从部门查询,1：从人员查询
	String choiceOper;
	JSONObject departJson = new JSONObject();
	String departResponse = "";
	/**
	 * Each entry is one level of departments, and the last entry is the current level; return_btn
	 * drops it and shows the one beneath.
	 */
	private List<List<CorporateDepartSortModel>> departStack = new ArrayList<List<CorporateDepartSortModel>>();
	TreeListViewAdapter treeAdapter;
	/**
	 * After OK both strings end with a comma, e.g. "Wang,Zhao," and "102,103,".
	 */
	String names = "", ids = "";
	JSONArray departDataArray;
	/**
	 * Each flag is set only by the presence of its intent extra. Any of the three makes OK return
	 * the picks instead of creating a circle.
	 */
	private boolean fromFile = false, fromAnt = false, fromTask = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.layout_create_circle);
		CustStatusBarSet.setStatusBar(this);
		
		if (getIntent().hasExtra("fromfile")) {
			fromFile = true;
		}
		
		if (getIntent().hasExtra("fromtask")) {
			fromTask = true;
		}
		
		if (getIntent().hasExtra("fromant")) {
			fromAnt = true;
		}
		
		// selectedUsers is static, so it keeps picks from an earlier instance until it is cleared
		// here.
		if(selectedUsers!=null){
			selectedUsers.clear();
		}	

		initTitle();
		findViewById(R.id.title_add).setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(this);
		titleLeft = (RelativeLayout) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(this);
		titleLeft.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.titleloading);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);

		pinyinHelper = CharacterParser.getInstance();
		pinyinComparator = new CorporateSortComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarScrollListener(
				this));

		corporateListView = (ListView) findViewById(R.id.corporateListView);
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		// The filter is hidden at start because the screen opens in department mode (queryMode 0);
		// choosing the person tab shows it.
		filterEdit.setVisibility(View.GONE);
		filterEdit.setMainContextActivity(this);
		filterEdit.addTextChangedListener(new CircleSearchWatcher(this));

		this.departTab = (TextView) findViewById(R.id.qrybydepart);
		departTab.setOnClickListener(this);
		departTab.setBackgroundResource(R.color.kehuziliao_down);
		departTab.setTextColor(getResources().getColor(R.color.white));

		this.operTab = (TextView) findViewById(R.id.qrybyoper);
		operTab.setOnClickListener(this);

		this.departListView = (ListView) findViewById(R.id.corporateDepartListView);
		this.operLayout = (RelativeLayout) findViewById(R.id.operRelaLo);

		// 获取登录手机号码
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}

		getIntent().getStringExtra("choiceoper");
		titleText.setText("创建工作圈");
	
		// Later checks overwrite earlier ones, so with several extras the title follows fromant,
		// then fromtask, then fromfile. For example, fromfile plus fromant shows "选择协助人员".
		if (getIntent().hasExtra("fromfile")) {
			titleText.setText("选择可见范围");
		}
		
		if (fromTask) {
			titleText.setText("选择执行人员");
		}
		
		if (fromAnt) {
			titleText.setText("选择协助人员");
		}

		paraMap.clear();
		paraMap.put("mobileno",
				LeaveHelper.trimOrEmpty(extras.getString("mobileno")));
		paraMap.put("departid",
				LeaveHelper.trimOrEmpty(extras.getString("departid")));
		// Asks for one page of up to 10000 rows, so the whole list comes in a single request.
		paraMap.put("pagesize", "10000");
		paraMap.put("curpageno", "1");
		progressBar.setVisibility(View.VISIBLE);
		title_ok.setVisibility(View.GONE);
		new CircleCreateThread(this).start();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/**
	 * 把人员数据转换成排序用的列表
	 */
	List<CorporateSortModel> parseOperatorList(JSONArray array) {
		List<CorporateSortModel> list = new ArrayList<CorporateSortModel>();
		// JSON keys map as follows: "a" is the name, "c" is both the mobile number and the
		// operator id, "g" is the sex and "j" is the department name.
		for (int i = 0; i < array.size(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			CorporateSortModel model = new CorporateSortModel();
			model.setOpername(LeaveHelper.toStringSafe(jsonObject.get("a")));
			model.setMobileno(LeaveHelper.toStringSafe(jsonObject.get("c")));
			model.setOpersex(LeaveHelper.toStringSafe(jsonObject.get("g")));
			model.setDepartname(LeaveHelper.toStringSafe(jsonObject.get("j")));
			model.setOperid(LeaveHelper.toStringSafe(jsonObject.get("c")));
			String pinyin = pinyinHelper.toPinyin(model.getOpername());
			model.setSortFirstHanzi(pinyin);
			// Only an upper-case A–Z first letter keeps its own index letter. For example, "W"
			// stays "W", while a digit, a symbol or a lower-case letter files the person under
			// "#".
			String sortString = CharacterParser.firstLetter(pinyin);
			// 首字母不是英文字母的归到"#"
			if (sortString.matches("[A-Z]")) {
				model.setSortLetters(sortString.toUpperCase());
			} else {
				model.setSortLetters("#");
			}
			list.add(model);
		}
		return list;
	}

	/**
	 * 先读缓存的人员和部门数据，没有缓存时从服务器获取
	 */
	void loadData() {
		// Calls the SOAP service directly, so it must run off the UI thread. Without a network
		// nothing is read, not even the caches.
		if (!LeaveHelper.isNetworkAvailable(this)) {
			showToast(R.string.net_error);
		} else {
			paraMap.put("qrytype", "5");
			String requestXml = LeaveHelper.buildRequestXml(application, paraMap);
			// The cache is tried first; the server is asked only when the cache yields no datalist
			// entries. The same requestXml serves both the person query and the department query.
			ret = JSONObject.parseObject(DFPreferenceUtils.getOperCache(this));
			if (ret != null) {
				datalist = ret.getJSONArray("datalist");
			}
			if (datalist == null || datalist.size() == 0) {
				responseJson = LeaveHelper.callSoapService(url, namespace, soap_action,
						getString(R.string.op_operator_json_qry), requestXml);
				ret = JSONObject.parseObject(responseJson);
				datalist = ret == null ? null : ret.getJSONArray("datalist");
				// The reply is cached as-is; if it holds no entries, the next call asks the server
				// again. Departments below follow the same rule with their own cache.
				DFPreferenceUtils.saveOperCache(this, responseJson);
			}
			departJson = JSONObject.parseObject(DFPreferenceUtils.getDepartCache(this));
			departDataArray = departJson == null ? null : departJson.getJSONArray("datalist");
			if (departDataArray == null || departDataArray.size() == 0) {
				departResponse = LeaveHelper.callSoapService(url, namespace, soap_action,
						getString(R.string.do_padepartinfo_json_qry), requestXml);
				ret = JSONObject.parseObject(departResponse);
				if (ret != null) {
					departDataArray = ret.getJSONArray("datalist");
				}
				DFPreferenceUtils.saveDepartCache(this, departResponse);
			}
		}
	}

	/**
	 * 按姓名或拼音过滤人员
	 */
	void filterOperatorList(String filterStr) {
		filteredCorporateList = new ArrayList<CorporateSortModel>();
		if (corporateList == null) {
			corporateList = new ArrayList<CorporateSortModel>();
		}
		// With an empty filter the result is the whole list, as the same object. Otherwise a
		// person matches if the name contains the text or the pinyin starts with it; for a person
		// whose pinyin is "zhangsan", "zh" and "zhang" both match.
		if (TextUtils.isEmpty(filterStr)) {
			filteredCorporateList = corporateList;
		} else {
			filteredCorporateList.clear();
			for (CorporateSortModel model : corporateList) {
				String opername = model.getOpername();
				if (opername.indexOf(filterStr) != -1
						|| pinyinHelper.toPinyin(opername).startsWith(filterStr)) {
					filteredCorporateList.add(model);
				}
			}
		}
		Collections.sort(filteredCorporateList, pinyinComparator);
		TextUtils.isEmpty(filterStr);
		sortAdapter.setModels(filteredCorporateList);
	}

	/**
	 * 按名称或拼音过滤部门
	 */
	void filterDepartList(String filterStr) {
		// Uses the same matching as filterOperatorList, but does not sort and touches no adapter;
		// only filteredDepartList changes.
		filteredDepartList = new ArrayList<CorporateDepartSortModel>();
		if (departList == null) {
			departList = new ArrayList<CorporateDepartSortModel>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			filteredDepartList = departList;
		} else {
			filteredDepartList.clear();
			for (CorporateDepartSortModel model : departList) {
				String departname = model.getDepartname();
				if ((LeaveHelper.isNotEmpty(departname) && departname.indexOf(filterStr) != -1)
						|| pinyinHelper.toPinyin(departname).startsWith(filterStr)) {
					filteredDepartList.add(model);
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		// Switches between department mode (queryMode 0) and person mode (1), swapping the tab
		// colours, the visible list and the filter box. return_btn reads queryMode.
		switch (v.getId()) {
		case R.id.qrybydepart:
			filterEdit.setVisibility(View.GONE);
			queryMode = 0;
			filterEdit.setHint(R.string.txl_qrybydepart_hint_tx);
			departTab.setBackgroundResource(R.color.kehuziliao_down);
			departTab.setTextColor(getResources().getColor(R.color.white));
			operTab.setBackgroundResource(R.color.white);
			operTab.setTextColor(getResources()
					.getColor(R.color.kehuziliao_down));

			this.departListView.setVisibility(View.VISIBLE);
			this.operLayout.setVisibility(View.GONE);
			break;
		case R.id.qrybyoper:
			filterEdit.setVisibility(View.VISIBLE);
			queryMode = 1;
			filterEdit.setHint(R.string.txl_qrybyoper_hint_tx);
			departTab.setBackgroundResource(R.color.white);
			departTab.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			operTab.setBackgroundResource(R.color.kehuziliao_down);
			operTab.setTextColor(getResources().getColor(R.color.white));
			this.departListView.setVisibility(View.GONE);
			this.operLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.title_left:
			return_btn(v);
			break;
		case R.id.title_ok:// 确定
			
			// At least one pick is required; with none, only a toast is shown.
			if (selectedUsers == null || selectedUsers.size() == 0) {
				Toast.makeText(this, "请选择要添加的人", Toast.LENGTH_SHORT).show();
				break;
			}
				// names and ids are fields, so they are reset before each OK builds them again.
				names = "";
				ids = "";
				for (Map.Entry<String, String> entry : selectedUsers.entrySet()) {
					
					// For a task every pick is kept, the current user included. Otherwise the
					// current operId is left out, because requestCreateCircle adds it itself. For
					// example, picks {101=Li, 102=Wang} with operId 101 give names "Wang," and ids
					// "102,".
					if(this.fromTask){
						names += entry.getValue() + ",";
						ids += entry.getKey() + ",";
						continue;
					}
					
					if (!entry.getKey().equals(AppState.getInstance().operId)) {
						names += entry.getValue() + ",";
						ids += entry.getKey() + ",";
					}
				}
				
				// Any of the three caller flags returns the strings as RESULT_OK extras and closes
				// the screen. Otherwise a circle is created on a worker thread, provided the
				// network is up.
				if (fromFile || fromAnt || fromTask) {
					Intent data = new Intent();
					data.putExtra("names", names);
					data.putExtra("ids", ids);
					setResult(RESULT_OK, data);
					finish();
				} else {
					if (LeaveHelper.isNetworkAvailable(CreateCircleAc.this)) {
						Thread thread = new Thread(new CreateCircleRequest(this));
						thread.start();
					} else {
						Toast.makeText(CreateCircleAc.this, "网络异常", Toast.LENGTH_SHORT)
								.show();
					}
				}
			
			break;
		case R.id.zidingyi_bt_ok:
			

			break;
		}

	}

	@Override
	public void return_btn(View v) {
		// Person mode always closes. Department mode pops a level while more than one remains:
		// with three levels, back shows the second; with one, the stack is emptied and the
		// activity closes.
		if (queryMode == 1) {
			finish();
		} else if (departStack.size() > 1) {
			departStack.remove(departStack.size() - 1);
			// The entries of the new top level are copied into filteredDepartList, which then also
			// becomes departList.
			filteredDepartList.clear();
			filteredDepartList.addAll(departStack.get(departStack.size() - 1));
			departList = filteredDepartList;
		} else {
			departStack.clear();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through return_btn, so it climbs department levels before closing; returning
		// true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return_btn(null);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 向服务器提交新建工作圈，圈名取前几个成员的姓名
	 */
	String requestCreateCircle(String nameList, String idList) {
		StringBuffer sb = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<request>")
				.append("<userid>" + AppState.getInstance().mobileNo + "</userid>")
				.append("<password>" + AppState.getInstance().password + "</password>");
		// The name is the parent mobile number followed by the picked names. Past 32 characters it
		// keeps the first four comma parts and adds "等", so "P,A,B,C,D," becomes "P,A,B,C等". With
		// fewer parts, all are kept before "等". Long names can still leave it over 32.
		String groupName = AppState.getInstance().parMobileNo + "," + nameList;
		if (groupName.length() > 32) {
			String[] parts = groupName.split(",");
			groupName = parts[0];
			for (int i = 0; i < parts.length && i != 4; i++) {
				if (i != 0) {
					groupName = groupName + "," + parts[i];
					if (parts.length < 4) {
						if (i == parts.length - 1) {
							groupName = groupName + "等";
						}
					} else if (i == 3) {
						groupName = groupName + "等";
					}
				}
			}
		}
		sb.append("<gname>" + groupName + "</gname>");
		// The current operId goes first and the trailing comma of idList is cut. operId 101 with
		// "102,103," gives "101,102,103"; with an empty idList the result is "101".
		String operIds = AppState.getInstance().operId + "," + idList;
		sb.append("<operidarr>" + operIds.substring(0, operIds.length() - 1) + "</operidarr>")
				.append("</request>");
		return LeaveHelper.callSoapService(url, namespace, soap_action,
				getString(R.string.doWCGroupAdd), sb.toString());
	}

	/**
	 * 把人员和部门数据转换成树形列表的节点
	 */
	void buildFileBeans() {
		// People become nodes keyed by "c" under parent "i", named from "a" with one prefix.
		// Departments below use "a", "b" and "d", another prefix, and true as the fourth argument.
		// fileBeanList is only appended to, so a second call adds every node again.
		for (int i = 0; datalist != null && i < datalist.size(); i++) {
			JSONObject jsonObject = datalist.getJSONObject(i);
			try {
				// Operators whose "c" or "i" is not numeric are skipped. Departments with a bad id
				// are skipped as well.
				long id = Long.parseLong(LeaveHelper.toStringSafe(jsonObject.get("c")));
				long parentId = Long.parseLong(LeaveHelper.toStringSafe(jsonObject.get("i")));
				String name = LeaveHelper.toStringSafe(jsonObject.get("a"));
				fileBeanList.add(new FileBean(id, parentId, "huma\u266b" + name, false, false));
			} catch (Exception e) {
				// 编号不是数字的人员跳过
			}
		}
		for (int i = 0; departDataArray != null && i < departDataArray.size(); i++) {
			JSONObject jsonObject = departDataArray.getJSONObject(i);
			long id, parentId;
			try {
				id = Long.parseLong(LeaveHelper.toStringSafe(jsonObject.get("a")));
				parentId = Long.parseLong(LeaveHelper.toStringSafe(jsonObject.get("b")));
			} catch (Exception e) {
				continue;
			}
			String name = LeaveHelper.toStringSafe(jsonObject.get("d"));
			// Departments whose departlvl is "1" get no node.
			if (!"1".equals(LeaveHelper.toStringSafe(jsonObject.get("departlvl")))) {
				fileBeanList.add(new FileBean(id, parentId, "budept\u266b" + name, true, false));
			}
		}
	}
	
	Handler handler = new CreateCircleHandler(this);
	
	/**
	 * Keys are operator ids and values are names, as the OK handler reads them; because the map is
	 * static, every instance shares it.
	 */
	public static HashMap<String, String> selectedUsers = new HashMap<String, String>();
}
