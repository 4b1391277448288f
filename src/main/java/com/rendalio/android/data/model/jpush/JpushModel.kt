package com.rendalio.android.data.model.jpush

import java.io.Serializable

/**
 * A push notification's extras, read from JSON when the notification is opened.
 */
class JpushModel : Serializable
