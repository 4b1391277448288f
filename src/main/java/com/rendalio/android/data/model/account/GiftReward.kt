/*
 * Nullable ticket and reward ticket amounts, Serializable so it can nest inside
 * InviteIsLoginModel.
 */
package com.rendalio.android.data.model.account

import java.io.Serializable

data class GiftReward(
    var rewardTicketAmount: Int?,
    var ticketAmount: Int?
) : Serializable
