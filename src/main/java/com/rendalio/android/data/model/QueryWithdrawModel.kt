/*
 * A data class holding two nullable integer amounts, both reassignable after construction.
 */
package com.rendalio.android.data.model

data class QueryWithdrawModel( var rmbAmount:Int?,
    var ticketAmount:Int?)
