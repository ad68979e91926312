/*
 * Screen for writing a text post and choosing which circle it goes to. onCreate shows a loading
 * dialog and starts AreaLoadTask on a new thread when the network is available; otherwise it
 * closes the dialog and shows a network error toast. It also warns when Wi-Fi is not connected.
 * The confirm tap returns the group id, the circle title and the text as RESULT_OK. The circle row
 * opens a single-choice list built from areaList.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.bean.CircleAreaInfo;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 说明： 文字(同步转发)
 */
@Instrumented
public class TextContentActivity extends Activity implements OnClickListener {
	private EditText contentEdit;// 内容
	private RelativeLayout backLayout;// 返回
	private RelativeLayout addLayout;// 确定

	private RelativeLayout chooseCircleLayout;// 选择圈子
	TextView targetCircleText;// 圈标题

	LoadingDialog loadingDialog;// 等待加载

	List<HashMap<String, String>> groupList = new ArrayList<HashMap<String, String>>();
	/**
	 * Starts empty, so opening the circle chooser before it is filled shows an empty list.
	 */
	List<CircleAreaInfo> areaList = new ArrayList<CircleAreaInfo>();// 可选的工作圈
	/**
	 * Stays "" unless the caller passes a "groupId" extra.
	 */
	String groupId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textcontent_layout);

		CustStatusBarSet.setStatusBar(this);
		if (getIntent().hasExtra("groupId")) {// 判断是否传入groupId
			groupId = getIntent().getStringExtra("groupId");
		}

		chooseCircleLayout = (RelativeLayout) findViewById(R.id.chooseCircle);
		chooseCircleLayout.setOnClickListener(this);
		targetCircleText = (TextView) findViewById(R.id.targetCircle);

		loadingDialog = new LoadingDialog(TextContentActivity.this, "加载中...");
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}

		if (LeaveHelper.isNetworkAvailable(TextContentActivity.this)) {
			new Thread(new AreaLoadTask(TextContentActivity.this)).start();
		} else {

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			Toast.makeText(TextContentActivity.this, "网络异常",
					Toast.LENGTH_SHORT).show();
		}

		// 检查网络
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);// 判断wifi
		if (!activeNetInfo.isConnected()) {// 未连接wifi
			Toast.makeText(this, "您当前处于非Wifi环境下!", Toast.LENGTH_SHORT)
					.show();
		}
		// 视频路径
		getIntent().getStringExtra("videoPath");
		getIntent().getIntExtra("group_id", 0);

		// 内容
		contentEdit = (EditText) findViewById(R.id.et);

		backLayout = (RelativeLayout) findViewById(R.id.title_back);
		addLayout = (RelativeLayout) findViewById(R.id.title_add_layout);
		backLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.title_add_layout) {
			// The confirm button is hidden at once, so a second tap cannot send another result.
			addLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Empty input is sent as a single space rather than an empty string; for example, a
			// blank field returns "text" = " ".
			String content = " ";
			if (contentEdit.getText().length() > 0) {
				content = contentEdit.getText().toString();
			}
			intent.putExtra("groupId", groupId);
			// The circle name is whatever the title view shows at the moment of the tap.
			intent.putExtra("groupName", targetCircleText.getText().toString());
			intent.putExtra("text", content);
			this.setResult(Activity.RESULT_OK, intent); // 跳转到调用者的页面
			this.finish();
		} else if (id == R.id.chooseCircle) {// 发到
			CustomAlertDialog cad = new CustomAlertDialog(TextContentActivity.this);
			// The names are built in areaList order, so an index j in the dialog points to
			// areaList.get(j).
			String[] chItem = new String[areaList.size()];
			for (int j = 0; j < areaList.size(); j++) {
				chItem[j] = areaList.get(j).getName();
			}
			cad.setItemSingleClick("发到", chItem, new TextItemClickListener(
					this));
		} else if (id == R.id.title_back) {
			this.finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		// The trace starts before super.onResume and ends after it, so the trace covers the
		// platform's resume work.
		ActivityInfo.resumeActivity(getClass().getName(),
				getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}

}
