/*
 * Bundles a user's identity, level and reward figures with nested GiftReward and LastGrowth, which
 * must stay Serializable as well.
 */
package com.rendalio.android.data.model.account

import java.io.Serializable

data class InviteIsLoginModel(
    var giftReward: GiftReward?,
    var lastGrowth: LastGrowth?,
    var levelId: Int?,
    var levelName: String?,
    var nickname: String?,
    var rewardTicketAmount: Int?,
    var sex: Int?,
    var userId: Int?,
    var userName: String?
) : Serializable
