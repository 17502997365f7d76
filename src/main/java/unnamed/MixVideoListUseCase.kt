/*
 * Loads pages of short-video items for a feed. A non-null top tab selects the channel path;
 * otherwise the detail path runs. It also forwards detail, feedback and configuration calls to a
 * LittleVideoRepository and a CommonUseCase. Both list paths run on Dispatchers.IO: they fetch ad
 * slot info from AdUtil, build a filter for video items and video ads, pass both to
 * CommonUseCase.fetchCommonListData and map the results with buildReport. A failed fetch returns
 * an empty list instead of an exception. The setters push the same value into both collaborators,
 * so they stay in step.
 */
package unnamed

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.InfoClassRequest
import com.hihonor.feed.net.model.InfoDataRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.net.model.VideoJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MixVideoListUseCase {

    /**
     * Created on first use. It serves the single-video detail, news-detail list, raw video list
     * and feedback calls. It also receives strategy, client name and session mode updates.
     */
    private val service by lazy { LittleVideoRepository() }

    /**
     * Created on first use. It merges content with ad slots for both list paths and gets the same
     * strategy, client name and session mode as service.
     */
    private val repository by lazy { CommonUseCase() }

    /**
     * Starts as SdkStateHolder.traceId when the use case is built and changes only through
     * setClientName. Both list paths pass it to AdUtil when asking for ad slot info.
     */
    var clientName = SdkStateHolder.traceId
        private set

    suspend fun loadPageVideoList(
        firstDetailVideo: LittleVideoData?,
        vt: CategoryInfo3,
        sdkClientId: String,
        isInitContent: Boolean,
        pageNum: Int,
        fromResource: FromResource?,
        pageUMLog: String?,
        detailPageFlag: Boolean,
        requestFrom: String,
        recommendScene: TopTab? = null,
        needUpdateStrategyFlag: Boolean = false,
    ): List<LittleVideoData> {
        // The channel path loads by top tab and ignores detailPageFlag. The detail path loads by
        // vt.categoryId through a loader lambda.
        return if (recommendScene != null) {
            loadChannelPageVideoList(
                firstDetailVideo,
                vt,
                sdkClientId,
                isInitContent,
                pageNum,
                fromResource,
                pageUMLog,
                requestFrom,
                recommendScene,
                needUpdateStrategyFlag
            )
        } else {
            loadDetailPageVideoList(
                firstDetailVideo, vt, sdkClientId, isInitContent, pageNum,
                fromResource, pageUMLog, detailPageFlag, requestFrom, needUpdateStrategyFlag
            )
        }
    }

    private suspend fun loadDetailPageVideoList(
        firstDetailVideo: LittleVideoData?,
        vt: CategoryInfo3,
        sdkClientId: String,
        isInitContent: Boolean,
        pageNum: Int,
        fromResource: FromResource?,
        pageUMLog: String?,
        detailPageFlag: Boolean,
        requestFrom: String,
        needUpdateStrategyFlag: Boolean,
    ): List<LittleVideoData> {

        // Completed exactly once inside the IO block, by either the success or the failure branch,
        // because a Result is always one or the other. await then returns that list to the caller.
        val deferred = CompletableDeferred<List<LittleVideoData>>()
        withContext(Dispatchers.IO) {
            // Empty when there is no first video. In that case the id check in the filter drops
            // only items whose id json is also empty; an item with a null infoId still passes.
            val firstInfoId = firstDetailVideo?.infoIdJson?.json ?: ""
            Logger.d("LittleVideoUseCaseImpl", "LittleVideoUseCaseImpl firstInfoId $firstInfoId")
            val adInfos = AdUtil.getChannelDrawSpaceInfoList(
                vt.categoryId,
                pageNum,
                clientName,
                true
            )
            val adForm = fromResource?.fromCpId
            // Keeps playable videos other than the first one, and ads that carry a video
            val filter: (InfoStream) -> Boolean = {
                when (it.infoClass) {
                    "102" -> {
                        // getOrNull returns null for an empty list, so a 102 item without videos
                        // is dropped without throwing.
                        val mainUrl = it.bodyJson?.content?.videoList?.getOrNull(0)?.mainUrl
                        !mainUrl.isNullOrEmpty() && it.infoId?.json != firstInfoId
                    }

                    "103" -> {
                        try {
                            // get(0) throws on an empty list, and the catch turns that into a
                            // rejection. A 102 item and a 103 item with no videos are therefore
                            // both dropped, only by different means.
                            val mainUrl = it.bodyJson?.content?.videoList?.get(0)?.mainUrl
                            !mainUrl.isNullOrEmpty() && it.infoId?.json != firstInfoId
                        } catch (e: Exception) {
                            Logger.d("LittleVideoUseCaseImpl", "filter error,videoList size is 0")
                            false
                        }
                    }

                    "999" -> {
                        val ad = it.adData?.data
                        // An ad passes when it reports a video or its subType is 4. A null adData
                        // or data makes both comparisons false, so such an item is dropped.
                        ad?.hasVideo() == true || ad?.subType == 4
                    }

                    else -> false
                }
            }
            // The lambda is how CommonUseCase obtains content here. It asks only for info classes
            // 102 and 103, and the filter is handed over together with the ad slots.
            val datas = repository.fetchCommonListData(
                "\u5c0f\u89c6\u9891",
                isInitContent,
                vt.categoryId,
                {
                    // requestFrom is passed into loadVideoList's isInit parameter.
                    loadVideoList(vt, InfoClassRequest(0, listOf(102, 103)), requestFrom)
                },
                adInfos,
                pageNum,
                needUpdateStrategyFlag,
                adForm,
                pageUMLog,
                detailPageFlag,
                filter
            )
            if (datas.isSuccess) {
                val feedItems = datas.getOrThrow()
                Logger.d("LittleVideoUseCaseImpl", "load success->%s",feedItems)
                // Every fetched item becomes a LittleVideoData through buildReport. Each gets the
                // same category and client id, and fixed false, 0 and null for the remaining
                // arguments.
                val videoDatas = feedItems.map {
                    it.buildReport(
                        vt.categoryId,
                        sdkClientId,
                        fromResource,
                        false,
                        0,
                        null
                    )
                }
                Logger.d("LittleVideoUseCaseImpl", "cast to littleVideoData->%s",videoDatas)
                deferred.complete(videoDatas)
            }
            // Any failure from the fetch ends here and reaches callers as an empty list, so an
            // empty page and a failed load look the same to them.
            datas.onFailure {
                Logger.d("LittleVideoUseCaseImpl", "load error->%s",it.message)
                deferred.complete(arrayListOf())
            }
        }
        return deferred.await()
    }

    private suspend fun loadChannelPageVideoList(
        firstChannelVideo: LittleVideoData?,
        vt: CategoryInfo3,
        sdkClientId: String,
        isInitContent: Boolean,
        pageNum: Int,
        fromResource: FromResource?,
        pageUMLog: String?,
        requestFrom: String,
        topTab: TopTab,
        needUpdateStrategyFlag: Boolean,
    ): List<LittleVideoData> {
        val deferred = CompletableDeferred<List<LittleVideoData>>()
        withContext(Dispatchers.IO) {
            val firstInfoId = firstChannelVideo?.infoIdJson?.json ?: ""
            Logger.d("LittleVideoUseCaseImpl", "LittleVideoUseCaseImpl firstInfoId $firstInfoId")
            // Ad slots come from the top tab, not the category id. In this path vt is used only by
            // buildReport.
            val adInfos = AdUtil.getTopTabSpaceInfoList(topTab, pageNum, clientName)
            // Keeps playable videos other than the first one, and ads that carry a video
            val filter: (InfoStream) -> Boolean = {
                when (it.infoClass) {
                    "102" -> {
                        val mainUrl = it.bodyJson?.content?.videoList?.getOrNull(0)?.mainUrl
                        !mainUrl.isNullOrEmpty() && it.infoId?.json != firstInfoId
                    }

                    "103" -> {
                        try {
                            val mainUrl = it.bodyJson?.content?.videoList?.get(0)?.mainUrl
                            !mainUrl.isNullOrEmpty() && it.infoId?.json != firstInfoId
                        } catch (e: Exception) {
                            Logger.d("LittleVideoUseCaseImpl", "filter error,videoList size is 0")
                            false
                        }
                    }

                    "999" -> {
                        val ad = it.adData?.data
                        ad?.hasVideo() == true || ad?.subType == 4
                    }

                    else -> false
                }
            }
            // Unlike the detail path, no loader lambda is given. CommonUseCase receives the top
            // tab, the ad slots, the filter and requestFrom, with null in the remaining slots.
            val datas = repository.fetchCommonListData(
                isInitContent,
                topTab,
                adInfos,
                pageNum,
                needUpdateStrategyFlag,
                null,
                null,
                pageUMLog,
                filter,
                null,
                requestFrom,
                null
            )
            if (datas.isSuccess) {
                val feedItems = datas.getOrThrow()
                Logger.d("LittleVideoUseCaseImpl", "load success->%s",feedItems)
                val videoDatas = feedItems.map {
                    it.buildReport(
                        vt.categoryId,
                        sdkClientId,
                        fromResource,
                        false,
                        0,
                        null
                    )
                }
                Logger.d("LittleVideoUseCaseImpl", "cast to littleVideoData->%s",videoDatas)
                deferred.complete(videoDatas)
            }
            datas.onFailure {
                Logger.d("LittleVideoUseCaseImpl", "load error->%s",it.message)
                deferred.complete(arrayListOf())
            }
        }
        return deferred.await()
    }

    /**
     * Plain pass-through to the repository, and its Result is returned unchanged.
     */
    suspend fun loadLittleVideoDetail(
        articleId: InfoIdJson?,
        clientAppId: String?,
        additionalInfo: String?,
        requestFrom: String?,
    ): Result<VideoJson> = service.loadLittleVideoDetail(articleId, clientAppId, additionalInfo, requestFrom)

    suspend fun loadNewsDetailVideoList(request: NewsDetailRequest): Result<InfosJson> = service.loadNewsDetailVideoList(request)

    /**
     * runCatching turns both a failed Result, rethrown by getOrThrow, and any other exception into
     * a failure Result. A null response or null infos gives an empty list. Each info is rebuilt as
     * an InfoStream from only its body and info class.
     */
    private suspend fun loadVideoList(
        vt: CategoryInfo3,
        request: InfoClassRequest,
        isInit: String,
    ): Result<List<InfoStream>> {
        return runCatching {
            val vs = service.loadLittleVideoList(vt, request, true, "2013", isInit).getOrThrow()
            vs?.infos?.map { InfoStream(it.body, it.infoClass) } ?: emptyList()
        }
    }


    suspend fun postFeedBackEmptyData(request: InfoDataRequest) = service.postFeedBackEmptyData(request)

    /**
     * Applies the same strategy and experiment data to the repository and to CommonUseCase, so
     * both hold one configuration.
     */
    fun updateStrategy(json: BizStrategyiesJson?, experimentJson: ExperimentJson?) {
        service.updateStrategies(json, experimentJson)
        repository.setStrategyConfig(json, experimentJson)
    }

    /**
     * Keeps the field and both collaborators on one name. Ad slot lookups read the field, so a new
     * name applies from the next page load.
     */
    fun setClientName(inputClientName: String) {
        clientName = inputClientName
        service.setClientName(inputClientName)
        repository.setClientName(inputClientName)
    }

    /**
     * Only the collaborators store the session start mode; this class keeps no copy of it.
     */
    fun setSessionStartMode(sessionStartMode: String) {
        service.setSessionStartMode(sessionStartMode)
        repository.setSessionStartMode(sessionStartMode)
    }
}
