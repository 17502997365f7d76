package unnamed

/**
 * Whether a full-screen ad showed while the feed was open: the feed main page reads it when it
 * resets or goes back, to leave the feed's full screen (FeedMainManager), and clears it.
 */
object AdEventTracker {
    @Volatile
    private var fullScreenShown = false

    fun isFullScreenShown(): Boolean = fullScreenShown

    fun setFullScreenShown(shown: Boolean) {
        fullScreenShown = shown
    }
}
