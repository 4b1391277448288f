/*
 * Pairs nullable money and ticket amounts; the only model here not marked Serializable.
 */
package com.rendalio.android.data.model.account

data class ExchangeDiamondModel(
    var money: Int?,
    var ticketAmount: Int?
)
