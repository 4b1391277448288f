package common.app.core.event

import app.holder.Holder

/**
 * The count of new group requests, for the club list's request badge.
 */
class ContactShowNewFriendEvent(count: Int) : Holder<Int>(count)
