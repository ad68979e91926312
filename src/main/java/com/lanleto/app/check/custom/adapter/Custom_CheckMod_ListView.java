package com.lanleto.app.check.custom.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

/**
 * List of customer records awaiting modify review. It uses the same method as the add list and
 * tells them apart by qrytype "2".
 */
public class Custom_CheckMod_ListView extends LoadListView {
		String crossLevel;
		String indirect;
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
			methodResId = R.string.u_customappqry_main_method;
			// Start from an empty map so only the keys set here go into the first request.
			params.clear();
			params.put("pagesize", String.valueOf(pageSize));
			params.put("curpageno", String.valueOf(curPageNo));
			// "2" selects the modify records on the shared query method.
			params.put("qrytype", "2");
		
			// 监听ListView点击事件
			this.setOnItemClickListener(itemClickListener);
		}

		@Override
		protected final void loadNextPage() {
			params.put("curpageno", String.valueOf(++curPageNo));
		}

		@Override
		protected final void onDataLoaded() {
			super.onDataLoaded();
			crossLevel = resultData.get("crosslevel");
			indirect = resultData.get("indirect");
		}

}
