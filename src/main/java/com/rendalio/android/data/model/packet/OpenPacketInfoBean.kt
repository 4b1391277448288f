/*
 * Carries packet totals and sender fields plus a list of per-user entries; every field is nullable
 * and mutable.
 */
package com.rendalio.android.data.model.packet

import java.io.Serializable

data class OpenPacketInfoBean(
    var lists: List<UserPacketMoneyBean>?,
    var money: Int?,
    var num: Int?,
    var outNum: Int?,
    var pullMoney: Any?,
    var sendId: Int?,
    var sendUserHeadHref: String?,
    var sendUserNickname: String?,
    var status: Int?
) : Serializable {
    /**
     * Also Serializable, since serializing the outer object writes each list element too.
     */
    data class UserPacketMoneyBean(
        var headHref: String?,
        var nickname: String?,
        var pullMoney: String?,
        var pullUserId: Int?,
        var sendId: Int?
    ) : Serializable
}
