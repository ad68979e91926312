/*
 * Multi-select picker: it takes a list of maps from the "list" intent extra, turns them into
 * sorted option rows, and returns the chosen names. MulitOptionHandler builds the rows on message
 * 0. FilterTextWatcher, OptionItemClickListener and SideBarTouchListener then share this
 * activity's package-private fields (options, adapter, selectedNames, filterEdit, listView) to
 * filter rows, toggle them and jump to a letter. toSendPage finishes with RESULT_OK and puts the
 * names in the "name" extra.
 */
package com.lanleto.common.choice.mulit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.CharacterParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class MulitOptionChoiceListActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * The full option list; the adapter may show a filtered subset, but the click listener always
	 * rebuilds the selection from this list.
	 */
	List<OptionItem> options;
	/**
	 * Null until message 0 finds rows, so the text watcher and the side bar check it before use.
	 */
	OptionListAdapter adapter;
	OptionSectionComparator sectionComparator;
	CharacterParser pinyinHelper;
	ClearEditText filterEdit;
	ListView listView;
	/**
	 * Names of the selected rows in options order, rebuilt on every item click.
	 */
	ArrayList<String> selectedNames = new ArrayList<String>();
	TextView selectedText;
	LoadingDialog loadingDialog;
	@SuppressLint("HandlerLeak")
	private Handler handler = new MulitOptionHandler(this);
	private SideBar sideBar;
	private TextView dialogText;

	@Override
	public void onCreate(Bundle savedInstanceState){
		// Opens a trace for onCreate; endTraceActivity at the end closes it.
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		// The keyboard starts hidden, and the window pans instead of resizing when the keyboard
		// opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.setContentView(R.layout.mulitoptionchoice_choice);
		CustStatusBarSet.setStatusBar(this);
		pinyinHelper = CharacterParser.getInstance();
		sectionComparator = new OptionSectionComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		selectedText = (TextView) findViewById(R.id.choicecustomtext);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this));
		
		listView = (ListView) findViewById(R.id.custom_choice_listview);
		listView.setOnItemClickListener(new OptionItemClickListener(this));
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.setMainContextActivity(this);
		
		filterEdit.addTextChangedListener(new FilterTextWatcher(this));
		// 初始化标题
		this.initTitle();
		this.title_bean.setText(R.string.mulit_choice_title);
		this.title_add.setVisibility(View.GONE);
		this.title_ok.setVisibility(View.GONE);
		// Set before message 0 is handled: sendEmptyMessage below only queues the message, and it
		// runs after onCreate returns.
		datalist = (ArrayList<HashMap<String, String>>) this.getIntent().getSerializableExtra("list");
		// 查询
		handler.sendEmptyMessage(0);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/**
	 * 返回所选项
	 */
	public void toSendPage(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// A separate list, so the returned result does not share storage with selectedNames.
		ArrayList<String> seletLIst = new ArrayList<String>();
		seletLIst.addAll(selectedNames);
		bundle.putString("id", "");
		// Names are passed with "," to LeaveHelper.joinWithSeparator in selection-list order.
		bundle.putString("name", LeaveHelper.joinWithSeparator(seletLIst, ","));
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only records the click with CrashTrail; no view is handled here.
		CrashTrail.getInstance().onClickEventEnter(v, this);
	}
}
