// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.IWXAPI (the WeChat OpenSDK only answers through an installed WeChat app, which this machine has none of).
// The app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    void detach();
}
