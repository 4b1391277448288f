/*
 * Binds one media tile of an editable photo and video grid, choosing its look from the item's
 * href. Two sentinel values draw add buttons, and the "upload_fail" sentinel shows a retry label.
 * An http prefix means an uploaded remote file, and any other href is treated as a local path that
 * is still uploading. An objType of 1 marks a video, which gets a play icon and uses coverImg over
 * href as its thumbnail. Position 0 also shows a logo label.
 */
package com.rendalio.android.features.modify.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.helper.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.pro.R
import java.io.File

class ModifyPhotoAdapter(layoutResId: Int) : BaseQuickAdapter<ItemMediaBean, BaseViewHolder>(layoutResId){
    companion object {}

    /**
     * Every branch sets tvLoading and ivPlay visibility explicitly, because recycled holders keep
     * whatever state the previous item left on them.
     */
    override fun convert(helper: BaseViewHolder, item: ItemMediaBean?) {
        val photo: RoundedImageView = helper.getView(R.id.riv_photo)
        val tvLogo: TextView = helper.getView(R.id.tv_logo)
        val tvLoading: TextView = helper.getView(R.id.tv_loading)
        val ivPlay: ImageView = helper.getView(R.id.iv_play)

        if (item?.href == "add_white"){
            photo.setImageResource(R.mipmap.icon_add_white)
            tvLoading.visibility = View.GONE
            ivPlay.visibility = View.GONE
        }else if (item?.href == "add_yellow"){
            photo.setImageResource(R.mipmap.icon_add_yellow)
            tvLoading.visibility = View.GONE
            ivPlay.visibility = View.GONE
        } else if (item?.href == "upload_fail") {
            tvLoading.visibility = View.VISIBLE
            tvLoading.text = "上传失败，请重试"
            if (item.objType == 1){
                ImageUtils.loadImage(photo, if (item.coverImg.isNullOrEmpty()) item.href else item.coverImg)
                ivPlay.visibility = View.VISIBLE
            }else {
                ImageUtils.loadImage(photo, item.href)
                ivPlay.visibility = View.GONE
            }
        } else if (item?.href?.startsWith("http") == true){
            tvLoading.visibility = View.GONE
            if (item.objType == 1){
                ImageUtils.loadImage(photo, if (item.coverImg.isNullOrEmpty()) item.href else item.coverImg)
                ivPlay.visibility = View.VISIBLE
            }else {
                ImageUtils.loadImage(photo, item.href)
                ivPlay.visibility = View.GONE
            }
        }else { //还未上传成功 就显示本地
            tvLoading.visibility = View.VISIBLE
            if (item?.objType == 1) {//视频
                // The local branch asserts non-null values: a local video must have coverImg set
                // and a local photo must have href set, or binding throws a NullPointerException.
                ImageUtils.loadFileImage(photo, File(item.coverImg!!))
                ivPlay.visibility = View.VISIBLE
                tvLoading.text = "上传视频中..."
            } else {
                ImageUtils.loadFileImage(photo, File(item?.href!!))
                ivPlay.visibility = View.GONE
                tvLoading.text = "上传图片中..."
            }
        }
        // Only position 0 shows tvLogo and every other position hides it, so after items move, the
        // tile that carries it changes on rebind.
        if (helper.adapterPosition == 0){
            tvLogo.visibility = View.VISIBLE
        } else {
            tvLogo.visibility = View.GONE
        }
    }
}
