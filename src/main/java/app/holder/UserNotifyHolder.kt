/*
 * Wraps a UserNotifyModel in its own Holder subtype, read through value.
 */
package app.holder

import com.rendalio.android.data.model.UserNotifyModel

class UserNotifyHolder(data: UserNotifyModel) : Holder<UserNotifyModel>(data)
