/*
 * Shows a string-resource toast for a BaseActivity. It reuses the activity's single mToast, so a
 * new message replaces the text of the last toast instead of stacking another one.
 */
package com.lanleto.common;

import android.widget.Toast;

final class ShowToastResRunnable implements Runnable {
    
    private final int resId;
    private BaseActivity activity;
    
    ShowToastResRunnable(BaseActivity activity, final int resId) {
    	this.activity = activity;
        this.resId = resId;
    }

    @Override
	public final void run() {
    	if(activity.mToast == null){
    		activity.mToast = Toast.makeText(activity.getApplicationContext(), resId, Toast.LENGTH_SHORT);
    	}else{
    		activity.mToast.setText(resId);
    	}
    	activity.mToast.show();
    }
}
