/*
 * Holds one user entry from a search result: profile details, online status, likes and friendship,
 * all as mutable properties.
 */
package com.rendalio.android.data.model.im

import java.io.Serializable

/**
 * Implements Serializable so whole instances can pass through Java serialization.
 */
data class SearchResultModel(
    var age: Int,
    var area: String,
    var giftPrice: Int,
    var headerUrl: Any,
    var id: Int,
    var imgs: List<Any>,
    var isFriend: Boolean,
    var lastHeartTime: String,
    var lastTrendId: Any,
    var likeCount: Int,
    var nickname: String,
    var onlineStatus: Int,
    var onlineStatusRemark: String,
    var selfLike: Any,
    var sex: Int,
    var signature: String,
    var userName: String
): Serializable
