/*
 * Holds a party chat status record: times, link, ids, status and type codes.
 */
package com.rendalio.android.data.model.im

data class PartyChatStatusBean(
    var endTime: String,
    var href: String,
    var id: Int,
    var pushId: Int,
    var startTime: String,
    var status: Int,
    var type: Int
)
