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
	
	/**
	 * Runs from every constructor. Unlike the call record list, it adds to params without clearing
	 * it first.
	 */
	private void initParams() {
		methodNameResId = R.string.op_opersign_qry;
		params.put("pagesize",String.valueOf(pageSize));
		params.put("curpageno",String.valueOf(curPageNo));
	}
	
	/**
	 * String.valueOf turns a null argument into the text "null", so the key is always sent.
	 */
	public void setCondi(String operid,String customid){
		params.put("operid",String.valueOf(operid));
		params.put("customid",String.valueOf(customid));		
	}

	/**
	 * The page counter and the curpageno param must change together, or the next request repeats
	 * the old page.
	 */
	@Override
	protected final void nextPage() {
		curPageNo = curPageNo + 1;
		params.put("curpageno",String.valueOf(curPageNo));
	}
	
	

}
