/*
 * Mirrors LotteryInfo field for field; all four properties are nullable.
 */
package com.rendalio.android.data.model.lottery

data class LotteryOpen (
    var id: Int?,
    var level: Int?,
    var ticketAmount: Int?,
    var totalAmount: Int?
)
