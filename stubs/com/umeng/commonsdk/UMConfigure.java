// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (analytics, a service: the served jar would try
// to reach Umeng's servers). A plain stand-in that lets the app start; it records and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
