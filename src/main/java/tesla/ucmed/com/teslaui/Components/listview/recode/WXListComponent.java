/*
 * Builds a FrameLayout host that holds a ScrollView around a vertical LinearLayout. getRealView
 * hands that column to the container, so each child view lands in it through addSubView. Touch and
 * scroll listeners on the ScrollView look up the refresh or loading child with find and call start
 * on it. WXLoading extends WXRefresh, so find tells the two apart by its loading flag.
 */
package tesla.ucmed.com.teslaui.Components.listview.recode;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * tsl-listview: its rows (tsl-header, tsl-cell) in a vertical scrolling column, a tsl-refresh
 * above them and a tsl-loading below. Pulling down at the top starts the refresh; scrolling to
 * the end starts the loading.
 */
public class WXListComponent extends WXVContainer<FrameLayout> {
    private LinearLayout column;
    /**
     * Y position of the last ACTION_DOWN, compared when the finger lifts.
     */
    private float downY;

    public WXListComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout host = new FrameLayout(context);
        final ScrollView scrollView = new ScrollView(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        host.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP && scrollView.getScrollY() == 0
                        && event.getY() - downY > v.getResources().getDisplayMetrics().density * 64) {
                    // Reached only when the list is at its top and the finger has moved down more
                    // than 64 dp since the press; at density 2 that is more than 128 px. A list
                    // without a refresh child ignores the pull.
                    WXRefresh refresh = find(WXRefresh.class, false);
                    if (refresh != null) {
                        refresh.start();
                    }
                }
                // Returning false leaves the touch to the ScrollView, so it still scrolls.
                return false;
            }
        });
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only while scrolling down and once the visible bottom reaches the column's
                // end. For example, scrollY 900 plus a height of 600 meets a 1500 px column.
                if (scrollY > oldScrollY && scrollY + v.getHeight() >= column.getHeight()) {
                    WXLoading loading = find(WXLoading.class, true);
                    if (loading != null) {
                        loading.start();
                    }
                }
            }
        });
        return host;
    }

    @Override
    public ViewGroup getRealView() {
        return column;
    }

    /** The refresh (not a loading) or the loading child, if it has one. */
    public <T extends WXRefresh> T find(Class<T> type, boolean loading) {
        for (int i = 0; i < childCount(); i++) {
            WXComponent child = getChild(i);
            // With loading false a WXLoading is skipped, so only the plain refresh matches; with
            // loading true only a WXLoading does. The first match wins, and none gives null.
            if (type.isInstance(child) && (child instanceof WXLoading) == loading) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** The refresh goes above the rows, the rest in their order. */
    @Override
    protected void addSubView(View child, int index) {
        if (column == null || child == null) {
            return;
        }
        WXComponent component = getChild(index);
        // Index 0 puts a refresh above every row; -1 appends every other child in the order it
        // arrives.
        column.addView(child, component instanceof WXRefresh && !(component instanceof WXLoading) ? 0 : -1);
    }
}
