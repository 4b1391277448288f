/*
 * A mutable Serializable bean whose fields all default to null, built with no arguments and filled
 * in field by field.
 */
package com.rendalio.android.data.model.account

import java.io.Serializable

/**
 * A plain class, not a data class, so equals and hashCode compare identity rather than field
 * values.
 */
class GiftSendOrReceiveModel : Serializable {
    /**
     * createTime 时间
     * headerUrl	头像
     * icon	图标
     */
    var createTime: String? = null
    var headerUrl: String? = null
    var icon: String? = null
    var levelId: Int? = null
    var levelName: String? = null
    var name: String? = null
    var nickname: String? = null
    var num: Int? = null
    var price: Int? = null
    var status: Int? = null
}
