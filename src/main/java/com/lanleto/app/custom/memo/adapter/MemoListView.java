/*
 * A LoadListView set up for the paged memo query: it fixes soapActionId and puts the page size and
 * page number into paramMap, and setCondi adds query fields to that map. Before each load,
 * beforeLoad moves to the next page; for example, pageNo 1 becomes 2 and is written as curpageno.
 */
package com.lanleto.app.custom.memo.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.LoadListView;

import java.util.HashMap;

public class MemoListView extends LoadListView {

	public void setUseFlag(String flag){
		
	}

	public MemoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MemoListView(Context context) {
		super(context);
		init();
	}

	public MemoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * Paging starts from the current pageSize and pageNo of the base list.
	 */
	private void init(){
		soapActionId = R.string.cm_cmmemoinfo_qry_v2;
        paramMap.put("pagesize", String.valueOf(pageSize));
        paramMap.put("curpageno", String.valueOf(pageNo));
	}
	
	/**
	 * Both values go through String.valueOf, so a null is sent as the string "null"; the second
	 * value is stored under customid.
	 */
	public void setCondi(String operId,String curMonthYear){
    	paramMap.put("operid", String.valueOf(operId));
    	paramMap.put("customid", String.valueOf(curMonthYear));
    }
	
	/**
	 * putAll replaces existing keys, so a map holding pagesize or curpageno changes the paging
	 * too.
	 */
	public void setCondi(HashMap<String, String> hm){
    	paramMap.putAll(hm);
	}
	@Override
    public final void beforeLoad() {
		paramMap.put("curpageno", String.valueOf(++pageNo));
	}
	@Override
	protected final void onLoadFinished() {
		super.onLoadFinished();
		LeaveHelper.trimOrEmpty(ret.get("useflag"));
	}
}
