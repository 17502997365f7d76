/*
 * Shows a bottom-sheet page listing memory history entries, driven by a MemoryListManager whose
 * two LiveData streams the page observes forever from attachHelper until it is detached from the
 * window. The state stream switches the notice view, the recycler's visibility and the adapter's
 * load-more footer, while the list stream replaces or appends adapter data. Refresh and load-more
 * requests go out through requestRefresh and requestLoadMore, triggered by the notice view, the
 * adapter's load-more callback and network reconnection. Tapping a row pushes a MemoryRecordLayout
 * onto the bottom-sheet host, and onShow and onPause bracket an exposure timer that is reported
 * through analytics together with any pending slide event. attachHelper must run first, since it
 * creates the binding and the adapter that every other method uses.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.memory.data.network.model.HistoryMemoryDetail
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetPageBase
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import kotlinx.coroutines.delay
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.BottomSheetHost
import unnamed.CardData
import unnamed.HistoryData
import unnamed.IntListener
import unnamed.ItemClickListener
import unnamed.MemoryListPageBinding
import unnamed.MemoryRecordInfo
import unnamed.MemoryTrackHelper
import unnamed.NetworkDialogManager
import unnamed.PagingState
import unnamed.Result2

class MemoryListPage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BottomSheetPageBase(context, attrs, defStyleAttr) {

    private lateinit var binding: MemoryListPageBinding
    /**
     * Set in attachHelper and null before that, so goBack and item clicks do nothing until the
     * page is attached.
     */
    private var bottomSheetHelper: BottomSheetHost? = null
    private lateinit var adapter: MemoryListAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Set by the scroll listener and cleared by reportExposure, so at most one slide event is sent
     * per exposure period.
     */
    private var slideEventPending = false
    /**
     * Millisecond timestamp taken in onShow; 0 means no exposure period is open, which onPause
     * checks before reporting.
     */
    private var exposureStartTime: Long = 0

    companion object

    /**
     * 管理:
     * 页面列表数据状态的UI层的数据
     * 列表数据的状态(是否有更多、刷新失败、加載更多失败等等)
     */
    private val memoryListManager: MemoryListManager by lazy { MemoryListManager() }

    override fun attachHelper(bottomSheetHelper: BottomSheetHost) {
        Logger.d("MemoryListPage", "MemoryListPage onCreateView")
        this.bottomSheetHelper = bottomSheetHelper
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent and then added with MATCH_PARENT in both directions, so the
        // root fills this page.
        binding = MemoryListPageBinding.inflate(inflater, null, false)
        addView(
            binding.root,
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        // Must follow the inflation above because onPaddingChanged writes into
        // binding.contentContainer.
        onPaddingChanged(bottomSheetHelper.getBottomSheetPadding())
        binding.closeButton.setOnClickListener {
            if (DoubleClickUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            goBack()
        }
        // 显示空页面
        if (!NetworkStateManager.isNetworkAvailable3()) {
            // Offline at attach time puts the notice view in state 2, the same state the
            // refresh-failure path uses when offline.
            binding.noticeView.visibility = VISIBLE
            binding.noticeView.setState(2)
        } else {
            binding.noticeView.visibility = GONE
        }
        binding.noticeView.clickListener = object : ItemClickListener {
            override fun onClick(view: View, value: Int, reason: Int) {
                // Reason 2 with a non-negative value opens the network dialog, and reason 4 with a
                // negative value retries the refresh; any other pair is ignored.
                if (reason == 2 && value >= 0) {
                    NetworkDialogManager.startNetworkDialogClearTop(AppContext.globalContext)
                } else if (reason == 4 && value < 0) {
                    requestRefresh()
                }
            }
        }

        val navigationBarHeight: Int = BarUtils.getNavigationBarHeight(AppContext.globalContext)
        // Bottom padding equals the navigation bar height, keeping the notice content above that
        // bar.
        binding.noticeView.setPadding(
            binding.noticeView.paddingLeft,
            binding.noticeView.paddingTop,
            binding.noticeView.paddingRight,
            navigationBarHeight
        )

        setupRecyclerView()
        setBackgroundResource(R.drawable.memory_detail_bg)
        // Runs last, after the adapter exists, because the observers call adapter methods and
        // LiveData delivers any already-set value as soon as an observer is registered.
        registerObservers()
    }

    override fun onShow() {
        super.onShow()
        Logger.d("MemoryListPage", "onResume")
        // Starts the exposure period that onPause measures.
        exposureStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        Logger.d("MemoryListPage", "onPause")
        super.onPause()
        // Clearing the timestamp keeps a second onPause without a new onShow from reporting again.
        if (exposureStartTime != 0L) {
            reportExposure()
            exposureStartTime = 0L
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d("MemoryListPage", "onDetachedFromWindow")
        // 避免内存泄露
        memoryListManager.state.removeObserver(uiStateObserver)
        // Each observer registered in registerObservers is removed here, using the same lazily
        // created instances.
        memoryListManager.listState.removeObserver(uiDataObserver)
        NetworkStateManager.removeObserver(networkObserver)
    }

    private fun reportExposure() {
        // The slide event is sent before the exposure event, and only if a scroll happened since
        // the last report.
        if (slideEventPending) {
            val slideParams = LinkedHashMap<String, String>()
            slideParams["tp_id"] = "A16"
            slideParams["State_tag"] = "event_slide"
            slideEventPending = false
            AnalyticsDelegate.trackEvent(0, "880501114", slideParams)
        }
        val exposureParams = LinkedHashMap<String, String>()
        exposureParams["tp_id"] = "A16"
        // Duration is now minus the onShow timestamp; for example, shown at 10000 ms and paused at
        // 13500 ms gives "3500".
        exposureParams["exposure_duration"] =
            (System.currentTimeMillis() - exposureStartTime).toString()
        //曝光
        AnalyticsDelegate.trackEvent(0, "880501101", exposureParams)
    }

    private fun clearList() {
        // Resets the paging source and empties the adapter, but leaves the manager's LiveData
        // values as they are.
        pagingController.reset()
        adapter.submitList(null)
    }

    // 分页数据源，生成模拟数据
    private val pagingController: PagingState<HistoryData> = PagingState { page: Int ->
        // 模拟网络延迟
        delay(500)
        // Every page yields 10 items whose ids join page and index, so page 2 gives "2_0" through
        // "2_9".
        Result2.success(
            MutableList(10) { index: Int ->
                HistoryData(
                    id = "${page}_${index}",
                    content = "Page ${page} Item ${index}",
                    timestamp = System.currentTimeMillis()
                )
            }
        )
    }

    /**
     * Lazy so that the same observer instance reaches both observeForever and removeObserver.
     */
    private val uiStateObserver: Observer<MemoryListManager.RefreshState?> by lazy {
        Observer { state: MemoryListManager.RefreshState? ->
            state?.let {
                when (state) {
                    is MemoryListManager.RefreshState.RefreshSuccess -> {
                        Logger.d("MemoryListPage", "RefreshSuccess it.size " + state.size)
                        // A successful refresh with no items shows the no-data notice instead of
                        // the list.
                        if (state.size == 0) {
                            showNoData()
                            return@Observer
                        }
                        binding.recyclerView.visibility = VISIBLE
                        binding.noticeView.setState(8)
                        adapter.updateLoadMoreStatus(BaseLoadMoreAdapter.LoadMoreStatus.NONE)
                    }

                    is MemoryListManager.RefreshState.RefreshFailure -> {
                        Logger.d("MemoryListPage", "RefreshFailure hasData: " + state.hasData)
                        // When items are already shown, a failure only shows a toast, and only
                        // when offline; the list and the notice view stay as they are.
                        if (state.hasData) {
                            if (!NetworkStateManager.isNetworkAvailable3()) {
                                ToastUtils.showMessage(
                                    serviceCoreGlobalContext,
                                    serviceCoreGlobalContext.getString(com.hihonor.hiboard.R.string.appupdate_toast_no_network)
                                )
                            }
                            return@Observer
                        }
                        // Without data, offline failures show state 2 and other failures show
                        // state 4.
                        if (!NetworkStateManager.isNetworkAvailable3()) {
                            binding.noticeView.setState(2)
                            return@Observer
                        }
                        binding.noticeView.setState(4)
                    }

                    is MemoryListManager.RefreshState.LoadMoreSuccessState -> {
                        adapter.updateLoadMoreStatus(BaseLoadMoreAdapter.LoadMoreStatus.NONE)
                    }

                    is MemoryListManager.RefreshState.IdleState -> {
                        // IdleState maps to the LOADING footer.
                        adapter.updateLoadMoreStatus(BaseLoadMoreAdapter.LoadMoreStatus.LOADING)
                    }

                    is MemoryListManager.RefreshState.LoadMoreFailureState -> {
                        adapter.updateLoadMoreStatus(BaseLoadMoreAdapter.LoadMoreStatus.LOAD_MORE_FAILURE)
                    }

                    is MemoryListManager.RefreshState.LoadingState -> {
                        binding.noticeView.setState(1)
                    }

                    else -> {
                        binding.noticeView.setState(8)
                    }
                }
            }
        }
    }


    private val uiDataObserver: Observer<MemoryListManager.ListState?> by lazy {
        Observer { state: MemoryListManager.ListState? ->
            state?.let {//默认这里有数据，这里只添加到list中
                when (it) {
                    is MemoryListManager.ListState.RefreshData -> {
                        Logger.d("mAdapter.setNewData ")
                        // An empty refresh leaves the previous adapter data in place, while the
                        // state observer handles the empty case through showNoData.
                        if (it.data.isNotEmpty()) {
                            adapter.replaceData(it.data.toMutableList(), it.hasMore)
                        }
                    }

                    is MemoryListManager.ListState.LoadMoreData -> {
                        // Appended even when empty, so hasMore still updates the adapter.
                        adapter.addData(it.data.toMutableList(), it.hasMore)
                    }

                    // The state set before any page arrives: nothing to add yet.
                    MemoryListManager.ListState.InitialDataState -> {}
                }
            }
        }
    }

    private val networkObserver: Observer<Boolean> by lazy {
        Observer { isConnected: Boolean? ->
            if (isConnected == true) {
                retryOnNetworkConnected()
            }
        }
    }

    private fun goBack() {
        bottomSheetHelper?.let {
            it.onBackPressed()
        }
    }


    private fun retryOnNetworkConnected() {
        // Connectivity is checked again, then only the failed operation is retried: a refresh
        // failure comes before load-more, and any other state does nothing.
        if (NetworkUtils.isNetworkConnected(serviceCoreGlobalContext)) {
            val currentState = memoryListManager.state.value
            if (currentState is MemoryListManager.RefreshState.RefreshFailure) {
                requestRefresh()
                return
            }
            if (currentState is MemoryListManager.RefreshState.LoadMoreFailureState) {
                requestLoadMore()
            }
        }
    }

    /**
     * 注册观察者广播
     */
    private fun registerObservers() {
        memoryListManager.state.observeForever(uiStateObserver)
        memoryListManager.listState.observeForever(uiDataObserver)
        NetworkStateManager.observeNetworkStateChanges(networkObserver)
    }


    private fun setupRecyclerView() {
        adapter = MemoryListAdapter()
        adapter.setListener(object : IntListener {
            override fun onValue(position: Int) {
                if (DoubleClickUtils.isDoubleClick()) {
                    return
                }
                val dataList = adapter.currentList
                // getOrNull turns an out-of-range position into null instead of throwing; the
                // click is still tracked when no item is found.
                val data: HistoryMemoryDetail? =
                    dataList.getOrNull(position)
                Logger.d("MemoryListPage", "itemClick data = " + data)
                if (data != null) {
                    val memoryRecordLayout = MemoryRecordLayout(context)
                    // Null fields become empty strings before the record page is built and handed
                    // to the host as its new page.
                    memoryRecordLayout.setParams(
                        true,
                        MemoryRecordInfo(
                            sessionId = data.sessionId ?: "",
                            dt = data.dt ?: "",
                            cardInfo = data.cardInfo ?: ""
                        )
                    )
                    bottomSheetHelper?.setBottomSheetPage(memoryRecordLayout)

                }
                MemoryTrackHelper.getInstance().trackPositionClick("0", position)
            }
        })

        adapter.onLoadMoreListener = {
            requestLoadMore()
        }
        // The adapter's refresh callback shows the no-data notice rather than reloading.
        adapter.onRefreshListener = {
            showNoData()
        }

        layoutManager = LinearLayoutManager(context)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter


        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only vertical steps of more than 5 px in either direction count as a slide.
                if (dy > 5 || dy < -5) {
                    slideEventPending = true
                }
            }
        })
    }

    private fun showNoData() {
        val cardData = CardData()
        // The option is stored under key 5, the same number passed to setState below.
        cardData.priority = R.drawable.memory_no_data
        cardData.textRes = R.string.memory_no_data
        binding.noticeView.putOption(
            5,
            cardData
        )
        binding.noticeView.visibility =
            VISIBLE
        binding.recyclerView.visibility =
            GONE
        binding.noticeView.setState(5)
    }

    override fun bindBottomSheet(rootBottomSheet: HwBottomSheet) {
        // Needs the binding created in attachHelper.
        rootBottomSheet.setScrollableView(binding.recyclerView)
    }

    fun onRefresh() {
        requestRefresh()
    }

    fun onReset() {
        // Delegates to clearList, so the list is emptied without a new request.
        clearList()
    }

    override fun onPaddingChanged(rect: Rect) {
        binding.contentContainer.setPadding(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom
        )
    }

    private fun hideCloseButton() {
        binding.closeButton.visibility = GONE
    }

    private fun requestRefresh() {
        memoryListManager.loadData()
    }

    private fun requestLoadMore() {
        memoryListManager.loadMore()
    }
}
