/*
 * Backs the selected-feed page: category events, initial loads and explicit refreshes all funnel
 * into requestRemoteCategories. The refresh path calls the feed service's callback-based
 * requestChannelSelection, and the load-more path awaits its Result-returning remoteCategoryData
 * on the IO dispatcher. Locally cached selection data can be shown first, with a forced remote
 * request following it. The last successful refresh time is kept both in memory and in MMKV, and
 * shouldRefresh uses it to allow remote reloads at most every three minutes.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectedPageViewModel : ChannelCategoryViewModel() {

    private val feedService = HiFeedServiceManager.instance
    /**
     * Top tab id of the last refresh request, compared on the next refresh to detect a tab switch.
     */
    private var categoryId: String? = null
    /**
     * -1 means not yet read from MMKV; 0 means no valid refresh has been recorded.
     */
    var lastRefreshTime: Long = -1
    /**
     * When true, shouldRefresh returns true regardless of the elapsed time.
     */
    var needsRefresh = false

    override fun handleEvent(param: CategoryParam) {
        requestRemoteCategories(
            param.isAuto,
            param.isRefresh,
            true,
            param.topTab,
            param.isPullDown,
            param.callPosition
        )
    }

    /**
     * Removes from the received modules the first element equal to each locally held banner, so
     * banners are not shown twice. Any exception is logged and stops further removals.
     */
    private fun bannerFilter(it: List<InfoStream>) {
        synchronized(feedService.localBanners) {
            try {
                for (bannerItem in feedService!!.localBanners) {
                    if (bannerItem != null) {
                        Logger.d(TAG, "bannerFilter banner item%s", bannerItem)
                        val position = it.indexOf(bannerItem)
                        Logger.d(TAG, "bannerFilter position%s", position)
                        if (position != -1) {
                            Logger.d(TAG, "bannerFilter filter item%s", it.get(position))
                            (it as MutableList<InfoStream>).removeAt(position)
                        } else {
                            Logger.d(TAG, "bannerFilter no repeat")
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e("bannerFilter exception", e.message)
            }
        }
    }

    @JvmName("readLastRefreshTime")
    private fun getLastRefreshTime(): Long {
        if (lastRefreshTime == -1L) {
            lastRefreshTime = MMKV.mmkvWithID(SDK_MMKV_ID)
                .getLong(refresh_choice_record_key, 0)
        }
        Logger.i(TAG, "$refresh_choice_record_key obtain mmkv cache:$lastRefreshTime")
        val now = System.currentTimeMillis()
        if (lastRefreshTime > now) {
            MMKV.mmkvWithID(SDK_MMKV_ID)
                .removeValueForKey(refresh_choice_record_key);
            lastRefreshTime = 0
            Logger.e(
                TAG,
                refresh_choice_record_key + " dailySelectionTimeRecord record illegal, reset"
            )
        }
        return lastRefreshTime
    }

    /**
     * True when forced, when no refresh is recorded, or when the elapsed time falls outside [0,
     * 180000). Example: last refresh at 1000 and now at 100000 gives 99000 elapsed, so the result
     * is false unless needsRefresh is set.
     */
    fun shouldRefresh(): Boolean {
        val currentTime = System.currentTimeMillis()
        val threeMinutesInMillis = 3 * 60 * 1000
        val elapsed = currentTime - getLastRefreshTime()
        val isBeyond3min = !(elapsed < threeMinutesInMillis && elapsed >= 0)
        Logger.d(
            TAG,
            "choiceTimeRecord : ${getLastRefreshTime()}" +
                    "\r\n currentTime : $currentTime" +
                    "\r\n Refresh interval bool: $isBeyond3min"
        )
        return needsRefresh || getLastRefreshTime() <= 0 || isBeyond3min
    }

    /**
     * A non-refresh call treats isHasSnapshotData as the isAuto flag of fetchCategoryData. A
     * refresh marks the refreshing state and always forces a remote request.
     */
    fun loadData(
        isRefresh: Boolean,
        isHasSnapshotData: Boolean,
        topTab: TopTab?,
        callPosition: String
    ) {
        if (!isRefresh) {
            Logger.i(TAG, "loadData isHasSnapshotData:$isHasSnapshotData")
            fetchCategoryData(topTab, isHasSnapshotData, callPosition)
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                updateRefreshState(true)
                requestRemoteCategories(
                    true, isRefresh = true, forceRemote = true, topTab = topTab,
                    callPosition = callPosition
                )
            }
        }
    }

    /**
     * In auto mode, forceRemote comes from shouldRefresh, so the remote call is throttled.
     * Otherwise the cached selection is shown immediately with hasMore off, and a remote request
     * is then forced.
     */
    override fun fetchCategoryData(
        topTab: TopTab?,
        isAuto: Boolean,
        callPosition: String,
        locInfo: LocInfoJson?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (isAuto) {
                requestRemoteCategories(
                    true, isRefresh = true, shouldRefresh(), topTab,
                    callPosition = callPosition
                )
            } else {
                val data = feedService.localChannelSelection()
                Logger.i(TAG, "getCategoryData localChannelSelection size:${data.size}")
                if (data.isNullOrEmpty()) {
                    //no cache data
                    updateRefreshState(true)
                } else {
                    //load cache data
                    hasMore = false
                    hasLocalData = true
                    updateData(data)
                }
                requestRemoteCategories(
                    loadCache = true, isRefresh = true, forceRemote = true, topTab = topTab,
                    callPosition = callPosition
                )
            }
        }
    }


    /**
     * The refresh branch reloads the first page through callbacks, and the else branch fetches the
     * next page index for load-more.
     */
    private fun requestRemoteCategories(
        loadCache: Boolean, isRefresh: Boolean, forceRemote: Boolean, topTab: TopTab? = null,
        isPullDown: Boolean = false, callPosition: String
    ) {
        if (isRefresh) {
            // Must be computed before categoryId is overwritten on the next line.
            val isSwitchTab = this.categoryId != topTab?.getTopTabId()
            this.categoryId = topTab?.getTopTabId()
            Logger.i(
                TAG,
                "remoteCategoryData start ${topTab?.getTopTabId()} isAuto:${loadCache}"
            )
            // A request is skipped only when cache loading is allowed, nothing forces it and the
            // tab is unchanged. The service is asked to use its cache only when the tab did not
            // switch.
            if (!loadCache || forceRemote || isSwitchTab) {
                feedService!!.requestChannelSelection(
                    loadCache && !isSwitchTab, topTab,isPullDown,
                    onSuccess = { modules ->
                        Logger.i(TAG, "requestChannelSelection result success")
                        saveRefreshTime(System.currentTimeMillis())
                        hasMore = true
                        if (modules.isNullOrEmpty()) {
                            // An empty successful result is reported as a refresh error, but the
                            // refresh time has already been saved.
                            error(true, loadCache)
                        } else {
                            bannerFilter(modules)
                            hasLocalData = false
                            advancePage(true)
                            updateData(modules, isAuto = loadCache)
                        }
                    },
                    onError = { ex ->
                        Logger.e(TAG, "requestChannelSelection result failed " + ex.message)
                        error(true, loadCache)
                    }, callPosition, FoldStatusHelper.getIsFoldStatus()
                )
            } else {
                Logger.i(TAG, "remoteCategoryData remote not update")
                // Even without a request, the tab position is still reported to the page callback.
                topTab?.getTopTabPos()?.let { pageCallback?.invoke(it) }
                return
            }
            // Position is reported after issuing the request for every tab except the default
            // selection tab.
            if (topTab != null && topTab.getTopTabId() != "selection_default") {
                topTab.getTopTabPos()?.let { pageCallback?.invoke(it) }
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                val modules = feedService!!.remoteCategoryData(
                    topTab,
                    resolvePageIndex(false),isPullDown,
                    callPosition,FoldStatusHelper.getIsFoldStatus()
                )
                modules.onSuccess {
                    Logger.i(TAG, "requestChannelSelection result success")
                    bannerFilter(it)
                    hasMore = true
                    if (it.isNotEmpty()) {
                        // The page index advances only on a non-empty page, so an empty page
                        // leaves the next load-more request at the same index.
                        advancePage(false)
                    }
                    updateData(it, true)
                }
                modules.onFailure {
                    Logger.e(TAG, "requestChannelSelection result success " + it.message)
                    error(false)
                }
            }
        }
    }

    override fun remoteCategoryData(
        isRefresh: Boolean, topChannelBean: TopTab?, isPullDown: Boolean,
        callPosition: String, locInfoJson: LocInfoJson?
    ) {
        // Always forces a remote request with cache loading off, so the refresh branch never takes
        // its skip path.
        requestRemoteCategories(
            false,
            isRefresh,
            forceRemote = true,
            topChannelBean,
            isPullDown,
            callPosition
        )
    }

    /**
     * Updates the field as well as MMKV, so getLastRefreshTime never reloads a stale value.
     * Writing is skipped when the time is unchanged.
     */
    fun saveRefreshTime(currentTime: Long) {
        if (lastRefreshTime != currentTime) {
            lastRefreshTime = currentTime
            Logger.i(TAG, "$refresh_choice_record_key update mmkv cache:$lastRefreshTime")
            MMKV.mmkvWithID(SDK_MMKV_ID)
                .putLong(refresh_choice_record_key, currentTime)
        }
    }

    override fun sendSessionStartMode(mode: String) {
        super.sendSessionStartMode(mode)
        // The session start mode is also forwarded to the feed service after the base handling.
        feedService.onSessionStart(mode)
    }

    companion object {
        private const val TAG = "SelectedPageViewModel"
        /**
         * MMKV instance id and key under which the last refresh time is stored.
         */
        private const val SDK_MMKV_ID = "honor_feed_id"
        private const val refresh_choice_record_key = "refresh_choice_record_key"
    }
}
