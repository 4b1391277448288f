/*
 * A data class pairing two nullable integer amounts, either of which may be null.
 */
package com.rendalio.android.data.model

data class QueryTranslateModel(
    var money:Int?,
    var ticketAmount:Int?
)
