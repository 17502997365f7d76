package unnamed

import com.hihonor.feed.net.model.InfoDataRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.net.model.VideoJson

/**
 * The little-video data service ([LittleVideoUseCaseImpl]): the client and start mode its requests
 * carry, the video list with its ad slots after a first item, a video's detail (its play address),
 * the news detail's video list and the empty-data feedback.
 */
interface VideoService {
    fun setClientName(inputClientName: String)

    fun setSessionStartMode(sessionStartMode: String)

    suspend fun loadVideoListWithAd(
        firstItem: LittleVideoData?,
        categoryInfo: CategoryInfo3,
        reportSource: String,
        useCache: Boolean,
        count: Int,
        fromResource: FromResource?,
        requestTag: String?,
        channelId: String
    ): List<LittleVideoData>

    suspend fun postFeedBackEmptyData(request: InfoDataRequest): Result<Any?>

    suspend fun loadLittleVideoDetail(
        infoIdJson: InfoIdJson?,
        cpId: String?,
        requestId: String?,
        channelId: String?
    ): Result<VideoJson>

    suspend fun loadNewsDetailVideoList(request: NewsDetailRequest): Result<InfosJson>
}
