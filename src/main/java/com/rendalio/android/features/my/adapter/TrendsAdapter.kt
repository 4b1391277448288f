/*
 * Binds a full content post with its time, expandable text, optional location, and a delete view
 * whose visibility follows deletable. The first media item is shown either as an inline video
 * player or as an image with a 1/N counter. deletable is read only inside convert, so any change
 * needs a notify call before rows show it. Taps on the delete and cover views go to the adapter's
 * child-click listener.
 */
package com.rendalio.android.features.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.helper.ImageUtils
import net.lucode.hackware.magicindicator.buildins.UIUtil
import com.blankj.utilcode.util.ScreenUtils
import cn.carbs.android.expandabletextview.library.ExpandableTextView
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.ContentModel
import com.rendalio.android.pro.R
import com.rendalio.android.widget.jzvd.CustomJzvd.MyJzvdStd
import com.rendalio.android.widget.jzvd.CustomMedia.JZMediaIjk

class TrendsAdapter(layoutResId: Int) :
    BaseQuickAdapter<ContentModel, BaseViewHolder>(layoutResId) {
    var deletable = false
    /**
     * The lateinit field is read only inside the video click lambda. If it is never set, tapping a
     * video throws UninitializedPropertyAccessException.
     */
    lateinit var listener: MyJzvdStd.OnJzvdClickListener
    override fun convert(helper: BaseViewHolder, item: ContentModel?) {
        val cardView = helper.getView<CardView>(R.id.card_view)
        val ivCover = helper.getView<ImageView>(jiguang.chat.R.id.iv_cover)
        val jzvdStd = helper.getView<MyJzvdStd>(R.id.jzvdStd)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val tvContent = helper.getView<ExpandableTextView>(jiguang.chat.R.id.tv_content)
        val tvNumber = helper.getView<TextView>(R.id.tv_number)
        val tvLocation = helper.getView<TextView>(R.id.tv_location)
        val tvDelete = helper.getView<TextView>(jiguang.chat.R.id.tv_delete)
        tvTime.text = item?.createTime
        tvContent.text = item?.content
        // The width given is the screen width minus 106dp converted to pixels. For example, a
        // 1080px screen at density 3 gives 1080 - 318 = 762px.
        tvContent.updateForRecyclerView(
            item?.content,
            ScreenUtils.getScreenWidth() - UIUtil.dip2px(mContext, 106.0), 0
        )
        // isNullOrEmpty also covers a null item, so rows without an area hide the label instead of
        // showing stale text.
        if (item?.area.isNullOrEmpty()) {
            tvLocation.visibility = View.GONE
        } else {
            tvLocation.visibility = View.VISIBLE
            tvLocation.text = item?.area
        }
        val imgList = item?.imgList
        if (imgList != null && imgList.isNotEmpty()) {
            cardView.visibility = View.VISIBLE
            val itemMediaBean = item!!.imgList?.get(0)
            val objType = itemMediaBean?.objType
            // objType 1 selects the video player; any other or null type falls through to the
            // image branch.
            if (objType != null && objType == 1) {
                jzvdStd.visibility = View.VISIBLE
                ivCover.visibility = View.GONE
                tvNumber.visibility = View.GONE
                jzvdStd.setUp(itemMediaBean!!.href, "", 0, JZMediaIjk::class.java)
                // This is a static Jzvd setting, so calling it affects every player, not just this
                // row.
                Jzvd.setVideoImageDisplayType(2)
                ImageUtils.loadImage(jzvdStd.thumbImageView, itemMediaBean.coverImg)
                // adapterPosition is read at tap time rather than bind time, so the index stays
                // current after inserts or removals. It can be NO_POSITION (-1) while the row is
                // being removed.
                jzvdStd.setOnViewClickListener { listener.onViewClick(helper.adapterPosition) }
            } else {
                jzvdStd.visibility = View.GONE
                ivCover.visibility = View.VISIBLE
                tvNumber.visibility = View.VISIBLE
                ImageUtils.loadImage(ivCover, itemMediaBean?.href)
                // For example, three images show 1/3 even though only the first is displayed.
                tvNumber.text = "1/" + imgList.size
            }
        } else {
            cardView.visibility = View.GONE
        }
        if (deletable) {
            tvDelete.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the view's space, so the row layout does not shift
            // between deletable and non-deletable lists.
            tvDelete.visibility = View.INVISIBLE
        }
        helper.addOnClickListener(jiguang.chat.R.id.tv_delete)
        helper.addOnClickListener(jiguang.chat.R.id.iv_cover)
    }
}
