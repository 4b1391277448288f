package jiguang.chat.model

/**
 * A group request already counted: who applied to which group.
 */
class GroupAddModel {
    var groupId: Long = 0
    var applyUserName: String? = null
}
