/*
 * Loads the choices of a vote into NoticeVoteMainAc. When errorcode is 0, each choicelist entry
 * becomes a string map with ischeck set to false, is added to the activity's items, and adds its
 * votenum to the static voteCount. Then a VoteChoiceAdapter is installed and the post button is
 * wired. The progress bar shows at start and is hidden after success, failure or a JSON error.
 */
package com.lanleto.app.notice;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述  查询 投票选项回调类
 */
final class VoteMainCallBack extends RequestCallBack<String>{
	private NoticeVoteMainAc activity =null;
	VoteMainCallBack(NoticeVoteMainAc ac){
		this.activity = ac;
	}
	@Override
	public void onStart() {
		super.onStart();
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		String result = info.result;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getString throws JSONException when errorcode is absent, which jumps to the catch;
			// the bar is still hidden afterwards.
			if ("0".equals(jsonObject.getString("errorcode"))) {
				JSONArray json = jsonObject.getJSONArray("choicelist");

				if (json != null) {
					for (int i = 0; i < json.length(); i++) {
						JSONObject item = json.getJSONObject(i);
						Map<String, String> choice = new HashMap<String, String>();
						choice.put("choicename", item.getString("choicename"));
						choice.put("votenum", item.getString("votenum"));
						choice.put("remark", item.getString("remark"));
						choice.put("panoticevotechoiceid", item.getString("panoticevotechoiceid"));
						choice.put("ischeck","false");
						
						if(item.getString("votenum") != null){
							// voteCount is static and is added to here, not reset. Choices with 3
							// and 5 votes add 8, the base for the adapter's percentages.
							NoticeVoteMainAc.voteCount += item.getInt("votenum");
						}
						
						activity.items.add(choice);
					}
					
					if (activity.items != null) {
						activity.dataAdapter = new VoteChoiceAdapter(activity,
								activity.items, activity.hasVote,
								activity.choiceType);
						activity.listView.setAdapter(activity.dataAdapter);
					}
					
					// The post button is wired only after a successful choice list arrives.
					activity.postButton.setOnClickListener(activity);
				}
			} else {
				activity.showToast(jsonObject.getString("errordesc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.progressBar.setVisibility(View.GONE);
	}

}
