/*
 * Holds an optional head image string for an add-friend message.
 */
package com.rendalio.android.data.model.im

data class AddFriendMsg(
        var headImg: String? = null
)
