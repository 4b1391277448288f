// Stand-in for JMessage IM's cn.jpush.im.android.api.callback.GetAvatarBitmapCallback (the JMessage Android SDK is served
// by no registry). Answers with an avatar decoded to a Bitmap.
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

public abstract class GetAvatarBitmapCallback extends cn.jpush.im.api.BasicCallback {

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);
}
