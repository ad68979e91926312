/*
 * Routes a dialog choice to the activity: item 0 saves the scanned card, item 1 discards it, and
 * the dialog is dismissed in every case.
 */
package com.lanleto.app.setting;

import android.content.DialogInterface;

final class ScanVCardDialogListener implements  DialogInterface.OnClickListener{
	private ScanVCardInfoActivity activity;
	
	
	ScanVCardDialogListener(ScanVCardInfoActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(which==0){
			ScanVCardInfoActivity.saveScanVCard(activity);
		}else if(which==1){
			ScanVCardInfoActivity.discardScanVCard(activity);
		}
		dialog.dismiss();
	}

}
