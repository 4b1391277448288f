// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.IWXAPIEventHandler (the WeChat OpenSDK only answers through an installed WeChat app, which this machine has none of).
// The app's WXEntryActivity receives WeChat's requests and answers through it.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
