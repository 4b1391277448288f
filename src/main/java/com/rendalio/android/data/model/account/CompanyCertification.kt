package com.rendalio.android.data.model.account

import java.io.Serializable

/**
 * 企业认证
 */
data class CompanyCertification(
    var href: String?,
    var mobile: String?,
    var userName: String?
) : Serializable
