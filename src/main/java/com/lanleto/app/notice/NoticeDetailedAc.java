/*
 * Shows one notice's detail and sends the user on to voting, comments, a read confirmation or the
 * attachments. onCreate binds the views, reads the notice id from the intent and sends a "detail"
 * request with a 10 second socket timeout to NoticeDetailCallback. The static helpers take the
 * activity as an argument and work on its package-private fields, so other classes in the package
 * can drive them: bindClickListeners wires the action views, showDetail copies detailModel into
 * the views, and sendReadRequest reports the notice as read. detailModel must hold a non-empty
 * datalist before the vote or comment view is tapped, because both paths read entry 0. The vote
 * screen's result comes back through onActivityResult and updates hasVote and myVoteItems.
 */
package com.lanleto.app.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.notice.model.NoticeDetailed;
import com.lanleto.app.notice.model.NoticeDetailedModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@Instrumented
public class NoticeDetailedAc
		extends CommonActivity
		implements View.OnClickListener {

	private TextView titleText;

	private RelativeLayout titleLeft;

	WebView webView;

	TextView detailTitle, detailTime,
			publishUser, catalog;

	LinearLayout chooseFile;

	TextView toVote, detailedComment,
			haveRead, receivePeople, fileText;

	/**
	 * Passed unchanged as the "result" extra to NoticeFileAc, which parses it as JSON into a
	 * NoticeDetailedModel.
	 */
	String fileResult = "";

	ProgressBar centerLoading, titleLoading;

	ScrollView contentScroll;

	String noticeId = "";

	/**
	 * Holds 0 or 1. It becomes 1 when the model lists a vote by this user or when the vote screen
	 * returns RESULT_OK, and nothing here sets it back to 0.
	 */
	private int hasVote = 0;

	/**
	 * Set to true only by showDetail and never reset; it is sent to the vote screen as the
	 * "finish" extra.
	 */
	boolean voteEnded = false;

	private String myVoteItems = "";

	/**
	 * onActivityResult compares against this code, so it must match the code used in
	 * startActivityForResult.
	 */
	private int voteRequestCode = 9527;
	/**
	 * Starts as an empty model, so reading its lists before the detail data is filled in can
	 * return null or empty values.
	 */
	NoticeDetailedModel detailModel = new NoticeDetailedModel();



	@Override
	public void onCreate(
			Bundle savedInstanceState) {
		ActivityInfo
				.startTraceActivity(this
						.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notice_detail);
		CustStatusBarSet.setStatusBar(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleLeft = (RelativeLayout) findViewById(R.id.title_left);
		findViewById(R.id.title_right);
		findViewById(R.id.title_add);
		findViewById(R.id.title_ok);
		toVote = (TextView) findViewById(R.id.tovote);
		detailedComment = (TextView) findViewById(R.id.detailedcomment);
		centerLoading = (ProgressBar) findViewById(R.id.centerloading);
		contentScroll = (ScrollView) findViewById(R.id.contentScroll);
		titleLoading = (ProgressBar) findViewById(R.id.titleloading);
		webView = (WebView) findViewById(R.id.webview);
		detailTitle = (TextView) findViewById(R.id.detailtitle);
		detailTime = (TextView) findViewById(R.id.detailtime);
		publishUser = (TextView) findViewById(R.id.publishuser);
		catalog = (TextView) findViewById(R.id.catalog);
		chooseFile = (LinearLayout) findViewById(R.id.choosefile);
		findViewById(R.id.comment);
		haveRead = (TextView) findViewById(R.id.haveread);
		receivePeople = (TextView) findViewById(R.id.receivepeople);
		fileText = (TextView) findViewById(R.id.filetext);
		titleText.setText("公告详情");
		titleText
				.setVisibility(View.VISIBLE);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		if (getIntent().hasExtra("panoticeid")) {
			noticeId = getIntent()
					.getStringExtra("panoticeid");
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", com.lanleto.AppState.getInstance().mobileNo);
		params.addBodyParameter("password", com.lanleto.AppState.getInstance().password);
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("panoticeid", noticeId);
		HttpUtils http = new HttpUtils();
		// The 10000 ms socket timeout applies only to this detail request; the read request uses
		// the HttpUtils defaults.
		http.configSoTimeout(10000);
		http.send(
				HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip)
						+ getString(R.string.http_notice), params,
				new NoticeDetailCallback(this));
		ActivityInfo
				.endTraceActivity(this
						.getClass().getName());
	}

	/**
	 * The vote, comment, read and attachment views have no click handling until this runs; only
	 * title_left gets its listener in onCreate.
	 */
	static void bindClickListeners(
			NoticeDetailedAc ac) {
		ac.toVote.setOnClickListener(ac);
		ac.detailedComment.setOnClickListener(ac);
		ac.haveRead.setOnClickListener(ac);
		ac.chooseFile.setOnClickListener(ac);
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.tovote:
			intent.setClass(this,
					NoticeVoteMainAc.class);
			// A vote already recorded by the server sets hasVote; without one, the value set
			// earlier by onActivityResult is kept.
			if (null != detailModel.getMyvotelist()
					&& detailModel.getMyvotelist()
							.size() > 0) {
				hasVote = 1;
			}
			intent.putExtra("hasvote", hasVote);
			intent.putExtra("finish", voteEnded);
			// Reads entry 0 of datalist, so an empty datalist throws here.
			intent.putExtra("choosetype", detailModel
					.getDatalist().get(0)
					.getVotemode());
			intent.putExtra("panoticeid",
					detailModel.getDatalist()
							.get(0)
							.getPanoticeid());
			// When the server lists a vote by this user, its first choice id replaces any
			// myVoteItems returned by the vote screen.
			if (null != detailModel.getMyvotelist()
					&& detailModel.getMyvotelist()
							.size() > 0) {
				myVoteItems = detailModel
						.getMyvotelist()
						.get(0)
						.getPanoticevotechoiceid();
			}
			intent.putExtra("myVoteItems",
					myVoteItems);
			// The result comes back to onActivityResult under voteRequestCode.
			this.startActivityForResult(intent,
					voteRequestCode);
			break;
		case R.id.detailedcomment:
			intent.setClass(this,
					NoticeCommentListAc.class);
			intent.putExtra("panoticeid",
					detailModel.getDatalist()
							.get(0)
							.getPanoticeid());
			this.startActivity(intent);
			break;
		case R.id.haveread:
			// Confirming with the positive button runs NoticeDeleteDialogListener with this
			// activity; the negative button has no listener.
			CustomAlertDialog haveReadDialog = new CustomAlertDialog(
					this);
			haveReadDialog
					.setMessage(
							"我已阅知以上条款并遵照执行");
			haveReadDialog.setNegativeButton("取消", null);
			haveReadDialog.setPositiveButton("确定",new NoticeDeleteDialogListener(this));
			break;
		case R.id.choosefile:
			// Passes fileResult as it is, even when still empty.
			intent.putExtra("result", fileResult);
			intent.setClass(this,
					NoticeFileAc.class);
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * Only the first entry of datalist is shown, and nothing happens when the model or its
	 * datalist is null. The content is unescaped and made absolute before it is loaded into the
	 * WebView.
	 */
	static void showDetail(
			NoticeDetailedAc ac) {
		if (ac.detailModel != null
				&& ac.detailModel.getDatalist() != null) {
			NoticeDetailed detailed = ac.detailModel
					.getDatalist().get(0);
			if (LeaveHelper.isNotEmpty(detailed
					.getContent())) {
				// the content arrives HTML-escaped; relative library paths point at the server
				detailed.setContent(detailed.getContent()
						.replace("&lt;", "<")
						.replace("&gt;", ">"));
				// Each occurrence is prefixed with the server address, so "/common/lib/x.js"
				// becomes w_ip + "/common/lib/x.js".
				if (detailed.getContent().contains(
						"/common/lib")) {
					detailed.setContent(detailed
							.getContent()
							.replace("/common/lib",
									ac.getString(R.string.w_ip)
											+ "/common/lib"));
				}
				// With about:blank as the base URL, relative paths in the HTML do not resolve to
				// the server; this is why the library paths above are made absolute.
				ac.webView.loadDataWithBaseURL(
						"about:blank",
						detailed.getContent(),
						"text/html", "utf-8", null);
			}
			// Only "1" enables comments; any other value, null included, shows the disabled label,
			// greys it and removes its click listener.
			if ("1".equals(detailed.getCommentflag())) {
				ac.detailedComment.setText("评论("
						+ detailed.getCommentct() + ")");
			} else {
				ac.detailedComment.setText("禁止评论");
				ac.detailedComment.setTextColor(ac
						.getResources().getColor(
								R.color.gray));
				ac.detailedComment
						.setOnClickListener(null);
			}
			ac.detailTitle.setText(detailed.getTitle());
			// The server time is re-formatted and split on "-", so parts[1] to parts[4] are month,
			// day, hour and minute, and the view shows "MM-dd HH:mm" without the year or seconds.
			// On a ParseException the time view keeps its earlier text.
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			try {
				Date date = format.parse(detailed
						.getCreatedatetime());
				String[] parts = new SimpleDateFormat(
						"yyyy-MM-dd-HH-mm-ss").format(
						date).split("-");
				ac.detailTime.setText(parts[1] + "-"
						+ parts[2] + " " + parts[3]
						+ ":" + parts[4]);
			} catch (ParseException ex) {
				ex.printStackTrace();
			}
			ac.publishUser.setText(detailed
					.getOpername());
			ac.catalog.setText("分类:"
					+ detailed.getDictname());
			// The attachment row appears only when filelist has entries, and its label shows how
			// many there are; for 3 files it reads "附件(3)".
			if (ac.detailModel.getFilelist() != null
					&& ac.detailModel.getFilelist()
							.size() != 0) {
				ac.chooseFile
						.setVisibility(View.VISIBLE);
				ac.fileText.setText("附件("
						+ ac.detailModel.getFilelist()
								.size() + ")");
			} else {
				ac.chooseFile.setVisibility(View.GONE);
			}
			// A vote end flag of exactly "0" marks the vote as ended; other values leave voteEnded
			// as it was.
			if ("0".equals(detailed.getVoteendflag())) {
				ac.voteEnded = true;
			}
			if ("1".equals(detailed.getVoteflag())) {
				ac.toVote.setVisibility(View.VISIBLE);
			} else {
				ac.toVote.setVisibility(View.GONE);
			}
			// Only the string "true" marks the notice as already read; the view is then greyed and
			// made unclickable.
			if ("true".equals(ac.detailModel
					.getIsselfreadflag())) {
				ac.haveRead.setText("已读");
				ac.haveRead.setClickable(false);
				ac.haveRead.setTextColor(ac
						.getResources().getColor(
								R.color.gray));
			}
			// When the notice does not require reading, the read view is hidden whatever its read
			// state.
			if (!"1".equals(detailed.getNeedreadflag())) {
				ac.haveRead.setVisibility(View.GONE);
			}
			ac.receivePeople.setText(ac.detailModel
					.getToopername());
		}
	}

	// reports the notice as read to the server
	static void sendReadRequest(
			NoticeDetailedAc ac) {
		// Sends ac.noticeId, the id taken from the intent, rather than the id inside detailModel.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", com.lanleto.AppState.getInstance().mobileNo);
		params.addBodyParameter("password", com.lanleto.AppState.getInstance().password);
		params.addBodyParameter("panoticeid", ac.noticeId);
		params.addBodyParameter("m", "read");
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.POST,
				ac.getString(R.string.w_ip)
						+ ac.getString(R.string.http_notice), params,
				new NoticeReadCallback(ac));
	}

	/**
	 * Only a RESULT_OK from the vote request changes state. The "voteitems" extra is the comma-led
	 * id list built by NoticeVoteCallback, for example ",a,b", and myVoteItems becomes null if the
	 * intent lacks it.
	 */
	@Override
	protected void onActivityResult(
			int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode,
				resultCode, data);
		if (requestCode == voteRequestCode
				&& resultCode == Activity.RESULT_OK) {
			hasVote = 1;
			if (null != data) {
				myVoteItems = data
						.getStringExtra(
								"voteitems");
			}
		}
	}

}
