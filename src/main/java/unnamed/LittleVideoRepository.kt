/*
 * Wraps four feed endpoints: each method builds or receives a request, sends it through the
 * inherited postRequest with a lambda that calls the matching session method at baseUrl, and
 * returns the outcome as a kotlin.Result. Any throwable inside the try block becomes
 * Result.failure instead of propagating. That includes the NullPointerException from !! when
 * postRequest yields null. The list loader first converts "unset" category values to null and
 * gathers interest tags and location before building its request.
 */
package unnamed

import android.os.Build
import com.hihonor.feed.net.model.DailySelectionJson
import com.hihonor.feed.net.model.InfoClassRequest
import com.hihonor.feed.net.model.InfoDataRequest
import com.hihonor.feed.net.model.InfoStreamListFilterRequest
import com.hihonor.feed.net.model.InfoStreamListRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.net.model.VideoJson
import com.hihonor.feed.net.model.VideoRequest

class LittleVideoRepository : BaseRepository() {

    suspend fun loadLittleVideoDetail(localID: InfoIdJson?, infoId: String?, cpId: String?, videoId: String?): Result<VideoJson> {
        return try {
            // Arguments follow VideoRequest's constructor order, with a fixed string between cpId
            // and videoId.
            val videoRequest = VideoRequest(localID, infoId, cpId, "2013", videoId)
            val feedResult = this.postRequest(request = videoRequest) {
                this.session?.fetchVideo(this.baseUrl, it)
            }
            // A null result, such as when session is null and the lambda returns null, throws here
            // and is returned as failure.
            kotlin.Result.success(feedResult!!)

        } catch (t: Throwable) {
            kotlin.Result.failure(t)
        }
    }

    suspend fun loadLittleVideoList(
        categoryInfo: CategoryInfo3,
        category: InfoClassRequest,
        needVideoDetail: Boolean,
        listReqType: String,
        scene: String
    ): Result<DailySelectionJson> {
        return try {
            // A zero version is sent as null, so 0L becomes null while 5L stays 5.
            val categoryVersion = categoryInfo.categoryVersion.takeIf { it != 0L }
            // An empty digest string is likewise replaced by null.
            val bizStrategiesDigest = categoryInfo.bizStrategiesDigest?.takeIf { it.isNotEmpty() }
            val offPersonalRec = NetworkUtil2.checkOffPersonalRec(baseUrl, scene)
            val request = InfoStreamListRequest(
                categoryId = categoryInfo.categoryId,
                allowStick = 0,
                offPersonalRec = offPersonalRec,
                needVideoDetail = if (needVideoDetail) 1 else 0,
                callPosition = listReqType,
                osVersion = Build.VERSION.RELEASE,
                filter = InfoStreamListFilterRequest(category),
                bizStrategies = bizStrategies?.let { listOf(it) },
                experiment = experiment,
                categoryVersion = categoryVersion,
                bizStrategiesDigest = bizStrategiesDigest,
                sceneCode = scene.ifEmpty { "honorBoard" },
                sessionId = categoryInfo.sessionId,
                rootCategoryId = categoryInfo.rootCategoryId,
                interestTags = InterestTagsRepository.instance.getSelectedInterestTags(),
            ).apply {
                // Location is attached only when the ad code is non-empty; otherwise locInfo keeps
                // its default.
                FeedLocationManager.getAdCode().takeIf { it.isNotEmpty() }?.let {
                    locInfo = LocInfoJson(it)
                }
            }
            kotlin.Result.success(
                this.postRequest(request = request) {
                    this.session?.fetchInfoStreamList(this.baseUrl, it)
                }!!
            )
        } catch (t: Throwable) {
            kotlin.Result.failure(t)
        }
    }

    suspend fun loadNewsDetailVideoList(request: NewsDetailRequest): Result<InfosJson> {
        return try {
            val suggest = this.postRequest(request = request) {
                this.session?.fetchNewsDetail(this.baseUrl, it)
            }
            kotlin.Result.success(suggest!!)
        } catch (t: Throwable) {
            kotlin.Result.failure(t)
        }
    }

    /**
     * There is no !! here, so a null response still yields success(null).
     */
    suspend fun postFeedBackEmptyData(request: InfoDataRequest): Result<Any?> {
        return try {
            kotlin.Result.success(
                this.postRequest(request = request) {
                    this.session?.submitInfoData(this.baseUrl, request)
                }
            )
        } catch (t: Throwable) {
            kotlin.Result.failure(t)
        }
    }
}
