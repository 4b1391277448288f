/*
 * Turns a ViewGroup into a JPEG image file for sharing. captureView draws the view into an RGB_565
 * bitmap sized by its children and hands it to saveBitmap with a 1000 KB limit. saveBitmap lowers
 * the JPEG quality until the data fits, writes the bytes to share.png inside the given directory,
 * and reports the outcome through ShareImageCallback.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片分享工具
 */
public class ShareImageUtils {

    /**
     * 截屏
     */
    public static Bitmap captureView(ViewGroup view, String filePath, int type, ShareImageCallback shareImageCallback) {
        // The height is the sum of the direct children's heights, not the view's own height. With
        // no children, h stays 0, createBitmap throws, and the catch reports onFailure(1).
        int h = 0;
        // 累加所有子View的高度
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
        }
        Bitmap bitmap = null;
        try {
            // 创建对应大小的bitmap
            bitmap = Bitmap.createBitmap(view.getWidth(), h,
                    Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // 1000 is the limit in KB, which saveBitmap compares against length / 1024.
            saveBitmap(bitmap, filePath, 1000, type, shareImageCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // The returned bitmap is null if creation failed, or the drawn bitmap if saving
            // failed.
            shareImageCallback.onFailure(1);
        }
        return bitmap;
    }

    /**
     * 保存bitmap
     */
    public static void saveBitmap(Bitmap bm, String filePath, int commpersSize, int type, ShareImageCallback shareImageCallback) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality drops by 10 on each pass while the data exceeds commpersSize KB. For example,
        // 1500 KB at 100 is re-encoded at 90, then 80, and so on. There are at most ten
        // re-encodes, and the last one is at quality 0.
        int options = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length == 0){
            shareImageCallback.onFailure(1);
        }
        // A zero limit skips shrinking and keeps quality 100.
        if (commpersSize != 0) {
            while (baos.toByteArray().length / 1024 > commpersSize) {
                baos.reset();
                options -= 10;
                bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
                if (options <= 0)
                    break;
            }
        }
        int optionsFin = options;
        Logger.log("options", "optionsFin==" + optionsFin);
        File file = new File(filePath);
        // mkdir creates only the last directory level, so the parent directory must already exist.
        if (!file.exists()){
            file.mkdir();
        }
        // The JPEG bytes are written under the name share.png, replacing any earlier file with
        // that name.
        File file1 = new File(file, "share.png");
        FileOutputStream outputStream = new FileOutputStream(file1);
        try {
            byte[] buffer = baos.toByteArray();
            outputStream.write(buffer);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
        /**
         * 回调保存结果
         */
        if (shareImageCallback != null){
            // Reaching quality 0 is reported as failure code 1, even though the file has already
            // been written.
            if (optionsFin<=0){
                shareImageCallback.onFailure(1);
            }else {
                shareImageCallback.onSuccess(bm, file1.getPath(),type);
            }
        }
    }

    public interface ShareImageCallback{
        void onSuccess(Bitmap bitmap, String urlPath, int type);
        void onFailure(int errorCode);
    }
}
