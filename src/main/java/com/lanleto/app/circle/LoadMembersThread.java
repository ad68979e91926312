package com.lanleto.app.circle;

import android.os.Looper;

/**
 * Loads both member lists off the UI thread, then posts messages 0, 2 and 3 for the handler to act
 * on once loading is done.
 */
final class LoadMembersThread extends Thread {
	private ChooseCircleMemberActivity ac;
	
	LoadMembersThread(ChooseCircleMemberActivity ac)
	{
		this.ac = ac;
	}
	
	public void run()
	{
		// A Looper is prepared here; it is quit once loading has finished, so loop() returns and the thread ends.
		Looper.prepare();
		ac.handler.sendEmptyMessage(1);
		ChooseCircleMemberActivity.loadCustomers(ac);
		ChooseCircleMemberActivity.loadOperators(ac);
		ac.handler.sendEmptyMessage(0);
		ac.handler.sendEmptyMessage(2);
		ac.handler.sendEmptyMessage(3);
		Looper.myLooper().quit();
		Looper.loop();// 进入loop中的循环，查看消息队列
	}
}
