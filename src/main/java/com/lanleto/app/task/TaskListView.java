/*
 * Shows a list of tasks and keeps its query and paging settings in the inherited paraMap.
 * Construction seeds pagesize and curpageno there. setType and setCondi add filter entries, and
 * loadNextPageCondi advances curpageno for the following page. Item clicks are only recorded with
 * the crash trail.
 */
package com.lanleto.app.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;

import java.util.HashMap;

public class TaskListView extends LoadTaskListView {

	private int type;
	
	
	public TaskListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public TaskListView(Context context) {
		super(context);
		init(context);
	}
	public TaskListView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init(context);
	}
	private void init(Context context){
		// The paging entries are put into paraMap before super.init() runs.
		this.paraMap.put("pagesize", String.valueOf(pagesize));
		this.paraMap.put("curpageno", String.valueOf(curpageno));
		super.init();
		this.setOnItemClickListener(listViewItemClickListener);
	}
	
	public void setType(int type){
		this.type = type;
		this.paraMap.put("qrytype", String.valueOf(type));
	
	}
	public void setCondi(String operid,String cond){
		this.paraMap.put("operid", String.valueOf(operid));
	}
	/**
	 * 设置查询条件
	 */
	public void setCondi(HashMap<String, String> paraMap){
		// putAll overwrites existing keys, so a passed map that contains curpageno or pagesize
		// replaces the paging values.
		this.paraMap.putAll(paraMap);
	}
	@Override
	protected void loadNextPageCondi() {
		// The counter is incremented first, so a curpageno of 1 becomes 2 and "2" is stored for
		// the request.
		this.paraMap.put("curpageno", String.valueOf(++this.curpageno));
	}
	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CrashTrail.getInstance().onItemClickEnter(view, position, this.getClass());
		}
	};
}
