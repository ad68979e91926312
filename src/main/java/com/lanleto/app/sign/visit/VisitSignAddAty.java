/*
 * Builds and submits a visit sign-in record. onCreate reads coordinates, an address and an
 * optional on-site customer from the launching intent, shows a loading dialog and starts a
 * LocationThread; the static helpers write their service results (responseXml, markResult) back
 * onto the activity passed to them. The user then picks a customer, an address and people to
 * inform in child screens, whose results arrive in onActivityResult keyed by request code. Photos
 * live in a per-tag sign_upload folder on external storage: onResume loads the s_<tag>_ files into
 * photoFiles for the grid, while done() attaches the other files to one multipart POST with the
 * form fields.
 */
package com.lanleto.app.sign.visit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.PhotoCaptureHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public class VisitSignAddAty extends CommonActivity implements View.OnClickListener {
	private TextView choiceText, noticeChoiceText;
	TextView placeText;
	private TextView customNameText;// 客户名称
	private GridView gridView;
	LoadingDialog loadingDialog;
	@SuppressLint("HandlerLeak")
	Handler handler = new SignAddHandler(VisitSignAddAty.this);
	/**
	 * Both come from the intent and default to 0 when absent; done() refuses to submit while
	 * either is 0.
	 */
	double longitude;
	double latitude;
	/**
	 * Rebuilt on every onResume from files named with the s_<tag>_ prefix, and shown by
	 * photoAdapter.
	 */
	ArrayList<File> photoFiles = new ArrayList<File>();// 存放图片文件
	private ImageGridAdapter photoAdapter;
	PhotoCaptureHelper photoHelper = null;
	/**
	 * Set when the intent carries sceneCustomid; done() then sends sceneCustomId instead of the
	 * customer picked from the list, and the pick button is hidden.
	 */
	private boolean isSceneMode = false;
	private String sceneCustomId, sceneCustomName;
	String posDesc;
	Spinner signTypeSpinner;
	private EditText descEdit;
	private Bundle extras;
	/**
	 * Filled by queryMapRemark and forwarded to the address screen; stays empty until that query
	 * runs.
	 */
	String markResult = "";
	String markDesc = "";
	private RelativeLayout chooseCusLayout, noticeLayout;
	/**
	 * Set from the address screen's type extra: "4" gives true, any other non-null type false, and
	 * a null type leaves it as it was. When true, done() also sends markdes and posdes.
	 */
	private boolean isType4 = false;
	private String customId;
	private String customName;
	private TextView noticeText;
	/**
	 * Ids string from the inform-person picker, sent as informoperid; stays empty if nothing was
	 * chosen.
	 */
	private String informIds = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visit_sign_submit_layout);
		CustStatusBarSet.setStatusBar(this);

		// 判断是否启用 模拟位置
		if (LeaveHelper.isMockLocationEnabled(VisitSignAddAty.this)) {
			showSimulatedLocationDialog();
		}

		chooseCusLayout = (RelativeLayout) findViewById(R.id.chooseCus);
		noticeLayout = (RelativeLayout) findViewById(R.id.chooseNoticePerson);

		// For server addresses containing either marker, the customer row is swapped for the
		// inform-person row.
		if (getString(R.string.w_ip).contains("ganbukaohe")
				|| getString(R.string.w_ip).contains("lh")) {// 添加告知功能
			chooseCusLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.VISIBLE);

		}

		photoHelper = new PhotoCaptureHelper(VisitSignAddAty.this, null,
				VisitSignTakePhotoPreviewActivity.class);
		// 释放内存
		if (LeaveHelper.getAvailableMemoryMb(VisitSignAddAty.this) < 200L
				|| AppState.getInstance().totalMemoryMb < 1000L) {
			Intent intent = new Intent(this, ClearMemoryService.class);
			startService(intent);
		}
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_bean.setText(R.string.gongzuo_qiandao);
		title_ok.setText("完成");

		gridView = (GridView) findViewById(R.id.grid);
		placeText = (TextView) findViewById(R.id.place);
		customNameText = (TextView) findViewById(R.id.o_name);
		// 告知人
		noticeText = (TextView) findViewById(R.id.o_notice);

		noticeChoiceText = (TextView) findViewById(R.id.choosetext);// 告知人选择

		choiceText = (TextView) findViewById(R.id.choice);
		signTypeSpinner = (Spinner) findViewById(R.id.signtype);
		descEdit = (EditText) findViewById(R.id.sign_desc);

		choiceText.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		placeText.setOnClickListener(this);
		noticeChoiceText.setOnClickListener(this);

		// An empty bundle makes the getters below return defaults (0.0 and null) instead of
		// failing on a missing bundle.
		extras = this.getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		longitude = extras.getDouble("longitude");
		latitude = extras.getDouble("latitude");
		posDesc = extras.getString("posdesc");
		// The presence of the on-site customer id alone switches on scene mode.
		if (extras.getString("sceneCustomid") != null) {
			isSceneMode = true;
			sceneCustomId = extras.getString("sceneCustomid");// 现场拜访客户id
			sceneCustomName = extras.getString("sceneCustomname");// 现场拜访客户名称
			customNameText.setText(sceneCustomName);
			choiceText.setVisibility(View.GONE);
		}
		if (LeaveHelper.isNotEmpty(posDesc)) {
			placeText.setText(posDesc);
		}
		photoAdapter = new ImageGridAdapter(VisitSignAddAty.this);
		gridView.setAdapter(photoAdapter);
		// querySignInfo cancels this dialog once its service call returns.
		loadingDialog = new LoadingDialog(VisitSignAddAty.this,
				getString(R.string.loaddialog_qrying_tips));
		loadingDialog.show();
		LocationThread thread = new LocationThread(VisitSignAddAty.this);
		thread.start();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/**
	 * 查询签到信息
	 */
	static void querySignInfo(VisitSignAddAty aty) {
		// Without a network a toast is shown and no request is made.
		if (!LeaveHelper.isNetworkAvailable(aty)) {
			aty.showToast(R.string.net_error);
		} else {
			// Builds the request from the activity's paraMap and keeps the raw SOAP response in
			// responseXml for the caller to read.
			String requestXml = LeaveHelper.buildRequestXml(aty.application, aty.paraMap);
			aty.responseXml = LeaveHelper.callSoapService(aty.url, aty.namespace, aty.soap_action,
					aty.getString(R.string.op_opersign_add_qryone), requestXml);
			if (aty.loadingDialog != null && aty.loadingDialog.isShowing()) {
				aty.loadingDialog.cancel();
			}
		}
	}

	/**
	 * 查询当前经纬度的标注信息
	 */
	static void queryMapRemark(VisitSignAddAty aty) {
		// The request XML is assembled by concatenation: user id, password and the current
		// coordinates, each in its own element.
		StringBuffer buffer = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<request>").append("<userid>" + aty.application.mobileNo + "</userid>")
				.append("<password>" + aty.application.password + "</password>")
				.append("<longitude>" + aty.longitude + "</longitude>")
				.append("<latitude>" + aty.latitude + "</latitude>").append("</request>");
		aty.markResult = LeaveHelper.callSoapService(aty.url, aty.namespace, aty.soap_action,
				aty.getString(R.string.doMPMapRemarkQry), buffer.toString());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		// Each button opens a child screen with its own request code (1 customer list, 222333
		// address, 1112 inform picker); the results come back in onActivityResult.
		switch (v.getId()) {
		case R.id.title_ok:
			done(null);
			break;
		case R.id.choice:
			Intent intent = new Intent(VisitSignAddAty.this,
					CustomListActivity.class);
			intent.putExtra("choicecustom", "true");
			this.startActivityForResult(intent, 1);
			break;
		// 地址位置
		case R.id.place:
			Intent addressIntent = new Intent(VisitSignAddAty.this,
					VisitAddressInfoActivity.class);
			// The address screen gets the coordinates, the map-remark result and the current
			// address as the old value.
			addressIntent.putExtra("longitude", longitude);
			addressIntent.putExtra("latitude", latitude);
			addressIntent.putExtra("markResult", markResult);
			addressIntent.putExtra("oldaddress", posDesc);
			this.startActivityForResult(addressIntent, 222333);
			break;

		case R.id.choosetext:
			Intent noticeIntent = new Intent(this, CreateCircleAc.class);
			noticeIntent.putExtra("fromfile", "true");
			this.startActivityForResult(noticeIntent, 1112);
			break;
		}
	}

	static void setAddPhotoListener(VisitSignAddAty aty, ImageView view) {
		// Routes taps on the given view to a TakePhotoClickListener for this activity.
		view.setOnClickListener(new TakePhotoClickListener(aty));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 释放内存
		if (LeaveHelper.getAvailableMemoryMb(VisitSignAddAty.this) < 200L
				|| AppState.getInstance().totalMemoryMb < 1000L) {
			Intent intent = new Intent(this, ClearMemoryService.class);
			startService(intent);
		}
		// Codes 1, 222333 and 1112 are handled here; any other request code is passed on to
		// photoHelper.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				customId = data.getStringExtra("customid");
				customName = data.getStringExtra("customname");
				customNameText.setText(customName);
			}
		} else if (requestCode == 222333) {
			if (resultCode == RESULT_OK) {
				if (data.getStringExtra("type") != null) {
					if (data.getStringExtra("type").equals("4")) {
						isType4 = true;
					} else {
						isType4 = false;
					}
				}
				placeText.setText(data.getStringExtra("address"));
				// posDesc follows the chosen address, so the next visit to the address screen
				// shows it as the old address.
				posDesc = data.getStringExtra("address");
			}
		}

		else if (requestCode == 1112) {
			if (resultCode == RESULT_OK) {
				// 传递多个人
				informIds = data.getStringExtra("ids");
				noticeText.setText(data.getStringExtra("names"));
			}

		} else {
			photoHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to the confirm dialog instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return_btn(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 返回键按下
	 */
	@Override
	public void return_btn(View v) {
		// Only the positive button leaves, through BackToMainClickListener; cancel uses
		// EmptyDialogClickListener.
		new AlertDialog.Builder(VisitSignAddAty.this)
				.setTitle("提示")
				.setMessage("确定退出编辑该条走访签到信息吗?")
				.setPositiveButton("确定", new BackToMainClickListener(this))
				.setNegativeButton("取消", new EmptyDialogClickListener())
				.create().show();
	}

	/**
	 * Validates the location and address, then posts the sign-in as a multipart form to the server
	 * address plus the visit-out path; the response goes to UploadCallBack.
	 */
	public void done(View v) {
		/**
		 * 功能:点击'完成'按钮，提交走访签到信息
		 */
		try {
			// Either coordinate at exactly 0 counts as no location, and only a toast is shown.
			if (longitude != 0 && latitude != 0) {

				// The placeholder text means no address was chosen yet.
				if (placeText.getText().toString().equals("选择位置")) {
					showToast("请选择位置");
				} else {
					// Checked again at submit time so that a mock location turned on after the
					// screen opened still blocks the sign-in.
					if (LeaveHelper.isMockLocationEnabled(VisitSignAddAty.this)) {
						showSimulatedLocationDialog();
					} else {

						loadingDialog = new LoadingDialog(VisitSignAddAty.this,
								getString(R.string.cmmemo_saving_tips));
						loadingDialog.show();
						// Timeout is 60 * 1000 = 60000 ms.
						HttpUtils httpUtils = new HttpUtils(60 * 1000);
						RequestParams params = new RequestParams();
						// Empty id when the spinner has no selection, otherwise the id of the
						// selected Option.
						String signTypeId = signTypeSpinner.getSelectedItem() == null ? ""
								: ((Option) signTypeSpinner.getSelectedItem())
										.getId();
						String address = getString(R.string.w_ip)
								+ getString(R.string.http_visit_out);
						// Scene mode sends the customer from the intent, otherwise the one picked
						// from the list; both pass through trimOrEmpty.
						if (isSceneMode) {
							params.addBodyParameter("customid",
									LeaveHelper.trimOrEmpty(sceneCustomId));
						} else {
							params.addBodyParameter("customid",
									LeaveHelper.trimOrEmpty(customId));
						}
						params.addBodyParameter("password",
								application.password);
						params.addBodyParameter("userid", application.mobileNo);
						params.addBodyParameter("m", "sign");
						params.addBodyParameter("signlongitude",
								String.valueOf(longitude));
						params.addBodyParameter("signlatitude",
								String.valueOf(latitude));

						// For type 4 the address text is also sent as markdes, along with posDesc;
						// all free text goes through toUnicodeHex first.
						if (isType4) {
							params.addBodyParameter("signaddr",
									LeaveHelper.toUnicodeHex(placeText.getText()
											.toString()));
							params.addBodyParameter("markdes",
									LeaveHelper.toUnicodeHex(placeText.getText()
											.toString()));
							params.addBodyParameter("posdes",
									LeaveHelper.toUnicodeHex(posDesc));
						} else {
							params.addBodyParameter("signaddr",
									LeaveHelper.toUnicodeHex(placeText.getText()
											.toString()));

						}

						params.addBodyParameter("informoperid", informIds);

						params.addBodyParameter("signtypeid", signTypeId);
						params.addBodyParameter("remark",
								LeaveHelper.toUnicodeHex(descEdit.getText()
										.toString()));
						String deviceId = LeaveHelper
								.getPhoneIdentity(VisitSignAddAty.this);
						// 获取不到IMEI时的特殊处理
						if (LeaveHelper.isEmpty(deviceId)
								&& getString(R.string.w_ip).contains("lh")) {
							deviceId = AppState.getInstance().imsi;
						}
						params.addBodyParameter("signimei", deviceId);
						// 上传图片信息
						try {
							// Every non-s_ file in the upload folder is attached as file0, file1,
							// ... in comparator order, each declared image/png.
							List<File> fileList = collectSignPhotos();
							if (fileList.size() > 0) {
								for (int i = 0; i < fileList.size(); i++) {
									params.addBodyParameter("file" + i,
											fileList.get(i), "image/png");
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						httpUtils.send(HttpRequest.HttpMethod.POST, address,
								params, new UploadCallBack(VisitSignAddAty.this));
					}
				}
			} else {
				showToast("位置信息不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * 取出待上传的签到图片（非s_开头的文件）
	 */
	private static List<File> collectSignPhotos() throws IOException {
		List<File> fileList = new ArrayList<File>();
		String phoneId = AppState.getCurrentTag();
		File sdcardRoot = Environment.getExternalStorageDirectory();

		// 构建保存照片文件夹
		String currentPicDirPath = sdcardRoot.getCanonicalPath()
				+ File.separator + phoneId + "/sign_upload";
		File currentPicDirFile = new File(currentPicDirPath);
		if (!currentPicDirFile.exists()) {
			currentPicDirFile.mkdirs();
		}

		File subfiles[] = currentPicDirFile.listFiles();
		for (int i = 0; i < subfiles.length; i++) {
			if (!subfiles[i].getName().startsWith("s_" + phoneId + "_")) {
				fileList.add(subfiles[i]);
			}
		}

		Collections.sort(fileList, new FileNameSortComparator());
		return fileList;
	}

	/**
	 * 取回拍照后的图片集合
	 */
	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		photoFiles.clear();// 清空缓存
		try {
			// Without mounted storage the list stays empty after the clear above.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 获取sd卡下符合指定模式的文件
				String phoneId = AppState.getCurrentTag();
				File sdcardRoot = Environment.getExternalStorageDirectory();

				// 构建保存照片文件夹
				String currentPicDirPath = sdcardRoot.getCanonicalPath()
						+ File.separator + phoneId + "/sign_upload";
				File currentPicDirFile = new File(currentPicDirPath);
				if (!currentPicDirFile.exists()) {
					currentPicDirFile.mkdirs();
				}

				File subfiles[] = currentPicDirFile.listFiles();
				for (int i = 0; i < subfiles.length; i++) {
					// Only the s_<tag>_ files are shown here; collectSignPhotos uploads the rest.
					if (subfiles[i].getName().startsWith("s_" + phoneId + "_")) {// 只匹配拍照图片（s_开头）
						photoFiles.add(subfiles[i]);
					}
				}
				Collections.sort(photoFiles, new FileNameComparator());
			}
		} catch (Exception e) {
			showToast(R.string.sd_no_right);
		}

		// Refreshed even when the list is empty, so removed photos disappear from the grid.
		photoAdapter.notifyDataSetChanged();
		// 释放内存
		if (LeaveHelper.getAvailableMemoryMb(VisitSignAddAty.this) < 200L
				|| AppState.getInstance().totalMemoryMb < 1000L) {
			Intent intent = new Intent(this, ClearMemoryService.class);
			startService(intent);
		}
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	/**
	 * Binds a thumbnail tap to an OpenPhotoDelListener with the given index.
	 */
	static void setPhotoClickListener(VisitSignAddAty aty, ImageView view, int index) {
		view.setOnClickListener(new OpenPhotoDelListener(aty, index));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing so it does not outlive the window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 是否开启模拟位置的提示
	 */
	private void showSimulatedLocationDialog() {
		CustomAlertDialog myCustomDialog = new CustomAlertDialog(VisitSignAddAty.this);
		myCustomDialog.setMessage("开启模拟位置不能签到,去关闭");
		myCustomDialog
				.setNegativeButton("取消", new NoOpDialogClickListener());
		myCustomDialog.setPositiveButton("确定", new OpenSettingsClickListener(
				this));
	}

	/**
	 * 处理签到图片文件夹
	 */
	static void clearUploadDir(VisitSignAddAty aty) {
		// Passes the current tag's sign_upload folder to DateFormatUtil.deleteFiles; an error
		// resolving the path shows the storage toast.
		File sdcardRoot = Environment.getExternalStorageDirectory();
		try {
			String currentPicDirPath = sdcardRoot.getCanonicalPath()
					+ File.separator + AppState.getCurrentTag() + "/sign_upload";
			DateFormatUtil.deleteFiles(new File(currentPicDirPath));
		} catch (IOException e) {
			aty.showToast(R.string.sd_no_right);
		}
	}

}
