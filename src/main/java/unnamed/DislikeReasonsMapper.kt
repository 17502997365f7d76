package unnamed

import com.hihonor.feed.net.model.DislikeReasonsJson

/**
 * A feed item's dislike reason as the ad context list keeps it (written from its caller,
 * InfoStream.toFeedItem): the reason's id and name.
 */
object DislikeReasonsMapper {
    fun map(reason: DislikeReasonsJson): FeedBack = FeedBack(reason.id, reason.name)
}
