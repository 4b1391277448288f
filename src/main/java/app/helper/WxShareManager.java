/*
 * Shares images to WeChat through its open SDK. getInstance keeps one shared manager and, on every
 * call, detaches any previous API object, then creates and registers a fresh one for the given
 * context, so it must run before sending. shareImage wraps the bitmap in an image object and makes
 * a 60 by 60 thumbnail. sendMessage fills a media message and sends it to the chosen scene,
 * returning whether the SDK accepted the request.
 */
package app.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxShareManager {

    public Context context;
    public IWXAPI api;
    /**
     * Shared across calls; its context is replaced on each getInstance call, so the latest
     * caller's context is the one used.
     */
    public static WxShareManager instance;

    public static WxShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WxShareManager();
        }
        if (instance.api != null) {
            // Releases the previous API object before a new one replaces it.
            instance.api.detach();
        }
        instance.context = context;
        instance.register();
        return instance;
    }

    public final void register() {
        // The true flag asks the SDK to check the signature of the WeChat app.
        api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",
              true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 微信分享图片
     *
     * @param bitmap        bitmap
     * @param wxShareTarget 分享目标场景
     */
    public boolean shareImage(Bitmap bitmap, int wxShareTarget) {
        WXImageObject imageObj = new WXImageObject(bitmap);
        // The thumbnail is scaled before the source is recycled; after this call the caller's
        // bitmap can no longer be drawn.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
        bitmap.recycle();
        return shareImageWithType(imageObj, thumbBitmap, wxShareTarget);
    }


    /**
     * 参数为未发送的对象
     *
     * @param mediaObject   图片对象
     * @param thumbBmp      缩略图bitmap
     * @param wxShareTarget 分享目标场景
     */
    public final boolean shareImageWithType(WXMediaMessage.IMediaObject mediaObject, Bitmap thumbBmp, final int wxShareTarget) {
        return sendMessage(mediaObject, null, thumbBmp, null, wxShareTarget);
    }

    /**
     * 微信分享
     *
     * @param mediaObject   图片对象
     * @param title         分享标题
     * @param thumbBmp      缩略图bitmap
     * @param description   描述
     * @param wxShareTarget 分享目标场景
     */
    public final boolean sendMessage(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap thumbBmp, String description, final int wxShareTarget) {
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        if (title != null)
            msg.title = title;
        if (description != null)
            msg.description = description;
        // The thumbnail is compressed to PNG and then recycled, so callers must not reuse thumbBmp
        // afterwards.
        if (thumbBmp != null)
            msg.thumbData = bitmapToBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that marks this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = wxShareTarget;
        // The result says only whether the request was handed to the SDK, not whether the user
        // completed the share.
        return api.sendReq(req);
    }

    /**
     * The bytes are copied out before the stream is closed, and closing a ByteArrayOutputStream
     * has no effect on them.
     */
    public final byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
