/*
 * Toggles a whole DepartAdapter row, which is either a department or a person. The view's tags
 * give the current Boolean state and the ImageView to redraw. For a department, the new state
 * spreads to every child: each child's flag, the department's checked count, and the children's
 * entries in the static selectedMap. For a person row, only that person's map entry changes. The
 * adapter then redraws.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.PersonBe;

import java.util.List;

@Instrumented
final class DepartCheckClickListener implements View.OnClickListener {
	private DepartAdapter adapter;
	private final CorporateDepartSortModel model;
	DepartCheckClickListener(DepartAdapter adapter,CorporateDepartSortModel model){
		this.adapter = adapter;
		this.model = model;
	}
	
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, DepartCheckClickListener.class);
		if((Boolean)v.getTag(R.id.circle_zoom_tag_id)){
			ImageView img = ((ImageView)v.getTag(R.id.circle_zoom_view_id));
			img.setImageResource(R.drawable.ic_circle_radio_btn_off);
			model.setCheck(false);
			v.setTag(R.id.circle_zoom_tag_id,false);
			if(model.isDepart()){
			// Clearing sets the count to 0, matching the unchecked children, so that
			// ChildCheckClickListener can count up correctly from there.
			model.setChildCount(0);
				List<PersonBe> childs = model.getChildList();
				for (PersonBe personBe : childs) {
					personBe.setCheck(false);
					CircleShowZoomActvity.selectedMap.remove(personBe.getOperId());
				}
			}else{
				if(CircleShowZoomActvity.selectedMap !=null && CircleShowZoomActvity.selectedMap.containsKey(model.getOperid())){
					CircleShowZoomActvity.selectedMap.remove(model.getOperid());
				}
			}
		}else{
			model.setCheck(true);
			ImageView img = ((ImageView)v.getTag(R.id.circle_zoom_view_id));
			img.setImageResource(R.drawable.ic_circle_radio_btn_on);
			v.setTag(R.id.circle_zoom_tag_id,true);
			if(model.isDepart()){
				// Checking sets the count to the number of children. Example: with 4 children the
				// count becomes 4, and one child uncheck later leaves 3, which also clears the
				// department check.
				model.setChildCount(model.getChildList().size());
				List<PersonBe> childs = model.getChildList();
				for (PersonBe personBe : childs) {
					personBe.setCheck(true);
					CircleShowZoomActvity.selectedMap.put(personBe.getOperId(), personBe.getOperName());
				}
				
			}else{
				CircleShowZoomActvity.selectedMap.put(model.getOperid(), model.getOpername());
			}
		}
			adapter.notifyDataSetChanged();
	}

}
