/*
 * Exposes the app's update flow to Weex JavaScript as the "upgrade" module, with each method
 * passing the Weex instance's context to UpgradeUtil. The number handed to checkversion decides
 * what happens when a new version exists: 2 opens UpgradeActivity, while 3 shows a download dialog
 * in the current context and reports each step through the callback.
 */
package tesla.lanrelor.com.teslapatch;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import tesla.lanrelor.com.teslapatch.upgrade.UpgradeUtil;

public class UpgradeModule extends WXModule {

    /**
     * 检查更新，有新版本时打开更新页面
     */

    @JSMethod(uiThread = true)
    public void startUpgrade() {
        UpgradeUtil.checkversion(mWXSDKInstance.getContext(),2,null);

    }

    /**
     *  注册 upgrade 模块
     */
    public static void init() {

        try {
            // Must run before JavaScript calls the module; if registration fails the error is only
            // printed and the module stays unavailable.
            WXSDKEngine.registerModule("upgrade", UpgradeModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

    }

    /**
     *
     * @param jsCallback 回调
     * 检查更新 前台更新
     */
    @JSMethod(uiThread = false, alias = "startUpgradeCallback")
    public void startUpgrade(JSCallback jsCallback) {
        // The alias gives this overload its own JavaScript name, since both Java methods are
        // called startUpgrade.
        UpgradeUtil.checkversion(mWXSDKInstance.getContext(),3, jsCallback);
    }

    /**
     *
     * @param address 文件地址
     * @param version_code 版本编码
     * @param jsCallback 回调
     * 直接下载更新  前台更新
     */
    @JSMethod(uiThread = true)
    public void download(String address, String version_code, JSCallback jsCallback) {
        // Calls downloadFile without a version check, so it relies on the context stored by an
        // earlier check.
        UpgradeUtil.downloadFile(address,version_code,jsCallback);
    }

    /**
     *
     * @param jsCallback 回调
     * 检查更新版本
     */
    @JSMethod(uiThread = false)
    public void checkversion(JSCallback jsCallback) {
        // Only reports the server's reply to the callback and never starts a download.
        UpgradeUtil.checkversionJS(mWXSDKInstance.getContext(),jsCallback);
    }

}
