/*
 * Shows Android toasts and non-cancelable AlertDialogs built from a page's option map. Each dialog
 * button gets a listener that answers the page's callback with that button's own title, so the
 * page tells the buttons apart by comparing strings. Options that are missing or empty fall back,
 * through title, to "OK", "Cancel" or an empty message.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

/**
 * The "modal" module pages call: toast, alert and confirm. alert answers its button's title,
 * confirm the title of the button pressed.
 */
public class TSLModalUIModule extends WXModule {
    private static final String OK = "OK";
    private static final String CANCEL = "Cancel";

    @JSMethod(uiThread = true)
    public void toast(Map<String, Object> param) {
        String message = param == null || param.get("message") == null ? "" : String.valueOf(param.get("message"));
        // Only a numeric duration whose int part is above 3 picks the long toast. For example, 4
        // gives LENGTH_LONG, while 3.9 truncates to 3 and gives LENGTH_SHORT. The string "5" is
        // not a Number, so it also gives short, as does an absent value.
        int duration = param != null && param.get("duration") instanceof Number && ((Number) param.get("duration")).intValue() > 3
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(mWXSDKInstance.getContext(), message, duration).show();
    }

    @JSMethod(uiThread = true)
    public void alert(Map<String, Object> param, JSCallback callback) {
        String okTitle = title(param, "okTitle", OK);
        dialog(param).setPositiveButton(okTitle, answer(callback, okTitle)).show();
    }

    @JSMethod(uiThread = true)
    public void confirm(Map<String, Object> param, JSCallback callback) {
        String okTitle = title(param, "okTitle", OK);
        String cancelTitle = title(param, "cancelTitle", CANCEL);
        // If okTitle and cancelTitle are equal, the callback receives the same string from either
        // button and cannot tell them apart.
        dialog(param).setPositiveButton(okTitle, answer(callback, okTitle))
                .setNegativeButton(cancelTitle, answer(callback, cancelTitle)).show();
    }

    private AlertDialog.Builder dialog(Map<String, Object> param) {
        // Because the dialog is not cancelable, Back and outside taps do not close it, so the page
        // hears back only through a button press.
        return new AlertDialog.Builder(mWXSDKInstance.getContext())
                .setMessage(title(param, "message", "")).setCancelable(false);
    }

    /** The button's listener: the callback answers the button's title. */
    private static DialogInterface.OnClickListener answer(final JSCallback callback, final String title) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.invoke(title);
                }
            }
        };
    }

    /**
     * Any value is read through its toString, so a number 5 becomes "5". Null and "" both give the
     * default.
     */
    private static String title(Map<String, Object> param, String key, String defaultTitle) {
        Object value = param == null ? null : param.get(key);
        return value == null || TextUtils.isEmpty(value.toString()) ? defaultTitle : value.toString();
    }
}
