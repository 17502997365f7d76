package unnamed

/**
 * Interface for toggling monitoring, reporting named events, and receiving batched links for an
 * application.
 */
interface MonitorCallback {
    fun setEnabled(enabled: Boolean)

    suspend fun reportEvent(listener: CardsUpdateListener, eventName: String)

    fun onEventsBatched(actionName: String, links: List<String>?, applicationId: Int)
}
