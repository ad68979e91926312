package tesla.ucmed.com.teslaui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import tesla.ucmed.com.teslaui.R;

/**
 * Where a page's bundle and its resources come from: the packaged assets ("assets_bundle"), the
 * bundle unzipped into the app's files ("context_bundle"), or a web address ("web_bundle", always
 * used in debug). Scripts lie under web_js in each source, resources at its root.
 */
public class Bundle_confing {
    public static boolean isdebug = false;
    public static String web_url = "";
    public static String web_js = "dist/";

    private static final String ASSETS_URL = "file:///android_asset/";
    private static Context mContext;
    private static String use_bundle = "assets_bundle";
    private static String context_url = "";
    private static String index_page = "index";

    public static void checkConfig(Context context) {
        mContext = context.getApplicationContext();
        use_bundle = context.getString(R.string.use_bundle);
        context_url = context.getFilesDir().getAbsolutePath() + "/" + context.getString(R.string.context_bundle_url) + "/";
        index_page = context.getString(R.string.index_page);
    }

    public static String getUse_bundle() {
        return isdebug ? "web_bundle" : use_bundle;
    }

    public static String getIndex() {
        return index_page.endsWith(".js") ? index_page : index_page + ".js";
    }

    public static String getAssets_js(String name) {
        return web_js + name;
    }

    public static String getContext_url_js(String name) {
        return context_url + web_js + name;
    }

    public static String getWeb_js(String name) {
        return web_url + web_js + name;
    }

    public static String getAssets_url() {
        return ASSETS_URL;
    }

    public static String getAssets_res(String name) {
        return name;
    }

    public static String getContext_url_res(String name) {
        return context_url + name;
    }

    public static String getWeb_res(String name) {
        return web_url + name;
    }

    /**
     * An image a page names: a web address as it is; otherwise the unzipped bundle's file, else
     * the packaged asset, else the web resource.
     */
    public static String getImgUrl(String url) {
        if (url.startsWith("http") || url.startsWith("file://")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        String name = url.startsWith("./") ? url.substring(2) : url;
        if (new File(getContext_url_res(name)).exists()) {
            return getContext_url_res(name);
        }
        if (assetExists(getAssets_res(name))) {
            return ASSETS_URL + getAssets_res(name);
        }
        return getWeb_res(name);
    }

    public static Drawable getPlaceHolderDrawable(String name) {
        String url = getImgUrl(name);
        if (url.startsWith(ASSETS_URL)) {
            try (InputStream in = mContext.getAssets().open(url.substring(ASSETS_URL.length()))) {
                return Drawable.createFromStream(in, name);
            } catch (IOException e) {
                return null;
            }
        }
        return Drawable.createFromPath(url);
    }

    private static boolean assetExists(String path) {
        try (InputStream in = mContext.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
