/*
 * Handles a tap on a department list row. The rows come from the top list of the activity's
 * departStack, and the tapped position indexes into that list. For a department row, it records
 * the department id, asks the activity for that department's people, and toggles the row's nested
 * child container between shown and hidden. It does nothing for person rows or when the stack or
 * its top list is empty.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;

import java.util.List;

/**
 * 部门列表Item单击事件
 */
@Instrumented
final class ZoomDepartItemClickListener implements AdapterView.OnItemClickListener {

	private CircleShowZoomActvity activity;

	ZoomDepartItemClickListener(CircleShowZoomActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, ZoomDepartItemClickListener.class);
		//如果是部门进入子部门
		if (activity.departStack == null || activity.departStack.size() == 0) {
			return;
		}
		List<CorporateDepartSortModel> departLists = activity.departStack
				.get(activity.departStack.size() - 1);
		if (departLists == null || departLists.size() == 0) {
			return;
		}
		if (!departLists.get(position).isDepart()) {
			return;
		}
		activity.currentDepartId = departLists.get(position).getDepartid();
		activity.getPersonsByDepart(activity.currentDepartId);
		//子列表的显示和隐藏
		LinearLayout childView = (LinearLayout) view.findViewById(R.id.childView);
		view.findViewById(R.id.selectBtn);
		if (childView.getVisibility() == View.GONE) {
			childView.setVisibility(View.VISIBLE);
		} else {
			childView.setVisibility(View.GONE);
		}
	}
}
