/*
 * Serializable club form filled field by field through setters; id and pushId start at 0, all
 * others at null, and money and count are Strings here.
 */
package com.rendalio.android.data.model.club

import java.io.Serializable

class ClubCreateBean : Serializable {

    var id: Int?= 0
    var name: String? = null
    var redPacketMoney: String? = null
    var pushId: Int?= 0
    var redPacketNum: String? = null
    var href: String? = null
    var redPacketSendTime: String? = null
    var remark: String? = null
    var area: String? = null
    var city: String? = null
    var province: String? = null
}
