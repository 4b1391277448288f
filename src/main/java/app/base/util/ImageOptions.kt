package app.base.util

import com.bumptech.glide.request.RequestOptions
import com.rendalio.android.R

/**
 * How the chat module's member grids show avatars: cropped to the square, the default head while
 * loading or when there is none.
 */
object ImageOptions {

    fun get(): RequestOptions = RequestOptions()
        .centerCrop()
        .placeholder(R.drawable.jmui_head_icon)
        .error(R.drawable.jmui_head_icon)
        .fallback(R.drawable.jmui_head_icon)
}
