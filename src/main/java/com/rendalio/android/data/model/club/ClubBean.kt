/*
 * Club record whose nullable constructor properties accept missing values; only those properties
 * drive the generated equals, hashCode, copy and toString.
 */
package com.rendalio.android.data.model.club

import cn.jpush.im.android.api.model.UserInfo

data class ClubBean(
        var area: String?,
        var city: String?,
        var consumeMoney: Int?,
        var href: String?,
        var id: Int?,
        var imgList: Any?,
        var joined: Boolean?,
        var name: String?,
        var province: String?,
        var pushId: Long?,
        var redPacketMoney: Int?,
        var redPacketNum: Int?,
        var userName: Any?,
        var userTotal: Int?
) {
    /**
     * Declared outside the constructor, so copy() leaves it null and equality ignores it.
     */
    var groupMembers: MutableList<UserInfo>? = null
}
