/*
 * A plain open class of nullable result fields that all start as null and can be subclassed.
 */
package com.rendalio.android.data.model

open class UserLikeModel {

    var message: String? = null

    var result: Int? = null

    var giftSum: Int? = null

    var money: String? = null

    var rules: String? = null

    var ticketAmount: String? = null

    /**
     * rewardTicketAmount and code have no initializer, so the init block must assign both.
     */
    var rewardTicketAmount: Int?

    var code: Int?

    init {
        code = null
        rewardTicketAmount = null;
    }

}
