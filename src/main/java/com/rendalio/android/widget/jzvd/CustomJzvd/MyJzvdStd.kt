package com.rendalio.android.widget.jzvd.CustomJzvd

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import cn.jzvd.JzvdStd

/**
 * The app's video player (layout tag com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd): a
 * JzvdStd that also reports a tap on the video surface to its OnViewClickListener.
 */
class MyJzvdStd : JzvdStd {

    /** Tells a list which row's video was tapped. */
    interface OnJzvdClickListener {
        fun onViewClick(position: Int)
    }

    fun interface OnViewClickListener {
        fun onViewClick()
    }

    private var onViewClickListener: OnViewClickListener? = null

    /** The picture shown before the video plays (JzvdStd's poster). */
    val thumbImageView: ImageView
        get() = posterImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setOnViewClickListener(listener: OnViewClickListener) {
        onViewClickListener = listener
    }

    override fun clickSurfaceContainer() {
        super.clickSurfaceContainer()
        onViewClickListener?.onViewClick()
    }

    /** Plays a stopped or paused video and pauses a playing one, as the start button does. */
    fun playOrPause() {
        clickStart()
    }
}
