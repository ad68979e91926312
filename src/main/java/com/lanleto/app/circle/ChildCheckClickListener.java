/*
 * Toggles one person inside a department row of DepartAdapter. The clicked view carries two tags
 * set by the adapter: a Boolean check state and the ImageView to redraw. Each toggle keeps three
 * things in step: the person's flag, the department's count of checked children, and the shared
 * static selectedMap keyed by operator id. The adapter then redraws from the models.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.PersonBe;

@Instrumented
final class ChildCheckClickListener implements View.OnClickListener {
	private DepartAdapter adapter;
	private final PersonBe person;
	private final CorporateDepartSortModel model; 
	ChildCheckClickListener(DepartAdapter adapter,PersonBe person,CorporateDepartSortModel model){
		this.adapter = adapter;
		this.person = person;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ChildCheckClickListener.class);
		if((Boolean)v.getTag(R.id.circle_zoom_tag_id)){
			ImageView img = ((ImageView)v.getTag(R.id.circle_zoom_view_id));
			img.setImageResource(R.drawable.ic_circle_radio_btn_off);
			person.setCheck(false);
			v.setTag(R.id.circle_zoom_tag_id,false);
			// Unchecking lowers the count and always clears the department's own check, since at
			// least one of its children is now off.
			model.setChildCount(model.getChildCount()-1);
			if(CircleShowZoomActvity.selectedMap.containsKey(person.getOperId())){
				CircleShowZoomActvity.selectedMap.remove(person.getOperId());
			}
			model.setCheck(false);
		}else{
			person.setCheck(true);
			ImageView img = ((ImageView)v.getTag(R.id.circle_zoom_view_id));
			img.setImageResource(R.drawable.ic_circle_radio_btn_on);
			v.setTag(R.id.circle_zoom_tag_id,true);
			CircleShowZoomActvity.selectedMap.put(person.getOperId(), person.getOperName());
			model.setChildCount(model.getChildCount()+1);
			// Example: with 3 children and 2 already checked, this click makes the count 3, which
			// equals the list size, so the department becomes checked too.
			if(model.getChildCount() == model.getChildList().size()){
				model.setCheck(true);
			}
		}
		adapter.notifyDataSetChanged();
	}

}
