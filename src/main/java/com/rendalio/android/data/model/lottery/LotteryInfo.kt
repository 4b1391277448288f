/*
 * Holds a lottery entry's id, level and amounts; every field is nullable.
 */
package com.rendalio.android.data.model.lottery

data class LotteryInfo (
    var id: Int?,
    var level: Int?,
    var ticketAmount: Int?,
    var totalAmount: Int?
)
