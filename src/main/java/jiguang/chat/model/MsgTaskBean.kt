/*
 * Mutable data holder pairing a message type with party gift details.
 */
package jiguang.chat.model

data class MsgTaskBean(
    var messageType: String,    // 类型
    var partyGiftNum: Int,      // 礼物数量
    var partyId: Int,
    var partyName: String
)
