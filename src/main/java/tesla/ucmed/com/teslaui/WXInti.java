/*
 * Boots the app's Weex runtime from an Application. It first sets up the helper libraries and
 * checks the bundle configuration. Next it starts the Weex engine with the app's image, debug,
 * websocket and URI adapters. Finally it registers the native modules and components that page
 * scripts refer to by name. BaseWeexActivity's back handling calls the "TSLContainer" and
 * "navigator" modules registered here, so init must run before any page is rendered. A single
 * catch covers the whole registration block.
 */
package tesla.ucmed.com.teslaui;

import android.app.Application;

import com.ixrerex.lanrelor.bbnet.BBNetConfig;
import com.ixrerex.lanrelor.bbstorage.SHARELIB.Share;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;

import org.xutils.x;

import tesla.ucmed.com.teslaui.Adapter.PlayDebugAdapter;
import tesla.ucmed.com.teslaui.Adapter.TSLUriAdapter;
import tesla.ucmed.com.teslaui.Adapter.TeslaImageAdapter;
import tesla.ucmed.com.teslaui.Components.TSLBGImage;
import tesla.ucmed.com.teslaui.Components.TSLCalendar;
import tesla.ucmed.com.teslaui.Components.TSLEmbed;
import tesla.ucmed.com.teslaui.Components.TSLSeekBar;
import tesla.ucmed.com.teslaui.Components.WXBFDateTimePickerWheel;
import tesla.lanrelor.com.teslaui.Components.graffiti.Graffiti;
import tesla.lanrelor.com.teslaui.Components.image.TSLImage;
import tesla.ucmed.com.teslaui.Components.image.zoomImage.zoomImage;
import tesla.ucmed.com.teslaui.Components.input.TSLInput;
import tesla.ucmed.com.teslaui.Components.input.TSLTextArea;
import tesla.ucmed.com.teslaui.Components.input.TSLTextareaC;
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
import tesla.ucmed.com.teslaui.Modules.ContactsModule;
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
import com.lanrelor.westlake.module.CommonModule;
import tesla.ucmed.com.teslaui.commons.adapter.DefaultWebSocketAdapterFactory;
import tesla.ucmed.com.teslaui.util.Bundle_confing;

/**
 * Holds only static setup and keeps no state of its own.
 */
public class WXInti {



    /**
     * Call once with the Application. Bundle_confing.checkConfig runs before the engine starts,
     * ahead of any render that reads the bundle mode.
     */
    public static void init(Application context) {
        x.Ext.init(context);
        Share.def_init(context);
        BBNetConfig.init(context);
        Bundle_confing.checkConfig(context);

        // Adapters must be set in the InitConfig passed to initialize; they replace the engine's
        // defaults for image loading, debugging, websockets and URI handling.
        InitConfig config=new InitConfig.Builder().setImgAdapter(new TeslaImageAdapter()).setDebugAdapter(new PlayDebugAdapter()).setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory()).setURIAdapter(new TSLUriAdapter()).build();
        WXSDKEngine.initialize(context,config);
        try {
            // Fresco setup sits inside the try, so it completes before any registration runs.
            Fresco.initialize(context);
            //注册到sdk
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("TSLUtility", TSLUtilityModule.class);
            WXSDKEngine.registerModule("TSLNetwork", BFWXNetworkModule.class);
            WXSDKEngine.registerModule("TSLNavigation", TSLNavigationModule.class);
            // One class serves two names, so scripts can use either the app's name or the standard
            // "navigator" name; BaseWeexActivity's back press calls navigator's pop.
            WXSDKEngine.registerModule("navigator", TSLNavigationModule.class);
            WXSDKEngine.registerModule("TSLCache", BFCacheModule.class);
            WXSDKEngine.registerModule("imageTool", ImageUtilModule.class);
            WXSDKEngine.registerModule("common",CommonModule.class);
            WXSDKEngine.registerModule("bf-picker",ImagePickerModule.class);
            // As with navigation, one picker class answers to two names.
            WXSDKEngine.registerModule("TSLImagePicker",ImagePickerModule.class);
            WXSDKEngine.registerModule("TSLCalendar", TSLCalendarModule.class);
            WXSDKEngine.registerModule("TSLContainer", TSLContainerModule.class);
            WXSDKEngine.registerModule("TSLAlert", TSLAlertViewModule.class);
            WXSDKEngine.registerModule("TSLDecorview", DecorViewModule.class);
            WXSDKEngine.registerModule("TSLSheetMenu", SheetMenuModule.class);
            WXSDKEngine.registerModule("TSLModal",TSLModalModule.class);
            WXSDKEngine.registerModule("TSLPresentModal", TSLPresentModule.class);
            WXSDKEngine.registerModule("TSLRefresh", WXListViewModule.class);
            // Puts the app's modal class behind the engine's standard "modal" name.
            WXSDKEngine.registerModule("modal", TSLModalUIModule.class);
            WXSDKEngine.registerModule("timeutil", BFCallTimePicker.class);
            WXSDKEngine.registerModule("TSLContacts", ContactsModule.class);
            WXSDKEngine.registerModule("TSLPopModal",TSLPopModal.class);

            // The third argument is the engine's appendTree flag. It is false here and true only
            // for tsl-scrollpage and tsl-cell; calls without it take the engine default. "input"
            // and "textarea" reuse the engine's built-in tag names.
            WXSDKEngine.registerComponent("input", TSLInput.class,false);
            WXSDKEngine.registerComponent("tsl-img", TSLBGImage.class,false);
            WXSDKEngine.registerComponent("rich-text", RichTextView.class,false);
            WXSDKEngine.registerComponent("span", Span.class,false);
            WXSDKEngine.registerComponent("tsl-select", TSLSelect.class,false);
            WXSDKEngine.registerComponent("tsl-datepicker", WXBFDateTimePickerWheel.class,false);
            WXSDKEngine.registerComponent("tsl-searchbar", TSLSearchBar.class,false);
            WXSDKEngine.registerComponent("textarea", TSLTextArea.class,false);
            WXSDKEngine.registerComponent("tsl-textarea", TSLTextareaC.class,false);
            // A holder with a creator registers one class under several names at once, so "image"
            // and "img" both build TSLImage.
            WXSDKEngine.registerComponent(new SimpleComponentHolder(TSLImage.class, new TSLImage.Ceator()), false, "image","img");
            WXSDKEngine.registerComponent(new SimpleComponentHolder(zoomImage.class, new zoomImage.Ceator()), false, "zoom-img");
            WXSDKEngine.registerComponent("tsl-navbar", Topbar.class,false);
            // With appendTree true, the engine builds this component's subtree completely before
            // attaching it; the same applies to tsl-cell.
            WXSDKEngine.registerComponent("tsl-scrollpage", WXSlider.class,true);
            WXSDKEngine.registerComponent("tsl-calendarview", TSLCalendar.class);
            WXSDKEngine.registerComponent("tsl-embed", TSLEmbed.class);
            WXSDKEngine.registerComponent("tsl-sliderview", TSLSeekBar.class);
            WXSDKEngine.registerComponent("tsl-web", TSLWebC.class);
            // A module, not a component, registered among the components; a failure earlier in the
            // block skips it too.
            WXSDKEngine.registerModule("tsl-webview", TSLWebViewModule.class);

            // The navbar is split into four separate tags, each registered without the appendTree
            // argument.
            WXSDKEngine.registerComponent("navbar", NavBar.class);
            WXSDKEngine.registerComponent("navbarl", NavLeftView.class);
            WXSDKEngine.registerComponent("navbarm", NavMiddleView.class);
            WXSDKEngine.registerComponent("navbarr", NavRightView.class);
            WXSDKEngine.registerComponent("tsl-graffity", Graffiti.class);

            // List parts use tsl-prefixed tags, so they do not take over the engine's own list tag
            // names.
            WXSDKEngine.registerComponent("tsl-header", WXHeader.class);
            WXSDKEngine.registerComponent("tsl-refresh", WXRefresh.class);
            WXSDKEngine.registerComponent("tsl-loading", WXLoading.class);
            WXSDKEngine.registerComponent("tsl-cell", WXCell.class,true);
            WXSDKEngine.registerComponent("tsl-listview", WXListComponent.class,false);

        } catch (WXException e) {
            // A WXException from any call stops all registrations after it. The error is only
            // printed and init returns normally, leaving those names unregistered.
            e.printStackTrace();
        }

    }
    private static void initDebugEnvironment(boolean isOpenDebugLog, String debugHost) {
        if (!"DEBUG_SERVER_HOST".equals(debugHost)) {
            WXEnvironment.sRemoteDebugMode = isOpenDebugLog;
            WXEnvironment.sRemoteDebugProxyUrl = "ws://192.168.2.38:8088/debugProxy/native";
        }
    }

}
