/*
 * Wraps a WechatInfoModel in its own Holder subtype, read through value.
 */
package app.holder

import com.rendalio.android.data.model.account.WechatInfoModel

class WechatInfoHolder(model: WechatInfoModel) : Holder<WechatInfoModel>(model)
