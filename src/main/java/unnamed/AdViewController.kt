package unnamed

/**
 * The controls of an ad item in the feed's video detail list: its holder dismisses the dislike
 * view and shows the ad controls; the list adapter pauses and refreshes the current item. Members a
 * holder does not override do nothing.
 */
interface AdViewController {
    fun dismissDislike() {}

    fun onDismissDislike() {}

    fun onShowAdControls() {}

    fun pause() {}

    fun refresh() {}
}
