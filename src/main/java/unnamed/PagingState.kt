/*
 * Tracks page number, load time and a ViewState flow; reset restores page 1, time 0 and Idle.
 */
package unnamed

/**
 * 分页状态管理类
 */
class PagingState<T>(
    private val dataLoader: suspend (page: Int) -> Result2<List<HistoryData>>
) {
    var page: Int = 1
    val state = kotlinx.coroutines.flow.MutableStateFlow<ViewState>(ViewState.Idle)
    var loadTime: Long = 0

    fun reset() {
        page = 1
        loadTime = 0
        state.value = ViewState.Idle
    }

    companion object {

    }
}
