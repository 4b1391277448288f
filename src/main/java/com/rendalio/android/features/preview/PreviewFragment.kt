/*
 * Displays one ItemMediaBean inside the preview pager, either as a Jzvd video player or as a
 * zoomable image, depending on objType. The item arrives through arguments written by newInstance
 * and read in onCreate, and onViewCreated then shows one of the two views and hides the other.
 * Video playback starts only when the fragment is both resumed and the visible page, which is
 * checked from both onResume and setUserVisibleHint.
 */
package com.rendalio.android.features.preview

import android.os.Bundle
import android.view.View
import app.helper.ImageUtils
import cn.jzvd.Jzvd
import com.rendalio.android.base.BaseFragment
import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd
import com.rendalio.android.widget.jzvd.CustomMedia.JZMediaIjk
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import kotlinx.android.synthetic.main.fragment_preview.*

class PreviewFragment : BaseFragment() {

    override fun getLayoutId() = com.rendalio.android.pro.R.layout.fragment_preview

    private var item: ItemMediaBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null cast requires the fragment to be created through newInstance, whose
        // "args_item" key this reads.
        item = arguments?.getSerializable("args_item") as ItemMediaBean
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (item?.objType == 1) { // 视频
            jzvdStd.visibility = View.VISIBLE
            image.visibility = View.GONE
            jzvdStd.setUp(item?.href, "", Jzvd.SCREEN_NORMAL, JZMediaIjk::class.java) // 设置URL
            Jzvd.setVideoImageDisplayType(0)
            ImageUtils.loadImage(jzvdStd.thumbImageView, item?.coverImg)
            // Playback starts once the page is resumed and visible. PreviewActivity releases all videos when
            // the page changes or the activity is destroyed.

        } else { // 图片
            jzvdStd.visibility = View.GONE
            image.visibility = View.VISIBLE
            ImageUtils.loadImage(image, item?.href)
            image.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
        }
    }

    override fun onResume() {
        super.onResume()
        startVideoWhenVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        startVideoWhenVisible()
    }

    private fun startVideoWhenVisible() {
        // Only videos are started. The isResumed check also keeps jzvdStd from being touched when
        // setUserVisibleHint arrives before the view exists.
        if (item?.objType != 1 || !isResumed || !userVisibleHint) return
        // Posting defers the start to the view's message queue, so visibility and resume state are
        // checked again when it runs. The STATE_NORMAL test keeps a player that has already
        // started from being started a second time.
        jzvdStd.post {
            if (isResumed && userVisibleHint && jzvdStd.state == Jzvd.STATE_NORMAL) jzvdStd.startVideo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(item: ItemMediaBean): PreviewFragment {
            return PreviewFragment().also {
                val bundle = Bundle()
                bundle.putSerializable("args_item", item)
                it.arguments = bundle
            }
        }
    }
}
