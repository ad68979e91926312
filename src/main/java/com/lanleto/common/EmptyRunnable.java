/*
 * Runnable whose run does nothing, so posting it only queues a no-op.
 */
package com.lanleto.common;

final class EmptyRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
