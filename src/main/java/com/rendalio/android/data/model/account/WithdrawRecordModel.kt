package com.rendalio.android.data.model.account

/**
 * 提现对象
 */
data class WithdrawRecordModel(

        var amount: Int?,             // 提现金额
        var createTime: String?,              // 提现创建时间
        var auditStatus: Int?,           // 审核状态
        var bussinessNo: String?,          // 提现业务编号
        var createBy: Int?,             // 创建者
        var delFlag: Int?,                 // 删除标记
        var id: Int?,                  // 提现记录id
        var outTransactionNo: String?,          // 流水号，第三方交易支付号
        var paymentMethodId: Int?,        // 提现支付方式id
        var rmbAmount: Double?,          // 提现金额，此字段为rmb金额
        var updateBy: Int?,             // 修改者
        var rate: Int?                   // 提现税费
)
