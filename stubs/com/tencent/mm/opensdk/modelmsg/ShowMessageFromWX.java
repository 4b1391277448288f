// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX (the WeChat OpenSDK only answers through an installed WeChat app, which this machine has none of).
// WeChat asking the app to show a message.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class ShowMessageFromWX {

    public static class Req extends BaseReq {

        public WXMediaMessage message;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX;
        }
    }
}
