/*
 * Shows two kinds of overlay over the current activity's content view for a Weex page. alert
 * renders another bundle as a NestedInstance, loading it by URL, from assets, from a file or from
 * the web bundle as Bundle_confing directs. Once the page's view exists, alert wraps it centered
 * in an overlay and animates it in. closeAlert answers the caller and animates the overlay out,
 * and close lets the alert page call closeAlert on its parent instance through the bridge. sheet
 * builds a bottom list of items and reports the pick as selectedIndex. Both kinds share decorView
 * and rootView, and isRunning allows one alert at a time.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.WXLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tesla.ucmed.com.teslaui.R;
import tesla.ucmed.com.teslaui.util.AppManager;
import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.FileUtil;
import tesla.ucmed.com.teslaui.util.ScreenUtil;
import tesla.ucmed.com.teslaui.util.SimpleCrypto;

public class TSLModalModule extends WXModule implements NestedContainer {

    public TSLModalModule() {
    }

    private String src;
    private int width;
    private int height;
    /**
     * When true, the alert is built on AppManager's current activity instead of the module's own
     * context.
     */
    private boolean isglobal = false;
    private ViewGroup decorView;
    private ViewGroup rootView;
    protected ViewGroup contentContainer;
    private RelativeLayout alertRelat;
    private View alertView;
    private JSCallback jsCallback;
    private Animation inAnim;
    private Animation outAnim;
    /**
     * Set by alert and cleared when the alert closes or its render fails; while it is true,
     * further alert calls return at once.
     */
    private boolean isRunning = false;
    private int Dwidth;
    private int Dheight;
    private AlertDialog alert;
    private Dialog dialog;
    /**
     * Passed as init data to the alert page when the page is loaded from assets, a file or the web
     * bundle.
     */
    private String alertData;
    private NestedInstance mNestedInstance;

    /**
     * 关闭alert
     */
    @JSMethod(uiThread = true)
    public void closeAlert(Object param) {

        // The callback is answered once, before the out animation, and then cleared so a later
        // close cannot answer it again.
        if (jsCallback != null) {
            jsCallback.invoke(param);
            jsCallback = null;
        }

        // alertRelat exists only after the alert's view was created, so an alert that never
        // rendered has nothing to animate. initAnim loaded outAnim before alertRelat was set.
        if (alertRelat != null) {
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted so it runs after the animation callback returns rather
                    // than inside it. Clearing the fields and isRunning lets the next alert
                    // rebuild everything.
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            alertRelat.removeView(alertView);
                            rootView.removeView(alertRelat);
                            decorView.removeView(rootView);
                            alertRelat = null;
                            rootView = null;
                            decorView = null;
                            isRunning = false;
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            alertRelat.startAnimation(outAnim);
        }

    }


    @JSMethod
    public void close(Object param) {
        // Meant to run inside the alert page, whose instance is the NestedInstance that alert
        // created. The call goes to closeAlert of the TSLModal module on the parent instance, with
        // param as its single argument.
        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        array.add(param);
        WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(((NestedInstance) mWXSDKInstance).getFatherInstance().getInstanceId(), "TSLModal", "closeAlert", array);
    }

    @JSMethod
    public void callback(Map param) {
        // Passes data to the opener without closing the alert; closeAlert later answers the same
        // callback.
        if (jsCallback != null) {
            jsCallback.invoke(param);
        }
    }

    private ListView listView;
    /*
    弹出一个模态窗，内容为一个项目路径
     */
    @JSMethod(uiThread = false)
    public void alert(Map<String, Object> param, JSCallback jsCallback) {
        // A second alert while one is showing is dropped without answering its callback.
        if(isRunning){
            return;
        }
        isRunning = true;
        if (param.containsKey("src")) {
            src = (String) param.get("src");
        }else {
            return;
        }
        if (param.containsKey("width")) {
            width = (int) param.get("width");
        }
        if (param.containsKey("height")) {
            height = (int) param.get("height");
        }

        if (param.containsKey("data")) {
            // Any value is turned into its string form for the page's init data.
            alertData = String.valueOf(param.get("data"));
        }

        this.jsCallback = jsCallback;

        if (param.containsKey("global")) {
            isglobal = (boolean) param.get("global");
        }

        createInstance();

    }

    @JSMethod(uiThread = false)
    public void registerAlert(String param, final JSCallback jsCallback) {
        TSLContainerModule.registerNotify(param, jsCallback);
    }

    /*
    创建alert实例，使用Nestedinstance
     */
    private WXSDKInstance createInstance() {
        // Only one nested page is kept; an earlier one is destroyed before the new one is made.
        if (mNestedInstance != null) {
            mNestedInstance.destroy();
        }
        mNestedInstance = new NestedInstance(mWXSDKInstance);
        mNestedInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                Log.d("alert", "onViewCreated");
                // Wrap size lets the centered RelativeLayout place the page in the middle of the
                // screen.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                alertView = view;
                // With global set, inflation, the content view and the wrapper all use
                // AppManager's current activity rather than the module's context.
                LayoutInflater layoutInflater = LayoutInflater.from(isglobal?AppManager.currentActivity():mWXSDKInstance.getContext());
                decorView = (ViewGroup) (isglobal?AppManager.currentActivity():((Activity) mWXSDKInstance.getContext())).getWindow().getDecorView().findViewById(android.R.id.content);
                // The parent supplies layout params, but attach is false; the overlay is added to
                // decorView explicitly below.
                rootView = (ViewGroup) layoutInflater.inflate(R.layout.layout_basepickerview, decorView, false);
                rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                alertRelat = new RelativeLayout(isglobal?AppManager.currentActivity():mWXSDKInstance.getContext());
                alertRelat.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                alertRelat.setGravity(Gravity.CENTER);
                alertRelat.addView(alertView);
                rootView.addView(alertRelat);
                decorView.addView(rootView);
                // Animations are loaded on first use, before the first start.
                initAnim();
                alertRelat.startAnimation(inAnim);

            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

                WXLogUtils.d("RenderSuccess");

            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                WXLogUtils.d("RefreshSuccess");
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {

                WXLogUtils.d(msg);
                // A failed render clears the guard, so alert can be called again.
                isRunning = false;
            }
        });

        String url = src;
        // Example: src "pages/tip" becomes "pages/tip.js", while "pages/tip.js" is left as it is.
        if (!url.endsWith(".js")) {
            url += ".js";
        }

        // An http or https address loads directly, without alertData as init data.
        if (url.startsWith("http")) {
            AlertRenderByUrl(url);
        } else
            switch (Bundle_confing.getUse_bundle()) {
                case "assets_bundle":
                    // Asset text is passed through SimpleCrypto.config_dectypt before it is
                    // rendered.
                    AlertRender(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), mWXSDKInstance.getContext())), null, alertData);
                    break;
                case "context_bundle":
                    // context_bundle prefers the file on disk and falls back to the copy in assets
                    // when the file is absent.
                    if (new File(Bundle_confing.getContext_url_js(url)).exists()) {
                        AlertRender(SimpleCrypto.config_dectypt(FileUtil.loadFile(Bundle_confing.getContext_url_js(url), mWXSDKInstance.getContext())), null, alertData);
                    } else {
                        AlertRender(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), mWXSDKInstance.getContext())), null, alertData);
                    }
                    break;
                case "web_bundle":
                    AlertRenderByUrl(Bundle_confing.getWeb_js(url), null, alertData);
                    break;
            }

        return mNestedInstance;
    }

    private void AlertRenderByUrl(String url) {
        AlertRenderByUrl(url, null, null);
    }

    private void AlertRenderByUrl(String url, Map option, String jsonInteData) {
        // Both render paths use the page name default and APPEND_ASYNC, and report to the listener
        // set in createInstance.
        mNestedInstance.renderByUrl("default", url, option, jsonInteData, WXRenderStrategy.APPEND_ASYNC);
    }

    private void AlertRender(String template) {
        AlertRender(template, null, null);
    }

    private void AlertRender(String template, Map option, String jsonInteData) {
        mNestedInstance.render("default", template, option, jsonInteData, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * The NestedContainer methods do nothing here, and getViewContainer returns null.
     */
    @Override
    public void setOnNestEventListener(OnNestedInstanceEventListener listener) {

    }

    @Override
    public ViewGroup getViewContainer() {
        return null;
    }

    @Override
    public void renderNewURL(String url) {

    }

    @Override
    public void reload() {

    }


    //============================sheet==========================

    @JSMethod
    public void sheet(Map<String, Object> param, final JSCallback jsCallback) {
        // Without items nothing is shown and the callback is never called. items is read through
        // its string form, and text that is not a JSON array is logged and dropped.
        if (param.containsKey("items")) {
            final JSONArray items;
            try {
                items = new JSONArray(param.get("items").toString());
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            LayoutInflater inflater = ((Activity) mWXSDKInstance.getContext()).getLayoutInflater();
            final View sheetView = inflater.inflate(R.layout.view_decor, null);

            // These fields point at the latest sheet's views; the click listeners capture
            // sheetView and jsCallback for each call.
            title = (TextView) sheetView.findViewById(R.id.titie_tv);
            line_tv = (TextView) sheetView.findViewById(R.id.line_tv);
            cancel = (TextView) sheetView.findViewById(R.id.cancel_tv);
            listView = (ListView) sheetView.findViewById(R.id.item_lv);

            if (param.containsKey("title")) {
                title.setText((String) param.get("title"));
                title.setVisibility(View.VISIBLE);
                line_tv.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
                line_tv.setVisibility(View.GONE);
            }

            if (param.containsKey("cancel")) {
                cancel.setText((String) param.get("cancel"));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, TSLModalModule.class);
                        dismissSheetView(sheetView);
                        Map<String, String> map = new HashMap<>();
                        // Cancel reports 0 and each item reports its 1-based place, as a string:
                        // the third item gives 3.
                        map.put("selectedIndex", "0");
                        jsCallback.invoke(map);
                    }
                });
            } else {
                cancel.setVisibility(View.GONE);
            }


            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.length();
                }

                @Override
                public Object getItem(int position) {
                    Object o = null;
                    try {
                        o = items.get(position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return o;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // Each row is a centered TextView whose click closes this sheet and answers
                    // the callback with the row's place.
                    TextView textView = new TextView(mWXSDKInstance.getContext());
                    try {
                        textView.setText(items.getString(position));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    textView.setTextSize(20);
                    textView.setTextColor(Color.BLACK);
                    textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(10, 30, 10, 30);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, TSLModalModule.class);
                            dismissSheetView(sheetView);
                            Map<String, String> map = new HashMap<>();
                            map.put("selectedIndex", String.valueOf(position + 1));
                            jsCallback.invoke(map);
                        }
                    });
                    return textView;
                }
            });

            // The overlay is reused when an alert or an earlier sheet made it, so sheets stack on
            // it; otherwise it is created here.
            if (decorView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(mWXSDKInstance.getContext());
                decorView = (ViewGroup) ((Activity) mWXSDKInstance.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
                rootView = (ViewGroup) layoutInflater.inflate(R.layout.layout_basepickerview, decorView, false);
                rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            //解决虚拟导航栏遮挡
            if (ScreenUtil.NavigationBarHeight == -1)
                ScreenUtil.init((Activity) mWXSDKInstance.getContext());
            // A NavigationBarHeight of -1 triggers ScreenUtil.init first; the bottom margin then
            // lifts the sheet by the measured height.
            params.setMargins(0, 0, 0, ScreenUtil.NavigationBarHeight);

            // All sheets share this one params object, which is bottom-aligned and full width.
            sheetView.setLayoutParams(params);
            rootView.addView(sheetView);
            // rootView is added only when it is not already attached, as when the overlay already
            // holds the alert or another sheet.
            if (rootView.getParent() == null)
                decorView.addView(rootView);
            initAnim();
            sheetView.startAnimation(inAnim);

        }

    }

    /**
     * Full width, wrapped height, bottom gravity; sheet sets its bottom margin.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
    /**
     * Bottom gravity picks the in and out animation resources from PickerViewAnimateUtil.
     */
    private int gravity = Gravity.BOTTOM;

    private TextView cancel;
    private TextView title;
    private TextView line_tv;

    public Animation getInAnimation() {
        // true asks for the in animation; getOutAnimation passes false for the out one.
        int res = PickerViewAnimateUtil.getAnimationResource(gravity, true);
        return AnimationUtils.loadAnimation(mWXSDKInstance.getContext(), res);
    }

    public Animation getOutAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(gravity, false);
        return AnimationUtils.loadAnimation(mWXSDKInstance.getContext(), res);
    }

    /**
     * Loaded once; the alert shares both, and every sheet shows with the same in animation.
     */
    protected void initAnim() {
        if (inAnim == null) {
            inAnim = getInAnimation();
            outAnim = getOutAnimation();
        }
    }

    /**
     * Each dismiss uses its own out animation, which removes the given sheet when it ends, and the
     * overlay once nothing else is on it.
     */
    private void dismissSheetView(final View view) {
        // A fresh animation each time, so its listener removes only this view even when several
        // sheets close at once.
        Animation anim = getOutAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeView(view);
                        if (rootView.getChildCount() == 0)
                            decorView.removeView(rootView);
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }
}
