/*
 * Finishes a delete request for one list row. The reply's response.info.msg is always toasted, and
 * only code "0" removes the row at the stored position from the shared items list and refreshes
 * the list.
 */
package com.lanleto.app.patch;

import android.widget.Toast;

import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除的回调类
 * 
 * @ClassName DeleteCallback
 */
final class DeleteCallback extends RequestCallBack<String> {

	/**
	 * 数据适配器
	 */
	private PatchAdapter adapter;

	/**
	 * 要删除条目的位置
	 */
	private final int position;

	/**
	 * 唯一构造器
	 * 
	 * @param adapter
	 * @param position
	 */
	DeleteCallback(PatchAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A failed request shows a generic toast and leaves the list untouched.
		Toast.makeText(adapter.context, "请求失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (LeaveHelper.isNotEmpty(responseInfo.result)) {
			JSONObject path = null;
			try {
				// org.json throws JSONException when response, info, msg or code is missing or of
				// the wrong type; the catch only prints it, so no toast appears and no row is
				// removed.
				path = new JSONObject(responseInfo.result)
						.getJSONObject("response").getJSONObject("info");
				Toast.makeText(adapter.context, path.getString("msg"),
						Toast.LENGTH_SHORT).show();
				if ("0".equals(path.getString("code"))) {
					adapter.items.remove(position);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
