/*
 * Holds a tag's nullable fields in a Serializable data class with value equality.
 */
package com.rendalio.android.data.model

import java.io.Serializable

data class TagModel(
    var id: Int?,
    var isSystem: Int?,
    var name: String?,
    var tagType: Int?,
    var tagged: Int?
) : Serializable
