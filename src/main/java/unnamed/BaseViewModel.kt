/*
 * Holds the shared list data and the two-part state machine behind feed screens. Subclasses fetch
 * through the open hooks such as remoteCategoryData and loadMore, then report back through
 * updateData or error. Those methods post their work to MainThreadExecutor and update items, state
 * and listState together in one block. ViewState tracks refresh and load progress, while ListState
 * carries the data that was delivered. hasMore and hasLocalData are read when the posted block
 * runs, so callers set them before calling updateData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.servicecore.utils.Logger

/**
 * feed sdk 所有viewmodel基类
 *
 */
@Suppress("TooManyFunctions")
abstract class BaseViewModel<T> : ViewModel() {

    /**
     * 是否有更多
     */
    var hasMore = false

    /**
     * 是否有本地数据
     */
    var hasLocalData = false

    /**
     * Accumulated list: load-more appends to the current list instance, while a refresh replaces
     * it with a fresh copy.
     */
    var items: MutableLiveData<MutableList<T>> = MutableLiveData(arrayListOf())
    /**
     * Writes stay on this private MutableLiveData; observers get the read-only state.
     */
    private val mutableState = MutableLiveData<ViewState>(ViewState.IdleState)
    val state = mutableState.asLiveData()
    /**
     * Starts as EmptyListState and is reset to it by reset, clearAndReset and updateRefreshState.
     */
    private val mutableListState = MutableLiveData<ListState>(ListState.EmptyListState)
    val listState = mutableListState.asLiveData()

    var clientName = SdkStateHolder.traceId

    open val feedCards: MutableLiveData<List<InfoStream>> = MutableLiveData()
    open val adCards: MutableLiveData<List<InfoStream>> = MutableLiveData()

    /**
     * The setter calls sendSessionStartMode on every assignment, even of an unchanged value; the
     * initial value does not pass through the setter.
     */
    var sessionStartMode: String = "homescreen"
        set(value) {
            field = value
            sendSessionStartMode(value)
        }

    open fun releaseAd(data: List<T>? = null, hasMore: Boolean = true, isRefresh: Boolean) {}

    open fun handleEvent(param: CategoryParam) {}

    fun updateClientName(clientName: String?) {
        // Stores the NetworkUtil2-normalized value, so sendClientName receives the normalized form
        // rather than the raw argument.
        this.clientName = NetworkUtil2.normalize(clientName)
        sendClientName(this.clientName)
    }

    open fun sendClientName(clientName: String) {
        Logger.d("BaseViewModel", "onSendClientName clientName:$clientName")
    }

    open fun sendSessionStartMode(mode: String) {
        Logger.d("BaseViewModel", "onSendSessionStartMode sessionStartMode:$sessionStartMode")
    }

    open fun remoteCategoryData(
        isRefresh: Boolean,
        topTab: TopTab?,
        isFeedEvent: Boolean = false,
        callPosition: String = "201",
        locInfo: LocInfoJson? = null
    ) {
    }

    open fun setBizStrategyOrExperiment(
        bizStrategyiesJson: BizStrategyiesJson?,
        experiment: ExperimentJson?
    ) {
        Logger.d("BaseViewModel", "setBizStrategyOrExperiment isMixVideo:${bizStrategyiesJson?.isVideoMix()}")
    }

    open fun loadMore(topTab: TopTab?, locInfo: LocInfoJson? = null) {}


    open fun onDataChanged(list: List<T>) {}

    /**
     * On a refresh failure, hasData reports whether items holds any entries; for example, 5
     * earlier items give RefreshFailureState(true, isAuto). A failed load-more only sets
     * CancelledState and leaves items untouched.
     */
    fun error(isRefresh: Boolean, isAuto: Boolean = false) {
        MainThreadExecutor.execute {
            if (isRefresh) {
                mutableState.value = ViewState.RefreshFailureState(items.value?.isNotEmpty() == true, isAuto)
            } else {
                mutableState.value = ViewState.CancelledState
            }
        }
    }

    /**
     * 构建状态
     * @param data
     * @param hasMore
     */
    open fun buildLoadMoreState(data: List<T>, hasMore: Boolean): ListState {
        return ListState.LoadMoreData(data, hasMore)
    }

    /**
     * 构建状态
     * @param data
     * @param hasMore
     */
    open fun buildRefreshState(data: List<T>, hasMore: Boolean, hasLocalData: Boolean): ListState {
        // The base version ignores hasLocalData; overrides can use it.
        return ListState.RefreshData(data, hasMore)
    }

    fun updateRefreshState(refreshing: Boolean) {
        MainThreadExecutor.execute {
            if (refreshing) {
                mutableState.value = ViewState.RefreshingState
            } else {
                mutableState.value = ViewState.RefreshEmptyState
            }
            // Both branches also clear listState.
            mutableListState.value = ListState.EmptyListState
        }
    }

    fun reset() {
        MainThreadExecutor.execute {
            mutableState.value = ViewState.IdleState
            //刷新原始数据为空
            mutableListState.value = ListState.EmptyListState
        }
    }

    fun updateData(list: List<T>, isLoadMore: Boolean = false, isAuto: Boolean = false) {
        MainThreadExecutor.execute {
            if (isLoadMore) {
                // Reassigning the same instance after addAll is what notifies observers, because
                // mutating the list alone does not. If items.value is null, the append is skipped
                // but listState still reports the page.
                items.value?.let {
                 it.addAll(list)
                 items.value = it
                }

                // listState carries only this page, not the whole accumulated list.
                mutableListState.value = buildLoadMoreState(list, hasMore)
                mutableState.value = ViewState.LoadingMoreState
            } else {
                // releaseAd sees the incoming list before items is replaced.
                releaseAd(list, isRefresh = true)
                // A copy, so later load-more appends never write into the caller's list.
                items.value = list.toMutableList()
                mutableListState.value = buildRefreshState(list, hasMore, hasLocalData)
                mutableState.value = ViewState.RefreshSuccessState(list.size, hasLocalData, isAuto)
            }
            // Runs for both branches, with only the new page.
            onDataChanged(list)
        }
    }

    fun clearAndReset() {
        MainThreadExecutor.execute {
            mutableState.value = ViewState.IdleState
            //刷新原始数据为空
            mutableListState.value = ListState.EmptyListState
            // Cleared in place without reassigning, so observers of items are not notified.
            items.value?.let {
                it.clear()
            }
        }
    }

    /**
     * Only ViewState is reset; listState and items keep their values.
     */
    fun resetState() {
        MainThreadExecutor.execute {
            mutableState.value = ViewState.IdleState
        }
    }

    sealed class ViewState {
        /**
         * 这个状态表示刷新成功
         */
        data class RefreshSuccessState(val size: Int, var hasLocalData: Boolean, val isAuto: Boolean) : ViewState()
        data class RefreshFailureState(val hasData: Boolean, val isAuto: Boolean) : ViewState()
        object RefreshEmptyState : ViewState()
        object CancelledState : ViewState()
        object LoadingMoreState : ViewState()

        /**
         * 正在刷新
         */
        object RefreshingState : ViewState()

        /**
         * 初始状态，还没开始刷新
         */
        object IdleState : ViewState()
    }

    sealed class ListState {
        /**
         * 列表数据为空
         */
        object EmptyListState : ListState()

        /**
         * 下拉刷新成功，有新数据
         */
        data class RefreshData(val data: List<Any?>, val hasMore: Boolean) : ListState()

        /**
         * 上拉加载成功，有新数据
         */
        data class LoadMoreData(val data: List<Any?>, val hasMore: Boolean) : ListState()
    }
}
