/*
 * Toggles one contact row's selection when its select button is clicked. The button carries two
 * tags written by CorporateSortAdapter2.getView: the current check flag and the ImageView to
 * redraw. onClick flips that flag, swaps the icon, updates the model, adds or removes the operator
 * id and name in the shared MassMsgDeptAc.checkedOpers map, and then has the adapter redraw the
 * list.
 */
package com.lanleto.app.smsgroup.adapter;

import android.view.View;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.app.smsgroup.MassMsgDeptAc;

@Instrumented
final class CorporateCheckClickListener implements View.OnClickListener {
	
	/**
	 * 数据适配器
	 */
	private CorporateSortAdapter2 adapter;
	/**
	 * 此时点击的item对象
	 */
	private final CorporateSortModel model;

	/**
	 * 通讯录选择按钮点击事件
	 */
	CorporateCheckClickListener(CorporateSortAdapter2 adapter,
			CorporateSortModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, CorporateCheckClickListener.class);
		// 获得选择按钮上次选择的状态
		boolean lastCheck = (Boolean) v
				.getTag(R.id.circle_zoom_tag_id);

		// 如果上次是选择状态，那么变为未选择状态
		if (lastCheck) {
			// 获得图像view标签中缓存的对象，修改图标
			((ImageView) v.getTag(R.id.circle_zoom_view_id))
					.setImageResource(R.drawable.ic_circle_radio_btn_off);

			// 标记模型状态，缓存到view中
			model.setCheck(false);
			// The tag is flipped as well, so the next click on this view reads the new state even
			// before the adapter rebinds the row.
			v.setTag(R.id.circle_zoom_tag_id, false);

			if (
					MassMsgDeptAc.checkedOpers != null
					&& MassMsgDeptAc.checkedOpers
					.containsKey(model.getOperid())) {
				MassMsgDeptAc.checkedOpers.remove(model.getOperid());
			}
		} else {
			// 标记模型状态为选择状态
			model.setCheck(true);
			((ImageView) v.getTag(R.id.circle_zoom_view_id))
					.setImageResource(R.drawable.ic_circle_radio_btn_on);
			
			// The model and tag are marked checked even when the id or name is null; only the map
			// entry is skipped.
			if (model.getOperid() != null && model.getOpername() != null) {
				// 存放选中人员保存
				MassMsgDeptAc.checkedOpers.put(model.getOperid(),
						model.getOpername());
			}
			v.setTag(R.id.circle_zoom_tag_id, true);
		}
		// 刷新适配器.
		adapter.notifyDataSetChanged();
	}

}
