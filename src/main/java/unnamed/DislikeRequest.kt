package unnamed

import com.hihonor.feed.net.model.DislikeReasonsJson

/**
 * A nested detail page's (weather, calendar) dislike of a row of its news list: the row's id and
 * time, the reasons picked (none from the row's close button), and the page's tab ids that the
 * report goes out under.
 */
data class DislikeRequest(
    val infoId: String,
    val publishTime: Long,
    val dislikeReasons: List<DislikeReasonsJson>?,
    val categoryId: String? = null,
    val tabId: String? = null,
    val channelId: String? = null,
    val cpId: String? = null,
)
