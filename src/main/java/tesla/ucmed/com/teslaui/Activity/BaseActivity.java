/*
 * Concrete page activity that inherits all Weex loading and rendering behaviour unchanged.
 */
package tesla.ucmed.com.teslaui.Activity;

import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
public class BaseActivity extends BaseWeexActivity {

}
