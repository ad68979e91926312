/*
 * Shows a paged task list whose title, create-button visibility and query type come from the
 * "type" string extra, which defaults to 1. onCreate binds the views, wires the clicks, then
 * builds a TaskListAdapter from the screen width and starts the first page load. Searching and a
 * quick double tap on the include area both refill paraMap with qrytype, pagesize, curpageno 1 and
 * a task name, reset the list and reload. onActivityResult restarts this screen after a created
 * task or a request-code-2345 result, and adds a returned comment through TaskListAdapter's static
 * instance, which onDestroy clears.
 */
package com.lanleto.app.task;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.bean.TaskListAnswer;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.popwin.TaskRightPopWin;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class TaskActivity extends CommonActivity implements
		android.view.View.OnClickListener {
	private EditText searchEdit;
	private TextView searchBtn;
	private TextView titleText;
	private RelativeLayout title_left;
	private RelativeLayout title_add_layout;
	private RelativeLayout include;
	private TaskListView listView;
	private RelativeLayout top;
	int widowWidth;
	private TaskListAdapter adapter;
	private RelativeLayout title_search;
	/**
	 * Request code for CreateTaskActivity; a RESULT_OK reply reopens this screen with type "1".
	 */
	private int RETURN_CREATE_CODE = 0x51f;
	/***
	 * 2 为我的任务
	 * 3 为我的安排
	 * 4 为我的关注
	 */
	private int type = 1;
	/**
	 * Request code that onActivityResult matches to add a returned comment to the list.
	 */
	private int ANSWER_BACK = 0x450;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		CustStatusBarSet.setStatusBar(this);
		Intent intent = getIntent();
		// A non-numeric extra makes parseInt throw during onCreate.
		if (intent.getStringExtra("type") != null) {
			type = Integer.parseInt(intent.getStringExtra("type"));
		}
		initWeight();
		blindClick();
		setListData();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/***
	 * 初始化组件
	 */
	private void initWeight() {
		include = (RelativeLayout) findViewById(R.id.include);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("任务");
		title_search = (RelativeLayout) findViewById(R.id.title_search);
		top = (RelativeLayout) findViewById(R.id.top);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchBtn = (TextView) findViewById(R.id.searchBtn);
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);
		title_add_layout.setVisibility(View.VISIBLE);
		title_search.setVisibility(View.VISIBLE);
		// Type 1 and any value outside 2 to 4 keep the title "任务" and the create button.
		switch (type) {
		case 1:
			break;
		case 2:
			titleText.setText("我的任务");
			title_add_layout.setVisibility(View.GONE);
			break;
		case 3:
			titleText.setText("我的安排");
			break;
		case 4:
			titleText.setText("我的关注");
			title_add_layout.setVisibility(View.GONE);
			break;
		}
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		listView = (TaskListView) findViewById(R.id.listview);
		// The list gets the type before setListData attaches the adapter and starts loading.
		listView.setType(type);

	}

	private void setListData() {
		WindowManager wm = this.getWindowManager();
		// Screen width in pixels, passed to the adapter.
		widowWidth = wm.getDefaultDisplay().getWidth();
		adapter = new TaskListAdapter(this, widowWidth, type);
		// The same adapter is passed twice: once as the base adapter, once as the ListView
		// adapter.
		listView.setBaseAdapter(adapter);
		listView.setAdapter(adapter);
		listView.setCondi(application.operId, "");
		listView.loadFirstPageData();
	}

	private void blindClick() {
		title_left.setOnClickListener(this);
		title_add_layout.setOnClickListener(this);
		include.setOnClickListener(this);
		title_search.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}

	/**
	 * Static, so the last-tap time is shared by all TaskActivity instances and survives recreating
	 * the screen.
	 */
	private static long exitTime;

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:// 返回
			this.finish();
			break;
		case R.id.title_search:// 查询
			if (top.getVisibility() == View.VISIBLE) {
				top.setVisibility(View.GONE);
			} else {
				top.startAnimation(DateFormatUtil.showAnimation());
				top.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.searchBtn:// 查询按钮
			if (searchEdit.getText().length() > 0) {
				// The map is filled, the list reset, and the map handed over before
				// loadFirstPageData, so the first request carries the new task name.
				paraMap.clear();
				listView.setCondi(application.operId, "");
				paraMap.put("qrytype", String.valueOf(type));
				paraMap.put("pagesize", listView.getPagesize() + "");
				paraMap.put("curpageno", "1");
				paraMap.put("taskname", searchEdit.getText().toString());
				listView.reset();
				listView.setCondi(paraMap);
				listView.loadFirstPageData();
				top.setVisibility(View.GONE);
			} else {
				showToast("请输入关键字");
			}
			break;
		case R.id.include:// 两秒内连续点击两次刷新
			// Example: a tap at 10000 ms records the time; a second tap at 11500 ms, within 2000
			// ms, reloads; a second tap at 12500 ms only records the new time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				exitTime = System.currentTimeMillis();
			} else {
				paraMap.clear();
				listView.setCondi(application.operId, "");
				paraMap.put("qrytype", String.valueOf(type));
				paraMap.put("taskname", " ");
				paraMap.put("pagesize", listView.getPagesize() + "");
				paraMap.put("curpageno", "1");
				listView.reset();
				listView.setCondi(paraMap);
				listView.loadFirstPageData();
			}
			break;
		case R.id.title_right:// 创建任务
			// Type 3 opens CreateTaskActivity directly; other types show TaskRightPopWin below
			// title_right, shifted right by the full screen width in pixels.
			if (type == 3) {
				Intent intent = new Intent();
				intent.setClass(this, CreateTaskActivity.class);
				startActivityForResult(intent, RETURN_CREATE_CODE);
			} else {
				TaskRightPopWin popWin = new TaskRightPopWin(this, type);
				DisplayMetrics metric = new DisplayMetrics();// 用于获取屏幕的属性和状态
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				if (!popWin.isShowing()) {
					popWin.showAsDropDown(findViewById(R.id.title_right),
							metric.widthPixels, 0);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads by starting a fresh TaskActivity with type "1" and finishing this one.
		if (requestCode == RETURN_CREATE_CODE && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.setClass(this, TaskActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			finish();
		}
		if (requestCode == ANSWER_BACK && resultCode == RESULT_OK) {
			// Builds the comment from the returned extras plus the current user's name and id,
			// then adds it through the adapter's static instance.
			Bundle answerBundle = data.getExtras();
			TaskListAnswer taskListAnswer = new TaskListAnswer();
			taskListAnswer.setTaskcommentid(answerBundle.getString("taskcommentid"));
			taskListAnswer.setTaskid(answerBundle.getString("taskId"));
			taskListAnswer.setCommenttext(answerBundle.getString("answerContent"));
			taskListAnswer.setCommenttype(answerBundle.getString("ansType"));
			taskListAnswer.setReoperid(answerBundle.getString("reoperid"));
			taskListAnswer.setReopername(answerBundle.getString("reoperName"));
			taskListAnswer.setOpername(application.operName);
			taskListAnswer.setOperid(application.operId);
			TaskListAdapter.taskListAdapter.addComment(taskListAnswer);
		}
		// Restarts with the current type, unlike RETURN_CREATE_CODE, which forces type 1.
		if (requestCode == 2345 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.setClass(this, TaskActivity.class);
			intent.putExtra("type", String.valueOf(type));
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static instance so it stops pointing at this screen's adapter once the screen
		// is gone.
		TaskListAdapter.taskListAdapter = null;
	}

	/**
	 * Public so other code can redraw the list after changing the adapter's data.
	 */
	public void listDataChange() {
		adapter.notifyDataSetChanged();
	}
}
