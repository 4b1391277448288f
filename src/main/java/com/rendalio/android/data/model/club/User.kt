/*
 * Serializable user record whose constructor properties all accept null.
 */
package com.rendalio.android.data.model.club

import java.io.Serializable

data class User(
        var activityId: Int?,
        var href: String?,
        var nickname: String?,
        var userId: Int?,
        var userName: String?
): Serializable
