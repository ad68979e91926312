/*
 * Shows a plain-text toast for a BaseActivity. The first call creates the activity's shared mToast
 * and later calls only change its text, so rapid messages replace each other instead of queuing.
 */
package com.lanleto.common;

import android.widget.Toast;

final class ShowToastTextRunnable implements Runnable {
    
    private final String message;
    private BaseActivity activity;
    
    ShowToastTextRunnable(BaseActivity activity, final String message) {
    	this.activity = activity;
        this.message = message;
    }

    @Override
	public final void run() {
    	if(activity.mToast == null){
    		activity.mToast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
    	}else{
    		activity.mToast.setText(message);
    	}
    	activity.mToast.show();
    }
}
