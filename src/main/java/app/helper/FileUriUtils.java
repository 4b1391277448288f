/*
 * Turns a local File into a Uri that another app can open, and grants that app access to it.
 * createShareUri gets the Uri from getUriForFile, then grantReadPermissions gives read and write
 * grants to each activity that can handle the intent. On API 24 and up the Uri comes from
 * FileProvider under the app's fixed authority; below that a plain file Uri is used and no grants
 * are made. Paths that start with http pass through as parsed Uris.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class FileUriUtils {
    public FileUriUtils() {
    }

    /**
     * 获取uri
     * @param intent 用于临时授予权限
     */
    public static Uri createShareUri(Context context , Intent intent , File file){
        Uri uri = getUriForFile(context,file);
        // The Uri is null when context or file is null or FileProvider threw, and no grants are
        // attempted then.
        if (uri == null){
            return null;
        }
        grantReadPermissions(context,intent,uri);
        return uri;
    }

    public static Uri getUriForFile(Context context , File file){
        Uri uri = null;
        if (context == null || file == null){
            return null;
        }
        // A path that begins with http is treated as a remote address and parsed as it is,
        // skipping FileProvider.
        if(file.getPath().startsWith("http")){
            return Uri.parse(file.getPath());
        }else {
            try {
                if (isNougatOrLater()) {
                    uri = FileProvider.getUriForFile(context,"com.rendalio.android.pro.fileProvider",file);
                }else {
                    uri = Uri.fromFile(file);
                }
            }catch(Exception e){
                // FileProvider throws when the file lies outside its configured paths; the error
                // is printed and null is returned.
                e.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * 临时授予权限访问uri
     *
     * @param intent 用于临时授予权限
     */
    public static void grantReadPermissions(Context context , Intent intent , Uri uri) {
        // Before API 24, file Uris need no grant, so nothing is done.
        if (!isNougatOrLater()) {
            return;
        }
        if (context == null || intent == null || uri == null) {
            return;
        }
        if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
            return;
        }
        // Only activities that match the intent under MATCH_DEFAULT_ONLY receive the grant, so the
        // intent's action and type must be set before this call.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }

            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The flags also go on the intent itself, which covers the activity that is actually
        // launched with it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
