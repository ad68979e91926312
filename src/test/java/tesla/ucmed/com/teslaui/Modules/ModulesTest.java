/*
 * Tests under Robolectric the native modules a page reaches through Pages.call. Each test opens
 * BaseActivity with a "url" extra and reads its page instance by reflection. It then calls a
 * module method with Answer callbacks that record what the module sends back. Dialogs, lists and
 * broadcasts are driven directly, and the main looper is idled so posted work runs before anything
 * is asserted. A server is started once for the whole class, and a fresh Application comes from
 * Pages.init before every test.
 */
package tesla.ucmed.com.teslaui.Modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.westlake.PageScript;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.taobao.weex.WXSDKInstance;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.taobao.weex.bridge.JSCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import server.OfficeServer;

import tesla.ucmed.com.teslaui.Activity.BaseActivity;
import tesla.ucmed.com.teslaui.Pages;
import tesla.ucmed.com.teslaui.R;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private Application app;

    /**
     * Keeps only the latest value sent back; calls counts invoke alone, not invokeAndKeepAlive, so
     * a test can prove a one-shot answer fired exactly once.
     */
    static final class Answer implements JSCallback {
        Object data;
        int calls;

        @Override
        public void invoke(Object data) {
            this.data = data;
            calls++;
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            this.data = data;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Shared by every test in the class: started before the first test and stopped after the
        // last one.
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a new Application from Pages.init, so state saved by one test through the
        // app is not expected to carry into the next.
        app = Pages.init();
    }

    private BaseActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs work posted during startup so the page instance is ready for calls.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WXSDKInstance instanceOf(BaseActivity activity) {
        // Reads the activity's private page instance by field name, so renaming that field breaks
        // every test here.
        return ReflectionHelpers.getField(activity, "mInstance");
    }

    @Test
    public void cacheSavesReadsAndRemoves() {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));
        Answer answer = new Answer();

        // save takes the value first and the key second; getValue then answers a map whose "val"
        // holds the stored object.
        Pages.call(page, "TSLCache", "save", JSONObject.parseObject("{\"name\":\"Li\",\"dept\":\"office\"}"), "user", answer);
        Pages.call(page, "TSLCache", "getValue", "user", answer);
        assertEquals("office", ((JSONObject) ((Map<?, ?>) answer.data).get("val")).getString("dept"));

        Pages.call(page, "TSLCache", "remove", "user", answer);
        Pages.call(page, "TSLCache", "contain", "user", answer);
        // contain answers a Boolean under "isContain", compared here as a boxed false.
        assertEquals(false, ((Map<?, ?>) answer.data).get("isContain"));
    }

    @Test
    public void cacheReadsAnObjectOfOneFieldBackAsAnObject() {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));
        Answer answer = new Answer();

        // An object with a single field must come back as an object, not as its lone value
        // "office".
        Pages.call(page, "TSLCache", "save", JSONObject.parseObject("{\"dept\":\"office\"}"), "user", answer);
        Pages.call(page, "TSLCache", "getValue", "user", answer);
        assertEquals("office", ((JSONObject) ((Map<?, ?>) answer.data).get("val")).getString("dept"));
    }

    @Test
    public void clearCacheForgetsTheSavedKeys() {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));
        Answer answer = new Answer();

        Pages.call(page, "TSLCache", "save", "Li", "user", answer);
        Pages.call(page, "TSLCache", "clearCache", answer);
        Pages.call(page, "TSLCache", "contain", "user", answer);
        assertEquals(false, ((Map<?, ?>) answer.data).get("isContain"));
    }

    @Test
    public void navigationOpensAPageAndHandsItsResultBack() {
        BaseActivity first = open(new Intent(app, BaseActivity.class).putExtra("url", "index"));
        Answer answer = new Answer();

        // The option is passed as JSON text "{}". Under Robolectric the push only records the next
        // intent, so the test opens that page itself.
        Pages.call(instanceOf(first), "TSLNavigation", "push", JSONObject.parseObject("{\"url\":\"user/detail\",\"option\":\"{}\"}"), answer);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals("user/detail", next.getStringExtra("url"));

        BaseActivity second = open(next);
        // The pop goes through the "navigator" module on the second page; it finishes that page
        // and hands its argument object to the first page's push callback, so picked is 3 there.
        Pages.call(instanceOf(second), "navigator", "pop", JSONObject.parseObject("{\"picked\":3}"));
        assertTrue(second.isFinishing());
        assertEquals(3, ((JSONObject) answer.data).getIntValue("picked"));
    }

    @Test
    public void calendarAnswersTheDaysPicked() {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));
        Answer answer = new Answer();

        // Options are passed as JSON text rather than an object; one preset day is given and
        // multiple selection is on.
        Pages.call(page, "TSLCalendar", "show", "{\"allowsMultipleSelection\":true,\"value\":[\"2026-12-01\"]}", answer);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialCalendarView calendar = dialog.findViewById(R.id.calendarView);
        // Simulates a tap by calling the calendar's onDayPicked reflectively; the month argument
        // is zero-based, so (2026, 11, 3) is the day the assertion reads as 2026-12-03.
        ReflectionHelpers.callInstanceMethod(calendar, "onDayPicked", ClassParameter.from(CalendarDay.class, CalendarDay.from(2026, 11, 3)));
        dialog.findViewById(R.id.dc_commit).performClick();

        // selectedDate is JSON array text: the preset day, then the picked day.
        assertEquals("[\"2026-12-01\",\"2026-12-03\"]", ((Map<?, ?>) answer.data).get("selectedDate"));
    }

    @Test
    public void calendarAnswersItsPresetDaysWhenNoneIsPicked() {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));
        Answer answer = new Answer();

        Pages.call(page, "TSLCalendar", "show", "{\"allowsMultipleSelection\":true,\"value\":[\"2026-12-01\"]}", answer);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_commit).performClick();

        // With no day picked, committing answers the preset list unchanged.
        assertEquals("[\"2026-12-01\"]", ((Map<?, ?>) answer.data).get("selectedDate"));
    }

    @Test
    public void calendarClosesWhenItsScreenIsRebuilt() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class,
                new Intent(app, BaseActivity.class).putExtra("url", "index")).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Pages.call(instanceOf(controller.get()), "TSLCalendar", "show", "{\"value\":[\"2026-12-01\"]}", new Answer());
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity as on a configuration change; the calendar's dialog
        // fragment is expected not to come back with it.
        BaseActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(turned.getFragmentManager().findFragmentByTag("SimpleCalendarDialogFragment"));
    }

    @Test
    public void timePickerAnswersTheHoursAndMinutesPicked() {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));
        Answer answer = new Answer();

        // Arguments are the starting time, its format and the picker mode; accepting without
        // changes answers the same "09:30" under "time".
        Pages.call(page, "timeutil", "call", "09:30", "HH:mm", "HOURS_MINS", answer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("09:30", ((Map<?, ?>) answer.data).get("time"));
    }

    @Test
    public void imagePickerTakesACountGivenAsTextAndCropsToAWidthAlone() {
        BaseActivity activity = open(new Intent(app, BaseActivity.class).putExtra("url", "index"));

        // num is given as the text "3" and only a crop width is given; the picker must still read
        // a limit of 3 and turn cropping on.
        Pages.call(instanceOf(activity), "TSLImagePicker", "imagepicker", JSONObject.parseObject("{\"num\":\"3\",\"cropwidth\":300}"), new Answer());

        assertEquals(3, ImagePicker.getInstance().getSelectLimit());
        // crop is a private field of the picker, read by reflection.
        assertEquals(true, ReflectionHelpers.getField(ImagePicker.getInstance(), "crop"));
        assertEquals(ImageGridActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void presentShowsAPageAfterAMissingOne() {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));

        // The first present asks for a page that does not exist; the second, valid one must still
        // end up showing.
        Pages.call(page, "TSLPresentModal", "present", JSONObject.parseObject("{\"url\":\"user/none\"}"), new Answer());
        shadowOf(Looper.getMainLooper()).idle();
        Pages.call(page, "TSLPresentModal", "present", JSONObject.parseObject("{\"url\":\"" + app.getString(R.string.w_ip) + "/page\"}"), new Answer());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void presentAnswersOnceWhenClosedWithBack() {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));
        Answer answer = new Answer();

        Pages.call(page, "TSLPresentModal", "present", JSONObject.parseObject("{\"url\":\"" + app.getString(R.string.w_ip) + "/page\"}"), answer);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing with back answers the callback once with null; the later dismiss with "late"
        // must not answer it a second time, as calls == 1 checks.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Pages.call(page, "TSLPresentModal", "dismiss", "late");

        assertFalse(dialog.isShowing());
        assertEquals(1, answer.calls);
        assertNull(answer.data);
    }

    /** TSLNetwork.method(request) as a page calls it: the answer once it has come, or null after an error. */
    private Object network(String method, String request) throws InterruptedException {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));
        Answer response = new Answer();
        Answer error = new Answer();

        // The request text completes the JSON that opens the baseurl string. Three callbacks are
        // passed: the first is never inspected, the second receives the response and the third
        // receives the error.
        Pages.call(page, "TSLNetwork", method, JSONObject.parseObject("{\"baseurl\":\"" + app.getString(R.string.w_ip) + request), new Answer(), response, error);
        // Runs posted work until either callback has data; only the response is returned, so a
        // failed request yields null.
        PageScript.idleUntil(() -> response.data != null || error.data != null);
        return response.data;
    }

    /**
     * Starts by closing the baseurl string with "/" and then adds url and param; callers finish
     * the object either with headerfields and a brace or with a brace alone.
     */
    private static final String LOGIN_FORM = "/\",\"url\":\"http_login\",\"param\":{\"userid\":\"1002\",\"pwd\":\"222222\",\"access_token\":\"t\"}";

    @Test
    public void networkPostsAFormToTheServer() throws InterruptedException {
        // Success is judged by the response text containing the user's name that the server
        // returns for this login.
        assertTrue(String.valueOf(network("post", LOGIN_FORM + ",\"headerfields\":{}}")).contains("李秀英"));
    }

    @Test
    public void networkPostsAFormWithoutHeaderFields() throws InterruptedException {
        assertTrue(String.valueOf(network("post", LOGIN_FORM + "}")).contains("李秀英"));
    }

    @Test
    public void networkHandsAFormPostsFailingStatusToTheErrorCallback() throws InterruptedException {
        // http_none is expected to fail, so only the error callback fires and the response stays
        // null.
        assertNull(network("post", "/\",\"url\":\"http_none\",\"param\":{}}"));
    }

    @Test
    public void networkDownloadsAFileUnderTheNameInItsUrl() throws InterruptedException {
        // The file is saved in the app's files directory under the last part of its URL:
        // bundle.zip becomes filesDir/bundle.zip, and the answer is that absolute path.
        assertEquals(new File(app.getFilesDir(), "bundle.zip").getAbsolutePath(),
                network("download", "/upgrade/\",\"url\":\"bundle.zip\",\"param\":{}}"));
    }

    @Test
    public void decorViewShowsOnePageAtATimePinnedToTheBottom() {
        BaseActivity activity = open(new Intent(app, BaseActivity.class).putExtra("url", "index"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();

        // Showing twice checks that a second sheet replaces the first rather than stacking on top
        // of it.
        for (int i = 0; i < 2; i++) {
            Pages.call(instanceOf(activity), "TSLDecorview", "show",
                    JSONObject.parseObject("{\"src\":\"" + app.getString(R.string.w_ip) + "/sheet\",\"height\":300}"), new Answer());
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(before + 1, content.getChildCount()); // the second page took the first one's place
        // The shown page sits at the first index after the original children, pinned to the bottom
        // by its layout gravity.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(before).getLayoutParams()).gravity);
    }

    @Test
    public void networkListenerHearsTheConnectionGo() {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));
        Answer listener = new Answer();

        Pages.call(page, "TSLNetwork", "addNetStatusListener", listener);
        // Clearing the active network and then broadcasting the connectivity change simulates
        // losing the connection; the listener is then expected to receive -1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, listener.data);
    }

    @Test
    public void sheetMenuAnswersTheRowFromOneAndCancelAsZero() {
        BaseActivity activity = open(new Intent(app, BaseActivity.class).putExtra("url", "index"));
        Answer answer = new Answer();

        Pages.call(instanceOf(activity), "TSLSheetMenu", "sheet", JSONObject.parseObject("{\"items\":[\"Leave\",\"Travel\"],\"cancel\":\"Cancel\"}"), answer);
        ListView rows = activity.findViewById(R.id.item_lv);
        // Row positions start at zero, so clicking position 1 ("Travel") answers "2": rows are
        // counted from one, as text, and cancel answers "0".
        rows.getAdapter().getView(1, null, rows).performClick();
        assertEquals("2", ((Map<?, ?>) answer.data).get("selectIndex"));

        activity.findViewById(R.id.cancel_tv).performClick();
        assertEquals("0", ((Map<?, ?>) answer.data).get("selectIndex"));
    }

    @Test
    public void aSheetOpenedOverAnotherKeepsItsRowsAndClosesOnlyItself() {
        // Both modules must behave the same way, and each run opens a fresh activity.
        for (String module : new String[]{"TSLSheetMenu", "TSLModal"}) {
            BaseActivity activity = open(new Intent(app, BaseActivity.class).putExtra("url", "index"));
            Answer first = new Answer();

            Pages.call(instanceOf(activity), module, "sheet", JSONObject.parseObject("{\"items\":[\"Leave\",\"Travel\"]}"), first);
            // Holds on to the first sheet's list, because after the second sheet opens,
            // findViewById returns the second sheet's list.
            ListView firstRows = activity.findViewById(R.id.item_lv);
            Pages.call(instanceOf(activity), module, "sheet", JSONObject.parseObject("{\"items\":[\"Yes\"]}"), new Answer());
            TextView travel = (TextView) firstRows.getAdapter().getView(1, null, firstRows);
            assertEquals("Travel", travel.getText().toString());
            travel.performClick();
            // Idling two seconds of clock time lets delayed work, such as closing the clicked
            // sheet, finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            // Reads the single value without naming its key, so the same check fits both modules.
            assertEquals("2", ((Map<?, ?>) first.data).values().iterator().next());
            assertFalse(firstRows.isAttachedToWindow());
            ListView shown = activity.findViewById(R.id.item_lv);
            assertEquals("Yes", ((TextView) shown.getAdapter().getView(0, null, shown)).getText().toString());
        }
    }

    @Test
    public void confirmAnswersTheButtonPressed() {
        WXSDKInstance page = instanceOf(open(new Intent(app, BaseActivity.class).putExtra("url", "index")));
        Answer answer = new Answer();

        Pages.call(page, "modal", "confirm", JSONObject.parseObject("{\"message\":\"Delete?\",\"okTitle\":\"Yes\",\"cancelTitle\":\"No\"}"), answer);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the negative button answers that button's title, "No", as plain text rather
        // than a map.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("No", answer.data);
    }
}
