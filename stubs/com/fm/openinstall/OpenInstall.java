// Stand-in for openinstall's com.fm.openinstall.OpenInstall (the openinstall SDK is served by no
// registry). Reads wake-up data from the Intent that opened an activity: the channel and the other
// parameters of its data Uri. Intents the app started itself (marked with the extra openinstall_intent)
// and intents without a data Uri carry none.
package com.fm.openinstall;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    private OpenInstall() {
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (intent == null || adapter == null || intent.getBooleanExtra("openinstall_intent", false)) return;
        Uri uri = intent.getData();
        if (uri == null || uri.isOpaque()) return;
        JSONObject data = new JSONObject();
        String channel = null;
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (name.equals("channelCode") || name.equals("channel")) {
                channel = value;
            } else {
                try {
                    data.put(name, value);
                } catch (JSONException ignored) {
                }
            }
        }
        adapter.onWakeUp(new AppData(channel, data.length() == 0 ? null : data.toString()));
    }
}
