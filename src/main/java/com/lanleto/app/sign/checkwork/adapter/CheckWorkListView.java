package com.lanleto.app.sign.checkwork.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.LoadListView;

import java.util.HashMap;

/**
 * 列表展示
 */
  
public class CheckWorkListView extends LoadListView {
	/**
	 * The listener holds this view so a tapped row can read the loaded rows through
	 * getLoadAdapter().
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	public CheckWorkListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CheckWorkListView(Context context) {
		super(context);
		initView();
	}

	public CheckWorkListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Each constructor ends here. Paging parameters go in before super.loadData(), so the first
	 * request uses the current pageSize and curPageNo.
	 */
	private void initView() {
		opResId = R.string.op_operator_checkwork_qry;
		// 请求参数
		params.put("pagesize", String.valueOf(pageSize));
		params.put("curpageno", String.valueOf(curPageNo));
		super.loadData();
		setOnItemClickListener(this.itemClickListener);
	}

	/**
	 * A blank customId leaves any earlier "customid" in place rather than clearing it. operId
	 * passes through String.valueOf, so a null becomes the text "null".
	 */
	public void setCondi(String operId, String customId) {
		params.put("operid", String.valueOf(operId));
		if (LeaveHelper.isNotEmpty(customId)) {
			params.put("customid", String.valueOf(customId));
		}
	}

	/**
	 * Entries from item overwrite existing keys with the same name, including the paging keys.
	 */
	public void setCondi(HashMap<String, String> item) {
		params.putAll(item);
	}

	/**
	 * This only advances curPageNo before building the next request parameter. Each call moves one
	 * page forward, for example from 1 to 2.
	 */
	@Override
	protected final void loadNextPage() {
		params.put("curpageno", String.valueOf(++curPageNo));
	}
}
