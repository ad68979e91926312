/*
 * Delayed runnable that closes the circle detail activity, reached through the quit result
 * handler, its task and its listener.
 */
package com.lanleto.app.circle;

 final class FinishActivityRunnable implements Runnable {
	 private QuitCircleResultHandler resultHandler;
	 FinishActivityRunnable(QuitCircleResultHandler resultHandler){
		 this.resultHandler = resultHandler;
	 }
	public final void run() {
		// 退出成功后关闭查看详细界面
		resultHandler.task.listener.activity.finish();
	}
}
