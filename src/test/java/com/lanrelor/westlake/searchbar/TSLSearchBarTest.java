/*
 * Builds a tsl-searchbar component from a Weex DOM node with a placeholder attribute and drives
 * its SearchBarView. It types into the field, presses the IME search action, then cancels. The
 * events the component queued for the page script on its WXSDKInstance are then read back in
 * firing order.
 */
package com.lanrelor.westlake.searchbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tesla.lanrelor.com.teslaui.Components.searchbar.SearchBarView;

@RunWith(RobolectricTestRunner.class)
public class TSLSearchBarTest {

    @Test
    public void theSearchBarFiresItsEvents() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WXSDKInstance instance = new WXSDKInstance(activity);
        TSLSearchBar bar = (TSLSearchBar) WXComponentFactory.build(instance, WXDomObject.parse(JSON.parseObject(
                "{\"ref\":\"s1\",\"type\":\"tsl-searchbar\",\"attr\":{\"placeholder\":\"搜索客户\"}}"), instance), null);
        SearchBarView view = bar.getHostView();
        // The placeholder attribute becomes the edit field's hint.
        assertEquals("搜索客户", view.mSearchEdit.getHint().toString());

        // Setting the text must fire a change event carrying it.
        view.mSearchEdit.setText("张");
        // The IME search action fires a search event carrying the current text, "张".
        view.mSearchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        view.onCancelAction();

        // Index 0 is the change from typing and index 1 the search.
        List<JSONObject> events = instance.getMessagesToScript();
        assertEquals("change", events.get(0).getString("type"));
        assertEquals("张", events.get(0).getJSONObject("data").getString("text"));
        assertEquals("search", events.get(1).getString("type"));
        assertEquals("张", events.get(1).getJSONObject("data").getString("text"));
        // Cancelling yields two events, a change and then a cancel. Only their types are checked.
        assertEquals("change", events.get(2).getString("type"));
        assertEquals("cancel", events.get(3).getString("type"));
    }
}
