/*
 * Implements the IWebView contract so a host can embed a web page. getView builds a white frame
 * holding the web view and a thin progress bar at the top, and attaches settings and clients.
 * Until getView runs, the web view and progress bar are null: navigation calls do nothing, and the
 * loading flag only takes effect on later progress updates. Page start, finish, title, progress
 * and error events go to listeners set beforehand, and prompt messages from the page are parsed so
 * that one class and method pair reaches the notify listener. File chooser requests open an image
 * picker activity, and the first picked file goes back through whichever callback the platform
 * supplied.
 */
package com.lanrelor.westlake.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.WebViewInstrumentation;
import com.cyvarex.kercore.debug.KCLog;
import com.cyvarex.kercore.io.KCAssetTool;
import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCClassParser;
import com.cyvarex.kerkee.webview.KCWebChromeClient;
import com.cyvarex.kerkee.webview.KCWebPath;
import com.cyvarex.kerkee.webview.KCWebView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.imageloader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.weex_module.ImagePickerListener;
import com.lzy.imagepicker.weex_module.ImageSelector;
import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.utils.WXLogUtils;
import com.lanrelor.westlake.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

@Instrumented
public class TSLWebView implements IWebView {
    private Context mContext;
    /**
     * Created in getView and set back to null by destroy; the null checks in the navigation
     * methods depend on this.
     */
    public KCWebView mWebView;
    /**
     * Created in getView; showProgressBar dereferences it, so that method must not run before
     * getView.
     */
    private ProgressBar mProgressBar;
    /**
     * Gates every visibility change of the bar; when false, showProgressBar leaves the bar exactly
     * as it is.
     */
    private boolean mShowLoading = true;
    /**
     * Read each time an error event fires; may be null, and every call site checks it first.
     */
    private IWebView.OnErrorListener mOnErrorListener;
    private IWebView.OnPageListener mOnPageListener;

    public TSLWebView(Context context) {
        mContext = context;
    }

    /**
     * Called only for prompts whose parsed class is KCApiTSLModule and method is notifyF; while
     * null, those prompts are not forwarded.
     */
    private NotifyListener notifyListener;

    interface NotifyListener {
        void onNotify(KCArgList list);
    }

    public void setOnNotify(NotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    private UrlLoadingListener urlLoadingListener;

    /**
     * Receives both overridden navigations and every progress tick, so a host can track URL and
     * progress from one object.
     */
    interface UrlLoadingListener {

        void onUrlLoading(String url);
        void onProgressChanged(int newProgress);

    }

    public void setOnUrlLoading(UrlLoadingListener urlLoadingListener) {
        this.urlLoadingListener = urlLoadingListener;
    }

    @Override
    public View getView() {
        FrameLayout rootView = new FrameLayout(mContext);
        rootView.setBackgroundColor(Color.WHITE);
        mWebView = new KCWebView(mContext);
        FrameLayout.LayoutParams wvLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        wvLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mWebView.setLayoutParams(wvLayoutParams);
        rootView.addView(mWebView);

        // Settings and clients are attached before the progress bar exists; the chrome client
        // touches mProgressBar only inside its progress callback.
        initWebView(mWebView);

        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.progress_bar_states);
        mProgressBar.setProgressDrawable(drawable);
        // Shows the bar from the start when loading is enabled, before the first progress event.
        showProgressBar(true);
        // Full width and 8 pixels high, since layout params sizes are in pixels.
        FrameLayout.LayoutParams pLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 8);
        mProgressBar.setLayoutParams(pLayoutParams);
        // Setting gravity after setLayoutParams still works because the bar holds this same params
        // object.
        pLayoutParams.gravity = Gravity.TOP;
        rootView.addView(mProgressBar);

        return rootView;
    }

    /**
     * Reports whether the configuration file exists at the path that KCWebPath gives for this
     * context.
     */
    private boolean isExitAsset() {
        KCWebPath webPath = new KCWebPath(mContext);
        String cfgPath = webPath.getCfgPath();
        File file = new File(cfgPath);
        return file.exists();
    }

    private void copyAssetHtmlDir() {
        KCAssetTool assetTool = new KCAssetTool(mContext);
        try {
            KCWebPath webPath = new KCWebPath(mContext);
            String destPath = webPath.getResRootPath();
            // Copies the asset folder "html" under the resource root; an IOException is logged and
            // not rethrown, so the caller cannot tell whether the copy worked.
            assetTool.copyDir("html", destPath);
        } catch (IOException e) {
            KCLog.e(e);
        }
    }

    @Override
    public void destroy() {
        if (getWebView() != null) {
            // Clears history, form data and the cache; passing true also removes the cache files
            // on disk.
            getWebView().clearHistory();
            getWebView().clearFormData();
            getWebView().clearCache(true);
            // Detaching the web view client through the monitoring hook keeps the hook's own state
            // in line with the client being removed.
            WebView view = getWebView();
            if (!(view instanceof WebView)) {
                view.setWebViewClient(null);
            }else {
                // 通过监控 SDK 的插桩方法设置 WebViewClient
                WebViewInstrumentation.setsetWebViewClient(view, null);
            }
            getWebView().setWebChromeClient(null);
            getWebView().removeAllViews();
            getWebView().destroy();
            // Nulling the field turns every later navigation call, and a second destroy, into a
            // no-op.
            mWebView=null;
        }
    }

    @Override
    public void loadUrl(String url) {
        if (getWebView() != null) {
            getWebView().loadUrl(url);
        }
    }

    @Override
    public void reload() {
        if (getWebView() != null) {
            getWebView().reload();
        }
    }

    @Override
    public void goBack() {
        if (getWebView() != null) {
            getWebView().goBack();
        }
    }

    @Override
    public void goForward() {
        if (getWebView() != null) {
            getWebView().goForward();
        }
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        // Affects only later showProgressBar calls and does not hide a bar that is already
        // visible.
        mShowLoading = showLoading;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnPageListener(OnPageListener listener) {
        mOnPageListener = listener;
    }

    private void showProgressBar(boolean isShow) {
        if (mShowLoading) {
            mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void showWebView(boolean isShow) {
        if (mWebView != null) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            mWebView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Nullable
    private WebView getWebView() {
        return mWebView;
    }

    @SuppressWarnings("deprecation")
    private void initWebView(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(false);
        webSetting.setJavaScriptEnabled(true);

        // 禁止 https 页面加载 http 资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 禁止本地资源进行跨源访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowUniversalAccessFromFileURLs(false);
            webSetting.setAllowFileAccessFromFileURLs(false);
        }
        // This is the file access value that stays in effect, since it replaces the false set at
        // the start of the method.
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);

        // 扩大比例的缩放
        webSetting.setUseWideViewPort(true);

        // 启用 DOM storage
        webSetting.setDomStorageEnabled(true);

        // 设置内置的缩放控件
        webSetting.setBuiltInZoomControls(false);

        // 设置可以支持缩放
        webSetting.setSupportZoom(true);

        // 设置默认缩放方式尺寸是close
        webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);


        // One client instance handles navigation, page lifecycle and all error kinds, and relays
        // them to the listeners held by this object.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the URL in this same view and returns true, so links never leave the view;
                // the listener gets the full URL string.
                view.loadUrl(url);
                WXLogUtils.v("tag", "onPageOverride " + url);

                if (urlLoadingListener != null) {
                    urlLoadingListener.onUrlLoading(url);
                }

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (urlLoadingListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and up, only the path part of the URL is passed, and the default
                    // decision of the base client is returned.
                    urlLoadingListener.onUrlLoading(request.getUrl().getPath());
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WXLogUtils.v("tag", "onPageStarted " + url);
                if (mOnPageListener != null) {
                    mOnPageListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WXLogUtils.v("tag", "onPageFinished " + url);
                if (mOnPageListener != null) {
                    // canGoBack and canGoForward are passed so the host can enable or disable its
                    // back and forward controls after each load.
                    mOnPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
                }
                // Tells the monitoring hook that a page finished loading in this view.
                WebViewInstrumentation.webViewPageFinished(TSLWebView.class, view);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // The older overload only calls super, so errors reported this way never reach
                // mOnErrorListener.
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                if (mOnErrorListener != null) {
                    // Passes fixed strings, so the listener cannot tell the error code or which
                    // request failed.
                    mOnErrorListener.onError("error", "page error");
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                // The platform reports HTTP errors for any resource, not only the main page, so
                // one failing image also triggers this.
                super.onReceivedHttpError(webView, request, errorResponse);
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError("error", "http error");
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load on any certificate error instead of going on with it.
                sslErrorHandler.cancel();
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError("error", "ssl error");
                }
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        }
        else {
            // For a WebView the client is attached through the monitoring hook rather than set
            // directly.
            WebViewInstrumentation.setsetWebViewClient(webView, webViewClient);
        }

        webView.setWebChromeClient(new KCWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // Progress runs from 0 to 100; at 85 the bar stays shown, and only exactly 100
                // hides it, if loading display is enabled.
                showProgressBar(newProgress != 100);
                WXLogUtils.v("tag", "onPageProgressChanged " + newProgress);

                if (urlLoadingListener != null) {
                    urlLoadingListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnPageListener != null) {
                    // Passes the view's current title instead of the title argument.
                    mOnPageListener.onReceivedTitle(view.getTitle());
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (!TextUtils.isEmpty(message)) {
                    // The parser splits the prompt text into a class name, a method name and an
                    // argument list.
                    KCClassParser classParser = new KCClassParser(message);
                    String jsClzName = classParser.getJSClzName();
                    String jsMethodName = classParser.getJSMethodName();
                    KCArgList argList = classParser.getArgList();

                    if (TextUtils.equals(jsClzName, "KCApiTSLModule") &&
                            TextUtils.equals(jsMethodName, "notifyF") && notifyListener != null) {
                        notifyListener.onNotify(argList);
                    }
                }

                // Every prompt, matched or not, still goes to the parent client, which decides the
                // result returned to the page.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @RequiresApi(api = 21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Only the first accept type is used; returning true tells the platform the
                // callback will be answered later by fileChoose.
                fileChoose(filePathCallback, null, fileChooserParams.getAcceptTypes()[0]);
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // Passing an empty accept type sends fileChoose down its branch that starts the
                // picker with the TAKE extra.
                fileChoose(null, valueCallback, "");
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                fileChoose(null, valueCallback, acceptType);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Older platforms give a single-Uri callback, so the array callback is null here.
                fileChoose(null, valueCallback, acceptType);
            }
        });
    }

    /**
     * Usually only one of the two callbacks is non-null; a result goes to each callback that is
     * not null.
     */
    public void fileChoose(final ValueCallback<Uri[]> filePathCallback, final ValueCallback<Uri> valueCallback, @NonNull String acceptType) {
        ImageSelector imageSelector = ImageSelector.getInstance();
        // The selector is a shared instance, so each call replaces the previous listener and only
        // the latest chooser request gets results.
        imageSelector.setImagePickerListener(new ImagePickerListener() {
            @Override
            public void pickerFinish(List<String> imageSet) {
                if (imageSet != null && !imageSet.isEmpty()) {
                    // Multi mode is off, so only the first path is used, wrapped in a one-element
                    // array for the newer callback.
                    final Uri[] uri = {Uri.fromFile(new File(imageSet.get(0)))};

                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(uri);
                    }
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(Uri.fromFile(new File(imageSet.get(0))));
                    }

                }else {
                    if (filePathCallback != null) {
                        // Answering with null cancels the request; a chooser callback the platform
                        // is waiting on must get some value, or later chooser requests fail.
                        filePathCallback.onReceiveValue(null);
                    }
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(null);
                    }
                }
            }

            @Override
            public void DeleteImage(int position) {
            }
        });

        ImagePicker imagePicker = ImagePicker.getInstance();
        // Sets up the shared picker for single selection without cropping, before the activity is
        // started.
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);
        if (acceptType.equals("image/*")) {
            imagePicker.setShowCamera(false);
        } else if (acceptType.equals("")) {
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an activity.
            Intent intent = new Intent(mContext, ImageGridActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("TAKE",true);
            mContext.startActivity(intent);
            // Returning here keeps the general launch below from starting a second picker.
            return;
        } else {
            imagePicker.setShowCamera(true);
        }
        Intent intent = new Intent(mContext, ImageGridActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mContext.startActivity(intent);
    }
}
