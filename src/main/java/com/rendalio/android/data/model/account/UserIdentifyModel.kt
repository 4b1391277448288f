/*
 * Serializable data class pairing company and person certifications, each with its own status; all
 * four properties may be null.
 */
package com.rendalio.android.data.model.account

import java.io.Serializable

data class UserIdentifyModel(

    var companyCertification: CompanyCertification?,
    var personCertification: PersonCertification?,
    var companyStatus: Int?,
    var personStatus: Int?

) : Serializable
