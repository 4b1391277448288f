// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram (the WeChat OpenSDK only answers through an installed WeChat app, which this machine has none of).
// The answer from a launched mini program (the app only reads it).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXLaunchMiniProgram {

    public static final class Resp extends BaseResp {

        public String extMsg;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }
    }
}
