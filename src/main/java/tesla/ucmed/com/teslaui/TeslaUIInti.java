/*
 * Registers this library's Weex modules and components with WXSDKEngine under the string names
 * that Weex pages use to call them. Modules come first, then components, all inside one try block,
 * so a WXException from any call skips every registration after it. Some classes are registered
 * under two names, and some names (event, modal, navigator, input, textarea, switch, image) are
 * ones Weex pages also use for stock features. A private helper can set remote-debug flags on
 * WXEnvironment.
 */
package tesla.ucmed.com.teslaui;

import android.app.Application;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;

import tesla.ucmed.com.teslaui.Components.TSLBGImage;
import tesla.ucmed.com.teslaui.Components.TSLCalendar;
import tesla.ucmed.com.teslaui.Components.TSLEmbed;
import tesla.ucmed.com.teslaui.Components.TSLSeekBar;
import tesla.ucmed.com.teslaui.Components.TSLSwitch;
import tesla.ucmed.com.teslaui.Components.WXBFDateTimePickerWheel;
import tesla.lanrelor.com.teslaui.Components.graffiti.Graffiti;
import tesla.lanrelor.com.teslaui.Components.image.TSLImage;
import tesla.ucmed.com.teslaui.Components.image.zoomImage.zoomImage;
import tesla.ucmed.com.teslaui.Components.input.TSLInput;
import tesla.ucmed.com.teslaui.Components.input.TSLTextArea;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXCell;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXHeader;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXListComponent;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXLoading;
import tesla.ucmed.com.teslaui.Components.listview.recode.WXRefresh;
import tesla.lanrelor.com.teslaui.Components.navbar.NavBar;
import tesla.lanrelor.com.teslaui.Components.navbar.NavLeftView;
import tesla.lanrelor.com.teslaui.Components.navbar.NavMiddleView;
import tesla.lanrelor.com.teslaui.Components.navbar.NavRightView;
import tesla.lanrelor.com.teslaui.Components.richtext.RichTextView;
import tesla.lanrelor.com.teslaui.Components.richtext.Span;
import tesla.lanrelor.com.teslaui.Components.searchbar.TSLSearchBar;
import tesla.lanrelor.com.teslaui.Components.select.TSLSelect;
import tesla.ucmed.com.teslaui.Components.slider.WXSlider;
import tesla.ucmed.com.teslaui.Components.topbar.Topbar;
import com.lanrelor.westlake.webview.TSLWebC;
import tesla.ucmed.com.teslaui.Components.webview.TSLWebViewModule;
import tesla.ucmed.com.teslaui.Modules.BFCacheModule;
import tesla.ucmed.com.teslaui.Modules.BFWXNetworkModule;
import tesla.ucmed.com.teslaui.Modules.DecorViewModule;
import tesla.ucmed.com.teslaui.Modules.ImagePickerModule;
import tesla.ucmed.com.teslaui.Modules.ImageUtilModule;
import tesla.ucmed.com.teslaui.Modules.SheetMenuModule;
import tesla.ucmed.com.teslaui.Modules.TSLAlertViewModule;
import tesla.ucmed.com.teslaui.Modules.TSLCalendarModule;
import tesla.ucmed.com.teslaui.Modules.TSLContainerModule;
import tesla.ucmed.com.teslaui.Modules.TSLModalModule;
import tesla.ucmed.com.teslaui.Modules.TSLModalUIModule;
import tesla.ucmed.com.teslaui.Modules.TSLNavigationModule;
import tesla.ucmed.com.teslaui.Modules.TSLPopModal;
import tesla.ucmed.com.teslaui.Modules.TSLPresentModule;
import tesla.ucmed.com.teslaui.Modules.TSLUtilityModule;
import tesla.ucmed.com.teslaui.Modules.BFCallTimePicker;
import tesla.ucmed.com.teslaui.Modules.WXEventModule;
import tesla.ucmed.com.teslaui.Modules.WXListViewModule;

public class TeslaUIInti {

    public static void init(Application context){

        try {
            // Order matters only for failure: the first WXException ends the whole sequence,
            // leaving the earlier names registered and the later ones missing.
            WXSDKEngine.registerModule("event", WXEventModule.class); //重写自定义事件模块
            WXSDKEngine.registerModule("TSLUtility", TSLUtilityModule.class);
            WXSDKEngine.registerModule("TSLNetwork", BFWXNetworkModule.class);
            WXSDKEngine.registerModule("TSLNavigation", TSLNavigationModule.class);//路由跳转模块
            // The same class serves both "TSLNavigation" and "navigator", so pages using either
            // name reach the same module code.
            WXSDKEngine.registerModule("navigator", TSLNavigationModule.class);//路由跳转模块
            WXSDKEngine.registerModule("TSLCache", BFCacheModule.class);//缓存模块
            WXSDKEngine.registerModule("imageTool", ImageUtilModule.class);//图片工具
            WXSDKEngine.registerModule("bf-picker", ImagePickerModule.class);//图片选择器
            // A second name for the same picker class as "bf-picker", so either module name works
            // from a page.
            WXSDKEngine.registerModule("TSLImagePicker", ImagePickerModule.class);//图片选择器
            WXSDKEngine.registerModule("TSLCalendar",TSLCalendarModule.class);
            WXSDKEngine.registerModule("TSLContainer", TSLContainerModule.class);
            WXSDKEngine.registerModule("TSLAlert", TSLAlertViewModule.class);//重写alert模块
            WXSDKEngine.registerModule("TSLDecorview", DecorViewModule.class);//重写Decorview模块
            WXSDKEngine.registerModule("TSLSheetMenu", SheetMenuModule.class);//sheetmenu模块
            WXSDKEngine.registerModule("TSLModal", TSLModalModule.class);//复写modal模块
            WXSDKEngine.registerModule("TSLPresentModal", TSLPresentModule.class);//复写modal模块
            WXSDKEngine.registerModule("TSLRefresh", WXListViewModule.class);//复写listview模块

            // Unlike "TSLModal" and "TSLPresentModal", the plain "modal" name maps to a separate
            // class, TSLModalUIModule.
            WXSDKEngine.registerModule("modal", TSLModalUIModule.class);//复写modal模块
            WXSDKEngine.registerModule("timeutil", BFCallTimePicker.class);//复写时间模块
            // 注册弹出层模块
            WXSDKEngine.registerModule("TSLPopModal", TSLPopModal.class);

            // The third argument is Weex's appendTree flag; most components here pass false, and
            // only tsl-scrollpage and tsl-cell pass true.
            WXSDKEngine.registerComponent("input", TSLInput.class,false);

            WXSDKEngine.registerComponent("tsl-img", TSLBGImage.class,false);

            WXSDKEngine.registerComponent("rich-text", RichTextView.class,false);
            WXSDKEngine.registerComponent("span", Span.class,false);
            WXSDKEngine.registerComponent("tsl-select", TSLSelect.class,false);
            WXSDKEngine.registerComponent("tsl-datepicker", WXBFDateTimePickerWheel.class,false);
            WXSDKEngine.registerComponent("tsl-searchbar", TSLSearchBar.class,false);
            WXSDKEngine.registerComponent("textarea", TSLTextArea.class,false);
            // This overload takes a holder with an explicit creator plus a list of names, so one
            // registration answers to both "image" and "img".
            WXSDKEngine.registerComponent(new SimpleComponentHolder(TSLImage.class, new TSLImage.Ceator()), false, "image","img");
            // Same holder-plus-creator form as the image registration, but under the single name
            // "zoom-img".
            WXSDKEngine.registerComponent(new SimpleComponentHolder(zoomImage.class,new zoomImage.Ceator()),false,"zoom-img");//可缩放图片组件
            WXSDKEngine.registerComponent("tsl-navbar", Topbar.class,false);//tsl导航条
            // One of two registrations that pass true for appendTree; the other is tsl-cell.
            WXSDKEngine.registerComponent("tsl-scrollpage", WXSlider.class,true);//滚动视图--复写view
            // The two-argument overload sets no appendTree flag here and leaves that choice to the
            // library.
            WXSDKEngine.registerComponent("tsl-calendarview", TSLCalendar.class);

            WXSDKEngine.registerComponent("tsl-embed", TSLEmbed.class);//tsl-embed

            WXSDKEngine.registerComponent("tsl-sliderview", TSLSeekBar.class);//tsl-sliderview

            WXSDKEngine.registerComponent("switch", TSLSwitch.class);
            // The component class comes from a different package than the rest; a module named
            // "tsl-webview" is registered right after it, and module and component names are kept
            // apart by Weex, so the similar names do not clash.
            WXSDKEngine.registerComponent("tsl-web",TSLWebC.class);
            //Weex 自定义模块webview
            WXSDKEngine.registerModule("tsl-webview", TSLWebViewModule.class);

            // The navbar container and its left, middle and right parts are registered as four
            // separate tags, navbar, navbarl, navbarm and navbarr.
            WXSDKEngine.registerComponent("navbar", NavBar.class);

            WXSDKEngine.registerComponent("navbarl", NavLeftView.class);

            WXSDKEngine.registerComponent("navbarm", NavMiddleView.class);

            WXSDKEngine.registerComponent("navbarr", NavRightView.class);

            // 涂鸦组件
            WXSDKEngine.registerComponent("graffity",Graffiti.class);

            // 注册 WXHeader
            WXSDKEngine.registerComponent("tsl-header", WXHeader.class);

            // 注册 WXRefresh
            WXSDKEngine.registerComponent("tsl-refresh", WXRefresh.class);

            // 注册 WXLoading
            WXSDKEngine.registerComponent("tsl-loading", WXLoading.class);

            // 注册 WXCell
            WXSDKEngine.registerComponent("tsl-cell", WXCell.class,true);

            // 注册 WXListComponent
            WXSDKEngine.registerComponent("tsl-listview", WXListComponent.class, false);
        } catch (WXException e) {
            // The exception is only printed, so init returns normally even when part of the
            // registration sequence did not run.
            e.printStackTrace();
        }

    }


    /**
     * Debug mode and the proxy URL are set only when host differs from the literal
     * "DEBUG_SERVER_HOST"; beyond that check, host is not used, and the URL assigned is a fixed
     * literal.
     */
    private static void initDebugEnvironment(boolean enable,String host){
        if(!"DEBUG_SERVER_HOST".equals(host)){
            WXEnvironment.sRemoteDebugMode = enable;
            WXEnvironment.sRemoteDebugProxyUrl = "ws://192.168.2.38:8088/debugProxy/native";
        }
    }

}
