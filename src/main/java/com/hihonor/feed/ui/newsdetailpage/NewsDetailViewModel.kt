/*
 * Backs a news detail page: it reads the launch arguments from SavedStateHandle, gets the article
 * body, and exposes the page URL, the body, a content state and a bottom-ad state to the UI
 * through StateFlow and LiveData. retryData drives loading. For in-feed launches it uses the body
 * passed in the arguments. For outside launches it requests the detail from DetailRepository and
 * fills the same fields through outSideHandleRequest. In both cases it then publishes a
 * DetailPageInfo on the main thread. It then either maps removal error codes to RemovedState or
 * loads the bottom ad and related category data. Fields such as infoId, cpId and infoTitle are
 * shared between the loaders and the click, stay, dislike and exposure reporters, so reports made
 * before a load finishes carry null or empty values.
 */
package com.hihonor.feed.ui.newsdetailpage

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.data.bean.SpaceInfo
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.ClickActionJson
import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.feed.net.model.InfoDataRequest
import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.feed.net.model.LogClickJson
import com.hihonor.feed.net.model.LogStayJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.net.model.StayActionJson
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.feed.ui.launcher.ResultData
import com.hihonor.feed.webview.news.FeedJsEntry
import com.hihonor.feed.webview.news.FoldConfig
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AdRequestInfo
import unnamed.AdUtil
import unnamed.ApiException
import unnamed.AppConfigRepository
import unnamed.BaseFeedViewModel
import unnamed.ChannelCategoryUseCase
import unnamed.ChannelManager
import unnamed.ClickEntryBase
import unnamed.NetworkUtil2
import unnamed.DetailPageInfo
import unnamed.DetailRepository
import unnamed.DislikeAndReport
import unnamed.FeedUrlEntry
import unnamed.ExposureManager
import unnamed.FromResource
import unnamed.InfoIdJson
import unnamed.InfoStream
import unnamed.InfoStreamRequest
import unnamed.ItemClickEntry
import unnamed.LinkClickHandler
import unnamed.MediaAdData
import unnamed.PictureTextAdRequester
import unnamed.ReportUseCase
import unnamed.ReportUseCaseImpl
import unnamed.TrackEventManager
import unnamed.asLiveData
import java.util.UUID

/**
 * Each launch argument below is read lazily from this handle with a fallback default, so a missing
 * key never throws; the base class gets the same handle.
 */
class NewsDetailViewModel(override val savedStateHandle: SavedStateHandle) :
    BaseFeedViewModel(savedStateHandle) {

    private var sourceInfo: String? = null

    /**
     * Set from the loaded body by parseBodyJson or outSideHandleRequest; reportStay skips
     * reporting while it is null.
     */
    private var cpId: String? = null
    /**
     * Always assigned the same body infoId as infoId; the bottom-ad exposure and the stay action
     * read this copy.
     */
    private var honorInfoId: InfoIdJson? = null
    private var infoId: InfoIdJson? = null

    private var dislikeReasons: List<DislikeReasonsJson>? = null
    /**
     * parseBodyJson stores the body's banRelated with 0 as default; only the value 1 stops
     * retryCategoryData. The outside path never sets it, so there it stays null.
     */
    private var banRelatedValue: Int? = null
    /**
     * Starts as "" and is replaced by the "sessionId" argument in parseBodyJson or by a local
     * channel's session in handleLocalChannel.
     */
    private var sessionIdValue: String? = ""
    /**
     * buildDislikeInfo returns null while this is blank; it comes from the "report_from" argument
     * or is set to "feed" after a successful outside request.
     */
    private var reportFrom = ""
    /**
     * Cached on the first getFromResource call and never rebuilt afterwards.
     */
    private var exposureParams: FromResource? = null

    private val newsRepository: ChannelCategoryUseCase = ChannelCategoryUseCase()
    /**
     * Non-null only while a retryData coroutine is running; retryData uses it to ignore
     * overlapping calls.
     */
    private var categoryJob: Job? = null

    var infoTitle = ""
    var infoSummary = ""
    var infoSource = ""

    private val apiService: DetailRepository by lazy { DetailRepository() }
    private val adRepository: PictureTextAdRequester by lazy { PictureTextAdRequester() }

    val exposureHelper: ExposureManager by lazy { ExposureManager() }
    private val logReporter: ReportUseCase by lazy { ReportUseCaseImpl() }

    /**
     * Chooses the loading path in retryData: true means the article must be fetched by
     * honorInfoId, false means the body arrived with the launch arguments.
     */
    private val isFromOutSide: Boolean by lazy { savedStateHandle.get<Boolean>("isFromOutSide") ?: false }
    private val extInfo: String by lazy { savedStateHandle.get<String>("extInfo") ?: "" }
    /**
     * Used as the request id for outside loads and as the id for the public reportEmptyData; ""
     * disables the latter.
     */
    private val argHonorInfoId: String by lazy { savedStateHandle.get<String>("honorInfoId") ?: "" }
    private val vitalNews: Boolean by lazy { savedStateHandle.get<Boolean>("is_vital_news") ?: false }
    private val fromPageId: String by lazy { savedStateHandle.get<String>("from_page_id") ?: "" }
    private val fromPageName: String by lazy { savedStateHandle.get<String>("from_page_name") ?: "" }
    /**
     * Serves as the scene code for reports and also as the value that picks calendar ad slots in
     * getBottomAD.
     */
    private val mSceneCode: String by lazy { savedStateHandle.get<String>("sceneCode").orEmpty() }
    private val sessionStartMode: String by lazy { savedStateHandle.get<String?>("sessionStartMode") ?: "" }
    /**
     * Used as the seed of bodyJsonState and, unlike that state, never updated. reportStay and
     * buildDislikeInfo read strategy data from it directly.
     */
    private val bodyJson: BodyJson? by lazy { savedStateHandle.get<BodyJson?>("boyd_json") }
    private val rootCategoryId: String by lazy { savedStateHandle.get<String>("rootCategoryId") ?: "" }
    /**
     * rootCategoryId wins when it is non-empty. Otherwise "category_id" is used only for in-feed
     * launches. An outside launch with no root id gets null.
     */
    private val categoryId: String? by lazy { if (rootCategoryId.isNotEmpty()) rootCategoryId else if (!isFromOutSide) savedStateHandle.get<String>("category_id") else null }
    private val fromViewType: String by lazy { savedStateHandle.get<String?>("from_view_type") ?: "" }
    private val originalInfoClass: String by lazy { savedStateHandle.get<String>("OriginalInfoClass") ?: "" }
    private val expId: String? by lazy { savedStateHandle.get<String>("expId") }
    private val policyId: String? by lazy { savedStateHandle.get<String>("policyId") }
    private val expExtInfo: String? by lazy { savedStateHandle.get<String>("expExtInfo") }
    /**
     * When no call position is passed, "2012" is used. getFromTypeCode returns it for in-feed
     * launches.
     */
    override val callPosition: String by lazy { savedStateHandle.get<String?>("call_position") ?: "2012" }

    val isHiBoard: Boolean by lazy { savedStateHandle.get<Boolean?>("isHiBoard") ?: false }
    val fromChannel: String by lazy {  savedStateHandle.get<String>("channel") ?: "" }
    val extraCpId: String by lazy {  savedStateHandle.get<String>("extra_cpId") ?: "" }

    /**
     * Seeded from the launch body. For outside launches this is null until outSideHandleRequest
     * stores the response body.
     */
    private val bodyJsonState: MutableStateFlow<BodyJson?> = MutableStateFlow(bodyJson)
    private val webUrlState: MutableStateFlow<FeedUrlEntry?> = MutableStateFlow(null)
    /**
     * Starts Idle; getBottomAD moves it to UpdateDefaultAd or GetBottomADSuccess.
     */
    private val bottomAdState: MutableLiveData<BottomAdState> = MutableLiveData(BottomAdState.Idle)
    /**
     * Starts as LoadingState, so the UI shows loading until retryData reports success, failure or
     * removal.
     */
    private val contentState: MutableLiveData<ContentState> =
        MutableLiveData(ContentState.LoadingState)

    val webUrlFlow: StateFlow<FeedUrlEntry?> = webUrlState.asStateFlow()

    val bodyFlow: StateFlow<BodyJson?> = bodyJsonState.asStateFlow()

    val bottomAdLiveData: LiveData<BottomAdState> = bottomAdState.asLiveData()

    val contentLiveData: LiveData<ContentState> = contentState.asLiveData()

    /**
     * Pushes the launch context into the base class and the exposure manager before any load. The
     * session id sent here is still "", and handleLocalChannel later sets a new one on the
     * exposure manager.
     */
    init {
        setExtraCpId(extraCpId)
        setChannel(fromChannel)
        setSceneCode(mSceneCode)
        setSessionStartMode(sessionStartMode)
        exposureHelper.setCallPosition(callPosition)
        exposureHelper.setPageType(NetworkUtil2.toChannelType(fromChannel))
        exposureHelper.setChannelId(getChannel())
        exposureHelper.setTraceId(getClientName())
        exposureHelper.setCategoryId(categoryId)
        exposureHelper.setSessionId(sessionIdValue)
    }

    /**
     * Adopts the session id of the first local channel whose categoryType is 0, for both this
     * model and exposure tracking. When no channel matches, the current session id stays.
     */
    private suspend fun handleLocalChannel() {
        newsRepository.getLocalChannels().find { it.categoryType == 0 }?.let {
            Logger.d(TAG, "getCategoryId:${it.categoryId}")
            sessionIdValue = it.sessionId
            exposureHelper.setSessionId(sessionIdValue)
        }
    }

    /**
     * Runs only for in-feed launches, on the IO thread inside retryData. It copies the article
     * fields out of the current body, but takes the session id and report source from the launch
     * arguments.
     */
    private fun parseBodyJson() {
        infoId = bodyJsonState.value?.infoId
        cpId = bodyJsonState.value?.cpId
        sourceInfo = bodyJsonState.value?.infos?.firstOrNull()?.sourceInfo
        dislikeReasons = bodyJsonState.value?.dislikeReasons
        infoTitle = bodyJsonState.value?.title.orEmpty()
        infoSummary = bodyJsonState.value?.summary.orEmpty()
        honorInfoId = bodyJsonState.value?.infoId
        infoSource = bodyJsonState.value?.source.orEmpty()
        // A missing banRelated becomes 0, which lets retryCategoryData go on.
        banRelatedValue = bodyJsonState.value?.banRelated ?: 0
        sessionIdValue = savedStateHandle.get<String>("sessionId").orEmpty()
        reportFrom = savedStateHandle.get<String>("report_from").orEmpty()
    }

    /**
     * Opens another detail page for a related item and passes on this page's call position,
     * channel, session and start mode, so the next page inherits the context. The category is ""
     * until retryData has published DetailPageInfo.
     */
    fun reportClickItem(itemEntry: ItemClickEntry) {
        ChannelManager.openDetailPage(
            itemEntry.context,
            itemEntry.data,
            itemEntry.position,
            callPosition = callPosition,
            channel = fromChannel,
            categoryId = getDetailPageInfo().value?.categoryId.orEmpty(),
            sessionStartMode = sessionStartMode,
            sessionId = getSessionId(),
            sceneCode = itemEntry.sceneCode,
            extraDeal = itemEntry.action,
            enableQuestionnaire = false
        )
    }

    /**
     * Hands a link click to LinkClickHandler with the current DetailPageInfo, which is null before
     * retryData publishes it, plus the client, tp and channel data used for reporting.
     */
    fun reportClickLink(clickEntry: ClickEntryBase) {
        LinkClickHandler.handleClick(
            clickEntry.context,
            getDetailPageInfo().value,
            clickEntry.linkUrl,
            clickEntry.startTime,
            clickEntry.endTime,
            clickEntry.infos,
            clickEntry.position,
            index = clickEntry.index,
            clientName = getClientName(),
            tpInfo = AppConfigRepository.instance.getTpInfo(),
            callPosition = callPosition,
            extraCpId = extraCpId,
            channel = fromChannel,
            reportChannel = getChannel(),
            reportExtra = null,
            sourceView = null,
            onIntent = clickEntry.onIntent
        )
    }

    /**
     * Returns without reporting when the stream has no infoId or no infoClass. The only caller
     * passes the session id as the last argument, and that value fills sessionId. The log's call
     * position is the fixed "301".
     */
    private fun reportClickLog(infoStream: InfoStream, fromTypeCode: String?, cpId: InfoIdJson?, callPosition: String?) {
        val infoId = infoStream.infoId ?: return
        infoStream.infoClass ?: return
        val logClickJson = LogClickJson(
            infoId = infoId,
            categoryId = fromTypeCode.orEmpty(),
            cpId = infoStream.cpId.orEmpty(),
            callPosition = "301",
            clickAction = ClickActionJson(cpId, System.currentTimeMillis()),
            offPersonalRec = NetworkUtil2.checkOffPersonalRec(NetworkUtil2.toChannelType(fromTypeCode), getChannel()),
            sessionId = callPosition,
            sceneCode = mSceneCode
        )
        // Each click report gets a nonce header built from a freshly generated request id.
        val headers = TrackEventManager.instance.buildNonceHeader(TrackEventManager.instance.generateRequestId())
        logReporter.reportClick(logClickJson, getClientName(), extra = headers)
    }

    /**
     * Reports reading time for the loaded article; finishReading is passed through unchanged.
     */
    fun reportStay(
        enterTime: Long,
        exitTime: Long,
        finishReading: Int
    ) {
        // Outside launches with a channel report that channel as the category. Otherwise the
        // body's category is used, and a null or blank category falls back to "related_category".
        // For example, an in-feed body with categoryId " " reports "related_category".
        val fromType = if (fromChannel.isNotEmpty() && isFromOutSide) {
            fromChannel
        } else {
            bodyJsonState.value?.categoryId?.takeUnless { it.isBlank() } ?: "related_category"
        }
        val infoId = this.infoId ?: return
        val cpId = this.cpId ?: return
        // enterTime is only checked for zero here; the stay action itself carries the current time
        // and exitTime.
        if (enterTime == 0L) return

        // An empty strategy digest is sent as null because of the takeUnless below.
        val strategyInfo = bodyJson?.strategyInfo
        val logStayJson = LogStayJson(
            infoId = infoId,
            cpId = cpId,
            categoryId = fromType,
            stayAction = StayActionJson(
                honorInfoId,
                System.currentTimeMillis(),
                exitTime,
                finishReading
            ),
            logInfo = infoSource,
            callPosition = getFromTypeCode(),
            offPersonalRec = NetworkUtil2.checkOffPersonalRec(NetworkUtil2.toChannelType(fromChannel), mSceneCode),
            sessionId = sessionIdValue,
            rootCategoryId = categoryId,
            bizStrategies = bodyJsonState.value?.bizStrategies,
            bizStrategiesDigest = strategyInfo.takeUnless { it.isNullOrEmpty() },
            sceneCode = mSceneCode
        )
        logReporter.reportStay(logStayJson)
    }

    /**
     * Builds the request from the item's own body, with channel 0 when it has none, and uses this
     * page's DetailPageInfo category as the top entry. The result is stored on the passed
     * InfoStream, so the caller sees it through that object.
     */
    fun onLoadMoreVideoList(infoStream: InfoStream) {
        loadMoreVideoList(
            InfoStreamRequest(
                infoStream.bodyJson?.categoryId.orEmpty(),
                infoStream.bodyJson?.channelId ?: 0L,
                null,
                topTitle = getDetailPageInfo().value?.categoryName,
                topId = getDetailPageInfo().value?.categoryId
            ),
            getChannel()
        ) {
            Logger.d(TAG, "onLoadMoreVideoList infoStream:${infoStream}")
            infoStream.moreVideoData = it
        }
    }

    /**
     * Fills the same fields parseBodyJson fills, but from the network response. It posts
     * SuccessState even when infosJson is null. sourceInfo comes from the response's top level,
     * not from its body.
     */
    private suspend fun outSideHandleRequest(viewModel: NewsDetailViewModel, infosJson: InfosJson?) {
        // The URL is published before the body fields are set, so URL collectors may run before
        // infoId and cpId are filled.
        viewModel.webUrlState.value = FeedUrlEntry(url = viewModel.buildLinkUrl(infosJson?.body?.content?.contentUrl))

        viewModel.bodyJsonState.value = infosJson?.body
        viewModel.infoId = infosJson?.body?.infoId
        viewModel.cpId = infosJson?.body?.cpId
        viewModel.dislikeReasons = infosJson?.body?.dislikeReasons
        viewModel.sourceInfo = infosJson?.sourceInfo
        viewModel.infoTitle = infosJson?.body?.title.orEmpty()
        viewModel.infoSummary = infosJson?.body?.summary.orEmpty()
        viewModel.honorInfoId = infosJson?.body?.infoId
        viewModel.infoSource = infosJson?.body?.source.orEmpty()

        viewModel.contentState.postValue(ContentState.SuccessState)
        // For the "rigth2Search" channel, loading stops here, with no local session lookup and no
        // click log.
        if ("rigth2Search" == viewModel.fromChannel) {
            return
        }

        // The local session id is looked up again so that the click log below carries it.
        viewModel.handleLocalChannel()
        val infoStream: InfoStream = InfoStream(
            infosJson?.body,
            infosJson?.infoClass
        )
        viewModel.reportClickLog(infoStream, viewModel.fromChannel, viewModel.infoId, viewModel.sessionIdValue)
    }

    /**
     * Built once from the values present at the first call. Calling it before a load finishes
     * caches null ids and an empty title for the rest of the model's life.
     */
    fun getFromResource(): FromResource {
        if (exposureParams == null) {
            exposureParams = FromResource(cpId, infoId, infoTitle)
        }
        return exposureParams!!
    }

    private fun buildLinkUrl(url: String?): String {
        // The suffix is appended with "&" when the URL already has a query, else with "?":
        // "a?id=1" becomes "a?id=1&jsbVersion=2". Null or blank input yields "".
        val linkH5Url: String = if (url.isNullOrBlank()) "" else url + (if (url.contains('?')) "&" else "?") + "jsbVersion=2"
        return linkH5Url
    }

    /**
     * Sends empty-data feedback for the launch argument honorInfoId on the IO thread and only logs
     * the outcome. It returns at once when that id is empty.
     */
    fun reportEmptyData() {
        Logger.i(TAG, "reportEmptyData infoId: $argHonorInfoId")
        if (TextUtils.isEmpty(argHonorInfoId)) {
            return
        }
        try {
            viewModelScope.launch(Dispatchers.IO) {
                val result = apiService.postFeedBackEmptyData(InfoDataRequest(argHonorInfoId))
                if (result.isSuccess) {
                    Logger.i(TAG, "reportEmptyData success")
                }
                result.exceptionOrNull()?.let {
                    Logger.i(TAG, "reportEmptyData onFailure:${it.message}")
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "reportEmptyData exception $e")
        }
    }

    /**
     * Returns the opened item's id, view type and original class so the launching screen can match
     * the result to its item.
     */
    fun buildResultIntent(): Intent {
        val intent = Intent()
        intent.putExtra("info_id", infoId)
        intent.putExtra("from_view_type", fromViewType)
        intent.putExtra("info_class", originalInfoClass)
        return intent
    }

    /**
     * Same feedback as the public overload, but for an id passed by dealRemovalErrorCode.
     */
    private fun reportEmptyData(infoId: String?) {
        Logger.i("reportEmptyData infoId: $infoId")
        if (TextUtils.isEmpty(infoId)) {
            return
        }
        try {
            viewModelScope.launch(Dispatchers.IO) {
                val result = apiService.postFeedBackEmptyData(InfoDataRequest(infoId.orEmpty()))
                if (result.isSuccess) {
                    Logger.i(TAG, "reportEmptyData success")
                }
                result.exceptionOrNull()?.let {
                    Logger.i(TAG, "reportEmptyData onFailure: ${it.message}")
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "reportEmptyData exception $e")
        }
    }

    /**
     * Carries the same data as buildResultIntent, with the info id converted to its json string.
     */
    fun buildResultData(): ResultData {
        return ResultData(infoId = infoId?.json, infoClass = originalInfoClass, viewType = fromViewType)
    }

    /**
     * "300004" and "300006" mark the article as removed. "300005" also reports the id as empty
     * data first. Any other code leaves the state unchanged.
     */
    private fun dealRemovalErrorCode(errorCode: String?, infoId: String?) {
        when (errorCode) {
            "300004", "300006" -> {
                contentState.postValue(ContentState.RemovedState)
            }
            "300005" -> {
                Logger.i(TAG, "dealRemovalErrorCode honorInfoId: $infoId")
                infoId?.let { reportEmptyData(it) }
                contentState.postValue(ContentState.RemovedState)
            }
        }
    }

    /**
     * Runs after retryData has set DetailPageInfo, because the category check reads it. Related
     * data is skipped when banRelated is 1 or when no category is known.
     */
    fun retryCategoryData() {
        Logger.i(TAG, "retryCategoryData")
        if (banRelatedValue == 1) {
            Logger.i(TAG, "banRelated-----${banRelatedValue}")
            return
        }
        val categoryId: String? = getDetailPageInfo().value?.categoryId
        if (categoryId.isNullOrBlank()) {
            Logger.i(TAG, "categoryId is null")
            return
        }
        remoteCategoryData(true, getDetailPageInfo().value, callPosition = callPosition)
    }

    /**
     * Releases the media data of every loaded bottom ad and clears the URL so that collectors drop
     * the page. The ad state itself stays GetBottomADSuccess.
     */
    fun releaseResource() {
        val bottomAdData = bottomAdState.value
        if (bottomAdData is BottomAdState.GetBottomADSuccess) {
            bottomAdData.bottomAdData.forEach {
                it.adData?.data?.release()
            }
        }
        webUrlState.value = null
    }

    /**
     * Can be called again after a failure. Each call reloads the article according to the launch
     * type and then the dependent data.
     */
    fun retryData() {
        Logger.i(TAG, "retry data")
        // Only one load runs at a time; a call made while the job is active is ignored.
        if (categoryJob != null) {
            Logger.i(TAG, "retry data has job")
            return
        }
        // For in-feed launches, the URL is published right away from the passed body, before the
        // coroutine starts.
        if (!isFromOutSide) {
            val url = bodyJsonState.value?.content?.contentUrl
            val url2 = buildLinkUrl(url)
            Logger.d(TAG, "init url:$url2")
            webUrlState.value = FeedUrlEntry(url = url2)
        }

        val dc = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                var exception: Throwable? = null
                var newsDetailRequest: NewsDetailRequest? = null

                // After the branch, both paths have filled bodyJsonState, infoId, cpId and the
                // title fields. Only the outside path can leave an exception for the checks below.
                if (!isFromOutSide) {
                    parseBodyJson()
                } else {
                    // Shows loading again for retries, and adopts the local session id before
                    // building the request so the request carries it.
                    contentState.postValue(ContentState.LoadingState)
                    handleLocalChannel()

                    val request = NewsDetailRequest(
                        argHonorInfoId,
                        fromChannel,
                        NetworkUtil2.checkOffPersonalRec(NetworkUtil2.toChannelType(fromChannel), mSceneCode),
                        extInfo,
                        sessionId = getSessionId()
                    )
                    newsDetailRequest = request

                    val res = apiService.requestOutSideUrl(request)
                    if (res.isSuccess) {
                        Logger.i(TAG, " request backup succeed")
                        outSideHandleRequest(this@NewsDetailViewModel, res.getOrNull())
                        // A successful outside load enables buildDislikeInfo by giving reportFrom
                        // a non-blank value.
                        reportFrom = "feed"
                    }
                    exception = res.exceptionOrNull()
                }

                // The exposure column falls back to "related_category" when the body has no
                // category.
                exposureHelper.setColumnId(bodyJsonState.value?.categoryId ?: "related_category")
                // DetailPageInfo is assigned through value, so it is switched to the main thread.
                // retryCategoryData later reads this value.
                withContext(Dispatchers.Main) {
                    getDetailPageInfo().value = DetailPageInfo(
                        categoryId = bodyJsonState.value?.categoryId.orEmpty(),
                        cpId = cpId,
                        strategyId = bodyJsonState.value?.bizStrategies?.firstOrNull()?.strategyId,
                        strategyType = bodyJsonState.value?.bizStrategies?.firstOrNull()?.strategyValue,
                        expId = expId,
                        policyId = policyId,
                        expExtInfo = expExtInfo,
                        channelId = bodyJsonState.value?.channelId,
                        strategyInfo = bodyJsonState.value?.strategyInfo,
                        sessionId = getSessionId()
                    )
                }

                Logger.d(
                    TAG,
                    "CategoryId:${getDetailPageInfo().value?.categoryId} ${bodyJsonState.value?.categoryId} $categoryId"
                )
                val error = exception
                // Errors that are not ApiException end the load silently, with contentState left
                // as it was. Removal codes go to dealRemovalErrorCode, and any other API code is
                // published as GetOutDataFail with that code.
                if (error != null) {
                    if (error !is ApiException) {
                        return@withContext
                    }
                    when (error.errorCode) {
                        "300004", "300005", "300006" -> {
                            dealRemovalErrorCode(error.errorCode, newsDetailRequest?.honorInfoId)
                            return@withContext
                        }
                    }
                    contentState.postValue(ContentState.GetOutDataFail(error.errorCode))
                    return@withContext
                }

                // The bottom ad and related category data are requested only when the article load
                // produced no error.
                loadBottomAd()
                retryCategoryData()
            }
        }
        categoryJob = dc
        // Clears the guard on any completion, whether normal, cancelled or failed, so the next
        // retryData call can run. The log gets the cause, which is null on normal completion.
        dc.invokeOnCompletion { e: Throwable? ->
            Logger.e(TAG, "request over", e)
            categoryJob = null
        }
    }

    /**
     * Returns null until reportFrom is set. The reported title is the title followed by the
     * summary. fromResourceId is infoId's toString, which is the text "null" when no id is loaded.
     */
    fun buildDislikeInfo(): DislikeAndReport? {
        val fromType = bodyJsonState.value?.categoryId ?: "related_category"

        if (reportFrom.isBlank()) {
            return null
        }

        return DislikeAndReport(
            categoryId = fromType,
            uniqueId = bodyJsonState.value?.uniqueId,
            reportFrom = reportFrom,
            infoId = infoId,
            cpId = cpId,
            dislikeReasons = dislikeReasons,
            infoClass = originalInfoClass,
            title = infoTitle + infoSummary,
            isVitalNews = vitalNews,
            sessionStartMode = sessionStartMode,
            fromResourceTitle = infoTitle,
            fromResourceId = infoId.toString(),
            tpId = AppConfigRepository.instance.getTpInfo().first,
            tpName = AppConfigRepository.instance.getTpInfo().second,
            sessionId = sessionIdValue,
            bizStrategies = bodyJson?.bizStrategies,
            bizStrategiesDigest = bodyJson?.strategyInfo,
            rootCategoryId = categoryId,
            actionCallback = { }
        )
    }

    /**
     * Applies only when the page was opened from the "daily" view type. It forwards the body's
     * page type to the feed service.
     */
    fun recordDailyInfo() {
        if (fromViewType != "daily") {
            return
        }
        bodyJsonState.value?.pageType?.let {
            HiFeedServiceManager.instance.updateInfoStream(it)
        }
    }

    /**
     * Reports exposure only for the first ad of a successful bottom-ad load; with no ad loaded it
     * just logs. The extra JSON identifies the article the ad was shown under.
     */
    fun reportBottomAdExposure(exposureDuration: Long) {
        val firstItem = (bottomAdState.value as? BottomAdState.GetBottomADSuccess)?.bottomAdData?.firstOrNull()
        if (firstItem == null) {
            Logger.d(TAG, "bottom ad is null")
        } else {
            val mediaAdData: MediaAdData? = firstItem.adData
            val map: LinkedHashMap<String, String> = LinkedHashMap()
            map["event_type"] = "0"
            map["tp_id"] = AppConfigRepository.instance.getTpInfo().first
            map["tp_name"] = AppConfigRepository.instance.getTpInfo().second
            map["resource_pos"] = "0"
            map["request_id"] = mediaAdData?.requestId.orEmpty()
            map["resource_id"] = mediaAdData?.adId.orEmpty()
            map["resource_title"] = mediaAdData?.data?.title.orEmpty()
            map["resource_type"] = "999"
            // 构建extra字段
            val extraJson = JSONObject()
            extraJson.put("cp_id", cpId.orEmpty())
            extraJson.put("from_resource_id", InfoIdAdapter.toJsonString(honorInfoId))
            extraJson.put("from_resource_title", infoTitle)
            map["extra"] = extraJson.toString()

            map["exposure_duration"] = exposureDuration.toString()

            TrackEventManager.instance.trackEvent(0, "884701010004", map)
        }
    }

    /**
     * 为曝光埋点参数补充来源页与资讯信息
     */
    fun LinkedHashMap<String, String>.setExposure() {
        // The source page id and name come from the launch arguments. If building the extra JSON
        // fails, the keys already set stay and "extra" is left out.
        this["sp_id"] = fromPageId
        this["sp_name"] = fromPageName
        this["tp_id"] = AppConfigRepository.instance.getTpInfo().first
        this["tp_name"] = AppConfigRepository.instance.getTpInfo().second
        try {
            val extraJsonData = JSONObject()
            extraJsonData.put("cp_id", cpId.orEmpty())
            extraJsonData.put("from_resource_id", InfoIdAdapter.toJsonString(infoId))
            extraJsonData.put("from_resource_title", infoTitle)
            this["extra"] = extraJsonData.toString()
        } catch (e: Exception) {
            Logger.d(TAG, "setExposure extra create fail")
        }
    }

    /**
     * Looks in the body's extConfigs for a map entry whose "key" is
     * "infostream_imagetext_fold_config" and reads the two screen sizes from its "value" map. For
     * example, value {defineScreens: 2.0, foldScreens: 1.5} gives FoldConfig(2.0, 1.5). A missing
     * entry or any size that is not a Double gives the default FoldConfig.
     */
    fun getFoldConfig(): FeedJsEntry<FoldConfig> {
        val foldStr1 = "defineScreens"
        val foldStr2 = "foldScreens"
        val exConfig = bodyJsonState.value?.extConfigs?.filterIsInstance<LinkedHashMap<*, *>>()?.find {
            (it["key"] as? String?) == "infostream_imagetext_fold_config"
        }?.let {
            val config = it["value"]
            if (config is LinkedHashMap<*, *>) config else null
        }

        val screen1Size = (exConfig?.get(foldStr1) as? Double?)

        val screen2Size = (exConfig?.get(foldStr2) as? Double?)

        if (screen1Size == null || screen2Size == null) {
            return FeedJsEntry(FoldConfig())
        }

        return FeedJsEntry(FoldConfig(screen1Size, screen2Size))
    }

    /**
     * Reports detail-page success as result "0" when reason is null or empty. Otherwise it reports
     * "1" together with the reason.
     */
    fun reportDetailResult(reason: String?) {
        val map = LinkedHashMap<String, String>()
        map["region"] = "infoflow_detail_success"
        map["type"] = "minus_infostream_detail_ratio"
        if (reason.isNullOrEmpty()) {
            map["result"] = "0"
        } else {
            map["result"] = "1"
            map["reason"] = reason
        }
        TrackEventManager.instance.sendEventInternal(map, "884702010007")
    }

    /**
     * 按渠道选择广告位:
     * - weatherApp: 天气广告位
     * - calendarApp: 按场景选择日历广告位
     * - 其他: 默认广告位
     */
    private fun getAdPosId(isBottomAD: Boolean, value: String?, categoryId: String?, defaultAd: String): String {
        // getBottomAD passes the scene code as categoryId, so calendar slots follow scene values
        // such as "calendarStarSign".
        return if ("weatherApp" == value) {
            getWeatherAdPosId(isBottomAD)
        } else if ("calendarApp" == value) {
            getCalendarAdPosId(categoryId, isBottomAD, defaultAd)
        } else {
            defaultAd
        }
    }

    /**
     * After the base page-load report, the same errorCode is reported as the webview load time.
     */
    fun reportPageFinished(url: String, fromType: String?, errorCode: Int) {
        super.reportWebPageLoad(url, fromType, errorCode, fromChannel, infoTitle)
        reportWebViewRtt(errorCode)
    }

    /**
     * 上报 webview 加载耗时
     */
    private fun reportWebViewRtt(errorCode: Int) {
        // errorCode is reported as the load time only when it lies from 1 to 30000; for example,
        // 1200 is sent as "1200", while 0, negatives and larger values are dropped.
        if (errorCode > 0 && errorCode <= 30000) {
            val map = LinkedHashMap<String, String>()
            map["region"] = "infoflow_webview"
            map["type"] = "minus_infostream_webview_rtt"
            map["load_time"] = errorCode.toString()
            TrackEventManager.instance.sendEventInternal(map, "884702010009")
        }
    }

    /**
     * 获取底部广告
     * @param isUpdateAd 是否直接使用默认广告位
     */
    private fun getBottomAD(isUpdateAd: Boolean, infoId: String?, channel: String?) {
        Logger.i(TAG, "getBottomAD")
        // Once ads are loaded, later calls do nothing, as long as the state stays
        // GetBottomADSuccess.
        if (bottomAdState.value is BottomAdState.GetBottomADSuccess) {
            Logger.i(TAG, "getBottomAD has bottom ad data")
            return
        }

        // loadBottomAd passes vitalNews here, so vital news shows the default ad slot without any
        // request.
        if (isUpdateAd) {
            Logger.i(TAG, "getBottomAD default update ad data")
            bottomAdState.postValue(BottomAdState.UpdateDefaultAd)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            bottomAdState.postValue(BottomAdState.Idle)
            val adposId = getAdPosId(
                true,
                fromChannel,
                mSceneCode,
                "INFO_STREAM_TEXT_DETAIL_BOTTOM"
            )
            // When no ad space is configured, the coroutine ends and the state stays Idle.
            val spaceInfos: List<SpaceInfo> = AdUtil.getBottomSpaceInfoList(
                adposId,
                getClientName()
            ) ?: return@launch
            val categoryId = bodyJsonState.value?.categoryId.orEmpty()
            // Each fetch gets a new random request id, which is sent with the ad request.
            val requestId = UUID.randomUUID().toString()
            val adRequestInfo = AdRequestInfo(
                areaCode = adposId,
                categoryId = categoryId,
                requestId = requestId
            )
            val pictureTextAd = adRepository.fetchAllAdDataSync(
                spaceInfos, AdUtil.buildAdContextJsonWithParams(
                    cpId = infoId,
                    extraCpId = channel,
                    adSceneCode = getAdScene()
                ), adRequestInfo
            )
            // A null or empty result falls back to the default ad, so the UI always leaves Idle
            // after a completed fetch.
            val result = if (pictureTextAd.isNullOrEmpty()) {
                BottomAdState.UpdateDefaultAd
            } else {
                BottomAdState.GetBottomADSuccess(pictureTextAd.values.toList())
            }
            bottomAdState.postValue(result)
        }
    }

    /**
     * Also gives the client name to the detail repository and reports the page entry under it.
     */
    override fun setClientName(clientName: String) {
        super.setClientName(clientName)
        apiService.setClientName(clientName)
        logReporter.reportPageEnter(clientName)
    }

    /**
     * Outside launches map "rigth2Search" to "3014" and "rigth2DailyVideo" to "3013", and every
     * other channel to "301". In-feed launches use callPosition, which is "2012" by default.
     */
    private fun getFromTypeCode(): String {
        return if (isFromOutSide) {
            val fromTypeCode = fromChannel
            if (fromTypeCode == "rigth2Search") {
                "3014"
            } else {
                if (fromTypeCode == "rigth2DailyVideo") {
                    "3013"
                } else {
                    "301"
                }
            }
        } else {
            callPosition
        }
    }

    /**
     * Also gives the mode to the detail repository and reports the page leave with it.
     */
    override fun setMode(mode: String) {
        super.setMode(mode)
        apiService.setSessionStartMode(mode)
        logReporter.reportPageLeave(mode)
    }

    /**
     * Runs the base class's fetchCategoryData on the IO thread with the arguments unchanged.
     */
    override fun remoteCategoryData(
        needParseJson: Boolean,
        detailInfo: DetailPageInfo?,
        isLoadMore: Boolean,
        callPosition: String,
        locInfoJson: LocInfoJson?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            Logger.d(TAG, "remoteCategoryData")
            fetchCategoryData(
                needParseJson,
                detailInfo,
                isLoadMore,
                callPosition,
                locInfoJson
            )
        }
    }

    /**
     * Returns "" before any session has been adopted.
     */
    fun getSessionId(): String? {
        return sessionIdValue
    }

    /**
     * Only null falls back to the loaded title; an empty string is returned as it is.
     */
    fun getTitleOrDefault(infoTitle: String?): String {
        return infoTitle ?: this.infoTitle
    }

    /**
     * Weather pages use their own bottom and recommend slots.
     */
    private fun getWeatherAdPosId(isBottomAD: Boolean) =
        if (isBottomAD) "INFO_STREAM_TEXT_DETAIL_BOTTOM_WEATHERAPP" else "INFO_STREAM_DETAIL_RECOMMEND_WEATHERAPP"

    /**
     * Maps a calendar scene to its bottom or recommend slot; any other scene gets defaultAd.
     */
    private fun getCalendarAdPosId(value: String?, isBottomAD: Boolean, defaultAd: String): String {
        return when (value) {
            "calendarFestivalsSolarTerms" -> if (isBottomAD) {
                "INFO_STREAM_TEXT_DETAIL_BOTTOM_CALENDAR_FESTICAL_SOLARTERM"
            } else {
                "INFO_STREAM_DETAIL_RECOMMEND_CALENDAR_FESTICAL_SOLARTERM"
            }
            "calendarStarSign" -> if (isBottomAD) {
                "INFO_STREAM_TEXT_DETAIL_BOTTOM_CALENDAR_CONSTELLATION"
            } else {
                "INFO_STREAM_DETAIL_RECOMMEND_CALENDAR_CONSTELLATION"
            }
            "calendarAlmanac" -> if (isBottomAD) {
                "INFO_STREAM_TEXT_DETAIL_BOTTOM_CALENDAR_ALMANAC"
            } else {
                "INFO_STREAM_DETAIL_RECOMMEND_CALENDAR_ALMANAC"
            }
            else -> defaultAd
        }
    }

    fun clearLocInfo() {
        setLocInfo(null)
    }

    /**
     * Passes vitalNews as the default-ad flag, cpId as the ad context's cpId, and extraCpId as its
     * extra cpId.
     */
    fun loadBottomAd() {
        getBottomAD(vitalNews, cpId, extraCpId)
    }

    /** The reader expanded the folded article: reported as the page's "expandAll" click. */
    fun onFoldExpanded() {
        TrackEventManager.instance.trackSpButtonClick(fromPageId)
    }

    /**
     * Reports the page view under the source page id from the launch arguments.
     */
    fun reportPageShow() {
        TrackEventManager.instance.trackPageShow(linkedMapOf("sp_id" to fromPageId))
    }

    /**
     * LoadingState is the initial state and is shown again during outside requests. SuccessState
     * follows an outside response. GetOutDataFail carries a non-removal API error code, and
     * RemovedState is set by the removal codes.
     */
    sealed class ContentState {

        object LoadingState : ContentState()
        object SuccessState : ContentState()
        data class GetOutDataFail(val errorCode: String?) : ContentState()
        object RemovedState : ContentState()
    }

    /**
     * Moves from Idle to either UpdateDefaultAd or GetBottomADSuccess; a fetch resets it to Idle
     * first.
     */
    sealed class BottomAdState {

        /**
         * 默认状态
         */
        object Idle : BottomAdState()

        /**
         * 更新默认广告位
         */
        object UpdateDefaultAd : BottomAdState()

        /**
         * 获取底部广告成功
         */
        data class GetBottomADSuccess(val bottomAdData: List<InfoStream>) : BottomAdState()
    }

    companion object {
        private const val TAG = "__NewsDetailViewModel"
    }
}
