package com.rendalio.android.data.model.account

import java.io.Serializable

//充值列表
class RechargeListModel : Serializable {
    //购买价格
    var payAmount = 0
    //获得的钻石
    var amount = 0
    //余额
    var balanceAmount = 0
    //充值时间
    var createTime: String? = null
    //购买类型
    var purchaseType =0
}
