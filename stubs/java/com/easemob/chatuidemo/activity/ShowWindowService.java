// Stand-in for the Easemob chat demo's floating-window service
// com.easemob.chatuidemo.activity.ShowWindowService. The chat service is not here, so the service
// starts and does nothing: no window is shown.
package com.easemob.chatuidemo.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ShowWindowService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
