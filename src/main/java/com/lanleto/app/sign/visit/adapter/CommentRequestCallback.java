/*
 * Handles the server's reply to a posted comment. On success it parses the JSON body. When its
 * "errorcode" equals "0", it writes the comment into the item's map under "commentinfo" and asks
 * the adapter to redraw.
 */
package com.lanleto.app.sign.visit.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 	 * 评论回调
 	 *
 	 */
	
final class CommentRequestCallback extends RequestCallBack<String>{
		private VisitSignAdapter adapter;
		/**
		 * The row's map is changed in place rather than replaced, so the adapter needs only a
		 * notifyDataSetChanged call to pick up the new comment.
		 */
		private final HashMap  itemData;
		private final  String comment;
		
		CommentRequestCallback(VisitSignAdapter adapter, HashMap  itemData, String comment){
			this.adapter = adapter;
			this.itemData = itemData;
			this.comment = comment;
		}
				
		@Override
		public final void onSuccess(ResponseInfo<String> responseInfo) {
					try{
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// JSONObject.get throws JSONException when "errorcode" is absent, so such
						// a reply lands in the catch and changes nothing.
						Object errorcodeObj = jsonObject.get("errorcode");
							if("0".equals(errorcodeObj)){
								itemData.put("commentinfo",comment);
								adapter.notifyDataSetChanged();	
							}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}

		@Override
		public final void onFailure(HttpException exception, String msg) {
			
		}
		
		

	};
