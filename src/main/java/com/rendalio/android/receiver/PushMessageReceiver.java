/*
 * Handles JPush callbacks, doing real work mainly when a user opens a notification. The
 * notification's extras JSON is parsed into a JpushModel. If MainActivity is not on the activity
 * stack, it is launched. Otherwise the model and context go to c.p.a.m.m.a_2.a. Custom messages
 * are forwarded to handleCustomMessage, and multi-action clicks read one action extra from the
 * intent bundle. The remaining callbacks only build a log string.
 */
package com.rendalio.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.rendalio.android.data.model.jpush.JpushModel;
import com.rendalio.android.features.main.MainActivity;

/**
 * 消息接收服务
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        String log = "[onMessage] " + customMessage;
        handleCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        String log = "[onNotifyMessageOpened] " + message;

        // Any parse or launch failure is caught and printed here, so a malformed extras payload
        // never escapes the callback.
        try {
            String pushMsg = message.notificationExtras;
            LogUtils.d("PushMessageReceiver", "pushMsg=" + pushMsg);
            // Gson returns null for a null or empty extras string, which the check below turns
            // into an early return.
            JpushModel model = new Gson().fromJson(pushMsg, JpushModel.class);
            if (model == null) {
                return;
            }

            // When MainActivity has to be started fresh, the parsed model is not passed along; it
            // is only handed on when MainActivity already exists.
            if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                Intent intent = new Intent(context, MainActivity.class);
                // Starting an activity from a context that is not an activity needs NEW_TASK.
                // CLEAR_TOP drops any activities above an existing MainActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                c.p.a.m.m.a_2.a(context, model);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        try {
            // If the intent has no extras, the getString call below throws, and the catch block
            // swallows the error.
            Bundle bundle = intent.getExtras();
            String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

            if (nActionExtra == null) {
                return;
            }

            if (nActionExtra.equals("my_extra1")) {
            } else if (nActionExtra.equals("my_extra2")) {
            } else if (nActionExtra.equals("my_extra3")) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        String log = "[onNotifyMessageArrived] " + message;
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        String log = "[onNotifyMessageDismiss] " + message;
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        String log = "[onRegister] " + registrationId;
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        String log = "[onConnected] " + isConnected;
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        String log = "[onCommandResult] " + cmdMessage;
    }

    public final void handleCustomMessage(Context context, CustomMessage customMessage) {

    }
}
