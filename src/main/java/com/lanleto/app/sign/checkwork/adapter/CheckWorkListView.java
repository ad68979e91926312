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
	 * getBaseAdapter().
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
	 * request uses the current pageSize and pageNo.
	 */
	private void initView() {
		soapActionId = R.string.op_operator_checkwork_qry;
		// 请求参数
		paramMap.put("pagesize", String.valueOf(pageSize));
		paramMap.put("curpageno", String.valueOf(pageNo));
		super.showFooter();
		setOnItemClickListener(this.itemClickListener);
	}

	/**
	 * A blank customId leaves any earlier "customid" in place rather than clearing it. operId
	 * passes through String.valueOf, so a null becomes the text "null".
	 */
	public void setCondi(String operId, String customId) {
		paramMap.put("operid", String.valueOf(operId));
		if (LeaveHelper.isNotEmpty(customId)) {
			paramMap.put("customid", String.valueOf(customId));
		}
	}

	/**
	 * Entries from item overwrite existing keys with the same name, including the paging keys.
	 */
	public void setCondi(HashMap<String, String> item) {
		paramMap.putAll(item);
	}

	/**
	 * This only advances pageNo before building the next request parameter. Each call moves one
	 * page forward, for example from 1 to 2.
	 */
	@Override
	public final void beforeLoad() {
		paramMap.put("curpageno", String.valueOf(++pageNo));
	}
}
