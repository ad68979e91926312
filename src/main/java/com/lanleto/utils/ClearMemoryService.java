/*
 * Binding is not supported. Each start clears AppState's memoryCache, requests garbage collection
 * and stops the service, and START_NOT_STICKY keeps the system from recreating it after it is
 * killed.
 */
package com.lanleto.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanleto.AppState;

/**
 * 拍照前可用内存不足时启动：清空进程内的图片与数据缓存，回收内存后自行停止。
 */
public class ClearMemoryService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppState.getInstance().memoryCache.clear();
		System.gc();
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
