/*
 * Binds each PublishProgressModel in a task list to a row that shows its first image as a cover
 * and its upload progress. The cover is loaded from a local file path through ImageUtils, and the
 * progress bar is filled from a fraction.
 */
package com.rendalio.android.features.home.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.helper.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.data.model.PublishProgressModel
import java.io.File
import jiguang.chat.R

class PublishProgressAdapter(layoutResId: Int, publishTasks: MutableList<PublishProgressModel>) :
    BaseQuickAdapter<PublishProgressModel, BaseViewHolder>(layoutResId, publishTasks) {
    override fun convert(helper: BaseViewHolder, item: PublishProgressModel?) {
        val ivCover = helper.itemView.findViewById(R.id.iv_cover) as ImageView
        val tvPercent = helper.itemView.findViewById(com.rendalio.android.pro.R.id.tv_percent) as TextView
        val pbUpload = helper.itemView.findViewById(com.rendalio.android.pro.R.id.pb_upload) as ProgressBar
        ivCover.let { it ->
            ImageUtils.loadFileImage(it, File(item?.firstImageUrl))
        }
        // percent is treated as a fraction and scaled to a whole percent. For example, 0.375
        // becomes 37.5, and toInt truncates it to 37.
        pbUpload.progress = (item?.percent!!*100).toInt()
    }


}
