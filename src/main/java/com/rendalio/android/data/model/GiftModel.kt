/*
 * Serializable gift entry: icon, id, name and price, all nullable.
 */
package com.rendalio.android.data.model

import java.io.Serializable

data class GiftModel(
    var icon: String?,
    var id: Int?,
    var name: String?,
    var price: Int?
) : Serializable
