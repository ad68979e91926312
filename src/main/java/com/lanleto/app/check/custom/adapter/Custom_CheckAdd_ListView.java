/*
 * Paged list of customer additions. It queries the action named by u_customappqry_main_method with
 * qrytype "1" and advances the page number before each further load. After each load it keeps the
 * response's crosslevel and indirect values for the click listener.
 */
package com.lanleto.app.check.custom.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

public class Custom_CheckAdd_ListView extends LoadListView {

	String crossLevel;
	String indirect;
	/**
	 * Field initializers run before the constructor body, so this listener exists when initView
	 * installs it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CustomCheckAddItemClickListener(this);

	public Custom_CheckAdd_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Custom_CheckAdd_ListView(Context context) {
		super(context);
		initView();
	}

	public Custom_CheckAdd_ListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		soapActionId = R.string.u_customappqry_main_method;
		paramMap.clear();
		paramMap.put("pagesize", String.valueOf(pageSize));
		paramMap.put("curpageno", String.valueOf(pageNo));
		paramMap.put("qrytype", "1");
		// 监听ListView点击事件
		this.setOnItemClickListener(itemClickListener);
	}

	@Override
	public final void beforeLoad() {
		paramMap.put("curpageno", String.valueOf(++pageNo));
	}

	@Override
	protected final void onLoadFinished() {
		super.onLoadFinished();
		// Both stay null until the first load finishes.
		crossLevel = ret.get("crosslevel");
		indirect = ret.get("indirect");
	}
}
