/*
 * Tests the tsl-web component under Robolectric by building it from a parsed DOM description and
 * driving its WebView through the shadow's clients. The test checks the loaded URL and the
 * file-access settings. It then checks page events and prompt() bridge calls, which both reach the
 * page instance as queued script messages. It finishes with direct JavaScript calls and a reload
 * requested by ref through PageScript. The message queue is shared across the whole test, so later
 * checks index into it by position.
 */
package com.lanrelor.westlake.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrelor.westlake.PageScript;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TSLWebCTest {

    /**
     * Lists the "type" of every message the instance has queued for script, in queue order, so a
     * whole sequence of events can be compared in one assertion.
     */
    private static List<String> events(WXSDKInstance instance) {
        return instance.getMessagesToScript().stream().map(m -> m.getString("type")).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void thePageLoadsThroughTheBridgeAndScriptsReachIt() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(new FrameLayout(activity));
        WXSDKInstance instance = new WXSDKInstance(activity);
        // The "event" array lists which events the component forwards to script, and the ref
        // "web1" is the name the reload call at the end uses to find this component.
        TSLWebC web = (TSLWebC) WXComponentFactory.build(instance, WXDomObject.parse(JSON.parseObject(
                "{\"ref\":\"web1\",\"type\":\"tsl-web\",\"attr\":{\"src\":\"http://127.0.0.1:18631/notice.html\"},"
                        + "\"event\":[\"pagestart\",\"pagefinish\",\"event\"]}"), instance), null);
        WebView webView = web.tslWebView.mWebView;
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://127.0.0.1:18631/notice.html", shadow.getLastLoadedUrl());
        // A page's script may not read the app's files or send them elsewhere.
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());

        // The WebView tells its client as the page loads.
        shadow.getWebViewClient().onPageStarted(webView, "http://127.0.0.1:18631/notice.html", null);
        shadow.getWebViewClient().onPageFinished(webView, "http://127.0.0.1:18631/notice.html");
        // Only the two listed page events were queued, started before finished, so the bridge
        // message below lands at index 2.
        assertEquals(List.of("pagestart", "pagefinish"), events(instance));

        // The page calls the native side through prompt(), as kerkee's bridge script does.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        // JsPromptResult has no public constructor, so it is built reflectively around a dynamic
        // proxy whose every method returns null; confirming or cancelling the result therefore has
        // no effect.
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ReflectionHelpers.ClassParameter.from(receiver,
                Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null)));
        shadow.getWebChromeClient().onJsPrompt(webView, "http://127.0.0.1:18631/notice.html",
                "{\"clz\":\"KCApiTSLModule\",\"method\":\"notifyF\",\"args\":{\"name\":\"张伟\",\"form\":{\"days\":2}}}", "", result);
        // Index 2 follows the two page events at 0 and 1, and the bridge's args arrive as JSON
        // text under data.param, so they are parsed a second time to reach name and form.days.
        JSONObject param = JSON.parseObject((String) instance.getMessagesToScript().get(2).getJSONObject("data").get("param"));
        assertEquals("张伟", param.getString("name"));
        assertEquals(2, param.getJSONObject("form").getIntValue("days"));

        // The second argument goes between the parentheses verbatim, so the caller supplies the
        // quotes: "showNotice" plus "'1001'" gives showNotice('1001').
        web.calljs("showNotice", "'1001'");
        assertEquals("showNotice('1001')", shadow.getLastEvaluatedJavascript());

        // The reload is addressed by component type and ref rather than through the web object, so
        // this checks lookup by ref as well as the reload itself.
        new PageScript(instance).call("tsl-webview", "reload", "web1");
        assertEquals(1, shadow.getReloadInvocations());
    }
}
