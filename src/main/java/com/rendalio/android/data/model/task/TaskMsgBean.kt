/*
 * Holds one task message as plain data: a user's profile fields plus a nested PartyTaskVo for the
 * related party task. Every property is mutable, non-nullable and has no default, so each value
 * must be supplied when it is built.
 */
package com.rendalio.android.data.model.task

/**
 * As a data class, its equals, hashCode, copy and toString cover all seventeen constructor
 * properties.
 */
data class TaskMsgBean(
    var age: Int,
    var area: String,
    var city: String,
    var joinStatus: Int,
    var levelName: String,
    var name: String,
    var nickname: String,
    var partyId: Int,
    var partyTaskVo: PartyTaskVo,
    var province: String,
    var pushId: Int,
    var remark: String,
    var roleType: Int,
    var userHref: String,
    var userId: Int,
    var userName: String,
    var userTag: List<String>
) {
    /**
     * Nested but not inner, so it holds no reference to a TaskMsgBean and can be built on its own.
     */
    data class PartyTaskVo(
        var address: String,
        var allopatryAllopatryFlag: Int,
        var anonymityFlag: Int,
        var area: String,
        var city: String,
        var giftHref: String,
        var giftId: Int,
        var giftNum: Int,
        var href: String,
        var id: Int,
        var inviteNum: Int,
        var name: String,
        var nickname: String,
        var province: String,
        var pushId: Int,
        var remark: String,
        var startTime: String,
        var status: Int,
        var subjectType: Int,
        var subjectTypeHref: String,
        var subjectTypeId: Int,
        var type: Int,
        var typeName: String,
        var userHref: String,
        var userName: String
    )
}
