/*
 * Paged list of customer changes. It shares the add list's query action but sends qrytype "2" and
 * raises the page number before each further load. It keeps the response's crosslevel and indirect
 * values, which gate taps in its click listener.
 */
package com.lanleto.app.check.custom.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

public class Custom_CheckMod_ListView extends LoadListView {
		String crossLevel;
		String indirect;
		/**
		 * This is initialized before initView runs from the constructor body, so
		 * setOnItemClickListener never gets null.
		 */
		private AdapterView.OnItemClickListener itemClickListener = new CustomCheckModItemClickListener(this);

		public Custom_CheckMod_ListView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView();
		}

		public Custom_CheckMod_ListView(Context context) {
			super(context);
			initView();
		}

		public Custom_CheckMod_ListView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			initView();
		}

		private void initView() {
			soapActionId = R.string.u_customappqry_main_method;
			paramMap.clear();
			paramMap.put("pagesize", String.valueOf(pageSize));
			paramMap.put("curpageno", String.valueOf(pageNo));
			paramMap.put("qrytype", "2");
		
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
			// Read from ret after the base handling runs; both stay null until then.
			crossLevel = ret.get("crosslevel");
			indirect = ret.get("indirect");
		}

}
