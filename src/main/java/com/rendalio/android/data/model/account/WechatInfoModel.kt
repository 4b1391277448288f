/*
 * Non-serializable data class of WeChat account fields; openId and openid are separate properties,
 * and privilege is an untyped list.
 */
package com.rendalio.android.data.model.account

data class WechatInfoModel(

    var accessToken: String?,
    var openId: String?,
    var city: String?,
    var country: String?,
    var headimgurl: String?,
    var language: String?,
    var nickname: String?,
    var openid: String?,
    var privilege: List<Any>?,
    var province: String?,
    var sex: Int?,
    var unionid: String?

)
