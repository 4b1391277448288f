/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): one picked image
 * or video.
 */
package com.matisse.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public final class Item implements Parcelable {
    private final Uri uri;
    private final String mimeType;
    private final long size;
    private final long duration;

    public Item(Uri uri, String mimeType, long size, long duration) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
    }

    /** An entry of MediaStore's files table. */
    public static Item fromMediaStore(long id, String mimeType, long size, long duration) {
        Uri base = mimeType != null && mimeType.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mimeType != null && mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        return new Item(ContentUris.withAppendedId(base, id), mimeType, size, duration);
    }

    public Uri getContentUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Bytes. */
    public long getSize() {
        return size;
    }

    /** Milliseconds, for a video. */
    public long getDuration() {
        return duration;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Item && ((Item) o).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
