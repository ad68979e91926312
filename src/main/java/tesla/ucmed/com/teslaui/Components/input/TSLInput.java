/*
 * Uses the base edit component's styling, properties and events unchanged, and after the base
 * styling limits the field to a single line.
 */
package tesla.ucmed.com.teslaui.Components.input;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

/**
 * The "input" element: a one-line edit field.
 */
public class TSLInput extends TSLAbstractEditComponent {

    public TSLInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected void appleStyleAfterCreated(WXEditText editText) {
        super.appleStyleAfterCreated(editText);
        editText.setSingleLine(true);
    }
}
