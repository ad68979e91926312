/*
 * Runs when the delete confirmation is accepted. It reaches the adapter through the operation
 * listener and its long-click owner, then posts a "del" request with the stored login details and
 * the row's apply id. The reply goes to DeleteCallback with the same position. Without a network
 * it only toasts.
 */
package com.lanleto.app.patch;

import android.view.View;
import android.widget.Toast;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 删除条目操作监听器
 * 
 * <p>
 * 它的特点是:点击确定执行网络请求，将数据删除
 * </p>
 * 
 * @ClassName DeleteConfirmListener
 */
final class DeleteConfirmListener implements CustomAlertDialogClickListener {

	/**
	 * 父类的操作监听器
	 */
	private PatchOperationListener owner;

	/**
	 * 要删除条目的位置
	 */
	private final int position;

	/**
	 * 唯一构造器
	 * 
	 * @param operationListener
	 * @param position
	 */
	DeleteConfirmListener(PatchOperationListener operationListener, int position) {
		this.owner = operationListener;
		this.position = position;
	}

	@Override
	public boolean onclick(View view) {
		// 进行网络请求
		if (LeaveHelper.isNetworkAvailable(owner.owner.adapter.context)) {// 有网络
			PatchAdapter adapter = owner.owner.adapter;
			// The endpoint is the server address resource followed by the patch path resource.
			String url = adapter.context.getString(R.string.w_ip)
					+ adapter.context.getString(R.string.http_patch_url);
			RequestParams params = new RequestParams();
			params.addBodyParameter("m", "del");
			params.addBodyParameter("userid",
					AppState.getInstance().mobileNo);
			params.addBodyParameter("password",
					AppState.getInstance().password);
			// The apply id is read from adapter.items at click time, so position must still lie
			// inside the list.
			params.addBodyParameter("opfillclockapplyid", adapter.items.get(position).getOpfillclockapplyid());
			// A new HttpUtils is made per request; send returns at once and the reply arrives
			// later in DeleteCallback.
			final HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, url, params,
					new DeleteCallback(adapter, position));
		} else {
			Toast.makeText(this.owner.owner.adapter.context, "网络异常",
					Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
