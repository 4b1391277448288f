/*
 * Wraps Glide image loading for ImageViews and saves bitmaps to storage. Most load methods build
 * RequestOptions whose placeholder and error image are the same default resource, then pass
 * through loadImageWithOptions. That method skips views of a finishing or destroyed activity,
 * loads the placeholder when the url is null, sizes the request to the view's measured size when
 * it is known, and adds a scheme to string urls that lack http. Load failures are logged, not
 * thrown. saveBitmap writes a PNG to a chosen folder, and saveBitmapToGallery writes a JPEG under
 * DCIM, registers it with MediaStore and broadcasts a media-scan request.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.util.Logger;

import com.rendalio.android.pro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @desc 图片加载工具类
 */
@SuppressWarnings("ALL")
public class ImageUtils {
    /**
     * Tag passed to Logger for the exceptions this class logs through it.
     */
    public static final String LOG_TAG = "e";

    /**
     * 加载圆形图片
     *
     * @param redId      默认图id
     */
    public static void loadCircleImage(Object imageURI, ImageView draweeView, int redId) {
        // redId is both the placeholder and the error image. Exceptions are logged rather than thrown.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(redId)
                .error(redId)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(true);
        try {
            // asBitmap decodes a single frame; skipping the memory cache while caching source data
            // on disk means each call decodes again from the cached download. This loader does not
            // check for a destroyed activity or a null url.
            Glide.with(draweeView.getContext()).asBitmap()
                    .load(imageURI)
                    .apply(requestOptions)
                    .into(draweeView);
        } catch (Exception e) {
            Logger.logException(LOG_TAG, e);
        }
    }

    /***
     * 加载正方形图片
     */
    public static void loadImage(ImageView view, Object url) {
        // The square default image serves as both placeholder and error image, with no crop.
        loadImageWithDefault(view, url, R.mipmap.ic_default_fang);
    }

    /**
     * 用默认的加载图片加载
     */
    public static void loadImageWithDefault(ImageView view, Object url, int defalutId) {
        loadImageWithOptions(view, url, requestOptions(defalutId));
    }

    /**
     * 获取默认的RequestOptions
     */
    public static RequestOptions requestOptions(int defalutId) {
        // DATA caches the original downloaded bytes rather than the transformed result, so
        // different sizes and crops reuse one download.
        return new RequestOptions()
                .placeholder(defalutId)
                .error(defalutId)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundImage(ImageView view, Object url) {
        // Uses the round default image with centerCrop; no corner transformation is added here.
        loadImageCentered(view, url, R.mipmap.ic_default_round);
    }

    /**
     * 加载居中图片
     */
    public static void loadImageCentered(ImageView view, Object url, int defalutId) {
        // Same as requestOptions, with centerCrop() applied on top.
        loadImageWithOptions(view, url, requestOptions(defalutId)
                .centerCrop());
    }

    /**
     * 加载生成的文件图片
     *
     * @param imageView IV
     * @param file      文件
     */
    public static void loadFileImage(ImageView imageView, File file) {
        // Center-cropped, with the square default image.
        loadImageWithOptions(imageView, file, requestOptions(R.mipmap.ic_default_fang).centerCrop());
    }

    /**
     * 用默认参数加载文件图片
     *
     * @param imageView IV
     * @param file      文件
     */
    public static void loadPlainFileImage(ImageView imageView, File file) {
        // The same square default image, without cropping.
        loadImageWithOptions(imageView, file, requestOptions(R.mipmap.ic_default_fang));
    }

    public static void loadImageWithOptions(ImageView view, Object url, RequestOptions requestOptions) {
        try {
            // Glide throws when asked to load for a destroyed activity, so such views are left
            // untouched.
            if (isContextDestroyed(view.getContext())) {
                return;
            }

            // A null url is fully handled there and ends this load.
            if(loadFallbackImage(view.getContext(),url,view,requestOptions)){
                return;
            }
            int height = view.getMeasuredHeight();
            int width = view.getMeasuredWidth();
            RequestOptions options = requestOptions;
            // Measured size is 0 before the first layout, so the override applies only to a
            // laid-out view whose options have no override width set.
            if ((height > 0) && (width > 0) && (options.getOverrideWidth() <= 0)) {
                // A laid-out view measuring 200 by 100 thus requests a 200 by 100 image.
                options = options.override(width, height);
            }
            // The url goes through toImageUrl, so strings without http get a scheme prefix.
            Glide.with(view.getContext()).load(toImageUrl(url)).apply(options).into(view);
        } catch (Exception e) {
            Logger.logException(LOG_TAG, e);
        }
    }

    /**
     * 当url地址为null的时候加载默认图
     *
     * @param context        上下文
     * @param url            图片地址
     * @param view           iamgeView控件
     * @param requestOptions 图片参数类
     */
    public static boolean loadFallbackImage(Context context, Object url, ImageView view, RequestOptions requestOptions) {
        // A null url stays null after toImageUrl; the image then comes from the placeholder id.
        if (toImageUrl(url) == null) {
            // Loading through the placeholder id lets the same options, such as centerCrop, apply
            // to the default image too.
            Glide.with(context).load(requestOptions.getPlaceholderId()).apply(requestOptions).into(view);
            return true;
        }
        return false;
    }

    /**
     * Only an Activity context can be judged; any other non-null context counts as alive.
     */
    public static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static Object toImageUrl(Object url) {
        // A string containing http anywhere, https included, is left as it is; other strings get
        // "http:" prepended, so a protocol-relative "//..." address gains a scheme. File objects,
        // resource ids and other non-strings pass through unchanged.
        if (url != null && url instanceof String && !url.toString().contains("http")) {
            return "http:" + url.toString();
        }
        return url;
    }

    /**
     * Writes the bitmap as PNG to dir/name, making dir when missing, and returns the file's path.
     * A failed write is logged and the path is still returned.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        File file = new File(dir, name);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream below
        // throws, and that error is logged.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.logException(LOG_TAG, e);
        }
        return file.getAbsolutePath();
    }

    /**
     * 保存图片到相册中
     */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap, String thumb) {
        // The millisecond timestamp names each file, and an existing file with that name is
        // deleted first.
        final String file_name = System.currentTimeMillis() + ".jpg";
        final String FILE_PATH;
        // Two specific brand strings get the DCIM/Camera folder and every other brand writes
        // directly under DCIM; equals is case-sensitive, so the brand must match exactly.
        if (Build.BRAND.equals("xiaomi")) {
            FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + file_name;
        } else if (Build.BRAND.equals("Huawei")) {
            FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + file_name;
        } else {
            FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + file_name;
        }
        File file = new File(FILE_PATH);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The stream is flushed and closed before MediaStore reads the file so the JPEG is
            // complete; the finally block closes it again, which FileOutputStream tolerates.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                // 插入系统图库
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file_name, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The scan request is broadcast whether or not the write succeeded.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FILE_PATH)));
    }
}
