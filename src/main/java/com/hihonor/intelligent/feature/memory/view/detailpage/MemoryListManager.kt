/*
 * Pages through memory history records from MemoryRequestUseCase and publishes the results through
 * two LiveData streams: state for request progress and listState for the records themselves.
 * loadData and loadMore both call setRefreshing first, which resets listState to InitialDataState.
 * Each then fetches the page numbered by refreshTimes on Dispatchers.IO and posts either a success
 * or a failure. refreshTimes, hasMore and hasLocalData are shared by both paths. The page number
 * advances only after a successful, non-empty response, so loadMore fetches the next page only
 * after an earlier call has returned data.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.feature.memory.data.network.model.HistoryMemoryDetail
import com.hihonor.intelligent.feature.memory.data.network.model.PageDeleteHistoryRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.PageListHistoryRequestParam
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BackgroundExecutor
import unnamed.CardTimeChecker
import unnamed.MemoryManager
import unnamed.MemoryRequestUseCase

class MemoryListManager {
    /**
     * Page number sent with each request; starts at 1 and is reset to 1 by loadData, so a refresh
     * always asks for the first page.
     */
    private var refreshTimes = 1
    /**
     * True only when the last successful page held exactly 15 raw records: 15 gives true, 14 gives
     * false.
     */
    private var hasMore = false
    /**
     * Set to true after the first non-empty page and never reset in this class. It is passed in
     * RefreshSuccess and RefreshFailure so observers can tell whether records were received
     * before.
     */
    private var hasLocalData = false


    // 在你的 Manager 或 ViewModel 中定义状态
    sealed class RefreshState {
        object InitialState : RefreshState()
        object LoadingState : RefreshState()
        data class RefreshSuccess(val size: Int, var hasLocalData: Boolean) : RefreshState()
        object IdleState : RefreshState()

        object LoadMoreSuccessState : RefreshState()

        object LoadMoreFailureState : RefreshState()
        data class RefreshFailure(val hasData: Boolean) : RefreshState()
    }


    sealed class ListState {
        object InitialDataState : ListState()
        data class LoadMoreData(val data: List<HistoryMemoryDetail>, val hasMore: Boolean) : ListState()
        data class RefreshData(val data: List<HistoryMemoryDetail>, val hasMore: Boolean) : ListState()
    }


    private val mutableState = MutableLiveData<RefreshState>(RefreshState.InitialState)
    val state: LiveData<RefreshState> = mutableState


    private val mutableListState = MutableLiveData<ListState>(ListState.InitialDataState)
    val listState: LiveData<ListState> = mutableListState

    private val repository: MemoryRequestUseCase by lazy {
        MemoryRequestUseCase()
    }

    /**
     * Keeps a record (returns true) when any of its fields is null or when shouldShowCard returns
     * false. Otherwise it keeps the record only if getMemoryCount(sessionId) is at least 6, so a
     * count of 5 drops it and 6 keeps it.
     */
    private suspend fun checkRecordNeedShow(sessionId: String?, dt: String?, type: String?): Boolean {
        if (sessionId  == null || dt == null || type == null) {
            return true
        }
        val showCard = CardTimeChecker.shouldShowCard(dt, type)
        if (!showCard) {
            return true
        }
        val memoryCount = MemoryManager.getMemoryCount(sessionId)
        return memoryCount>=6

    }

    /**
     * 删除回话
     */
    suspend fun deleteHistory(param: PageDeleteHistoryRequestParam): Boolean {
        Logger.d(TAG, "deleteHistory")
        return repository.deletePageHistory(param)
    }

    fun loadData() {
        Logger.d(TAG, "loadData")
        refreshTimes = 1
        setRefreshing(true)
        // The request runs on the IO dispatcher, so results reach the LiveData through postValue
        // rather than setValue.
        CoroutineScope(Dispatchers.IO).launch {
            val model = repository.getHistoryListMemoryDetail(
                PageListHistoryRequestParam(refreshTimes, PAGE_SIZE)
            )
            if (model.code == "1") { // 获取成功
                val dataSize = (model.data ?: ArrayList()).size
                Logger.d(TAG, "loadData success dataSize: $dataSize")
                // Computed from the unfiltered size, so a full page of 15 still reports more even
                // if filtering hides some records.
                hasMore = dataSize == 15
                if (dataSize > 0) {
                    hasLocalData = true
                    // A page of 15 here moves refreshTimes from 1 to 2, so the following loadMore
                    // asks for page 2.
                    incrementRefreshTimes()
                }
                val filteredList = ArrayList<HistoryMemoryDetail>()
                model.data?.forEach {
                    val needShow = checkRecordNeedShow(it.sessionId, it.dt, it.type)
                    if (needShow) {
                        filteredList.add(it)
                    }
                }
                Logger.d(TAG, "loadData filteredList size: ${filteredList.size}")
                // The reported size is the size after filtering, not the raw page size.
                mutableState.postValue(RefreshState.RefreshSuccess(filteredList.size, hasLocalData))
                mutableListState.postValue(ListState.RefreshData(filteredList, hasMore))
            } else {
                mutableState.postValue(RefreshState.RefreshFailure(hasLocalData))
            }
        }
    }
    fun loadMore() {
        Logger.d(TAG, "loadMore refreshTimes:$refreshTimes")
        setRefreshing(false)
        CoroutineScope(Dispatchers.IO).launch {
            val model = repository.getHistoryListMemoryDetail(
                PageListHistoryRequestParam(refreshTimes, PAGE_SIZE)
            )
            if (model.code == "1") {
                val dataSize = (model.data ?: ArrayList()).size
                hasMore = dataSize == 15
                if (dataSize > 0) {
                    hasLocalData = true
                    incrementRefreshTimes()
                }
                mutableState.postValue(RefreshState.LoadMoreSuccessState)
                // The page is forwarded as received, without the checkRecordNeedShow filter that
                // loadData applies.
                mutableListState.postValue(ListState.LoadMoreData(model.data ?: ArrayList(), hasMore))
            } else {
                mutableState.postValue(RefreshState.LoadMoreFailureState)
            }
        }
    }

    /**
     * Runs before each request and sets listState back to InitialDataState, which marks the start
     * of a new cycle before RefreshData or LoadMoreData arrives.
     */
    private fun setRefreshing(isRefreshing: Boolean) {
        BackgroundExecutor.launchOnMain {
            if (isRefreshing) {
                mutableState.setValue(RefreshState.LoadingState)
            } else {
                mutableState.setValue(RefreshState.IdleState)
            }
            mutableListState.setValue(ListState.InitialDataState)
        }
    }


    fun incrementRefreshTimes() {
        refreshTimes++
    }

    companion object {
        private const val TAG = "MemoryListManager"
        /**
         * Sent as the page size with every request; hasMore compares against the literal 15, which
         * matches this value.
         */
        private const val PAGE_SIZE = 15

    }
}
