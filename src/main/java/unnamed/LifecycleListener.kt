package unnamed

interface LifecycleListener {
    fun onResume()

    /**
     * Bind and unbind default to doing nothing and may receive a null card. The other three
     * callbacks must be implemented.
     */
    fun onBindCard(card: FeedItemSource?) {}

    fun onUnbindCard(card: FeedItemSource?) {}

    fun onDestroy()

    fun onPause()
}
