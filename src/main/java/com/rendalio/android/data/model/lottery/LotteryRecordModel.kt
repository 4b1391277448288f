/*
 * Pairs a nullable ticket amount with its nullable creation time string.
 */
package com.rendalio.android.data.model.lottery

data class LotteryRecordModel(
    var ticketAmount: Int?,
    var createTime: String?
)
