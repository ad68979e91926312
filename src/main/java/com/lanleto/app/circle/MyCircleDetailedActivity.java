/*
 * Shows one work circle's members and lets the user rename, leave or dissolve the circle, add
 * members, or jump to the circle in the list fragment. onCreate reads the group id, name, creator
 * id and list position from the intent, then starts LoadMembersTask. The static helpers build XML
 * requests that carry the stored mobile number and password, and call the SOAP service at wsUrl.
 * They are called from the task and listener classes this activity creates. Whether the current
 * user is the circle's creator decides both the rename button and whether quitting dissolves the
 * circle.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.bean.CircleMemberInfo;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class MyCircleDetailedActivity extends Activity implements
		View.OnClickListener {
	private RelativeLayout backLayout;
	TextView titleText;
	private TextView rightButton;
	CircleMemberAdapter adapter;
	String wsUrl;
	String wsNamespace;
	String wsSoapAction;
	GridView memberGrid;
	Button quitButton;
	/**
	 * Members shown in the grid; loadMembers rebuilds this list in place from operList.
	 */
	List<CircleMemberInfo> members = new ArrayList<CircleMemberInfo>();
	/**
	 * Raw rows from the last member query, each a map with opername and operid keys.
	 */
	List<HashMap<String, String>> operList = new ArrayList<HashMap<String, String>>();
	/**
	 * These keep "default" unless the intent supplies a non-null groupId.
	 */
	String groupId = "default";
	private String groupName = "default";
	String creatorId = "default";
	//群组原本的位置
	String position= "default";
	private TextView toCircleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_my_circle_detailed);
		CustStatusBarSet.setStatusBar(this);
		wsUrl = getString(R.string.w_ip) + getString(R.string.w_url);
		wsNamespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
		wsSoapAction = getString(R.string.w_ip)
				+ getString(R.string.w_soap_action);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		toCircleView = (TextView) findViewById(R.id.toThisCircle);
		toCircleView.setOnClickListener(this);
		Intent intent = getIntent();
		// The other three extras are read only when a groupId is present, and each may still be
		// null.
		if (intent.hasExtra("groupId")
				&& (null != intent.getStringExtra("groupId"))) {
			groupId = intent.getStringExtra("groupId");
			groupName = intent.getStringExtra("groupName");
			creatorId = intent.getStringExtra("creatorId");
			position= intent.getStringExtra("position");
		}
		titleText.setText(this.groupName);
		backLayout = (RelativeLayout) findViewById(R.id.title_left);
		rightButton = (TextView) findViewById(R.id.title_ok);
		// Only the creator sees the rename button and gets the dissolve label on the quit button;
		// onClick later reads that label to choose the prompt.
		if (AppState.getInstance().operId.equals(creatorId)) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
		memberGrid = (GridView) findViewById(R.id.grid);
		quitButton = (Button) findViewById(R.id.loginout_bt);
		if (AppState.getInstance().operId.equals(creatorId)) {
			quitButton.setText("解散该工作圈");
		}
		rightButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		quitButton.setOnClickListener(this);
		new LoadMembersTask(this, this).execute();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		int vid = v.getId();
		if (vid == R.id.title_left) {
			finish();
		} else if (vid == R.id.toThisCircle) {
			// Switches the list fragment to this circle through its static instance, then returns
			// result 3, which makes MyCircleListActivity finish as well.
			CircleOfWorkListFragment.instance.selectArea(groupName, groupId);
			this.setResult(3);
			finish();
		} else if (vid == R.id.loginout_bt) {
			String message = "确定要退出吗？";
			// The prompt is chosen from the button label set in onCreate, not from a fresh creator
			// check.
			if (quitButton.getText().toString().contains("解散")) {
				message = "确定要解散吗？";
			}
			CustomAlertDialog builder = new CustomAlertDialog(this);
			builder.setMessage(message);
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new QuitCircleConfirmListener(this));
		} else if (vid == R.id.title_ok) {
			// The OK listener receives the name field and the dialog; cancel only dismisses the
			// dialog.
			final Dialog dialog = new NickUpdateDialog(this,
					R.style.AccountDialog);
			dialog.show();
			TextView ok = (TextView) dialog.findViewById(R.id.ok);
			TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
			final EditText input = (EditText) dialog
					.findViewById(R.id.circleName);
			ok.setOnClickListener(new RenameCircleClickListener(this, input,
					dialog));
			cancel.setOnClickListener(new DismissDialogClickListener(dialog));
		}
	}

	/*
	 * 如果是在成员删除模式下，将删除模式关闭，否则直接finish
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// The adapter stays null until LoadMembersTask has set it.
		if (adapter != null && adapter.deleteMode) {
			adapter.deleteMode = false;
			adapter.notifyDataSetChanged();
		} else {
			finish();
		}
	}

	/**
	 * Sends the new name as gname, HTML-escaped so characters such as < or & do not break the XML
	 * request. Returns the raw service reply for the caller to interpret.
	 */
	static String renameCircle(MyCircleDetailedActivity activity, String name) {
		StringBuffer buffer = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<request>")
				.append("<userid>" + AppState.getInstance().mobileNo + "</userid>")
				.append("<password>" + AppState.getInstance().password + "</password>")
				.append("<wcgroupid>" + activity.groupId + "</wcgroupid>")
				.append("<gname>" + (name == null ? null : TextUtils.htmlEncode(name)) + "</gname>")
				.append("</request>");
		return LeaveHelper.callSoapService(activity.wsUrl, activity.wsNamespace,
				activity.wsSoapAction, activity.getString(R.string.doWCGroupMod),
				buffer.toString());
	}

	static String quitOrDissolveCircle(MyCircleDetailedActivity activity) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<request>");
		buffer.append("<userid>" + AppState.getInstance().mobileNo + "</userid>");
		buffer.append("<password>" + AppState.getInstance().password + "</password>");
		buffer.append("<wcgroupid>" + activity.groupId + "</wcgroupid>");
		String method;
		// the creator dissolves the circle, any other member leaves it
		if (AppState.getInstance().operId.equals(activity.creatorId)) {
			method = activity.getString(R.string.doWCGroupDel);
		} else {
			method = activity.getString(R.string.doWCUserToGroupDel);
			// Only a leave request names the member who is leaving; dissolving needs just the
			// group id.
			buffer.append("<operid>" + AppState.getInstance().operId + "</operid>");
		}
		buffer.append("</request>");
		return LeaveHelper.callSoapService(activity.wsUrl, activity.wsNamespace,
				activity.wsSoapAction, method, buffer.toString());
	}

	/**
	 * Fills members from a member query for groupId. The list is cleared first, so repeated loads
	 * replace its contents rather than append to them. An empty reply leaves operList holding its
	 * previous rows, and members is rebuilt from those rows. A reply without an operlist entry
	 * sets operList to null and leaves members empty.
	 */
	static void loadMembers(MyCircleDetailedActivity activity) {
		if (activity.members != null) {
			activity.members.clear();
		}
		StringBuffer buffer = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<request>")
				.append("<userid>" + AppState.getInstance().mobileNo + "</userid>")
				.append("<password>" + AppState.getInstance().password + "</password>")
				.append("<wcgroupid>" + activity.groupId + "</wcgroupid>")
				.append("</request>");
		String result = LeaveHelper.callSoapService(activity.wsUrl,
				activity.wsNamespace, activity.wsSoapAction,
				activity.getString(R.string.doWCGroupModQryOne), buffer.toString());
		if (LeaveHelper.isNotEmpty(result)) {
			activity.operList = (List) LeaveHelper.parseXmlToMap(result).get("operlist");
		}
		if (activity.operList != null) {
			for (int i = 0; i < activity.operList.size(); i++) {
				CircleMemberInfo info = new CircleMemberInfo();
				info.setMemberName(activity.operList.get(i).get("opername"));
				info.setMemberId(activity.operList.get(i).get("operid"));
				activity.members.add(info);
			}
		}
	}

	/**
	 * ids must be non-empty, because an empty string makes substring(0, -1) throw. For example,
	 * "101,102," is sent as "101,102".
	 */
	static String addMembers(MyCircleDetailedActivity activity, String ids) {
		// the id list ends with a separator, which is cut off
		StringBuffer buffer = new StringBuffer()
				.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<request>")
				.append("<userid>" + AppState.getInstance().mobileNo + "</userid>")
				.append("<password>" + AppState.getInstance().password + "</password>")
				.append("<wcgroupid>" + activity.groupId + "</wcgroupid>")
				.append("<operidarr>" + ids.substring(0, ids.length() - 1) + "</operidarr>")
				.append("</request>");
		return LeaveHelper.callSoapService(activity.wsUrl, activity.wsNamespace,
				activity.wsSoapAction, activity.getString(R.string.doWCUserToGroupAdd),
				buffer.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 222 is the only request code handled here, and only with RESULT_OK.
		if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			// With no extras, the empty bundle yields null ids and names, which are passed to
			// AddMemberTask unchanged.
			if (bundle == null) {
				bundle = new Bundle();
			}
			String receiveids = bundle.getString("ids");
			String receivenames = bundle.getString("names");
			if (LeaveHelper.isNetworkAvailable(this)) {

				// Adding members runs on a separate thread. It is skipped, with a toast, when no
				// network is available.
				new Thread(new AddMemberTask(this, receiveids, receivenames))
						.start();
			} else {
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The lifecycle overrides from here on only report each stage to ActivityInfo around the
	 * framework calls.
	 */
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
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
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
