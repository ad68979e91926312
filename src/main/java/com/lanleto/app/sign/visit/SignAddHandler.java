/*
 * Completes the sign-add screen on the UI thread once LocationThread sends message 0. It fills the
 * place text and the sign-type spinner from the server response, then closes the loading dialog.
 * Without a saved position description, it opens VisitAddressInfoActivity for a result so an
 * address can be chosen.
 */
package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 签到添加界面 Handler
 */
final class SignAddHandler extends Handler 
{

	private VisitSignAddAty activity;

	SignAddHandler(VisitSignAddAty activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		switch (msg.what) 
		{
		case 0:
			// An empty server response shows a toast and closes the loading dialog.
			if (LeaveHelper.isEmpty(activity.responseXml))
			{
				/** 服务器返回数据为空 */
				activity.showToast(R.string.get_data_fail);
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
				{
					activity.loadingDialog.cancel();
				}
				break;
			}
			/** 位置描述 */
			if (LeaveHelper.isNotEmpty(activity.markDesc))
			{
				// When posDesc is present, it overwrites this text a few lines below, so markDesc
				// shows only when posDesc is empty.
				activity.placeText.setText(activity.markDesc);
			}
			/** 签到类型列表填充 */
			List<HashMap<String, String>> signTypeList = (List) LeaveHelper.parseOptionList(activity.responseXml,"signtype");
			// ArrayAdapter displays each option map through its toString.
			ArrayAdapter<HashMap<String, String>> signTypeAdapter = new ArrayAdapter<HashMap<String, String>>(activity, android.R.layout.simple_spinner_item, signTypeList);
			activity.signTypeSpinner.setAdapter(signTypeAdapter);
			signTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			if (LeaveHelper.isNotEmpty(activity.posDesc))
			{
				activity.placeText.setText(activity.posDesc);
			}
			else
			{
				/** 如果无地理位置信息跳转到地址选择界面 */
				Intent intent = new Intent(activity, VisitAddressInfoActivity.class);
				intent.putExtra("longitude", activity.longitude);
				intent.putExtra("latitude", activity.latitude);
				intent.putExtra("markResult", activity.markResult);
				// oldaddress is always the empty posDesc here, because this branch runs only when
				// posDesc is empty.
				intent.putExtra("oldaddress", activity.posDesc);
				activity.startActivityForResult(intent, 222333);
			}
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
			{
				activity.loadingDialog.cancel();
			}
			break;
		}
	}
}
