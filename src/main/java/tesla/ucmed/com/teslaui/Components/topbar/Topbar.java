/*
 * Weex component for a navigation bar drawn by a TopbarView. Each bar property is passed to a
 * setter on the view: colors are parsed with WXResourceUtils, and image sources go through
 * Bundle_confing.getImgUrl. Taps on the left and right items fire "naviBar.leftItem.click" and
 * "naviBar.rightItem.click" for this component's ref, with no parameters. Each property update
 * also resets the bar's height to the DOM node's layout height.
 */
package tesla.ucmed.com.teslaui.Components.topbar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.Map;

import tesla.ucmed.com.teslaui.util.Bundle_confing;

public class Topbar extends WXComponent<TopbarView> {
    private int leftimgvis;
    private int lefttxtvis;
    private int rightimgvis;
    private int righttxtvis;

    public Topbar(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected TopbarView initComponentHostView(@NonNull Context context) {
            // The anonymous subclass replaces the view's empty click hooks with event dispatch,
            // tying the view to this component's ref.
            return new TopbarView (context){
                @Override
                public void onLeftClick(){
                    Topbar.this.getInstance().fireEvent(Topbar.this.getRef(),"naviBar.leftItem.click",null);
                }
                @Override
                public void onRightClick(){
                    Topbar.this.getInstance().fireEvent(Topbar.this.getRef(),"naviBar.rightItem.click",null);
                }

        };
    }

    @Override
    public void updateProperties(Map<String, Object> props) {
        super.updateProperties(props);
        // Runs after super has applied the individual properties, so the height is set again on
        // every update, whichever properties changed.
        getHostView().setHeight(getDomObject().getLayoutHeight());
    }

    @WXComponentProp(name = "backgroundColor")
    public void setbackground_color(String backgroundColor){
        // The color string is turned into an int color before it reaches the view; the title and
        // item colors are handled the same way.
        getHostView().setBackgroundColor(WXResourceUtils.getColor(backgroundColor));
    }
    @WXComponentProp(name = "title")
    public void settitle(String title){
        getHostView().setTitle(title);
    }
    @WXComponentProp(name = "titleColor")
    public void settitle_color(String titleColor){
        getHostView().setTitleColor(WXResourceUtils.getColor(titleColor));
    }
    @WXComponentProp(name = "leftItemSrc")
    public void setleft_item_src(String leftItemSrc){
        // Both the left and right image sources go through Bundle_confing.getImgUrl.
        getHostView().setLeftItemSrc(Bundle_confing.getImgUrl(leftItemSrc));
    }
    @WXComponentProp(name = "leftItemTitle")
    public void setleft_item_title(String leftItemTitle){
        getHostView().setLeftItemTitle(leftItemTitle);
    }
    @WXComponentProp(name = "leftItemColor")
    public void setleft_item_color(String leftItemColor){
        getHostView().setLeftItemColor(WXResourceUtils.getColor(leftItemColor));
    }
    @WXComponentProp(name = "rightItemSrc")
    public void setright_item_src(String rightItemSrc){
        getHostView().setRightItemSrc(Bundle_confing.getImgUrl(rightItemSrc));
    }
    @WXComponentProp(name = "rightItemTitle")
    public void setright_item_title(String rightItemTitle){
        getHostView().setRightItemTitle(rightItemTitle);
    }
    @WXComponentProp(name = "rightItemColor")
    public void setright_item_color(String rightItemColor){
        getHostView().setRightItemColor(WXResourceUtils.getColor(rightItemColor));
    }

}
