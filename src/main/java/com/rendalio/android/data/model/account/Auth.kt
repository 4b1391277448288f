/*
 * Holds a nullable token and refresh token, Java-serializable as one object.
 */
package com.rendalio.android.data.model.account

import java.io.Serializable

data class Auth(
    var refreshToken: String?,
    var token: String?
) : Serializable
