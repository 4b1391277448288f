/*
 * A nullable record of previous and current level names, a reward ticket amount and a status code.
 */
package com.rendalio.android.data.model.account

import java.io.Serializable

data class LastGrowth(
    var currentLevelName: String?,
    var lastLevelName: String?,
    var rewardTicketAmount: Int?,
    var status: Int?
):Serializable
