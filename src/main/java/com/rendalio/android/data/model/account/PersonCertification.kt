package com.rendalio.android.data.model.account

import java.io.Serializable

/**
 * 个人认证
 */
data class PersonCertification(
    var douyinHomePage: String?,
    var kuaishouHomePage: String?,
    var otherHomePage: String?,
    var xiaohongshuHomePage: String?
) : Serializable
