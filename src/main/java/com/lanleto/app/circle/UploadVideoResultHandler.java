package com.lanleto.app.circle;

final class UploadVideoResultHandler implements Runnable {
	
	private UploadVideoTask task;
	
	UploadVideoResultHandler(UploadVideoTask task){
		this.task = task;
	}
	
	public final void run() {
		// On success the shared fragment reloads the circle the clip was posted to and the screen
		// closes. The upload dialog is cancelled in both cases.
		if (task.activity.sendFlag) {
			task.activity.showToast("发布成功");
			CircleOfWorkListFragment fragment = CircleOfWorkListFragment.instance;
			fragment.selectArea(task.activity.groupName,
					task.activity.groupId);
			task.activity.finish();
		} else {
			task.activity.showToast("发布失败,请稍后重试");
		}
		if ((task.activity.loadingDialog != null)
				&& (task.activity.loadingDialog.isShowing())) {
			task.activity.loadingDialog.cancel();
		}
	}
}
