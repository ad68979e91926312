/*
 * Lists a notice's attachments from the detail JSON passed in the "result" extra. Before the list
 * is shown, the files already present in a per-user folder on external storage are read into
 * downloadedFiles, and any attachment whose file name matches one of them gets download status 3.
 * The updated file list is then handed to NoticeFileAdapter. A toast is shown when the extra
 * cannot be turned into a model or when the model has no attachments.
 */
package com.lanleto.app.notice;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.notice.model.NoticeDetailedModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

import java.io.File;
import java.util.HashMap;

@Instrumented
public class NoticeFileAc extends
		CommonActivity implements
		View.OnClickListener {

	private TextView titleText;

	private RelativeLayout titleLeft;

	private ListView fileList;

	private NoticeFileAdapter adapter;

	private NoticeDetailedModel detailModel;

	/**
	 * Joined straight to the mobile number with no separator, so for number "123" the folder is
	 * <external storage>/keysoftnotice123/.
	 */
	private String noticeDirPath = "/keysoftnotice";

	private String targetDir = "";

	/**
	 * Keyed by bare file name, so only the name is compared with each attachment and the file's
	 * size or content is never checked.
	 */
	private HashMap<String, File> downloadedFiles = new HashMap<String, File>();

	@Override
	public void onCreate(
			Bundle savedInstanceState) {
		ActivityInfo
				.startTraceActivity(this
						.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notice_file);
		CustStatusBarSet.setStatusBar(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleLeft = (RelativeLayout) findViewById(R.id.title_left);
		fileList = (ListView) findViewById(R.id.listView);
		findViewById(R.id.centerloading);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("附件");
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		// Parsing happens only when the extra exists; otherwise detailModel stays null and the
		// "数据异常" toast follows.
		if (null != getIntent().getStringExtra(
				"result")) {
			detailModel = JSON
					.parseObject(
							getIntent()
									.getStringExtra(
											"result"),
							NoticeDetailedModel.class);
		}
		if (null != detailModel) {
			if (null != detailModel.getFilelist()
					&& detailModel.getFilelist()
							.size() > 0) {
				targetDir = Environment
						.getExternalStorageDirectory()
						.getPath()
						+ noticeDirPath
						+ com.lanleto.AppState.getInstance().mobileNo
						+ "/";
				loadDownloadedFiles(targetDir);
				// Only matching names are set to status 3; every other entry keeps the status it
				// had in the JSON.
				for (int i = 0; i < detailModel
						.getFilelist().size(); i++) {
					if (downloadedFiles
							.containsKey(detailModel
									.getFilelist()
									.get(i)
									.getFilename())) {
						detailModel
								.getFilelist()
								.get(i)
								.setDownstatus(
										3);
					}
				}
				adapter = new NoticeFileAdapter(
						this, detailModel
								.getFilelist());
				fileList.setAdapter(adapter);
			} else {
				showToast("暂无");
			}
		} else {
			showToast("数据异常");
		}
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
		}
	}

	/**
	 * Records the files in the folder that HiddenFileFilter accepts, keyed by name. It returns
	 * without adding anything when the path is missing or is not a directory.
	 */
	private void loadDownloadedFiles(
			String uristr) {
		File tmpFile = new File(uristr);
		if (!tmpFile.exists()
				|| !tmpFile.isDirectory()) {
			return;
		}
		File[] filelists = tmpFile
				.listFiles(new HiddenFileFilter());
		// listFiles returns null when the directory cannot be read, which leaves the map empty.
		if (filelists == null) {
			return;
		}
		for (int i = 0; i < filelists.length; i++) {
			downloadedFiles.put(
					filelists[i].getName(),
					filelists[i]);
		}
	}

}
