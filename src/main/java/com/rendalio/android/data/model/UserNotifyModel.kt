package com.rendalio.android.data.model

/**
 * A contact or group change sent through UserNotifyHolder. eventType 1 = became friends,
 * 2 = group join request, 3 = friend deleted.
 */
class UserNotifyModel {
    var eventType: Int = 0
    var userName: String? = null
    var pushId: Int = 0
}
