/*
 * Registers the device with XGPush through XGPushManager and passes the outcome to the caller's
 * callback; init accepts its arguments and does nothing.
 */
package tesla.ucmed.com.tslpushplugin;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * TSLPush：信鸽推送插件。register 向信鸽注册本设备，结果（token 或失败原因）交给 callback。
 * init 不记任何东西：信鸽的替身不下发推送消息，没有要交给页面实例或要显示图标的通知。
 */
public class Xg_app {

    public static void init(Context context, WXSDKInstance instance, int notificationIcon) {
    }

    public static void register(Context context, XGIOperateCallback callback) {
        XGPushManager.registerPush(context.getApplicationContext(), callback);
    }
}
