/*
 * Wraps a ContactNotifyEvent.Type in its own Holder subtype, read through value.
 */
package app.holder

import cn.jpush.im.android.api.event.ContactNotifyEvent

class ContactNotifyTypeHolder(type : ContactNotifyEvent.Type) : Holder<ContactNotifyEvent.Type>(type)
