/*
 * Posted by LoadListViewHandler when a load-more returns no rows; it removes the list footer and
 * nulls footerView so later checks skip it.
 */
package com.lanleto.common;

final class RemoveFooterRunnable2 implements Runnable {
    private LoadListViewHandler handler;

    RemoveFooterRunnable2(LoadListViewHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        if (handler.listView.footerView != null) {
        	handler.listView.removeFooterView(handler.listView.footerView);
        	handler.listView.footerView = null;
        }
    }
}
