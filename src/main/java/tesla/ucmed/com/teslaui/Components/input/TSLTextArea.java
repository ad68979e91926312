/*
 * Wraps an Android EditText, inflated inside a LinearLayout host, as a Weex component for
 * multi-line input. Styles and the initial value are applied once when the host view is built;
 * later attribute updates arrive through setProperty or the annotated setters, which change the
 * inner EditText. Types "date" and "time" suppress the keyboard and open pickers on click through
 * TSLTimeTAHelper, which also receives the stored max and min bounds. Listeners for the change and
 * input events are attached only when addEvent registers them, and both report text through
 * fireEvent, which also writes the new value into the DOM attributes.
 */
package tesla.ucmed.com.teslaui.Components.input;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Constants;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

import tesla.ucmed.com.teslaui.R;
import tesla.ucmed.com.teslaui.util.EmojiTools;

public class TSLTextArea extends WXComponent<LinearLayout>{
    /**
     * Fetched once in the constructor and used by the delayed show and hide keyboard runnables.
     */
    private InputMethodManager mInputMethodManager;
    /**
     * Current input type name; the click listener reads it at click time, so it decides which
     * picker opens.
     */
    private String mType = "text";
    /**
     * Upper and lower date bounds, set by setMax and setMin, kept as strings and only handed on to
     * TSLTimeTAHelper.pickDate.
     */
    private String mMax = null;
    private String mMin = null;
    /**
     * Text last reported by an input event; a text change fires input only when the new text
     * differs from it, so edits that end at the same text send nothing.
     */
    private String mBeforeText = "";
    /**
     * Snapshot of the text taken just before each edit; the emoji filter puts it back when an
     * inserted slice holds an emoji.
     */
    private String inputAfterText;
    /**
     * True while the emoji filter is restoring the old text, so the watcher callbacks set off by
     * that setText neither overwrite the snapshot nor filter again.
     */
    private boolean resetText;
    /**
     * Value last sent with a change event, compared on each Done action.
     */
    private String mLastValue = "";
    /**
     * When true, the input watcher rejects edits whose inserted text contains an emoji; set
     * through the noemoji property.
     */
    private boolean NoEmoji = false;
    /**
     * The EditText inside the inflated layout; every setter and listener works on this view, not
     * on the host LinearLayout. It is null until initComponentHostView runs, which is why several
     * setters test it.
     */
    private EditText TA_editText;
    private LinearLayout TA_linearLayout;
    public EditText getTA_editText() {
        return TA_editText;
    }

    public TSLTextArea(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        // The input method manager is taken from the component's context here, so it is ready
        // before any keyboard call.
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected LinearLayout initComponentHostView(@NonNull Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // inflate with a non-null root attaches the layout to linearLayout and returns that root,
        // so findViewById below searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.tsl_textarea, linearLayout);
        // TA_editText must be assigned before appleStyleAfterCreated runs, since that method
        // writes straight to it.
        this.TA_editText = (EditText)view.findViewById(R.id.textarea_edt);
        this.TA_linearLayout = (LinearLayout)view.findViewById(R.id.textarea_L);
        //设置wxss样式
        appleStyleAfterCreated();
        return linearLayout;
    }
    @WXComponentProp(name = "rows")
    public void setRows(int rows) {
        // Only a positive count changes the view; zero or negative leaves the current line count,
        // and setLines fixes the height to exactly that many lines.
        if (rows > 0) {
            TA_editText.setLines(rows);
        }
    }
    /**
     * Applies the DOM styles and value attribute at creation: alignment, a fixed grey hint color,
     * font size scaled to the viewport width, the initial text, and a row count from the rows
     * style.
     */
    protected void appleStyleAfterCreated() {
        String alignStr = (String) getDomObject().getStyles().get(Constants.Name.TEXT_ALIGN);
        int textAlign = getTextAlign(alignStr);

        if (textAlign <= 0) {
            textAlign = Gravity.TOP | Gravity.LEFT;
        }
        //设置内容对齐样式
        TA_editText.setGravity(getVerticalGravity() | textAlign);
        //设置yard-hint颜色
        @ColorInt int colorInt = WXResourceUtils.getColor("#999999");
        // Integer.MIN_VALUE is treated as no color, so the hint color is only set for any other
        // value.
        if (colorInt != Integer.MIN_VALUE) {
            TA_editText.setHintTextColor(colorInt);
        }
        //设置yard-text大小
        TA_editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WXStyle.getFontSize(getDomObject().getStyles(), getInstance().getViewPortWidth()));
        //设置text
        TA_editText.setText(getDomObject().getAttrs().optString("value"));
        //设置行数
        int rows = 2;
        // Rows are read from the styles map, not the attributes; a missing or empty entry keeps 2,
        // and a non-numeric one such as "two" is caught below and also keeps 2.
        String r = WXUtils.getString(getDomObject().getStyles().get("rows"), null);
         try {
             if (!TextUtils.isEmpty(r)) {
                rows = Integer.parseInt(r);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        TA_editText.setLines(rows);
        // Setting min lines to the same count keeps the area at least that tall, e.g. rows "4"
        // gives a four-line box even when empty.
        TA_editText.setMinLines(rows);

    }

    /**
     * Vertical part of the gravity, ORed with the horizontal alignment; subclasses can override
     * it.
     */
    protected int getVerticalGravity() {
        return Gravity.CENTER_VERTICAL;
    }

    /**
     * Maps a text-align value to gravity: left gives START, right gives END, center centers both
     * ways, and null, empty or any other string gives TOP|LEFT.
     */
    private int getTextAlign(String alignStr) {
        int gravity = Gravity.TOP | Gravity.LEFT;

        if (!TextUtils.isEmpty(alignStr)) {
            if (alignStr.equals(Constants.Value.LEFT)) {
                gravity = Gravity.START;
            } else if(alignStr.equals(Constants.Value.CENTER)) {
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            } else if (alignStr.equals(Constants.Value.RIGHT)) {
                gravity = Gravity.END;
            }
        }
        return gravity;
    }
    @Override
    protected boolean setProperty(String key, Object param) {
        // Each known key is converted with WXUtils and handled here; a null conversion skips the
        // setter but still returns true, so the key never reaches super. Only unknown keys go to
        // WXComponent.
        switch (key) {
            case "placeholder":
                String placeholder = WXUtils.getString(param, null);
                if (placeholder != null) {
                    setPlaceholder(placeholder);
                }
                return true;
            case "placeholderColor":
                String placeholder_color = WXUtils.getString(param, null);
                if (placeholder_color != null) {
                    setPlaceholderColor(placeholder_color);
                }
                return true;
            case Constants.Name.TYPE:
                String input_type = WXUtils.getString(param, null);
                if (input_type != null) {
                    setType(input_type);
                }
                return true;
            case Constants.Name.AUTOFOCUS:
                Boolean result = WXUtils.getBoolean(param, null);
                if (result != null) {
                    setAutofocus(result);
                }
                return true;
            case Constants.Name.COLOR:
                String color = WXUtils.getString(param, null);
                if (color != null) {
                    setColor(color);
                }
                return true;
            case Constants.Name.FONT_SIZE:
                String fontsize = WXUtils.getString(param, null);
                if (fontsize != null) {
                    setFontSize(fontsize);
                }
                return true;
            case Constants.Name.TEXT_ALIGN:
                String text_align = WXUtils.getString(param, null);
                if (text_align != null) {
                    setTextAlign(text_align);
                }
                return true;
            case Constants.Name.SINGLELINE:
                Boolean singLineResult = WXUtils.getBoolean(param, null);
                if (singLineResult != null) {
                    setSingleLine(singLineResult);
                }
                return true;
            case Constants.Name.LINES:
                Integer lines = WXUtils.getInteger(param, null);
                if (lines != null) {
                    setLines(lines);
                }
                return true;
            case Constants.Name.MAX_LENGTH:
                Integer maxlength = WXUtils.getInteger(param, null);
                if (maxlength != null) {
                    setMaxLength(maxlength);
                }
                return true;
            // Both the Constants key and the lower-case "maxlength" key lead to the same
            // setMaxLength call.
            case "maxlength":
                Integer maxLength = WXUtils.getInteger(param, null);
                if (maxLength != null) {
                    setMaxLength(maxLength);
                }
                return true;
            case "max":
                // max and min go through String.valueOf, so any param type is kept in its string
                // form.
                setMax(String.valueOf(param));
                return true;
            case "min":
                setMin(String.valueOf(param));
                return true;
            case "rows":
                Integer rows = WXUtils.getInteger(param, null);
                if (rows != null) {
                    setRows(rows);
                }
                return true;
            case "noemoji":
                // A missing or unconvertible value counts as false, which turns the emoji filter
                // off.
                setEmoji(WXUtils.getBoolean(param, false));
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    /**
     * set input placeHolder
     *
     * @param placeholder
     */

    @WXComponentProp(name = Constants.Name.PLACEHOLDER)
    public void setPlaceholder(String placeholder) {
        if (placeholder != null && getHostView() != null) {
            TA_editText.setHint(placeholder);
        }
    }

    /**
     * set input placeholderColor
     *
     * @param color
     */
    @WXComponentProp(name = Constants.Name.PLACEHOLDER_COLOR)
    public void setPlaceholderColor(String color) {
        if (getHostView() != null) {
            if (!TextUtils.isEmpty(color)) {
                @ColorInt int colorInt = WXResourceUtils.getColor(color);
                if (colorInt != Integer.MIN_VALUE) {
                    TA_editText.setHintTextColor(colorInt);
                }
            }
        }
    }

    @WXComponentProp(name = Constants.Name.TYPE)
    public void setType(String type) {

        // Updates are ignored before the host view exists. getInputType may also change
        // focusability and the transformation method as a side effect.
        if (type != null && getHostView() != null) {
            mType = type;
            TA_editText.setRawInputType(getInputType(mType));
            // Only date and time add a click listener; other types keep keyboard input.
            switch (type){
                case "date":
                case "time":
                    applyOnClickListener();
                    break;
            }
        }

    }
    /**
     * The listener switches on mType when clicked, not when added, so once the type has changed
     * to, say, text, a click does nothing here. Each branch hides the keyboard and calls
     * interceptFocus on the parent before opening the picker with this component.
     */
    private void applyOnClickListener(){
        addClickListener(new OnClickListener() {
            @Override
            public void onHostViewClick() {
                switch (mType){
                    case "date":
                        hideSoftKeyboard();
                        if(getParent() != null){
                            getParent().interceptFocus();
                        }
                        // mMax and mMin are read at click time, so bounds set after the type still
                        // apply.
                        TSLTimeTAHelper.pickDate(mMax,mMin, TSLTextArea.this);
                        break;
                    case "time":
                        hideSoftKeyboard();
                        if(getParent() != null){
                            getParent().interceptFocus();
                        }
                        TSLTimeTAHelper.pickTime(TSLTextArea.this);
                        break;
                }
            }
        });
    }
    /**
     * auto focus
     *
     * @param autofocus
     */
    @WXComponentProp(name = Constants.Name.AUTOFOCUS)
    public void setAutofocus(boolean autofocus) {
        // True focuses the field and shows the keyboard; false only hides the keyboard and leaves
        // focus as it is.
        if (getHostView() != null) {

            EditText inputView = TA_editText;
            if (autofocus) {
                inputView.setFocusable(true);
                inputView.requestFocus();
                inputView.setFocusableInTouchMode(true);
                showSoftKeyboard();
            }else{
                hideSoftKeyboard();
            }
        }
    }

    @Override
    public void setDisabled(boolean disabled) {
        if (TA_editText != null) {
            // Disabling maps to setEnabled(false) on the inner EditText only; the host layout is
            // left as it is.
            TA_editText.setEnabled(!disabled);
        }
    }

    /**
     * set text value to EditText
     *
     * @param value
     */
    @WXComponentProp(name = Constants.Name.VALUE)
    public void setValue(String value) {
        if (TA_editText != null) {
            // Setting the text here also runs an attached input TextWatcher, so an input event
            // fires when the new text differs from mBeforeText.
            TA_editText.setText(value);
            TA_editText.setSelection(value == null ? 0 : value.length());
        }
    }

    /**
     * set input text color
     *
     * @param color
     */
    @WXComponentProp(name = Constants.Name.COLOR)
    public void setColor(String color) {
        // Colors that are empty or that getColor turns into Integer.MIN_VALUE are skipped, leaving
        // the old text color.
        if (TA_editText != null && !TextUtils.isEmpty(color)) {
            @ColorInt int colorInt = WXResourceUtils.getColor(color);
            if (colorInt != Integer.MIN_VALUE) {
                TA_editText.setTextColor(colorInt);
            }
        }
    }

    /**
     * set input text font size
     *
     * @param fontSize
     */
    @WXComponentProp(name = Constants.Name.FONT_SIZE)
    public void setFontSize(String fontSize) {
        // The fontSize argument only has to be non-null; the size itself is recomputed from the
        // DOM styles and viewport width, as at creation.
        if (TA_editText != null && fontSize != null) {
            TA_editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WXStyle.getFontSize(getDomObject().getStyles(), getInstance().getViewPortWidth()));
        }
    }

    /**
     * set input text align
     *
     * @param textAlign
     */
    @WXComponentProp(name = Constants.Name.TEXT_ALIGN)
    public void setTextAlign(String textAlign) {
        // Uses the same mapping as at creation, combined with getVerticalGravity.
        int align = getTextAlign(textAlign);
        if (align > 0) {
            TA_editText.setGravity(getVerticalGravity() | align);
        }
    }

    /**
     * set single line
     *
     * @param singleLine
     */
    @WXComponentProp(name = Constants.Name.SINGLELINE)
    public void setSingleLine(boolean singleLine) {
        if (TA_editText != null) {
            TA_editText.setSingleLine(singleLine);
        }
    }

    /**
     * set lines
     *
     * @param lines
     */
    @WXComponentProp(name = Constants.Name.LINES)
    public void setLines(int lines) {
        // Unlike setRows there is no positive check, so the value goes straight to
        // EditText.setLines.
        if (TA_editText != null) {
            TA_editText.setLines(lines);
        }
    }

    /**
     * set max length
     *
     * @param maxLength
     */
    @WXComponentProp(name = Constants.Name.MAX_LENGTH)
    public void setMaxLength(int maxLength) {
        if (TA_editText != null) {
            // setFilters replaces every existing filter with this one LengthFilter, so typed or
            // pasted text is cut at maxLength characters.
            TA_editText.setFilters(
                    new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Maps a type name to InputType flags, defaulting to plain text for unknown names. Password
     * also sets a masking transformation, and date and time turn off focusability so no keyboard
     * opens.
     */
    private int getInputType(String type) {
        int inputType = InputType.TYPE_CLASS_TEXT;
        switch (type) {
            case Constants.Value.TEXT:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
            case Constants.Value.PASSWORD:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                TA_editText.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                break;
            case Constants.Value.URL:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case Constants.Value.EMAIL:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case Constants.Value.TEL:
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case Constants.Value.DATETIME:
                inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_NORMAL;
                break;
            case Constants.Value.DATE:
                //由于日期需要弹出组件，所以这里直接过滤掉键盘
                inputType = InputType.TYPE_NULL;
                TA_editText.setFocusable(false);
                break;
            case Constants.Value.TIME:
                //由于时间需要弹出组件，所以这里直接过滤掉键盘
                inputType = InputType.TYPE_NULL;
                TA_editText.setFocusable(false);
                break;
        }
        return inputType;
    }

    @WXComponentProp(name = "max")
    public void setMax(String max) {
        this.mMax = max;
    }

    @WXComponentProp(name = "min")
    public void setMin(String min) {
        this.mMin = min;
    }

    @WXComponentProp(name = "noemoji")
    public void setEmoji(Boolean noEmoji) {
        this.NoEmoji = noEmoji;
    }

    /**
     * Posts the request 16 ms later on the host view instead of calling it at once; returns false
     * only when there is no host view, and true once the request is queued.
     */
    private boolean showSoftKeyboard() {
        if(getHostView() == null){
            return false;
        }
        getHostView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputMethodManager.showSoftInput(TA_editText, InputMethodManager.SHOW_IMPLICIT);
            }
        },16);
        return true;
    }

    /**
     * Hides the keyboard for the EditText's window after the same 16 ms delay; with no host view
     * nothing is posted.
     */
    private void hideSoftKeyboard() {
        if (getHostView() != null) {
            getHostView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInputMethodManager.hideSoftInputFromWindow(TA_editText.getWindowToken(), 0);
                }
            },16);
        }
    }


    @JSMethod
    public void blur() {
        final EditText host = TA_editText;
        if (host == null) {
            return;
        }
        // Acts only when the field has focus: the parent intercepts focus before clearFocus, then
        // the keyboard is hidden.
        if (host.hasFocus()) {
            if(getParent() != null){
                getParent().interceptFocus();
            }
            host.clearFocus();
            hideSoftKeyboard();
        }
    }

    @JSMethod
    public void focus() {
        final EditText host = TA_editText;
        if (host == null) {
            return;
        }
        // Acts only when the field lacks focus; the parent is told to ignoreFocus, the counterpart
        // of blur's interceptFocus, before the field requests focus and the keyboard is shown.
        if (!host.hasFocus()) {
            if(getParent() != null){
                getParent().ignoreFocus();
            }
            host.requestFocus();
            host.setFocusable(true);
            host.setFocusableInTouchMode(true);
            showSoftKeyboard();
        }
    }
    /**
     * Fires change with the given text only if the DOM lists a change event; otherwise fireEvent
     * gets null and does nothing. Unlike the Done handler, it neither checks nor updates
     * mLastValue.
     */
    public void performOnChange(String text){
        String event = getDomObject().getEvents().contains(Constants.Event.CHANGE) ?
                Constants.Event.CHANGE : null;
        fireEvent(event, text);
    }
    /**
     * Sends the value and a millisecond timestamp, and passes a DOM change that sets attrs.value
     * to the same text, so the node's value attribute follows the view.
     */
    private void fireEvent(String event, String currectText) {
        if (event != null) {
            Map<String, Object> params = new HashMap<>(2);
            params.put(Constants.Name.VALUE, currectText);
            params.put("timeStamp", System.currentTimeMillis());
            Map<String, Object> domChanges = new HashMap<>();
            Map<String, Object> attrsChanges = new HashMap<>();
            attrsChanges.put(Constants.Name.VALUE, currectText);
            domChanges.put(Constants.Name.ATTRS, attrsChanges);
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), event, params, domChanges);
        }

    }
    @Override
    public void addEvent(String type) {
        // super.addEvent records the type first; a listener is only attached when the host view
        // exists and the type is change or input.
        super.addEvent(type);
        if (getHostView() != null && !TextUtils.isEmpty(type)) {
            final TextView text = TA_editText;
            if (type.equals(Constants.Event.CHANGE)) {
                text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the Done action counts; other actions return false so default
                        // handling goes on.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            CharSequence newValue = text.getText();
                            newValue = newValue == null ? "" : newValue;
                            // change fires only if the text differs from the last value sent, e.g.
                            // pressing Done twice on "abc" fires once.
                            if(!newValue.toString().equals(mLastValue)){
                                String changeEvent = getDomObject().getEvents().contains(Constants.Event.CHANGE)
                                        ? Constants.Event.CHANGE
                                        : null;
                                fireEvent(changeEvent, newValue.toString());
                                mLastValue = text.getText().toString();
                            }
                            if(getParent() != null){
                                getParent().interceptFocus();
                            }
                            hideSoftKeyboard();
                            // Returning true consumes the Done action after the keyboard hide is
                            // queued.
                            return true;
                        }
                        return false;
                    }
                });
            }else if(type.equals(Constants.Event.INPUT)){
                text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                        // While resetText is set, the text being restored must not overwrite the
                        // saved text.
                        if (!resetText) {
                            inputAfterText = s.toString();
                        }
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // Trace with text "ab" and an emoji typed at the end: beforeTextChanged
                        // saved "ab"; here the slice holds an emoji, so resetText is set and "ab"
                        // restored. That setText re-enters the watcher: beforeTextChanged skips
                        // the snapshot and onTextChanged takes the else branch, clearing
                        // resetText. Both the nested and the outer call then find the text equal
                        // to mBeforeText "ab", so no input event fires for the rejected emoji.
                        if (NoEmoji) {
                            if (!resetText) {
                                // count is the number of characters inserted; pure deletions give
                                // 0 and are never filtered.
                                if (count >= 1) {
                                    //处理emoji表情
                                    // Pasted or typed, the new text is the slice from start. For example, in
                                    // "ab" with the cursor at 2, typing one character gives count 1 and the
                                    // slice [2, 3).
                                    CharSequence input = s.toString().subSequence(
                                            start, start + count);
                                    if (EmojiTools.containsEmoji(input.toString())) {
                                        resetText = true;
                                        TA_editText.setText(inputAfterText);
                                        // After the revert the cursor goes to the end of the
                                        // restored text.
                                        CharSequence text = TA_editText.getText();
                                        if (text instanceof Spannable) {
                                            Spannable spanText = (Spannable) text;
                                            Selection.setSelection(spanText, text.length());
                                        }
                                    }
                                }

                            } else {
                                resetText = false;
                            }
                        }

                        // Compares the live text, not s, with the last reported text; on a match
                        // nothing fires and mBeforeText stays.
                        if (!mBeforeText.equals(TA_editText.getText().toString())) {
                            String event = getDomObject().getEvents().contains(Constants.Event.INPUT)
                                    ? Constants.Event.INPUT
                                    : null;
                            // If input is not listed in the DOM events, fireEvent receives null
                            // and skips, but mBeforeText is still updated.
                            fireEvent(event, s.toString());
                            mBeforeText = TA_editText.getText().toString();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }
    }
}
