package unnamed

/**
 * Hands the board's session and entrance ids (posted across processes) to the feed SDK's tracker,
 * the ConfigProvider that FeedClient.initialize keeps.
 */
object FeedReporter {
    private var sessionId: String? = null
    private var entranceId: String? = null

    fun setSessionId(id: String?) {
        sessionId = id
        SdkStateHolder.configProvider?.updateSession(sessionId, entranceId)
    }

    fun setEntranceId(id: String?) {
        entranceId = id
        SdkStateHolder.configProvider?.updateSession(sessionId, entranceId)
    }
}
