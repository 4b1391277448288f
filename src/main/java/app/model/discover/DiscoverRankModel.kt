package app.model.discover

import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.data.model.TagModel
import java.io.Serializable

/**
 * @Description: 发现列表的model
 */
data class DiscoverRankModel(
    var age: Int? = null,//年龄
    var area: String? = null,//地区
    var birthday: String? = null,//生日
    var city: String? = null,//城市
    var constellation: String? = null,//星座
    var count: Int? = null,
    var degree: String? = null,//学历
    var giftPrice: Int? = null,//礼物总金额
    var headerUrl: String? = null,//头像地址
    var height: String? = null,//身高
    var hobbyList: List<TagModel>? = null,
    var id: Int? = null,//id
    var imgList: List<ItemMediaBean>? = null,//图片列表
    var industry: String? = null,//行业
    var money: Int? = null,//余额
    var nickname: String? = null,//昵称
    var position: String? = null,//职业
    var province: String? = null,//省份
    var roomId: Long? = null,//房间号
    var school: String? = null,//学校
    var sex: Int? = null,//性别
    var signature: String? = null,//签名
    var tagList: List<TagModel>? = null,
    var userName: String? = null,//账户名
    var userPassword: String? = null,//密码
    var userStatus: Int? = null,//用户状态
    var weight: String? = null,//体重
    var wechatOfficeAccount: String? = null,//微信公众号
    var ticketAmount:String? = null,
    var vipState:Int? = null,
    var vipType:Int? = null,
    var friendsCount:Int? = null,
    var likeCount:Int? = null,
    var levelId:Int? = null,
    var levelName:String? = null,
    var rankingType:Int? = null
) : Serializable
