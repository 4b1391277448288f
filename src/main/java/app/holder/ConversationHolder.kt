/*
 * Wraps a Conversation in its own Holder subtype, read through value.
 */
package app.holder

import cn.jpush.im.android.api.model.Conversation

class ConversationHolder(data: Conversation) : Holder<Conversation>(data)
