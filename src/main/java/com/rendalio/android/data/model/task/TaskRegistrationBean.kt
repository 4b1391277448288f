/*
 * Holds one task registration record as a plain data holder with no behaviour of its own; each
 * field is declared non-null.
 */
package com.rendalio.android.data.model.task

/**
 * giftHref is typed Any, so readers must check its runtime type before use.
 */
data class TaskRegistrationBean(
        var address: String,
        var area: String,
        var certification: Boolean,
        var city: String,
        var giftHref: Any,
        var giftNum: Int,
        var href: String,
        var id: Int,
        var inviteNum: Int,
        var name: String,
        var province: String,
        var pushId: Int,
        var remark: String,
        var startTime: String,
        var status: Int,
        var subjectType: Int,
        var type: Int,
        var typeName: String,
        var userType: Int
)
