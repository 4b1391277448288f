/*
 * A data class of six nullable, mutable fields, so any missing value arrives as null and readers
 * must null-check each field.
 */
package com.rendalio.android.data.model

data class PurchaseDetailModel(var amount:Int?,
                          var createBy:Int?,
                          var delFlag:Int?,
                          var purchaseType:Int?,
                          var updateBy:Int?,
                          var createTime:String?
)
