// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.WXAPIFactory (the WeChat OpenSDK only answers through an installed WeChat app, which this machine has none of).
// The handle it makes plays the WeChat app's part: a request is answered at once by starting the app's
// <package>.wxapi.WXEntryActivity (WXPayEntryActivity for pay, when there is one) with the answer, which
// handleIntent then hands to the activity. Sign-in answers ERR_OK with a code for the device's WeChat user
// (-Dwechat.user, default WeChatUser): "<the name, URL-safe Base64>.<nonce>", which the stand-in of
// WeChat's sign-in API (backend.WechatSns) reads. Pay answers ERR_USER_CANCEL (unpaid), a share ERR_OK.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored; the library uses it to choose whether to verify the WeChat
        // app's signature.
        return new LocalWXAPI(context, appId);
    }

    private static final class LocalWXAPI implements IWXAPI {

        private Context context;
        private String appId;

        LocalWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return context != null;
        }

        @Override
        public void unregisterApp() {
            appId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true, unlike the library, which reports whether WeChat is installed.
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            // A fixed level, high enough for pay; the library reports the level of the installed
            // WeChat app.
            return Build.PAY_SUPPORTED_SDK_INT;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (context == null || req == null || !req.checkArgs()) return false;
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.errCode = BaseResp.ErrCode.ERR_OK;
                String user = System.getProperty("wechat.user", "WeChatUser");
                auth.code = java.util.Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(user.getBytes(java.nio.charset.StandardCharsets.UTF_8))
                        + "." + java.util.UUID.randomUUID().toString().replace("-", "");
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof PayReq) {
                PayResp pay = new PayResp();
                pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                pay.prepayId = ((PayReq) req).prepayId;
                pay.extData = ((PayReq) req).extData;
                resp = pay;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
            } else {
                // Other kinds of request, such as launching a mini program, fail here; the library
                // hands them to WeChat.
                return false;
            }
            resp.transaction = req.transaction;
            String entry = entryActivity(req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX);
            if (entry == null) return false;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), entry));
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }

        /** The app's WeChat entry activity (or pay entry activity), or null when the manifest has none. */
        private String entryActivity(boolean pay) {
            String wanted = context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
            String fallback = null;
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities == null) return null;
                for (ActivityInfo activity : info.activities) {
                    if (activity.name.equals(wanted)) return wanted;
                    // Unlike WeChat, which answers only this package's wxapi entry activity of the
                    // exact name, the stub also takes a WXEntryActivity from any package, for pay
                    // too.
                    if (activity.name.endsWith(".wxapi.WXEntryActivity")) fallback = activity.name;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
            return fallback;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra("_wxapi_command_type")) return false;
            Bundle extras = intent.getExtras();
            BaseResp resp;
            switch (extras.getInt("_wxapi_command_type")) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }

        @Override
        public void detach() {
            context = null;
        }
    }
}
