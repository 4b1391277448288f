package com.rendalio.android.data.model.account

import java.io.Serializable

/**
 * 提现账户对象
 */
data class WithdrawAccountModel(
        var account: String?,
        var bankName: String?,
        var createTime: String?,
        var deleted: Int?,
        var id: Int?,
        var typeId: Int?,
        var updateTime: String?,
        var userId: Int?,
        var userName: String?
): Serializable
