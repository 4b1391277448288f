// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer (Baidu's SDK is served by no
// registry). Nothing to set up here: no map or location service of Baidu's runs on this machine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
