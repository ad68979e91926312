/*
 * Runs on the UI thread once a delete request returns; its run method has no body.
 */
package com.lanleto.app.task;

	class DeleteItemDoneRunnable implements Runnable {
		final DeleteItemRunnable owner;
		DeleteItemDoneRunnable(DeleteItemRunnable aowner) {
            owner = aowner;
		}

		@Override
		public void run() {

		}
	}
