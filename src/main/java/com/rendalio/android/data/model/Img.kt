/*
 * Serializable media reference: link, object type and integer ratio, all nullable.
 */
package com.rendalio.android.data.model

import java.io.Serializable

data class Img(
    var href: String?,
    var objType: Int?,
    var ratio: Int?
) : Serializable
