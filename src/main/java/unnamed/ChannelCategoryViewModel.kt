/*
 * Abstract base for a paged feed of InfoStream items that leaves the actual fetch to subclasses
 * through fetchCategoryData. It keeps the page number and the refresh flag, passes the client
 * name, session start mode and strategy data on to a shared LittleVideoRepository, and builds the
 * list states. Items with infoClass "999" are ad entries: releaseAd frees the current ones when
 * the list is rebound, and once onCleared has run, onDataChanged releases and reports the ads in
 * any data it is still given.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.InfoClassRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch

abstract class ChannelCategoryViewModel : BaseViewModel<InfoStream>() {
    protected val repository by lazy {
        LittleVideoRepository()
    }

    /**
     * Page used for non-refresh requests; starts at 1 and in this class changes only through
     * advancePage.
     */
    protected var pageIndex = 1
    protected var pageCallback: ((Int) -> Unit)? = null
    /**
     * Set by onCleared; until then onDataChanged leaves delivered data alone.
     */
    private var isCleared: Boolean = false

    /** Whether the running load is a refresh; a load of more clears it. */
    protected var isRefreshing: Boolean = false

    protected abstract fun fetchCategoryData(
        topTab: TopTab?, actionType: Boolean = false,
        queryScene: String = "201",
        locInfo: LocInfoJson? = null
    )

    override fun loadMore(topTab: TopTab?, locInfo: LocInfoJson?) {
        isRefreshing = false
        remoteCategoryData(false, topTab, locInfo = locInfo)
    }

    /**
     * A refresh (actionType true) always asks for page 1; otherwise the stored pageIndex is used.
     */
    protected fun resolvePageIndex(actionType: Boolean): Int {
        return if (actionType) 1 else pageIndex
    }

    /**
     * After success the next page becomes 2 whatever it was before; after failure it is
     * incremented, e.g. 3 becomes 4.
     */
    protected fun advancePage(success: Boolean) {
        if (success) {
            pageIndex = 2
        } else {
            pageIndex++
        }
    }

    /**
     * A null list value matches neither branch, so nothing happens. An empty list triggers the
     * subclass fetch with default arguments. For existing items, releaseAd gets the list itself as
     * oldData, so an ad with a non-empty itemName matches itself as a duplicate and is kept; only
     * ads without an itemName are released.
     */
    open fun loadData( category: TopTab?) {
        Logger.i(TAG, "loadData")
        // 首次加载
        if (items.value?.isEmpty() == true) {
            fetchCategoryData(category)
            return
        }
        items.value?.let {
            hasLocalData = true
            hasMore = true
            releaseAd(it, true, true)
        }
    }

    override fun onCleared() {
        Logger.d(TAG, "onCleared this $this")
        this.isCleared = true
    }

    override fun onDataChanged(list: List<InfoStream>) {
        Logger.d(TAG, "trackNotUsedDataWhenCleared isCleared $isCleared")
        if (isCleared) {
            val needDestroyAdList = list.toMutableList()
            if (needDestroyAdList.isEmpty()) {
                return
            }
            needDestroyAdList.forEach { item ->
                // infoClass "999" 表示广告
                if (item.infoClass == "999") {
                    item.adData?.source = clientName
                    AdUtil.releaseAd(item.adData)
                    AdTrackerHelper.trackNotExposeAd(item.adData)
                }
            }
        }
    }

    /**
     * Walks the current items, not oldData: an ad is released unless an ad in oldData has the same
     * non-empty itemName and the same requestId. Returns at once when the current list is null or
     * empty or isBind is false.
     */
    override fun releaseAd(
        oldData: List<InfoStream>?, waterfallFlag: Boolean,
        isBind: Boolean
    ) {
        val itemValues = items.value?.toMutableList()
        if (itemValues.isNullOrEmpty() || !isBind) return
        val oldInfoList = oldData?.filter {
            it.infoClass == "999"
        }
        itemValues.forEach { item ->
            if (item.infoClass == "999"
                && !isDuplicateAd(item, oldInfoList)
            ) {
                AdUtil.clearVideoViews(item.adData?.data?.adVideo)
                item.adData?.data?.release()
                if (item.adData?.bindState == "1") {
                    item.adData?.data?.unUseAd(30036, "AD not used")
                }
                item.adData?.source = clientName
                // Waterfall releases use the tracker's default reason; otherwise "6" is passed.
                if (waterfallFlag) {
                    AdTrackerHelper.trackNotExposeAd(item.adData)
                } else {
                    AdTrackerHelper.trackNotExposeAd(
                        item.adData,
                        "6"
                    )
                }
            }
        }
    }

    /**
     * A null or empty oldInfoList, or an item with a null or empty itemName, never counts as a
     * duplicate.
     */
    private fun isDuplicateAd(item: InfoStream, oldInfoList: List<InfoStream>?): Boolean {
        if (oldInfoList.isNullOrEmpty()) return false
        oldInfoList.forEach {
            if (!item.adData?.itemName.isNullOrEmpty() && item.adData?.itemName == it.adData?.itemName
                && item.adData?.requestId == it.adData?.requestId
            ) {
                return true
            }
        }
        return false
    }

    override fun sendClientName(clientName: String) {
        super.sendClientName(clientName)
        repository.setClientName(clientName)
    }

    override fun sendSessionStartMode(mode: String) {
        super.sendSessionStartMode(mode)
        repository.setSessionStartMode(mode)
    }

    override fun setBizStrategyOrExperiment(
        bizStrategyJson: BizStrategyiesJson?,
        experimentJson: ExperimentJson?
    ) {
        repository.updateStrategies(bizStrategyJson, experimentJson)
    }

    /**
     * deleteAble fills the hasMore slot and fromLed the hasLocalData slot of RefreshData.
     */
    override fun buildRefreshState(
        data: List<InfoStream>,
        deleteAble: Boolean,
        fromLed: Boolean
    ): ListState = RefreshData(data, deleteAble, fromLed)

    override fun buildLoadMoreState(data: List<InfoStream>, deleteAble: Boolean): ListState =
        LoadMoreData(data, deleteAble)
    /**
     * Runs on DispatcherHolder.delayDispatcher, so the callback runs there too. It gets the infos,
     * or an empty list when infos is null, and only on success; a failed result never invokes it.
     */
    fun requestVideoList(
        info: CategoryInfo3, sceneCode: String = "honorBoard",
        callback: (List<InfosJson>) -> Unit
    ) {
        viewModelScope.launch(DispatcherHolder.delayDispatcher) {
            val res = repository.loadLittleVideoList(
                info,
                InfoClassRequest(0, listOf(103)),
                true,
                listReqType = "2011",
                scene = sceneCode
            )
            if (res.isSuccess) {
                callback.invoke(res.getOrNull()?.infos ?: mutableListOf())
            }
        }
    }

    data class LoadMoreData(val data: List<InfoStream>, val hasMore: Boolean) : ListState()

    data class RefreshData(
        val data: List<InfoStream>,
        val hasMore: Boolean,
        val hasLocalData: Boolean
    ) : ListState()

    companion object {
        private const val TAG = "ChannelCategoryViewModel"
    }
}
