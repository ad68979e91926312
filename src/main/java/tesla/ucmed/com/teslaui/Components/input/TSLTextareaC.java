/*
 * Multi-line text input built on TSLAbstractEditComponent, which supplies the WXEditText host and
 * the shared styling. It adds a row count, read from the rows style when the view is styled and
 * from the rows property afterwards, and anchors text to the top.
 */
package tesla.ucmed.com.teslaui.Components.input;

import android.text.TextUtils;
import android.view.Gravity;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;
import com.taobao.weex.utils.WXUtils;

public class TSLTextareaC extends TSLAbstractEditComponent {
    public TSLTextareaC(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent,isLazy);
    }

    @Override
    protected void appleStyleAfterCreated(WXEditText editText) {
        // Base styling runs first; rows then fixes the height, defaulting to 2 when the style is
        // missing, empty or not a number.
        super.appleStyleAfterCreated(editText);
        //设置行数
        int rows = 2;
        String r = WXUtils.getString(getDomObject().getStyles().get("rows"), null);
        try {
            if (!TextUtils.isEmpty(r)) {
                rows = Integer.parseInt(r);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        editText.setLines(rows);
        editText.setMinLines(rows);
    }

    @Override
    protected int getVerticalGravity() {
        return Gravity.TOP;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // rows is handled here and returns true; every other key goes to the base component.
        switch (key) {
            case "rows":
                Integer rows = WXUtils.getInteger(param, null);
                if (rows != null) {
                    setRows(rows);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "rows")
    public void setRows(int rows) {
        WXEditText editText = getHostView();
        if (editText != null) {
            // Zero or negative rows leave the line count unchanged.
            if (rows > 0) {
                editText.setLines(rows);
            }
        }
    }
}
