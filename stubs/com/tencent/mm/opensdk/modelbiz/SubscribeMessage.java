// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelbiz.SubscribeMessage (the WeChat OpenSDK only answers through an installed WeChat app, which this machine has none of).
// The answer to a one-off subscription request (the app only reads it).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SubscribeMessage {

    public static class Resp extends BaseResp {

        public String templateID;
        public int scene;
        public String action;
        public String reserved;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE;
        }
    }
}
