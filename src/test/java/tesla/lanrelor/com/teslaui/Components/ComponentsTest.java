/*
 * Builds Weex components from JSON node descriptions with Pages.build, on a fresh WXSDKInstance
 * for each test. It checks what the components show and the events they fire, which Pages.events
 * returns by name. Two tests cover the two-level select wheel, with and without options. The third
 * saves a graffiti view without drawing on it and checks the file it reports.
 */
package tesla.lanrelor.com.teslaui.Components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bigkoo.pickerview.lib.WheelView;
import com.taobao.weex.WXSDKInstance;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import tesla.lanrelor.com.teslaui.Components.graffiti.Graffiti;
import tesla.lanrelor.com.teslaui.R;
import tesla.ucmed.com.teslaui.Pages;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        // Sets up the page framework before each instance is made.
        Pages.init();
        page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void selectFillsTheNextWheelFromTheChosenEntry() {
        // The option attribute is itself a JSON string inside the node's JSON, hence the doubled
        // escapes; titleKey names the field shown and subKey names the list that fills the next
        // wheel.
        android.view.View host = Pages.build(page, "{\"ref\":\"3\",\"type\":\"tsl-select\",\"attr\":{\"titleKey\":\"name\",\"subKey\":\"sub\",\"levelnum\":2,"
                + "\"option\":\"[{\\\"name\\\":\\\"Office\\\",\\\"sub\\\":[{\\\"name\\\":\\\"Leave\\\"},{\\\"name\\\":\\\"Travel\\\"}]},{\\\"name\\\":\\\"Sales\\\",\\\"sub\\\":[]}]\"},"
                + "\"event\":[\"change\"]}").getHostView();
        WheelView first = host.findViewById(R.id.options1);
        WheelView second = host.findViewById(R.id.options2);
        assertArrayEquals(new String[]{"Office", "Sales"}, first.getDisplayedValues());
        // The second wheel lists the sub entries of the entry selected in the first wheel, Office.
        assertArrayEquals(new String[]{"Leave", "Travel"}, second.getDisplayedValues());

        // Building the select fires one change event for the first entry, with no user action.
        JSONObject change = Pages.events(page, "change").get(0).getJSONObject("data");
        assertEquals("Office", change.getString("value"));
        assertEquals(1, change.getIntValue("component"));
    }

    @Test
    public void selectWithoutOptionsShowsBlankWheels() {
        android.view.View host = Pages.build(page, "{\"ref\":\"5\",\"type\":\"tsl-select\",\"attr\":{\"titleKey\":\"name\",\"subKey\":\"sub\",\"levelnum\":2,"
                + "\"option\":\"[]\"},\"event\":[\"change\"]}").getHostView();
        WheelView second = host.findViewById(R.id.options2);
        // With an empty option list the wheel still shows one blank entry, and no change event
        // fires.
        assertArrayEquals(new String[]{""}, second.getDisplayedValues());
        assertTrue(Pages.events(page, "change").isEmpty());
    }

    @Test
    public void graffitiSavesWhatIsDrawn() throws Exception {
        // Given a 300 by 200 size and a save directory, the graffiti view saves its canvas there.
        Graffiti graffiti = (Graffiti) Pages.build(page, "{\"ref\":\"4\",\"type\":\"tsl-graffity\",\"style\":{\"width\":300,\"height\":200},"
                + "\"attr\":{\"savepath\":\"" + folder.getRoot().getAbsolutePath() + "\"},\"event\":[\"save_finish\"]}");

        graffiti.save(null);

        // The save_finish event reports where the file went; a non-empty file there shows the save
        // wrote something.
        String saved = Pages.events(page, "save_finish").get(0).getJSONObject("data").getString("savepath");
        assertTrue(new File(saved).length() > 0);
    }
}
