/*
 * Positive-button handler for the delete confirmation: it replaces the list activity's request
 * parameters with the chosen application id and starts a TravelListDeleteThread for that row
 * position.
 */
package com.lanleto.app.apply.travel;

import android.content.DialogInterface;

final class TravelListDeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Package-visible so TravelListDeleteThread can reach the list activity through the chain of
     * listeners.
     */
    TravelListOperationDialogListener operationListener;
    private final String travelApplyId;
    private final int position;

    TravelListDeleteConfirmListener(TravelListOperationDialogListener operationListener, String travelApplyId, int position) {
        this.operationListener = operationListener;
        this.travelApplyId = travelApplyId;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clearing first means no key from an earlier request stays in paraMap when the delete
        // runs.
        operationListener.listener.activity.paraMap.clear();
        operationListener.listener.activity.paraMap.put("travelapplyid", travelApplyId);
        new TravelListDeleteThread(this, position).start();
    }
}
