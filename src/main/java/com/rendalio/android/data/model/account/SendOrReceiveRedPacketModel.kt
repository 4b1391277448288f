/*
 * Serializable record of one sent or received red packet entry; every property is nullable and
 * starts as null.
 */
package com.rendalio.android.data.model.account

import java.io.Serializable

//发出或接受奖励列表
class SendOrReceiveRedPacketModel : Serializable {
    var redpacketType: Int? = null
    var money: Int? = null
    var count: Int? = null
    var createTime: String? = null
    var typeName: String? = null
    var pullCount: Int? = null
    var nickname: String? = null
    var status: Int? = null
}
