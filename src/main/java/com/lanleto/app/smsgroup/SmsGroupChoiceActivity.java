/*
 * Lets the user pick group-SMS recipients from customers and colleagues, then hands the picks to
 * the send screen or, when opened with a "from" extra, returns them to the caller. onCreate wires
 * the views and starts loadCachedData polling through retryHandler until both login caches are
 * flagged ready. It then parses the cached JSON and posts messages to dataHandler. parseCustomList
 * and parseOperList build the items, filterCustomList and filterOperList push sorted, optionally
 * filtered lists into the adapters, and updateSelection rebuilds the selected-id lists and
 * choiceText from the items' checked flags. toSendPage reads that shared state to build the
 * outgoing intent.
 */
package com.lanleto.app.smsgroup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.smsgroup.adapter.SmsGroupContactAdapter;
import com.lanleto.app.smsgroup.adapter.SmsGroupPhoneAdapter;
import com.lanleto.app.smsgroup.hander.EntryKeyComparator;
import com.lanleto.app.smsgroup.hander.MemberKeyComparator;
import com.lanleto.app.smsgroup.model.CustomerItem;
import com.lanleto.app.smsgroup.model.SmsGroupMember;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 短信群发选择相关联系人
 * 
 */
@Instrumented
public class SmsGroupChoiceActivity extends CommonActivity implements
		View.OnClickListener{
	/**
	 * Row of tabs that is hidden in task mode, where only colleagues can be chosen.
	 */
	private LinearLayout toLayout;
	private SideBar sideBar;
	private TextView dialogText;
	SmsGroupContactAdapter customAdapter;
	SmsGroupPhoneAdapter operAdapter;
	ListView customListView;
	ListView operListView;
	ClearEditText filterEdit;
	CharacterParser pinyinUtil;
	EntryKeyComparator customComparator;
	MemberKeyComparator operComparator;
	private TextView choiceText;
	private TextView customTab;
	private TextView recentTab;
	private TextView trackTab;
	private LinearLayout customLayout;
	private LinearLayout customInputLayout;
	private Button okButton;
	LoadingDialog loadingDialog;

	/**
	 * Raw "datalist" arrays taken from the cached JSON; each stays null if its cache string is
	 * empty.
	 */
	JSONArray customArray;
	JSONArray operArray;
	/**
	 * Full backing lists whose items carry the checked flags that updateSelection reads, whatever
	 * filter the adapters currently show.
	 */
	List<CustomerItem> customList = new ArrayList<CustomerItem>();
	List<SmsGroupMember> operList = new ArrayList<SmsGroupMember>();
	/**
	 * Rebuilt by updateSelection and concatenated by toSendPage; each entry is an item's label or
	 * remark string, or a bare operator name in task mode.
	 */
	private ArrayList<String> selectedCustomIds = new ArrayList<String>();
	private ArrayList<String> selectedOperatorIds = new ArrayList<String>();

	/**
	 * Value 2 is the third tab, which shows the custom-input layout; select-all does nothing
	 * there.
	 */
	int currentTab = 0;// 0:客户 1:同事

	//从定时任务跳入标记
	private boolean fromTask = false;

	/**
	 * Set once both cache flags are 1, which stops loadCachedData from rescheduling itself.
	 */
	boolean dataLoaded = false;
	/**
	 * Prefix of the cache-ready flag keys checked in loadCachedData.
	 */
	String staffId = "";
	
	/**
	 * Delay in milliseconds between cache polls.
	 */
	int retryDelay = 100;

	/**
	 * Receives messages 0, 2 and 3, in that order, once cached data has been read.
	 */
	@SuppressLint("HandlerLeak")
	Handler dataHandler = new SmsGroupChoiceHandler(this);

	/**
	 * loadCachedData re-posts message 0 here after retryDelay while the caches are not ready.
	 */
	Handler retryHandler = new SmsGroupChoiceReloadHandler (this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);

		// Keeps the keyboard hidden on entry and pans rather than resizes when the filter box gets
		// focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.smsgroup_choice);
		CustStatusBarSet.setStatusBar(this);

		// 判断是否是定时任务跳转
		if (getIntent().getStringExtra("from") != null){
			fromTask = true;
		}

		pinyinUtil = CharacterParser.getInstance();
		customComparator = new EntryKeyComparator();
		operComparator = new MemberKeyComparator();

		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialogText = (TextView) this.findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		choiceText = (TextView) this.findViewById(R.id.choicecustomtext);
		sideBar.setOnTouchingLetterChangedListener(new SmsGroupChoiceSideBarListener(this));
		customListView = (ListView) this.findViewById(R.id.custom_choice_listview);
		customListView.setOnItemClickListener(new SmsGroupChoiceItemClickListener(this));
		operListView = (ListView) this.findViewById(R.id.oper_choice_listview);
		operListView.setOnItemClickListener(new SmsGroupChoiceGroupItemClickListener(this));

		filterEdit = (ClearEditText) this.findViewById(R.id.filter_edit);
		filterEdit.setMainContextActivity(this);
		filterEdit.addTextChangedListener(new SmsGroupChoiceSearchWatcher(this));

		initTitle();
		title_bean.setText(R.string.gongzuo_duanxin_title_xuanzelianxiren);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText(R.string.choice_all);
		title_ok.setOnClickListener(this);

		customTab = (TextView )this.findViewById(R.id.ziliaoxiangqing);
		customTab.setOnClickListener(this);
		customTab.setBackgroundResource(R.color.kehuziliao_down);
		customTab.setTextColor(getResources().getColor(R.color.white));
		toLayout = (LinearLayout ) this.findViewById(R.id.lout_to);
		if (!fromTask){
			toLayout.setVisibility(View.VISIBLE);
		}else{
			toLayout.setVisibility(View.GONE);
			customListView.setVisibility(View.GONE);
			// Task mode starts on the colleague tab, so select-all acts on operListView.
			currentTab = 1;
			operListView.setVisibility(View.VISIBLE);
		}
		recentTab = (TextView )this.findViewById(R.id.kehu_zuijinlianxi);
		recentTab.setOnClickListener(this);
		trackTab = (TextView )this.findViewById(R.id.zoufangxiangqing);
		trackTab.setOnClickListener(this);
		customLayout = (LinearLayout )this.findViewById(R.id.kehu_tongshi_lout);
		customInputLayout = (LinearLayout )this.findViewById(R.id.zidingyi_lout);
		findViewById(R.id.zidingyi_edit_tv);
		okButton = (Button )this.findViewById(R.id.zidingyi_bt_ok);
		okButton.setOnClickListener(this);

		// Read before polling starts, because loadCachedData builds its flag keys from it.
		staffId = AppState.getInstance().getDefaultString();

		loadingDialog = new LoadingDialog(SmsGroupChoiceActivity.this, getString(R.string.loaddialog_qrying_tips));  
		loadingDialog.show();

		// First poll runs at once; later ones are delayed by retryDelay.
		retryHandler.sendEmptyMessage(0);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	// 客户和同事缓存都就绪时读取数据，否则延时重试
	static void loadCachedData(SmsGroupChoiceActivity activity) {
		// Both flags must equal 1; a missing key reads as 0. For staffId "S1" the keys are
		// "S1_custom" and "S1_oper".
		if (LoginCacheDataTimer.sp_cache.getInt(activity.staffId + "_custom", 0) == 1
				&& LoginCacheDataTimer.sp_cache.getInt(activity.staffId + "_oper", 0) == 1) {
			if (LeaveHelper.isNotEmpty(DFPreferenceUtils.getOperCache(activity))) {
				activity.operArray = JSONObject.parseObject(DFPreferenceUtils.getOperCache(activity)).getJSONArray("datalist");
			}
			if (LeaveHelper.isNotEmpty(DFPreferenceUtils.getCustomCache(activity))) {
				activity.customArray = JSONObject.parseObject(DFPreferenceUtils.getCustomCache(activity)).getJSONArray("datalist");
			}
			// What each message id does is decided by dataHandler; they are queued before
			// dataLoaded is set, but they run later on the handler's looper.
			activity.dataHandler.sendEmptyMessage(0);
			activity.dataHandler.sendEmptyMessage(2);
			activity.dataHandler.sendEmptyMessage(3);
			activity.dataLoaded = true;
		}
		// Polling continues every retryDelay ms until both flags are 1.
		if (!activity.dataLoaded) {
			activity.retryHandler.sendEmptyMessageDelayed(0, activity.retryDelay);
		}
	}

	/**
	 * Walks the full lists rather than the adapters, so items checked and then hidden by a filter
	 * still count. Two checked items "Wang" (id C1) and "Li" (id O7) give text "Wang,Li," and tag
	 * "C1,O7,", with a trailing comma; toSendPage reads that tag in task mode.
	 */
	final void updateSelection() {
		selectedCustomIds.clear();
		selectedOperatorIds.clear();

		String names = "";
		String ids = "";

		for (CustomerItem item : customList) {
			if (item.checked) {
				String name = item.name;
				String id = item.customId;
				names += name + ",";
				ids += id + ",";
				// Stores the composite label, not the bare customer id.
				selectedCustomIds.add(item.label);
			}
		}

		for (SmsGroupMember item : operList) {
			if (item.checked) {
				String name = item.operName;
				names += name + ",";
				ids += item.operId + ",";
				// Task mode keeps only the name; otherwise the remark "name/mobile/员工/operid" is
				// sent.
				if ( fromTask ){
					selectedOperatorIds.add(name);
				}else{
					selectedOperatorIds.add(item.remark);
				}
			}
		}

		choiceText.setText(names);
		choiceText.setTag(ids);
	}

	/**
	 * Turns the cached customer JSON array into list items; a record whose name gives empty
	 * pinyin is grouped under #.
	 */
	static List<CustomerItem> parseCustomList(SmsGroupChoiceActivity activity, JSONArray array) {
		List<CustomerItem> list = new ArrayList<CustomerItem>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			CustomerItem item = new CustomerItem();
			int iconResId = R.drawable.selecter_unselected_icon;
			item.name = LeaveHelper.toStringSafe(jsonObject.get("customname"));
			// For customname "Wang", mobileno "123" and customid "9" the label is "Wang/123/客户/9";
			// the same format reaches the send screen.
			item.label = item.name + "/" + LeaveHelper.toStringSafe(jsonObject.get("mobileno"))
					+ "/客户/" + LeaveHelper.toStringSafe(jsonObject.get("customid"));
			item.customId = LeaveHelper.toStringSafe(jsonObject.get("customid"));
			item.mobileNo = LeaveHelper.toStringSafe(jsonObject.get("mobileno"));
			item.companyName = LeaveHelper.toStringSafe(jsonObject.get("custcompanyname"));
			item.pinyin = activity.pinyinUtil.toPinyin(item.name);
			String letter = CharacterParser.firstLetter(item.pinyin);
			// 按拼音首字母分组，非字母归入#
			if (letter.matches("[A-Z]")) {
				item.sortLetter = letter.toUpperCase();
			} else {
				item.sortLetter = "#";
			}
			list.add(item);
		}
		return list;
	}

	/**
	 * Same as parseCustomList, but for colleague records.
	 */
	static List<SmsGroupMember> parseOperList(SmsGroupChoiceActivity activity, JSONArray array) {
		List<SmsGroupMember> list = new ArrayList<SmsGroupMember>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			SmsGroupMember item = new SmsGroupMember();
			int iconResId = R.drawable.selecter_unselected_icon;
			item.operName = LeaveHelper.toStringSafe(jsonObject.get("opername"));
			// For opername "Li", mobileno "456" and operid "7" the remark is "Li/456/员工/7".
			item.remark = item.operName + "/" + LeaveHelper.toStringSafe(jsonObject.get("mobileno"))
					+ "/员工/" + LeaveHelper.toStringSafe(jsonObject.get("operid"));
			item.operId = LeaveHelper.toStringSafe(jsonObject.get("operid"));
			item.mobileNo = LeaveHelper.toStringSafe(jsonObject.get("mobileno"));
			item.pinyin = activity.pinyinUtil.toPinyin(item.operName);
			String letter = CharacterParser.firstLetter(item.pinyin);
			// Same grouping rule as for customers: anything other than one uppercase A–Z letter
			// goes under "#".
			if (letter.matches("[A-Z]")) {
				item.sortLetter = letter.toUpperCase();
			} else {
				item.sortLetter = "#";
			}
			list.add(item);
		}
		return list;
	}

	// 按名称或拼音前缀过滤客户列表
	static void filterCustomList(SmsGroupChoiceActivity activity, String filter) {
		List<CustomerItem> list = new ArrayList<CustomerItem>();
		// Keeps the later loop and the no-filter branch from failing on a null list.
		if (activity.customList == null) {
			activity.customList = new ArrayList<CustomerItem>();
		}
		if (!TextUtils.isEmpty(filter)) {
			list.clear();
			for (CustomerItem item : activity.customList) {
				String name = item.name;
				// An item is kept if the filter occurs anywhere in the name or if the name's
				// pinyin begins with it; both tests are case-sensitive.
				if (name.indexOf(filter) == -1 && !activity.pinyinUtil.toPinyin(name).startsWith(filter)) {
					continue;
				}
				list.add(item);
			}
		} else {
			// With no filter this is the same list object as customList, so the sort below
			// reorders customList itself.
			list = activity.customList;
		}
		// Before the adapter exists nothing is sorted or shown; the filter result is dropped.
		if (activity.customAdapter != null) {
			Collections.sort(list, activity.customComparator);
			if (!TextUtils.isEmpty(filter)) {
				// Check boxes are hidden while a filter is active; select-all clears this flag.
				activity.customAdapter.hideCheck = true;
			} else {
				activity.customAdapter.hideCheck = false;
			}
			activity.customAdapter.setContacts(list);
		}
	}

	// 按名称或拼音前缀过滤同事列表
	static void filterOperList(SmsGroupChoiceActivity activity, String filter) {
		List<SmsGroupMember> list = new ArrayList<SmsGroupMember>();
		if (activity.operList == null) {
			activity.operList = new ArrayList<SmsGroupMember>();
		}
		if (!TextUtils.isEmpty(filter)) {
			list.clear();
			for (SmsGroupMember item : activity.operList) {
				String name = item.operName;
				// Same matching rule as for customers: a substring of the name, or a prefix of its
				// pinyin.
				if (name.indexOf(filter) == -1 && !activity.pinyinUtil.toPinyin(name).startsWith(filter)) {
					continue;
				}
				list.add(item);
			}
		} else {
			// Shares the operList object, so the sort below reorders it in place.
			list = activity.operList;
		}
		if (activity.operAdapter != null) {
			Collections.sort(list, activity.operComparator);
			if (!TextUtils.isEmpty(filter)) {
				activity.operAdapter.hideCheck = true;
			} else {
				activity.operAdapter.hideCheck = false;
			}
			activity.operAdapter.setPhones(list);
		}
	}

	public void toSendPage(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// Customer entries come first, then colleague entries, both as rebuilt by the last
		// updateSelection.
		ArrayList<String> allIds = new ArrayList<String>();
		allIds.addAll(selectedCustomIds);
		allIds.addAll(selectedOperatorIds);

		// SmsGroupSendActivity reads this key as its recipient list.
		bundle.putStringArrayList("recvoper", allIds);
		intent.putExtras(bundle);
		intent.setClass(this, SmsGroupSendActivity.class);
		if ( !fromTask ){
			startActivity(intent);
		}else{
			// In task mode the caller also gets the comma-joined ids (tag) and names (text) that
			// updateSelection put on choiceText.
			bundle.putString("taskExeStaffIds", choiceText.getTag().toString() );
			bundle.putString("taskExeStaff", choiceText.getText().toString());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		// Both paths close this screen; in task mode the result above is what the caller receives.
		finish();
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		// Customer tab: shows the customer list and hides the colleague list and the custom-input
		// area.
		case R.id.ziliaoxiangqing:
			currentTab = 0;
			customTab.setBackgroundResource(R.color.kehuziliao_down);
			customTab.setTextColor(getResources().getColor(R.color.white));
			recentTab.setBackgroundResource(R.color.white);
			recentTab.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			trackTab.setBackgroundResource(R.color.white);
			trackTab.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			customLayout.setVisibility(View.VISIBLE);
			customListView.setVisibility(View.VISIBLE);
			operListView.setVisibility(View.GONE);
			customInputLayout.setVisibility(View.GONE);
			break;
		// Colleague tab: same layout as the customer tab but shows operListView, so select-all
		// targets colleagues.
		case R.id.kehu_zuijinlianxi:
			currentTab = 1;
			customTab.setBackgroundResource(R.color.white);
			customTab.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			recentTab.setBackgroundResource(R.color.kehuziliao_down);
			recentTab.setTextColor(getResources().getColor(R.color.white));
			trackTab.setBackgroundResource(R.color.white);
			trackTab.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			customLayout.setVisibility(View.VISIBLE);
			customListView.setVisibility(View.GONE);
			operListView.setVisibility(View.VISIBLE);
			customInputLayout.setVisibility(View.GONE);
			break;
		// Custom-input tab: hides the whole list area; select-all has no branch for currentTab 2.
		case R.id.zoufangxiangqing:
			currentTab = 2;
			customTab.setBackgroundResource(R.color.white);
			customTab.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			recentTab.setBackgroundResource(R.color.white);
			recentTab.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			trackTab.setBackgroundResource(R.color.kehuziliao_down);
			trackTab.setTextColor(getResources().getColor(R.color.white));
			customLayout.setVisibility(View.GONE);
			customInputLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.title_ok:
			if ( currentTab == 0 ){
				if (customAdapter != null) {
					// If a filter is active, clears hideCheck and the filter text before checking
					// the rows.
					if (customAdapter.hideCheck) {
						customAdapter.hideCheck = false;
						filterEdit.setText("");
					}
					// Checks every row the adapter currently reports, then updateSelection
					// recomputes the names and ids from the full list.
					int size = customAdapter.getCount();
					for (int i = 0; i < size; i++) {
						CustomerItem item = customAdapter.getContact(i);
						item.checked = true;
					}
					customAdapter.notifyDataSetChanged();
					updateSelection();
				}
			}else if ( currentTab == 1 ){
				// Same select-all steps as the customer branch, applied to the colleague adapter.
				if (operAdapter.hideCheck) {
					operAdapter.hideCheck = false;
					filterEdit.setText("");
				}
				int size = operAdapter.getCount();
				for (int i = 0; i < size; i++) {
					SmsGroupMember item = operAdapter.getPhone(i);
					item.checked = true;
				}
				operAdapter.notifyDataSetChanged();
				updateSelection();
			}
			break;
		case R.id.zidingyi_bt_ok:
			break;
		}
	}
}
