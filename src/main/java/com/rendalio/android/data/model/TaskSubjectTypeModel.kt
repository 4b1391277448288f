/*
 * Nullable, mutable task subject type fields in a Serializable data class.
 */
package com.rendalio.android.data.model

import java.io.Serializable

data class TaskSubjectTypeModel(
    var href: String?,
    var id: Int?,
    var type: Int?,
    var typeName: String?
) : Serializable
