package unnamed

/**
 * The controls of a big-cover ad item in the feed's video detail list: the item's holder
 * (AdShortBigCoverViewHolder) hides and shows the title; the list adapter cancels the item's timer
 * and reports its timeout. Members a holder does not override do nothing.
 */
interface AdBigCoverViewController {
    fun hideTitle() {}

    fun showTitle() {}

    fun cancelTimer() {}

    fun onTimeout() {}
}
