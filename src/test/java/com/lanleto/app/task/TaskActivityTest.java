/*
 * Signs in as operator 1003, opens the task list with type "2" and checks its single row. The row
 * shows the task title, a name with the date range, and the progress as a percentage. The server
 * runs once for the class.
 */
package com.lanleto.app.task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.PagedScreens;
import com.lanleto.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        OfficeDesks.signIn("1003", "13800000003", "333333"); // 张伟
        // as TaskRightPopWin opens "我的任务"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("type", "2");
        // openLoaded returns once the list has loaded, so the adapter is already filled here.
        TaskActivity activity = PagedScreens.openLoaded(TaskActivity.class, intent, R.id.listview);
        ListView list = activity.findViewById(R.id.listview);
        assertEquals("我的任务", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // Only the tasks this operator carries out are listed.
        assertEquals(1, list.getAdapter().getCount()); // his one task
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("三月客户回访", ((TextView) row.findViewById(R.id.taskTitle)).getText().toString());
        // The row joins a name with the start and end dates, the dates written with dashes.
        assertEquals("李秀英 2024-03-01至2024-03-31", ((TextView) row.findViewById(R.id.userAndDate)).getText().toString());
        assertEquals("40%", ((TextView) row.findViewById(R.id.precent)).getText().toString());
    }
}
