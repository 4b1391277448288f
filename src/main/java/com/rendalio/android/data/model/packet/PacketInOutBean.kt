/*
 * Holds one packet record with all fields nullable; unlike OpenPacketInfoBean, it is not
 * Serializable.
 */
package com.rendalio.android.data.model.packet

data class PacketInOutBean(
    var count: Int?,
    var createTime: String?,
    var money: String?,
    var nickname: String?,
    var pullCount: Int?,
    var redpacketType: Int?,
    var state: Any?
)
