/*
 * Shows a searchable, letter-indexed list of customer companies, and returns the tapped company to
 * the caller when started with the "choice" extra set to "true". onCreate wires up the views and
 * listeners, shows a loading dialog and starts ResultLoadThread. That thread sends message 0 to
 * CompanyResultHandler, which builds, sorts and displays the list. The package-private fields are
 * the state shared by the handler, the filter watcher and the click and side-bar listeners.
 */
package com.lanleto.app.custom.company;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.custom.company.adapter.CompanyAdapter;
import com.lanleto.app.custom.company.handler.CompanyComparator;
import com.lanleto.app.custom.company.model.Company;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户公司列表；choice 为 "true" 时点击条目返回所选公司
 */
@Instrumented
public class CustCompanyResultActivity extends CommonJsonActivity  implements View.OnClickListener {
	CharacterParser characterParser;// 汉字转换成拼音的类
	/**
	 * Filled only by CompanyResultHandler on a non-empty load. CompanyFilterWatcher replaces null
	 * here with an empty list.
	 */
	List<Company> companyList;// 存放显示全部名称的集合
	CompanyAdapter companyAdapter;
	CompanyComparator comparator;
	private SideBar sideBar;
	private TextView dialogText;
	ListView listView;
	ClearEditText filterEdit;// 根据拼音过滤的edittext
	/**
	 * Starts as an empty list so the handler can clear it. After typing it holds the rows the
	 * adapter shows, and with an empty filter it is companyList itself.
	 */
	List<Company> filteredList = new ArrayList<Company>();
	LoadingDialog loadingDialog;
	public String choice;
	// 文本
	private TextView titleText;
	private ImageView addButton;
	private RelativeLayout backButton;
	@SuppressLint("HandlerLeak")
	Handler handler = new CompanyResultHandler(this);
	private AdapterView.OnItemClickListener itemClickListener;

	public CustCompanyResultActivity() {
		// 创建后未被使用的Handler
		new Handler();
		itemClickListener = new ItemClickListener(this);
	}

	@Override
	public void return_btn(View view) {
		this.finish();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.customchoice_main);
		//设置状态栏
		CustStatusBarSet.setStatusBar(CustCompanyResultActivity.this);
    	Bundle bundle = this.getIntent().getExtras();
    	if(bundle == null){
    		bundle = new Bundle();
    	}
    	choice = bundle.getString("choice");
    	//-- 标题本文
		titleText = (TextView) findViewById(R.id.title_bean);
		addButton = (ImageView) findViewById(R.id.title_add);
		backButton = (RelativeLayout) findViewById(R.id.title_back);
		titleText.setText(R.string.CustCompany_row);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		// In pick mode the add button is hidden. ItemClickListener also reads choice to decide
		// whether a tap returns a result.
		if("true".equals(choice)){
			addButton.setVisibility(View.GONE);
		}
		// The parser and comparator must be set before ResultLoadThread starts, because its
		// message 0 makes the handler use both.
		characterParser = CharacterParser.getInstance();
		comparator = new CompanyComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		sideBar.setOnTouchingLetterChangedListener(new LetterChangeListener(this));

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(itemClickListener);
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.setMainContextActivity(this);
		paraMap.clear();
		
        loadingDialog = new LoadingDialog(CustCompanyResultActivity.this,
        			getString(R.string.loaddialog_qrying_tips));
        // The handler cancels this dialog when message 0 arrives, whether or not data came back.
        loadingDialog.show();
        
        AppState.getInstance();
        AppState.getDefaultString();
		new ResultLoadThread(this).start();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}
	
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_add:
			break;
		default:
			break;
		} 		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
