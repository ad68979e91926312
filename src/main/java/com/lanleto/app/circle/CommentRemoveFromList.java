package com.lanleto.app.circle;

import com.lanleto.app.circle.bean.CircleCommentInfo;

/**
 * Removes the comment with a matching id from every item. break leaves only the inner loop, after
 * the first match in each item.
 */
final class CommentRemoveFromList implements Runnable {
	
	CommentRemoveFromList(CommentDeleter parent, CircleCommentInfo commentInfo) {
		this.parent = parent;
		this.commentInfo = commentInfo;
	}
	
	private CommentDeleter parent;
	private final CircleCommentInfo commentInfo;

	@Override
	public final void run() {
	
		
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
