/*
 * Builds an edit field for the page. initComponentHostView creates a WXEditText and styles it from
 * the DOM styles through appleStyleAfterCreated, which subclasses extend. setProperty maps the
 * value, placeholder, placeholder colour and type properties onto the view and passes every other
 * key to WXComponent. addEvent attaches a TextWatcher for "input" and a focus listener for
 * "change", and both send the text through valueParams. The flag mIgnoreNextOnInputEvent is set
 * when the page sets a value, so that change does not fire "input".
 */
package tesla.ucmed.com.teslaui.Components.input;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Constants;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the edit components: a WXEditText styled after it is created, with value, placeholder,
 * type and colours as properties; "input" fires on each change of the text typed (not of a value
 * the page sets), "change" when the field loses the focus with another text than it had.
 */
public abstract class TSLAbstractEditComponent extends WXComponent<WXEditText> {
    /**
     * Text held when the field last gained focus; it is compared with the text on blur to decide
     * "change".
     */
    private String mBeforeText = "";
    /**
     * True from a page-set value until the next onTextChanged, which it swallows and then clears.
     */
    private boolean mIgnoreNextOnInputEvent;

    public TSLAbstractEditComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected WXEditText initComponentHostView(@NonNull Context context) {
        WXEditText editText = new WXEditText(context);
        appleStyleAfterCreated(editText);
        return editText;
    }

    protected void appleStyleAfterCreated(WXEditText editText) {
        editText.setGravity(getHorizontalGravity() | getVerticalGravity());
        // The font size is computed in px against the instance's viewport width, hence
        // COMPLEX_UNIT_PX.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WXStyle.getFontSize(getDomObject().getStyles(), getInstance().getViewPortWidth()));
        int color = WXResourceUtils.getColor(WXUtils.getString(getDomObject().getStyles().get(Constants.Name.COLOR), null));
        // getColor yields Integer.MIN_VALUE when the colour cannot be parsed; the view then keeps
        // its default text colour.
        if (color != Integer.MIN_VALUE) {
            editText.setTextColor(color);
        }
    }

    private int getHorizontalGravity() {
        Object align = getDomObject().getStyles().get(Constants.Name.TEXT_ALIGN);
        // text-align center centres the text, right puts it at the end, and anything else,
        // including no value, puts it at the start.
        if (Constants.Value.CENTER.equals(align)) {
            return Gravity.CENTER_HORIZONTAL;
        }
        return Constants.Value.RIGHT.equals(align) ? Gravity.END : Gravity.START;
    }

    /**
     * The base centres the text vertically; subclasses may override this.
     */
    protected int getVerticalGravity() {
        return Gravity.CENTER_VERTICAL;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case Constants.Name.VALUE:
                String value = WXUtils.getString(param, null);
                // A null value, or one equal to the text shown, changes nothing. So a page echoing
                // typed text back neither moves the cursor nor swallows the next typed change.
                if (value != null && !value.equals(getHostView().getText().toString())) {
                    mIgnoreNextOnInputEvent = true;
                    getHostView().setText(value);
                    // Puts the cursor after the last character of the new text.
                    getHostView().setSelection(value.length());
                }
                return true;
            case Constants.Name.PLACEHOLDER:
                getHostView().setHint(WXUtils.getString(param, ""));
                return true;
            case Constants.Name.PLACEHOLDER_COLOR:
                int placeholderColor = WXResourceUtils.getColor(WXUtils.getString(param, null));
                if (placeholderColor != Integer.MIN_VALUE) {
                    getHostView().setHintTextColor(placeholderColor);
                }
                return true;
            case Constants.Name.TYPE:
                // A missing type falls back to text; inputType maps the name to an Android input
                // class.
                getHostView().setInputType(inputType(WXUtils.getString(param, Constants.Value.TEXT)));
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    private static int inputType(String type) {
        switch (type) {
            case Constants.Value.PASSWORD:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case Constants.Value.TEL:
                return InputType.TYPE_CLASS_PHONE;
            case Constants.Value.EMAIL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case Constants.Value.URL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case Constants.Value.DATE:
                return InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
            case Constants.Value.TIME:
                return InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME;
            case Constants.Value.DATETIME:
                return InputType.TYPE_CLASS_DATETIME;
            default:
                // Unknown names, and text itself, give a plain text field.
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        final WXEditText editText = getHostView();
        // Without a host view no listener is attached; the event is only registered with the base
        // class.
        if (editText == null) {
            return;
        }
        if (Constants.Event.INPUT.equals(type)) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mIgnoreNextOnInputEvent) {
                        mIgnoreNextOnInputEvent = false;
                        return;
                    }
                    fireEvent(Constants.Event.INPUT, valueParams(s.toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else if (Constants.Event.CHANGE.equals(type)) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String text = editText.getText().toString();
                    if (hasFocus) {
                        // Gaining focus records the text, and losing it fires "change" only if the
                        // text differs. For example, "ab" on focus and "abc" on blur fires with
                        // "abc", while "ab" again fires nothing.
                        mBeforeText = text;
                    } else if (!text.equals(mBeforeText)) {
                        fireEvent(Constants.Event.CHANGE, valueParams(text));
                        mBeforeText = text;
                    }
                }
            });
        }
    }

    private static Map<String, Object> valueParams(String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", value);
        // Each event carries the text as "value" and the moment it was sent in milliseconds as
        // "timeStamp".
        params.put("timeStamp", System.currentTimeMillis());
        return params;
    }
}
