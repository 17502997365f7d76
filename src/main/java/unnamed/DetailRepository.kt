/*
 * Wraps detail-page network calls in runCatching, so each suspend method returns a Result instead
 * of throwing. Each method hands its request to the inherited postRequest, with a lambda that
 * calls the nullable session at baseUrl.
 */
package unnamed

import com.hihonor.feed.net.model.DailySelectionJson
import com.hihonor.feed.net.model.InfoDataRequest
import com.hihonor.feed.net.model.InfoStreamListRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.net.model.VideoJson
import com.hihonor.feed.net.model.VideoRequest
import com.hihonor.feed.ui.weather.nested.NestedWeatherDetailActivity

/**
 * @Description:详情页网络请求
 */
class DetailRepository : BaseRepository() {
    /**
     * 获取视频详情
     */
    suspend fun getVideo(request: VideoRequest) = runCatching {
        // Any exception thrown inside postRequest becomes a failed Result.
        postRequest(request = request) { session?.fetchVideo(baseUrl, it) }
    }

    /**
     * 无图无内容的时候发送反馈
     */
    suspend fun postFeedBackEmptyData(request: InfoDataRequest) = runCatching {
        postRequest(request = request) { session?.submitInfoData(baseUrl, request) }
    }

    /**
     * 获取外链页面
     */
    suspend fun requestOutSideUrl(request: NewsDetailRequest) = runCatching {
        postRequest(request = request) { session?.fetchNewsDetail(baseUrl, it) }
    }
    /**
     * 获取信息流列表
     */
    suspend fun getInfoStreamList(request: InfoStreamListRequest): Result<DailySelectionJson> =
        runCatching {
            val adCode = FeedLocationManager.getAdCode()
            // locInfo is set only when an ad code exists; otherwise the request keeps its current
            // locInfo.
            if (adCode.isNotEmpty()) {
                //如果卡片服务名是天气卡片，需要携带实时天气的localCode请求
                val localCode : String? = if (baseUrl== "weather")NestedWeatherDetailActivity.currentSelfAdCode else null
                // This changes the caller's request object in place before it is sent.
                request.locInfo = LocInfoJson(adCode, localCode)
            }
            // A null result throws NullPointerException, which runCatching returns as a failure
            // rather than a null success.
            postRequest<InfoStreamListRequest, DailySelectionJson>(
                request = request
            ) { session?.fetchInfoStreamList(baseUrl, it) }!!
        }
}
