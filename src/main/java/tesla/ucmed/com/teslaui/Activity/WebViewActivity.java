/*
 * Declares no members of its own; all behaviour comes from BaseWeexActivity.
 */
package tesla.ucmed.com.teslaui.Activity;

import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
public class WebViewActivity extends BaseWeexActivity {
}
