package tesla.ucmed.com.tslpushplugin;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * TSLPush：信鸽推送插件。init 记下接收推送消息的 Weex 实例和通知图标，register 向信鸽注册本设备，
 * 结果（token 或失败原因）交给 callback。
 */
public class Xg_app {

    private static WXSDKInstance mInstance;
    private static int mNotificationIcon;

    public static void init(Context context, WXSDKInstance instance, int notificationIcon) {
        mInstance = instance;
        mNotificationIcon = notificationIcon;
    }

    public static void register(Context context, XGIOperateCallback callback) {
        XGPushManager.registerPush(context.getApplicationContext(), callback);
    }
}
