/*
 * Hosts a Weex navigation bar whose native view is a NavbarView with three slots, and puts each
 * left, middle or right marker child into the matching slot as it is added. Every live bar is kept
 * in a shared static list. Setting the data property on any bar fires a backdata event on the bar
 * created just before the newest one, so data can travel back to the previous bar.
 */
package tesla.lanrelor.com.teslaui.Components.navbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.Map;

public class NavBar extends WXVContainer<NavbarView> {
    /**
     * Set in initComponentHostView; addChild reads its slot fields, so the host view must exist
     * before children are added.
     */
    public NavbarView navbarView;
    public NavLeftView navLeftView;
    public NavMiddleView navMiddleView;
    public NavRightView navRightView;
    /**
     * Every NavBar constructed is appended here in creation order and removed when destroyed,
     * so the list is shared by all instances.
     */
    private static ArrayList<NavBar> arrayMap;

    public NavBar(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        if(null == arrayMap) {
            arrayMap = new ArrayList<NavBar>();
        }
        arrayMap.add(this);
    }

    @Override
    protected NavbarView initComponentHostView(@NonNull Context context) {
        navbarView = new NavbarView(context);
        return navbarView;
    }

    @Override
    public void addChild(WXComponent child) {
        super.addChild(child);
        if(child instanceof NavLeftView){
            navLeftView = (NavLeftView)child;
            navbarView.Leftlayout.addView(child.getHostView());
        }
        if(child instanceof NavMiddleView){
            navMiddleView = (NavMiddleView)child;
            navbarView.Middlelayout.addView(child.getHostView());
        }
        if(child instanceof NavRightView){
            navRightView = (NavRightView)child;
            navbarView.rightlayout.addView(child.getHostView());
        }
    }

    @WXComponentProp(name="data")
    public void setdata(Map data){
        // Picks the second-to-last live bar. With three bars the size is 3, so index 1 gets the
        // event; with one bar the index stays 0 and that bar fires on itself.
        int size = arrayMap.size();
        int index = 0;
        if(size >= 2){
            index = size - 2;
        }
        arrayMap.get(index).getNextData(data);
    }

    public void getNextData(Map data){
        this.fireEvent("backdata",data);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removing the destroyed bar keeps setdata counting only live bars.
        arrayMap.remove(this);
    }

    @Override
    public ViewGroup.LayoutParams getChildLayoutParams(WXComponent child, View childView, int width, int height, int left, int right, int top, int bottom) {
        WXLogUtils.d("child"+child.getClass().getSimpleName()+"width"+width+"height"+height+"left"+left+"right"+right+"top"+top+"bottom"+bottom);
        // Children reported at exactly screen width are resized by slot. On a 1080-pixel screen, a
        // 1080-wide left or right child gets WRAP_CONTENT and a 1080-wide middle child gets
        // MATCH_PARENT; any other width passes through unchanged.
        if((child instanceof NavLeftView) || (child instanceof NavRightView)){
            if(width == WXViewUtils.getScreenWidth(getContext())){
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        if((child instanceof NavMiddleView) ){
            if(width == WXViewUtils.getScreenWidth(getContext())){
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        return super.getChildLayoutParams(child, childView, width, height, left, right, top, bottom);
    }
}
