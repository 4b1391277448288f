/*
 * Holds a club activity's fields, all nullable and mutable; unlike ClubActivityVo it is not
 * Serializable, and it types href and nickname as String.
 */
package com.rendalio.android.data.model.club

data class ClubActivityBean(
    var activityStatus: Int?,
    var address: String?,
    var area: String?,
    var city: String?,
    var clubId: Int?,
    var enrollNum: Int?,
    var href: String?,
    var id: Int?,
    var isOwner: Boolean?,
    var joined: Boolean?,
    var name: String?,
    var nickname: String?,
    var num: Int?,
    var province: String?,
    var remark: String?,
    var startTime: String?
)
