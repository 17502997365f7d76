package unnamed

/**
 * A request for the next videos of a video collection: its category and channel, the page token,
 * and the detail page's category (its name and id).
 */
data class InfoStreamRequest(
    val categoryId: String,
    val channelId: Long,
    val pageToken: String?,
    val topTitle: String? = null,
    val topId: String? = null,
)
