/*
 * Serializable user data: profile fields, photos, online status with its remark, like count and
 * last trend id; headerUrl is the only non-null field.
 */
package com.rendalio.android.data.model

import java.io.Serializable

data class HomeUserModel(
    var age: Int?,
    var area: String?,
    var giftPrice: Int?,
    var headerUrl: String,
    var id: Int?,
    var imgs: List<Img>?,
    var nickname: String?,
    var userName: String?,
    var isFriend:Boolean?,

    /**
     * 在线状态
     */
    var onlineStatus: Int?,
    /***
     * 在线状态备注
     */
    var onlineStatusRemark:String?,
    var sex: Int?,
    var signature: String?,
    var likeCount:Int?,

    var lastTrendId:Int?

    ) : Serializable
