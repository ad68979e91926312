/*
 * Finishes a praise deletion on the UI thread. Unlike CommentRemoveFromList, it drops the praise
 * by position rather than by id. It then refreshes the list and closes the loading dialog if one
 * was given and is still showing.
 */
package com.lanleto.app.circle;

import com.lanleto.custview.LoadingDialog;

final class PraiseRemoveFromList implements Runnable {
	
	PraiseRemoveFromList(PraiseDeleter parent, int groupIndex, int praiseIndex, LoadingDialog dialog) {
		this.parent = parent;
		this.groupIndex = groupIndex;
		this.praiseIndex = praiseIndex;
		this.dialog = dialog;
	}
	
	private PraiseDeleter parent;
	private final int groupIndex, praiseIndex;
	private final LoadingDialog dialog;

	@Override
	public final void run() {
	
		this.parent.adapter.items.get(this.groupIndex).getWorkcommentpraiselist().remove(this.praiseIndex);
		this.parent.adapter.notifyDataSetChanged(); 
		
        if (this.dialog != null &&this. dialog.isShowing() ){

            this.dialog.dismiss();
        }
		
	}
}
