package com.lanleto.app.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    @Test
    public void showsTheTasksTheSignedInOperatorCarriesOut() throws Exception {
        AppState.getInstance().userId = "1003"; // 张伟 signed in, as HGZClient leaves the session
        AppState.getInstance().department = "13800000003";
        AppState.getInstance().channelCode = "333333";
        // as TaskRightPopWin opens "我的任务"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("type", "2");
        ActivityController<TaskActivity> controller = Robolectric.buildActivity(TaskActivity.class, intent).create();
        TaskActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < 500 && list.getFooterViewsCount() > 0; i++) { // the loading footer goes when the page is in
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // laid out only then: the list fills its adapter on the loading thread, and a layout pass before
        // the page is handed on would see the adapter change unannounced
        controller.start().postCreate(null).resume().visible();
        assertEquals("我的任务", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(1, list.getAdapter().getCount()); // his one task
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("三月客户回访", ((TextView) row.findViewById(R.id.taskTitle)).getText().toString());
        assertEquals("李秀英 2024-03-01至2024-03-31", ((TextView) row.findViewById(R.id.userAndDate)).getText().toString());
        assertEquals("40%", ((TextView) row.findViewById(R.id.precent)).getText().toString());
    }
}
