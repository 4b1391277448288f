package jiguang.chat.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

public class SimpleCommonUtils {

    private static Transliterator toLatin;

    /**
     * The index letter a contact list files name under: the first letter of its pinyin (or of the
     * name itself), upper case; "#" when it does not start with a letter.
     */
    public static String getLetter(String name) {
        if (TextUtils.isEmpty(name)) return "#";
        String first = name.substring(0, name.offsetByCodePoints(0, 1));
        char c = first.charAt(0);
        if (!(c < 128)) {
            synchronized (SimpleCommonUtils.class) {
                if (toLatin == null) toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                first = toLatin.transliterate(first);
            }
            if (first.isEmpty()) return "#";
            c = first.charAt(0);
        }
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.ENGLISH);
        }
        return "#";
    }
}
