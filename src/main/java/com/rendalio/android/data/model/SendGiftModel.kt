/*
 * A data class of seventeen nullable, mutable fields; its generated equals and copy cover all of
 * them, so two instances match only when every field matches.
 */
package com.rendalio.android.data.model

/**
 * lastHeartTime, roomId and userName are typed Any?, so they accept a value of any type and need a
 * type check or cast before typed use.
 */
data class SendGiftModel(var area:String?,
                                var auth:Auth?,
                              var birthday:String?,
                                var city:String?,
                                var createTime:String?,
                                var giftPrice:Int?,
                                var headImgId:Int?,
                                var id:Int?,
                                var lastHeartTime:Any?,
                                var money:Int?,
                                var nickname:String?,
                                var onlineStatus:Int?,
                                var province:String?,
                                var roomId:Any?,
                            var sex:Int?,
                            var userName:Any?,
                            var userStatus:Int?
)
