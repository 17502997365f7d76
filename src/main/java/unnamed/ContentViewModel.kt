/*
 * Shows a top tab's feed by reading the locally stored list first and then requesting the remote
 * list, passing results to the parent's updateData, error and page-index helpers. preLoadData can
 * fetch the first remote page before loadData runs. It stores that page in categoryList and
 * publishes it on the main thread. categoryList is shared by fetchCategoryData and preLoadData.
 * preLoadJob is cancelled by loadData, by each new preload and by onCleared, so at most one
 * preload stays tracked.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ContentViewModel : ChannelCategoryViewModel() {

    /**
     * Created on first use; every data request and config call in this class goes through this
     * repository.
     */
    private val repository2 by lazy { CommonUseCase() }
    /**
     * Set by local reads and by a successful preload; preLoadData reads local data again only
     * while this is still null.
     */
    private var categoryList: List<InfoStream>? = null
    /**
     * Handle of the running preload, kept so that it can be cancelled later.
     */
    private var preLoadJob: Job? = null

    companion object {
        private const val TAG = "ContentViewModel"
    }

    override fun sendSessionStartMode(mode: String) {
        super.sendSessionStartMode(mode)
        // The mode goes to the repository as well as to the parent.
        repository2.setSessionStartMode(mode)
    }

    override fun fetchCategoryData(topTab: TopTab?, isPreLoad: Boolean, callPosition: String, locInfo: LocInfoJson?) {
        Logger.i(TAG, "viewModelScope.isActive：${viewModelScope.isActive} topTabId:${topTab?.getTopTabId()}")
        // Stops when the tab or its id is null. Otherwise the work launches in viewModelScope, or,
        // once that scope is no longer active, in a new Default scope that no lifecycle cancels.
        topTab?.getTopTabId() ?: return
        (if (viewModelScope.isActive) viewModelScope else CoroutineScope(Dispatchers.Default)).launch {
            val result = repository2.localInfoStreamData(topTab.getTopTabId())
            categoryList = result
            // An empty local list only updates the refresh state; a non-empty one is shown with
            // hasMore false and hasLocalData true.
            if (result.isEmpty()) {
                updateRefreshState(true)
            } else {
                hasMore = false
                hasLocalData = true
                updateData(result)
            }
            // The remote request always follows as a first load, whether or not local data was
            // found.
            remoteCategoryData(true, topTab)
            Logger.i(TAG, "getCategoryData result ${result.size}")
        }
    }

    override fun remoteCategoryData(firstLoad: Boolean, topTab: TopTab?, isNativeChange: Boolean, callPosition: String, locInfo: LocInfoJson?) {
        Logger.i(TAG, "viewModelScope.isActive：${viewModelScope.isActive} topTabId:${topTab?.getTopTabId()}")
        topTab?.getTopTabId() ?: return
        (if (viewModelScope.isActive) viewModelScope else CoroutineScope(Dispatchers.Default)).launch {
            val refreshTimes = this@ContentViewModel.resolvePageIndex(firstLoad)
            Logger.d(TAG, "remoteCategoryData refreshTimes $refreshTimes")
            val ids = AdUtil.getTopTabSpaceInfoList(topTab, refreshTimes, clientName)
            // The final argument is "301" when AppSettings.isTahitiOrPad is true, otherwise "201".
            val jobResult = repository2.getPersonalListData(firstLoad, topTab, ids?.toMutableList(), refreshTimes, isNativeChange, if (AppSettings.isTahitiOrPad) "301" else "201")
            
            jobResult.onSuccess { data ->
                if (data.isEmpty()) {
                    this@ContentViewModel.error(firstLoad)
                } else {
                    // A first remote page reverses the flags that fetchCategoryData set for local
                    // data.
                    if (firstLoad) {
                        hasMore = true
                        hasLocalData = false
                    }
                    // The page index advances before updateData; its second argument is true only
                    // for later pages.
                    this@ContentViewModel.advancePage(firstLoad)
                    this@ContentViewModel.updateData(data, !firstLoad)
                }
            }
            jobResult.onFailure {
                this@ContentViewModel.error(firstLoad)
            }

            // The position callback runs after the request on every first load, even one that
            // failed.
            if (firstLoad) {
                topTab.getTopTabPos()?.let { pageCallback?.invoke(it) }
            }
        }
    }

    override fun setBizStrategyOrExperiment(bizStrategy: BizStrategyiesJson?, experiment: ExperimentJson?) {
        repository2.setStrategyConfig(bizStrategy, experiment)
    }

    override fun loadData(topTab: TopTab?) {
        // Stops any running preload before the regular load starts.
        preLoadJob?.cancel()
        super.loadData(topTab)
    }

    fun preLoadData(topTab: TopTab?) {
        Logger.i(TAG, "preLoadData start ${topTab?.getTopTabId()}")
        // Cancels before the null checks, so even a call with a null tab stops the previous
        // preload.
        preLoadJob?.cancel()
        topTab ?: return
        if (topTab.getTopTabId() == null) return
        (if (viewModelScope.isActive) viewModelScope else CoroutineScope(Dispatchers.Default)).also { preLoadScope ->
            preLoadJob = preLoadScope.launch(Dispatchers.Default) {
                // Reuses a list that fetchCategoryData or an earlier preload already stored.
                if (categoryList == null) {
                    categoryList = repository2.localInfoStreamData(topTab.getTopTabId())
                }
                // Feed items are only preloaded when the category list came back empty
                if (categoryList?.isEmpty() == true) {
                    Logger.d(TAG, "preLoadData start")
                    // A cancellation during this 60 ms wait ends the preload before any request is
                    // made.
                    delay(60L)
                    Logger.d(TAG, "preLoadData end")
                    
                    repository2.getPersonalListData(true, topTab, AdUtil.getTopTabSpaceInfoList(topTab, resolvePageIndex(true), clientName)?.toMutableList(), resolvePageIndex(true), false, if (AppSettings.isTahitiOrPad) "301" else "201")
                        .onSuccess { data ->
                            categoryList = data
                            Logger.i(TAG, "preLoadData success size:${data.size}")
                            // The page index advances only when the preload returned items.
                            if (data.isNotEmpty()) advancePage(true)
                            // items is set on the main thread, using a copy of the data.
                            MainThreadExecutor.execute { this@ContentViewModel.items.value = ListUtils.copyList(data) }
                        }.onFailure {
                            Logger.i(TAG, "preLoadData fail ${it.message}")
                        }
                }
            }
        }
    }

    override fun onCleared() {
        Logger.d(TAG, "onCleared()")
        // Cancels the preload before the parent clears its state.
        preLoadJob?.cancel()
        super.onCleared()
    }
}
