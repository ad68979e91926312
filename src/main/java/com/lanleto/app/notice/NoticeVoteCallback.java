/*
 * Handles the reply to a vote sent from NoticeVoteMainAc. It shows that activity's progress bar
 * when the request starts and hides it on failure or success. When the reply text contains "成功",
 * it joins the keys of the static NoticeVoteMainAc.selectedItems map into the "voteitems" extra,
 * sets RESULT_OK and closes the activity, which hands the result to
 * NoticeDetailedAc.onActivityResult. Any other reply, or a failure, only hides the bar and leaves
 * the vote screen open with no message.
 */
package com.lanleto.app.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Iterator;
import java.util.Map;

final class NoticeVoteCallback
		extends RequestCallBack<String> {

	private NoticeVoteMainAc voteActivity = null;

	NoticeVoteCallback(
			NoticeVoteMainAc voteActivity) {
		super();
		this.voteActivity = voteActivity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		voteActivity.progressBar
				.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFailure(
			HttpException error,
			String resultString) {
		voteActivity.progressBar
				.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess(
			ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		voteActivity.progressBar
				.setVisibility(View.GONE);
		// Success is detected by a substring match on the raw reply; a reply without that text
		// changes nothing but the progress bar.
		if (result.contains("成功")) {
			Intent intent = new Intent();
			// Each key gets a leading comma, so keys "a" and "b" give ",a,b" and an empty map
			// gives "". The order follows the map's own iteration order.
			String replynoticeid = "";
			Iterator<Map.Entry<String, String>> entries = NoticeVoteMainAc.selectedItems
					.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<String, String> entry = entries
						.next();
				replynoticeid += "," + entry.getKey();
			}
			intent.putExtra("voteitems",
					replynoticeid);
			voteActivity.setResult(
					Activity.RESULT_OK, intent);
			voteActivity.finish();
		}
	}

}
