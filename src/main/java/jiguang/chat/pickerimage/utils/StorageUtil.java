package jiguang.chat.pickerimage.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Where the chat module keeps its files (pictures, voice, video): the root given at start-up, or the
 * app's own files folder when none is given.
 */
public class StorageUtil {

    private static String sRootPath;

    public static void init(Context context, String rootPath) {
        File root = TextUtils.isEmpty(rootPath) ? context.getFilesDir() : new File(rootPath);
        root.mkdirs();
        sRootPath = root.getAbsolutePath();
    }
}
