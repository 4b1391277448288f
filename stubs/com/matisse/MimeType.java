/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): the media types
 * a selection may offer.
 */
package com.matisse;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp"),
    MPEG("video/mpeg"), MP4("video/mp4"), QUICKTIME("video/quicktime"), THREEGPP("video/3gpp"),
    MKV("video/x-matroska"), WEBM("video/webm"), AVI("video/avi");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }
}
