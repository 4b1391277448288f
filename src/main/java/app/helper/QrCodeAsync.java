/*
 * Encodes text as a QR code bitmap on a new background thread, optionally with the given logo,
 * then hands the bitmap to the callback on the main thread so it can update views. Each call
 * starts its own thread, and a null callback simply discards the result.
 */
package app.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

public class QrCodeAsync {
    public interface BitmapCallback {
        void onBitmapReady(final Bitmap bitmap);
    }

    public static void createQrCodeAsync(String data, Bitmap logo, BitmapCallback callback) {
        new Thread(() -> {
            final Bitmap qrCodeBitmap = logo != null ?
                    cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(data, 300, Color.BLACK, logo) :
                    cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(data, 300);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.onBitmapReady(qrCodeBitmap);
                }
            });
        }).start();
    }
}
