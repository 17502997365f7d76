/*
 * Loads video channel categories for a top tab, first from local storage and then from the server,
 * and pushes results into the inherited list state. fetchCategoryData reads local data, caches it
 * in dclCacheData and then starts a remote refresh. preLoadData fetches remotely only when that
 * cache holds an empty list. Coroutines run in viewModelScope while it is active, otherwise in a
 * fresh scope on the default dispatcher. categoryJob holds only the preload job, which is
 * cancelled before each load, before each new preload and when the ViewModel is cleared.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 视频频道类别ViewModel
 *
 */
internal class VideoViewModel : ChannelCategoryViewModel() {
    /** 用于执行分类数据加载的协程任务 */
    private var categoryJob: Job? = null

    /** 初始分类数据列表缓存 */
    private var dclCacheData: List<InfoStream>? = null

    /** 分类数据领域模型用例实例，做懒加载 */
    private val categoryUseCase by lazy { ChannelCategoryUseCase() }

    /**
     * The launched job is not stored in categoryJob, and isRefreshTask and locInfo are not passed
     * on.
     */
    override fun remoteCategoryData(isRefresh: Boolean, topTab: TopTab?, isRefreshTask: Boolean, callPosition: String, locInfo: LocInfoJson?) {
        Logger.i("", "viewModelScope.isActive：${viewModelScope.isActive} topTabId:${topTab?.getTopTabId()}")
        getViewModelScope().launch {
            getRemoteCategoryData(isRefresh, topTab, callPosition)
        }
    }

    /**
     * isFetchingData and infoJson are not used; the coroutine reads local data and then starts a
     * remote refresh.
     */
    override fun fetchCategoryData(topTab: TopTab?, isFetchingData: Boolean, callPosition: String,infoJson: LocInfoJson?) {
        Logger.i("", "viewModelScope.isActive：${viewModelScope.isActive} topTabId:${topTab?.getTopTabId()}")
        getViewModelScope().launch {
            getCategoryData(topTab, callPosition)
        }
    }

    /**
     * Cancels a pending preload first, so its later post to items does not land after the new load
     * has started.
     */
    override fun loadData(topTab: TopTab?) {
        categoryJob?.cancel()
        super.loadData(topTab)
    }

    fun preLoadData(topTab: TopTab?) {
        Logger.i("", "preLoadData start ${topTab?.getTopTabId()}")
        categoryJob?.cancel()
        // A tab without an id stops here, but only after any earlier preload has already been
        // cancelled.
        topTab?.getTopTabId() ?: return
        categoryJob = getViewModelScope().launch(DispatcherHolder.defaultDispatcher) {
            preLoad(topTab)
        }
    }

    override fun onCleared() {
        Logger.i("", "onCleared()")
        categoryJob?.cancel()
        super.onCleared()
    }

    override fun sendSessionStartMode(mode: String) {
        super.sendSessionStartMode(mode)
        categoryUseCase.reportSessionStart(mode)
    }

    override fun setBizStrategyOrExperiment(bizStrategiesJson: BizStrategyiesJson?, experiment: ExperimentJson?) {
        categoryUseCase.setConfig(bizStrategiesJson, experiment)
    }

    /**
     * Once the ViewModel is cleared, viewModelScope is no longer active, so a new scope on the
     * default dispatcher is used; that scope is not tied to the ViewModel lifecycle.
     */
    private fun getViewModelScope(): CoroutineScope {
        return if (viewModelScope.isActive) {
            viewModelScope
        } else {
            CoroutineScope(DispatcherHolder.defaultDispatcher)
        }
    }

    private suspend fun getCategoryData(topTab: TopTab?, mode: String) {
        topTab?.getTopTabId() ?: return
        val categoryData = categoryUseCase.getLocalInfoStreamData(topTab.getTopTabId())
        // Caching the local result lets a later preLoad skip its own local read.
        dclCacheData = categoryData
        if (categoryData.isEmpty()) {
            updateRefreshState(true)
        } else {
            hasMore = false
            hasLocalData = true
            updateData(categoryData)
        }
        // The remote refresh goes through remoteCategoryData, so it runs in a new coroutine and is
        // not awaited here.
        remoteCategoryData(true, topTab, callPosition = mode)
        Logger.i("", "getCategoryData result ${categoryData.size}")
    }

    private suspend fun preLoad(topTab: TopTab?) {
        topTab?.getTopTabId() ?: return
        // Local storage is read only if neither getCategoryData nor an earlier preload has filled
        // the cache.
        if (dclCacheData == null) {
            dclCacheData = categoryUseCase.getLocalInfoStreamData(topTab.getTopTabId())
        }
        // Returns unless the cache is a non-null empty list. For example, 3 cached items return
        // here, while 0 items go on to the remote fetch.
        if (dclCacheData?.isEmpty() != true) return
        Logger.d("", "preLoadData start")
        // 延时60ms后再去加载数据
        delay(60)
        Logger.d("", "preLoadData end")
        val categoryInfo3 = CategoryInfo3(
            categoryId = topTab.getTopTabId(),
            categoryVersion = topTab.getTopTabVersion(),
            categoryType = topTab.getTopTabType(),
            bizStrategiesDigest = topTab.getBizStrategiesDigest(),
            sessionId = topTab.getSessionId(),
            rootCategoryId = topTab.getTopTabId())

        val categoryListResult = categoryUseCase.getRemoteCategoryData(categoryInfo = categoryInfo3, 0)
        categoryListResult.onSuccess { categoryList ->
            dclCacheData = categoryList
            Logger.i("", "preLoadData success size:${categoryList.size}")
            if (categoryList.isNotEmpty()) {
                categoryUseCase.updateSelection(false, topTab.getTopTabId(), categoryList)
                // items is assigned through MainThreadExecutor because this coroutine runs on the
                // default dispatcher.
                MainThreadExecutor.post {
                    items.value = ListUtils.toMutableList(categoryList)
                }
            }
        }
        categoryListResult.onFailure {
            Logger.i("", "preLoadData fail ${it.message}")
        }
    }

    // 根据TopTab服务端获取数据
    private suspend fun getRemoteCategoryData(isRefresh: Boolean, topTab: TopTab?, mode: String) {
        Logger.d("", "remoteCategoryData topTabId:${topTab?.getTopTabId()}")
        topTab?.getTopTabId() ?: return
        val categoryInfo3 = CategoryInfo3(
            categoryId = topTab.getTopTabId(),
            categoryVersion = topTab.getTopTabVersion(),
            categoryType = topTab.getTopTabType(),
            bizStrategiesDigest = topTab.getBizStrategiesDigest(),
            sessionId = topTab.getSessionId(),
            rootCategoryId = topTab.getTopTabId())

        // Unlike preLoad, this call passes the call position as categoryId.
        val categoryListResult = categoryUseCase.getRemoteCategoryData(categoryInfo = categoryInfo3, 0, categoryId = mode)
        categoryListResult.onSuccess { categoryList ->
            if (categoryList.isEmpty()) {
                updateRefreshState(isRefresh)
            } else {
                if (isRefresh) {
                    hasMore = true
                    hasLocalData = false
                    categoryUseCase.updateSelection(false, topTab.getTopTabId(), categoryList)
                }
                updateData(categoryList, !isRefresh)
            }
        }
        categoryListResult.onFailure {
            updateRefreshState(isRefresh)
        }
        // 刷新时，通过回调通知tab的位置
        if (isRefresh) {
            topTab.getTopTabPos()?.let {
                pageCallback?.invoke(it)
            }
        }
    }
}
