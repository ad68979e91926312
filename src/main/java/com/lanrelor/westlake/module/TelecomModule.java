/*
 * Connects JavaScript to a login client and to a set of native screens. login forwards the
 * credentials to HGZClient and passes its answer back. On success, the JSON reply is parsed into
 * the static model and the raw text goes to the success callback; on failure, the message goes to
 * the failure callback. Each remaining method starts one activity from whatever activity
 * AppManager reports as current, and does nothing when there is none.
 */
package com.lanrelor.westlake.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.lanleto.app.apply.leave.LeaveListActivity;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.app.oper.pwd.PwdModActivity;
import com.lanleto.app.setting.IMSISetActivity;
import com.lanleto.app.setting.NetworkOfficePwdSetActivity;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.app.smsgroup.MassMsgAc;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.hgz.HGZClient;
import com.lanleto.hgz.HGZLoginCallBack;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import tesla.ucmed.com.teslaui.util.AppManager;

public class TelecomModule extends WXModule {
    /**
     * Static, so all module instances share one login state, and each successful login replaces it
     * with a fresh parse.
     */
    private static HGZLoginModel model = new HGZLoginModel();

    /**
     * A static entry point that hands a context to HGZClient; it is not exposed to JavaScript.
     */
    public static void init(Context context) {
        HGZClient.init(context);
    }

    @JSMethod(uiThread = true)
    public void login(String phone, String pass, String token, final JSCallback success, final JSCallback failure) {
        Log.e(" TelecomModule", "login params : " + phone);
        // The callbacks fire when the client responds, not before login returns. Either JavaScript
        // callback may be null, and a null one is skipped.
        HGZClient.login(phone, pass, token, new HGZLoginCallBack() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // Parsing happens before success.invoke, so a reply that Gson cannot parse throws
                // here and the success callback is never reached.
                model = gson.fromJson(s, HGZLoginModel.class);
                Log.e(" TelecomModule", "login success : " + s);
                if (success != null) {
                    success.invoke(s);
                }
            }

            // Start and progress notifications are ignored.
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(String s) {
                Log.e(" TelecomModule", "login failure : " + s);
                if (failure != null) {
                    failure.invoke(s);
                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void sendMassMsg() {
        Activity activity = AppManager.currentActivity();
        if (activity != null) {
            // The application context only names the target component. The launch itself goes
            // through the current activity, so the intent needs no new-task flag.
            Intent intent = new Intent(activity.getApplicationContext(), MassMsgAc.class);
            activity.startActivity(intent);
        }
    }

    @JSMethod(uiThread = true)
    public void civilDeptAc() {
        Activity activity = AppManager.currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity.getApplicationContext(), CivilDeptAc.class);
            activity.startActivity(intent);
        }
    }

    @JSMethod(uiThread = true)
    public void askLeave() {
        Activity activity = AppManager.currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity.getApplicationContext(), LeaveListActivity.class);
            activity.startActivity(intent);
        }
    }

    @JSMethod(uiThread = true)
    public void visitSign() {
        Activity activity = AppManager.currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity.getApplicationContext(), VisitSignMainAc.class);
            activity.startActivity(intent);
        }
    }

    @JSMethod(uiThread = true)
    public void myCustom() {
        Activity activity = AppManager.currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity.getApplicationContext(), CustomListActivity.class);
            activity.startActivity(intent);
        }
    }

    @JSMethod(uiThread = true)
    public void setNetworkOfficePwd() {
        Activity activity = AppManager.currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity.getApplicationContext(), NetworkOfficePwdSetActivity.class);
            activity.startActivity(intent);
        }
    }

    @JSMethod(uiThread = true)
    public void setIMSI() {
        Activity activity = AppManager.currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity.getApplicationContext(), IMSISetActivity.class);
            activity.startActivity(intent);
        }
    }

    @JSMethod(uiThread = true)
    public void modPassword() {
        Activity activity = AppManager.currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity.getApplicationContext(), PwdModActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the same screen as visitSign.
     */
    @JSMethod(uiThread = true)
    public void visitingService() {
        Activity activity = AppManager.currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity.getApplicationContext(), VisitSignMainAc.class);
            activity.startActivity(intent);
        }
    }

}
