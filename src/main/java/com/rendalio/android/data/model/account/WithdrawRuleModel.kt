package com.rendalio.android.data.model.account

/**
 * 提现相关规则
 */
data class WithdrawRuleModel(
        var status: Int?,
        var expireTime: String?,
        var remark: String?
)
