// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.constants.Build (the WeChat OpenSDK only answers through an installed WeChat app, which this machine has none of).
// The WeChat API level from which pay is supported.
package com.tencent.mm.opensdk.constants;

public final class Build {

    public static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private Build() {
    }
}
