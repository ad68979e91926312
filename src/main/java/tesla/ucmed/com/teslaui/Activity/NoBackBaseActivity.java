/*
 * Swallows the Back key so pressing Back does not leave this activity; every other key goes to
 * BaseWeexActivity.
 */
package tesla.ucmed.com.teslaui.Activity;

import android.view.KeyEvent;

import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
public class NoBackBaseActivity extends BaseWeexActivity {
    public static  final  String TAG="NoBackBaseActivity";
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
