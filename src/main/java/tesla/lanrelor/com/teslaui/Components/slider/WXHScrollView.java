/*
 * Weex container that lays its children side by side as pages inside a PagerHScrollView and keeps
 * the pager's page count and width in step with them. Children go into the inner container layout
 * rather than the host, and each add or remove adjusts the pager count. The first child measured
 * with layout params sets the size of every page. Swipe-driven page changes come back as a
 * "change" event that also writes the index attribute, while the value and index props move the
 * pager without an event.
 */
package tesla.lanrelor.com.teslaui.Components.slider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXIndicator;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import tesla.lanrelor.com.teslaui.R;

public class WXHScrollView extends WXVContainer<LinearLayout> {
    private PagerHScrollView pagerHScrollView ;
    private LinearLayout container;
    private int lpwidth=0;
    private int lpheight=0;
    private String TAG = "WXHScrollView";

    /**
     * Factory that builds a WXHScrollView for a given instance, node and parent.
     */
    public static class Ceator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new WXHScrollView(instance, node, parent);
        }
    }

    public WXHScrollView(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    @Override
    protected LinearLayout initComponentHostView(@NonNull Context context) {
        LinearLayout simpleComponent = new LinearLayout(context);
        View phsview = LayoutInflater.from(context).inflate(R.layout.tsl_hscrollview, simpleComponent);
        pagerHScrollView = (PagerHScrollView)phsview.findViewById(R.id.phsv);
        container=(LinearLayout)phsview.findViewById(R.id.phsv_container);
        // Sends {"index": n} as event data and {"attrs": {"index": n}} as the DOM change, so after
        // a swipe to page 2 the node's index attribute also reads 2.
        pagerHScrollView.setpagechange(new PagerHScrollView.Page() {
            @Override
            public void pageChange(int index) {
                Map<String, Object> parmas = new HashMap<String, Object>();
                parmas.put("index", index);
                String ref=getDomObject().getRef();
                Map<String, Object> domChanges = new HashMap<String, Object>();
                Map<String, Object> attrsChanges = new HashMap<String, Object>();
                attrsChanges.put("index", index);
                domChanges.put("attrs", attrsChanges);
                WXSDKManager.getInstance().fireEvent(getInstanceId(), ref, "change", parmas, domChanges);
            }
        });
        return simpleComponent;
    }

    /**
     * The index argument is ignored and children are appended, so pages follow insertion order;
     * before the host view exists container is null and nothing is added.
     */
    @Override
    public void addSubView(View child, int index) {
        if (child == null || container==null) {
            return;
        }
        container.addView(child);
        pagerHScrollView.addChild();
        return;
    }

    /**
     * The first child arriving with non-zero params fixes the cached size and the pager's
     * realWidth, and later children with params get that size; a child without params gets fresh
     * FrameLayout params and leaves the cache alone. With widths 750 then 600, both pages end up
     * 750 wide.
     */
    @Override
    public ViewGroup.LayoutParams getChildLayoutParams(WXComponent child, View childView, int width, int height, int left, int right, int top, int bottom) {
        ViewGroup.LayoutParams lp=childView.getLayoutParams();
        if(lp==null){
            lp=new FrameLayout.LayoutParams(width, height);
        }else {
            if(lpwidth!=0){
                lp.width=lpwidth;
                lp.height=lpheight;
            }else{
                lp.width=width;
                lp.height=height;
                lpwidth=width;
                lpheight=height;

                pagerHScrollView.realWidth=lp.width;
            }
        }
        // Indicator children keep their layout margins; every other child gets zero margins so
        // pages sit edge to edge.
        if(lp instanceof ViewGroup.MarginLayoutParams){
            if(child instanceof WXIndicator){
                ((ViewGroup.MarginLayoutParams)lp).setMargins(left, top, right, bottom);
            }else{
                ((ViewGroup.MarginLayoutParams)lp).setMargins(0, 0, 0, 0);
            }
        }
        return lp;
    }

    @Override
    public void remove(WXComponent child, boolean destroy) {
        // Removal is skipped entirely when the host view or the container is missing, so
        // super.remove is not called in that case. Each removed child lowers the pager's page count.
        if(child!=null && child.getHostView()!=null && container!=null){
            container.removeView(child.getHostView());
            pagerHScrollView.removeChild();
            super.remove(child, destroy);
        }
    }

    /**
     * value and index are reported as handled even when the param cannot be converted, so the base
     * class never sees them.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key){
            case "value":
                String value = WXUtils.getString(param, null);
                if(value != null){
                    setValue(value);
                }
                return true;
            case "index":
                Integer index = WXUtils.getInteger(param, null);
                if (index != null) {
                    setIndex(index);
                }
                return true;
        }
        return super.setProperty(key, param);
    }

    @Deprecated
    @WXComponentProp(name = "value")
    public void setValue(String count) {
        Log.d(TAG, "set_value" + count);
        if (count == null || getHostView() == null) {
            return;
        }
        int num = 0;
        // A non-numeric string is logged and ignored; "3" goes on to setIndex(3).
        try {
            num = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            WXLogUtils.e("", e);
            return;
        }
        setIndex(num);
    }

    /**
     * The index is checked against the container's child count, then again by gotoPage against the
     * pager's count, which addSubView and remove keep equal. No change event is sent.
     */
    @WXComponentProp(name = "index")
    public void setIndex(int index){
        Log.d(TAG, "set_index" + index);
        if(pagerHScrollView == null){
            return;
        }
        if (container.getChildCount() == 0){
            return;
        }
        if (index >= container.getChildCount()){
            return;
        }
        if (index < 0){
            return;
        }
        pagerHScrollView.gotoPage(index);
    }
}
