/*
 * Registers the app's WeChat id with the WeChat client whenever this receiver gets a broadcast,
 * through a newly created API instance.
 */
package com.rendalio.android.pro.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 向微信客户端注册AppId的广播接收者
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
    }
}
