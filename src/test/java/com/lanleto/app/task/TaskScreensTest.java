/*
 * Tests creating, editing and carrying out tasks, along with comments, praise, following and
 * deletion, against a local office server. Before each test the server is stopped and started
 * again, so every test starts from the seeded tasks with operator 1003 signed in; tests that need
 * another operator sign in again. A list screen is opened by its type and a row is found by its
 * title text. A stored task is found by name. Staff choices and started screens are handled by
 * hand: Robolectric does not launch started activities, so each is built from the intent the
 * previous screen recorded.
 */
package com.lanleto.app.task;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.OfficeDesks;
import com.lanleto.PagedScreens;
import com.lanleto.R;
import com.lanleto.app.circle.CreateCircleAc;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.OfficeServer;

/** Creating, editing and carrying out tasks, each from the screen that the task list opens. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    @Before
    public void seedAndSignIn() throws Exception {
        OfficeServer.stop(); // each test on the seeded tasks
        OfficeServer.start();
        OfficeDesks.signIn("1003", "13800000003", "333333");
    }

    /**
     * Type "3" lists the tasks the operator arranged and type "2" the tasks they carry out. The
     * helper returns once the listview has loaded.
     */
    private static TaskActivity list(String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("type", type);
        return PagedScreens.openLoaded(TaskActivity.class, intent, R.id.listview);
    }

    private static View row(TaskActivity activity, String taskname) {
        ListView list = activity.findViewById(R.id.listview);
        // Rows are built fresh by getView for each index, so the text read is the adapter's
        // current data. Rows without a taskTitle view are skipped, and null means no row has that
        // title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.taskTitle) != null
                    && taskname.equals(((TextView) row.findViewById(R.id.taskTitle)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Picks the staff of a row as CreateCircleAc hands them back. */
    private static void pickStaff(CreateTaskActivity activity, View taskRow, String ids, String names) {
        // The staff button must start CreateCircleAc. Its answer is injected with comma-separated
        // ids and names, such as "1003,1004" and the matching two names.
        taskRow.findViewById(R.id.choseStaff).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCircleAc.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("ids", ids).putExtra("names", names));
    }

    private static JSONObject stored(String taskname) {
        // A linear search over all stored tasks by taskname: the first match wins and null means
        // none.
        for (JSONObject task : OfficeServer.state().tasks.values()) {
            if (task.getString("taskname").equals(taskname)) {
                return task;
            }
        }
        return null;
    }

    @Test
    public void createdTaskIsListedForItsArrangerAndStaff() throws Exception {
        TaskActivity mine = list("3");
        mine.findViewById(R.id.title_right).performClick();
        Intent add = shadowOf(mine).getNextStartedActivity();
        CreateTaskActivity create = Robolectric.buildActivity(CreateTaskActivity.class, add).setup().get();
        assertTrue(await(() -> create.taskContent.getChildCount() == 1)); // its first row comes from a loading task
        ((EditText) create.findViewById(R.id.name)).setText("四月回访");
        ((EditText) create.findViewById(R.id.remark)).setText("回访 A&B 两家");
        ((EditText) create.findViewById(R.id.taskSD)).setText("2024-04-01");
        ((EditText) create.findViewById(R.id.taskED)).setText("2024-04-30");
        // Row 0 gets type item 1, a text and one staff member. Row 1 is added by btn_add_one and
        // gets type item 2, a count of 3 and two staff members.
        View custom = create.taskContent.getChildAt(0);
        ((Spinner) custom.findViewById(R.id.spinner_task_type)).setSelection(1, true);
        ((EditText) custom.findViewById(R.id.taskContentDetail)).setText("整理回访记录");
        pickStaff(create, custom, "1003", "张伟");
        create.findViewById(R.id.btn_add_one).performClick();
        View phone = create.taskContent.getChildAt(1);
        ((Spinner) phone.findViewById(R.id.spinner_task_type)).setSelection(2, true);
        ((EditText) phone.findViewById(R.id.dianfCount)).setText("3");
        pickStaff(create, phone, "1003,1004", "张伟,陈静");
        create.findViewById(R.id.title_ok).performClick();
        // The create screen finishes only after the server's save answer, so the stored task is
        // read after that.
        assertTrue(await(create::isFinishing));

        JSONObject task = stored("四月回访");
        assertEquals("回访 A&B 两家", task.getString("tasktext"));
        // The dashed start date from the form is stored without dashes.
        assertEquals("20240401", task.getString("starttime"));
        assertEquals(2, task.getJSONArray("taskitemlist").size());
        // Row order is kept: item 1 is the second row, with both staff ids.
        assertEquals("1003,1004", task.getJSONArray("taskitemlist").getJSONObject(1).getString("operid"));
        assertTrue(row(list("3"), "四月回访") != null); // 我的安排
        TaskActivity carried = list("2"); // 我的任务: this one above 三月客户回访
        assertTrue(row(carried, "四月回访") != null);

        // he praises both; cancelling on 三月客户回访 keeps the praise on 四月回访
        for (String name : new String[] {"四月回访", "三月客户回访", "三月客户回访"}) {
            // Each pass waits until the praise list's size has changed and the progress dialog has
            // closed. Every click is thus confirmed by the server before the next one, and the
            // repeated click on the same task removes the praise it added.
            JSONObject praised = stored(name);
            int before = praised.getJSONArray("taskcommentpraiselist").size();
            row(carried, name).findViewById(R.id.btnAnswer).performClick();
            // The praise button is in a popup window that btnAnswer opens.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zan).performClick();
            assertTrue(await(() -> praised.getJSONArray("taskcommentpraiselist").size() != before
                    && !ShadowDialog.getLatestDialog().isShowing()));
        }
        assertEquals("张伟", ((TextView) row(carried, "四月回访").findViewById(R.id.zanUsers)).getText().toString());
        assertEquals(1, stored("四月回访").getJSONArray("taskcommentpraiselist").size());
        assertTrue(stored("三月客户回访").getJSONArray("taskcommentpraiselist").isEmpty());
    }

    @Test
    public void editingATaskChangesItAndDeletesARowOnTheServer() throws Exception {
        OfficeDesks.signIn("1001", "13800000001", "111111"); // he arranged 7002
        // A second item, 7109, is appended to 7002, so deleting a row on the edit screen can be
        // seen taking the count from 2 to 1.
        OfficeServer.state().tasks.get("7002").getJSONArray("taskitemlist").add(JSONObject.parseObject(
                "{tasklistid:'7109',tasklisttype:'0',tasklisttypename:'自定义',tasklisttext:'归档',companyname:'',custcompanyid:'',"
                        + "customid:'',customname:'',tasknum:'',tasklistprogress:'0',operid:'1004',"
                        + "dotasklistinfo:[{dotasklistid:'7309',operid:'1004',opername:'陈静',dotasktext:''}]}"));
        TaskActivity mine = list("3");
        row(mine, "整理季度报表").findViewById(R.id.update).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        CreateTaskActivity screen = Robolectric.buildActivity(CreateTaskActivity.class, edit).setup().get();
        // The edit screen fills its rows asynchronously, one per stored item. The staff field
        // lists names each followed by a comma.
        assertTrue(await(() -> screen.taskContent.getChildCount() == 2));
        assertEquals("整理季度报表", ((EditText) screen.findViewById(R.id.name)).getText().toString());
        assertEquals("2024-03-20", ((EditText) screen.findViewById(R.id.taskSD)).getText().toString());
        assertEquals("陈静,", ((TextView) screen.taskContent.getChildAt(0).findViewById(R.id.staff)).getText().toString());

        screen.taskContent.getChildAt(1).findViewById(R.id.task_delOne_btn).performClick();
        // Deleting a row reaches the server at once, before the task itself is saved.
        assertTrue(await(() -> OfficeServer.state().tasks.get("7002").getJSONArray("taskitemlist").size() == 1));
        ((EditText) screen.findViewById(R.id.name)).setText("整理一季度报表");
        ((EditText) screen.taskContent.getChildAt(0).findViewById(R.id.taskContentDetail)).setText("整理并上报");
        screen.findViewById(R.id.title_ok).performClick();
        assertTrue(await(screen::isFinishing));

        JSONObject task = OfficeServer.state().tasks.get("7002");
        assertEquals("整理一季度报表", task.getString("taskname"));
        JSONObject item = task.getJSONArray("taskitemlist").getJSONObject(0);
        // The remaining item is the original 7102, now carrying the edited text.
        assertEquals("7102", item.getString("tasklistid"));
        assertEquals("整理并上报", item.getString("tasklisttext"));
    }

    @Test
    public void carrierReportsProgressAndCommentsAreAddedAndDeleted() throws Exception {
        OfficeDesks.signIn("1004", "13800000004", "444444"); // she carries out the 自定义 item of 7002
        TaskActivity mine = list("2");
        ((ViewGroup) row(mine, "整理季度报表").findViewById(R.id.taskContentArea)).getChildAt(0).performClick();
        Intent execute = shadowOf(mine).getNextStartedActivity();
        assertEquals(ExecuteTaskActivity.class.getName(), execute.getComponent().getClassName());
        ExecuteTaskActivity screen = Robolectric.buildActivity(ExecuteTaskActivity.class, execute).setup().get();
        ((EditText) screen.findViewById(R.id.executeDes)).setText("报表已汇总");
        ((AddAndSubView) screen.findViewById(R.id.progress)).setNum(60);
        screen.findViewById(R.id.tijiao).performClick();
        assertTrue(await(screen::isFinishing));
        JSONObject item = OfficeServer.state().tasks.get("7002").getJSONArray("taskitemlist").getJSONObject(0);
        assertEquals("报表已汇总", item.getJSONArray("dotasklistinfo").getJSONObject(0).getString("dotasktext"));
        assertEquals("60", item.getString("tasklistprogress"));

        Intent comment = new Intent(RuntimeEnvironment.getApplication(), TaskAnswerActivity.class)
                .putExtra("taskId", "7002").putExtra("ansType", "2"); // as AnswerTaskPop opens it
        TaskAnswerActivity answer = Robolectric.buildActivity(TaskAnswerActivity.class, comment).setup().get();
        ((EditText) answer.findViewById(R.id.answerEdit)).setText("下周一前交");
        answer.findViewById(R.id.title_ok).performClick();
        assertTrue(await(answer::isFinishing));
        JSONObject task = OfficeServer.state().tasks.get("7002");
        // The new comment is read at index 0 of the task's comment list.
        assertEquals("下周一前交", task.getJSONArray("taskcommenttextlist").getJSONObject(0).getString("commenttext"));

        TaskActivity again = list("2");
        ViewGroup answers = row(again, "整理季度报表").findViewById(R.id.taskAnswerArea);
        int shown = answers.getChildCount();
        // The last comment row is the one just added. A long press followed by confirming the
        // dialog deletes it.
        answers.getChildAt(shown - 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // the list drops the comment once the server has answered
        assertTrue(await(() -> ((ViewGroup) row(again, "整理季度报表").findViewById(R.id.taskAnswerArea)).getChildCount() == shown - 1));
        assertTrue(task.getJSONArray("taskcommenttextlist").isEmpty());
    }

    @Test
    public void followingUnfollowingAndDeletingFromTheList() throws Exception {
        TaskActivity mine = list("2");
        // btnAttention toggles. The first click follows the task, so its label turns 已关注 and 1003
        // joins the attention list; the second click undoes both.
        row(mine, "三月客户回访").findViewById(R.id.btnAttention).performClick();
        assertTrue(await(() -> "已关注".equals(((TextView) row(mine, "三月客户回访").findViewById(R.id.btnAttention)).getText().toString())));
        assertTrue(OfficeServer.state().tasks.get("7001").getJSONArray("attention").contains("1003"));
        row(mine, "三月客户回访").findViewById(R.id.btnAttention).performClick(); // now 已关注
        assertTrue(await(() -> "关注".equals(((TextView) row(mine, "三月客户回访").findViewById(R.id.btnAttention)).getText().toString())));
        assertFalse(OfficeServer.state().tasks.get("7001").getJSONArray("attention").contains("1003"));

        OfficeDesks.signIn("1002", "13800000002", "222222"); // she arranged 7001
        TaskActivity arranged = list("3");
        // Deletion needs the confirm dialog. The row then disappears from the same list once the
        // server has removed 7001.
        row(arranged, "三月客户回访").findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(await(() -> row(arranged, "三月客户回访") == null));
        assertFalse(OfficeServer.state().tasks.containsKey("7001"));
    }
}
