/*
 * Shows the company directory so the user can pick departments or people and create a work circle
 * from the choice. onCreate builds the views, puts the query parameters into paraMap, and starts
 * ZoomDataThread. loadData fills datalist (operators) and departJson (departments), taking each
 * from the preference cache when it is there and otherwise from a SOAP call whose response is then
 * cached. buildPersonList and buildDepartList turn those JSON rows into sort models with an index
 * letter, and each buildDepartList result is pushed on departStack, which return_btn pops to go
 * back one level. Choices gather in the static selectedMap, which the OK button expands into id
 * and name lists before it starts CreateCircleTask.
 */
package com.lanleto.app.circle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.corporate.handler.CorporateSortComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class CircleShowZoomActvity extends CommonJsonActivity implements View.OnClickListener {

	ListView contactListView;
	private ClearEditText filterEdit;
	
	CorporateSortComparator personComparator;
	DepartAdapter departAdapter;
	ContactSortAdapter personAdapter;
	
	CharacterParser pinyinHelper;
	/**
	 * Static, so it outlives a single screen. A key that contains "dept" is a department entry
	 * whose value is a department id; any other key is an operator id whose value is the operator
	 * name.
	 */
	public static HashMap<String,String> selectedMap=new HashMap<String,String>();
	String selectedGroup;
	List<CorporateSortModel> allPersons;
	List<CorporateDepartSortModel> allDeparts;
	List<CorporateSortModel> filteredPersons=new ArrayList<CorporateSortModel>();
	List<CorporateDepartSortModel> filteredDeparts=new ArrayList<CorporateDepartSortModel>();
	LoadingDialog loadingDialog;
	
	//快速功能文字提示
    private TextView dialogText;
    private SideBar sideBar;
    
  //通信录部门功能切换
    private TextView departTab;
    private TextView operTab;
    /**
     * 0 means the department tab is active and 1 means the person tab; return_btn acts on this
     * value.
     */
    private int mode=0;
    JSONObject departInfo=new JSONObject();
    String departResponse="";
    /**
     * Each buildDepartList call pushes one level; the top entry is the department level on screen.
     */
    List<List<CorporateDepartSortModel>> departStack=new ArrayList<List<CorporateDepartSortModel>>();
    /**
     * Picks which child departments and which members buildDepartList collects; the first build
     * sets it from the level "1" row.
     */
    String currentDepartId="";
    String selectedNames="";
    String selectedIds="";
    JSONArray departJson;
    ListView departListView;
    private RelativeLayout operLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	ActivityInfo.startTraceActivity(getClass().getName());
    	
    	super.onCreate(savedInstanceState);
    	
    	
    	// Pans instead of resizing when the keyboard opens, and keeps the keyboard hidden when the
    	// screen first shows.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	
    	setContentView(R.layout.ac_circle_zoom_main);
    	CustStatusBarSet.setStatusBar(this);
    	// The map is static, so without this a selection left from an earlier screen would carry
    	// over into the new circle.
    	if(selectedMap!=null){
    		selectedMap.clear();
    	}
    	initTitle();
    	// Swaps the title bar's add button for the OK button, which onClick handles as the submit
    	// action.
    	findViewById(R.id.title_add).setVisibility(View.GONE);
    	title_ok.setVisibility(View.VISIBLE);
    	title_ok.setOnClickListener(this);
    	
    	
		pinyinHelper=CharacterParser.getInstance();
		personComparator=new CorporateSortComparator();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
		
		contactListView=(ListView)findViewById(R.id.corporateListView);
        
		filterEdit=(ClearEditText)findViewById(R.id.filter_edit);
		filterEdit.setMainContextActivity(this);
		filterEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		departTab=(TextView)findViewById(R.id.qrybydepart);
		departTab.setOnClickListener(this);
		// The department tab starts highlighted to match the initial mode of 0.
		departTab.setBackgroundResource(R.color.kehuziliao_down);
		departTab.setTextColor(getResources().getColor(R.color.white));
		
		operTab=(TextView)findViewById(R.id.qrybyoper);
		operTab.setOnClickListener(this);
		departListView=(ListView)findViewById(R.id.corporateDepartListView);
		departListView.setOnItemClickListener(itemClickListener);
		operLayout=(RelativeLayout)(findViewById(R.id.operRelaLo));
		
		Bundle bundle = getIntent().getExtras();
		// Bundle.getString returns null for a missing key, so an empty bundle still lets the
		// lookups below run.
		if(bundle == null)
			bundle=new Bundle();
		getIntent().getStringExtra("choiceoper");
		((TextView)findViewById(R.id.title_bean)).setText("创建工作圈");
		paraMap.clear();
		paraMap.put("mobileno", LeaveHelper.trimOrEmpty(bundle.getString("mobileno")));
		paraMap.put("departid", LeaveHelper.trimOrEmpty(bundle.getString("departid")));
		// A page size of 10000 with page 1 asks for the whole list in one request.
		paraMap.put("pagesize", "10000");
		paraMap.put("curpageno", "1");
		// The rest of the loading runs on ZoomDataThread, so onCreate returns without waiting for
		// it.
		new ZoomDataThread(this).start();
    	ActivityInfo.endTraceActivity(getClass().getName());
    }
    
    
	
		
	
	private AdapterView.OnItemClickListener itemClickListener=new ZoomDepartItemClickListener(this);
	
	@SuppressLint("HandlerLeak")
	Handler handler=new ZoomMessageHandler(this);

	/**
	 * 将人员数据转换为按拼音排序的人员列表
	 */
	static List<CorporateSortModel> buildPersonList(CircleShowZoomActvity actvity, JSONArray datagrid){
		// Each row gives a model with name, mobile, sex, department and id, and its index letter
		// comes from the pinyin of the name.
		List<CorporateSortModel> res=new ArrayList<CorporateSortModel>();
		JSONObject temp;
		CorporateSortModel personSortModel;
		String sortLetter;
		for(int i=0;i<datagrid.size();i++){
			temp=datagrid.getJSONObject(i);
			personSortModel=new CorporateSortModel();
			personSortModel.setOpername(LeaveHelper.toStringSafe(temp.get("opername")));
			personSortModel.setMobileno(LeaveHelper.toStringSafe(temp.get("mobileno")));
			personSortModel.setOpersex(LeaveHelper.toStringSafe(temp.get("opersex")));
			personSortModel.setDepartname(LeaveHelper.toStringSafe(temp.get("departname")));
			personSortModel.setOperid(LeaveHelper.toStringSafe(temp.get("operid")));
			
			String pinyin=actvity.pinyinHelper.toPinyin(personSortModel.getOpername());
			personSortModel.setSortFirstHanzi(pinyin);
			// An empty pinyin gives "#". Anything that is not a latin letter, such as a digit or
			// symbol, is grouped under "#".
			sortLetter=CharacterParser.firstLetter(pinyin);
			// The pattern needs exactly one upper-case letter, so a lower-case or multi-character
			// result also lands under "#".
			if(sortLetter.matches("[A-Z]")){
				personSortModel.setSortLetters(sortLetter.toUpperCase());
			}else{
				personSortModel.setSortLetters("#");
			}
			res.add(personSortModel);
		}
		return res;
	}

	static List<CorporateDepartSortModel> buildDepartListFor(CircleShowZoomActvity actvity, JSONArray datagrid){
		return actvity.buildDepartList(datagrid);
	}

    private List<CorporateDepartSortModel> buildDepartList(JSONArray datagrid){
    	
    	List<CorporateDepartSortModel> res=new ArrayList<CorporateDepartSortModel>();
		JSONObject temp;
		CorporateDepartSortModel departSortModel;
		String sortLetter;
		String departlvl;
		String pardepartid;
		for(int i=0;i<datagrid.size();i++){
			temp=datagrid.getJSONObject(i);
			// The first call (empty stack) keeps only level "2" rows as top-level departments and
			// takes currentDepartId from the level "1" row; if there are several such rows, the
			// last one wins. Later calls keep only rows whose pardepartid equals currentDepartId.
			if(departStack==null || departStack.size()==0){
				departlvl=LeaveHelper.toStringSafe(temp.get("departlvl"));
				if("2".equals(departlvl)){
					departSortModel=new CorporateDepartSortModel();
					departSortModel.setDepartname(LeaveHelper.toStringSafe(temp.get("departname")));
					departSortModel.setDepartid(LeaveHelper.toStringSafe(temp.get("departid")));
					departSortModel.setDepartlvl(LeaveHelper.toStringSafe(temp.get("departlvl")));
					departSortModel.setPardepartid(LeaveHelper.toStringSafe(temp.get("pardepartid")));
					departSortModel.setDepart(true);
					sortLetter=CharacterParser.firstLetter(pinyinHelper.toPinyin(departSortModel.getDepartname()));
					if(sortLetter.matches("[A-Z]")){
						departSortModel.setSortLetters(sortLetter.toUpperCase());
					}else{
						departSortModel.setSortLetters("#");
					}
					res.add(departSortModel);
				}else if("1".equals(departlvl)){
					this.currentDepartId=LeaveHelper.toStringSafe(temp.get("departid"));
				}
			}else{
				pardepartid=LeaveHelper.toStringSafe(temp.get("pardepartid"));
				if(this.currentDepartId.equals(pardepartid)){
					departSortModel=new CorporateDepartSortModel();
					departSortModel.setDepartname(LeaveHelper.toStringSafe(temp.get("departname")));
					departSortModel.setDepartid(LeaveHelper.toStringSafe(temp.get("departid")));
					departSortModel.setDepartlvl(LeaveHelper.toStringSafe(temp.get("departlvl")));
					departSortModel.setPardepartid(LeaveHelper.toStringSafe(temp.get("pardepartid")));
					departSortModel.setDepart(true);
					sortLetter=CharacterParser.firstLetter(pinyinHelper.toPinyin(departSortModel.getDepartname()));
					if(sortLetter.matches("[A-Z]")){
						departSortModel.setSortLetters(sortLetter.toUpperCase());
					}else{
						departSortModel.setSortLetters("#");
					}
					res.add(departSortModel);
				}
			}
		}
		
		// After the departments come the people, one entry for each operator row in datalist whose
		// departid matches currentDepartId, marked with setDepart(false). datalist must already be
		// loaded.
		for(int i=0;i<datalist.size();i++){
			temp=datalist.getJSONObject(i);
			String departid=LeaveHelper.toStringSafe(temp.get("departid"));
			if(this.currentDepartId.equals(departid)){
				departSortModel=new CorporateDepartSortModel();
				departSortModel.setOpername(LeaveHelper.toStringSafe(temp.get("opername")));
				departSortModel.setMobileno(LeaveHelper.toStringSafe(temp.get("mobileno")));
				departSortModel.setDepartname(LeaveHelper.toStringSafe(temp.get("departname")));
				departSortModel.setOperid(LeaveHelper.toStringSafe(temp.get("operid")));
				departSortModel.setDepart(false);
				
				
				String pinyin=pinyinHelper.toPinyin(departSortModel.getOpername());
				sortLetter=CharacterParser.firstLetter(pinyin);
				if(sortLetter.matches("[A-Z]")){
					departSortModel.setSortLetters(sortLetter.toUpperCase());
				}else{
					departSortModel.setSortLetters("#");
				}
				res.add(departSortModel);
				
			}
		}
		// Every call pushes its result, including calls made only to collect members.
		departStack.add(res);
		return res;
    
    }

	/**
	 * 载入人员和部门数据，优先使用本地缓存
	 */
	static void loadData(CircleShowZoomActvity actvity){
		// With no network the screen only shows a toast, and datalist and departJson keep whatever
		// values they had.
		if(!LeaveHelper.isNetworkAvailable(actvity)){
			actvity.showToast(R.string.net_error);
		}else{
			actvity.paraMap.put("qrytype", "5");
			String params=LeaveHelper.buildRequestXml(actvity.application, actvity.paraMap);
			// The cached operator JSON is tried first; the service is called only when its
			// datalist is missing or empty.
			actvity.ret=JSONObject.parseObject(DFPreferenceUtils.getOperCache(actvity));
			actvity.datalist=actvity.ret.getJSONArray("datalist");
			if(actvity.datalist==null || actvity.datalist.size()==0){
				actvity.responseJson=LeaveHelper.callSoapService(actvity.url, actvity.namespace,
						actvity.soap_action, actvity.getString(R.string.op_operator_json_qry), params);
				actvity.ret=JSONObject.parseObject(actvity.responseJson);
				actvity.datalist=actvity.ret.getJSONArray("datalist");
				// The raw response is cached so that later screens skip the network call.
				DFPreferenceUtils.saveOperCache(actvity, actvity.responseJson);
			}
			// Departments follow the same cache-then-service pattern with the same params. ret is
			// reused, so after a fetch it holds the department response.
			actvity.departInfo=JSONObject.parseObject(DFPreferenceUtils.getDepartCache(actvity));
			actvity.departJson=actvity.departInfo.getJSONArray("datalist");
			if(actvity.departJson==null || actvity.departJson.size()==0){
				actvity.departResponse=LeaveHelper.callSoapService(actvity.url, actvity.namespace, actvity.soap_action,
						actvity.getString(R.string.do_padepartinfo_json_qry), params);
				actvity.ret=JSONObject.parseObject(actvity.departResponse);
				actvity.departJson=actvity.ret.getJSONArray("datalist");
				DFPreferenceUtils.saveDepartCache(actvity, actvity.departResponse);
			}
		}
	}

	/**
	 * 按姓名或拼音过滤人员列表
	 */
	static void filterPersons(CircleShowZoomActvity actvity, String filterStr){
		// An empty filter makes filteredPersons the same list object as allPersons, so the sort
		// below reorders allPersons as well.
		actvity.filteredPersons=new ArrayList<CorporateSortModel>();
		if(actvity.allPersons==null){
			actvity.allPersons=new ArrayList<CorporateSortModel>();
		}
		if(TextUtils.isEmpty(filterStr)){
			actvity.filteredPersons=actvity.allPersons;
		}else{
			actvity.filteredPersons.clear();
			for(CorporateSortModel sortModel:actvity.allPersons){
				String name=sortModel.getOpername();
				// A person matches if the filter is a substring of the name or a prefix of its
				// pinyin. For example, "zh" matches any name whose pinyin starts with "zh". Both
				// tests are case-sensitive.
				if(name.indexOf(filterStr)!=-1 || actvity.pinyinHelper.toPinyin(name).startsWith(filterStr)){
					actvity.filteredPersons.add(sortModel);
				}
			}
		}
		Collections.sort(actvity.filteredPersons, actvity.personComparator);
		TextUtils.isEmpty(filterStr);
		actvity.personAdapter.setModels(actvity.filteredPersons);
	}

	/**
	 * 按部门名称或拼音过滤部门列表
	 */
	static void filterDeparts(CircleShowZoomActvity actvity, String filterStr){
		actvity.filteredDeparts=new ArrayList<CorporateDepartSortModel>();
		if(actvity.allDeparts==null){
			actvity.allDeparts=new ArrayList<CorporateDepartSortModel>();
		}
		if(TextUtils.isEmpty(filterStr)){
			actvity.filteredDeparts=actvity.allDeparts;
		}else{
			actvity.filteredDeparts.clear();
			for(CorporateDepartSortModel sortModel:actvity.allDeparts){
				String name=sortModel.getDepartname();
				// && binds tighter than ||, so the pinyin test still runs when the name is empty.
				// Unlike people, departments keep the order they were built in and are not sorted.
				if(LeaveHelper.isNotEmpty(name) && name.indexOf(filterStr)!=-1
						|| actvity.pinyinHelper.toPinyin(name).startsWith(filterStr)){
					actvity.filteredDeparts.add(sortModel);
				}
			}
		}
		TextUtils.isEmpty(filterStr);
		actvity.departAdapter.setData(actvity.filteredDeparts);
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
	    switch (v.getId()) {
			case R.id.qrybydepart:
				mode=0;
				filterEdit.setHint(R.string.txl_qrybydepart_hint_tx);
				departTab.setBackgroundResource(R.color.kehuziliao_down);
				departTab.setTextColor(getResources().getColor(R.color.white));
				operTab.setBackgroundResource(R.color.white);
				operTab.setTextColor(getResources().getColor(R.color.kehuziliao_down));
				departListView.setVisibility(View.VISIBLE);
				operLayout.setVisibility(View.GONE);
				break;
			// Nothing is sent while selectedMap is empty.
			case R.id.title_ok : //完成
				if(selectedMap!=null && selectedMap.size()!=0){
				    selectedIds="";
				    selectedNames="";
				    for(Map.Entry<String, String> entry:selectedMap.entrySet()){
				    	// For a department entry, its id becomes currentDepartId and
				    	// buildDepartList collects that department's rows; their operids and
				    	// opernames are appended just as single picks are.
				    	if(entry.getKey().contains("dept")){
				    		this.currentDepartId=entry.getValue();
				    		List<CorporateDepartSortModel> perList=buildDepartList(departJson);
				    		for(int i=0;i<perList.size();i++){
				    			selectedIds+=perList.get(i).getOperid()+",";
								selectedNames+=perList.get(i).getOpername()+",";
				    		}
				    	}else{
				    		// Every id and name gets a trailing comma. For example, {"101":"Li"}
				    		// gives "101," and "Li,". requestCreateCircle depends on that trailing
				    		// comma.
				    		selectedIds+=entry.getKey()+",";
							selectedNames+=entry.getValue()+",";
				    	}
				    }
				    // The network is checked here so that no task is started when it would surely
				    // fail.
				    if(LeaveHelper.isNetworkAvailable(this)){
				    	new Thread(new CreateCircleTask(this)).start();
				    }else{
				      Toast.makeText(CircleShowZoomActvity.this, "网络异常", Toast.LENGTH_SHORT).show();
				    }
				}else{
				     Toast.makeText(CircleShowZoomActvity.this, "请选择要添加的人", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.qrybyoper:
				mode=1;
				filterEdit.setHint(R.string.txl_qrybyoper_hint_tx);
				departTab.setBackgroundResource(R.color.white);
				departTab.setTextColor(getResources().getColor(R.color.kehuziliao_down));
				operTab.setBackgroundResource(R.color.kehuziliao_down);
				operTab.setTextColor(getResources().getColor(R.color.white));
				departListView.setVisibility(View.GONE);
				operLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void return_btn(View view) {
		// In person mode back leaves the screen. In department mode it climbs one level and leaves
		// only from the top level.
		if(mode==1){
			finish();
		}else{
			if(departStack.size()>1){
				departStack.remove(departStack.size()-1);
				departAdapter.setData(departStack.get(departStack.size()-1));
				filteredDeparts.clear();
				filteredDeparts.addAll(departStack.get(departStack.size()-1));
				// allDeparts now points to the same list as filteredDeparts, so the next filter
				// starts from the restored level.
				allDeparts=filteredDeparts;
			}else{
				departStack.clear();
				finish();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean result=true;
		// Back goes through return_btn and is consumed (result stays true); other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return_btn(null);
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return	result;
	}
	
	/**
	 * 提交创建工作圈请求
	 */
	static String requestCreateCircle(CircleShowZoomActvity actvity, String names, String ids){
		// The user's stored mobile number and password go into the request, XML-escaped with
		// htmlEncode.
		StringBuffer request=new StringBuffer().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<request>")
				.append("<userid>"+TextUtils.htmlEncode(String.valueOf(AppState.getInstance().mobileNo))+"</userid>")
				.append("<password>"+TextUtils.htmlEncode(String.valueOf(AppState.getInstance().password))+"</password>");
		// names already ends with a comma. For example, operName "Wang" with names "Li,Zhao,"
		// gives "Wang,Li,Zhao,".
		String gname=AppState.getInstance().operName+","+names;
		//名称过长时只保留前四个姓名，后加“等”
		if(gname.length()>32){
			String[] nameArr=gname.split(",");
			gname=nameArr[0];
			for(int i=0;i<nameArr.length && i!=4;i++){
				if(i!=0){
					gname+=","+nameArr[i];
					if(nameArr.length<4){
						if(i==nameArr.length-1){
							gname+="等";
						}
					}else if(i==3){
						gname+="等";
					}
				}
			}
		}
		request.append("<gname>"+TextUtils.htmlEncode(gname)+"</gname>");
		// ids ends with a comma, and substring drops the last character. For example, operId "7"
		// with ids "101,102," sends "7,101,102"; empty ids send "7".
		String operids=AppState.getInstance().operId+","+ids;
		request.append("<operidarr>"+TextUtils.htmlEncode(operids.substring(0, operids.length()-1))+"</operidarr>")
				.append("</request>");
		// Returns the raw service response; the operation name comes from the doWCGroupAdd string
		// resource.
		return LeaveHelper.callSoapService(actvity.url, actvity.namespace, actvity.soap_action,
				actvity.getString(R.string.doWCGroupAdd), request.toString());
	}
	
	/**
	 * 根据部门id获取该部门的人员列表
	 */
	public final List<CorporateDepartSortModel> getPersonsByDepart(String code){
		// Collects only the operators of the department code from datalist. It adds no child
		// departments and leaves departStack unchanged. code must be non-null because equals is
		// called on it.
		List<CorporateDepartSortModel> res=new ArrayList<CorporateDepartSortModel>();
		JSONObject temp;
		String departid;
		CorporateDepartSortModel personSortModel;
		String sortLetter;
		for(int i=0;i<datalist.size();i++){
			temp=datalist.getJSONObject(i);
			departid=LeaveHelper.toStringSafe(temp.get("departid"));
			if(code.equals(departid)){
				personSortModel=new CorporateDepartSortModel();
				personSortModel.setOpername(LeaveHelper.toStringSafe(temp.get("opername")));
				personSortModel.setMobileno(LeaveHelper.toStringSafe(temp.get("mobileno")));
				personSortModel.setDepartname(LeaveHelper.toStringSafe(temp.get("departname")));
				personSortModel.setOperid(LeaveHelper.toStringSafe(temp.get("operid")));
				personSortModel.setDepart(false);
				
				String pinyin=pinyinHelper.toPinyin(personSortModel.getOpername());
				sortLetter=CharacterParser.firstLetter(pinyin);
				if(sortLetter.matches("[A-Z]")){
					personSortModel.setSortLetters(sortLetter.toUpperCase());
				}else{
					personSortModel.setSortLetters("#");
				}
				res.add(personSortModel);
			}
		}
		
		return res;
	}
	
}
