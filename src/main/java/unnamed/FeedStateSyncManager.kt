package unnamed

import com.hihonor.feed.net.model.InfosJson

/** A like made on a mixed-video page: the item, whether it is liked now, its count and when. */
data class LikeStateInfo(
    val infoId: InfoIdJson?,
    val isLike: Boolean,
    val likeCount: String?,
    val likeTime: Long,
)

/**
 * Keeps the likes made on the mixed-video pages, by category, so that a page opened later on the
 * same item (MixVideoListViewManager.initFromIntent) shows the item as it was left.
 */
object FeedStateSyncManager {
    private val likes = HashMap<String?, HashMap<InfoIdJson, LikeStateInfo>>()

    @Synchronized
    fun updateLikeState(categoryId: String?, info: LikeStateInfo) {
        val infoId = info.infoId ?: return
        likes.getOrPut(categoryId) { HashMap() }[infoId] = info
    }

    /** Puts the kept like on [infosJson]'s counters, when one was made on its item; returns the same object. */
    @Synchronized
    fun applyLikeState(categoryId: String?, infosJson: InfosJson?): InfosJson? {
        val infoId = infosJson?.body?.infoId ?: return infosJson
        val info = likes[categoryId]?.get(infoId) ?: return infosJson
        infosJson.body?.content?.attr?.let {
            it.isLike = info.isLike
            it.diggCount = info.likeCount
        }
        return infosJson
    }
}
