/*
 * Supplies short-video lists and details to callers of VideoService by delegating to
 * LittleVideoRepository, and to CommonUseCase for lists with ads mixed in. Client name, session
 * start mode and strategy settings are each forwarded to both collaborators, so they share the
 * same request context. In loadVideoListWithAd, loadVideoList is handed to CommonUseCase as the
 * content source along with the ad slot list. The items that come back are filtered, converted
 * with buildReport, and returned through a deferred.
 */
package unnamed

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.DailySelectionJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.InfoClassRequest
import com.hihonor.feed.net.model.InfoDataRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.net.model.VideoJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext

class LittleVideoUseCaseImpl : VideoService {
    companion object {
        private const val TAG = "LittleVideoUseCaseImpl"
    }
    val repository by lazy { LittleVideoRepository() }
    private val clientManager by lazy { CommonUseCase() }
    private var bizStrategy: BizStrategyiesJson? = null
    private var experiment: ExperimentJson? = null
    /**
     * Starts as the SDK trace id until setClientName replaces it, and is passed to AdUtil when ad
     * slots are computed.
     */
    private var clientName: String = SdkStateHolder.traceId

    override fun setClientName(inputClientName: String) {
        clientName = inputClientName
        repository.setClientName(clientName)
        clientManager.setClientName(clientName)
    }

    override fun setSessionStartMode(sessionStartMode: String) {
        repository.setSessionStartMode(sessionStartMode)
        clientManager.setSessionStartMode(sessionStartMode)
    }

    override suspend fun loadVideoListWithAd(
        firstItem: LittleVideoData?, categoryInfo: CategoryInfo3,
        reportSource: String,
        useCache: Boolean,
        count: Int,
        fromResource: FromResource?,
        requestTag: String?,
        channelId: String
    ): List<LittleVideoData> {
        // The deferred is completed from either the onSuccess or the onFailure branch, so a load
        // failure reaches the caller as an empty list rather than an exception.
        val deferred = CompletableDeferred<List<LittleVideoData>>()
        withContext(DispatcherHolder.defaultDispatcher) {
            // Holds the id of the item the caller already shows, so that the video filter drops a
            // second copy of it.
            val firstInfoId = firstItem?.infoIdJson?.json ?: ""
            Logger.d(TAG, "LittleVideoUseCaseImpl firstInfoId $firstInfoId")
            // Ad slots for this category are sized by count, and the list may be null; it is
            // passed on as a mutable copy.
            val channelDrawSpaceInfoList = AdUtil.getChannelDrawSpaceInfoList(
                categoryInfo.categoryId,
                count,
                clientName
            )
            // The content loader is passed as a lambda rather than a list, and the filter below
            // decides which merged items survive.
            clientManager.getDrawInListDate(
                "小视频",
                useCache,
                categoryInfo.categoryId,
                { loadVideoList(categoryInfo, channelId) },
                channelDrawSpaceInfoList?.toMutableList(),
                count, ringId = fromResource?.fromCpId, ver = requestTag, needRefresh = false, filter = { item ->
                    when (item.infoClass) {
                        // video item: needs a playable url and must not repeat the first item
                        "103" -> {
                            // get(0) throws on an empty videoList, for example a "103" item with
                            // no videos; the catch turns that into false, so the item is dropped.
                            try {
                                !item.bodyJson?.content?.videoList?.get(0)?.mainUrl.isNullOrEmpty() && item.infoId?.json != firstInfoId
                            } catch (e: Exception) {
                                Logger.d(TAG, "filter error,videoList size is 0")
                                false
                            }
                        }

                        // ad item: only video ads are kept
                        "999" -> item.adData?.data?.hasVideo() ?: false

                        else -> false
                    }
                }
            ).apply {
                onSuccess {
                    Logger.d(TAG, "load success->%s", it)
                    // Only filtered items reach this point; each is converted with the category
                    // id, report source and resource, and the result list keeps their order.
                    val values = it.map { item ->
                        item.buildReport(categoryInfo.categoryId, reportSource, fromResource, false, 0)
                    }
                    Logger.d(TAG, "cast to littleVideoData->%s", values)
                    deferred.complete(values)
                }.onFailure {
                    Logger.d(TAG, "load error->%s", it.message)
                    deferred.complete(ArrayList())
                }
            }
        }
        return deferred.await()
    }

    /**
     * These methods forward straight to the repository without switching dispatcher, unlike
     * loadVideoListWithAd.
     */
    override suspend fun postFeedBackEmptyData(request: InfoDataRequest): Result<Any?> {
        return repository.postFeedBackEmptyData(request)
    }

    override suspend fun loadLittleVideoDetail(
        infoIdJson: InfoIdJson?,
        cpId: String?,
        requestId: String?,
        channelId: String?
    ): Result<VideoJson> {
        return repository.loadLittleVideoDetail(infoIdJson, cpId, requestId,channelId)
    }

    override suspend fun loadNewsDetailVideoList(request: NewsDetailRequest): Result<InfosJson> {
        return repository.loadNewsDetailVideoList(request)
    }

    suspend fun loadLittleVideoList(
        categoryInfo: CategoryInfo3,
        useCache: Boolean,
        boardId: String,
        sceneId: String,
        channelId: String
    ): Result<DailySelectionJson> {
        // Class 103 is the same info class that the list filter keeps as a video item.
        val request = InfoClassRequest(0, listOf(103))
        return repository.loadLittleVideoList(categoryInfo, request, useCache, boardId, channelId)
    }

    /**
     * 加载小视频列表
     * @param categoryInfo 分类信息
     * @param channelId 频道ID
     * @return 信息流列表
     */
    private suspend fun loadVideoList(
        categoryInfo: CategoryInfo3,
        channelId: String
    ): Result<List<InfoStream>> {
        // runCatching wraps a repository failure, including the one raised by getOrThrow, into a
        // failed Result for CommonUseCase; null infos give a successful empty list.
        return runCatching {
            repository.loadLittleVideoList(
                categoryInfo,
                InfoClassRequest(0, listOf(103)),
                true,
                "2013",
                channelId
            ).getOrThrow()?.infos?.map {
                // Only the body and info class are copied into each InfoStream.
                InfoStream(bodyJson = it.body, infoClass = it.infoClass)
            } ?: emptyList()
        }
    }

    /**
     * Keeps the strategy and experiment here and pushes both to the repository and to
     * CommonUseCase.
     */
    fun setStrategy(strategy: BizStrategyiesJson?, experimentJson: ExperimentJson?) {
        this.bizStrategy = strategy
        this.experiment = experimentJson
        repository.updateStrategies(strategy, experimentJson)
        clientManager.setStrategyConfig(strategy, experimentJson)
    }


}
