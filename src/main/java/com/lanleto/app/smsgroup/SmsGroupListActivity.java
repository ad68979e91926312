/*
 * Shows the history of group-SMS sends page by page, using the paging of LoadListPageActivity
 * against the sms_group_qry request. The starting page comes from a "curpageno" extra, and
 * beforeLoad overwrites it with the incremented pageNo counter. The title button opens the
 * recipient-choice screen.
 */
package com.lanleto.app.smsgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.LoadListPageActivity;

/**
 * 短信群发历史清单
 * 
 */
@Instrumented
public class SmsGroupListActivity extends
		LoadListPageActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);

		// Selects the list-query request that the paging base class sends.
		urlIndex = R.string.sms_group_qry;
		adapter = new SmsGroupListAdapter(this);

		initTitle();
		title_bean.setText(R.string.title_duanxinqunfa);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText(R.string.title_qunfa);
		title_ok.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// May be null when no extra was passed; beforeLoad replaces it before each load.
		String pageNo= bundle.getString("curpageno");
		paraMap.clear();
		paraMap.put("pagesize", String.valueOf(pageSize));
		paraMap.put("curpageno", pageNo);
		loadNextPage();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void return_btn(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back closes the list directly through return_btn.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			return_btn(null);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void beforeLoad() {
		// Pre-increments pageNo, so each load asks for the page after the last one.
		paraMap.put("curpageno", String.valueOf(++pageNo));
	}

	/**
	 * Only the title button is registered; this screen finishes after opening the choice screen,
	 * so it leaves the back stack.
	 */
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		Intent intent = new Intent();
		intent.setClass(this, SmsGroupChoiceActivity.class);
		startActivity(intent);
		finish();
	}
}
