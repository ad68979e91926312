/*
 * Shows the comments on one notice and lets the user post a new one. onCreate takes the notice id
 * from the "panoticeid" intent extra and then calls loadComments, which sends a "commentlist"
 * request; CommentListCallback receives the reply. Tapping the view with id commentpost sends a
 * "commentadd" request carrying the typed text, and CommentReloadCallback receives that reply.
 * Both requests go by POST to the URL formed from the w_ip and http_notice string resources, and
 * both carry the userid and password held in AppState.
 */
package com.lanleto.app.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论列表界面
 */
@Instrumented
public class NoticeCommentListAc extends
		CommonActivity implements
		View.OnClickListener {

	private TextView titleText;

	private RelativeLayout titleLeft;

	ListView commentList;

	/**
	 * Stays empty when the intent has no "panoticeid" extra, and both requests then send an empty
	 * panoticeid.
	 */
	private String noticeId = "";

	NoticeCommentAdapter adapter;

	ProgressBar loadingBar;

	/**
	 * Nothing in this class changes currentPage or pageSize, so each load asks for page 1 with up
	 * to 100 comments.
	 */
	private int currentPage = 1;

	private int pageSize = 100;

	TextView postButton;

	List<HashMap<String, String>> comments = new ArrayList<HashMap<String, String>>();

	private EditText commentEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The start and end trace calls enclose the whole onCreate body, so any setup code added
		// here falls inside the traced span.
		ActivityInfo
				.startTraceActivity(this
						.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notice_comment_list);
		CustStatusBarSet.setStatusBar(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleLeft = (RelativeLayout) findViewById(R.id.title_left);
		commentList = (ListView) findViewById(R.id.listView);
		loadingBar = (ProgressBar) findViewById(R.id.titleloading);
		commentEdit = (EditText) findViewById(R.id.commentEdit);
		postButton = (TextView) findViewById(R.id.commentpost);
		titleLeft.setOnClickListener(this);
		titleLeft.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("评论");
		// This must run before loadComments, because the request reads noticeId when it is built.
		if (getIntent().hasExtra("panoticeid")) {
			noticeId = getIntent()
					.getStringExtra("panoticeid");
		}
		loadComments();
		ActivityInfo
				.endTraceActivity(this
						.getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.commentpost:
			// The parameters are built before the text is checked; on empty text they are dropped
			// and nothing is sent.
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", com.lanleto.AppState.getInstance().mobileNo);
			params.addBodyParameter("password", com.lanleto.AppState.getInstance().password);
			params.addBodyParameter("panoticeid", noticeId);
			params.addBodyParameter("m", "commentadd");
			// Any character counts toward the length, so a comment of only spaces is still posted.
			if (commentEdit.getText().length() != 0) {
				params.addBodyParameter("commenttxt", commentEdit.getText()
						.toString());
				HttpUtils http = new HttpUtils();
				http.send(
						HttpRequest.HttpMethod.POST,
						getString(R.string.w_ip)
								+ getString(R.string.http_notice), params,
						new CommentReloadCallback(this));
			} else {
				// Empty text shows this toast and sends no request.
				showToast("请填写评论内容");
			}
			break;
		}
	}

	/**
	 * Builds the "commentlist" request from the current noticeId, page and page size, and passes
	 * the reply to CommentListCallback with this activity.
	 */
	final void loadComments() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", com.lanleto.AppState.getInstance().mobileNo);
		params.addBodyParameter("password", com.lanleto.AppState.getInstance().password);
		params.addBodyParameter("panoticeid", noticeId);
		params.addBodyParameter("m", "commentlist");
		// String concatenation turns the ints into form values, so pageSize 100 is sent as "100".
		params.addBodyParameter("pagesize", "" + pageSize);
		params.addBodyParameter("currentpage", "" + currentPage);
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip)
						+ getString(R.string.http_notice), params,
				new CommentListCallback(this));
	}

}
