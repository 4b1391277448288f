/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): the file path
 * behind a picked Uri.
 */
package com.matisse.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class PathUtils {
    private PathUtils() {
    }

    /** The path of a file Uri, or the MediaStore data column of a content Uri; null if there is none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (IllegalArgumentException | SecurityException e) {
            return null;
        }
        return null;
    }
}
