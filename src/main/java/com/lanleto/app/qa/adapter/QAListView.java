/*
 * List view that loads the feedback query page by page. initParams names the query resource and
 * seeds the page size and number in paramMap, and setCondi merges extra conditions in.
 */
package com.lanleto.app.qa.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

import java.util.HashMap;

public class QAListView extends LoadListView {

	public QAListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initParams();
	}

	public QAListView(Context context) {
		super(context);
		initParams();
	}
	
	public QAListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initParams();
	}

	private void initParams(){
		soapActionId = R.string.wm_qa_qry;
		paramMap.put("pagesize", String.valueOf(pageSize));
		paramMap.put("curpageno", String.valueOf(pageNo));
	}
	@Override
	public final void beforeLoad() {
		// Advances pageNo before writing it, so each load asks for the page after the last one.
		paramMap.put("curpageno", String.valueOf(++pageNo));
	}

	public void setCondi(HashMap<String, String> paraMap) {
		paramMap.putAll(paraMap);
	}

}
