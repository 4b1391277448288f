package app.holder

/**
 * Asks the open club activity pages (the list and a detail) to close.
 */
class PageCloseEvent
