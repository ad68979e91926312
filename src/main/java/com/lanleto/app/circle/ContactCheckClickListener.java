/*
 * Toggles a contact's checked state when its row is tapped. The row layout carries two tags set by
 * ContactSortAdapter: the current checked flag under circle_zoom_tag_id and the radio ImageView
 * under circle_zoom_view_id. Each toggle updates the model, the icon, the flag tag and
 * CreateCircleAc.selectedUsers (operator id to name). It then refreshes the adapter so the rows
 * redraw from the models.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateSortModel;

@Instrumented
final class ContactCheckClickListener implements OnClickListener {
	
	private final CorporateSortModel model;
	private ContactSortAdapter adapter;
	
	ContactCheckClickListener(ContactSortAdapter adapter, CorporateSortModel model)
	{
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ContactCheckClickListener.class);
		// The tag must hold a Boolean; if it is missing, unboxing it throws.
		if((Boolean) v.getTag(R.id.circle_zoom_tag_id))//当前选中
		{
			//置为false
			((ImageView) v.getTag(R.id.circle_zoom_view_id)).setImageResource(R.drawable.ic_circle_radio_btn_off);
			model.setCheck(false);
			v.setTag(R.id.circle_zoom_tag_id, false);
			//把人员信息从map中移除掉
			if(CreateCircleAc.selectedUsers!=null && CreateCircleAc.selectedUsers.
					containsKey(model.getOperid()))
				CreateCircleAc.selectedUsers.remove(model.getOperid());
		}
		else
		{
			model.setCheck(true);
			((ImageView) v.getTag(R.id.circle_zoom_view_id)).setImageResource(R.drawable.ic_circle_radio_btn_on);
			CreateCircleAc.selectedUsers.put(model.getOperid(), model.getOpername());
			//置为true
			v.setTag(R.id.circle_zoom_tag_id, true);
		}
		adapter.notifyDataSetChanged();
	}

}
