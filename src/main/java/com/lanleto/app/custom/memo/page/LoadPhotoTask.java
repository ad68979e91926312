/*
 * Loads one page's image into its photo view and is run later on the main thread through the
 * activity's handler. The static source flags set in MemoPhotoCirclesActivity.onCreate pick the
 * type code passed to both the URL builder and the loader, while the fragment supplies the photo
 * id, format, app state and context.
 */
package com.lanleto.app.custom.memo.page;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

final class LoadPhotoTask implements Runnable {
    private PhotoPageFragment fragment;

    LoadPhotoTask(PhotoPageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void run() {
    	// The flags are checked in order, so fromCircle wins if several are set; fromSummary alone
    	// gives code "20" with a fixed "jpg" format, fromAnt gives "20" with the page's own
    	// format, and no flag falls back to "3".
    	if(MemoPhotoCirclesActivity.fromCircle){
    		MemoPhotoCirclesActivity.imageLoader.display(fragment.photoView, LeaveHelper.buildImageUrl("13", fragment.content, fragment.app, fragment.context), R.drawable.default_big_img, "13",fragment.format);
    	}else if(MemoPhotoCirclesActivity.fromSummary){
    		MemoPhotoCirclesActivity.imageLoader.display(fragment.photoView, LeaveHelper.buildImageUrl("20", fragment.content, fragment.app, fragment.context), R.drawable.default_big_img, "20","jpg");
        }else if(MemoPhotoCirclesActivity.fromAnt){
            MemoPhotoCirclesActivity.imageLoader.display(fragment.photoView, LeaveHelper.buildImageUrl("20", fragment.content, fragment.app, fragment.context), R.drawable.default_big_img, "20", fragment.format);
    	}else{
    		MemoPhotoCirclesActivity.imageLoader.display(fragment.photoView, LeaveHelper.buildImageUrl("3", fragment.content, fragment.app, fragment.context), R.drawable.default_big_img, "3",fragment.format);
    	}
        
    }
}
