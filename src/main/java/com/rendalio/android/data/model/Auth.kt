/*
 * Holds a token and a refresh token, either of which may be null.
 */
package com.rendalio.android.data.model

data class Auth(var refreshToken: String?, var token: String?)
