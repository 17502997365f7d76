/*
 * Shows search results in a recycler fed by the shared search view model from ServiceLocator2.
 * refreshView filters the model's secondaryInfo through the search manager, then either dispatches
 * an empty or error action or stores the result in primaryInfo. A forever observer on primaryInfo
 * passes each value to postDelayedUpdate, which posts it on the main handler to the adapter.
 * initView reads the arguments before setupRecyclerView binds views, registers the observer and
 * builds the adapter. Hiding and destroying reset the model's LiveData, and lifecycle and
 * visibility changes pause or start the adapter's exposure tracker.
 */
package unnamed

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentSearchResultBinding
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

class SearchResultFragment : BaseFragment() {
    private lateinit var noticeLayout: LinearLayout
    private lateinit var textView: HwTextView
    private var recyclerView: HwRecyclerView? = null
    var adapter: SearchResultAdapter? = null
        private set
    private var searchInfo: CardInfo2? = null
    private var resumed = false
    /**
     * When true, hiding also resets the search action; setShouldRefresh(false) skips that for one
     * hide, since every hide sets it back to true.
     */
    private var shouldRefresh = true
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Lazy so the same instance is registered in setupRecyclerView and removed in onDestroy;
     * observeForever is not lifecycle-bound, so only that removal detaches it.
     */
    private val observer by lazy {
        Observer<SearchFullInfo> { info ->
            postDelayedUpdate(info)
        }
    }
    private var columnLayout: LinearLayout? = null
    private var noticeView: NoticeView? = null
    /**
     * Six columns on wide screens, five otherwise; read when the adapter is built and again on
     * configuration changes.
     */
    private val columnCount: Int
        get() =
            if (LayoutUtils.isWideScreen()) 6 else 5


    companion object {
        private const val TAG = "SearchResultFragment"
        const val SEARCH_INFO_KEY = "search_info_key"
        /**
         * Milliseconds before observer-driven updates reach the adapter; configuration changes
         * post with zero delay.
         */
        const val REFRESH_DELAY = 100L
    }

    /**
     * The observer is registered before the adapter exists, but a value that observeForever
     * delivers at once is only posted with the 100 ms delay, by which time adapter is assigned.
     * The adapter starts with empty lists, so hasResult is false until an update lands.
     */
    private fun setupRecyclerView() {
        val binding = mBinding as FragmentSearchResultBinding
        bindViews()

        ServiceLocator2.searchViewModel.primaryInfo.observeForever(observer)
        recyclerView = mBinding.root.findViewById(R.id.search_result_recycler)
        columnLayout = mBinding.root.findViewById(R.id.hwColumnParent)

        recyclerView?.layoutManager = LinearLayoutManager(context)

        adapter = SearchResultAdapter(
            SearchFullInfo(
                mutableListOf(),
                emptyList(),
                mutableListOf()
            ),
            requireActivity(),
            columnCount,
            binding.searchResultRecycler
        )
        recyclerView?.adapter = adapter
        adapter?.setupExposure()
        updateColumnLayout()
    }

    private fun bindViews() {
        noticeView = mBinding.root.findViewById(R.id.notice)
        // A nonzero value becomes the notice height; zero keeps the layout's own parameters.
        val height = ServiceLocator2.searchManager.getSelectedTab()
        if (height != 0) {
            setNoticeHeight(height)
        }

        noticeLayout = mBinding.root.findViewById(R.id.notice_layout)
        textView = mBinding.root.findViewById(R.id.textView)
        ServiceLocator2.searchViewModel.viewState.observe(this) { searchState ->
            if (searchState.contentEmpty) {
                adapter?.clearData()
            }
        }
        // Each time loading turns true, a one-shot layout listener caps textView at two thirds of
        // the screen minus half the space noticeLayout leaves free. Example: a 1080 px screen and
        // a 1000 px noticeLayout give 1080 / 3 * 2 - 80 / 2 = 680 px, applied only if textView is
        // wider.
        ServiceLocator2.searchViewModel.loading.observe(this) {
            if (it) {
                noticeLayout.viewTreeObserver?.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        context?.let { ctx ->
                            val remainLayoutSpace = ctx.getScreenWidth() - noticeLayout.width
                            if (textView.width > ctx.getScreenWidth() / 3 * 2 - remainLayoutSpace / 2) {
                                textView.maxWidth =
                                    ctx.getScreenWidth() / 3 * 2 - remainLayoutSpace / 2
                            }
                        }

                        // Removing itself limits the cap to the first layout pass after this
                        // loading event.
                        noticeLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                    }
                })
            }
        }
    }

    /**
     * Empty results turn loading off and dispatch EmptyContentDetected when online or
     * ServerErrorOccurred when offline. Otherwise LoadSucceeded is dispatched, loading is set true
     * when offline, and primaryInfo is written, reaching the adapter through the observer after
     * REFRESH_DELAY.
     */
    private fun refreshView() {
        Logger.d("SearchResultFragment", "refreshView")
        val viewModel = ServiceLocator2.searchViewModel
        val searchManager = ServiceLocator2.searchManager
        // The same filters that the search applied to the response it stored.
        val filteredSearchInfo = with(searchManager) {
            SearchFullInfo(
                quickService = viewModel.secondaryInfo.value?.quickService.filterLinkModels(),
                miniGame = viewModel.secondaryInfo.value?.miniGame.filterLinkModels(true),
                permanentService = viewModel.secondaryInfo.value?.permanentService.filterCardModels()
            )
        }
        if (filteredSearchInfo.quickService.isNullOrEmpty() && filteredSearchInfo.permanentService.isNullOrEmpty() && filteredSearchInfo.miniGame.isNullOrEmpty()) {
            viewModel.loading.value = false
            if (NetworkStateManager.isNetworkAvailable()) {
                viewModel.dispatch(SearchErrorViewModel.ViewAction.EmptyContentDetected)
            } else {
                viewModel.dispatch(SearchErrorViewModel.ViewAction.ServerErrorOccurred)
            }
        } else {
            viewModel.dispatch(SearchErrorViewModel.ViewAction.LoadSucceeded)

            if (!NetworkStateManager.isNetworkAvailable()){
                viewModel.loading.value = true
            }
            viewModel.primaryInfo.value = filteredSearchInfo
        }
    }

    /**
     * False only when all three adapter lists are null or empty, which also covers a missing
     * adapter.
     */
    fun hasResult(): Boolean {
        if (adapter?.data?.quickService.isNullOrEmpty() && adapter?.data?.miniGame.isNullOrEmpty() && adapter?.data?.permanentService.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * Gives columnLayout equal start and end padding of half the width the column system leaves
     * unused, plus 8 dp when isStateThree holds. Example: a 1080 px screen with a 1000 px
     * suggested width gives 40 px on each side.
     */
    fun updateColumnLayout() {
        val inputWidth = requireContext().getScreenWidth()
        val inputHeight = requireContext().getScreenHeight()
        val density = Resources.getSystem().displayMetrics.density
        val hwColumnSystem = HwColumnSystem(
            AppContext.globalContext,
            "c4m12g12-c6m12g12-c8m12g12",
            inputWidth, inputHeight, density
        )
        val displayColumnWidth = hwColumnSystem.suggestWidth
        var padding = (inputWidth - displayColumnWidth) / 2
        if (AndroidUtil2.isStateThree()) {
            context?.let {
                padding += it.dp2px(8.0f)
            }
        }
        columnLayout?.let {
            it.setPaddingRelative(
                padding,
                it.paddingTop,
                padding,
                it.paddingBottom
            )
        }
        Logger.d(
            TAG,
            "initColumn_inputWidth:$inputWidth, inputHeight:$inputHeight, DisplayColumnWidth $displayColumnWidth,  padding $padding, TotalColumnCount():${hwColumnSystem.totalColumnCount}, density $density"
        )
    }

    /**
     * A null value is only logged. Each call posts its own runnable, so an immediate one can run
     * before earlier delayed ones.
     */
    fun postDelayedUpdate(info: SearchFullInfo?, immediate: Boolean = false) {
        if (info == null) {
            Logger.i(TAG, "date is null,$immediate")
            return
        }
        val delay = if (immediate) 0L else REFRESH_DELAY
        handler.postDelayed({ applySearchInfo(info) }, delay)
    }

    override fun onInitData() {
        super.onInitData()
        refreshView()
    }

    /**
     * Other packages refresh at once; for the compared one a permission request runs first, and
     * its result is stored with setTodoAllowed on the main thread before refreshing.
     */
    override fun onPackageName(packageName: String) {
        super.onPackageName(packageName)
        if (packageName != "com.hihonor.hiboard") {
            refreshView()
            return
        }
        ServiceLocator2.menuManager.requestPermission(context) {
            MainThreadUtils.launchOnMain {
                ServiceLocator2.searchManager.setTodoAllowed(it)
                refreshView()
            }
        }
    }

    /**
     * The map is cleared and refilled, so entries added by the base class are replaced; missing
     * searchInfo fields are sent as empty strings.
     */
    override fun onEvent(eventMap: LinkedHashMap<String, String>) {
        super.onEvent(eventMap)
        eventMap.clear()
        eventMap["tp_id"] = "S81"
        eventMap["tp_name"] = "search_page_result"
        eventMap["sp_id"] = searchInfo?.description ?: ""
        eventMap["sp_name"] = searchInfo?.title ?: ""
        eventMap["exposure_duration"] = duration.toString()
        AnalyticsDelegate.trackEvent(
            0,
            "880601101",
            eventMap
        )
    }

    override fun getBindingConfig(): ViewModelHolder {
        return ViewModelHolder(
            R.layout.fragment_search_result,
            7012363,
            ServiceLocator2.searchViewModel
        )
    }

    /**
     * Returning true also resets the recommend state, so every enabled check has that side effect.
     */
    override fun isEventEnabled(): Boolean {
        return if (ServiceLocator2.searchManager.canShowSearch() && isVisible) {
            ServiceLocator2.searchManager.resetRecommendState()
            true
        } else {
            false
        }
    }

    /**
     * Without the argument searchInfo stays null and event fields are sent empty.
     */
    override fun initView() {
        arguments?.getSerializable(SEARCH_INFO_KEY)?.let {
            searchInfo = it as CardInfo2
        }
        setupRecyclerView()
    }

    /**
     * Padding and span count are updated first, then the adapter's current data is reposted with
     * no delay so it is laid out with the new count.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ServiceLocator2.searchManager.resetRecommendState()
        updateColumnLayout()
        adapter?.setSpanCount(columnCount)
        postDelayedUpdate(adapter?.data, true)
    }

    /**
     * The observer is removed before primaryInfo is cleared, so the clearing does not reach this
     * adapter. primaryInfo is cleared synchronously, while secondaryInfo is cleared through
     * postValue on a later main-thread pass.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
        ServiceLocator2.searchViewModel.primaryInfo.removeObserver(observer)
        ServiceLocator2.searchViewModel.primaryInfo.value =
            SearchFullInfo(emptyList(), emptyList())
        ServiceLocator2.searchViewModel.secondaryInfo.postValue(
            SearchFullInfo(
                emptyList(),
                emptyList()
            )
        )
        ServiceLocator2.searchViewModel.loading.value = false
        adapter?.exposureTracker?.destroy()
    }

    /**
     * Hiding clears the adapter and both LiveData values; since the observer stays registered, the
     * empty primaryInfo is also posted to the adapter after REFRESH_DELAY.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.d(TAG, "onHiddenChanged,hidden=$hidden")
        if (hidden) {
            adapter?.exposureTracker?.pause()
            adapter?.clearData()
            ServiceLocator2.searchViewModel.primaryInfo.value =
                SearchFullInfo(emptyList(), emptyList(), emptyList())
            ServiceLocator2.searchViewModel.secondaryInfo.postValue(
                SearchFullInfo(
                    emptyList(),
                    emptyList(),
                    emptyList()
                )
            )
            if (shouldRefresh) {
                ServiceLocator2.searchManager.resetSearchAction()
            }
            shouldRefresh = true
        }
        // On show, the tracker restarts; the state refreshes here only when offline.
        if (!hidden) {
            adapter?.exposureTracker?.start()
        }
        if (!hidden && !NetworkStateManager.isNetworkAvailable()) {
            ServiceLocator2.searchManager.refreshSearchState()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Exposure tracking stops while paused and restarts in onResume.
        adapter?.exposureTracker?.pause()
        Logger.d(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        adapter?.exposureTracker?.start()
        Logger.d(TAG, "onResume")
    }

    private fun applySearchInfo(info: SearchFullInfo) {
        // 数据更新
        adapter?.updateSearchInfo(info)
    }

    /**
     * Replaces noticeView's layout params with full width and the given height; does nothing
     * before bindViews has found noticeView.
     */
    fun setNoticeHeight(height: Int) {
        noticeView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
    }

    /**
     * Only logs; data loading happens in refreshView, called from onInitData and onPackageName.
     */
    override fun initData() {
        Logger.d(TAG, "initViewModel")
    }

    fun setShouldRefresh(refresh: Boolean) {
        shouldRefresh = refresh
    }

}
