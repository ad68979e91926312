/*
 * Removes the paging footer from the list of the LoadListPageActivity reached through the posting
 * handler. The footer field is then set to null, so a repeat run does nothing.
 */
package com.lanleto.common;

final class RemoveFooterRunnable implements Runnable {
    private LoadListPageHandler owner;

    RemoveFooterRunnable(LoadListPageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.activity.footerView != null) {
            this.owner.activity.listView.removeFooterView(this.owner.activity.footerView);
            this.owner.activity.footerView = null;
        }
    }
}
