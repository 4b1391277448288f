/*
 * A mutable Serializable holder whose five fields start at zero or null until callers set them.
 */
package com.rendalio.android.data.model

import java.io.Serializable

class PublishProgressModel:Serializable {
    var timeStamp:Long = 0
    /**
     * When this is not null, its class must also be Serializable, or serializing the enclosing
     * object throws.
     */
    var contentModel:ContentModel?=null
    var percent = 0.0
    var firstImageUrl:String? = null
    var status:Int = 0
}
