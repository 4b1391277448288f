/*
 * Holds one club activity together with a nullable list of possibly null users.
 */
package com.rendalio.android.data.model.club

import java.io.Serializable

data class ActiveDetailBean(

    var clubActivityVo: ClubActivityVo?,
    var userList: List<User?>?

) : Serializable
