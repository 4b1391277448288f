/*
 * Serializable data class of nullable account totals; withdrawMoney alone is a Double, and every
 * other amount is an Int.
 */
package com.rendalio.android.data.model.account

import java.io.Serializable

data class SendOrReceiveStatisticsModel(

    //余额
    var money: Int?,
    //提现
    var withdrawMoney: Double?,
    var receiveGiftAmount: Int?,
    var receiveRedPacketAmount: Int?,
    var translateAmount: Int?,
    var ticketAmount: Int?,
    var sendGiftAmount: Int?,
    var sendRedPacketAmount: Int?

) : Serializable
