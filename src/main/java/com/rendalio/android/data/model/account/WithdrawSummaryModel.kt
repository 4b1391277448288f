package com.rendalio.android.data.model.account

/**
 * 提现汇总
 */
data class WithdrawSummaryModel(
        var actualWithDrawMoney: Double?,         // 实际提现金额
        var enableMoney: Double?,                 // 可提现钱包余额
        var status: Int?,                         // 提现状态
        var withDrawMoney: Double?,               // 提现金额
        var withdrawRate: Int?,                   // 提现手续费
        var aliStatus: Boolean?,                  // 是否关联支付宝
        var bankStatus: Boolean?,                 // 是否关联银行卡
        var aliAccount: WithdrawAccountModel?,    // 支付宝账号信息
        var bankAccount: WithdrawAccountModel?    // 银行卡信息
)
