/*
 * Lets a user create or edit a leave request: it loads workflow settings and leave data over the
 * network, collects start and end date and time, leave type, reason, receiver, optional notice
 * recipients and camera photos, then posts everything in one multipart request. Date and time
 * fields post a message to one of four handlers, and onCreateDialog builds the matching picker for
 * ids 1 to 4, seeded from the picked* fields. Child activities report back through
 * onActivityResult by request code: 1 receiver, 2322 workflow, 1176 notice recipients, 0 camera.
 * Photos are captured into tempDir and recompressed into baseDir at submit. onDestroy deletes
 * baseDir recursively.
 */
package com.lanleto.app.apply.leave;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.bean.Option;
import com.lanleto.common.ChooseWorkFlowAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.ClearMemoryService;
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
import java.util.HashMap;
import java.util.List;

@Instrumented
public class LeaveAddActivity extends CommonActivity implements
        View.OnClickListener {

    /**
     * Remaining photo slots. onCreate resets it to 6, and each accepted camera photo decrements
     * it. Being static, it is shared by every instance of this activity.
     */
    static int imageQuota;
    /**
     * Parsed form of the single-leave detail reply, filled by queryLeaveDetail.
     */
    HashMap<String, String> detailResultMap;
    TextView workflowText;
    Button searchButton;
    LinearLayout chooseNoticeLayout;
    TextView noticeChooseText;
    TextView chooseLabelText;
    RelativeLayout chooseWorkflowLayout;
    RelativeLayout noFlowForwardLayout;
    ImageView addImageView;
    LinearLayout imagesLayout;
    CheckBox smsCheckBox;
    EditText reasonEdit;

    TextView chooseNoticeText;
    LoadingDialog loadingDialog;
    /**
     * Initial values for the date and time pickers. initData sets them to the current moment, with
     * pickedMonth zero-based as Calendar returns it.
     */
    int pickedYear;
    int pickedMonth;
    int pickedDay;
    int pickedHour;
    int pickedMinute;
    /**
     * Id of the leave request being edited, read from the "leaveapplyid" extra. When it is
     * non-empty the SMS box is hidden and submitLeave sends m=mod instead of add.
     */
    String leaveApplyId;
    /**
     * Receiver operator id used when no workflow applies. initData sets it from
     * application.parOperId, and a result for request code 1 replaces it.
     */
    String operId = "";
    String detailResponse = "";
    /**
     * Annual allowance in days, as text. For type "5", submitLeave multiplies it by 24 to get an
     * hour limit, so while it stays "0" every positive annual leave duration is refused.
     */
    String annualDays = "0";
    String defaultTag = "default";
    /**
     * Passed as the "data" extra to the workflow chooser.
     */
    String workflowData = "";
    /**
     * Request code of the workflow chooser, matched in onActivityResult.
     */
    private int workflowRequestCode = 2322;
    private String workflowId = "";
    WorkFlowModel workflowModel = new WorkFlowModel();
    WorkFlowByIdModel workflowByIdModel = new WorkFlowByIdModel();
    /**
     * Recipient ids returned for request code 1176 and sent as informoperid. Empty when nothing
     * was picked.
     */
    private String noticeIds = "";
    /**
     * Target of the current camera capture. photoPath is set before the camera starts and is read
     * back when request code 0 returns.
     */
    private Uri photoUri;
    private String photoPath;
    /**
     * Parallel lists: each accepted photo adds its original path and its downscaled preview bitmap
     * at the same index.
     */
    List<String> photoPaths = new ArrayList<String>();
    List<Bitmap> photoBitmaps = new ArrayList<Bitmap>();

    /**
     * Capture directory on external storage. It lies inside baseDir, so the recursive delete in
     * onDestroy removes it too.
     */
    private String tempDir = new StringBuilder()
            .append(Environment.getExternalStorageDirectory().getPath()).toString()
            + "/qixin/temp/";
    /**
     * Root for the compressed upload copies, removed with all its contents in onDestroy.
     */
    private String baseDir = new StringBuilder()
            .append(Environment.getExternalStorageDirectory().getPath()).toString()
            + "/qixin/";

    TextView noticeText;

    TextView operChoiceText;
    TextView annualLeaveDaysText;
    Spinner typeSpinner;

    EditText startDateEdit;
    EditText startTimeEdit;
    EditText endDateEdit;
    EditText endTimeEdit;
    TextView toNameText;

    /**
     * Receives results of background loading and keeps a reference to this activity.
     */
    @SuppressLint("HandlerLeak")
    Handler dataHandler = new LeaveAddHandler(this);

    /**
     * Posts the flowbind request for apply type 2 with a 10 second socket timeout, and
     * LeaveAddWorkflowCallback handles the answer. It then resets the photo quota and path list,
     * and creates tempDir so later captures have a place to write.
     */
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.leaveapplyadd);
        CustStatusBarSet.setStatusBar(this);
        leaveApplyId = getIntent().getStringExtra("leaveapplyid");
        addImageView = ((ImageView) findViewById(R.id.image_add));
        imagesLayout = ((LinearLayout) findViewById(R.id.images_layout));
        addImageView.setOnClickListener(this);

        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", AppState.getInstance().mobileNo);
        params.addBodyParameter("password", AppState.getInstance().password);
        params.addBodyParameter("m", "flowbind");
        params.addBodyParameter("applytype", "2");
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.send(
                HttpRequest.HttpMethod.POST,
                new StringBuilder().append(getString(R.string.w_ip))
                        .append(getString(R.string.http_workflow)).toString(),
                params, new LeaveAddWorkflowCallback(this));
        imageQuota = 6;
        this.photoPaths.clear();
        if (!new File(this.tempDir).exists()) {
            new File(this.tempDir).mkdirs();
        }

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Removes the whole baseDir tree, including captured and compressed photos, before the
     * activity is torn down.
     */
    public void onDestroy() {
        File dir = new File(this.baseDir);
        if (dir.exists()) {
            deleteFile(dir);
        }
        super.onDestroy();
    }

    /**
     * Depth-first delete: a directory's children are removed before the directory itself, because
     * a non-empty directory cannot be deleted. A missing path is ignored.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++)
                    deleteFile(files[i]);
                file.delete();
            }
        }
    }

    // 初始化标题和控件
    static void initViews(LeaveAddActivity activity) {
        // Binds the form views and sets the title. The SMS box is hidden when editing an existing
        // request or when the server address contains "lh". In the "lh" case the notice-recipient
        // row is also shown and made clickable.
        activity.initTitle();
        activity.title_add.setVisibility(View.GONE);
        activity.title_ok.setVisibility(View.GONE);
        activity.title_bean.setText(R.string.leaveapply_add_title);
        activity.smsCheckBox = (CheckBox) activity.findViewById(R.id.sms_cb);
        if (LeaveHelper.isNotEmpty(activity.leaveApplyId)) {
            activity.smsCheckBox.setVisibility(View.GONE);
        }
        if (activity.getString(R.string.w_ip).contains("lh")) {
            activity.smsCheckBox.setVisibility(View.GONE);
        }
        activity.toNameText = (TextView) activity.findViewById(R.id.to_name);
        activity.startDateEdit = (EditText) activity.findViewById(R.id.sdate);
        activity.startTimeEdit = (EditText) activity.findViewById(R.id.stime);
        activity.endDateEdit = (EditText) activity.findViewById(R.id.edate);
        activity.endTimeEdit = (EditText) activity.findViewById(R.id.etime);
        activity.reasonEdit = (EditText) activity.findViewById(R.id.reason);
        activity.typeSpinner = (Spinner) activity.findViewById(R.id.type);
        activity.operChoiceText = (TextView) activity.findViewById(R.id.oper_choice);
        activity.annualLeaveDaysText = (TextView) activity.findViewById(R.id.annualleavedays);
        activity.chooseLabelText = (TextView) activity.findViewById(R.id.chooselabel);
        activity.chooseWorkflowLayout = (RelativeLayout) activity.findViewById(R.id.choseworkf);
        activity.noFlowForwardLayout = (RelativeLayout) activity.findViewById(R.id.noflowforward);
        activity.workflowText = (TextView) activity.findViewById(R.id.workfl);
        activity.chooseNoticeText = (TextView) activity.findViewById(R.id.flowdesc);
        activity.chooseNoticeLayout = (LinearLayout) activity.findViewById(R.id.chooseNoticePerson);
        activity.noticeText = (TextView) activity.findViewById(R.id.o_notice);
        activity.noticeChooseText = (TextView) activity.findViewById(R.id.choosetext);
        if (activity.getString(R.string.w_ip).contains("lh")) {
            activity.chooseNoticeLayout.setVisibility(View.VISIBLE);
            activity.noticeChooseText.setOnClickListener(activity);
        }
        activity.searchButton = (Button) activity.findViewById(R.id.btnsearch);
        activity.searchButton.setOnClickListener(activity);
    }

    /**
     * Sends clicks of the SMS box, receiver picker, OK button and the four date/time edits to
     * onClick. The edits are made clickable explicitly so their taps reach the listener.
     */
    static void initListeners(LeaveAddActivity activity) {
        activity.smsCheckBox.setOnClickListener(activity);
        activity.operChoiceText.setOnClickListener(activity);
        activity.findViewById(R.id.ok_btn).setOnClickListener(activity);
        activity.startDateEdit.setClickable(true);
        activity.startDateEdit.setOnClickListener(activity);
        activity.startTimeEdit.setClickable(true);
        activity.startTimeEdit.setOnClickListener(activity);
        activity.endDateEdit.setClickable(true);
        activity.endDateEdit.setOnClickListener(activity);
        activity.endTimeEdit.setClickable(true);
        activity.endTimeEdit.setOnClickListener(activity);
    }

    /**
     * Defaults the receiver to the parent operator from application, seeds the picker fields with
     * the current date and time, then starts LeaveAddLoadThread.
     */
    static void initData(LeaveAddActivity activity) {
        activity.operId = activity.application.parOperId;
        activity.toNameText.setText(activity.application.parOperName);
        Calendar calendar = Calendar.getInstance();
        activity.pickedYear = calendar.get(Calendar.YEAR);
        activity.pickedMonth = calendar.get(Calendar.MONTH);
        activity.pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
        activity.pickedHour = calendar.get(Calendar.HOUR_OF_DAY);
        activity.pickedMinute = calendar.get(Calendar.MINUTE);
        new LeaveAddLoadThread(activity).start();
    }

    static void queryLeaveDictionary(LeaveAddActivity activity) {
        // Makes a blocking SOAP query for leave dictionary entries. It adds its keys to paraMap
        // without clearing it, so earlier entries are sent as well. On success, ret holds the
        // parsed header and datalist the "datalist" list. Without a network it only shows a toast
        // and leaves both fields as they were.
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
        } else {
            activity.paraMap.put("dicttypeid", "25001");
            activity.paraMap.put("dictid", "6");
            String paramXml = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
                    activity.getString(R.string.pa_dictionary_qry), paramXml);
            activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
            activity.datalist = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
        }
    }

    /**
     * Sends whatever paraMap currently holds, without clearing it or adding entries, so the caller
     * must fill it first. The raw reply goes to detailResponse and its parsed form to
     * detailResultMap.
     */
    static void queryLeaveDetail(LeaveAddActivity activity) {
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
        } else {
            String paramXml = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            activity.detailResponse = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
                    activity.getString(R.string.do_clleaveapply_add_qryone), paramXml);
            activity.detailResultMap = LeaveHelper.parseSimpleXml(activity.detailResponse);
        }
    }

    /**
     * Clears paraMap and asks for one record (pagesize 1) of the leave request being edited. The
     * result lands in responseXml and ret.
     */
    static void queryLeaveApply(LeaveAddActivity activity) {
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
        } else {
            activity.paraMap.clear();
            activity.paraMap.put("leaveapplyid", activity.leaveApplyId);
            activity.paraMap.put("pagesize", "1");
            String paramXml = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
                    activity.getString(R.string.cl_leaveapply_qry), paramXml);
            activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
        }
    }

    @Override
    public void onClick(View view) {

        CrashTrail.getInstance().onClickEventEnter(view, this);

        Message msg = new Message();
        switch (view.getId()) {
            case R.id.sdate:
                msg.what = 1;
                startDateHandler.sendMessage(msg);
                break;
            case R.id.stime:
                msg.what = 2;
                startTimeHandler.sendMessage(msg);
                break;
            case R.id.edate:
                msg.what = 3;
                endDateHandler.sendMessage(msg);
                break;
            case R.id.etime:
                msg.what = 4;
                endTimeHandler.sendMessage(msg);
                break;
            case R.id.ok_btn:
                String start_date = startDateEdit.getText().toString();
                String start_time = startTimeEdit.getText().toString();
                String end_date = endDateEdit.getText().toString();
                String end_time = endTimeEdit.getText().toString();
                // Uses the id of the selected Option, or an empty string when nothing is selected,
                // so the check below rejects the form instead of throwing.
                String leave_type =  typeSpinner.getSelectedItem() == null ? "" : ((Option) typeSpinner.getSelectedItem()).getId();
                // Checks run in order, and only the first one that fails shows a message. For
                // example, an empty start date and an empty end time produce only the start-date
                // toast.
                boolean isChecked = true;

                if (LeaveHelper.isEmpty(start_date)) {
                    Toast.makeText(this, "请假开始日期 不能为空！", Toast.LENGTH_SHORT).show();
                    isChecked = false;
                } else if (LeaveHelper.isEmpty(start_time)) {
                    Toast.makeText(this, "请假开始时间点 不能为空！", Toast.LENGTH_SHORT).show();
                    isChecked = false;
                } else if (LeaveHelper.isEmpty(end_date)) {
                    Toast.makeText(this, "请假结束日期 不能为空！", Toast.LENGTH_SHORT).show();
                    isChecked = false;
                } else if (LeaveHelper.isEmpty(end_time)) {
                    Toast.makeText(this, "请假结束时间点 不能为空！", Toast.LENGTH_SHORT).show();
                    isChecked = false;
                } else if (LeaveHelper.isEmpty(leave_type)) {
                    Toast.makeText(this, "请假类型不能为空！", Toast.LENGTH_SHORT).show();
                    isChecked = false;
                } else if ("true".equals(workflowModel.getHaveworkflow()) && chooseNoticeText.getTag() == null) {
                    showToast("请选择审批流程");
                    isChecked = false;
                }

                if (isChecked) {
                    submitLeave();
                }
                break;
            case R.id.oper_choice:
                Intent intent = new Intent(this,
                        CivilDeptAc.class);
                intent.putExtra("choiceoper", "true");
                // Request code 1; the picker's operid and opername come back through
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.choseworkf:
                Intent intent_workflow = new Intent();
                intent_workflow.setClass(this, ChooseWorkFlowAc.class);
                Bundle bundle = new Bundle();
                bundle.putString("data", workflowData);
                intent_workflow.putExtras(bundle);
                startActivityForResult(intent_workflow, workflowRequestCode);
                break;
            case R.id.btnsearch:
                Intent searchIntent = new Intent();
                searchIntent.setClass(this,
                        LeaveListActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.choosetext:
                Intent cIntent = new Intent(this, CreateCircleAc.class);
                cIntent.putExtra("fromfile", "true");
                // Request code 1176 returns the ids and names of the notice recipients.
                startActivityForResult(cIntent, 1176);
                break;
            case R.id.image_add:
                // The limit is counted by preview views in imagesLayout, not by entries in
                // photoPaths.
                int childCount = imagesLayout.getChildCount();
                // 检查图片数量
                if (childCount == 6) {
                    Toast.makeText(this, "最多只能选6张图片", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // 内存不足时清理内存
                    if (LeaveHelper.getAvailableMemoryMb(this) < 200
                            || AppState.getInstance().totalMemoryMb < 1000) {
                        Intent service = new Intent(this, ClearMemoryService.class);
                        startService(service);
                    }
                    // 打开摄像头，拍照
                    try {
                        Intent getImageByCamera = new Intent(
                                "android.media.action.IMAGE_CAPTURE");
                        // 如果sd卡存在，使用sd卡作为存放照片空间
                        File file = null;
                        if (android.os.Environment.getExternalStorageState()
                                .equals(android.os.Environment.MEDIA_MOUNTED)) {
                            // The name uses the current millisecond time, so each capture gets its
                            // own file in tempDir.
                            photoPath = tempDir + System.currentTimeMillis()
                                    + ".JPEG";
                            file = new File(photoPath);
                            // 确保tempDir需要存在
                            if (!file.getParentFile().exists())
                                file.getParentFile().mkdirs();
                        }
                        // Without mounted external storage there is no target file, and break
                        // leaves the switch, so the camera is not started.
                        if (file == null)
                            break;
                        // 安卓6.0及以上通过FileProvider提供文件地址
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            photoUri = FileProvider.getUriForFile(this,
                                    MyPermission.getFileProviderName(this), file);
                            getImageByCamera
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            photoUri = Uri.fromFile(file);
                        }
                        getImageByCamera.putExtra("orientation",
                                0);
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                photoUri);
                        // Request code 0 marks a camera capture in onActivityResult.
                        startActivityForResult(getImageByCamera, 0);// 参数0 表示拍照存取
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Request code 1 is the CivilDeptAc receiver picker. On this path intent is used without a
        // null check.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            this.operId = intent.getStringExtra("operid");
            this.toNameText.setText(intent.getStringExtra("opername"));
        }
        // The 1176 branch is an else of this one, so it is checked only when this result is not a
        // successful workflow choice.
        if ((requestCode == workflowRequestCode) && (resultCode == RESULT_OK)) {
            if (intent != null) {
                // Stores the chosen workflow, then asks the server (m=first) for its first step;
                // LeaveApproverCallback handles the reply.
                workflowId = intent.getStringExtra("workflowid");
                String workflowname = intent.getStringExtra("workflowname");
                workflowText.setText("审批流程:" + workflowname);

                String workflowId = this.workflowId;
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid", AppState
                        .getInstance().mobileNo);
                params.addBodyParameter("password",
                        AppState.getInstance().password);
                params.addBodyParameter("m", "first");
                params.addBodyParameter("workflowid",
                        workflowId);
                HttpUtils http = new HttpUtils();
                http.configSoTimeout(10000);
                http.send(HttpRequest.HttpMethod.POST, new StringBuilder().append(
                        getString(R.string.w_ip)).append(
                        getString(R.string.http_workflow)).toString(),
                        params, new LeaveApproverCallback(this));
            }
        } else if ((requestCode == 1176) && (resultCode == RESULT_OK)) {
            this.noticeIds = intent.getStringExtra("ids");
            this.noticeText.setText(intent.getStringExtra("names"));
        }
        // A capture is accepted only while fewer than 7 paths are stored and photoPath is set.
        if ((requestCode == 0) && (resultCode == RESULT_OK)
                && (this.photoPaths.size() < 7)) {
            if (this.photoPath != null) {
                String photoCompressPath = this.photoPath;
                // Loads the capture with its rotation applied and downsizes it against 300 by 400
                // for the preview. The original path, not the preview, is kept for upload.
                Bitmap photoCompressBitmap = DateFormatUtil.compressBitmap(
                        ImageRotator.loadRotatedBitmap(photoCompressPath),
                        300.0F, 400.0F);
                photoPaths.add(photoCompressPath);
                imageQuota -= 1;
                photoBitmaps.add(photoCompressBitmap);
                View item = View.inflate(this,
                        R.layout.mmitem_published_grida,
                        null);
                ((ImageView) item.findViewById(R.id.image))
                        .setImageBitmap(photoCompressBitmap);
                // Each preview gets its own PicRemoveListener bound to that item view.
                item.setOnClickListener(new PicRemoveListener(this,
                        item));
                this.imagesLayout.addView(item);
                // At 6 previews the add button is hidden, matching the 6-image check in onClick.
                if (imagesLayout.getChildCount() == 6) {
                    addImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each of these handlers receives one of the four date/time click messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler startDateHandler = new LeaveAddDialogOneHandler(this);

    @SuppressLint("HandlerLeak")
    private Handler startTimeHandler = new LeaveAddDialogTwoHandler(this);

    @SuppressLint("HandlerLeak")
    private Handler endDateHandler = new LeaveAddDialogThreeHandler(this);

    @SuppressLint("HandlerLeak")
    private Handler endTimeHandler = new LeaveAddDialogFourHandler(this);
    /**
     * Picker callbacks handed to onCreateDialog, one per date or time field.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new LeaveAddStartDateListener(
            this);
    private TimePickerDialog.OnTimeSetListener startTimeListener = new LeaveAddStartTimeListener(
            this);
    private DatePickerDialog.OnDateSetListener endDateListener = new LeaveAddEndDateListener(
            this);
    private TimePickerDialog.OnTimeSetListener endTimeListener = new LeaveAddEndTimeListener(
            this);

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog = new DatePickerDialog(this, startDateListener,
                        pickedYear, pickedMonth, pickedDay);
                break;
            case 2:
                dialog = new TimePickerDialog(this, startTimeListener,
                        pickedHour, pickedMinute, true);
                break;
            case 3:
                dialog = new DatePickerDialog(this, endDateListener, pickedYear,
                        pickedMonth, pickedDay);
                break;
            case 4:
                dialog = new TimePickerDialog(this, endTimeListener,
                        pickedHour,

                        pickedMinute, true);
                break;
        }

        return dialog;
    }

    /**
     * Builds and posts the create or edit request. Times are sent as 14-digit yyyyMMddHHmmss
     * strings: dashes are dropped from the date, the colon from the time, and "00" is appended, so
     * a time of "08:30" contributes "083000". A refused duration returns before anything is sent.
     */
    private void submitLeave() {
        HttpUtils http = new HttpUtils();
        String reuestUrl = getString(R.string.w_ip)
                + getString(R.string.http_leave_url);
        RequestParams params = new RequestParams();
        String start_date = startDateEdit.getText().toString();
        String start_time = startTimeEdit.getText().toString();
        String end_date = endDateEdit.getText().toString();
        String end_time = endTimeEdit.getText().toString();
        // Cast without a null check; onClick calls this only after confirming that a type is
        // selected.
        String leave_type = ((Option) typeSpinner.getSelectedItem()).getId();
        String leave_reason = reasonEdit.getText().toString();

        String sms_flag = smsCheckBox.isChecked() ? "1":"0";
        // For an "lh" server, no SMS is requested, whatever the checkbox says.
        if (getString(R.string.w_ip).contains("lh")){
            sms_flag = "0";
        }

        // 请假信息
        params.addBodyParameter("starttime", start_date.replace("-", "") + start_time.replace(":", "") + "00");
        params.addBodyParameter("endtime", end_date.replace("-", "") + end_time.replace(":", "") + "00");
        params.addBodyParameter("leavetype", leave_type);
        params.addBodyParameter("informoperid", noticeIds);
        // Difference in unit "h", reused by the annual leave checks below.
        long timeDif = LeaveHelper.dateDiff(start_date.replace("-", "")+ start_time.replace(":", "")+"00",  end_date.replace("-", "") + end_time.replace(":", "")+"00", "yyyyMMddHHmmss" , "h");
        // Annual leave gets three ordered checks, and each refusal writes a marker string into
        // responseXml. Example: annualDays "2" gives maxtime 48, so a 50-hour span is refused as
        // overrun while a 40-hour span passes.
        if(leave_type.equals("5")){//年休假要控制时间段   开始时间段结束时间
            double maxtime = Double.parseDouble(annualDays) * 24;
            long intervalMinute = LeaveHelper.dateDiff(start_date.replace("-", "")+ start_time.replace(":", "")+"00",  end_date.replace("-", "") + end_time.replace(":", "")+"00", "yyyyMMddHHmmss" , "m");
            if(intervalMinute<=0) {
                responseXml = "timenotvalue";
                showToast("结束时间应大于开始时间");
                return;
            }
            // Reached only when the minute gap is positive; this refuses spans whose hour
            // difference is still 0 or less.
            if(timeDif<=0) {
                responseXml = "yearless";
                showToast("年休假请假时长必须大于一小时");
                return;
            }
            if (maxtime<timeDif) {
                responseXml = "overrun";
                showToast("请假时长超出限制");
                return;
            }
        }else {//其他假控制时间段  开始时间段结束时间
            // Other leave types only require the end to come after the start, and a refusal leaves
            // responseXml untouched.
            long intervalMinute = LeaveHelper.dateDiff(start_date.replace("-", "")+ start_time.replace(":", "")+"00",  end_date.replace("-", "") + end_time.replace(":", "")+"00", "yyyyMMddHHmmss" , "m");
            if(intervalMinute<=0) {
                showToast("结束时间应大于开始时间");
                return;
            }
        }

        // The reason is sent in the form produced by LeaveHelper.toUnicodeHex, not as raw text.
        params.addBodyParameter("leavereason",
                LeaveHelper.toUnicodeHex(leave_reason));
        params.addBodyParameter("smsnotify", sms_flag); // 发送短通知
        // With a workflow, the receiver is the tag on chooseNoticeText, and workflowid is added
        // only if one was chosen. Otherwise the receiver is operId.
        if ("true".equals(workflowModel.getHaveworkflow())) {
            if (LeaveHelper.isNotEmpty(workflowId)) {
                params.addBodyParameter("workflowid", workflowId);
            }
            params.addBodyParameter("recvoperid",
                    chooseNoticeText.getTag().toString());
        } else {
            params.addBodyParameter("recvoperid", operId);
        }

        // 修改请假信息时传leaveapplyid
        if (LeaveHelper.isNotEmpty(leaveApplyId)) {
            params.addBodyParameter("leaveapplyid",
                    leaveApplyId);
            params.addBodyParameter("m", "mod");
        } else {
            params.addBodyParameter("m", "add");
        }

        // 用户信息
        params.addBodyParameter("password",
                AppState.getInstance().password);
        params.addBodyParameter("userid",
                AppState.getInstance().mobileNo);

        // 处理图片
        List<File> files = new ArrayList<File>();
        // 有图片，生成上传文件
        if (photoPaths.size() > 0) {
            // Each captured photo is recompressed into a new file in baseDir named by the current
            // millisecond time. A compression IOException is only printed, and the path is still
            // added to the upload.
            for (int i = 0; i < photoPaths.size(); i++) {
                String photoCompressPath = baseDir
                        + new StringBuilder(String.valueOf(System
                        .currentTimeMillis())).append(".jpg").toString();
                try {
                    ImageRotator
                            .compressImageFile(photoCompressPath, photoPaths.get(i));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File file = new File(photoCompressPath);
                files.add(file);
            }
            if (files.size() > 0) {
                for (int i = 0; i < files.size(); i++) {
                    // Parts are named file0, file1 and so on in photo order, each with MIME type
                    // image/png.
                    params.addBodyParameter("file" + i, files.get(i),
                            "image/png");
                }
            }
        }
        // Asynchronous post; LeaveSubmitCallback handles the server's reply.
        http.send(HttpRequest.HttpMethod.POST, reuestUrl, params, new LeaveSubmitCallback(this));

    }

}
