package tesla.ucmed.com.teslaui.Components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.view.WXEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

import tesla.ucmed.com.teslaui.Components.listview.recode.WXListComponent;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXRefresh;
import tesla.ucmed.com.teslaui.Pages;
import tesla.ucmed.com.teslaui.TeslaUIInti;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        Pages.init();
        // A plain Activity hosts the instance, and no page script runs, so components are built
        // straight from JSON.
        page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void inputShowsItsValueAndSendsWhatIsTyped() {
        // "event" names the events the component reports; Pages.events reads them back.
        WXEditText edit = (WXEditText) Pages.build(page,
                "{\"ref\":\"7\",\"type\":\"input\",\"attr\":{\"value\":\"Li\",\"placeholder\":\"Name\"},\"event\":[\"input\"]}").getHostView();
        assertEquals("Li", edit.getText().toString());
        assertEquals("Name", edit.getHint().toString());

        // Typing sends an "input" event carrying the new text under data.value.
        edit.setText("Li Ming");
        assertEquals("Li Ming", Pages.events(page, "input").get(0).getJSONObject("data").getString("value"));
    }

    @Test
    public void switchSendsItsNewState() {
        TeslaUIInti.init(RuntimeEnvironment.getApplication());
        SwitchButton button = (SwitchButton) Pages.build(page,
                "{\"ref\":\"8\",\"type\":\"switch\",\"attr\":{\"checked\":\"true\"},\"event\":[\"change\"]}").getHostView();
        assertTrue(button.isChecked());

        button.setChecked(false);
        List<JSONObject> changes = Pages.events(page, "change");
        // Only the newest change is checked.
        assertEquals(false, changes.get(changes.size() - 1).getJSONObject("data").get("value"));
    }

    @Test
    public void listviewRefreshesOnPullUntilThePageEndsIt() {
        WXListComponent list = (WXListComponent) Pages.build(page, "{\"ref\":\"9\",\"type\":\"tsl-listview\",\"children\":["
                + "{\"ref\":\"10\",\"type\":\"tsl-refresh\",\"event\":[\"refresh\"]},{\"ref\":\"11\",\"type\":\"tsl-cell\"},"
                + "{\"ref\":\"12\",\"type\":\"tsl-loading\",\"event\":[\"loading\"]}]}");
        View refresh = list.find(WXRefresh.class, false).getHostView();
        // The scroll view is taken as the first child of the host FrameLayout; a different layout
        // breaks this cast.
        ScrollView scroll = (ScrollView) ((FrameLayout) list.getHostView()).getChildAt(0);

        long now = SystemClock.uptimeMillis();
        // A drag from y 10 to y 600 in 300 ms is the pull that shows the refresh header.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 600, 0));
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // The event carries the ref of the tsl-refresh child, not of the list.
        assertEquals("10", Pages.events(page, "refresh").get(0).getString("ref"));

        // refreshFinish takes the list's ref "9", not the refresh child's "10".
        Pages.call(page, "TSLRefresh", "refreshFinish", "9");
        assertEquals(View.GONE, refresh.getVisibility());
    }
}
