/*
 * Row binding looks up the avatar, name and tv_weixin_letter views and registers taps on
 * tv_weixin_letter with the adapter's child-click listener, so the owning screen handles them by
 * item position.
 */
package com.rendalio.android.features.my.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.data.model.ContentModel
import com.rendalio.android.pro.R

class NoLoginUserAdapter(layoutResId: Int) :
    BaseQuickAdapter<ContentModel, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ContentModel?) {
        val rivAvatar = helper.getView<RoundedImageView>(R.id.riv_avatar)
        val tvNickName = helper.getView<TextView>(jiguang.chat.R.id.tv_name)
        val tvWeixingLatter = helper.getView<TextView>(R.id.tv_weixin_letter)
        helper.addOnClickListener(R.id.tv_weixin_letter)
    }
}
