/*
 * Shows one category's fast apps in an editable grid and keeps the activity's DIY selection in
 * step with it. On its first lazy load it binds the layout and builds the recycler. It then starts
 * observing network state, the view model's UI state and the category's data, either at once or
 * after a 600 ms post. Category data goes through updateDataChange, which keeps apps with an
 * available action, trims to whole pages and passes the result to the adapter. The integer
 * loadingState is bound to the layout; network and visibility changes refresh the category only
 * while that state is 2.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import androidx.recyclerview.widget.CustomGridLayoutManager
import android.content.res.Configuration
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentFastappCategoryBinding
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import unnamed.AccessibilityManager2
import unnamed.AndroidUtil2
import unnamed.AnalyticsDelegate
import unnamed.BaseFastAppEditFragment
import unnamed.CardData
import unnamed.CategoryDividerDecoration
import unnamed.DeviceConfig
import unnamed.ExposureDataNormalizer
import unnamed.ExposureListener
import unnamed.FastAppCategoryEditAdapter
import unnamed.FastAppCategoryViewModel
import unnamed.FastAppFilter
import unnamed.FastAppHelper
import unnamed.FastAppWithIndex
import unnamed.ItemClickListener
import unnamed.ListUtils
import unnamed.LoadableCard
import unnamed.RecyclerViewExposureHelper
import unnamed.FastAppUtils
import unnamed.ViewModelHolder

class FastAppCategoryEditFragment() : BaseFastAppEditFragment() {
    companion object {
        private const val TAG = "FastAppCategoryEditFragment"
    }

    /**
     * Empty when the no-arg constructor is used; every view-model call keys on this value.
     */
    private var categoryId: String = ""
    private var listener: FastAppFilter? = null
    private var loadingListener: LoadableCard? = null
    /**
     * Last network state seen, seeded in lazyLoad, so the observer can react only to transitions.
     */
    private var networkConnected = false
    /**
     * Updated by onFragmentVisibilityChanged; refreshAsNetworkConnect does nothing while this is
     * false.
     */
    private var isShowing = false
    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null
    private var binding: FragmentFastappCategoryBinding? = null
    private var recyclerView: HwRecyclerView? = null
    private val viewModel: FastAppCategoryViewModel by viewModels()
    /**
     * Bound to the layout in initView; this class sets 0 when the adapter has data, 1 while
     * waiting with nothing shown, 2 offline with cached data, and 5 for the empty-data notice.
     */
    private val loadingState = MutableLiveData(0)
    /**
     * Starts with FastAppHelper's current count; updateSpanCount resets it whenever the column
     * layout is recomputed.
     */
    private val gridLayoutManager = CustomGridLayoutManager(context, FastAppHelper.getFastAppCount())
    private val columnsConfig = "c4m24g12-c6m24g12-c8m24g12"
    private var isFirstShow = true
    /**
     * Built on first access, which happens inside initView through updateColumnLayout. It receives
     * a copy of the activity's apps as they are at that moment, and its load-more callback
     * forwards the adapter's argument with this categoryId.
     */
    private val adapter: FastAppCategoryEditAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FastAppCategoryEditAdapter(
            this@FastAppCategoryEditFragment,
            listener,
            ListUtils.copyList(getActivityFastApps())
        ).apply {
            setLoadMoreListener {
                viewModel.loadMoreFastAppList(categoryId,it)
            }
        }
    }

    /**
     * A click on notice state 2 with a non-negative position opens wireless settings, and a click
     * on state 5 asks for a remote refresh; any other state is ignored.
     */
    private val mNoticeViewClickListener = object : ItemClickListener {
        override fun onClick(view: View, position: Int, state: Int) {
            Logger.d(TAG, "mNoticeViewClickListener state $state index $position")
            if (state == 2 && position >= 0) {
                AndroidUtil2.openWirelessSettings(activity)
            } else if (state == 5) {
                viewModel.refreshRemoteFastApp(categoryId)
            }
        }
    }

    /**
     * Stores the category and callbacks; with the no-arg constructor the callbacks stay null and
     * each `?.` call on them is skipped.
     */
    constructor(
        categoryId: String,
        listener: FastAppFilter,
        loadingListener: LoadableCard
    ) : this() {
        this.categoryId = categoryId
        this.listener = listener
        this.loadingListener = loadingListener
    }

    /**
     * Returns a fresh empty list unless the host is FastAppEditActivity, so DIY syncing has no
     * effect under other hosts.
     */
    private fun getActivityFastApps(): List<FastApp> {
        val activity = activity
        if (activity is FastAppEditActivity) {
            return activity.getFastApps()
        }
        return ArrayList()
    }

    /**
     * Runs from the 600 ms post in lazyLoad; the view check stops observers and a refresh from
     * starting once the view is gone.
     */
    private fun refreshDelayed() {
        if (!isViewCreated) {
            return
        }
        initObserve()
        viewModel.refreshFastAppList(categoryId)
    }

    /**
     * Calls made before isReady are dropped, not queued.
     */
    override fun updateDiyData(data: List<FastApp>) {
        if (isReady) {
            Logger.d(TAG, "updateDiyData categoryId $categoryId")
            adapter.setDiyData(data.toMutableList())
        }
    }

    /**
     * Indices are 1-based and each item also carries the total, e.g. three apps give (a,1,3),
     * (b,2,3), (c,3,3).
     */
    private fun toItemList(list: List<FastApp>): List<FastAppWithIndex> {
        val itemList: MutableList<FastAppWithIndex> = ArrayList()
        if (list.isEmpty()) {
            return itemList
        }
        var i = 0
        for (fastApp in list) {
            itemList.add(FastAppWithIndex(fastApp, ++i, list.size))
        }
        return itemList
    }

    /**
     * Leaves loadingState unchanged when no branch matches. Example: empty adapter, argument
     * false, online and state 1 gives 5. The same case while state is already 2 stays 2. Empty and
     * offline with cached category data gives 2. Any data in the adapter gives 0 whether or not
     * the network is up.
     */
    private fun updateLoadingState(dataNotExist: Boolean = false) {
        val dataIsEmpty = adapter.data.isEmpty()
        val showEmptyState = dataIsEmpty && !dataNotExist
        val categoryHasFastAppCache: Boolean = !viewModel.isCategoryDataEmpty(categoryId)
        Logger.d(
            TAG,
            "dataIsEmpty = $dataIsEmpty ,categoryId is $categoryId,dataNotExist is $showEmptyState"
        )
        loadingListener?.reload()
        if (!dataIsEmpty && NetworkStateManager.isNetworkAvailable()) {
            loadingState.value = (0)
        } else if (!dataIsEmpty && !NetworkStateManager.isNetworkAvailable()) {
            loadingState.value = (0)
        } else if (showEmptyState && NetworkStateManager.isNetworkAvailable()
            && (loadingState.value == null || loadingState.value != 2)
        ) {
            loadingState.value = (5)
        } else if (categoryHasFastAppCache && !NetworkStateManager.isNetworkAvailable()) {
            loadingState.value = (2)
        }
    }

    /**
     * On a pad the content width is 8 columns in landscape or 6 in portrait, plus 24 dp, centred
     * with equal side padding. For example, a 2000 px screen and 1400 px content give 300 px on
     * each side. Pad-mode-match always uses 6 columns, and phones use 20 dp or 12 dp. The DIY and
     * span-count updates still run when no activity is attached.
     */
    private fun updateColumnLayout() {
        var paddingValue = 0
        val bottomValue: Int
        val activity = activity
        if (activity != null) {
            if (DeviceUtils.isPad()) {
                val displayMetrics = Resources.getSystem().displayMetrics
                val columnSystem = HwColumnSystem(
                    activity,
                    columnsConfig,
                    activity.getScreenWidth(),
                    activity.getScreenHeight(),
                    displayMetrics.density
                )
                val contentLength: Int
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    contentLength = columnSystem.getColumnWidth(8).toInt() + activity.dp2px(24f)
                }else{
                    contentLength = columnSystem.getColumnWidth(6).toInt() + activity.dp2px(24f)
                }
                paddingValue = (activity.getScreenWidth()-contentLength)/2
                bottomValue = AndroidUtil2.getNavigationBarHeight()
            }else if (DeviceConfig.isPadModeMatch()){
                bottomValue = AndroidUtil2.getNavigationBarHeight()
                val displayMetrics = Resources.getSystem().displayMetrics
                val columnSystem = HwColumnSystem(
                    activity,
                    columnsConfig,
                    activity.getScreenWidth(),
                    activity.getScreenHeight(),
                    displayMetrics.density
                )
                val contentLength = columnSystem.getColumnWidth(6).toInt() + activity.dp2px(24f)
                paddingValue = (activity.getScreenWidth()-contentLength)/2
            }else {
                if (AndroidUtil2.isStateThree()) {
                    paddingValue = activity.dp2px(20f)
                    bottomValue = AndroidUtil2.getNavigationBarHeight()
                }else{
                    paddingValue = activity.dp2px(12f)
                    bottomValue = AndroidUtil2.getNavigationBarHeight()
                }
            }
            binding?.noticeView?.apply {
                setPadding(0, 0, 0, bottomValue)
            }
            updateHorizontalPadding(paddingValue)
        }

        refreshDiyData()
        updateSpanCount()
    }

    /**
     * Apps with a null action list or no available action are dropped. While more pages exist,
     * only whole pages of 30 are kept: 65 survivors with hasMore become 60, and 29 stay 29.
     */
    private fun screenFastAppList(list: List<FastApp>, hasMore: Boolean): List<FastAppWithIndex> {
        var actualFastList: MutableList<FastApp> = mutableListOf()
        Logger.d(TAG, "fastAppListScreen")
        actualFastList.addAll(list
            .filter { it.actionList?.any { action -> FastAppUtils.isActionAvailable(action.actionType, action.pkgName,
                action.minVersionCode, action.deepLink) } == true })
        // While more pages can load, keep only whole pages of 30
        if (hasMore && actualFastList.size >= 30) {
            val yu = actualFastList.size % 30
            actualFastList = actualFastList.subList(0, actualFastList.size - yu)
        }
        Logger.d(
            TAG, "fastAppListScreen fastAppList size:%s, actualFastList size:%s",
            list.size,
            actualFastList.size
        )
        val newList = toItemList(actualFastList)
        return newList
    }

    /**
     * Refreshing hides the progress state when data is already shown or the parent card is still
     * loading. A failed load-more on an empty list resets the adapter's status and recomputes
     * loadingState; otherwise only the footer status changes.
     */
    private fun handleUiState(uiState: FastAppCategoryViewModel.UiState) {
        when (uiState) {
            is FastAppCategoryViewModel.UiState.Refreshing -> {
                Logger.d(TAG, "handleUIStateChanged Refreshing")
                loadingState.value = when {
                    !adapter.data.isEmpty() -> 0
                    loadingListener?.isLoading == true -> 0
                    else -> 1
                }
            }

            is FastAppCategoryViewModel.UiState.RefreshSuccess -> {
                Logger.d(TAG, "RefreshSuccess...")
            }

            is FastAppCategoryViewModel.UiState.RefreshFailed -> {
                updateLoadingState()
                Logger.d(TAG, "refresh failed")
            }

            is FastAppCategoryViewModel.UiState.LoadMore -> {
                Logger.d(TAG, "LoadingMore...")
                adapter.updateLoadMoreStatus(FastAppCategoryEditAdapter.LoadMoreStatus.LOADING)
            }

            is FastAppCategoryViewModel.UiState.LoadMoreSuccess -> {
                Logger.d(TAG, "LoadMoreSuccess")
            }

            is FastAppCategoryViewModel.UiState.LoadMoreFailed -> {
                Logger.d(TAG, "LoadMoreFailure")
                if (adapter.data.isEmpty()) {
                    adapter.refreshLoadMoreStatus(FastAppCategoryEditAdapter.LoadMoreStatus.LOAD_MORE_FAILURE)
                    updateLoadingState()
                } else {
                    adapter.updateLoadMoreStatus(FastAppCategoryEditAdapter.LoadMoreStatus.LOAD_MORE_FAILURE)
                }
            }

        }
    }
    /**
     * Every observer is tied to this fragment's lifecycle. fastAppLiveData may return null, and
     * then no data observer is added.
     */
    private fun initObserve() {
        Logger.d(TAG, "initObserve")
        NetworkStateManager.observeNetworkState({
            // Repeated reports of the same state are ignored. On a change to connected, the
            // refresh runs before networkConnected is updated.
            if (it == networkConnected) {
                return@observeNetworkState
            }
            if (it && !networkConnected) {
                Logger.d(TAG, "observeNetworkChange refresh")
                refreshAsNetworkConnect()
            }
            networkConnected = it
            updateLoadingState()
        }, this)

        viewModel.uiState.observe(this) {
            handleUiState(it)
            // Overscroll and physical fling stay off while the adapter reports more pages to load.
            recyclerView?.enableOverScroll(!adapter.mHasMore)
            recyclerView?.enablePhysicalFling(!adapter.mHasMore)
        }
        viewModel.fastAppLiveData(categoryId)?.observe(this) { updateDataChange(it) }

    }
    /**
     * Needs binding to be set first, as lazyLoad does. It replaces whatever contentContainer holds
     * with a freshly inflated recycler layout. initExposureHelper throws if that layout lacks the
     * recycler id.
     */
    private fun initView() {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(
            R.layout.fragment_fastapp_category_padrecycler, null, false
        )
        recyclerView = rootView.findViewById(R.id.fast_app_category_recycler)
        binding?.contentContainer?.apply {
            removeAllViews()
            addView(rootView)
        }
        updateColumnLayout()
        binding?.viewModel = viewModel
        binding?.loadingState = loadingState
        recyclerView?.apply {
            setScrollTopPageCount(1)
            layoutManager = gridLayoutManager
            adapter = this@FastAppCategoryEditFragment.adapter
            this.addItemDecoration(CategoryDividerDecoration(this.context))
            initExposureHelper()
            AccessibilityManager2.runIfAccessibilityEnabled(this.context) {
                AccessibilityManager2.hideFromAccessibility(this)
            }
        }
        updateBottomPadding(AndroidUtil2.getNavigationBarHeight())
        recyclerView?.setItemAnimator(null)
        // Configures notice state 5 with the empty-data icon and tip that updateLoadingState can
        // select.
        val noticeLoadCard = CardData()
        noticeLoadCard.priority = R.drawable.icon_empty_data
        noticeLoadCard.textRes = R.string.check_network_service_data_empty_tips
        binding?.noticeView?.putOption(5, noticeLoadCard)
        binding?.noticeView?.clickListener = mNoticeViewClickListener
    }

    /**
     * The layout manager and the adapter must share one span count; the full notify rebinds items
     * for the new width.
     */
    private fun updateSpanCount() {
        val helper = FastAppHelper
        gridLayoutManager.spanCount = helper.getFastAppCount()
        adapter.spanCount = helper.getFastAppCount()
        adapter.notifyDataSetChanged()
    }

    /**
     * Refreshes only when visible, online, and currently in state 2, so other states are left for
     * the normal refresh path.
     */
    private fun refreshAsNetworkConnect() {
        if (!isShowing) {
            return
        }
        if (NetworkStateManager.isNetworkAvailable()
            && (loadingState.value != null && loadingState.value == 2)
        ) {
            Logger.d(TAG, "refreshAsNetworkConnect")
            viewModel.refreshAsNetworkConnect(categoryId)
        }
    }

    private fun refreshDiyData() {
        Logger.d(TAG, "refreshDiyData")
        val activityFastApps = getActivityFastApps()
        // Trims only when the activity holds more than the DIY maximum, and then keeps its first 9
        // entries.
        if (activityFastApps.size > FastAppHelper.getFastAppDiyMaxCount(true)) {
            adapter.setDiyData(activityFastApps.subList(0, 9).toMutableList())
        }
    }

    /**
     * Stored in exposureHelper so visibility changes can start or pause it.
     */
    private fun initExposureHelper(): RecyclerViewExposureHelper<Any> {
        val rv = recyclerView ?: throw IllegalArgumentException("recyclerView is null!")
        val erp = rv.let {
            RecyclerViewExposureHelper(it, 100, object :
                ExposureListener<Any> {
                override fun onExposureStateChange(
                    bindExposureData: Any,
                    dimension: String?,
                    position: Int,
                    visible: Boolean,
                    exposureDuration: String
                ) {
                    // Fires two events when an item leaves view: the raw map and its normalized
                    // form. The bound exposure data must be a LinkedHashMap<String, String>, or
                    // the cast throws.
                    if (!visible) {
                        AnalyticsDelegate.trackEvent(
                            0,
                            "880503010014",
                            bindExposureData as java.util.LinkedHashMap<String, String>
                        )
                        val data =
                            ExposureDataNormalizer
                                .normalizeExposure(
                                    bindExposureData
                                )
                        AnalyticsDelegate.trackEventWithCode(
                            0,
                            "880503030001",
                            data
                        )
                    }
                }
            })
        }
        exposureHelper = erp
        return erp
    }

    /**
     * The remaining list is restored before it is checked, so loadMore reflects this category.
     * Nothing is applied when no activity is attached. A non-empty filtered list blocks state 5 in
     * updateLoadingState even if the adapter is still empty.
     */
    private fun updateDataChange(list: List<FastApp>) {
        viewModel.restoreRemainList(categoryId)
        val loadMore = !viewModel.isRemainListEmpty()
        Logger.d(TAG, "updateDataChange $loadMore and height ${recyclerView?.measuredHeight}")
        activity?.let {
            val itemList = screenFastAppList(list, loadMore)
            adapter.setData(
                itemList,
                loadMore,
                recyclerView?.measuredHeight,
                it
            )
            updateLoadingState(itemList.isNotEmpty())
        }
    }

    /**
     * Keeps the current left, top and right padding and sets the bottom to the navigation bar
     * height plus 32 dp.
     */
    private fun updateBottomPadding(bottomPadding: Int) {

        recyclerView?.apply {
            val paddingLeft = this.paddingLeft
            val paddingTop = this.paddingTop
            val paddingRight = this.paddingRight
            val paddingBottom = bottomPadding + context.dp2px(32f)
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
    }

    /**
     * The first show skips the network refresh because lazyLoad already starts loading. Later
     * shows retry only through refreshAsNetworkConnect's state-2 rule.
     */
    override fun onFragmentVisibilityChanged(isShowing: Boolean, firstLoad: Boolean) {
        super.onFragmentVisibilityChanged(isShowing, firstLoad)
        Logger.d(TAG, "isFragmentShowing isShowing $isShowing firstLoad $firstLoad")
        this.isShowing = isShowing
        if (isShowing) {
            exposureHelper?.start()
            if (!isFirstShow) {
                refreshAsNetworkConnect()
            }
            isFirstShow = false
        } else {
            exposureHelper?.pause()
        }
        // Scroll-to-top is enabled only while this page is visible.
        recyclerView?.setScrollTopEnable(isShowing)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateColumnLayout()
    }

    /**
     * All setup happens on the first load; later calls only reseed networkConnected.
     */
    override fun lazyLoad(firstLoad: Boolean) {
        Logger.d(TAG, "lazyLoad firstLoad:$firstLoad ,categoryId is $categoryId")
        networkConnected = NetworkStateManager.isNetworkAvailable()
        if (firstLoad) {
            binding = getBinding() as FragmentFastappCategoryBinding
            initView()
            loadingState.value = when {
                !adapter.data.isEmpty() -> 0
                loadingListener?.isLoading == true -> 0
                else -> 1
            }
            // The 600 ms post is used when the parent card is ready and its errorMessage differs
            // from this category. With no loadingListener, isReady is null, so observing and
            // refreshing start at once.
            if (!loadingListener?.errorMessage.equals(categoryId)
                && loadingListener?.isReady == true) {
                binding?.root?.postDelayed({
                    refreshDelayed()
                }, 600L)
            }else {
                initObserve()
                viewModel.refreshFastAppList(categoryId)
            }
        }
    }

    override fun onDiyItemRemoved(fastApp: FastApp) {
        if (isReady) {
            Logger.d(TAG, "onDiyItemRemoved fastApp")
            adapter.onDiyItemRemoved(fastApp)
        }
    }

    override fun onSearchFastAppAdd(fastApp: FastApp) {
        if (isReady) {
            Logger.d(TAG, "onSearchFastAppAdd fastApp")
            adapter.onSearchFastAppAdd(fastApp)
        }
    }

    /**
     * The padding is symmetric and applied to paddingContainer, not to the recycler, so the
     * recycler's own bottom padding is left as it is.
     */
    private fun updateHorizontalPadding(paddingValue: Int) {
        binding?.paddingContainer?.setPadding(paddingValue,0,paddingValue,0)
    }

    /**
     * Supplies the layout whose binding lazyLoad casts to FragmentFastappCategoryBinding.
     */
    override fun getLayoutConfig() = ViewModelHolder(R.layout.fragment_fastapp_category, 0, null)

    /**
     * Only logs; the view model comes from the viewModels() delegate.
     */
    override fun initViewModel() {
        Logger.d(TAG, "initViewModel...")
    }
}
