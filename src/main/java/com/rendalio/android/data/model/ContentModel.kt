/*
 * Serializable post entry with text, a like count and flag, creation time, area, list position and
 * attached media; the numeric like fields and position default to 0 rather than null.
 */
package com.rendalio.android.data.model

import java.io.Serializable

class ContentModel : Serializable{

    /***
     * 动态的Id
     */
    var id:Int? = null

    /***
     * 动态内容
     */
    var content:String? = null

    /***
     * 点赞数量
     */
    var likeCount:Int = 0

    /***
     * 是否赞过
     */
    var selfLike:Int = 0

    /***
     * 创建时间
     */
    var createTime: String? = null

    /***
     * 定位信息
     */
    var area:String? = null

    /***
     * 当前位置
     */
    var position:Int = 0

    /***
     * 图片或者视频的列表
     */
    var imgList: List<ItemMediaBean>? = null





}
