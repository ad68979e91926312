/*
 * Runs on the UI thread after a quit-or-dissolve request. On a reply containing 成功 it shows a
 * message chosen by the quit button's label and returns result code 2 with the list position. It
 * then resets the shared list fragment to page 1 and group "0", reloads its feed, and closes the
 * detail activity one second later.
 */
package com.lanleto.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

final class QuitCircleResultHandler implements Runnable {
	
	final QuitCircleTask task;
	
	private final String result;
	
	QuitCircleResultHandler(QuitCircleTask task,String result){
		this.task = task;
		this.result = result;
	}
	
	public final void run() {
		if (result.contains("成功")) {
			String message="";
			// The quit button's current label decides which of the two success messages is shown.
			if(task.listener.activity.quitButton.getText().toString().contains("解散")){
				message = "解散成功";
			}else{
				message = "退出成功";
			}
			Toast.makeText(task.listener.activity, message, Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("position", task.listener.activity.position);
			intent.putExtras(bundle);
			task.listener.activity.setResult(2, intent);
			//获取我的朋友圈信息，刷新界面
			CircleOfWorkListFragment fragment = CircleOfWorkListFragment.instance;
			fragment.pageNo = 1;
			fragment.titleText.setText("全体员工");
			fragment.groupId = "0";
			LoadCircleOfWorkTask load = new LoadCircleOfWorkTask(fragment,fragment.getActivity(),fragment.initLoadType);
			load.execute();
			Handler handler =new Handler();
			// Finishing is delayed by 1000 ms through a Handler bound to this thread, after the
			// feed reload has started.
			handler.postDelayed(new FinishActivityRunnable(this), 1000);
		
		} else {
			Toast.makeText(task.listener.activity, "退出失败,请稍后重试",
					Toast.LENGTH_SHORT).show();
		}
	}
}
