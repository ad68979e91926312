package com.lanleto.app.apply.travel;

/**
 * Drops the deleted row; deletePosition holds the row position set by the delete thread.
 */
final class TravelListRemoveItemTask implements Runnable {
    private TravelListHandler handler;

    TravelListRemoveItemTask(TravelListHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.itemCount--;
        // An int argument removes by index, not by object.
        handler.activity.datalist.remove( handler.activity.deletePosition);
        handler.activity.adapter.notifyDataSetChanged();
    }
}
