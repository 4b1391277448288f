/*
 * Generic response envelope: a status code and message, optional paging, a typed result, plus
 * several nullable extra fields.
 */
package com.rendalio.android.data.model

open class BaseModel<T> {
    var code: Int? = null
    var message: String? = null

    var ticketAmount:String? = null
    var giftSum: Int? = null
    var rewardTicketAmount:Int? = null
    var money: String? = null

    var rules: String? = null

    var page: Page? = null
    var result: T? = null
}
