/*
 * Paging list view that fetches a customer's operator sign-in records through the op_opersign_qry
 * SOAP action. setCondi adds the operator and customer ids to paramMap, and beforeLoad increments
 * the page number before each inherited load.
 */
package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

public class Custom_OperSign_ListView extends LoadListView {

	public Custom_OperSign_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initParams();
	}

	public Custom_OperSign_ListView(Context context) {
		super(context);
		initParams();
	}

	public Custom_OperSign_ListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initParams();
	}
	
	private void initParams() {
		soapActionId = R.string.op_opersign_qry;
		paramMap.put("pagesize",String.valueOf(pageSize));
		paramMap.put("curpageno",String.valueOf(pageNo));
	}
	
	public void setCondi(String operid,String customid){
		// String.valueOf turns a null id into the text "null" instead of leaving the key out.
		paramMap.put("operid",String.valueOf(operid));
		paramMap.put("customid",String.valueOf(customid));		
	}

	@Override
	public final void beforeLoad() {
		// Each load requests the next page by incrementing pageNo and rewriting curpageno.
		pageNo = pageNo + 1;
		paramMap.put("curpageno",String.valueOf(pageNo));
	}
	
	

}
