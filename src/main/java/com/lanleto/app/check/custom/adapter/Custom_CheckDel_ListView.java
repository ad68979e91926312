/*
 * Paged list of customer deletions using the action named by u_customappdelqry_method, with no
 * qrytype parameter. It bumps the page number before each further load and saves the response's
 * crosslevel and indirect values for the click listener.
 */
package com.lanleto.app.check.custom.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

public class Custom_CheckDel_ListView extends LoadListView {

	String crossLevel;
	String indirect;
	private AdapterView.OnItemClickListener itemClickListener = new CustomCheckDelItemClickListener(this);
	public Custom_CheckDel_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Custom_CheckDel_ListView(Context context) {
		super(context);
		initView();
	}



	public Custom_CheckDel_ListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		soapActionId = R.string.u_customappdelqry_method;
		// Clearing first leaves only the page size and page number as parameters.
		paramMap.clear();
		paramMap.put("pagesize", String.valueOf(pageSize));
		paramMap.put("curpageno", String.valueOf(pageNo));
		// 监听ListView点击事件
		this.setOnItemClickListener(itemClickListener);

	}

	@Override
	public final void beforeLoad() {
		// The increment comes first, so with pageNo at 1 the next request asks for page 2.
		paramMap.put("curpageno", String.valueOf(++pageNo));
	}
	
	@Override
	protected final void onLoadFinished() {
		super.onLoadFinished();
		crossLevel = ret.get("crosslevel");
		indirect = ret.get("indirect");
	}
	
	
}
