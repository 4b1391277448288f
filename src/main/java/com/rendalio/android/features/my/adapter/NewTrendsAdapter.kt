/*
 * Binds a content item as a compact card that shows the first image of imgList as a cover, a like
 * icon with its count, and a delete view that appears only when flag is true. The video player
 * view is always hidden in this layout, so media is shown only as a still cover. Taps on the cover
 * and delete views reach the owner through the adapter's child-click callbacks.
 */
package com.rendalio.android.features.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.helper.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.ContentModel
import com.rendalio.android.pro.R
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd

class NewTrendsAdapter(layoutResId: Int, private val flag: Boolean, listener: MyJzvdStd.OnJzvdClickListener) :
    BaseQuickAdapter<ContentModel, BaseViewHolder>(layoutResId) {
    fun setListener(listener: MyJzvdStd.OnJzvdClickListener) {}
    override fun convert(helper: BaseViewHolder, item: ContentModel?) {
        val cardView = helper.getView<CardView>(R.id.card_view)
        val ivCover = helper.getView<ImageView>(jiguang.chat.R.id.iv_cover)
        val jzvdStd = helper.getView<MyJzvdStd>(R.id.jzvdStd)
        val ivLike = helper.getView<ImageView>(R.id.iv_like)
        val tvLikeCount = helper.getView<TextView>(R.id.tv_like_count)
        val imgList = item?.imgList
        // Only the first media entry is used. A null or empty list hides the whole card, including
        // the cover.
        if (imgList != null && imgList.isNotEmpty()) {
            cardView.visibility = View.VISIBLE
            val itemMediaBean = item!!.imgList?.get(0)
            jzvdStd.visibility = View.GONE
            ivCover.visibility = View.VISIBLE
            // ic_default_vertical is passed as the default image for a missing or unloadable href.
            ImageUtils.loadImageWithDefault(
                ivCover,
                itemMediaBean?.href,
                R.mipmap.ic_default_vertical
            )
        } else {
            cardView.visibility = View.GONE
        }
        // A selfLike of 0, or a null item, shows the unliked icon; any other value shows the liked
        // icon.
        if (item == null || item.selfLike == 0) {
            ivLike.setImageResource(R.mipmap.icon_unlike_btn)
        } else {
            ivLike.setImageResource(R.mipmap.icon_like_dynamic)
        }
        // A null item shows 0, so recycled rows never keep the previous item's count.
        tvLikeCount.text = if (item == null) "0" else item.likeCount.toString()
        // Taps on the cover, and on delete (shown on my own list, flag), go to the adapter's
        // child-click listener.
        helper.getView<TextView>(R.id.tv_delete).visibility = if (flag) View.VISIBLE else View.GONE
        helper.addOnClickListener(jiguang.chat.R.id.iv_cover, R.id.tv_delete)
    }
}
