package unnamed

/**
 * Reports the user's standing action on a video that the feed opens (ChannelManager): its like
 * state and its digg and share counts as the list holds them, so that the detail page's synced
 * action can be matched against them.
 */
object ActionReporter {
    private const val EVENT_ID = "feed_user_action"

    fun trackAction(data: InfoStream) {
        val attr = data.bodyJson?.content?.attr
        val params = linkedMapOf(
            "infoId" to (data.infoId?.json ?: ""),
            "isLike" to (attr?.isLike?.toString() ?: ""),
            "diggCount" to (attr?.diggCount ?: ""),
            "shareCount" to (attr?.shareCount ?: ""),
        )
        AnalyticsDelegate.trackEventMap(0, EVENT_ID, params)
    }
}
