/*
 * A screen for filling in and submitting a travel application, which switches to editing an
 * existing application when a travelapplyid extra arrives. onCreate asks the workflow endpoint for
 * the flow binding. The static initView, initListener and initData take the activity as their
 * argument, bind its form and start a TravelAddLoadThread. Taps go through onClick: date and time
 * fields post messages whose ids match onCreateDialog, picker screens report back through
 * onActivityResult, and each camera capture feeds the thumbnail strip and, through a location
 * request, onLocated for watermarking. The submit buttons validate the form, then
 * submitTravelApply posts the fields and attaches the photos as files; capture, watermark and
 * upload copies all live under appDir, which onDestroy deletes.
 */
package com.lanleto.app.apply.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.bean.Option;
import com.lanleto.common.ChooseWorkFlowAc;
import com.lanleto.common.LocationActivity;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.ImageRotator;
import com.lanleto.utils.MyPermission;
import com.lanleto.utils.flow.WorkFlowByIdModel;
import com.lanleto.utils.flow.WorkFlowModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Extends LocationActivity, whose startLocate, onLocated, longitude, latitude and address drive
 * the photo watermark; the activity is the click listener for every view it wires.
 */
@Instrumented
public class TravelAddAc extends LocationActivity implements View.OnClickListener {
	TextView titleText;
	private RelativeLayout titleLeftLayout;
	ProgressBar titleLoadingBar;
	RelativeLayout departureRow;
	RelativeLayout feeRow;
	RelativeLayout deptRow, toolRow, withRow, adjustRow;
	private LinearLayout noticePersonLayout;
	LinearLayout btnArea;
	Button postButton;
	Button searchButton;
	private TextView noticeText;
	private TextView chooseText;
	RelativeLayout workFlowRow, noFlowRow;
	TextView flowDescView;
	ImageView addImageView;// 添加照片按钮
	TextView toNameView;
	EditText startDateEdit, startTimeEdit;
	EditText endDateEdit, endTimeEdit;
	EditText startPlaceEdit, endPlaceEdit;
	Spinner toolSpinner;
	EditText jobEdit, reasonEdit, otherPersonEdit, feeEdit, requestEdit;
	CheckBox smsCheckBox;
	TextView operChoiceView;
	/**
	 * Approver id sent as recvoperid when no workflow applies; initData sets it to the default and
	 * the CivilDeptAc result under request code 1 replaces it.
	 */
	String operId = "";
	// part of workflow
	String workflowMode = "default";
	/**
	 * A getHaveworkflow() value of "true" makes validation and submission use the approver id held
	 * in flowDescView's tag instead of operId.
	 */
	WorkFlowModel workFlowModel = new WorkFlowModel();
	WorkFlowByIdModel workFlowByIdModel = new WorkFlowByIdModel();
	TextView workFlowLabel;
	/**
	 * Passed to ChooseWorkFlowAc as the "data" extra when the workflow row is tapped.
	 */
	String chooseData = "";
	/**
	 * Request code that marks a ChooseWorkFlowAc result in onActivityResult.
	 */
	private int chooseWorkFlowRequest = 2322;
	/**
	 * Workflow id picked in ChooseWorkFlowAc; submitted as workflowid only when it is non-empty
	 * and a workflow applies.
	 */
	private String workflowId = "";
	/**
	 * Ids returned by CreateCircleAc under request code 1176 and sent as informoperid; empty when
	 * nothing was picked.
	 */
	private String informOperIds = "";

	/**
	 * Seed values for all four pickers in onCreateDialog, set to the current moment by initData;
	 * the end pickers open on these same start values.
	 */
	int startYear, startMonth, startDay;
	int startHour, startMinute;
	/**
	 * Id of the application being edited; when non-empty, initView hides the SMS box and
	 * submitTravelApply sends m="mod" instead of "add".
	 */
	String travelApplyId;

	/**
	 * Loads the layout and title bar, reads the travelapplyid extra, shows the notice-person
	 * chooser only when the w_ip string contains "lh", and fires the flow-binding request; the
	 * form fields themselves are bound in the static initView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelapplyadd);
		CustStatusBarSet.setStatusBar(this);
		titleText = (TextView) findViewById(R.id.title_text);

		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left);
		titleLeftLayout.setOnClickListener(this);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLoadingBar = (ProgressBar) findViewById(R.id.titleloading);

		travelApplyId = this.getIntent().getStringExtra("travelapplyid");
		// noticePerson
		noticePersonLayout = (LinearLayout) findViewById(R.id.chooseNoticePerson);
		noticeText = (TextView) findViewById(R.id.o_notice);
		chooseText = (TextView) findViewById(R.id.choosetext);

		// The same "lh" test on w_ip recurs in initView, onClick and submitTravelApply to switch
		// between the two form variants.
		if (getString(R.string.w_ip).contains("lh")) {
			noticePersonLayout.setVisibility(View.VISIBLE);
			chooseText.setOnClickListener(this);
		}

		// Image
		addImageView = (ImageView) findViewById(R.id.image_add);
		imagesLayout = (LinearLayout) findViewById(R.id.images_layout);
		addImageView.setOnClickListener(this);

		// get flows
		RequestParams params = new RequestParams();// 请求参数
		// The mobileNo and password fields are sent as the userid/password credentials.
		// Applytype "3" selects the travel flow binding, and TravelWorkFlowCallback handles the
		// reply.
		params.addBodyParameter("userid", AppState.getInstance().mobileNo);
		params.addBodyParameter("password", AppState.getInstance().password);
		params.addBodyParameter("m", "flowbind");
		params.addBodyParameter("applytype", "3");// 申请类型
		HttpUtils http = new HttpUtils();
		// A socket timeout of 10000 ms, ten seconds, for the flow-binding request.
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_workflow), params,
				new TravelWorkFlowCallback(this));
		// Closes the trace opened at the top of onCreate; http.send is asynchronous, so the reply
		// handling falls outside this span.
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	// 初始化标题栏和表单控件
	static void initView(TravelAddAc ac) {
		ac.initTitle();
		ac.title_add.setVisibility(View.GONE);
		if (ac.getString(R.string.w_ip).contains("lh")) {
			ac.title_ok.setVisibility(View.GONE);
		} else {
			ac.title_ok.setVisibility(View.VISIBLE);
		}
		ac.title_ok.setText("提交");
		ac.titleText.setVisibility(View.VISIBLE);
		ac.titleText.setText(R.string.travelapply_add_title);
		ac.title_ok.setOnClickListener(ac);
		ac.smsCheckBox = (CheckBox) ac.findViewById(R.id.sms_cb);
		// Hides the SMS option when an existing application is being edited.
		if (LeaveHelper.isNotEmpty(ac.travelApplyId)) {
			ac.smsCheckBox.setVisibility(View.GONE);
		}
		ac.toNameView = (TextView) ac.findViewById(R.id.to_name);
		ac.startDateEdit = (EditText) ac.findViewById(R.id.sdate);
		ac.startTimeEdit = (EditText) ac.findViewById(R.id.stime);
		ac.endDateEdit = (EditText) ac.findViewById(R.id.edate);
		ac.endTimeEdit = (EditText) ac.findViewById(R.id.etime);
		ac.startPlaceEdit = (EditText) ac.findViewById(R.id.splace);
		ac.endPlaceEdit = (EditText) ac.findViewById(R.id.eplace);
		ac.toolSpinner = (Spinner) ac.findViewById(R.id.tool);
		ac.feeEdit = (EditText) ac.findViewById(R.id.edit_fee);
		ac.jobEdit = (EditText) ac.findViewById(R.id.job);
		ac.reasonEdit = (EditText) ac.findViewById(R.id.reason);
		ac.otherPersonEdit = (EditText) ac.findViewById(R.id.other_per);
		ac.requestEdit = (EditText) ac.findViewById(R.id.request);
		ac.operChoiceView = (TextView) ac.findViewById(R.id.oper_choice);
		ac.workFlowRow = (RelativeLayout) ac.findViewById(R.id.choseworkf);
		ac.noFlowRow = (RelativeLayout) ac.findViewById(R.id.noflowforward);
		ac.workFlowLabel = (TextView) ac.findViewById(R.id.workfl);
		ac.flowDescView = (TextView) ac.findViewById(R.id.flowdesc);
		ac.departureRow = (RelativeLayout) ac.findViewById(R.id.chufaR);
		ac.feeRow = (RelativeLayout) ac.findViewById(R.id.feeR);
		ac.deptRow = (RelativeLayout) ac.findViewById(R.id.deptR);
		ac.toolRow = (RelativeLayout) ac.findViewById(R.id.toolR);
		ac.withRow = (RelativeLayout) ac.findViewById(R.id.withR);
		ac.adjustRow = (RelativeLayout) ac.findViewById(R.id.tiaojR);
		ac.btnArea = (LinearLayout) ac.findViewById(R.id.btnarea);
		ac.postButton = (Button) ac.findViewById(R.id.btnpost);
		ac.searchButton = (Button) ac.findViewById(R.id.btnsearch);
		if (ac.getString(R.string.w_ip).contains("lh")) {
			ac.btnArea.setVisibility(View.VISIBLE);
			ac.startPlaceEdit.setVisibility(View.GONE);
			// Hidden fields still get text, so the empty-field checks in onClick pass for them.
			ac.startPlaceEdit.setText("临海");
			ac.toolSpinner.setVisibility(View.GONE);
			ac.feeEdit.setText("1");
			ac.feeEdit.setVisibility(View.GONE);
			ac.smsCheckBox.setVisibility(View.GONE);
			ac.otherPersonEdit.setText("1");
			ac.jobEdit.setText("1");
			ac.departureRow.setVisibility(View.GONE);
			ac.feeRow.setVisibility(View.GONE);
			ac.deptRow.setVisibility(View.GONE);
			ac.toolRow.setVisibility(View.GONE);
			ac.withRow.setVisibility(View.GONE);
			ac.adjustRow.setVisibility(View.GONE);
			ac.postButton.setOnClickListener(ac);
			ac.searchButton.setOnClickListener(ac);
		} else {
			ac.departureRow.setVisibility(View.VISIBLE);
			ac.feeRow.setVisibility(View.VISIBLE);
			ac.deptRow.setVisibility(View.VISIBLE);
			ac.toolRow.setVisibility(View.VISIBLE);
			ac.withRow.setVisibility(View.VISIBLE);
			ac.adjustRow.setVisibility(View.VISIBLE);
			ac.smsCheckBox.setVisibility(View.VISIBLE);
		}
		// photoSlotsLeft is static, so every instance of this activity shares it; it is reset here
		// together with the path list.
		photoSlotsLeft = 6;
		ac.photoPaths.clear();
		// mkdirs also creates the parent appDir, which onDestroy later deletes as a whole.
		if (!new File(ac.tempDir).exists()) {
			new File(ac.tempDir).mkdirs();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	static int photoSlotsLeft;
	private String photoPath;
	private Uri photoUri;
	LinearLayout imagesLayout;

	private String watermarkPhotoPath;
	private String appDir;
	/**
	 * Lies inside appDir, so the recursive delete in onDestroy also removes the captured photos.
	 */
	String tempDir = Environment.getExternalStorageDirectory().getPath()
			+ "/qixin/temp/";
	List<String> photoPaths = new ArrayList<String>();// 存储图片路径，准备上传服务器
	List<Bitmap> photoBitmaps = new ArrayList<Bitmap>();// 存储图片bitmap，准备显示到页面
	/**
	 * Appended after the platform prefix in the first line of the watermark.
	 */
	private String deviceInfo = "";

	{
		// Set in an instance initializer, so it is ready before any lifecycle method runs; it
		// holds tempDir and the upload copies written by submitTravelApply.
		appDir = Environment.getExternalStorageDirectory().getPath() + "/qixin/";
	}

	/**
	 * Removes the whole app directory, including captured photos and upload copies, before the
	 * superclass tears down.
	 */
	@Override
	public void onDestroy() {
		File directory = new File(appDir);
		if (directory.exists()) {
			deleteRecursively(directory);
		}
		super.onDestroy();
	}

	// 递归删除非空目录
	private void deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
				file.delete();
			}
		}
	}

	// 设置点击事件
	static void initListener(TravelAddAc ac) {
		ac.smsCheckBox.setOnClickListener(ac);
		ac.operChoiceView.setOnClickListener(ac);
		ac.findViewById(R.id.ok_btn).setOnClickListener(ac);
		ac.startDateEdit.setClickable(true);
		ac.startDateEdit.setOnClickListener(ac);
		ac.startTimeEdit.setClickable(true);
		ac.startTimeEdit.setOnClickListener(ac);
		ac.endDateEdit.setClickable(true);
		ac.endDateEdit.setOnClickListener(ac);
		ac.endTimeEdit.setClickable(true);
		ac.endTimeEdit.setOnClickListener(ac);
	}

	// 填充交通工具、默认部门和审批人，并初始化日期时间
	static void initData(TravelAddAc ac) {
		String dictData = DFPreferenceUtils.getDictData(ac);
		if (LeaveHelper.isNotEmpty(dictData)) {
			ArrayAdapter adapter = new ArrayAdapter(ac,
					android.R.layout.simple_spinner_item,
					LeaveHelper.parseOptionList(dictData, "transport"));
			ac.toolSpinner.setAdapter(adapter);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		ac.jobEdit.setText(ac.application.departName);
		ac.operId = ac.application.parOperId;
		ac.toNameView.setText(ac.application.parOperName);
		Calendar calendar = Calendar.getInstance();
		ac.startYear = calendar.get(Calendar.YEAR);
		ac.startMonth = calendar.get(Calendar.MONTH);
		ac.startDay = calendar.get(Calendar.DAY_OF_MONTH);
		ac.startHour = calendar.get(Calendar.HOUR_OF_DAY);
		ac.startMinute = calendar.get(Calendar.MINUTE);
		new TravelAddLoadThread(ac).start();
	}

	// 查询交通工具字典
	static void queryTransportDict(TravelAddAc ac) {
		if (!LeaveHelper.isNetworkAvailable(ac)) {
			ac.showToast(R.string.net_error);
		} else {
			ac.paraMap.put("dicttypeid", "25001");
			ac.paraMap.put("dictid", "6");
			String requestXml = LeaveHelper.buildRequestXml(ac.application, ac.paraMap);
			ac.responseXml = LeaveHelper.callSoapService(ac.url, ac.namespace,
					ac.soap_action, ac.getString(R.string.pa_dictionary_qry),
					requestXml);
			ac.ret = LeaveHelper.parseSimpleXml(ac.responseXml);
			ac.datalist = (ArrayList) LeaveHelper.parseXmlToMap(ac.responseXml)
					.get("datalist");
		}
	}

	// 查询已有的出差申请
	static void queryTravelApply(TravelAddAc ac) {
		if (!LeaveHelper.isNetworkAvailable(ac)) {
			ac.showToast(R.string.net_error);
		} else {
			ac.paraMap.clear();
			ac.paraMap.put("travelapplyid", ac.travelApplyId);
			ac.paraMap.put("pagesize", "1");
			String requestXml = LeaveHelper.buildRequestXml(ac.application, ac.paraMap);
			ac.responseXml = LeaveHelper.callSoapService(ac.url, ac.namespace,
					ac.soap_action, ac.getString(R.string.cl_travelapply_qry),
					requestXml);
			ac.ret = LeaveHelper.parseSimpleXml(ac.responseXml);
		}
	}

	/**
	 * Handler bound to this activity; its message handling lives in TravelAddHandler.
	 */
	@SuppressLint("HandlerLeak")
	Handler requestHandler = new TravelAddHandler(this);

	/**
	 * The date and time cases post a message whose what value, 1 to 4, equals the dialog id that
	 * onCreateDialog handles. The three submit buttons share one validation chain in which only
	 * the first failing field shows a toast, and submitTravelApply runs only when every check
	 * passes. Request codes 1, chooseWorkFlowRequest and 1176 tie the picker screens to their
	 * branches in onActivityResult, and 0 marks the camera.
	 */
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		Message message = new Message();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.sdate:
			message.what = 1;
			startDateHandler.sendMessage(message);
			break;
		case R.id.stime:
			message.what = 2;
			startTimeHandler.sendMessage(message);
			break;
		case R.id.edate:
			message.what = 3;
			endDateHandler.sendMessage(message);
			break;
		case R.id.etime:
			message.what = 4;
			endTimeHandler.sendMessage(message);
			break;
		case R.id.ok_btn:
		case R.id.title_ok:
		case R.id.btnpost:
			String sDate = startDateEdit.getText().toString();
			String sTime = startTimeEdit.getText().toString();
			String eDate = endDateEdit.getText().toString();
			String eTime = endTimeEdit.getText().toString();
			String tool = toolSpinner.getSelectedItem() == null ? ""
					: ((Option) toolSpinner.getSelectedItem()).getId();
			// In the "lh" variant the spinner is hidden and its selection is ignored; the
			// transport check below then tests the constant "5", so it never fails, matching the
			// "5" that submitTravelApply sends.
			if (getString(R.string.w_ip).contains("lh")) {
				tool = "";
			}
			String sPlace = startPlaceEdit.getText().toString();
			String ePlace = endPlaceEdit.getText().toString();
			String empDept = jobEdit.getText().toString();

			boolean check = false;
			if (LeaveHelper.isEmpty(sDate)) {
				Toast.makeText(this, "出差开始日期 不能为空！", Toast.LENGTH_SHORT).show();
			} else if (LeaveHelper.isEmpty(sTime)) {
				Toast.makeText(this, "出差开始时间点 不能为空！", Toast.LENGTH_SHORT).show();
			} else if (LeaveHelper.isEmpty(eDate)) {
				Toast.makeText(this, "出差结束日期 不能为空！", Toast.LENGTH_SHORT).show();
			} else if (LeaveHelper.isEmpty(eTime)) {
				Toast.makeText(this, "出差结束时间点 不能为空！", Toast.LENGTH_SHORT).show();
			} else if (LeaveHelper.isEmpty(getString(R.string.w_ip).contains(
					"lh") ? "5" : tool)) {
				Toast.makeText(this, "交通工具不能为空！", Toast.LENGTH_SHORT).show();
			} else if (LeaveHelper.isEmpty(sPlace)) {
				Toast.makeText(this, "出发地不能为空！", Toast.LENGTH_SHORT).show();
			} else if (LeaveHelper.isEmpty(ePlace)) {
				Toast.makeText(this, "目的地不能为空！", Toast.LENGTH_SHORT).show();
			} else if (LeaveHelper.isEmpty(empDept)) {
				Toast.makeText(this, "所在部门不能为空！", Toast.LENGTH_SHORT).show();
			} else if (reasonEdit.getText().length() > 240) {
				Toast.makeText(this, "出差事由不能多于240个字符", Toast.LENGTH_SHORT)
						.show();
			} else if ("true".equals(workFlowModel.getHaveworkflow())
					&& flowDescView.getTag() == null) {
				// With a workflow bound, flowDescView's tag must hold the approver id, because
				// submitTravelApply sends tag.toString() as recvoperid.
				showToast("请选择审批流程");
			} else {
				check = true;
			}

			if (check)
				submitTravelApply();
			break;
		case R.id.oper_choice:
			// Request code 1: CivilDeptAc in approver-choice mode returns operid and opername.
			Intent intent = new Intent(this, CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, 1);
			break;
		case R.id.choseworkf:
			Intent choose = new Intent();
			choose.setClass(this, ChooseWorkFlowAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("data", chooseData);
			choose.putExtras(bundle);
			startActivityForResult(choose, chooseWorkFlowRequest);
			break;
		case R.id.btnsearch:
			intent = new Intent(this, TravelListActivity.class);
			startActivity(intent);
			break;
		case R.id.choosetext:
			// Request code 1176: CreateCircleAc returns ids and names for the notice list.
			Intent chooseFriend = new Intent(this, CreateCircleAc.class);
			chooseFriend.putExtra("fromfile", "true");
			startActivityForResult(chooseFriend, 1176);
			break;
		case R.id.image_add:
			// The child count of imagesLayout, not photoSlotsLeft, is the limit of 6 photos.
			if (imagesLayout.getChildCount() == 6) {
				Toast.makeText(this, "最多只能选6张图片", Toast.LENGTH_SHORT).show();
			} else {
				// 可用内存不足时运行清理内存服务
				if (LeaveHelper.getAvailableMemoryMb(this) < 200
						|| AppState.getInstance().totalMemoryMb < 1000) {
					Intent clearMemoryIntent = new Intent(this,
							ClearMemoryService.class);
					startService(clearMemoryIntent);
				}
				try {
					// 通过意图去获取系统相机
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断sd卡是否存在
					String sdState = Environment.getExternalStorageState();
					File photoFile = null;
					if (Environment.MEDIA_MOUNTED.equals(sdState)) {
						// The file name is the capture time plus ".JPEG" in tempDir. initView
						// creates that directory. When external storage is not mounted, photoFile
						// stays null and no camera is launched.
						photoPath = tempDir + System.currentTimeMillis()
								+ ".JPEG";
						photoFile = new File(photoPath);
					}
					if (photoFile != null) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// 在Android6.0及以上使用FileProvider
							photoUri = FileProvider.getUriForFile(this,
									MyPermission.getFileProviderName(this),
									photoFile);
							cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 授予读取该Uri的权限
						} else {
							photoUri = Uri.fromFile(photoFile);
						}
						// The camera writes the full-size picture to this Uri; onActivityResult
						// reads it back through photoPath, not through the result intent.
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						cameraIntent.putExtra("orientation", 0); // 转向
						// Request code 0 marks the capture in onActivityResult.
						startActivityForResult(cameraIntent, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each branch is an independent test of request code and result, and only RESULT_OK changes
	 * state. The workflow branch records the chosen id and name, then asks the workflow endpoint
	 * for that flow's first step ("m"="first"), whose reply TravelWorkFlowByIdCallback handles.
	 * The camera branch accepts a photo while fewer than 7 paths are stored, while the thumbnail
	 * strip itself stops at 6.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			operId = data.getStringExtra("operid");
			toNameView.setText(data.getStringExtra("opername"));
		}
		// 选择流程
		if (requestCode == chooseWorkFlowRequest
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String workflowid = data.getStringExtra("workflowid");
				workflowId = workflowid;
				String workflowname = data.getStringExtra("workflowname");
				workFlowLabel.setText("审批流程:" + workflowname);
				RequestParams params = new RequestParams();// 请求参数
				params.addBodyParameter("userid",
						AppState.getInstance().mobileNo);
				params.addBodyParameter("password",
						AppState.getInstance().password);
				params.addBodyParameter("m", "first");
				params.addBodyParameter("workflowid", workflowid);
				HttpUtils http = new HttpUtils();
				http.configSoTimeout(10000);
				http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
						+ getString(R.string.http_workflow), params,
						new TravelWorkFlowByIdCallback(this));
			}
		}
		// 通知对象
		if (requestCode == 1176 && resultCode == Activity.RESULT_OK) {
			informOperIds = data.getStringExtra("ids");
			noticeText.setText(data.getStringExtra("names"));
		}
		// 拍照的返回结果
		if (requestCode == 0 && resultCode == Activity.RESULT_OK
				&& photoPaths.size() < 7) {
			try {
				if (photoPath == null)
					return;
				String _photoPath = photoPath;
				// The 300 by 400 bounds apply only to the on-screen thumbnail; the file on disk
				// keeps its camera size until onLocated rewrites it and submitTravelApply
				// compresses a copy.
				int width = 300;
				int height = 400;
				Bitmap photoBitmap = ImageRotator.loadRotatedBitmap(_photoPath);
				photoBitmap = DateFormatUtil.compressBitmap(photoBitmap, width,
						height);

				// The path list, not the bitmaps, is what submitTravelApply uploads.
				photoPaths.add(_photoPath);
				photoSlotsLeft--;
				// The location request is expected to lead to onLocated, which reads
				// watermarkPhotoPath. That path must be set before the fix arrives, and it is
				// cleared again after saving.
				startLocate();
				watermarkPhotoPath = _photoPath;
				photoBitmaps.add(photoBitmap);
				View child = View.inflate(this,
						R.layout.mmitem_published_grida, null);
				ImageView iv = (ImageView) child.findViewById(R.id.image);
				iv.setImageBitmap(photoBitmap);
				// Tapping a thumbnail hands its child view to PicRemoveListener.
				child.setOnClickListener(new PicRemoveListener(this, child));
				imagesLayout.addView(child);
				if (imagesLayout.getChildCount() == 6) {// 最多上传6张
					addImageView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ids 1 and 3 build date pickers, and 2 and 4 build 24-hour time pickers. The start and end
	 * pickers open on the same seed fields, and any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new DatePickerDialog(this, startDateListener, startYear,
					startMonth, startDay);
			break;
		case 2:
			dialog = new TimePickerDialog(this, startTimeListener, startHour,
					startMinute, true);
			break;
		case 3:
			dialog = new DatePickerDialog(this, endDateListener, startYear,
					startMonth, startDay);
			break;
		case 4:
			dialog = new TimePickerDialog(this, endTimeListener, startHour,
					startMinute, true);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * One handler per picker, each bound to this activity; onClick posts to them with what values
	 * 1 to 4.
	 */
	@SuppressLint("HandlerLeak")
	private Handler startDateHandler = new TravelAcDialogOneHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler startTimeHandler = new TravelAcDialogTwoHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler endDateHandler = new TravelAcDialogThreeHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler endTimeHandler = new TravelAcDialogFourHandler(this);

	/**
	 * Listeners handed to the dialogs in onCreateDialog; each is constructed with this activity.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new TravelAcFirstDateListener(
			this);
	private TimePickerDialog.OnTimeSetListener startTimeListener = new TravelAcFirstTimeListener(
			this);
	private DatePickerDialog.OnDateSetListener endDateListener = new TravelAcSecondDateListener(
			this);
	private TimePickerDialog.OnTimeSetListener endTimeListener = new TravelAcSecondTimeListener(
			this);

	// 给照片加上设备、时间和位置水印后保存
	@Override
	public final void onLocated() {
		// Reloads the capture at watermarkPhotoPath and draws it onto a new ARGB_8888 bitmap of
		// the same size. It adds a translucent red band and white text lines, then overwrites the
		// same file, and it returns early when the photo cannot be loaded.
		float scale;
		Bitmap bitmap = ImageRotator.loadRotatedBitmap(watermarkPhotoPath);
		if (bitmap == null) {
			return;
		}
		String msg = "";
		// Coordinates are written only when both are non-zero; a fix exactly on the equator or the
		// prime meridian counts as missing and msg stays empty.
		if (longitude != 0.0 && latitude != 0.0) {
			msg += longitude + "," + latitude;
		}
		// Sizes below are dp multiplied by density. At density 2.0 the band starts 440 px above
		// the bottom, the text is 80 px, and the three text lines sit 360, 280 and 200 px above
		// the bottom.
		scale = getResources().getDisplayMetrics().density;

		// 当前设备信息
		String phoneInfo = "Android版" + deviceInfo;
		// 系统时间
		String time = DateFormatUtil.formatTime(DateFormatUtil.currentTime());
		// 当前地址
		String address = this.address;
		Bitmap waterBitmap = null;
		Bitmap original = bitmap;// 原来的Bitmap
		// 创建一个bitmap
		if (original == null) {
			waterBitmap = null;
		} else {
			int w = original.getWidth();
			int h = original.getHeight();
			waterBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// 画布用于绘制bitmap
			Canvas canvas = new Canvas(waterBitmap);
			// 画入原来的bitmap
			canvas.drawBitmap(original, 0, 0, null);

			Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);

			TextPaint textPaint = new TextPaint();
			textPaint.setColor(Color.WHITE);
			textPaint.setTypeface(typeface);
			textPaint.setTextSize(40 * scale);
			// 初始化Paint
			Paint paint = new Paint();
			// An alpha of 30 out of 255 keeps the red band mostly transparent.
			paint.setARGB(30, 255, 0, 0);

			Rect r = new Rect(0, (int) (h - 220 * scale), w, h);
			// 画矩形r
			canvas.drawRect(r, paint);

			if (phoneInfo != null) {
				int x = (int) (h - 180 * scale);
				canvas.drawText(phoneInfo, 0, x, textPaint);
			}
			if (time != null) {
				int x = (int) (h - 140 * scale);
				canvas.drawText("本地时间：" + time, 0, x, textPaint);
			}
			if (msg != null) {
				int x = (int) (h - 100 * scale);
				canvas.drawText(msg, 0, x, textPaint);
			}
			if (address != null) {
				StaticLayout sl = new StaticLayout("地址：" + address, textPaint,
						w - 7, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
				// The address block is wrapped to the image width minus 7 px and drawn from the
				// same height as the coordinate line.
				canvas.translate(0, (int) (h - 100 * scale));
				sl.draw(canvas);
			}
			// 保存所有图层
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		// Overwrites the original capture, so the upload carries the watermark only if this runs
		// before submitTravelApply compresses the file.
		LeaveHelper.saveBitmapToFile(waterBitmap, watermarkPhotoPath);

		bitmap.recycle();
		// Cleared once the file is saved; the next capture sets it again.
		watermarkPhotoPath = null;
	}

	/**
	 * Reads the form again, converts the free-text fields with toUnicodeHex and builds the
	 * request. Times become digit strings, the "lh" variant forces transport "5", SMS "0" and fee
	 * "1", and the approver comes from the workflow tag or from operId. Each stored photo is
	 * compressed into a new file in appDir and attached as file0, file1 and so on. Credentials,
	 * the mode and version "2" follow, and TravelSubmitCallback receives the reply. This HttpUtils
	 * is built with 60 * 1000 ms.
	 */
	private void submitTravelApply() {
		HttpUtils http = new HttpUtils(60 * 1000);
		RequestParams params = new RequestParams();
		String param = getString(R.string.http_travel_url);

		String sDate = startDateEdit.getText().toString();
		String sTime = startTimeEdit.getText().toString();
		String eDate = endDateEdit.getText().toString();
		String eTime = endTimeEdit.getText().toString();
		String tool = "";
		if (toolSpinner.getSelectedItem() != null) {
			tool = ((Option) toolSpinner.getSelectedItem()).getId();
		}
		if (getString(R.string.w_ip).contains("lh")) {
			tool = "5";
		}
		String reason = reasonEdit.getText().toString();
		String otherPerson = otherPersonEdit.getText().toString();
		String require = requestEdit.getText().toString();
		String sms = smsCheckBox.isChecked() ? "1" : "0";
		String sPlace = startPlaceEdit.getText().toString();
		sPlace = LeaveHelper.toUnicodeHex(sPlace);
		String ePlace = endPlaceEdit.getText().toString();
		ePlace = LeaveHelper.toUnicodeHex(ePlace);
		String jobPlace = jobEdit.getText().length() > 0 ? jobEdit.getText()
				.toString() : "";
		jobPlace = LeaveHelper.toUnicodeHex(jobPlace);
		String fee = "";
		if (feeEdit.getText().length() != 0) {
			fee = feeEdit.getText().toString();
		}

		if (getString(R.string.w_ip).contains("lh")) {
			sms = "0";
			fee = "1";
		}

		// Dashes and colons are stripped and "00" seconds appended, so a time of "08:30" ends the
		// value as "083000" after the date digits.
		params.addBodyParameter("starttime", sDate.replace("-", "")
				+ sTime.replace(":", "") + "00");
		params.addBodyParameter("endtime", eDate.replace("-", "")
				+ eTime.replace(":", "") + "00");
		params.addBodyParameter("transport", tool);
		params.addBodyParameter("travelreason", LeaveHelper.toUnicodeHex(reason));
		params.addBodyParameter("support", LeaveHelper.toUnicodeHex(require));
		params.addBodyParameter("expectedcost", fee);
		params.addBodyParameter("entourage",
				LeaveHelper.toUnicodeHex(otherPerson));
		params.addBodyParameter("smsnotify", sms);
		params.addBodyParameter("fromaddr", sPlace);
		params.addBodyParameter("goaddr", ePlace);
		params.addBodyParameter("informoperid", informOperIds);
		params.addBodyParameter("department", jobPlace);
		// When a workflow applies, workflowid is optional but the tag must be non-null; onClick
		// checks that before calling here.
		if ("true".equals(workFlowModel.getHaveworkflow())) {
			if (LeaveHelper.isNotEmpty(workflowId))
				params.addBodyParameter("workflowid", workflowId);// 流程id
			params.addBodyParameter("recvoperid", flowDescView.getTag()
					.toString());// 审批人id
		} else {
			params.addBodyParameter("recvoperid", operId);// 审批人id
		}
		if (LeaveHelper.isNotEmpty(travelApplyId)) {
			params.addBodyParameter("travelapplyid", travelApplyId);
		}
		// A non-empty travelApplyId selects edit mode: m becomes "mod", otherwise it stays "add".
		String m = "add";
		if (LeaveHelper.isNotEmpty(travelApplyId)) {
			params.addBodyParameter("travelapplyid", travelApplyId);
			m = "mod";
		}
		String url = getString(R.string.w_ip) + param;
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < photoPaths.size(); i++) {
			
			// Upload copies go straight into appDir, outside tempDir, and are removed with it in
			// onDestroy.
			String filePath = appDir + System.currentTimeMillis() + ".jpg";
			try {
				ImageRotator.compressImageFile(filePath, photoPaths.get(i));
			} catch (IOException e) {
				e.printStackTrace();
			}
			files.add(new File(filePath));
		}
		if (files.size() > 0) {
			for (int i = 0; i < files.size(); i++) {
				params.addBodyParameter("file" + i, files.get(i), "image/png");
			}
		}
		params.addBodyParameter("password", AppState.getInstance().password);
		params.addBodyParameter("userid", AppState.getInstance().mobileNo);
		params.addBodyParameter("m", m);
		params.addBodyParameter("version", "2");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new TravelSubmitCallback(this));
	}

}
