/*
 * Lists one operator's memos ten at a time and lets the user start photo capture. onCreate puts
 * the "operid" extra, page size and page 1 into paraMap and starts ListReloadThread. When the last
 * row is visible onScroll sets loadingMore, and onScrollStateChanged then puts the next page
 * number into paraMap and starts ListRefreshThread. queryMemoList and deleteMemo both send
 * whatever paraMap holds to the SOAP service and leave the response, its parsed ret and the list
 * in the activity's fields, so paraMap must hold the right keys for each call.
 */
package com.lanleto.app.custom.memo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.PhotoCaptureHelper;
import com.lanleto.utils.download.ImageLoader2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class CustomMemoOperListActivity extends CommonActivity implements AbsListView.OnScrollListener {

	ProgressBar loadingBar;
	ArrayList<HashMap<String, String>> dataList;
	MemoListAdapter adapter;
	private int pageSize = 10;
	ListView listView = null;
	/**
	 * Starts at 1 and is incremented before each further page is requested.
	 */
	private int pageNo = 1;
	String operId = "";
	int previousTotal = 0;
	ImageLoader2 downloader = new ImageLoader2();
	LinearLayout footerLayout = null;

	/**
	 * Set by onScroll when the last row is visible, read and cleared by onScrollStateChanged.
	 */
	boolean loadingMore = false;
	String searchKey = "";
	/**
	 * Separate from CustomMemoListActivity.selectMode; showdg offers the album choice only when
	 * this one is "0".
	 */
	public static String selectMode = "1";
	PhotoCaptureHelper resultHelper;
	@SuppressLint("HandlerLeak")
	Handler handler = new OperListHandler(this);
	AdapterView.OnItemLongClickListener itemLongClickListener = new MemoItemLongClickListener(
			this);

	static void resetLoadingMore(CustomMemoOperListActivity activity) {
		activity.loadingMore = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		customProgess = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmmemooperlistshow);
		// Made once the screen has its context: the helper asks it for the file provider's name.
		resultHelper = new PhotoCaptureHelper(this,
				new Bundle(), CustomMemoSelectOnePhotoPreviewActivity.class);
		CustStatusBarSet.setStatusBar(this);
		Handler handler = new Handler();
		listView = (ListView) findViewById(R.id.cmmemooperlist);
		Bundle bundle = getIntent().getExtras();
		// Without extras an empty bundle is used, so "operid" is read as null and passed through
		// LeaveHelper.trimOrEmpty.
		if (bundle == null) {
			bundle = new Bundle();
		}
		operId = LeaveHelper.trimOrEmpty(bundle.getString("operid"));
		paraMap.clear();
		paraMap.put("operid", operId);
		paraMap.put("pagesize", String.valueOf(pageSize));
		paraMap.put("curpageno", String.valueOf(pageNo));
		// The first page loads off the UI thread.
		new ListReloadThread(this).start();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	/**
	 * 查询随身拍列表；firstPage 为 true 时结果放入 datalist，否则放入 dataList
	 */
	static void queryMemoList(CustomMemoOperListActivity activity, boolean firstPage) {
		// Without a network only a toast shows and the activity's response fields keep their old
		// values.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			String requestParams = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
					activity.getString(R.string.cm_cmmemoinfo_qry), requestParams);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			if (firstPage) {
				// Both branches read the same "datalist" key; only the field they fill differs.
				activity.datalist = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
			} else {
				activity.dataList = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
			}
		}
	}

	/**
	 * 清空上传目录并弹出拍照方式选择
	 */
	public void showdg(View view) {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String urlStr = AppState.getCurrentTag();
				File sdDir = null;
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					sdDir = Environment.getExternalStorageDirectory();
				}
				String uploadFileDir = sdDir.getCanonicalPath() + File.separator
						+ urlStr + "/upload";
				// Every call empties the upload folder first; on unmounted storage a toast shows
				// but the dialog below still opens.
				DateFormatUtil.deleteFiles(new File(uploadFileDir));
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.sd_no_right), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		List<String> btnStr = new ArrayList<String>();
		btnStr.add(getString(R.string.take_photo));
		if ("0".equals(CustomMemoOperListActivity.selectMode))
			btnStr.add(getString(R.string.albums_choice));
		AlertDialog photoTypeDialog = new AlertDialog.Builder(CustomMemoOperListActivity.this)
				.setItems(btnStr.toArray(new String[0]),
						new MemoOptionClickListener(this)).show();
		photoTypeDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 在列表底部加入“加载中”提示
	 */
	static void addLoadingFooter(CustomMemoOperListActivity activity) {
		// Builds a centered row of a progress bar, padded 15 px on its right, and the loading
		// text, wraps it in footerLayout and adds that as the list footer, so onScroll can remove
		// it later.
		LinearLayout progressLayout = new LinearLayout(activity);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		activity.loadingBar = new ProgressBar(activity);
		activity.loadingBar.setPadding(0, 0, 15, 0);
		progressLayout.addView(activity.loadingBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView textView = new TextView(activity);
		textView.setText("正在加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		progressLayout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		progressLayout.setGravity(Gravity.CENTER);
		activity.footerLayout = new LinearLayout(activity);
		activity.footerLayout.addView(progressLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		activity.footerLayout.setGravity(Gravity.CENTER);
		activity.listView.addFooterView(activity.footerLayout);
	}

	static void deleteMemo(CustomMemoOperListActivity activity) {
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			// Sends paraMap as it stands, so the delete parameters must already be in it.
			String requestParams = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
					activity.getString(R.string.cm_cmmemoinfo_del), requestParams);
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
		}
	}

	public final View.OnClickListener newClickListener(final String cmmemoid,
			final String path, final String width) {
		// Each call makes a new PhotoOpenClickListener bound to this memo id, path and width.
		return new PhotoOpenClickListener(this, cmmemoid, path, width);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example with previousTotal 0: ten rows plus footer give 11, so when first 5 and 6
		// visible reach 11 the last row is on screen and loadingMore turns true; a count of 0 or 1
		// takes the else branch, dropping the footer.
		if (previousTotal != totalItemCount - 1
				&& previousTotal != totalItemCount && totalItemCount != 0) {
			loadingMore = ((firstVisibleItem + visibleItemCount) < totalItemCount) ? false
					: true;
		} else {
			if (footerLayout != null) {
				listView.removeFooterView(footerLayout);
				footerLayout = null;
			}
			loadingMore = false;
		}

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (loadingMore
				&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
			paraMap.clear();
			paraMap.put("operid", operId);
			paraMap.put("pagesize", String.valueOf(pageSize));
			// Pre-increment: after page 1 the next request asks for "2".
			paraMap.put("curpageno", String.valueOf(++pageNo));
			// Cleared before the thread starts so another state change cannot start a second load
			// until onScroll sets it again.
			loadingMore = false;
			new ListRefreshThread(this).start();
		}

	}

	@Override
	public void return_btn(View view) {
		// Closes without the confirmation the add screen asks for.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever the request code, goes to PhotoCaptureHelper.
		resultHelper.onActivityResult(requestCode, resultCode, data);
	}
}
