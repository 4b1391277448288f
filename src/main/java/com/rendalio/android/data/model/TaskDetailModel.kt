/*
 * Carries one task's details as nullable mutable fields, so any value left unset simply stays
 * null.
 */
package com.rendalio.android.data.model

import java.io.Serializable

/**
 * Equality, hashCode and copy cover all 27 constructor properties; pushId alone is Long, while the
 * other numeric fields are Int.
 */
data class TaskDetailModel(
        var nickname: String?,
        var address: String?,
        var allopatryAllopatryFlag: Int?,
        var anonymityFlag: Int?,
        var area: String?,
        var city: String?,
        var giftHref: String?,
        var giftId: Int?,
        var giftNum: Int?,
        var href: String?,
        var id: Int?,
        var inviteNum: Int?,
        var signUserCount: Int?,
        var name: String?,
        var province: String?,
        var pushId: Long?,
        var remark: String?,
        var startTime: String?,
        var status: Int?,
        var subjectType: Int?,
        var subjectTypeHref: String?,
        var subjectTypeId: Int?,
        var type: Int?,
        var typeName: String?,
        var userHref: String?,
        var userName: String?,
        var certification: Boolean?
) : Serializable
