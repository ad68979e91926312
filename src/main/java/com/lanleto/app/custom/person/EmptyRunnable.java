/*
 * A task that does nothing, which RefreshRunnable posts to the UI thread.
 */
package com.lanleto.app.custom.person;

final class EmptyRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
