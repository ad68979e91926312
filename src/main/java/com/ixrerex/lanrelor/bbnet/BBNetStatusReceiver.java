package com.ixrerex.lanrelor.bbnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tesla.ucmed.com.teslaui.Modules.BFWXNetworkModule;

/**
 * Runs the hook methods on each connectivity broadcast; they hand the network type (-1 when
 * there is no connection) on to the pages' network listeners (BFWXNetworkModule.NetStatusNotify).
 */
public class BBNetStatusReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。.
        //获取当前网络状态
        if(BBNetStatus.isNetworkConnected(context)) {
            int netWorkState = BBNetStatus.getNetworkType(context);
            // The value passed is whatever BBNetStatus.getNetworkType returns.
            NetworkType(netWorkState);
        } else {
            NoConneted(context);
        }
    }

    //监听重写事件
    public void NetworkType(int  networktype)
    {
        //设备网络切换
        BFWXNetworkModule.NetStatusNotify(networktype);
    }

    public  void  NoConneted(Context context)
    {
        //设备网络失去连接
        BFWXNetworkModule.NetStatusNotify(-1);
    }
}
