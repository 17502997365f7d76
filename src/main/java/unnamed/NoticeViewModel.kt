/*
 * Drives a little-video list that first shows cached content, then refreshes from the network.
 * loadData serves items already held in memory, or else cards stored locally for the category,
 * then starts a refresh through loadVideoList. loadVideoList fetches through the video service,
 * and parseResult routes the outcome. A refresh replaces feedCards; a load-more posts to adCards.
 * The isLoading and firstLoad fields are shared across these coroutines and decide whether to
 * guard against a repeat load and whether to show the loading state.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.DailySelectionJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NoticeViewModel : BaseViewModel<InfoStream>() {

    private val repository by lazy { ChannelCategoryUseCase() }

    //小视频Service
    private val videoService by lazy { LittleVideoUseCaseImpl() }

    private var job: Job? = null

    private val reportManager: LogReporter by lazy { ReportUseCaseImpl()}

    /**
     * Set from the category's categoryType in loadData and reported through pageCallback after a
     * refresh request returns.
     */
    private var pageNumber:Int?=null
    //是否正在刷新
    private var isLoading = false
    private var list:MutableList<InfoStream>?=null
    var firstLoad = true
    var pageCallback: ((Int) -> Unit)? = null

    var startMode = "honorBoard"

    /** Whether the list may take the feed's items handed over in memory: only before its first load. */
    fun isLittleVideoEnable(): Boolean = firstLoad

    override fun setBizStrategyOrExperiment(
        bizStrategies: BizStrategyiesJson?,
        experiment: ExperimentJson?
    ) {
        repository.setConfig(bizStrategies, experiment)
        videoService.setStrategy(bizStrategies, experiment)
    }

    /**
     * When items already hold data, posts them and returns without any network request; otherwise
     * it shows local data or the loading state, then always refreshes with itemSelection on.
     */
    fun loadData(categoryInfo: CategoryInfo3) {
        this.pageNumber=categoryInfo.categoryType
        job?.cancel()
        viewModelScope.launch {
            val items = this@NoticeViewModel.items.value
            if(!items.isNullOrEmpty()){
                if (this@NoticeViewModel.items.value != null) {
                    hasMore = false
                    hasLocalData = true
                    items.let {
                        feedCards.postValue(it)
                        updateData(it)
                    }
                    firstLoad = false
                }
                return@launch
            }
            list = repository.getLocalInfoStreamData(categoryInfo.categoryId).toMutableList()
            // With no local cards, the loading state is shown until the network result arrives.
            if(list.isNullOrEmpty()){
                updateRefreshState(true)
            }else{
                if (list != null) {
                    hasMore = false
                    hasLocalData = true
                    list?.let {
                        feedCards.postValue(it)
                        updateData(it)
                    }
                    firstLoad = false
                }
            }
            loadVideoList(categoryInfo,true,true)

            Logger.i("LittleVideoListViewModel", "loadData result ${list?.size}")
        }
    }

    /**
     * 请求小视频数据
     */
    fun loadVideoList(categoryInfo: CategoryInfo3, isRefresh: Boolean, itemSelection:Boolean){
        // Only load-more calls take the isLoading guard, so two overlapping refreshes can both run
        // while a second load-more is dropped.
        if (!isRefresh) {
            if (isLoading) {
                return
            }
            isLoading = true
        }

        viewModelScope.launch {
            // The loading state is shown only until parseResult clears firstLoad after a
            // successful result.
            if(firstLoad){
                Logger.d("LittleVideoListViewModel", "list_log:%s",
                    "loading show"
                )
                updateRefreshState(true)
            }
            val result = videoService.loadLittleVideoList(categoryInfo = categoryInfo, true, "2011", sessionStartMode,startMode)
            // The callback fires after the request returns, before the result is parsed, and only
            // when loadData has stored a page number.
            if(isRefresh&&pageNumber!=null)
            {
                pageCallback?.invoke(pageNumber!!)
            }
            //获取新的栏目内容
            parseResult(categoryInfo.categoryId, result,isRefresh,itemSelection)
        }
    }

    /**
     * 解析列表数据
     */
    private suspend fun parseResult(categoryId: String, result: Result<DailySelectionJson>, isRefresh: Boolean, itemSelection: Boolean) {
        // Holds the lock on state while posting and updating, so calls to parseResult do not
        // interleave.
        synchronized(state) {
            if (result.isSuccess) {
                if (firstLoad) {
                    firstLoad = false
                }

                val infoStreams = result.getOrNull()?.infos?.map {
                    it.fromInfosJson()
                }

                if (!infoStreams.isNullOrEmpty()) {
                    // A refresh replaces the main cards and marks them as not local; a load-more
                    // posts to adCards and calls updateData with true.
                    if (isRefresh) {
                        feedCards.postValue(infoStreams)
                        hasLocalData = false
                        updateData(infoStreams)
                        if (itemSelection) {
                            // Stores the fresh list as the category's selection on the Default
                            // dispatcher, off the caller's thread.
                            viewModelScope.launch(Dispatchers.Default) {
                                repository.updateSelection(false, categoryId, infoStreams)
                            }
                        }
                    }else{
                        adCards.postValue(infoStreams)
                        updateData(infoStreams,true)
                    }
                } else {
                    // A successful but empty or null list is handled as an error, the same way as
                    // a failed result.
                    error(isRefresh)
                }
            }
            if (result.exceptionOrNull() != null) {
                error(isRefresh)
            }
            // Resets the guard on every outcome of a load-more, including errors, so the next
            // load-more can run.
            if (!isRefresh) {
                isLoading = false
            }
        }
    }

    override fun onCleared() {
        Logger.i("LittleVideoListViewModel", "onCleared()")
        job?.cancel()
        super.onCleared()
    }

    override fun sendClientName(clientName: String) {
        super.sendClientName(clientName)
        //页面进入上报
        repository.updateClientName(clientName)
        videoService.setClientName(clientName)
        reportManager.reportPageEnter(clientName)
    }

    override fun sendSessionStartMode(mode: String) {
        super.sendSessionStartMode(mode)
        // Passes sessionStartMode as it stands after the super call, not the mode argument; the
        // leave report below uses mode.
        this.videoService.setSessionStartMode(sessionStartMode)

        //页面离开上报
        reportManager.reportPageLeave(mode)
    }

    companion object
}
