/*
 * Binds each HomeUserModel into a simpler card with the online status, a round avatar, fixed
 * last-online text and a cover image. Unlike the row binding that can play video, this one hides
 * the player whenever there are images and always shows the first image as a still cover. When the
 * list is null or empty, only the placeholder is loaded.
 */
package com.rendalio.android.features.home.hot.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.helper.ImageUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.data.model.HomeUserModel
import com.rendalio.android.data.model.Img
import com.rendalio.android.pro.R
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd

class HotAdapter(layoutResId: Int,listener : MyJzvdStd.OnJzvdClickListener) : BaseQuickAdapter<HomeUserModel, BaseViewHolder>(layoutResId) {

    var listener : MyJzvdStd.OnJzvdClickListener = listener

    override fun convert(helper: BaseViewHolder, item: HomeUserModel?) {
        val tv_status = helper.getView<TextView>(R.id.tv_status)
        val riv_avatar = helper.getView<RoundedImageView>(R.id.riv_avatar)
        val tv_line_time = helper.getView<TextView>(R.id.tv_line_time)
        val jz_video = helper.getView<MyJzvdStd>(R.id.jzvdStd)
        val iv_cover = helper.getView<ImageView>(R.id.iv_cover)

        tv_status.text = "${item?.onlineStatusRemark}"
        ImageUtils.loadRoundImage(riv_avatar, item?.headerUrl)
        tv_line_time.text = "1小时前在线"
        var first: Img? = null
        // Elvis binds tighter than >, so a null list counts as size 0.
        if (item?.imgs?.size ?: 0 > 0) {
            first = item?.imgs?.get(0)
            // Any images after the first are ignored, even when a second entry exists.
            jz_video.visibility  = View.GONE
            iv_cover.visibility = View.VISIBLE
            ImageUtils.loadImageWithDefault(iv_cover, first?.href, R.mipmap.ic_default_vertical)
        } else {
            // A null URL leaves the default vertical placeholder. This branch does not set either
            // view's visibility, so both keep whatever the layout or an earlier binding left.
            ImageUtils.loadImageWithDefault(iv_cover, null, R.mipmap.ic_default_vertical)
        }
    }
}
