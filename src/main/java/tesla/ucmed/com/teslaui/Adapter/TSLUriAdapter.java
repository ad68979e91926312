package tesla.ucmed.com.teslaui.Adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.URIAdapter;

import tesla.ucmed.com.teslaui.util.Bundle_confing;

/**
 * Resolves the urls a page names: a web page given by a relative path comes from the web bundle's
 * address (Bundle_confing); images are resolved by the image adapter, absolute urls stay as they are.
 */
public class TSLUriAdapter implements URIAdapter {

    @Override
    public Uri rewrite(WXSDKInstance instance, String type, Uri uri) {
        // Empty, absolute and protocol-relative ("//host/x") urls pass unchanged.
        if (TextUtils.isEmpty(uri.toString()) || uri.isAbsolute() || uri.toString().startsWith("//")) {
            return uri;
        }
        // Only web pages are rewritten. Every other type, images included, is returned as given.
        if (WEB.equals(type)) {
            return Uri.parse(Bundle_confing.getWeb_res(uri.toString()));
        }
        return uri;
    }
}
