/*
 * Holds one account's profile, status and counters as a single mutable record with nullable fields
 * that can be passed through Java serialization.
 */
package com.rendalio.android.data.model.account

import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.data.model.TagModel
import java.io.Serializable

/**
 * Every property is a nullable var, so readers must handle null for each one, and the generated
 * equals, hashCode and copy cover all of them. Java serialization succeeds only if the Auth,
 * TagModel and ItemMediaBean objects and the list instances actually held are themselves
 * serializable; otherwise it throws NotSerializableException.
 */
data class AccountModel(
    var age: Int?,
    var area: String?,
    var auth: Auth?,
    var birthday: String?,
    var city: String?,
    var constellation: String?,
    var count: Int?,
    var degree: String?,
    var giftPrice: Int?,
    var headerUrl: String?,
    var height: String?,
    var hobbyList: MutableList<TagModel>?,
    var isFriend: Boolean?,
    var id: Int?,
    var imgList: MutableList<ItemMediaBean>?,
    var industry: String?,
    var money: Int?,
    var nickname: String?,
    var position: String?,
    var province: String?,
    var roomId: Long?,
    var school: String?,
    var sex: Int?,
    var signature: String?,
    var tagList: MutableList<TagModel>?,
    var userName: String?,
    var userPassword: String?,
    var userStatus: Int?,
    var weight: String?,
    var wechatOfficeAccount: String?,
    var ticketAmount: Int?,
    var vipState: Int?,
    var vipType: Int?,
    var friendsCount: Int?,
    var likeCount: Int?,
    var levelId: Int?,
    var levelName: String?,
    var certificationStatus: Int?,
    var certificationType: Int?,
    var shareUrl: String?,
    var customerUserName: String?,
    ): Serializable
