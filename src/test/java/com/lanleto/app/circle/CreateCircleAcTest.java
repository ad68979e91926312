package com.lanleto.app.circle;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;
import com.lanleto.utils.MyPermission;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class CreateCircleAcTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    @Test
    public void createsACircleOfThePeoplePickedInTheDepartmentTree() throws Exception {
        OfficeDesks.signIn("1002", "13800000002", "222222"); // 李秀英, of 市场部
        // the circle screen is open, and its menu's "创建工作圈" opens the form
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyPermission.SYS_PERMISSIONS_WITHLOCATION_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The feed is opened and its load awaited before the form, as when the form is reached
        // from the feed's menu.
        Robolectric.buildActivity(CircleMainAty.class, new Intent(RuntimeEnvironment.getApplication(), CircleMainAty.class)).setup();
        assertTrue(await(() -> CircleOfWorkListFragment.instance.circleListView.getAdapter() != null)); // the feed has loaded
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCircleAc.class).putExtra("from", "CreateTask");
        CreateCircleAc activity = Robolectric.buildActivity(CreateCircleAc.class, intent).setup().get();
        ListView tree = activity.findViewById(R.id.corporateDepartListView);
        assertTrue(await(() -> tree.getAdapter() != null)); // the tree comes when the server has answered
        assertEquals("创建工作圈", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // her department range, as the sign-in cached it: 综合办公室, 市场部 > 李秀英, 市场一组 (张伟 under it, folded)
        View market = tree.getAdapter().getView(1, null, tree);
        assertEquals("市场部", ((TextView) market.findViewById(R.id.id_treenode_label)).getText().toString());
        market.findViewById(R.id.choose).performClick(); // picks 市场部 and everyone under it
        activity.findViewById(R.id.title_ok).performClick();
        assertTrue(await(activity::isFinishing)); // the server's answer closes the form
        OfficeState state = OfficeServer.state();
        // Exactly one circle exists afterwards, the one just created.
        assertEquals(1, state.circles.size());
        OfficeState.Circle circle = state.circles.values().iterator().next();
        assertEquals(Arrays.asList("1002", "1003"), circle.members); // the creator first; herself picked once
        // The name is built from member names, each followed by a comma, so it ends with the last
        // member's name and a comma. The name is also the failure message.
        assertTrue(circle.name, circle.name.endsWith(",张伟,"));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }
}
