/*
 * Loads the red-dot operation for the info stream, turns its sub-locations into category ids and
 * per-category frequency-control parameters, and reports tab badge exposures and clicks. Control
 * runs from queryOperationList to RedDotManager2.queryRedDot, which is handed
 * networkChangeCallback; that callback calls getUsableOperation on an IO coroutine, and
 * getUsableOperation feeds processSubLocations. processSubLocations rebuilds categoryIds and
 * frequencyParamsMap, posts the ids, and sends a frequency-control request for the first category.
 * operationInfo is shared state: getUsableOperation sets it, and clearEventBadges and
 * reportChannelAction read it.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.hihonor.feed.data.bean.FreqCtrlFilterParams
import com.hihonor.feed.data.bean.FreqCtrlInfo
import com.hihonor.feed.data.bean.RequestFreControlInfo
import com.hihonor.feed.net.model.LogEnterFullScreenJson
import com.hihonor.feed.widget.tabwidget.CustomSubTabWidget
import com.hihonor.servicecore.reddot.bean.FreqCtrlBean
import com.hihonor.servicecore.reddot.bean.RedDotRequest
import com.hihonor.servicecore.reddot.bean.SubLocation
import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class FeedPageViewModel() : FeedMainViewModel() {
    companion object {
        private const val TAG = "FeedPageViewModel"
    }

    init {
        Logger.d("FeedPageViewModel init")
    }

    /**
     * The first operation returned for "hiboard_info_stream", or null if none came back. Its
     * sub-location count decides how badges are cleared, and its id is sent when a tab is clicked.
     */
    var operationInfo: OperationInfo? = null
    /**
     * Starts as an empty list; processSubLocations posts the categoryIds list itself to it.
     */
    val categoryIdsLiveData = MutableLiveData<List<String>>(mutableListOf())
    /**
     * Holds unique category ids in sub-location order; each processSubLocations run clears it
     * first.
     */
    val categoryIds = CopyOnWriteArrayList<String>()
    /**
     * Keyed by category id and written from an IO coroutine; requestFreqControl and
     * reportChannelAction read it.
     */
    val frequencyParamsMap: MutableMap<String, FreqCtrlFilterParams> =
        Collections.synchronizedMap(mutableMapOf<String, FreqCtrlFilterParams>())
    /**
     * These tab positions are all reset by clearEventBadges when the operation has more than one
     * sub-location.
     */
    val multiChannelIndexes = mutableListOf<Int>()
    val singleChannelIndexes = mutableListOf<Int>()

    /** The streams the pages keep between entries; dropped when the feed is left. */
    private val cacheList = CopyOnWriteArrayList<InfoStream>()

    /**
     * The reporter is created on first use by one of the report methods.
     */
    private val reporter by lazy { ReportUseCaseImpl() }

    /**
     * Returns the backing list itself, not a copy, so a caller's changes alter the cache.
     */
    fun getCacheList(): MutableList<InfoStream> = cacheList

    /** Whether the feed runs in the app's main process (the pages' data service lives there). */
    fun checkMainProcess(): Boolean {
        val isMain = AppSettings.isMainProcess()
        Logger.d(TAG, "checkMainProcess isMain:$isMain")
        return isMain
    }
    /**
     * The Boolean argument is ignored; getUsableOperation runs only if the network is connected
     * when the coroutine runs.
     */
    private val networkChangeCallback: (Boolean) -> Unit = {
        CoroutineScope(Dispatchers.IO).launch {
            Logger.d(TAG, "getUsableOperation callBack")
            if (NetworkUtils.isNetworkConnected(getServiceCoreGlobalContext())) {
                getUsableOperation()
            }

        }
    }

    /**
     * Always returns exactly one entry, whose identifier is the list's hashCode as text; an empty
     * list gives "1".
     */
    fun buildFilterParams(list: List<FreqCtrlInfo>): List<FreqCtrlFilterParams> {
        val freqCtrFilterParams = mutableListOf<FreqCtrlFilterParams>()
        freqCtrFilterParams.add(FreqCtrlFilterParams(identifies = "${list.hashCode()}", list))
        return freqCtrFilterParams
    }

    fun clearEventBadges(
        subTabWidget: CustomSubTabWidget,
        position: Int,
    ) {
        // A null operation, or one with at most one sub-location, clears only the given position.
        // Two or more sub-locations reset every index in multiChannelIndexes to 0.
        if ((operationInfo?.activityInfo?.subLocations?.size ?: 0) > 1) {
            multiChannelIndexes.forEach { tabPosition ->
                Logger.d(TAG, "isMultiChannel index:$tabPosition")
                // Tabs that have no view or no badge are skipped.
                subTabWidget.getSubTabView(tabPosition)?.eventBadgeDrawable?.let {
                    it.count = 0
                }
            }
        } else {
            Logger.d(TAG, "single index:$position")
            subTabWidget.getSubTabView(position)?.eventBadgeDrawable?.let {
                it.count = 0
            }
        }
    }

    fun requestFreqControl(categoryCode: String?) {
        // A null code, or a category that processSubLocations never stored, ends the request here.
        val hasCategoryCode = frequencyParamsMap.containsKey(categoryCode)
        if (!hasCategoryCode) {
            Logger.d(TAG, "no value found for categoryCode")
            return
        }
        val params = frequencyParamsMap[categoryCode]
        // The parameters are rebuilt, so the identifier sent is the list's hashCode rather than
        // the frequency code stored in the map.
        val freqCtrFilterParams = params?.frequencyCtrlInfoList?.let { buildFilterParams(it) }
        // buildFilterParams never returns an empty list, so this only stops when the stored
        // parameters or their list are null.
        if (freqCtrFilterParams.isNullOrEmpty()) {
            Logger.d(TAG, "freqCtrFilterParams is empty")
            return
        }
        val requestFreControlInfo = RequestFreControlInfo(freqCtrFilterParams)
        // The call runs on the caller's thread; a failure is only logged and is not retried.
        val response = FreqCtrlManager.store.remoteReachFreqCtrl(
            toJson(
                requestFreControlInfo, RequestFreControlInfo::class.java
            )
        )
        if (!response.isSuccess()) {
            Logger.d(
                TAG,
                "freqCtrlFilter request failure, msg = ${response.message} , code = ${response.code}"
            )
        }
    }

    /**
     * Only the first bean is used. For example, an id of "a#b#c#d" gives "c", while "a#b", a null
     * list or an empty list gives null.
     */
    fun extractFrequencyCode(freqCtrlInfoList: List<FreqCtrlBean>?): String? {
        val freqCtrlInfo: FreqCtrlBean? = freqCtrlInfoList?.getOrNull(0)
        val frequencyCtrlId: String = freqCtrlInfo?.frequencyCtrlId ?: ""
        val parts = frequencyCtrlId.split("#")
        // the code is the third "#"-separated part of the id
        return if (parts.size > 2) parts[2] else null
    }

    /**
     * operationInfo is overwritten even when it becomes null. An early return leaves categoryIds
     * and frequencyParamsMap as the previous run left them.
     */
    suspend fun getUsableOperation() {
        operationInfo =
            RedDotManager2.getOperations("hiboard_info_stream")?.firstOrNull()
        val subLocations = operationInfo?.activityInfo?.subLocations
        if (subLocations.isNullOrEmpty()) {
            Logger.d(TAG, "subLocations is empty")
            return
        }
        // Reading the mutable property through let gives processSubLocations a non-null value.
        operationInfo?.let {
            processSubLocations(subLocations, it)
        }
    }

    fun processSubLocations(
        subLocations: List<SubLocation>,
        operationInfo: OperationInfo,
    ) {
        // Clearing first removes categories that a previous operation left behind.
        frequencyParamsMap.clear()
        categoryIds.clear()
        for (location in subLocations) {
            // The first sub-location whose scene code is not "honorBoard" ends the whole run.
            // Entries added before it stay, and nothing is posted or requested.
            if (location.infoStreamSceneCode != "honorBoard") {
                Logger.d(TAG, "not hifeed retdot action")
                return
            }
            // Sub-locations without a category id are skipped.
            val cate = location.categoryId ?: continue
            if (cate !in categoryIds) {
                categoryIds.add(cate)
            }
            // The list comes from the operation, not from the sub-location, so every category gets
            // the same list and code.
            val frequencyCtrlInfoList = operationInfo.activityInfo?.frequencyCtrlInfoList
            val frequencyCode = extractFrequencyCode(frequencyCtrlInfoList)
            val freqCtrlInfoList = mutableListOf<FreqCtrlInfo>()
            frequencyCtrlInfoList?.forEach {
                freqCtrlInfoList.add(
                    FreqCtrlInfo(
                        it.frequencyCtrlId,
                        it.frequencyCtrlFlag,
                    ),
                )
            }
            // A null code becomes the text "null" through the string template.
            val freqCtrFilterParams =
                FreqCtrlFilterParams(identifies = "${frequencyCode}", freqCtrlInfoList)
            frequencyParamsMap[cate] = freqCtrFilterParams
        }
        // postValue allows this to be called from the IO thread.
        categoryIdsLiveData.postValue(categoryIds)
        // Only the first category is requested; with no categories the call gets null and returns
        // early.
        requestFreqControl(categoryIds.getOrNull(0))
    }

    fun queryOperationList() {
        // Without a connection nothing is queried and no callback is registered.
        if (!NetworkUtils.isNetworkConnected(getServiceCoreGlobalContext())) {
            Logger.d("No network connection currently ")
            return
        }
        // Devices where isLowMagicVersion is true skip the query entirely.
        if (!DeviceUtils.isLowMagicVersion()) {
            Logger.d(TAG, "queryOperationListInf")
            CoroutineScope(Dispatchers.IO).launch {
                val isNosOn = FeedSwitchHelper.isNosBetterSwitchOn()
                val isRecommendationOn = FeedSwitchHelper.isRecommendationSwitchOn()
                val param = RedDotRequest(
                    appPkgName = "com.hihonor.hiboard",
                    privacySwitch = isRecommendationOn,
                    ueoSwitch = isNosOn)
                // Operations are loaded later through networkChangeCallback, not from the result
                // of this call.
                RedDotManager2.queryRedDot(param,
                    "hiboard_plus",
                    networkChangeCallback)
            }

        }
    }

    /**
     * 上报channel点击事件
     */
    fun reportChannelAction(
        bean: CategoryInfo?, position: Int, isClickAction: Boolean,
        subTabWidget: CustomSubTabWidget?,
    ) {
        // A null bean reports nothing.
        bean?.let {
            val badgeCount = subTabWidget?.getSubTabView(position)?.eventBadgeDrawable?.count
            // A badge count of 0, or a missing widget, stops here. A null count, meaning no tab
            // view or badge, still goes on to report.
            if (badgeCount == 0 || subTabWidget == null) {
                Logger.d(TAG, "not hava redDot action")
                return
            }
            val categoryCode = it.categoryCode
            // The parameters are read from FeedMainManager.feedViewModel's map, not from this
            // instance's map.
            val frequencyCtrlInfo = FeedMainManager.feedViewModel.frequencyParamsMap[categoryCode]
            val list = frequencyCtrlInfo?.frequencyCtrlInfoList
            if (list != null) {
                val clickAction = if (isClickAction) "1" else "0"
                Logger.d(TAG, "frequencyCtrl report postion:$position,action:$clickAction")
                FeedMainManager.feedViewModel.reportFrequencyCtrl(list, clickAction)

            }
            // Only clicks clear badges, and they notify clickOperation only when an operation id
            // exists.
            if (isClickAction) {
                clearEventBadges(subTabWidget, position)
                val clickOperationInf = operationInfo?.id
                clickOperationInf?.let {
                    Logger.d(TAG, "is click clickOperationInf:$it")
                    RedDotManager2.clickOperation("hiboard_info_stream", it, null)
                }
            }
        }
    }

    /**
     * After the parent handles the mode, the same mode is reported as a page leave.
     */
    override fun sendSessionStartMode(mode: String) {
        super.sendSessionStartMode(mode)
        reporter.reportPageLeave(mode)
    }

    fun reportFullScreenLog(logStayJson: LogEnterFullScreenJson) {
        reporter.reportEnterFullScreen(logStayJson)
    }

    fun reportFrequencyCtrl(
        frequencyCtrlInfoList: List<FreqCtrlInfo>?,
        action: String,
    ) {
        frequencyCtrlInfoList?.let {
            FreqCtrlManager.recordFreqEvents(action, it, null)
        }
    }

    /**
     * runBlocking blocks the calling thread. Non-empty items are used if present, otherwise
     * getChannels; the result is the first channel with categoryType 0, or null.
     */
    fun getSelectionChannel(): ChannelCategory? {
        return runBlocking {
            val list = items.value?.takeIf { it.isNotEmpty() } ?: async { getChannels() }.await()
            list?.find {
                it.categoryType == 0
            }
        }
    }
}
