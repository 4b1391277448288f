/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): how the picker
 * loads a thumbnail into a grid cell.
 */
package com.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
