package com.lanleto.app.circle;

import android.widget.Toast;

import com.lanleto.app.circle.bean.CircleCommentInfo;

/**
 * After a reply that reports success, removes the comment with a matching id from every item; break
 * leaves only the inner loop, after the first match in each item. Any other reply shows a toast.
 */
final class CommentRemoveFromList implements Runnable {
	
	CommentRemoveFromList(CommentDeleter parent, CircleCommentInfo commentInfo, String result) {
		this.parent = parent;
		this.commentInfo = commentInfo;
		this.result = result;
	}
	
	private CommentDeleter parent;
	private final CircleCommentInfo commentInfo;
	private final String result;

	@Override
	public final void run() {
		if (!this.result.contains("成功")) {
			Toast.makeText(this.parent.adapter.context, "删除失败,请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		
		 for(int i = 0; i < this.parent.adapter.items.size(); i++) {
			 for(int j = 0; j <
			 this.parent.adapter.items.get(i).getWorkcommenttextlist().size(); j++)
			 {
				 if(this.commentInfo.getWcworkcommentid().equals(this.parent.adapter.items.get(i).
				 getWorkcommenttextlist().get(j).getWcworkcommentid()))
				 {
					 // break right after removal keeps index j from skipping the element that
					 // shifted into its place.
					 this.parent.adapter.items.get(i).getWorkcommenttextlist().remove(j);
					 this.parent.adapter.notifyDataSetChanged(); break; } }
		  }
		 
	}
}
