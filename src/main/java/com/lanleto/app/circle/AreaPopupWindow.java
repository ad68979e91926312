/*
 * Shows a full-screen popup that lists circle areas. Picking one passes the area's name and row id
 * to the shared CircleOfWorkListFragment instance and closes the popup. The list given to the
 * constructor backs both the AreaListAdapter and the position lookup in onItemClick, so rows and
 * areas stay in step.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.circle.bean.CircleAreaInfo;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public final class AreaPopupWindow extends PopupWindow implements OnItemClickListener {

	private View contentView = null;
	private ListView listView;
	private AreaListAdapter adapter;
	
	private List<CircleAreaInfo> areas = new ArrayList<CircleAreaInfo>();
	
	@SuppressWarnings("deprecation")
	public AreaPopupWindow(Context ctx, List<CircleAreaInfo> areas) {
		//处理popWindow 显示内容
		this.areas = areas;
		AppState.getInstance();
		contentView = LayoutInflater.from(ctx).inflate(R.layout.ac_circle_show_area_pop, null);
        setContentView(contentView);
        //设置弹出窗体的宽  
        setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高  
        setHeight(LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击  
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景  
        setBackgroundDrawable(new BitmapDrawable());
		//处理列表区域
        listView = (ListView) contentView.findViewById(R.id.showAreaList);
		adapter = new AreaListAdapter(ctx, areas);
		listView.setAdapter(adapter);
        // A tap on the content view itself, rather than on a list row, closes the popup through
        // PopupDismissClickListener.
        contentView.setOnClickListener(new PopupDismissClickListener(this));
        listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
		CrashTrail.getInstance().onItemClickEnter(v, pos, AreaPopupWindow.class);
		// CircleOfWorkListFragment.instance must be set. The id sent is the adapter's row id as
		// text, not a field read from CircleAreaInfo.
		CircleOfWorkListFragment.instance.selectArea(areas.get(pos).getName(), String.valueOf(id));
		dismiss();
	}
}
