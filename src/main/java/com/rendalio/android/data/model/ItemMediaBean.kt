/*
 * Serializable media item: cover image, string id, ratio, type and link, all nullable.
 */
package com.rendalio.android.data.model

import java.io.Serializable

class ItemMediaBean : Serializable {
    var coverImg: String? = null
    var id: String? = null
    var ratio: Int? = null
    var objType: Int? = null
    var href: String? = null
}
