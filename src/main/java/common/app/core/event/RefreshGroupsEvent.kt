package common.app.core.event

/**
 * Asks the club lists to load the user's groups again.
 */
class RefreshGroupsEvent
