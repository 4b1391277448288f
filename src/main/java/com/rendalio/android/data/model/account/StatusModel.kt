/*
 * Data class holding a nullable count and user status; it is not Serializable.
 */
package com.rendalio.android.data.model.account

data class StatusModel(

    var count: Int?,
    var userStatus: Int?

)
