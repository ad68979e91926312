/*
 * Drives a form that creates or edits one customer record through a SOAP service. onCreate wires
 * the views, prefills fields from intent extras (including a "scan" source), shows a loading
 * dialog and starts InitDataThread. The static helpers queryCustomDetail, queryCities, queryZones
 * and queryIndustryFields put their request parameters into the shared paraMap and leave the raw
 * reply in the shared responseXml, so each call overwrites the previous reply. fillCustomDetail
 * copies the first returned record into the widgets and records the old extension and dictionary
 * values. Tapping OK checks the name, sets processingFlag and starts DataLoadThread. saveCustom
 * then sends position-aligned comma-joined lists of field names, old values and new values, and on
 * an auto-saved result updates the customer list cached in preferences.
 */
package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.PhotoCaptureHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 新增编辑
 * */
@Instrumented
public class CustomAddActivity extends CommonActivity implements
		OnClickListener {
	/**
	 * Male and female choices for the sex field. saveCustom sends "1" for male, "2" for female and
	 * an empty string when neither is checked, and fillCustomDetail maps the same codes back.
	 */
	RadioButton maleRadio, femaleRadio;
	/**
	 * Plain text inputs, each read with getText().toString() in saveCustom and placed at a fixed
	 * slot of the newcontext string, so their order there must follow the fldname list.
	 */
	EditText nameEdit, phoneEdit, phone1Edit, phone2Edit, officePhoneEdit,
			qqEdit, weixinEdit, weiboEdit, msnEdit, faxEdit, personalEmailEdit,
			hobbyEdit, tabooEdit, idCardEdit, homePhoneEdit, homeAddrEdit,
			remarkEdit;
	/**营业执照编辑框*/
	EditText companyEdit;
	/**
	 * Holds the chosen date as its label text; saveCustom removes every "-" from it before
	 * sending.
	 */
	Button birthdayButton; // 生日
	Button marryDateButton; // 结婚日期
	EditText departmentEdit, workEmailEdit, addressEdit;
	/**
	 * Shows the position description, either from the map picker or from the loaded record.
	 */
	TextView locationText;
	/**
	 * Each adapter is expected to hold Option items: the restore code casts getItem results to
	 * Option and matches getId(), and saveCustom sends the selected item's id.
	 */
	Spinner provinceSpinner, citySpinner, zoneSpinner, levelSpinner,
			industrySpinner;
	/**
	 * The visibility of phone1Layout and phone2Layout decides whether the extra numbers are sent,
	 * because saveCustom sends an empty string for a row that is GONE. extLayout and dictLayout
	 * hold one child view per entry of extFields and dictFields, matched by index.
	 */
	LinearLayout phone1Layout, phone2Layout,industrySpinnerLayout,
			extLayout, dictLayout;
	/**
	 * Number of extra phone rows opened with the add icon; the add handler stops at 2 and each
	 * remove icon subtracts one.
	 */
	private int phoneCount;// 电话数
	private ImageView addPhoneIcon,removePhone1Icon, removePhone2Icon, moreIcon;
	private LinearLayout imgLayout;
	private LinearLayout moreLayout;
	/** 用于标记是新增还是编辑 （0：新增，1：编辑）*/
	String type = "-1";
	/**
	 * Restored by dutyid in fillCustomDetail and sent as DutyID in saveCustom.
	 */
	Spinner dutySpinner;// 职务
	LoadingDialog loadingDialog;
	/** 必填项校验是否通过*/
	private boolean inputValid = false;
	/** 用于判断新增客户的来源（ scan：扫描）*/
	String fromType = "";
	/** 用于修改的时候发给后台用于后续操作*/
	String customId = "";
	/**
	 * Created in onCreate; receives every activity result whose request code is not
	 * locationRequestCode.
	 */
	PhotoCaptureHelper photoPicker = null;
	/**
	 * One descriptor map per extension field, read through the keys "pagewidgettype" and
	 * "fldname"; entry i describes the i-th child of extLayout.
	 */
	ArrayList<HashMap<String, String>> extFields = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> pageFields = new ArrayList<HashMap<String, String>>();
	/**
	 * One descriptor map per dictionary field, read through "dicttypeid", "fldname" and
	 * "newcontext"; entry i describes the i-th child of dictLayout, and an empty dicttypeid means
	 * a text box instead of a spinner.
	 */
	ArrayList<HashMap<String, String>> dictFields = new ArrayList<HashMap<String, String>>();
	/** 用于存储修改之前的扩展字段*/
	ArrayList<String> oldExtValues = new ArrayList<String>();
	/**
	 * Dictionary values as loaded, in dictFields order, sent as oldcontextint. Outside edit mode
	 * collectExtValues clears it and pads it with blanks.
	 */
	ArrayList<String> oldDictValues = new ArrayList<String>();
	/** 字典表tabName*/
	String intTabName = "";
	/** 调用地图的 requestCode*/
	int locationRequestCode = 5673;
	/** 存储 经纬度 点和所在的位置描述*/
	String latitude = "", longitude = "",posDesc = "";
	@SuppressLint("HandlerLeak")
	Handler handler = new CustomFormHandler(this);
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Both date pickers open on the year, month and day held here.
	 */
	Calendar calendar = Calendar.getInstance(Locale.CHINA);
	/**
	 * Receives the birthday picker's result.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new CustomDateSetListener(
			this);
	/**
	 * Receives the marriage-date picker's result.
	 */
	private DatePickerDialog.OnDateSetListener marryDateListener = new AltDateSetListener(
			this);

	/** 保存结束后恢复可操作状态*/
	static void clearProcessingFlag(CustomAddActivity activity) {
		// onClick sets processingFlag before starting a save and refuses new saves while it is
		// true. Unless this runs after each save, every later OK tap only shows the
		// already-processing toast.
		activity.processingFlag = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts here and ends on the last line of onCreate, bracketing the whole setup.
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// getStringExtra gives null when the extra is missing, replacing the "-1" default. Null
		// picks none of the title branches below, and because only "1" selects edit behaviour
		// elsewhere, the form then behaves as add.
		type = intent.getStringExtra("type");

		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.custom);
		CustStatusBarSet.setStatusBar(this);
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_ok = (TextView) findViewById(R.id.title_ok);
		// The OK title button triggers validation and saving through onClick.
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(this);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		dutySpinner = (Spinner) findViewById(R.id.kehu_zhiwei); // 职位
		provinceSpinner = (Spinner) findViewById(R.id.kehu_sheng); // 省份
		citySpinner = (Spinner) findViewById(R.id.kehu_shi); // 城市
		zoneSpinner = (Spinner) findViewById(R.id.kehu_xian); // 地区
		levelSpinner = (Spinner) findViewById(R.id.kehu_jibie); // 客户等级
		locationText = (TextView) findViewById(R.id.textMarkLoc);//地理位置
		//地理位置文字点击下划线
		locationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		// LocationPickClickListener handles the tap; a result arriving with locationRequestCode
		// updates the location fields in onActivityResult.
		locationText.setOnClickListener(new LocationPickClickListener(this));

		phone2Layout = (LinearLayout) findViewById(R.id.kehu_lout_dianhua2); // 电话2
		phone1Layout = (LinearLayout) findViewById(R.id.kehu_lout_dianhua1); // 电话1
		imgLayout = (LinearLayout) findViewById(R.id.kehu_lout_img); // 图片
		// Tapping this row toggles the optional moreLayout section.
		imgLayout.setOnClickListener(this);
		moreLayout = (LinearLayout) findViewById(R.id.kehu_gengduo_lout); // 更多
		extLayout = (LinearLayout) findViewById(R.id.kehu_lout_ext); //扩展字段父布局
		industrySpinner = (Spinner) findViewById(R.id.kehu_hy_spin); // 行业
		industrySpinner.setOnItemSelectedListener(new TypeSpinnerSelectListener(this));
		dictLayout = (LinearLayout) findViewById(R.id.kehu_lout_hy); //字典表扩展字段字段父布局
		industrySpinnerLayout = (LinearLayout) findViewById(R.id.kehu_hy_spin_lo); //spinner 字典表字段的分类

		moreIcon = (ImageView) findViewById(R.id.kehu_gengduo_img); // 更多前面的图标
		addPhoneIcon = (ImageView) findViewById(R.id.kehu_add_dianhua);// 增加电话
		// The add icon opens the phone rows one at a time; the two remove icons hide and clear
		// them.
		addPhoneIcon.setOnClickListener(this);
		removePhone1Icon = (ImageView) findViewById(R.id.kehu_jian_dianhua1); // 电话1
		removePhone1Icon.setOnClickListener(this);
		removePhone2Icon = (ImageView) findViewById(R.id.kehu_jian_dianhua2); // 电话2
		removePhone2Icon.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.kehu_ziliaoname); // 名称
		phoneEdit = (EditText) findViewById(R.id.kehu_dianhua); // 手机
		phone1Edit = (EditText) findViewById(R.id._kehu_dianhua1); // 电话1
		phone2Edit = (EditText) findViewById(R.id.kehu_dianhua2); // 电话2
		officePhoneEdit = (EditText) findViewById(R.id.kehu_bangong_dianhua); // 办公电话
		departmentEdit = (EditText) findViewById(R.id.kehu_bumen); // 部门
		workEmailEdit = (EditText) findViewById(R.id.kehu_dianziyouxiang); // 工作邮箱
		addressEdit = (EditText) findViewById(R.id.kehu_dizhi_jiedao); // 街道地址
		companyEdit = (EditText) findViewById(R.id.kehu_danwei);
		birthdayButton = (Button) findViewById(R.id.kehu_shengri_bt); // 生日日期
		birthdayButton.setOnClickListener(this);
		marryDateButton = (Button) findViewById(R.id.kehu_jiehunjinianri_bt); // 结婚纪念日
		marryDateButton.setOnClickListener(this);
		qqEdit = (EditText) findViewById(R.id.kehu_qq); // qq
		weixinEdit = (EditText) findViewById(R.id.kehu_weixin); // 微信
		weiboEdit = (EditText) findViewById(R.id.kehu_weibo); // 微博
		msnEdit = (EditText) findViewById(R.id.kehu_msn); // Msn
		faxEdit = (EditText) findViewById(R.id.kehu_chuanzhen); // 传真
		personalEmailEdit = (EditText) findViewById(R.id.kehu_gerenyouxiang); // 个人邮箱
		hobbyEdit = (EditText) findViewById(R.id.kehu_aihao); // 爱好
		tabooEdit = (EditText) findViewById(R.id.kehu_jihui); // 忌讳
		idCardEdit = (EditText) findViewById(R.id.kehu_shenfenzheng); // 身份证
		homePhoneEdit = (EditText) findViewById(R.id.kehu_jiatingdianhua); // 家庭电话
		homeAddrEdit = (EditText) findViewById(R.id.kehu_jiatingzhuzhi); // 家庭住址
		remarkEdit = (EditText) findViewById(R.id.kehu_beizhu); // 备注

		maleRadio = (RadioButton) findViewById(R.id.kehu_xingbie_nan); // 单选框
		femaleRadio = (RadioButton) findViewById(R.id.kehu_xingbie_nv);

		// Only an explicit "-1" extra reaches the error toast; setup continues either way.
		if ("-1".equals(type)) {
			showToast("系统内部错误");
		} else if ("0".equals(type)) {
			title_bean.setText(R.string.Custs_xinzeng);
		} else if ("1".equals(type)) {
			title_bean.setText(R.string.title_kehu_bianji);
		}
		// Read only in edit mode, where it is sent as customid for both the detail query and the
		// save.
		customId = intent.getStringExtra("customid");
		// 获取客户来源
		fromType = LeaveHelper.trimOrEmpty(intent.getStringExtra("fromtype"));
		// A passed mobile number prefills the phone field for any source; the scan branch below
		// sets it again.
		String _mobileno = LeaveHelper.trimOrEmpty(intent.getStringExtra("mobileno"));
		if (LeaveHelper.isNotEmpty(_mobileno))
			phoneEdit.setText(_mobileno);
		photoPicker = new PhotoCaptureHelper(this, new Bundle(),
				CustomIconSelectOnePhotoPreviewActivity.class);
		
		// A scanned card fills the form from extras. Name, company, mobile and work email are
		// always overwritten, with an empty string when the extra is absent, while address and
		// office phone are set only when present.
		if ("scan".equals(fromType)) {
			String cmcompanyname = intent.getStringExtra("cmcompanyname");
			companyEdit.setText(LeaveHelper.trimOrEmpty(cmcompanyname));
			String nickname = intent.getStringExtra("CustomNameVal");
			nameEdit.setText(LeaveHelper.trimOrEmpty(nickname));
			String mobileno = intent.getStringExtra("mobileno");
			phoneEdit.setText(LeaveHelper.trimOrEmpty(mobileno));
			String workemail = intent.getStringExtra("WorkEmailVal");
			workEmailEdit.setText(LeaveHelper.trimOrEmpty(workemail));
			String addr = intent.getStringExtra("addr");
			if (LeaveHelper.isNotEmpty(addr))
				addressEdit.setText(LeaveHelper.trimOrEmpty(addr));
			String worktel = intent.getStringExtra("worktel");
			if (LeaveHelper.isNotEmpty(worktel))
				officePhoneEdit.setText(LeaveHelper.trimOrEmpty(worktel));
		}
		// The dialog is shown before the loader thread starts; queryCustomDetail cancels it once
		// its request has returned.
		loadingDialog = new LoadingDialog(this, getString(R.string.loaddialog_qrying_tips));
		loadingDialog.show();
		new InitDataThread(this).start();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/**
	 * 
	 * 省、市监听
	 */
	final void bindSpinnerListeners() {
		// fillCustomDetail calls this after restoring the saved province, city and zone, so the
		// change listeners are attached only after those selections have been made.
		provinceSpinner.setOnItemSelectedListener(new ProvinceSpinnerSelectListener(this));
		citySpinner.setOnItemSelectedListener(new DeptSpinnerSelectListener(this));

	}

	/** 查询客户详情（编辑）或新增所需数据*/
	static void queryCustomDetail(CustomAddActivity activity) {
		// Without a network only a toast is shown. responseXml and ret keep their earlier values,
		// and the loading dialog stays open.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			// Edit mode adds customid and type "mod" to paraMap, which is not cleared first, and
			// calls the modify-query method. Add mode sends paraMap as it stands to the add-query
			// method.
			if ("1".equals(activity.type)) {
				activity.paraMap.put("customid", activity.customId);
				activity.paraMap.put("type", "mod");
				String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
				activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
						activity.soap_action, activity.getString(R.string.u_custommodqry_method_name), params);
			} else {
				String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
				activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
						activity.soap_action, activity.getString(R.string.u_customaddqryone_method_name),
						params);
			}
			// ret holds the parsed top-level reply fields; the dialog is closed only after the
			// call has returned.
			activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.cancel();
			}
		}
	}

	/** 将查询到的客户详情填充到界面*/
	static void fillCustomDetail(CustomAddActivity activity) {
		// Reparses the stored reply and uses only the first record of datalist. A missing or empty
		// list only shows the no-data toast.
		activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
		activity.datalist = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml).get("datalist");
		if (activity.datalist != null && activity.datalist.size() != 0) {
			Map customInfo = activity.datalist.get(0);
			String sex = LeaveHelper.toStringSafe(customInfo.get("customsex"));
			// Sex codes: "1" checks male, "2" checks female, and anything else leaves both radios
			// as they are.
			if ("1".equals(sex)) {
				activity.maleRadio.setChecked(true);
			} else if ("2".equals(sex)) {
				activity.femaleRadio.setChecked(true);
			}
			String levelId = LeaveHelper.toStringSafe(customInfo.get("customlvlid"));
			// Spinner restore pattern, repeated below for duty, province, city and zone. It scans
			// every adapter item and selects the one whose Option id equals the stored id. The
			// loop has no break, so with duplicate ids the last match wins, and an id not in the
			// list leaves the selection unchanged.
			if (LeaveHelper.isNotEmpty(levelId)) {
				ArrayAdapter adapter = (ArrayAdapter) activity.levelSpinner.getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					if (levelId.equals(((Option) adapter.getItem(i)).getId())) {
						activity.levelSpinner.setSelection(i, true);
					}
				}
			}
			activity.phoneEdit.setText(LeaveHelper.toStringSafe(customInfo.get("mobileno")));
			String mobileNo1 = LeaveHelper.toStringSafe(customInfo.get("mobileno1"));
			String smallTelNo = LeaveHelper.toStringSafe(customInfo.get("smalltelno"));
			// An extra phone row is shown only when the record holds a number for it.
			if (LeaveHelper.isNotEmpty(mobileNo1)) {
				activity.phone1Layout.setVisibility(View.VISIBLE);
				activity.phone1Edit.setText(mobileNo1);
			}
			if (LeaveHelper.isNotEmpty(smallTelNo)) {
				activity.phone2Layout.setVisibility(View.VISIBLE);
				activity.phone2Edit.setText(smallTelNo);
			}
			String dutyId = LeaveHelper.toStringSafe(customInfo.get("dutyid"));
			if (LeaveHelper.isNotEmpty(dutyId)) {
				ArrayAdapter adapter = (ArrayAdapter) activity.dutySpinner.getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					if (dutyId.equals(((Option) adapter.getItem(i)).getId())) {
						activity.dutySpinner.setSelection(i, true);
					}
				}
			}
			String provinceId = LeaveHelper.toStringSafe(customInfo.get("provinceid"));
			if (LeaveHelper.isNotEmpty(provinceId)) {
				ArrayAdapter adapter = (ArrayAdapter) activity.provinceSpinner.getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					if (provinceId.equals(((Option) adapter.getItem(i)).getId())) {
						activity.provinceSpinner.setSelection(i, true);
					}
				}
			}
			String cityId = LeaveHelper.toStringSafe(customInfo.get("cityid"));
			if (LeaveHelper.isNotEmpty(cityId)) {
				ArrayAdapter adapter = (ArrayAdapter) activity.citySpinner.getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					if (cityId.equals(((Option) adapter.getItem(i)).getId())) {
						activity.citySpinner.setSelection(i, true);
					}
				}
			}
			String zoneId = LeaveHelper.toStringSafe(customInfo.get("zoneid"));
			if (LeaveHelper.isNotEmpty(zoneId)) {
				ArrayAdapter adapter = (ArrayAdapter) activity.zoneSpinner.getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					if (zoneId.equals(((Option) adapter.getItem(i)).getId())) {
						activity.zoneSpinner.setSelection(i, true);
					}
				}
			}
			// Placed after the province, city and zone selections, so the change listeners are
			// attached once those restored choices are set.
			activity.bindSpinnerListeners();
			activity.nameEdit.setText(LeaveHelper.toStringSafe(customInfo.get("customname")));
			activity.departmentEdit.setText(LeaveHelper.toStringSafe(customInfo.get("custdepartname")));
			activity.officePhoneEdit.setText(LeaveHelper.toStringSafe(customInfo.get("officetel")));
			activity.qqEdit.setText(LeaveHelper.toStringSafe(customInfo.get("qq")));
			activity.workEmailEdit.setText(LeaveHelper.toStringSafe(customInfo.get("workemail")));
			activity.msnEdit.setText(LeaveHelper.toStringSafe(customInfo.get("msn")));
			activity.weiboEdit.setText(LeaveHelper.toStringSafe(customInfo.get("microblog")));
			activity.weixinEdit.setText(LeaveHelper.toStringSafe(customInfo.get("microchannel")));
			activity.faxEdit.setText(LeaveHelper.toStringSafe(customInfo.get("faxno")));
			activity.homePhoneEdit.setText(LeaveHelper.toStringSafe(customInfo.get("hometel")));
			activity.personalEmailEdit.setText(LeaveHelper.toStringSafe(customInfo.get("selfemail")));
			String birthday = LeaveHelper.toStringSafe(customInfo.get("birthday"));
			// A date is shown only when it is exactly eight characters, like the yyyyMMdd form
			// saveCustom sends; any other length leaves the button's label unchanged.
			if (LeaveHelper.isNotEmpty(birthday) && birthday.length() == 8) {
				activity.birthdayButton.setText(DateFormatUtil.formatDate(birthday));
			}
			String marryDate = LeaveHelper.toStringSafe(customInfo.get("marrydate"));
			if (LeaveHelper.isNotEmpty(marryDate) && marryDate.length() == 8) {
				activity.marryDateButton.setText(DateFormatUtil.formatDate(marryDate));
			}
			activity.companyEdit.setText(LeaveHelper.toStringSafe(customInfo.get("custcompanyname")));
			activity.addressEdit.setText(LeaveHelper.toStringSafe(customInfo.get("cmcompanycontactaddr")));
			activity.idCardEdit.setText(LeaveHelper.toStringSafe(customInfo.get("idcard")));
			activity.hobbyEdit.setText(LeaveHelper.toStringSafe(customInfo.get("hobbyremark")));
			activity.tabooEdit.setText(LeaveHelper.toStringSafe(customInfo.get("tabooremark")));
			activity.homeAddrEdit.setText(LeaveHelper.toStringSafe(customInfo.get("homeaddr")));
			activity.remarkEdit.setText(LeaveHelper.toStringSafe(customInfo.get("remark")));
			// 扩展字段
			for (int i = 0; i < activity.extFields.size(); i++) {
				// The value is read from the record under the lowercased field name; for example,
				// fldname CustomGrade is looked up as customgrade. Every field, whatever its
				// widget type, appends to oldExtValues, so that list stays in extFields order.
				HashMap<String, String> field = activity.extFields.get(i);
				View itemView = activity.extLayout.getChildAt(i);
				String widgetType = field.get("pagewidgettype");
				String value = LeaveHelper.toStringSafe(customInfo.get(field.get("fldname").toLowerCase()));
				activity.oldExtValues.add(value);
				// A text widget sets its EditText, a date widget formats a non-empty value onto
				// its button, and a select widget restores its spinner only for a non-empty id.
				if ("text".equals(widgetType)) {
					((EditText) itemView.findViewById(R.id.kehu_ext_text)).setText(value);
				} else if ("date".equals(widgetType)) {
					Button dateButton = (Button) itemView.findViewById(R.id.kehu_ext_date);
					if (LeaveHelper.isNotEmpty(value)) {
						dateButton.setText(DateFormatUtil.formatDate(value));
					}
				} else if ("select".equals(widgetType) && LeaveHelper.isNotEmpty(value)) {
					Spinner spin = (Spinner) itemView.findViewById(R.id.kehu_ext_select);
					ArrayAdapter adapter = (ArrayAdapter) spin.getAdapter();
					for (int k = 0; k < adapter.getCount(); k++) {
						if (value.equals(((Option) adapter.getItem(k)).getId())) {
							spin.setSelection(k, true);
						}
					}
				}
			}
			// 字典表部分
			for (int i = 0; i < activity.dictFields.size(); i++) {
				// Dictionary values come from each descriptor's "newcontext" entry rather than
				// from the customer record, and are appended to oldDictValues in dictFields order.
				HashMap<String, String> field = activity.dictFields.get(i);
				View itemView = activity.dictLayout.getChildAt(i);
				String dicttypeid = field.get("dicttypeid");
				String value = LeaveHelper.toStringSafe(field.get("newcontext"));
				activity.oldDictValues.add(value);
				// An empty dicttypeid marks a free-text field; otherwise the value is an Option
				// id, restored by scanning the row's spinner.
				if (LeaveHelper.isEmpty(dicttypeid)) {
					((EditText) itemView.findViewById(R.id.kehu_ext_text)).setText(value);
				} else if (LeaveHelper.isNotEmpty(value)) {
					Spinner spin = (Spinner) itemView.findViewById(R.id.kehu_ext_select);
					ArrayAdapter adapter = (ArrayAdapter) spin.getAdapter();
					for (int k = 0; k < adapter.getCount(); k++) {
						if (value.equals(((Option) adapter.getItem(k)).getId())) {
							spin.setSelection(k, true);
						}
					}
				}
			}
			// The stored coordinates and description are kept, so an unchanged location is sent
			// back as it was on save.
			activity.longitude = LeaveHelper.toStringSafe(customInfo.get("longitude"));
			activity.latitude = LeaveHelper.toStringSafe(customInfo.get("latitude"));
			activity.posDesc = LeaveHelper.toStringSafe(customInfo.get("posdesc"));
			// With no stored description the link shows the placeholder label instead.
			if (LeaveHelper.isEmpty(activity.posDesc)) {
				activity.locationText.setText("位置标注");
			} else {
				activity.locationText.setText(activity.posDesc);
			}
		} else {
			activity.showToast(R.string.no_data);
		}
	}

	/** 创建一个集合包含扩扩展字段的修改之前的值*/
	final ArrayList<String> buildOldValues() {
		// Collects the pre-edit values in the same 28-slot order as the fldname list in
		// saveCustom, using the lowercased field names as record keys, so old and new values line
		// up by position.
		ArrayList<String> oldValues = new ArrayList<String>();
		String[] stdvalues = { "customname", "customsex",
				"customshort", "custdepartname", "dutyid",
				"customlvlid", "mobileno", "officetel", "qq",
				"workemail", "msn", "microblog", "microchannel", "mobileno1",
				"smalltelno", "faxno", "hometel", "selfemail", "birthday",
				"marrydate", "idcard", "hobbyremark", "tabooremark",
				"homeaddr", "remark","longitude","latitude","posdesc"};
		// Without a record from a successful edit-mode load, every old value is sent empty.
		Map customInfo = datalist == null || datalist.isEmpty() ? new HashMap() : datalist.get(0);
		for (String value : stdvalues) {
			oldValues.add(LeaveHelper.toStringSafe(customInfo.get(value)));
		}
		return oldValues;
	}

	/** 组装扩展字段的提交*/
	final void collectExtValues() {
		// 拼接的字符串
		ArrayList<String> _newcontextext = new ArrayList<String>();
		// Builds three position-aligned lists for extension fields: names, old values and new
		// values, one entry per child of extLayout in extFields order.
		ArrayList<String> fldnameext = new ArrayList<String>();
		for (int i = 0; i < extFields.size(); i++) {
			View itemView = extLayout.getChildAt(i);
			HashMap<String, String> map = extFields.get(i);
			String widgetType = map.get("pagewidgettype");
			String fldname = map.get("fldname");
			fldnameext.add(fldname);
			// Each widget kind yields one value: the text box contents, the date label with every
			// "-" removed (yyyy-MM-dd becomes yyyyMMdd), or the selected Option id, empty when
			// nothing is selected.
			if ("text".equals(widgetType)) {
				EditText edit = (EditText) itemView.findViewById(R.id.kehu_ext_text);
				_newcontextext.add(edit.getText().toString());
			}else if ("date".equals(widgetType)) {
				Button dateButton = (Button) itemView.findViewById(R.id.kehu_ext_date);
				_newcontextext.add(dateButton.getText().toString().replace("-", ""));
			}else if ("select".equals(widgetType)) {
				Spinner spin = (Spinner) itemView.findViewById(R.id.kehu_ext_select);
				Option option = (Option) spin.getSelectedItem();
				_newcontextext.add(option == null ? "" : option.getId());
			}
		}
		// In add mode no old values were loaded, so the old list is filled with one blank per
		// field name to match the length of the new list.
		padOldValues(fldnameext.size());
		paraMap.put("fldnameext", joinValues(fldnameext));
		paraMap.put("oldcontextext", joinValues(oldExtValues));
		paraMap.put("newcontextext", joinValues(_newcontextext));
		// Outside edit mode any loaded dictionary values are discarded, so padDictValues rebuilds
		// the old list as blanks.
		if(!"1".equals(type))
			oldDictValues.clear();
		// 字典表部分
		if (LeaveHelper.isNotEmpty(intTabName)) {
			// 拼接的字符串
			ArrayList<String> fldnameint = new ArrayList<String>();
			// Dictionary parameters are sent only when a dictionary table name is set. Rows are
			// read as in fillCustomDetail: text for an empty dicttypeid, the spinner's Option id
			// otherwise.
			ArrayList<String> _newcontextint = new ArrayList<String>();

			for (int i = 0; i < dictFields.size(); i++) {
				View itemView = dictLayout.getChildAt(i);
				HashMap<String, String> map = dictFields.get(i);
				String dicttypeid = map.get("dicttypeid");
				String fldname = map.get("fldname");
				fldnameint.add(fldname);

				if (LeaveHelper.isEmpty(dicttypeid)) {
					EditText edit = (EditText) itemView
							.findViewById(R.id.kehu_ext_text);
					_newcontextint.add(edit.getText().toString());
				} else {
					Spinner spin = (Spinner) itemView
							.findViewById(R.id.kehu_ext_select);
					Option option = (Option) spin.getSelectedItem();
					_newcontextint.add(option == null ? "" : option.getId());
				}
				
			}
			// Sized by the new-value list, which has one entry per dictionary field, so in add
			// mode the old and new lists have the same length.
			padDictValues(_newcontextint.size());
			paraMap.put("inttabname", intTabName);
			paraMap.put("fldnameint", joinValues(fldnameint));
			paraMap.put("oldcontextint", joinValues(oldDictValues));
			paraMap.put("newcontextint", joinValues(_newcontextint));
		}
	}
	/**
	 * Pads only when the list is empty; a list already filled by fillCustomDetail is left
	 * untouched.
	 */
	private void padOldValues(int size) {
		if(oldExtValues.size() == 0){
			for (int i = 0; i < size; i++) {
				oldExtValues.add("");
			}
		}
	}

	private void padDictValues(int size) {
		if(oldDictValues.size() == 0){
			for (int i = 0; i < size; i++) {
				oldDictValues.add("");
			}
		}
	}

	private static String joinValues(ArrayList<String> values) {
		// Each value goes through LeaveHelper.appendComma and the results are concatenated, the
		// same encoding saveCustom uses for its newcontext string. An empty list gives an empty
		// string.
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < values.size(); k++) {
			sb.append(LeaveHelper.appendComma(values.get(k)));
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// Records the click for crash tracking before any handling.
		CrashTrail.getInstance().onClickEventEnter(v,this);
		int id = v.getId();
		if (id == R.id.title_ok) {
			// processingFlag blocks a second save while one is running; clearProcessingFlag resets
			// it.
			if (processingFlag) {
				showToast(R.string.tips_alreadyprocessing);
			} else {
				// 扩展字段不做校验
				inputValid = false;
				// Only the name is required. With an empty name a toast is shown and nothing is
				// sent.
				String name = nameEdit.getText().toString();
				if (LeaveHelper.isEmpty(name)) {
					showToast("请填写姓名！");
				} else {
					inputValid = true;
				}

				if (inputValid) {
					processingFlag = true;
					// The saving dialog replaces the field's earlier dialog, so saveCustom cancels
					// this one.
					loadingDialog = new LoadingDialog(this,getString(R.string.loaddialog_saving_tips));
					loadingDialog.show();
					new DataLoadThread(this).start();
				}
			}
		} else if (id == R.id.kehu_lout_img) {
			// Toggles the optional section and swaps the icon between the minus and plus images.
			if (moreLayout.getVisibility() == View.GONE) {
				moreLayout.setVisibility(View.VISIBLE);
				moreIcon.setImageResource(R.drawable.kehu_jian_dianhua);
			} else {
				moreLayout.setVisibility(View.GONE);
				moreIcon.setImageResource(R.drawable.kehu_add_dianhua);
			}
		} else if (id == R.id.kehu_shengri_bt) {
			// The picker's result goes to the birthday listener, and the next branch's to the
			// marriage-date listener.
			new DatePickerDialog(this, startDateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		} else if (id == R.id.kehu_jiehunjinianri_bt) {
			new DatePickerDialog(this, marryDateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		} else if (id == R.id.kehu_add_dianhua) {
			// Opens the next hidden row. From 0, the first tap shows row 1 and the second shows
			// row 2; further taps do nothing once the count is 2.
			if (phoneCount != 2) {
				phoneCount++;
				if (phoneCount == 1) {
					phone1Layout.setVisibility(View.VISIBLE);
				}
				if (phoneCount == 2) {
					phone2Layout.setVisibility(View.VISIBLE);
				}
			}

		} else if (id == R.id.kehu_jian_dianhua1) {
			// Hides the row and clears its text; saveCustom would ignore a hidden row's text
			// anyway.
			phoneCount--;
			phone1Layout.setVisibility(View.GONE);
			phone1Edit.setText("");
		} else if (id == R.id.kehu_jian_dianhua2) {
			phoneCount--;
			phone2Layout.setVisibility(View.GONE);
			phone2Edit.setText("");

		} else if (id == R.id.kehu_ico) {
			// Offers taking a photo or picking one; ChoiceDialogListener handles the chosen item.
			new AlertDialog.Builder(this).setItems(new String[] { "拍照", "选取照片" },new ChoiceDialogListener(this)).show().setCanceledOnTouchOutside(true);
		}
	}

	/** 根据省份查询城市*/
	static void queryCities(CustomAddActivity activity, String provinceId) {
		// paraMap is cleared first, so anything staged in it is dropped. The caller reads the city
		// list from responseXml, which stays unchanged when offline.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			activity.paraMap.clear();
			activity.paraMap.put("provinceid", provinceId);
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
					activity.soap_action, activity.getString(R.string.c_customCity_method_name), params);
		}
	}

	/** 根据字典表名查询扩展字段*/
	static void queryIndustryFields(CustomAddActivity activity, String linkTabName) {
		// An empty table name sets responseXml to "" with no request, so the caller sees no
		// fields. Offline, the previous reply stays in place.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else if (LeaveHelper.isEmpty(linkTabName)) {
			activity.responseXml = "";
		} else {
			activity.paraMap.clear();
			activity.paraMap.put("linktabname", linkTabName);
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
					activity.soap_action, activity.getString(R.string.doCMCustomIndDataQryOne), params);
		}
	}

	/** 根据城市查询区县*/
	static void queryZones(CustomAddActivity activity, String cityId) {
		// Same shape as queryCities, keyed by cityid and calling the zone method.
		if (!LeaveHelper.isNetworkAvailable(activity)) {
			activity.showToast(R.string.net_error);
		} else {
			activity.paraMap.clear();
			activity.paraMap.put("cityid", cityId);
			String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
			activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
					activity.soap_action, activity.getString(R.string.c_customZone_method_name), params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Map results carry the lat, log and des extras, and a cancelled pick keeps the old
		// position. Every other request code is passed to photoPicker.
		if (requestCode == locationRequestCode) {
			if (resultCode == RESULT_OK) {
				latitude = data.getStringExtra("lat");
				longitude = data.getStringExtra("log");
				posDesc = data.getStringExtra("des");
				locationText.setText(posDesc);
			}
		} else
			photoPicker.onActivityResult(requestCode, resultCode, data);
	}

	/** 提交客户资料并处理返回结果*/
	static void saveCustom(CustomAddActivity activity) {
		// Reads every widget before the request. The radios give "1", "2" or "", and each spinner
		// gives the selected Option id, or "" when nothing is selected.
		String sex = activity.maleRadio.isChecked() ? "1" : activity.femaleRadio.isChecked() ? "2" : "";
		Option level = (Option) activity.levelSpinner.getSelectedItem();
		String levelId = level == null ? "" : level.getId();
		String mobileNo = activity.phoneEdit.getText().toString();
		// A hidden extra-phone row sends an empty string even if its EditText still holds text.
		String mobileNo1 = activity.phone1Layout.getVisibility() == View.GONE ? "" : activity.phone1Edit.getText().toString();
		String smallTelNo = activity.phone2Layout.getVisibility() == View.GONE ? "" : activity.phone2Edit.getText().toString();
		Option duty = (Option) activity.dutySpinner.getSelectedItem();
		String dutyId = duty == null ? "" : duty.getId();
		Option province = (Option) activity.provinceSpinner.getSelectedItem();
		String provinceId = province == null ? "" : province.getId();
		Option city = (Option) activity.citySpinner.getSelectedItem();
		String cityId = city == null ? "" : city.getId();
		Option zone = (Option) activity.zoneSpinner.getSelectedItem();
		String zoneId = zone == null ? "" : zone.getId();
		// The newcontext string must list 28 values in exactly the fldname order set below. The
		// name is written twice because the third slot, CustomShort, reuses it.
		String nameValue = String.valueOf(LeaveHelper.appendComma(activity.nameEdit.getText().toString()));
		// 顺序与 fldname 中的字段一一对应，简称使用姓名
		String newContext = new StringBuilder(nameValue).append(LeaveHelper.appendComma(sex))
				.append(LeaveHelper.appendComma(activity.nameEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.departmentEdit.getText().toString()))
				.append(LeaveHelper.appendComma(dutyId)).append(LeaveHelper.appendComma(levelId))
				.append(LeaveHelper.appendComma(mobileNo))
				.append(LeaveHelper.appendComma(activity.officePhoneEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.qqEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.workEmailEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.msnEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.weiboEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.weixinEdit.getText().toString()))
				.append(LeaveHelper.appendComma(mobileNo1)).append(LeaveHelper.appendComma(smallTelNo))
				.append(LeaveHelper.appendComma(activity.faxEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.homePhoneEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.personalEmailEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.birthdayButton.getText().toString().replace("-", "")))
				.append(LeaveHelper.appendComma(activity.marryDateButton.getText().toString().replace("-", "")))
				.append(LeaveHelper.appendComma(activity.idCardEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.hobbyEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.tabooEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.homeAddrEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.remarkEdit.getText().toString()))
				.append(LeaveHelper.appendComma(activity.longitude))
				.append(LeaveHelper.appendComma(activity.latitude))
				.append(LeaveHelper.appendComma(activity.posDesc)).toString();
		// paraMap is cleared and rebuilt, so earlier query parameters are not sent with the save.
		activity.paraMap.clear();
		activity.paraMap.put("fromtype", activity.fromType);
		activity.paraMap.put("custcompanyname", activity.companyEdit.getText().toString());
		activity.paraMap.put("provinceid", provinceId);
		activity.paraMap.put("cityid", cityId);
		activity.paraMap.put("zoneid", zoneId);
		activity.paraMap.put("contactaddr", activity.addressEdit.getText().toString());
		// Add mode sends customid "0"; edit mode overwrites it with the id received through the
		// intent.
		activity.paraMap.put("customid", "0");
		if ("1".equals(activity.type)) {
			activity.paraMap.put("customid", activity.customId);
		}
		activity.paraMap.put("relationid", "0");
		activity.paraMap.put("modpachno", "0");
		activity.paraMap.put("fldname",
				"CustomName,CustomSex,CustomShort,CustDepartName,DutyID,CustomLvlID,MobileNo,OfficeTel,QQ,WorkEmail,MSN,MicroBlog,MicroChannel,MobileNo1,SmallTelNo,FaxNo,HomeTel,SelfEmail,Birthday,MarryDate,IDCard,HobbyRemark,TabooRemark,HomeAddr,Remark,Longitude,Latitude,PosDesc");
		// Edit mode sends the loaded values as oldcontext; add mode sends a fixed blank list.
		if ("1".equals(activity.type)) {
			activity.paraMap.put("oldcontext", joinValues(activity.buildOldValues()));
		} else {
			activity.paraMap.put("oldcontext", ", , , , , , , , , , , , , , , , , , , , , , , , , , , ,");
		}
		activity.paraMap.put("newcontext", newContext);
		// Must run after paraMap.clear, because it adds the extension and dictionary parameters to
		// the same map.
		activity.collectExtValues();
		String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
		activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace, activity.soap_action,
				activity.getString(R.string.u_customdataddv2_method_name), params);
		// The dialog is closed once the request returns and before the reply is checked;
		// processingFlag is not reset here.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.cancel();
		}
		// An empty reply shows the fetch-failed toast. errorcode "0" means success, and any other
		// code shows errordesc.
		if (LeaveHelper.isEmpty(activity.responseXml)) {
			activity.showToast(R.string.get_data_fail);
		} else {
			HashMap<String, String> result = LeaveHelper.parseSimpleXml(activity.responseXml);
			if ("0".equals(result.get("errorcode"))) {
				String autoSave = result.get("autosave");
				// When the reply reports autosave "true", the returned records are merged into the
				// customer list cached in preferences.
				if ("true".equals(autoSave)) {
					ArrayList list = (ArrayList) LeaveHelper.parseXmlToMap(activity.responseXml)
							.get("datalist");
					if (list != null && list.size() > 0) {
						// 同步更新本地缓存的客户列表
						JSONObject cache = JSONObject.parseObject(DFPreferenceUtils.getCustomCache(activity));
						JSONArray jsonArray = cache.getJSONArray("datalist");
						// A cache with a missing or empty datalist gets a fresh array attached, so
						// the merge below always has a list to write to.
						if (jsonArray == null || jsonArray.size() == 0) {
							jsonArray = new JSONArray();
							cache.put("datalist", jsonArray);
						}
						// Edit mode replaces the fields of the first cached entry whose customid
						// equals the trimmed customid from the reply, using the first returned
						// record; if no entry matches, the cache is left as it is. Add mode
						// appends every returned record.
						if ("1".equals(activity.type)) {
							HashMap item = (HashMap) list.get(0);
							String savedId = LeaveHelper.trimOrEmpty(result.get("customid"));
							for (int i = 0; i < jsonArray.size(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								if (savedId.equals(jsonObject.getString("customid"))) {
									jsonObject.clear();
									jsonObject.putAll(item);
									break;
								}
							}
						} else {
							for (HashMap item : (ArrayList<HashMap>) list) {
								JSONObject itemObject = new JSONObject();
								itemObject.putAll(item);
								jsonArray.add(itemObject);
							}
						}
						// The updated cache is written back through the application context.
						DFPreferenceUtils.saveCustomCache(AppState.getAppContext(), cache.toString());
					}
				}
				// Edit mode shows a toast, sets RESULT_OK and closes the form. Add mode asks
				// whether to create another record.
				if ("1".equals(activity.type)) {
					activity.showToast("编辑成功");
					if (!"true".equals(autoSave)) {
						StringBuilder notice = new StringBuilder();
						String head = String.valueOf("我修改了一条客户资料");
						notice.append(new StringBuilder(head).append("\n").toString())
								.append("请到'管理'--'审批'--'客户资料审批'中查看");
						SharedPreferences sharedPreferences = activity.getSharedPreferences("qix", Context.MODE_PRIVATE);
						AppState.getInstance();
						String userId = String.valueOf(AppState.getDefaultString());
						if (sharedPreferences.getInt(new StringBuilder(userId).append("_login").toString(), 0) == 1) {
							String accountName = AppState.getInstance().parMobileNo;
						}
					}
					activity.setResult(RESULT_OK);
					activity.finish();
				} else {
					String dialogTitle = "false".equals("新建成功！您是否需要继续新建客户资料？")
							? "提交成功，等待主管审核中！您是否需要继续新建客户资料？"
							: "新建成功！您是否需要继续新建客户资料？";
					// Shown on the UI thread, because this thread's looper is quit once the save is done.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// "No" is handled by ReturnToListClickListener and "yes" by
							// RestartActivityListener.
							new AlertDialog.Builder(activity).setTitle(dialogTitle).setNegativeButton("否", new ReturnToListClickListener(activity))
									.setPositiveButton("是", new RestartActivityListener(activity)).show();
						}
					});
					if (!"true".equals(autoSave)) {
						StringBuilder notice = new StringBuilder();
						String head = String.valueOf("1".equals(activity.type)
								? "我修改了一条客户资料"
								: "我新建了客户");
						notice.append(new StringBuilder(head).append("\n").toString())
								.append("请到'管理'--'审批'--'客户资料审批'中查看");
						SharedPreferences sharedPreferences = activity.getSharedPreferences("qix", Context.MODE_PRIVATE);
						AppState.getInstance();
						String userId = String.valueOf(AppState.getDefaultString());
						if (sharedPreferences.getInt(new StringBuilder(userId).append("_login").toString(), 0) == 1) {
							String accountName = AppState.getInstance().parMobileNo;
						}
					}
				}
			} else {
				activity.showToast(result.get("errordesc"));
			}
		}
	}

}
