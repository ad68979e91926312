/*
 * Opens MapShowAc from the detail screen with the customer's stored latitude, longitude and
 * position text. DetailDataHandler sets this listener on the location label when position text
 * exists.
 */
package com.lanleto.app.custom.person;

import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

/***
 * 客户位置备注按钮点击事件   显示位置
 *
 */
@Instrumented
final class ShowMapClickListener implements View.OnClickListener {
	private DetailDataHandler handler;

	ShowMapClickListener(DetailDataHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, ShowMapClickListener.class);
		Intent intent = new Intent();
		intent.putExtra("cusLat", handler.activity.latitude);
		intent.putExtra("cusLog", handler.activity.longitude);
		intent.putExtra("cusDes", handler.activity.posDesc);
		// The title uses the shown name when nameText is non-empty, so a name ABC becomes ABC的位置;
		// otherwise it falls back to 客户位置.
		intent.putExtra("title",
				handler.activity.nameText.getText().length() > 0 ? handler.activity.nameText
						.getText().toString() + "的位置" : "客户位置");
		intent.setClass(handler.activity, MapShowAc.class);
		handler.activity.startActivity(intent);
	}
}
