/*
 * Maps messages 1 and 3 to showDialog with the same id and ignores other codes; these ids match
 * the ones the start and end date listeners pass to updateDateText.
 */
package com.lanleto.common;

import android.os.Handler;
import android.os.Message;

final class NormalOperCondiDialogHandler extends Handler {
    private NormalOperCondiActivity activity;
    
    NormalOperCondiDialogHandler(NormalOperCondiActivity activity) {
    	super();
    	this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
    	switch(msg.what) {
    		case 1:
    			activity.showDialog(1);
    			break;
    	    
    		case 3:
    			activity.showDialog(3);
    			break;
    	}
    }
}
