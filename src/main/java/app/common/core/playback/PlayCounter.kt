package app.common.core.playback

/**
 * Pause/resume counts shared by the home pages ("热门"/"最新"): each page's onPause and onResume
 * bump both, and a page resets its own on resume, so 2 means only that page was paused and
 * resumed and its video may simply continue.
 */
object PlayCounter {
    val instance get() = this

    var hotCount = 0
    var latestCount = 0
}
