/*
 * Stands in for BGAQRCode's zxing encoder (cn.bingoogolapple.qrcode.zxing, not served by a registry),
 * over the served com.google.zxing:core: a square QR-code Bitmap, optionally with a logo in its centre.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public final class QRCodeEncoder {
    private QRCodeEncoder() {
    }

    public static Bitmap syncEncodeQRCode(String content, int size) {
        return syncEncodeQRCode(content, size, Color.BLACK, null);
    }

    /** Null when content cannot be encoded. */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // a high error correction level keeps the code readable under the logo
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? foregroundColor : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        if (logo == null) {
            return bitmap;
        }
        Bitmap withLogo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int logoSize = size / 5;
        int left = (size - logoSize) / 2;
        new Canvas(withLogo).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        return withLogo;
    }
}
