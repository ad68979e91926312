/*
 * A WXSDKInstance that also keeps a reference to a parent instance, set by the second constructor,
 * which also takes the parent's context, or later through the setter; the first constructor leaves
 * it null.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

class NestedInstance extends WXSDKInstance {
    public WXSDKInstance fatherInstance;
    public NestedInstance(Context context) {
        super(context);
    }

    public NestedInstance(WXSDKInstance instance){
        super(instance.getContext());
        fatherInstance = instance;
    }
    public WXSDKInstance getFatherInstance() {
        return fatherInstance;
    }

    public void setFatherInstance(WXSDKInstance fatherInstance) {
        this.fatherInstance = fatherInstance;
    }
}
