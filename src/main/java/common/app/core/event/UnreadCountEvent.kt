package common.app.core.event

import app.holder.Holder

/**
 * The count of unread chat messages, for the tab badge.
 */
class UnreadCountEvent(count: Int) : Holder<Int>(count)
