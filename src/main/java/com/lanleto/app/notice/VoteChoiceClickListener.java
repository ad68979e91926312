/*
 * Toggles a vote choice when its row is tapped, keeping the map's ischeck flag and the static
 * NoticeVoteMainAc.selectedItems in step; the map uses the choice id as both key and value. In
 * multi mode, each tap flips only this choice. In single mode, selecting clears every other choice
 * first, and tapping the selected one deselects it. The list is then rebound so the radio icons
 * follow.
 */
package com.lanleto.app.notice;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

import java.util.Map;

@Instrumented
final class VoteChoiceClickListener implements View.OnClickListener {
	private final Map choice;
	private VoteChoiceAdapter adapter;

	VoteChoiceClickListener(VoteChoiceAdapter adapter,Map c) {
		this.adapter = adapter;
		choice = c;
	}

	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, VoteChoiceClickListener.class);
		if (adapter.selectMode == 1) {
			if ("false".equals(choice.get("ischeck"))) {
				choice.put("ischeck", "true");
				NoticeVoteMainAc.selectedItems.put((String) choice.get("panoticevotechoiceid"),
						(String) choice.get("panoticevotechoiceid"));
			} else {
				choice.put("ischeck", "false");
				NoticeVoteMainAc.selectedItems.remove(choice.get("panoticevotechoiceid"));
			}
		} else {
			// 在改变选中状态前需要将已选的数据全部设置为未选
			if ("false".equals(choice.get("ischeck"))) {
				if(NoticeVoteMainAc.selectedItems != null){
					NoticeVoteMainAc.selectedItems.clear();
				}
				for (int i = 0; i < adapter.items.size(); i++) {
					adapter.items.get(i).put("ischeck", "false");
				}
				choice.put("ischeck", "true");
				NoticeVoteMainAc.selectedItems.put((String) choice.get("panoticevotechoiceid"),
						(String) choice.get("panoticevotechoiceid"));
			} else {
				choice.put("ischeck", "false");
				NoticeVoteMainAc.selectedItems.remove(choice.get("panoticevotechoiceid"));
			}
		}
		adapter.notifyDataSetChanged();
	}
}
