package com.rendalio.android.data.model.pay

//支付----投资
data class PayInvestModel(
    var id: Int?,
    var money: String?,
    var reward: Any?,
    var rmbAmount: String?
)
