/*
 * Robolectric tests that build single Weex components from JSON descriptions with Pages.build, act
 * on their Android views directly, and then check both the views and the messages each component
 * sent to the page's script, which Pages.events reads back by type. Six of the tests use the page
 * instance made in setUp after Pages.init. The scrollpage test and the image test each make their
 * own instance on a fresh activity, and the scrollpage test attaches its host view to that
 * activity. Where an action can send several events of one type, the test reads the newest one.
 */
package tesla.ucmed.com.teslaui.Components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.lanrelor.westlake.PageScript;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Collections;
import java.util.List;

import tesla.ucmed.com.teslaui.Components.listview.recode.WXListComponent;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXRefresh;
import tesla.ucmed.com.teslaui.Pages;
import tesla.ucmed.com.teslaui.R;
import tesla.ucmed.com.teslaui.TeslaUIInti;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * Made anew before every test, so each test reads back only the events sent to its own
     * instance.
     */
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        // Sets up the engine before the page instance is made, because every test builds its
        // components on that page or on one like it.
        Pages.init();
        page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void inputShowsItsValueAndSendsWhatIsTyped() {
        // The "event" array lists input among the component's events, which is the message the
        // last assertion of this test reads back.
        WXEditText edit = (WXEditText) Pages.build(page,
                "{\"ref\":\"7\",\"type\":\"input\",\"attr\":{\"value\":\"Li\",\"placeholder\":\"Name\"},\"event\":[\"input\"]}").getHostView();
        assertEquals("Li", edit.getText().toString());
        assertEquals("Name", edit.getHint().toString());

        // Stands in for typing: the value sent is the whole new text, "Li Ming", not only the
        // characters added to "Li".
        edit.setText("Li Ming");
        assertEquals("Li Ming", Pages.events(page, "input").get(0).getJSONObject("data").getString("value"));
    }

    @Test
    public void textareasTakeARowCountGivenAsANumber() {
        // Here rows is a JSON number in style, not a string. For tsl-textarea the host view is
        // itself the WXEditText, while textarea wraps its EditText, which is found by
        // R.id.textarea_edt.
        WXEditText lines = (WXEditText) Pages.build(page, "{\"ref\":\"13\",\"type\":\"tsl-textarea\",\"style\":{\"rows\":4}}").getHostView();
        EditText area = (EditText) Pages.build(page, "{\"ref\":\"14\",\"type\":\"textarea\",\"style\":{\"rows\":5}}")
                .getHostView().findViewById(R.id.textarea_edt);

        assertEquals(4, lines.getMinLines());
        assertEquals(5, area.getMinLines());
    }

    @Test
    public void textareaWithoutEmojiTakesTypingOverASelectionAndAPasteAfterLongText() {
        EditText area = (EditText) Pages.build(page, "{\"ref\":\"15\",\"type\":\"textarea\",\"attr\":{\"noemoji\":true},\"event\":[\"input\"]}")
                .getHostView().findViewById(R.id.textarea_edt);
        // Selecting 1..4 of "abcdef" and replacing it with "x" removes "bcd" and leaves "axef";
        // noemoji must let this ordinary edit through unchanged.
        area.setText("abcdef");
        area.setSelection(1, 4);
        area.getText().replace(1, 4, "x");
        assertEquals("axef", area.getText().toString());

        // This text is exactly 25 characters, so the caret at 25 sits at its end; inserting the
        // 20-character paste there gives 45 characters, and all of them must remain.
        area.setText("twenty-five characters..!");
        area.setSelection(25);
        area.getText().insert(25, "pasted twenty chars.");
        assertEquals("twenty-five characters..!pasted twenty chars.", area.getText().toString());
        // The edits above produce several input events, and only the newest has to carry the final
        // text.
        List<JSONObject> inputs = Pages.events(page, "input");
        assertEquals(area.getText().toString(), inputs.get(inputs.size() - 1).getJSONObject("data").getString("value"));
    }

    @Test
    public void sliderKeepsAValueSetBeforeALargerMaximum() {
        // currentvalue 150 is given at build time, before any maxvalue; raising maxvalue to 200
        // afterwards must neither clamp nor reset the progress.
        WXComponent slider = Pages.build(page, "{\"ref\":\"16\",\"type\":\"tsl-sliderview\",\"attr\":{\"currentvalue\":150}}");
        slider.updateProperties(Collections.<String, Object>singletonMap("maxvalue", 200));

        assertEquals(150, ((SeekBar) slider.getHostView()).getProgress());
    }

    @Test
    public void scrollpageStillReachesItsLastPageAfterTheFirstIsRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXVContainer pages = (WXVContainer) Pages.build(new WXSDKInstance(activity), "{\"ref\":\"17\",\"type\":\"tsl-scrollpage\",\"children\":["
                + "{\"ref\":\"18\",\"type\":\"span\"},{\"ref\":\"19\",\"type\":\"span\"},{\"ref\":\"20\",\"type\":\"span\"},{\"ref\":\"21\",\"type\":\"span\"}]}");
        // Attaching the host view gives the ViewPager a window, so it lays out its pages when the
        // main looper is idled.
        activity.setContentView(pages.getHostView());
        ViewPager pager = (ViewPager) pages.getRealView();
        // Keeps the fourth page's view, which becomes the child at index 2 once the first page is
        // removed.
        View last = pages.getChild(3).getHostView();
        // Moving to item 1 and running the main looper lets the pager place its pages before one
        // of them is removed.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        // With the first page gone, the indices shift down by one: the old item 3 becomes item 2,
        // so paging to 2 must make the kept view a child of the pager.
        pages.remove(pages.getChild(0), true);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pager, last.getParent());
    }

    @Test
    public void imageTellsThePageWhenItsPictureFailsToLoad() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance shown = new WXSDKInstance(activity);
        // A path in the app's files directory that is never written, so loading it fails.
        String missing = new File(activity.getFilesDir(), "none.png").getAbsolutePath();
        Pages.build(shown, "{\"ref\":\"22\",\"type\":\"image\",\"attr\":{\"src\":\"" + missing + "\"},\"event\":[\"load\"]}");
        // The load result arrives later, so the test waits until a load event has been sent
        // instead of asserting at once.
        PageScript.idleUntil(() -> !Pages.events(shown, "load").isEmpty());

        // A failed load is still reported as a load event, with false under success in its data.
        assertEquals(false, Pages.events(shown, "load").get(0).getJSONObject("data").get("success"));
    }

    @Test
    public void switchSendsItsNewState() {
        TeslaUIInti.init(RuntimeEnvironment.getApplication());
        SwitchButton button = (SwitchButton) Pages.build(page,
                "{\"ref\":\"8\",\"type\":\"switch\",\"attr\":{\"checked\":\"true\"},\"event\":[\"change\"]}").getHostView();
        assertTrue(button.isChecked());

        button.setChecked(false);
        List<JSONObject> changes = Pages.events(page, "change");
        // The newest change event carries the new state as the boolean false.
        assertEquals(false, changes.get(changes.size() - 1).getJSONObject("data").get("value"));
    }

    @Test
    public void listviewRefreshesOnPullUntilThePageEndsIt() {
        // A refresh header, one cell and a loading footer; only the header and the footer list
        // events.
        WXListComponent list = (WXListComponent) Pages.build(page, "{\"ref\":\"9\",\"type\":\"tsl-listview\",\"children\":["
                + "{\"ref\":\"10\",\"type\":\"tsl-refresh\",\"event\":[\"refresh\"]},{\"ref\":\"11\",\"type\":\"tsl-cell\"},"
                + "{\"ref\":\"12\",\"type\":\"tsl-loading\",\"event\":[\"loading\"]}]}");
        View refresh = list.find(WXRefresh.class, false).getHostView();
        // The list's host is a FrameLayout, and its first child is the ScrollView that takes the
        // pull gesture.
        ScrollView scroll = (ScrollView) ((FrameLayout) list.getHostView()).getChildAt(0);

        long now = SystemClock.uptimeMillis();
        // A down at y=10, then an up at y=600 300 ms later with no move between them, makes a
        // 590-pixel downward pull. It must show the header and send refresh with the header's ref,
        // "10".
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 600, 0));
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals("10", Pages.events(page, "refresh").get(0).getString("ref"));

        // The page ends the refresh the way a script would, by calling the TSLRefresh module's
        // refreshFinish with the list's ref "9"; after that the header is hidden.
        Pages.call(page, "TSLRefresh", "refreshFinish", "9");
        assertEquals(View.GONE, refresh.getVisibility());
    }
}
