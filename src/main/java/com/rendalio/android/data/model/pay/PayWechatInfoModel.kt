package com.rendalio.android.data.model.pay

import com.google.gson.annotations.SerializedName

//支付----签名信息
data class PayWechatInfoModel(
    var appid: String?,
    var noncestr: String?,
    @SerializedName("package") var packageX: String?,
    var partnerid: String?,
    var prepayid: String?,
    var sign: String?,
    var timestamp: String?
)
