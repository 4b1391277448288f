/*
 * Shows one avatar per chat user, logging the user name on each bind. Avatar loading is handed to
 * ContactActions along with the possibly null UserInfo.
 */
package com.rendalio.android.features.discover.adapter

import android.widget.ImageView
import app.chat.contact.ContactActions
import cn.jpush.im.android.api.model.UserInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendalio.android.pro.R
import jiguang.chat.utils.photovideo.takevideo.utils.LogUtils

class DiscoverTaskGroupAdapter(layoutResId: Int) : BaseQuickAdapter<UserInfo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: UserInfo?) {
        LogUtils.e("DiscoverTaskGroupAdapter", "${item?.userName}")
        ContactActions.loadUserAvatar(helper.getView<ImageView>(R.id.riv_avatar),item)
    }

}
