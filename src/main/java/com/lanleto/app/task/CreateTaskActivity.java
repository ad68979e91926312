/*
 * Screen for creating a new task or editing an existing one: a header (name, start and end dates,
 * description, public flag) plus any number of inflated task-item rows. onCreate picks edit mode
 * when a taskId extra is present, then starts a TaskLoadTask that either adds one blank row or
 * fetches the task and rebuilds its rows. Helper listeners in this package write straight into the
 * package-private fields: date pickers fill taskSD and taskED, and chooser listeners store their
 * row in curCustomChoiceView so onActivityResult knows which row to fill. Pressing title_ok
 * validates the header and every row into dataMap and dataCtList, and a POST_DATA TaskLoadTask
 * then sends them as XML through postDataToService.
 */
package com.lanleto.app.task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.TaskInfo;
import com.lanleto.bean.TaskListBo;
import com.lanleto.bean.TaskListContentBo;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyToast;
import com.lanleto.hgz.CustStatusBarSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Instrumented
public class CreateTaskActivity extends CommonActivity implements OnClickListener{

	private RelativeLayout title_left,publicBtn,unpublicBtn;
	private TextView title_ok,titleText;
	private Button btn_add_one;
	LoadingDialog dialog;
	LinearLayout taskContent;
	/**
	 * Row whose chooser was opened last. The org, customer and staff click listeners set it before
	 * startActivityForResult, and onActivityResult writes the returned names and ids into this
	 * row.
	 */
	View curCustomChoiceView;
	/**
	 * Row views in the order they were added. It is kept in step with taskContent's children and
	 * is walked on submit; DeleteItemClickListener removes a row from both.
	 */
	List<View> contentViewList = new LinkedList<View>();
	private MyToast myToast;
	
	EditText name,taskSD,taskED,remark;
	ImageView publicImg,unpublicImg;
	
	/**
	 * Mode codes passed to TaskLoadTask, which compares its index against these fields. GET_DATA
	 * only adds an empty row, UPDATE_DATA fetches an existing task, and POST_DATA submits the
	 * form.
	 */
	int GET_DATA=1100;
	int UPDATE_DATA=1101;
	int POST_DATA=1102;
	
	/**
	 * Sent as openflag. It is set by the two radio-style buttons, or from the loaded task in edit
	 * mode.
	 */
	int isPublic = 0;//0：公开  1：不公开
	
	int REQUESE_CODE_CHOSE_ORG = 1111;//添加任务列表项中选择客户单位
	int REQUESE_CODE_CHOSE_CUSTOM = 1112;//添加任务项中选择客户
	int REQUESE_CODE_CHOSE_STAFF = 1113;//选择执行员工
	private String unitIds;
	private String customIds;
	private String staffIds;
	private String taskId;
    private TaskInfo taskInfo = new TaskInfo() ;
    /**
     * One Calendar is shared by both date pickers. Both listeners write into it, so either picker
     * opens on whichever date was chosen last in either field.
     */
    Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
    /**
     * Display format of the date fields; postDataToService strips the dashes to send yyyyMMdd.
     */
    SimpleDateFormat fmtDateAndTime =new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private int taskType_int = 1;
    /**
     * True only when the launching intent carries a taskId. It chooses the title, the initial load
     * mode and whether the submit includes a taskid element.
     */
    boolean isUpdate=false;
    private int viewLocation = 0;
	@Override
	public void onCreate(Bundle bundle) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(bundle);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		 
		
		myToast = new MyToast(this);
		setContentView(R.layout.activity_create_task);
		CustStatusBarSet.setStatusBar(this);
		Intent intent=getIntent();
	   
	    // Edit mode depends only on the extra being non-null, so an empty taskId string still
	    // counts as editing.
	    if(intent.getStringExtra("taskId")!=null) {
	    	isUpdate=true;
	    	taskId = intent.getStringExtra("taskId");
	    }
	  
		// Views must be bound before the load task starts, because its onPreExecute shows dialog
		// and its onPostExecute writes into these fields.
		initWeight();
		if(isUpdate) {
			new TaskLoadTask(this,this, UPDATE_DATA).execute();
		} else {
			  new TaskLoadTask(this,this, GET_DATA).execute();
		}
		blindClick();
		ActivityInfo.endTraceActivity(this.getClass().getName());		
	}
	
	/**
	 * These are created as field initializers, so they exist before onCreate runs; each holds this
	 * activity and writes the picked date into taskSD or taskED.
	 */
	final DatePickerDialog.OnDateSetListener startTime=new StartDateListener(this);
	final DatePickerDialog.OnDateSetListener endTime=new EndDateListener(this);
	private void initWeight() {
		dialog = new LoadingDialog(this,getString(R.string.loaddialog_qrying_tips));
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		if(isUpdate) {
			titleText.setText("编辑任务");
		}else {
			  titleText.setText("新建任务");
		}
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		
		name = (EditText) findViewById(R.id.name);
		taskSD = (EditText) findViewById(R.id.taskSD);
		taskED = (EditText) findViewById(R.id.taskED);
		remark = (EditText) findViewById(R.id.remark);
		
		publicBtn = (RelativeLayout) findViewById(R.id.publicBtn);
		publicImg = (ImageView) findViewById(R.id.publicImg);
		
		unpublicBtn = (RelativeLayout) findViewById(R.id.unpublicBtn);
		unpublicImg = (ImageView) findViewById(R.id.unpublicImg);
		
		taskContent = (LinearLayout) findViewById(R.id.taskContent); 
		btn_add_one = (Button) findViewById(R.id.btn_add_one);
	}

	/**
	 * Routes header clicks to onClick. Row-level controls get their own listener objects in
	 * addContentItem.
	 */
	private void blindClick() {
		publicBtn.setOnClickListener(this);
		unpublicBtn.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		title_left.setOnClickListener(this);
		btn_add_one.setOnClickListener(this);
		taskSD.setOnClickListener(this);
		taskED.setOnClickListener(this);
	}



	@Override
	public void onClick(final View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.publicBtn:
			publicImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
			unpublicImg.setImageResource(R.drawable.ic_circle_radio_btn_off);
			isPublic = 0;
			break;
		case R.id.unpublicBtn:
			publicImg.setImageResource(R.drawable.ic_circle_radio_btn_off);
			unpublicImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
			isPublic = 1;
			break;
		case R.id.title_ok:
			// Cleared first so that rows collected by an earlier attempt that stopped at a
			// validation message are not sent twice.
			dataCtList.clear();
			// Checks run in a fixed order and return at the first missing field, so the user sees
			// one message at a time and nothing is sent.
			if(name.getText().length()==0){
				showToast("请填写任务名称");
				return;
			}else if(remark.getText().length()==0){
				showToast("请填写任务说明");
				return;
			}else if(taskSD.getText().length()==0){
				showToast("请选择开始时间");
				return;
			}
			
			// dataMap is reused across attempts and every key is overwritten here, so values left
			// by an attempt that returns below are replaced next time.
			dataMap.put("password", application.password);
			dataMap.put("userid", application.mobileNo);
			dataMap.put("taskname", name.getText().toString());
			dataMap.put("starttime",  taskSD.getText().toString());
			dataMap.put("endtime",  taskED.getText().toString());
			dataMap.put("tasktext", remark.getText()==null?" ":remark.getText().toString());			
			dataMap.put("openflag", isPublic+"");
			
			// The end date is checked after dataMap is filled; returning here sends nothing, and
			// the next attempt overwrites the map.
			if(taskED.getText().length() ==0) {
				showToast("请选择结束时间");
				return;
			}
			

			// Builds one map per row. Any failing row aborts the whole submit, leaving dataCtList
			// partly filled until the clear above runs on the next try.
			for(View contentView:contentViewList){
				Spinner spinner_task_type = (Spinner)contentView.findViewById(R.id.spinner_task_type);

				// Position 0 is the placeholder "任务类型", so a row left on it is rejected.
				if(spinner_task_type.getSelectedItem().toString().equals("任务类型")){
					showToast("请选择任务类型");
					return;
				}
				 if(spinner_task_type.getSelectedItem().toString().equals("自定义")){
				 }
				Map<String, String> dataList = new HashMap<String, String>();
				
				// Type codes: "自定义" (custom) maps to 0, "电访" (phone visit) to 1 and "走访" (visit)
				// to 2.
				if(spinner_task_type.getSelectedItem().toString().equals("自定义")){
					//自定义
				    dataList.put("tasklisttype", "0");
				}
				if(spinner_task_type.getSelectedItem().toString().equals("电访")){
					 //电访
					dataList.put("tasklisttype", "1");
				}
				if(spinner_task_type.getSelectedItem().toString().equals("走访")){
					 //走访
					dataList.put("tasklisttype", "2");
				}
				                
				// Both visit types need a count, while company and customer are optional. A
				// missing customer is sent as a single space and a missing company tag as an empty
				// string.
				if(!spinner_task_type.getSelectedItem().toString().equals("自定义")){

					EditText dianfCount = (EditText)contentView.findViewById(R.id.dianfCount);
					if(dianfCount.getText().length()==0 ){
						  showToast("请填写电访次数");
						  return ;
					}
					TextView targetOrgView = (TextView)contentView.findViewById(R.id.targetOrg);
					TextView targetCustomView = (TextView)contentView.findViewById(R.id.targetCustom);
		
					
					dataList.put("tasknum", ((EditText)contentView.findViewById(R.id.dianfCount)).getText().toString());
					if(((TextView)contentView.findViewById(R.id.targetCustom)).getText().length()>0) {
						// The id comes from the view's tag, not from its displayed name.
						dataList.put("customid", ((TextView)contentView.findViewById(R.id.targetCustom)).getTag().toString());
					}else {
						//如果没有选择客户，就将customId设置空
						dataList.put("customid", " ");
					}
					//没有选择客户，没有值
					 String custcompanyidstr = "";
					 if (targetOrgView.getTag() != null) {
						 custcompanyidstr =  targetOrgView.getTag().toString();
					 }
					dataList.put("custcompanyid", custcompanyidstr);
				}else{
					
				    // Custom rows need free text instead of a count, company or customer.
				    if(((EditText)contentView.findViewById(R.id.taskContentDetail)).getText().length()==0){
					  showToast("请填写任务内容");
					  return ;		
				      }else dataList.put("tasklisttext", ((EditText)contentView.findViewById(R.id.taskContentDetail)).getText().toString());
					
				}
				// Every row needs staff. operid is the comma-joined id string stored on the staff
				// view's tag by onActivityResult or by an edited row.
				if(((TextView)contentView.findViewById(R.id.staff)).getText().length()==0){
					showToast("请选择执行人员");
					return ;
				}
				dataList.put("operid", ((TextView)contentView.findViewById(R.id.staff)).getTag().toString());
				// The spinner tag holds the server item id for edited rows and a single space for
				// new rows, and is sent back as tasklistid.
				dataList.put("tasklistid", ((Spinner)contentView.findViewById(R.id.spinner_task_type)).getTag().toString());
				dataCtList.add(dataList);
				
			}
			// The request runs in the background; TaskLoadTask finishes the activity on success
			// and shows an error toast otherwise.
			new TaskLoadTask(this,this, POST_DATA).execute();
			break;
		case R.id.btn_add_one:
			// Rows added by the user show a delete button. Only the automatic first row and the
			// replacement for a deleted last row are created without one.
			addContentItem(false,null,false);
			break;
		case R.id.title_left:
		    // Hides the keyboard before closing so it does not stay up over the previous screen.
		    InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		case R.id.taskSD:
			// Opens on the shared Calendar's date. Calendar.MONTH is zero-based, which is the same
			// convention DatePickerDialog uses.
			new DatePickerDialog(this, startTime, 
					dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DATE)
					).show();
			break;
		case R.id.taskED:
			new DatePickerDialog(this, endTime,					dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DATE)
					).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates one task-item row, wires its spinner, chooser and delete listeners, and appends it
	 * to both taskContent and contentViewList. notShowDelBtn leaves the delete button as the
	 * layout inflates it. When updatetype is set and tlcbo is non-null, the row is filled from the
	 * loaded item and its type is locked. For a new row, the delete tag is "0", the spinner tag is
	 * " " and the selection is the placeholder.
	 */
	final void addContentItem(final boolean notShowDelBtn,TaskListContentBo tlcbo,boolean updatetype){
		

			View layoutview = LayoutInflater.from(this).inflate(R.layout.activity_task_content_item, null);
			EditText dianfCount = (EditText)layoutview.findViewById(R.id.dianfCount);
			Spinner spinner_task_type = (Spinner)layoutview.findViewById(R.id.spinner_task_type);
			
			
			List<String> taskTypeList = new LinkedList<String>();
			// The order matters: the loaded-row code selects positions 1 to 3 by index, and
			// position 0 is the placeholder rejected on submit.
			taskTypeList.add("任务类型");
			taskTypeList.add("自定义");
			taskTypeList.add("电访");
			taskTypeList.add("走访");
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, taskTypeList);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_task_type.setAdapter(dataAdapter);
			TextView targetOrgView = (TextView)layoutview.findViewById(R.id.targetOrg);
			TextView targetCustomView = (TextView)layoutview.findViewById(R.id.targetCustom);
			
			TextView choseOrgView = (TextView)layoutview.findViewById(R.id.choseOrg);
			TextView choseCustomView = (TextView)layoutview.findViewById(R.id.choseCustom);
			EditText taskContentDetail = (EditText)layoutview.findViewById(R.id.taskContentDetail);
			TextView contentHint = (TextView)layoutview.findViewById(R.id.contentHint);
			//选中执行人员
			TextView tv_staff_detail = (TextView) layoutview.findViewById(R.id.staff);
			TextView tv_staff_chose = (TextView) layoutview.findViewById(R.id.choseStaff);
			
			RelativeLayout orgArea = (RelativeLayout)layoutview.findViewById(R.id.orgArea);
			RelativeLayout customArea = (RelativeLayout)layoutview.findViewById(R.id.customArea);
			LinearLayout countArea = (LinearLayout)layoutview.findViewById(R.id.countArea);
			LinearLayout taskCArea = (LinearLayout)layoutview.findViewById(R.id.taskCArea);
			
			Button task_delOne_btn = (Button)layoutview.findViewById(R.id.task_delOne_btn);
			
			if(updatetype){
				if(tlcbo != null){
					// The delete tag keeps the server id so removing the row also deletes the item
					// remotely; the spinner tag is sent back as tasklistid on submit.
					task_delOne_btn.setTag(R.id.task_del_item,tlcbo.getTasklistid());
					spinner_task_type.setTag(tlcbo.getTasklistid());
					// An existing item's type cannot be changed.
					spinner_task_type.setFocusable(false);
					spinner_task_type.setClickable(false);
					// The type is matched with contains on its name. A name matching none of the
					// three leaves the spinner at position 0 and the areas as inflated.
					if(tlcbo.getTasklisttypename().contains("自定义")){
						orgArea.setVisibility(View.GONE);
						customArea.setVisibility(View.GONE);
						countArea.setVisibility(View.GONE);
						taskCArea.setVisibility(View.VISIBLE);
						spinner_task_type.setSelection(1,true);
						taskContentDetail.setText(tlcbo.getTasklisttext());
					}else if(tlcbo.getTasklisttypename().contains("电访")){
						spinner_task_type.setSelection(2,true);
						dianfCount.setText(tlcbo.getTasknum());
						targetOrgView.setText(tlcbo.getCompanyname());
						targetCustomView.setText(tlcbo.getCustomname());
						
						targetOrgView.setTag(tlcbo.getCustcompanyid());
						targetCustomView.setTag(tlcbo.getCustomid());
						orgArea.setVisibility(View.VISIBLE);
						customArea.setVisibility(View.VISIBLE);
						countArea.setVisibility(View.VISIBLE);
						taskCArea.setVisibility(View.GONE);
						
					}else if(tlcbo.getTasklisttypename().contains("走访")){
						spinner_task_type.setSelection(3,true);
						dianfCount.setText(tlcbo.getTasknum());
						targetOrgView.setText(tlcbo.getCompanyname());
						targetCustomView.setText(tlcbo.getCustomname());
						
						targetOrgView.setTag(tlcbo.getCustcompanyid());
						targetCustomView.setTag(tlcbo.getCustomid());
						orgArea.setVisibility(View.VISIBLE);
						customArea.setVisibility(View.VISIBLE);
						countArea.setVisibility(View.VISIBLE);
						taskCArea.setVisibility(View.GONE);
					}
					String staffName="";
					String staffIds="";
					// Each name and id is followed by a comma, so operators 12 and 34 give the id
					// string "12,34,". This is the same comma-joined form that onClick sends as
					// operid.
					for(int i=0;i<tlcbo.getDotasklistinfo().size();i++){
						staffName += tlcbo.getDotasklistinfo().get(i).getOpername()+",";
						staffIds +=  tlcbo.getDotasklistinfo().get(i).getOperid()+",";
					}
					tv_staff_detail.setText(staffName);
					tv_staff_detail.setTag(staffIds);
				}
			}else{
				
				// "0" tells DeleteItemClickListener that there is no server item to delete.
				task_delOne_btn.setTag(R.id.task_del_item,"0");
			    spinner_task_type.setTag(" ");
			}
			
			
		
			//点击选择客户-选择公司部门
			choseOrgView.setOnClickListener(new OrgChoiceClickListener(this, layoutview));
			//点击选择客户的人员
			choseCustomView.setOnClickListener(new CustomChoiceClickListener(this, layoutview));
			//点击选择执行人员
			tv_staff_chose.setOnClickListener(new StaffChoiceClickListener(this, layoutview));

		if(!updatetype){
			spinner_task_type.setSelection(0,true);
		}

			// Switches which areas of this row are visible when its type changes.
			spinner_task_type.setOnItemSelectedListener(new TaskTypeSelectedListener(this,spinner_task_type,orgArea,customArea,countArea,taskContentDetail,contentHint,taskCArea));

			if(!notShowDelBtn){
				task_delOne_btn.setVisibility(View.VISIBLE);
			}
			
			task_delOne_btn.setOnClickListener(new DeleteItemClickListener(this, layoutview));
			
			// The row is added to both containers so the view tree and the submit loop stay in
			// step.
			taskContent.addView(layoutview);
			contentViewList.add(layoutview);
	}
	
	/**
	 * Writes a chooser's result into the row held in curCustomChoiceView: the customer name and
	 * id, the company name and id, or the staff names and ids, with each id stored on the view's
	 * tag for onClick to read on submit. The customer and staff branches need RESULT_OK. The
	 * company branch runs for any result code when data is non-null and falls back to an empty
	 * Bundle, so missing extras give null text and a null tag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESE_CODE_CHOSE_CUSTOM) {
			if (resultCode == RESULT_OK && curCustomChoiceView != null) {
				String customName = data.getStringExtra("customname");
				((TextView)curCustomChoiceView.findViewById(R.id.targetCustom)).setText(customName);
				customIds = data.getStringExtra("customid");
				((TextView)curCustomChoiceView.findViewById(R.id.targetCustom)).setTag(customIds);
			}
		} else if (requestCode == REQUESE_CODE_CHOSE_ORG) {
			if (data != null) {
				Bundle bundle = data.getExtras(); // 从意图中获取信息
				if (bundle == null) {
					bundle = new Bundle();
				}
				String orgName = bundle.getString("custcompanyname");
				unitIds = bundle.getString("custcompanyid");
				((TextView)curCustomChoiceView.findViewById(R.id.targetOrg)).setText(orgName);
				((TextView)curCustomChoiceView.findViewById(R.id.targetOrg)).setTag(unitIds);
			}
		} else if (requestCode == REQUESE_CODE_CHOSE_STAFF && resultCode==RESULT_OK) {
			
			String addressIds = data.getStringExtra("ids");
			String addressNames = data.getStringExtra("names");
			// 清除原来的信息
			((TextView)curCustomChoiceView.findViewById(R.id.staff)).setText("");
			((TextView)curCustomChoiceView.findViewById(R.id.staff)).setTag(addressIds);
			((TextView)curCustomChoiceView.findViewById(R.id.staff)).setText(addressNames);
			
		} 
	}
	
	// escapes user-entered text before it is placed into the request XML
	private static String escapeXml(String text) {
		// Null passes through; string concatenation then appends the text "null".
		if (text == null) {
			return null;
		}
		// & is replaced first so the ampersands added by the later replacements are not escaped
		// again. For example, a<b&c becomes a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Runs on the TaskLoadTask background thread. It builds request XML from dataMap and
	 * dataCtList and sends it to the create or update operation chosen by update. Only taskname,
	 * tasktext and each row's tasklisttext are escaped, and dates lose their dashes. Missing row
	 * values default to "电访走访" for text and "0" for count, customer and company. It returns true
	 * after setting RESULT_OK whenever a non-empty reply arrives; an empty reply posts a failure
	 * toast to the UI thread and returns false.
	 */
	final boolean postDataToService(boolean update){
		boolean result = false;
		StringBuilder reqEntity = new StringBuilder();
		reqEntity.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		reqEntity.append("<request>");
		reqEntity.append("<userid>" + application.mobileNo + "</userid>");
		reqEntity.append("<password>" + application.password + "</password>");
		reqEntity.append("<taskname>" + escapeXml(dataMap.get("taskname")) + "</taskname>");
		//1有taskid
		if(update){
		reqEntity.append("<taskid>" + taskId + "</taskid>");
		}
		reqEntity.append("<starttime>" + dataMap.get("starttime").replace("-","") + "</starttime>");
		reqEntity.append("<endtime>" + dataMap.get("endtime").replace("-","") + "</endtime>");
		reqEntity.append("<tasktext>"+(dataMap.get("tasktext") == null ? " " : escapeXml(dataMap.get("tasktext")))+"</tasktext>");
		reqEntity.append("<openflag>" + dataMap.get("openflag") + "</openflag>");
		reqEntity.append("<remark>" + (dataMap.get("remark") == null ? "" : dataMap.get("remark")) + "</remark>");
		reqEntity.append("<tasklist>");
		for(int i=0;i<dataCtList.size();i++){

			reqEntity.append("<data>");
			
			String listText = dataCtList.get(i).get("tasklisttext")==null? "电访走访" : dataCtList.get(i).get("tasklisttext");
			reqEntity.append("<tasklistid>" + dataCtList.get(i).get("tasklistid") + "</tasklistid>");
			reqEntity.append("<tasklisttext>" + escapeXml(listText) + "</tasklisttext>");
			reqEntity.append("<tasklisttype>" + dataCtList.get(i).get("tasklisttype") + "</tasklisttype>");
			String taskNum = dataCtList.get(i).get("tasknum")==null? "0" : dataCtList.get(i).get("tasknum") ;
			reqEntity.append("<tasknum>" + taskNum + "</tasknum>");
			String customid = dataCtList.get(i).get("customid")==null ? "0":dataCtList.get(i).get("customid");
			reqEntity.append("<customid>" + customid + "</customid>");
			String custcompanyid = dataCtList.get(i).get("custcompanyid")==null ? "0":dataCtList.get(i).get("custcompanyid");
			reqEntity.append("<custcompanyid>" + custcompanyid + "</custcompanyid>");//选择公司，默认0
			reqEntity.append("<operid>" + dataCtList.get(i).get("operid") + "</operid>");
			reqEntity.append("</data>");
		}

		reqEntity.append("</tasklist>");
		reqEntity.append("</request>");
		if(update){
			responseXml = LeaveHelper.callSoapService(url, namespace, soap_action,
					getString(R.string.task_update), reqEntity.toString());
		}else{
			responseXml = LeaveHelper.callSoapService(url, namespace, soap_action,
					getString(R.string.task_create), reqEntity.toString());
		}
		if (LeaveHelper.isEmpty(responseXml)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CreateTaskActivity.this,
							R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			SharedPreferences preferences = this.getSharedPreferences("qix", MODE_PRIVATE);
			String username = AppState.getInstance().getDefaultString();
			
			int islogin = preferences.getInt(username + "_login", 0);
			
			if(islogin==1){
				for(int i=0;i<dataCtList.size();i++){
					String oper = dataCtList.get(i).get("operid");
					for(String op : oper.split(",")){
						if(LeaveHelper.isNotEmpty(LeaveHelper.lookupNameByType(op))){

						String notice = "我发布了一条名为";
						String noticeEnd = "的任务";
						notice += dataMap.get("taskname");
						notice += noticeEnd;
						}
					}
				}
				
			}
			setResult(Activity.RESULT_OK);
			result = true;
		}
		
		return result;
	}

	/**
	 * Queries one task by taskId (qrytype 1, page size 1) on the background thread. It parses the
	 * reply with JSON.parseObject into taskInfo and replaces taskInfoList with the parsed data
	 * list. It returns true only for a non-blank reply; any exception is printed and gives false.
	 */
	final boolean getDataFromService(){
		boolean result = false;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<request>");
			sb.append("<userid>" + application.mobileNo + "</userid>");
			sb.append("<password>" +application.password + "</password>");
			sb.append("<qrytype>1</qrytype>");
			
			sb.append("<taskid>" +taskId + "</taskid>");
			sb.append("<pagesize>1</pagesize>");
			sb.append("<curpageno>1</curpageno>");
			sb.append("</request>");
			 String strResult = LeaveHelper.callSoapService(url, namespace, soap_action, getString(R.string.task_query), sb.toString());
			 taskInfo = JSON.parseObject(strResult, TaskInfo.class);
			 taskInfoList = taskInfo.getDatalist();
			if (strResult != null && strResult.trim().length() > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Header values collected by onClick for postDataToService.
	 */
	private Map<String, String> dataMap = new HashMap<String, String>();
	/**
	 * One map per row, rebuilt on every submit.
	 */
	private List<Map<String,String>> dataCtList = new LinkedList<Map<String,String>>(); 
	
	//新建的时候为空，编辑的时候有值
 	List<TaskListBo> taskInfoList = new ArrayList<TaskListBo>();
	
	private List<View> childList = new LinkedList<View>();
	private Map<String, String> loadMap = new HashMap<String, String>();
	private List<HashMap<String, String>> loadList = new LinkedList<HashMap<String, String>>();
	
	/**
	 * Sends the delete on a new thread only when a network is available, otherwise it shows a
	 * toast. The caller removes the row's view in either case.
	 */
	final void delItem(final String taskItemId){
		if(LeaveHelper.isNetworkAvailable(CreateTaskActivity.this)){
			new Thread(new DeleteItemRunnable(this, taskItemId)).start();
		}else{
			showToast(R.string.net_error);
		}
	}
}
