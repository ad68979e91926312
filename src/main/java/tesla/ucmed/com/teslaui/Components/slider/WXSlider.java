/*
 * Shows each child component's view as a page of a ViewPager, which fills a FrameLayout host, and
 * keeps indicator children on that host above the pages. Child views arrive through addSubView and
 * are appended to the views list, and the pager's adapter reads that list on every call. remove
 * takes views out of the list again. When a page is selected, a "change" event carrying the new
 * index goes to the script side, and the "index"/"value" properties and the setIndex script method
 * move the pager. initComponentHostView must run before any child is added, because it creates
 * mViewPager and its adapter.
 */
package tesla.ucmed.com.teslaui.Components.slider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXEvent;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXIndicator;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.gesture.WXGestureType;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 滑块
 */
@Component(lazyload = false)
public class WXSlider extends WXVContainer<FrameLayout> {

    /**
     * Key for the selected page, used both in the event parameters and in the attrs change sent
     * with "change".
     */
    public static final String INDEX = "index";

    /**
     * Null until initComponentHostView runs; getRealView returns it.
     */
    ViewPager mViewPager;
    private static final String TAG = "WXSlider";
    /**
     * Reused for every change event; only the INDEX entry is written, and each selection
     * overwrites it.
     */
    Map<String, Object> params = new HashMap<>();

    private float offsetXAccuracy = 0.1f;

    /**
     * Backing list for the adapter: a view's position here is its page position. addSubView
     * appends to it and remove deletes by view identity.
     */
    private List<View> views = new ArrayList<>();

    public WXSlider(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Deprecated
    public WXSlider(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        this(instance, dom, parent);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout view = new FrameLayout(context);
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPager = new ViewPager(context);
        mViewPager.setLayoutParams(pagerParams);
        // The adapter reads views at call time, so each change to the list must be followed by
        // notifyDataSetChanged.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is the view itself, which is what instantiateItem
                // returns.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page object itself, which stays valid after views has changed.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                int idx = views.indexOf(object);
                return idx < 0 ? POSITION_NONE : idx;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Starts at 0, so a first selection of page 0 produces no event; only a change of page
            // gets past the check below.
            private int lastPos = 0;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                CrashTrail.getInstance().onPageSelectedEnter(index, WXSlider.class);
                int realPosition = index;
                Log.d(TAG,"pos"+realPosition);
                if (realPosition == lastPos) {
                    return;
                }
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d("onPageSelected >>>>" + realPosition + " lastPos: " + lastPos);
                }

                // Returning here also leaves lastPos unchanged, so the next selection is still
                // compared with the last page that passed this guard.
                if (mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0 || mChildren == null
                        || realPosition >= mChildren.size() || getDomObject().getEvents().size() == 0) {
                    return;
                }
                WXEvent event = getDomObject().getEvents();
                String ref = getDomObject().getRef();
                // Fires only when a "change" listener is registered and the host is on screen.
                // domChanges carries attrs.index, so the node's index attribute follows the
                // selected page.
                if (event.contains("change") && WXViewUtils.onScreenArea(getHostView())) {
                    params.put(INDEX, realPosition);
                    Map<String, Object> domChanges = new HashMap<>();
                    Map<String, Object> attrsChanges = new HashMap<>();
                    attrsChanges.put(INDEX, realPosition);
                    domChanges.put("attrs", attrsChanges);
                    WXSDKManager.getInstance().fireEvent(getInstanceId(), ref, "change", params, domChanges);
                    Log.d(TAG,"select_index"+realPosition);
                }
                // Runs for every selection that passes the guard, whether or not an event was
                // fired.
                mViewPager.requestLayout();
                getHostView().invalidate();
                lastPos = realPosition;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Redraws the host, which also holds any indicator view, on each scroll state
                // change; a null host is skipped.
                FrameLayout root = getHostView();
                if (root != null) {
                    root.invalidate();
                }
            }

        });


        view.addView(mViewPager);

        return view;
    }

    @Override
    public ViewGroup.LayoutParams getChildLayoutParams(WXComponent child, View childView, int width, int height, int left, int right, int top, int bottom) {
        // Reuses the child's existing params and resizes them; only a view without params gets new
        // FrameLayout params of width by height.
        ViewGroup.LayoutParams lp = childView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {

            // Indicators sit on the FrameLayout host, so their layout offsets become margins. Page
            // views get zero margins and sit at the pager's origin.
            if (child instanceof WXIndicator) {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            } else {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(0, 0, 0, 0);
            }

        }
        return lp;
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        if (getRealView() != null) {
            getRealView().setOnTouchListener(null);
        }

        if ("scroll".equals(type) && mViewPager == null) {

        }
    }

    @Override
    public boolean containsGesture(WXGestureType gestureType) {
        // Always false, whatever the gesture type.
        return false;
    }

    @Override
    public ViewGroup getRealView() {
        return mViewPager;
    }

    /**
     * The index argument is ignored: page views are always appended, and the pager jumps back to the
     * first page after each addition. An indicator's view goes to the host instead of the pages.
     */
    @Override
    public void addSubView(View view, int index) {
        // An indicator is found by comparing each child's host view with this view by identity; a
        // match goes on the host and never becomes a page.
        if (view != null && mChildren != null && getHostView() != null) {
            for (WXComponent child : mChildren) {
                if (child instanceof WXIndicator && child.getHostView() == view) {
                    getHostView().addView(view);
                    return;
                }
            }
        }
        // Views that arrive before the adapter exists are dropped.
        if(view != null && mViewPager.getAdapter() != null){
            views.add(view);
            mViewPager.getAdapter().notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void remove(WXComponent child, boolean destroy) {
        // A child with no host view, or one removed before the adapter exists, is ignored and is
        // not passed to super.remove either.
        if (child != null && child.getHostView() != null && mViewPager.getAdapter() != null) {
            // An indicator's view sits on the host, as addSubView put it there, not among the pages.
            if (child instanceof WXIndicator) {
                getHostView().removeView(child.getHostView());
            }
            // Removes nothing for an indicator, whose view was never put in the list.
            views.remove(child.getHostView());
            // Lets getItemPosition report POSITION_NONE for the removed view so the pager discards
            // its page.
            mViewPager.getAdapter().notifyDataSetChanged();
            super.remove(child, destroy);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mViewPager != null) {
            // Clears the pager's child views; the views list itself is not emptied.
            mViewPager.removeAllViews();
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Both keys return true even when the value cannot be converted, so the parent class never
        // sees "value" or "index".
        switch (key) {
            case "value":
                String value = WXUtils.getString(param,null);
                if(value != null) {
                    setValue(value);
                }
                return true;
            case "index":
                Integer index = WXUtils.getInteger(param,null);
                if(index != null) {
                    setIndex(index);
                }
                return true;
        }
        return super.setProperty(key,param);
    }

    @Deprecated
    @WXComponentProp(name = "value")
    public void setValue(String value) {
        Log.d(TAG,"set_value"+value);
        // Example: "2" parses and becomes setIndex(2); "abc" is logged and nothing moves.
        if (value == null || getHostView() == null) {
            return;
        }
        int val = 0;
        try {
            val = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            WXLogUtils.e("", e);
            return;
        }
        setIndex(val);
    }

    @JSMethod
    @WXComponentProp(name = "index")
    public void setIndex(int index) {
        Log.d(TAG,"set_index"+index);
        // Out-of-range indexes are ignored: with 3 pages, -1 and 3 do nothing. Moving to a
        // different page goes through onPageSelected, which may fire "change".
        if(mViewPager != null && mViewPager.getAdapter() != null && index < mViewPager.getAdapter().getCount() && index >=0){
            mViewPager.setCurrentItem(index);
        }
    }


    /**
     * Builds a WXSlider from the instance, DOM node and parent it is given.
     */
    public static class Creator implements ComponentCreator {

        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new WXSlider(instance, node, parent);
        }

    }

}
