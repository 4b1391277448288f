/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): ready-made sets
 * of MimeType.
 */
package com.matisse;

import java.util.EnumSet;
import java.util.Set;

public final class MimeTypeManager {
    private MimeTypeManager() {
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP);
    }
}
