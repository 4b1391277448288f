/*
 * Implements the picker's ImageEngine for thumbnails. Glide decodes the uri as a bitmap and
 * requests it at resize by resize pixels. It shows the picker's placeholder while loading, or none
 * when that is null, and ties the request to the context's lifecycle.
 */
package app.picker

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.matisse.engine.ImageEngine

/**
 * Loads the picker's grid thumbnails with Glide, square and centre-cropped.
 */
class ImageLoader : ImageEngine {

    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri) {
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
            .into(imageView)
    }
}
