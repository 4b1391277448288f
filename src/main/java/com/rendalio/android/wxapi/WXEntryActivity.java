/*
 * Receives WeChat SDK callbacks and drives the login token exchange. onCreate and onNewIntent hand
 * the intent to the SDK, which calls onReq or onResp. onReq always finishes the activity; onResp
 * finishes unless a share toast returns early. An authorization response starts a chain of HTTP
 * requests made with HttpUtils.get, and WxHandler switches on their message codes: 1 token
 * exchange, 2 token check, 3 token refresh, 4 user info. The openId, accessToken and refreshToken
 * fields are shared across these steps, and the user-info step posts a WechatInfoHolder to the
 * default EventBus.
 */
package com.rendalio.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.util.Logger;
import com.rendalio.android.data.model.account.WechatInfoModel;
import app.holder.WechatInfoHolder;
import app.helper.JsonUtils;
import com.project.app.net.HttpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Log tag passed to Logger.log by WxHandler's steps.
     */
    public String tag = "MicroMsg.WXEntryActivity";
    /**
     * Created in onCreate before handleIntent, so it exists by the time onResp passes it to
     * HttpUtils.get.
     */
    public com.rendalio.android.wxapi.WXEntryActivity.WxHandler handler;
    /**
     * Filled from the token exchange or refresh reply, and read when building the check and
     * user-info requests.
     */
    public String openId;
    /**
     * 微信所需
     */
    public String accessToken;
    /**
     * Read only when the token check returns a nonzero errcode.
     */
    public String refreshToken;
    public IWXAPI api;

    /**
     * Static, so the setting applies to every instance. When true, onResp shows a share toast and
     * returns for any code other than denied, cancelled or unsupported, skipping the type checks
     * and finish().
     */
    public static Boolean shareToastEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        handler = new WxHandler(this);
        // Any exception while the SDK parses the intent is printed and otherwise ignored.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this new intent rather than the launching
        // one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Type 4 requests are cast to ShowMessageFromWX.Req. Types other than 3 and 4 go straight
        // to finish().
        switch (baseReq.getType()) {
            case 3:
                onAuthComplete();
                break;
            case 4:
                logShareResult((ShowMessageFromWX.Req) baseReq);
                break;
        }
        finish();
    }


    //回调信息
    @Override
    public void onResp(BaseResp baseResp) {
        // Denied, cancelled and unsupported codes fall through to the type checks without a toast.
        // Example: with shareToastEnabled true, a successful auth response shows the success toast
        // and returns, so no token request is sent.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (shareToastEnabled) {
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            default:
                if (shareToastEnabled) {
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }

        // 订阅消息回调
        if (baseResp.getType() == 18) {
            // The casts to SubscribeMessage.Resp rely on the type 18 check just above.
            Toast.makeText(this, String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                            ((SubscribeMessage.Resp) baseResp).openId,
                            ((SubscribeMessage.Resp) baseResp).templateID,
                            ((SubscribeMessage.Resp) baseResp).scene,
                            ((SubscribeMessage.Resp) baseResp).action,
                            ((SubscribeMessage.Resp) baseResp).reserved
                    ),
                    Toast.LENGTH_LONG).show();
        }
        // 小程序回调
        if (baseResp.getType() == 19) {
            // The casts to WXLaunchMiniProgram.Resp rely on the type 19 check.
            Toast.makeText(this, String.format("openid=%s\nextMsg=%s\nerrStr=%s",
                            ((WXLaunchMiniProgram.Resp) baseResp).openId,
                            ((WXLaunchMiniProgram.Resp) baseResp).extMsg,
                            ((WXLaunchMiniProgram.Resp) baseResp).errStr
                    ),
                    Toast.LENGTH_LONG).show();
        }
        // 授权回调
        if (baseResp.getType() == 1) {
            // The auth code is exchanged for tokens. Message code 1 matches case 1 of WxHandler,
            // which starts the rest of the chain.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String code = resp.code;
            //--- 授权认证
            String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);//获取微信access和openid的网址
            HttpUtils.get(handler, url, 1);//异步获取微信access和openid
        }
        // finish() does not wait for the token request. Later handler steps still read and write
        // this instance's fields through WxHandler.
        finish();
    }

    /**
     * The cast assumes the media object is a WXAppExtendObject and throws ClassCastException
     * otherwise. The text is built from the description, extInfo and filePath.
     */
    public final void logShareResult(ShowMessageFromWX.Req response) {
        WXMediaMessage mediaMessage = response.message;
        WXAppExtendObject obj = (WXAppExtendObject) mediaMessage.mediaObject;

        StringBuffer msg = new StringBuffer(); // 组织消息内容
        msg.append("description: ");
        msg.append(mediaMessage.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
    }

    public final void onAuthComplete() {
    }

    /**
     * Inner class, so handleMessage works on the enclosing activity through WXEntryActivity.this.
     */
    public class WxHandler extends Handler {
        private WeakReference<com.rendalio.android.wxapi.WXEntryActivity> weakReference;


        public WxHandler(com.rendalio.android.wxapi.WXEntryActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            com.rendalio.android.wxapi.WXEntryActivity tempThis = WXEntryActivity.this;
            JSONObject json_obj;
            int MSG_NET = msg.what;
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            // A missing result string ends handling for every code, including case 5, which only
            // reads image bytes.
            if (result == null) return;
            switch (MSG_NET) {

                // 校验access_token
                case 2:
                    // An errcode of 0 requests user info (4); any other value requests a refresh
                    // with the stored refresh token (3). A reply without errcode throws, is
                    // printed, and sends nothing.
                    try {
                        json_obj = new JSONObject(result);
                        Logger.log(tempThis.tag, "CHECK_TOKEN" + json_obj.toString());
                        int status = json_obj.getInt("errcode");
                        if (status == 0) {
                            String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", tempThis.accessToken, tempThis.openId);;
                            HttpUtils.get(tempThis.handler, url, 4);
                        } else {
                            String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", "YOUR_WECHAT_APP_ID", tempThis.refreshToken);;
                            HttpUtils.get(tempThis.handler, url, 3);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Overwrites all three shared fields with the refreshed values before asking for
                // user info. A missing key throws before the request, so nothing is sent.
                case 3:
                    //获取token
                    try {
                        JSONObject infos = new JSONObject(result);
                        Logger.log(tempThis.tag, "REFRESH_TOKEN");
                        tempThis.openId = infos.getString("openid");
                        tempThis.accessToken = infos.getString("access_token");
                        tempThis.refreshToken = infos.getString("refresh_token");
                        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", tempThis.accessToken, tempThis.openId);
                        HttpUtils.get(tempThis.handler, url, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // 获取access_token，随后继续校验
                case 1:
                    // Stores the tokens from the exchange and asks for a token check (2). If any
                    // key is missing, getString throws and no check is sent.
                    try {
                        json_obj = new JSONObject(result);
                        Logger.log(tempThis.tag, "json");
                        tempThis.openId = json_obj.getString("openid");
                        tempThis.accessToken = json_obj.getString("access_token");
                        tempThis.refreshToken = json_obj.getString("refresh_token");
                        if (tempThis.accessToken != null && tempThis.openId != null) {
                            String url = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", tempThis.accessToken, tempThis.openId);;
                            HttpUtils.get(tempThis.handler, url, 2);
                        } else {
                            Toast.makeText(tempThis, "请先获取code", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Parses the same exchange reply again and, as in case 2, requests user info
                    // on errcode 0 or a refresh otherwise. When errcode is absent, getInt throws
                    // and this block sends nothing.
                    try {
                        json_obj = new JSONObject(result);
                        Logger.log(tempThis.tag, "CHECK_TOKEN" + json_obj.toString());
                        int status = json_obj.getInt("errcode");
                        if (status == 0) {
                            String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", tempThis.accessToken, tempThis.openId);
                            HttpUtils.get(tempThis.handler, url, 4);
                        } else {
                            String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", "YOUR_WECHAT_APP_ID", tempThis.refreshToken);
                            HttpUtils.get(tempThis.handler, url, 3);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // 获取用户信息
                case 4:
                    // Re-decodes the nickname: its bytes in the guessed charset are read as UTF-8.
                    // It then adds the stored openId and accessToken and posts the model to
                    // EventBus subscribers. A null nickname makes getBytes throw, so nothing is
                    // posted.
                    try {
                        Logger.log(tempThis.tag, "GET_INFO" + result);
                        WechatInfoModel wechatInfoModel = JsonUtils.fromJson(result, WechatInfoModel.class);
                        String charset = guessCharset(wechatInfoModel.getNickname());
                        wechatInfoModel.setNickname(new String(wechatInfoModel.getNickname().getBytes(charset), StandardCharsets.UTF_8));
                        wechatInfoModel.setOpenId(tempThis.openId);
                        wechatInfoModel.setAccessToken(tempThis.accessToken);
                        EventBus.getDefault().post(new WechatInfoHolder(wechatInfoModel));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // 头像数据
                case 5:
                    byte[] headimgbyte = bundle.getByteArray("imgdata");
                    if (headimgbyte != null) {
                        BitmapFactory.decodeByteArray(headimgbyte, 0, headimgbyte.length);
                    }
                    break;

            }
        }
    }

    /**
     * 猜测字符串所用的编码
     */
    public static String guessCharset(String str) {
        // Delegates to findCharset with no other logic.
        return findCharset(str);
    }

    /**
     * Tries each charset in list order and returns the first whose encode-then-decode round trip
     * reproduces the text. Example: an ASCII-only nickname survives GB2312, so GB2312 is returned.
     * Text that fails every round trip, or null text whose exception is caught each time, yields
     * the default UTF-8.
     */
    public static String findCharset(String text) {
        String charsetes[] = new String[]{
                "GB2312",
                "ISO-8859-1",
                "UTF-8",
                "GBK",
                "Big5",
                "UTF-16LE",
                "Shift_JIS",
                "EUC-JP"};

        for (int i = 0; i < charsetes.length; i++)
            try {
                // An unsupported charset name throws UnsupportedEncodingException, which is
                // printed, and the loop moves to the next name.
                if (text.equals(new String(text.getBytes(charsetes[i]), charsetes[i]))) {
                    return charsetes[i];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return "UTF-8";
    }

}
