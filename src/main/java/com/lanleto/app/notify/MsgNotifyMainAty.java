/*
 * Lists notifications and opens the detail screen when one is tapped. onCreate fills items with
 * twenty generated entries and hands the activity to MsgNotifyAdapter, which reads items straight
 * from this field. A tap marks that entry read, refreshes the list so its unread badge disappears,
 * then starts MsgNotifyDetailAty without passing which entry was chosen.
 */
package com.lanleto.app.notify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;

@Instrumented
public class MsgNotifyMainAty extends CommonActivity implements AdapterView.OnItemClickListener {

	/**
	 * Package-private so MsgNotifyAdapter can read it directly.
	 */
	ArrayList<MsgNotifyItem> items;
	private ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_notify_main_layout);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("消息提醒");
		listView = (ListView)findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		//测试数据
		items = new ArrayList<MsgNotifyItem>();
		for(int i=0;i<20;i++){
			MsgNotifyItem item = new MsgNotifyItem();
			item.title = "斯洛伐克就联斯达舒阿萨德阿萨德发科技"+i;
			// Entries with i from 0 to 5 are unread with a clock time, e.g. i 3 gives "上午 12:33";
			// the rest are read and get a dated string.
			if(i<6){
				item.read = false;
				item.time = "上午 12:3"+i;
			}else{
				item.time = "2012-12-"+i;
				item.read = true;
			}
			// Alternates type 1 for even i and type 2 for odd i.
			item.type = (i%2)+1;
			items.add(item);
		}
		listView.setAdapter(new MsgNotifyAdapter(this));
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position,this);
		// The flag is changed on the shared list, so notifyDataSetChanged is needed for the row to
		// redraw without its badge.
		items.get(position).read = true;
		((MsgNotifyAdapter)listView.getAdapter()).notifyDataSetChanged();
		this.startActivity(new Intent(this,MsgNotifyDetailAty.class));
	}

}
