package unnamed

/**
 * Whether the main pager's content (the feed below the cards) is open: set when the pager opens
 * it, cleared when it scrolls away or closes.
 */
object ContentFlagState {
    @Volatile
    var isContentShown: Boolean = false
        private set

    fun setValue(shown: Boolean) {
        isContentShown = shown
    }
}
