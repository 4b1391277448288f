/*
 * Serializable counterpart of ClubActivityBean, embedded in ActiveDetailBean.
 */
package com.rendalio.android.data.model.club

import java.io.Serializable

/**
 * href and nickname are Any?, so readers must check their type before treating them as text.
 */
data class ClubActivityVo(
    var activityStatus: Int?,
    var address: String?,
    var area: String?,
    var city: String?,
    var clubId: Int?,
    var enrollNum: Int?,
    var href: Any?,
    var id: Int?,
    var isOwner: Boolean?,
    var joined: Boolean?,
    var name: String?,
    var nickname: Any?,
    var num: Int?,
    var province: String?,
    var remark: String?,
    var startTime: String?
) : Serializable
