/*
 * Robolectric tests of the work-circle feed, run against a local OfficeServer that is started
 * before each test and stopped after it, so every test begins from the same seeded posts. openFeed
 * signs in, grants permissions, builds the screen and waits for the list adapter. Rows are then
 * found by the author name shown in each laid-out row, and actions go through each post's popup
 * window or dialog. Every test checks the app side through the static CircleOfWorkAdapter.instance
 * items, and the server side through OfficeServer.state().circlePosts, keyed by post id.
 */
package com.lanleto.app.circle;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.utils.MyPermission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


import server.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class CircleMainAtyTest {

    @Before
    public void startServer() throws Exception {
        OfficeServer.start(); // each test starts from the seeded posts
    }

    @After
    public void stopServer() {
        // Stopping here pairs with the start in @Before; without it, changes such as a deleted
        // post would carry into the next test.
        OfficeServer.stop();
    }

    /** Signs in as 张伟 and opens the feed with its posts loaded. */
    private static ListView openFeed() throws InterruptedException {
        OfficeDesks.signIn("1003", "13800000003", "333333");
        // Permissions are granted up front, so the screen does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS_WITHLOCATION_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // head images are cached there
        Robolectric.buildActivity(CircleMainAty.class, new Intent(RuntimeEnvironment.getApplication(), CircleMainAty.class)).setup();
        // The list is read from the fragment's static instance field after setup(), once the
        // activity has created the fragment.
        ListView list = CircleOfWorkListFragment.instance.circleListView; // the feed the layout holds
        // The adapter is only set once the posts have loaded, so its presence marks the feed as
        // ready.
        assertTrue(await(() -> list.getAdapter() != null));
        return list;
    }

    /** The laid-out row of the post whose author is the given name. */
    private static View row(ListView list, String author) {
        // Only rows that are already laid out are searched, so the post must be on screen; a row
        // without a userName view is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.userName);
            if (name != null && name.getText().toString().equals(author)) {
                return list.getChildAt(i);
            }
        }
        // Failing here stops a test from acting on the wrong row or on a null view.
        throw new AssertionError("no row of " + author);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersPostsNewestFirst() throws Exception {
        ListView list = openFeed();
        assertEquals("工作圈", ((TextView) list.getRootView().findViewById(R.id.title_text)).getText().toString());
        // The seed holds two posts, and item 0 is the newest.
        assertEquals(2, CircleOfWorkAdapter.instance.getCount());
        assertEquals("今天拜访了两家新客户。", CircleOfWorkAdapter.instance.items.get(0).getWorkcontent());
        View own = row(list, "张伟");
        assertEquals(View.VISIBLE, own.findViewById(R.id.del).getVisibility()); // only the author may delete
        assertEquals("来自:全体员工", text(own, R.id.fromWhere));
        assertEquals("12-02 15:00", text(own, R.id.time));
        View other = row(list, "李秀英");
        assertEquals(View.GONE, other.findViewById(R.id.del).getVisibility());
        assertEquals("王建国", text(other, R.id.zanUsers));
        ViewGroup comments = other.findViewById(R.id.taskAnswerArea);
        assertEquals("张伟: 收到", ((TextView) comments.getChildAt(0).findViewById(R.id.answerText)).getText().toString());
    }

    @Test
    public void praisingAPostAddsTheUserToItsPraises() throws Exception {
        ListView list = openFeed();
        row(list, "李秀英").findViewById(R.id.btnAnswer).performClick();
        // The answer button opens a popup window holding the praise and comment actions; the
        // latest popup is the one just opened.
        TextView zan = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zan);
        assertEquals("赞", zan.getText().toString());
        zan.performClick();
        // Post 6001 is the one under the other author's row, which is adapter item 1.
        JSONObject post = OfficeServer.state().circlePosts.get("6001");
        // The praise list grows from one entry to two only after the server answers and the items
        // are refreshed.
        assertTrue(await(() -> CircleOfWorkAdapter.instance.items.get(1).getWorkcommentpraiselist().size() == 2));
        // The new praise is added after the seeded one, so the operator's entry is at index 1.
        assertEquals("1003", post.getJSONArray("workcommentpraiselist").getJSONObject(1).getString("operid"));
        assertEquals("王建国,张伟", text(row(list, "李秀英"), R.id.zanUsers));

        // his own post, above it in the feed, gets his praise too; cancelling the one on 李秀英's post keeps this one
        row(list, "张伟").findViewById(R.id.btnAnswer).performClick();
        ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zan)).performClick();
        // The operator's own post is item 0 and had no praise before, so a size of 1 means his
        // praise was added.
        assertTrue(await(() -> CircleOfWorkAdapter.instance.items.get(0).getWorkcommentpraiselist().size() == 1));
        row(list, "李秀英").findViewById(R.id.btnAnswer).performClick();
        zan = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zan);
        // Because the operator has already praised this post, the same popup item now offers to
        // cancel.
        assertEquals("取消赞", zan.getText().toString());
        zan.performClick();
        assertTrue(await(() -> CircleOfWorkAdapter.instance.items.get(1).getWorkcommentpraiselist().size() == 1));
        // Only the praise on 6001 is removed; 6002 keeps the single praise the operator gave it.
        assertEquals(1, post.getJSONArray("workcommentpraiselist").size());
        assertEquals("1003", OfficeServer.state().circlePosts.get("6002").getJSONArray("workcommentpraiselist").getJSONObject(0).getString("operid"));
        assertEquals("张伟", text(row(list, "张伟"), R.id.zanUsers));
    }

    @Test
    public void commentingOnAPostFilesTheCommentAndHandsItBack() throws Exception {
        ListView list = openFeed();
        row(list, "李秀英").findViewById(R.id.btnAnswer).performClick();
        // The popup's apply item starts the comment screen instead of posting anything itself.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.apply).performClick();
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(CircleOfWorkAnswerActivity.class.getName(), next.getComponent().getClassName());
        // The started Intent is built into a real activity, so the post's extras reach the comment
        // screen.
        CircleOfWorkAnswerActivity answer = Robolectric.buildActivity(CircleOfWorkAnswerActivity.class, next).setup().get();
        ((EditText) answer.findViewById(R.id.answerEdit)).setText("数据 & 图表");
        answer.findViewById(R.id.title_ok).performClick();
        assertTrue(await(answer::isFinishing));
        // Index 1, because the new comment follows the one already seeded on that post.
        JSONObject comment = OfficeServer.state().circlePosts.get("6001").getJSONArray("workcommenttextlist").getJSONObject(1);
        assertEquals("数据 & 图表", comment.getString("commenttext"));
        assertEquals("2", comment.getString("commenttype"));
        // The result Intent carries the comment id the server assigned and the text as it was
        // typed.
        Intent result = shadowOf(answer).getResultIntent();
        assertEquals(comment.getString("wcworkcommentid"), result.getStringExtra("taskcommentid"));
        assertEquals("数据 & 图表", result.getStringExtra("answerContent"));
    }

    /** A comment leaves the feed only when the server has deleted it: not while the server can't be reached. */
    @Test
    public void deletingOwnCommentRemovesItOnlyOnceTheServerHas() throws Exception {
        ListView list = openFeed();
        // With the server down, the delete request cannot succeed, so the comment has to stay in
        // the adapter.
        OfficeServer.stop();
        deleteFirstComment(list, "李秀英");
        assertTrue(await(() -> "删除失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, CircleOfWorkAdapter.instance.items.get(1).getWorkcommenttextlist().size());

        // Starting again reseeds the server, so the comment exists there before the second delete.
        OfficeServer.start();
        deleteFirstComment(list, "李秀英");
        assertTrue(await(() -> CircleOfWorkAdapter.instance.items.get(1).getWorkcommenttextlist().isEmpty()));
        assertTrue(OfficeServer.state().circlePosts.get("6001").getJSONArray("workcommenttextlist").isEmpty());
    }

    /** A long press on the first comment under the author's post, then 删除 in its menu. */
    private static void deleteFirstComment(ListView list, String author) {
        ((ViewGroup) row(list, author).findViewById(R.id.taskAnswerArea)).getChildAt(0).performLongClick();
        // The long press opens a dialog listing the comment's actions, and the delete entry is at
        // position 1.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.singleListView);
        // performItemClick takes the item's view, its position and its id; position and id are
        // both 1 here.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
    }

    @Test
    public void deletingOwnPostRemovesItFromServerAndFeed() throws Exception {
        ListView list = openFeed();
        row(list, "张伟").findViewById(R.id.del).performClick();
        // The confirm button is looked up in the latest dialog; the null check fails clearly if
        // deleting did not ask for confirmation.
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton);
        assertNotNull(confirm);
        confirm.performClick();
        // A count of 1 means the deleted post is gone and only the other post remains.
        assertTrue(await(() -> CircleOfWorkAdapter.instance.getCount() == 1));
        assertFalse(OfficeServer.state().circlePosts.containsKey("6002"));
        assertEquals("本周客户回访计划已排好，请大家按表执行。", CircleOfWorkAdapter.instance.items.get(0).getWorkcontent());
    }
}
