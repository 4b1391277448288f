/*
 * Non-nullable twin of ClubBean's constructor fields: every value must be supplied at
 * construction, and none may be null.
 */
package com.rendalio.android.data.model.club

data class CreateClub(
    var area: String,
    var city: String,
    var consumeMoney: Int,
    var href: String,
    var id: Int,
    var imgList: Any,
    var joined: Boolean,
    var name: String,
    var province: String,
    var pushId: Long,
    var redPacketMoney: Int,
    var redPacketNum: Int,
    var userName: String,
    var userTotal: Int
)
