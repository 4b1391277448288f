package com.project.app.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP GET off the main thread, for the WeChat sign-in steps of WXEntryActivity.
 */
public final class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /** WeChat's API address in the sign-in steps' URLs; the system property app.wechat.url points them at another server. */
    private static final String WECHAT_API = "https://api.weixin.qq.com/";

    private HttpUtils() {
    }

    /**
     * Fetches url on a background thread and sends handler a message of that what, with the body as
     * the "result" string of its data. A failed request sends nothing.
     */
    public static void get(final Handler handler, final String url, final int what) {
        String wechat = System.getProperty("app.wechat.url", WECHAT_API);
        String target = url.startsWith(WECHAT_API) ? wechat.replaceAll("/+$", "") + "/" + url.substring(WECHAT_API.length()) : url;
        new Thread(() -> {
            Request request = new Request.Builder().url(target).get().build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                Bundle data = new Bundle();
                data.putString("result", body == null ? null : body.string());
                Message message = handler.obtainMessage(what);
                message.setData(data);
                handler.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
