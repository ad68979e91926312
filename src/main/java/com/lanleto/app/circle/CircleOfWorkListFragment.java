/*
 * Lists work-circle posts with pull-to-refresh and load-more paging, filtered by a selected group.
 * The paging state (pageNo, pageSize, groupId) lives in fields that the load task reads through
 * the static query methods. These methods build XML requests carrying the escaped user credentials
 * and call the SOAP service at the endpoint built in onCreateView. Refresh, group selection and
 * area selection reset pageNo to 1, while load-more increments it, and each then starts a new load
 * task with the matching type code. The static instance field exposes the most recently created
 * fragment.
 */
package com.lanleto.app.circle;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.bean.CircleAreaInfo;
import com.lanleto.app.circle.bean.NewThingsInfo;
import com.lanleto.app.myview.MyPullListViewNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class CircleOfWorkListFragment extends Fragment implements View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener,MyPullListViewNew.OnHeaderRefreshListener{
	/**
	 * Set in onCreate, so it refers to the most recently created fragment.
	 */
	public static CircleOfWorkListFragment instance;
	TextView titleText ;
	MyPullListViewNew circleListView;
	AreaPopupWindow areaPopup;
	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;
	private RelativeLayout areaLayout;
	private View popAnchor;
	CircleOfWorkAdapter adapter;
	ProgressBar loadingBar;
	private View rootView;
	String url;
	String namespace;
	String soapAction;
	/**
	 * Type codes passed to the load task: 1 for first load or a filter change, 2 for
	 * pull-to-refresh, 3 for load-more.
	 */
	int initLoadType = 1;
	int  refreshType = 2;
	int loadMoreType = 3;
	/**
	 * 1-based page index sent as curpageno, reset to 1 on refresh and on group or area change.
	 */
	int pageNo = 1;
	int pageSize = 20;
	int total = 0;
	List<NewThingsInfo> newThings = new  ArrayList<NewThingsInfo>();
	/**
	 * "0" stands for all groups; queryWorkInfo then omits the wcgroupid element.
	 */
	String groupId = "0";
	List<CircleAreaInfo> areaList = new ArrayList<CircleAreaInfo>();
	/**
	 * Raw group rows from the server, each a map read by the keys gname and wcgroupid.
	 */
	List<HashMap<String, String>> dataList = new ArrayList();
	String workInfoMethod = "";
	String groupQryMethod = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		ActivityInfo.startTraceFragment(this.getClass().getName());
		rootView = inflater.inflate(R.layout.ac_circle_work_list, null);
		// Endpoint, namespace and SOAP action all prefix the same server address resource; both
		// query methods need these before any load task runs.
		url = getString(R.string.w_ip)+getString(R.string.w_url);
		namespace = getString(R.string.w_ip)+getString(R.string.w_namespace);
		soapAction = getString(R.string.w_ip)+getString(R.string.w_soap_action);
		workInfoMethod = getString(R.string.doWCWorkInfoJsonQry);
		groupQryMethod = getString(R.string.doWCGroupQry);
		titleText = (TextView)rootView.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("工作圈");
		titleLeftLayout = (RelativeLayout)rootView.findViewById(R.id.title_left);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftLayout.setOnClickListener(this);
		rootView.findViewById(R.id.arrow);
		titleRightLayout = (RelativeLayout)rootView.findViewById(R.id.title_right);
		titleRightLayout.setVisibility(View.VISIBLE);
		titleRightLayout.setOnClickListener(this);
		loadingBar = (ProgressBar)rootView.findViewById(R.id.centerloading);
		rootView.findViewById(R.id.dataEmpty);
		circleListView = (MyPullListViewNew)rootView.findViewById(R.id.circleListView);
		areaLayout = (RelativeLayout)rootView.findViewById(R.id.showArea);
		popAnchor = rootView.findViewById(R.id.popPosition);
		circleListView.setOnHeaderRefreshListener(this);
		circleListView.setOnFooterRefreshListener(this);
		areaLayout.setOnClickListener(this);
		ActivityInfo.endTraceFragment(this.getClass().getName());
		return rootView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		instance=this;
		
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// The first load runs here rather than in onCreateView because the task receives
		// getActivity().
		new LoadCircleOfWorkTask(CircleOfWorkListFragment.this,getActivity(),initLoadType).execute();
	}
	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(this.getClass().getName());
		super.onStart();
		ActivityInfo.endStartTrace(this.getClass().getName());
	}
	
	@Override
	public void onClick(View view){
		CrashTrail.getInstance().onClickEventEnter(view, this);
		switch(view.getId()){
		case R.id.title_left:
				getActivity().finish();
				break;
		case R.id.showArea:
				areaPopup.showAsDropDown(popAnchor);
				break;
		case R.id.title_right: 
				// A new menu is built on each tap, carrying the currently selected groupId.
				CirclePopupMenu pop = new CirclePopupMenu(getActivity(),groupId);
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				// The horizontal offset of the drop-down equals the display width in pixels.
				int xoff = displayMetrics.widthPixels;
				if(!pop.isShowing()){
					pop.showAsDropDown(rootView.findViewById(R.id.title_right),xoff,0);
				}
				
				break;
		
		}
	}
	

	@Override
	public void onLoadMore() {
		// Incremented before the task runs, so the query asks for the next page; e.g. after the
		// first page, pageNo 2 with pageSize 20 requests items 21 to 40.
		pageNo++;
		new LoadCircleOfWorkTask(CircleOfWorkListFragment.this,getActivity(),loadMoreType).execute();
	}
	@Override
	public void onRefresh() {
		pageNo = 1;
		new LoadCircleOfWorkTask(CircleOfWorkListFragment.this,getActivity(),refreshType).execute();
	}
	
		public final void selectGroup(String text,String groupId){
			// The title becomes the operator's name, a comma and the group text, unlike
			// selectArea, which shows the area name alone.
			titleText.setText(AppState.getInstance().operName+","+text);
			this.groupId = groupId;
			pageNo = 1;
			new LoadCircleOfWorkTask(CircleOfWorkListFragment.this,getActivity(),initLoadType).execute();
		}

		// 查询工作圈分组列表，结果填入 dataList 和 areaList（首项为全部工作圈）
		static String queryGroupList(CircleOfWorkListFragment fragment) {
			// Both lists are cleared first so repeated queries do not pile up entries.
			if (fragment.dataList != null) {
				fragment.dataList.clear();
			}
			if (fragment.areaList != null) {
				fragment.areaList.clear();
			}
			StringBuffer buffer = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
					.append("<request>").append("<userid>" + escapeXml(AppState.getInstance().operId) + "</userid>")
					.append("<password>" + escapeXml(AppState.getInstance().password) + "</password>").append("</request>");
			String result = LeaveHelper.callSoapService(fragment.url, fragment.namespace, fragment.soapAction, fragment.groupQryMethod, buffer.toString());
			if (LeaveHelper.isNotEmpty(result)) {
				// dataList is replaced only when the service returned text; otherwise it stays as
				// the cleared empty list, and the areaList ends up with only the leading entry. If
				// the parsed map yields null for datalist, nothing is added, not even that entry.
				fragment.dataList = (List) LeaveHelper.parseXmlToMap(result).get("datalist");
			}
			if (fragment.dataList != null) {
				for (int i = 0; i < fragment.dataList.size(); i++) {
					CircleAreaInfo info = new CircleAreaInfo();
					info.setName(fragment.dataList.get(i).get("gname"));
					info.setId(fragment.dataList.get(i).get("wcgroupid"));
					fragment.areaList.add(info);
				}
				CircleAreaInfo info = new CircleAreaInfo();
				info.setId("0");
				info.setName("工作圈");
				// Inserted at index 0 after the loop; e.g. two groups from the server give three
				// areas, with id "0" first.
				fragment.areaList.add(0, info);
			}
			return result;
		}

		public final void selectArea(String areaName,String groupId) {
			// Resets paging the same way as selectGroup so that the new filter starts from page 1.
			this.groupId = groupId;
			titleText.setText(areaName);
			pageNo = 1;
			new LoadCircleOfWorkTask(CircleOfWorkListFragment.this,getActivity(),initLoadType).execute();
		}

		// 分页查询工作圈动态；groupId 为 "0" 时不限分组
		static String queryWorkInfo(CircleOfWorkListFragment fragment) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			buffer.append("<request>");
			buffer.append("<userid>" + escapeXml(AppState.getInstance().operId) + "</userid>");
			buffer.append("<password>" + escapeXml(AppState.getInstance().password) + "</password>");
			// groupId must be non-null here; selectGroup and selectArea store whatever id they are
			// given.
			if (!fragment.groupId.equals("0")) {
				buffer.append("<wcgroupid>" + escapeXml(fragment.groupId) + "</wcgroupid>");
			}
			// E.g. pageNo 3 with pageSize 20 sends
			// <pagesize>20</pagesize><curpageno>3</curpageno>.
			buffer.append("<pagesize>" + fragment.pageSize + "</pagesize>")
					.append("<curpageno>" + fragment.pageNo + "</curpageno>").append("</request>");
			return LeaveHelper.callSoapService(fragment.url, fragment.namespace, fragment.soapAction, fragment.workInfoMethod, buffer.toString());
		}

		private static String escapeXml(String value) {
			// htmlEncode escapes characters such as < and & so that user values cannot break the
			// request XML; null stays null, which string concatenation then writes as the text
			// null.
			return value == null ? null : TextUtils.htmlEncode(value);
		}

		@Override
	    public void onPause() {
	        // Pause is traced before the framework pause runs.
	        ActivityInfo.pauseActivity(this.getClass().getName());
	        super.onPause();
	    }
	    
	    
	    @Override
	    public void onResume() {
	        // Resume tracing wraps the framework call so the trace covers its duration.
	        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
	        super.onResume();
	        ActivityInfo.endResumeTrace(this.getClass().getName());
	    }
	    
	    
	    @Override
	    public void onStop() {
	        // Stop tracing runs after the framework has stopped the fragment.
	        super.onStop();
	        ActivityInfo.stopActivity();
	    }
}
