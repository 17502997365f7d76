/*
 * Shows one category's fast-service apps in a grid, with a notice view for the loading, empty and
 * retry states. On the first lazy load, onLazyLoad binds the views and sets padding. It then
 * starts the observers and asks the view model for a refresh, either at once or after a 600 ms
 * delay. List updates from the view model pass through updateDataChange, which filters, trims and
 * indexes the apps before giving them to the adapter. The uiState and network callbacks go to
 * updateViewState. All of these write the shared viewState LiveData that the layout binding shows.
 * Adapter click and long-press callbacks report analytics events and save launched apps to the
 * repository.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import androidx.recyclerview.widget.CustomGridLayoutManager
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.toInterface
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentFastappCategoryBinding
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AccessibilityManager2
import unnamed.AnalyticsDelegate
import unnamed.AndroidUtil2
import unnamed.BaseDataBindingLazyLoadFragment
import unnamed.CardData
import unnamed.CategoryDividerDecoration
import unnamed.ExposureDataNormalizer
import unnamed.ExposureListener
import unnamed.FastAppCategoryAdapter
import unnamed.FastAppCategoryViewModel
import unnamed.FastAppHelper
import unnamed.FastAppUtils
import unnamed.FastAppWithIndex
import unnamed.IntLiveDataHolder
import unnamed.ItemClickListener
import unnamed.LoadableCard
import unnamed.RecyclerViewExposureHelper
import unnamed.ServiceLocator2
import unnamed.ViewModelHolder
import unnamed.DeviceConfig
import unnamed.toFastAppEntity

internal class FastAppCategoryFragment() : BaseDataBindingLazyLoadFragment() {

    /**
     * The this() delegation runs every property initializer first, including categoryId = "", so
     * the values assigned here are not overwritten; with the no-arg constructor categoryId stays
     * empty and loadingListener stays null.
     */
    constructor(categoryId: String, loadingListener: LoadableCard) : this() {
        this.categoryId = categoryId
        this.loadingListener = loadingListener
    }

    private val viewModel: FastAppCategoryViewModel by viewModels()
    private val viewState = MutableLiveData(VIEW_STATE_HIDE)
    /**
     * The span count is read once here; setSpanCountForGrid later re-reads it so the grid follows
     * configuration changes.
     */
    private val layoutManager = CustomGridLayoutManager(context, FastAppHelper.getFastAppCount())
    private val columnConfig = "c4m24g12-c6m24g12-c8m24g12"
    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first access must not happen on two
     * threads at once.
     */
    private val mCategoryAdapter: FastAppCategoryAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FastAppCategoryAdapter(this@FastAppCategoryFragment).apply {
            // categoryId is read when load-more fires, so it always uses the fragment's current
            // category.
            setLoadMoreListener { showToast ->
                viewModel.loadMoreFastAppList(categoryId, showToast)
            }
            // The app is saved to the repository and a type "1" event is reported only when
            // startActions reports success; a failed launch records nothing.
            setItemClickListener { fastApp: FastApp, position: Int ->
                fastApp.startActions(this@FastAppCategoryFragment.context) { isSuccess: Boolean,
                                                 packageName: String?, trackMap: LinkedHashMap<String, String> ->

                    if (isSuccess) {
                        trackServiceEvent(fastApp, position, "1", packageName, trackMap)
                        ServiceLocator2.fastAppRepository.save(fastApp.toFastAppEntity().toInterface()
                        )
                    }

                }
            }

            // The menu is anchored to the nearest FrameLayout ancestor of the long-pressed item,
            // and its bottom padding is passed along. Only menu type "2" triggers work, which runs
            // off the main thread and stops with the view lifecycle.
            setItemLongClickListener { view, fastApp, position ->
                ServiceLocator2.menuManager.bindView(view, findFrameParent(
                    view), view.getPaddingBottom()) { menuType: String ->
                    if (menuType == "2") {
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                            // If the fragment is detached by the time the coroutine runs, nothing
                            // is shown or tracked.
                            val activity = activity ?: return@launch

                            val fastType = ServiceLocator2.menuManager.
                            showActivityPrompt(activity, fastApp.toFastAppEntity().toInterface())

                            // The package name is "com.baidu.swan" only when the first action's
                            // pkgName is exactly that; a null or empty action list, or any other
                            // first package, gives "".
                            val packageName = if (fastApp.actionList.isNullOrEmpty()) {
                                ""
                            } else {
                                if (fastApp.actionList.getOrNull(0)?.pkgName == "com.baidu.swan") {
                                    "com.baidu.swan"
                                } else {
                                    ""
                                }
                            }

                            // The long-press event is only reported when the menu manager allows
                            // the type returned by the prompt.
                            if (ServiceLocator2.menuManager.isEnabledFor(fastType)) {
                                trackServiceEvent(fastApp, position, "2", packageName)
                            }
                        }
                    }
                }
            }

            setTouchUpAction {
                ServiceLocator2.menuManager.reset()
            }

            // Overscroll and physical fling follow the adapter's load-more state, but only on pads
            // whose list is an HwRecyclerView; on other devices the flag is ignored.
            setLoadMoreCancelListener { enable: Boolean ->
                val list = this@FastAppCategoryFragment.recyclerView
                if (DeviceUtils.isPad() && list is HwRecyclerView) {
                    (this@FastAppCategoryFragment.recyclerView as HwRecyclerView).enableOverScroll(enable)
                    (this@FastAppCategoryFragment.recyclerView as HwRecyclerView).enablePhysicalFling(enable)
                }
            }
        }
    }

    private var recyclerView: RecyclerView? = null
    private var isNetworkConnected: Boolean = false
    /**
     * Lets onLoadStateChanged skip the network-based refresh the first time the page becomes
     * visible, because onLazyLoad already starts a load then.
     */
    private var isFirstLoad: Boolean = true
    private var binding: FragmentFastappCategoryBinding? = null
    private var categoryId = ""
    private var loadingListener: LoadableCard? = null

    override fun prepareData() {
        Logger.d(TAG, "initViewModel...")
    }

    private var isShowing = false


    override fun getBindingConfig(): ViewModelHolder {
        return ViewModelHolder(R.layout.fragment_fastapp_category, 0, null)
    }

    /**
     * A service whose actionList is null has any() return null, which fails the == true check, so
     * such services are dropped. In force mode with 30 or more items, the list is cut to a
     * multiple of 30: 67 items lose 67 % 30 = 7 and keep 60, while 29 items stay untouched.
     */
    private fun filterFastApps(fastAppList: List<FastApp>, isForce: Boolean): List<FastAppWithIndex> {
        var actualFastList = mutableListOf<FastApp>()
        Logger.d(TAG, "fastAppListScreen")
        // 只保留至少有一个可用动作的服务
        actualFastList.addAll(fastAppList.filter { service ->
            service.actionList?.any { action ->
                FastAppUtils.isActionAvailable(
                    action.actionType,
                    action.pkgName,
                    action.minVersionCode,
                    action.deepLink
                )
            } == true
        })
        // 当展示全部为true且数据不少于30条时做处理
        if (isForce && actualFastList.size >= 30) {
            // 去掉不足30条的余数部分
            val deleteSize = actualFastList.size % 30
            actualFastList = actualFastList.subList(0, actualFastList.size - deleteSize)
        }
        Logger.d(
            TAG,
            "fastAppListScreen fastAppList size:%s, actualFastList size:%s",
            fastAppList.size,
            actualFastList.size
        )
        return wrapFastApps(actualFastList)
    }

    /**
     * Each app is paired with its 1-based position and the list size, so three apps become
     * (a,1,3), (b,2,3), (c,3,3).
     */
    private fun wrapFastApps(fastApps: List<FastApp>): List<FastAppWithIndex> {
        val wraps = mutableListOf<FastAppWithIndex>()
        if (fastApps.isEmpty()) return wraps
        fastApps.forEachIndexed { index, fastApp ->
            wraps.add(FastAppWithIndex(fastApp, index + 1, fastApps.size))
        }
        return wraps
    }

    /**
     * hasAppList is the filtered result from updateDataChange; the failure paths call this with
     * the default false, so only an empty adapter decides whether data is missing.
     */
    private fun updateViewState(
        hasAppList: Boolean = false,
    ) {
        val dataIsEmpty = mCategoryAdapter.data.isEmpty()
        // 是否是漏数据
        val dataNotExist = !hasAppList && dataIsEmpty
        // 判断当前服务是否有缓存数据
        val cahced = !viewModel.isCategoryDataEmpty(categoryId)

        Logger.d(
            TAG,
            "dataIsEmpty = $dataIsEmpty ,categoryId is $categoryId,dataNotExist is $dataNotExist"
        )

        // The loading listener is told to reload on every state evaluation, whichever branch
        // follows.
        loadingListener?.reload()

        // Branch order matters. Any shown data hides the notice whatever the network state. An
        // empty result with network becomes EMPTY. An empty view while offline becomes RETRY.
        // Anything else leaves the current state as it is.
        when {
            !dataIsEmpty && NetworkStateManager.isNetworkAvailable() -> {
                viewState.value = VIEW_STATE_HIDE
            }

            !dataIsEmpty && !NetworkStateManager.isNetworkAvailable() -> {
                viewState.value = VIEW_STATE_HIDE
            }

            // An existing RETRY state is not replaced by EMPTY. With the network up, empty data
            // and RETRY showing, no branch matches, so RETRY stays until data arrives or a refresh
            // changes it.
            dataNotExist && NetworkStateManager.isNetworkAvailable() && viewState.value != VIEW_STATE_RETRY -> {
                viewState.value = VIEW_STATE_EMPTY
            }

            !NetworkStateManager.isNetworkAvailable() -> {
                viewState.value = VIEW_STATE_RETRY
            }

            else -> {}
        }
    }

    /**
     * On pads, the content width is the HwColumnSystem width of 8 columns in landscape or 6 in
     * portrait, plus a 24 dp gutter. The rest of the screen is split evenly, so a 1600 px screen
     * with a 1200 px content width gives 200 px on each side. Phones in pad-mode layout use the
     * 6-column width. Other phones get a fixed 20 dp or 12 dp.
     */
    private fun updatePadding() {
        activity?.let {
            val padding = if (DeviceUtils.isPad()) {
                val layoutWidthPad = HwColumnSystem(
                    it,
                    columnConfig,
                    it.getScreenWidth(),
                    it.getScreenHeight(),
                    Resources.getSystem().displayMetrics.density
                )
                val columnNum: Int
                val gutters: Int
                if (it.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    columnNum = 8
                    gutters = it.dp2px(24f)
                } else {
                    columnNum = 6
                    gutters = it.dp2px(24f)
                }
                val modelWidth = layoutWidthPad.getColumnWidth(columnNum).toInt() + gutters
                (it.getScreenWidth() - modelWidth) / 2
            } else {
                if (DeviceConfig.isPadModeMatch()) {
                    val layoutWidth = HwColumnSystem(
                        it,
                        columnConfig,
                        it.getScreenWidth(),
                        it.getScreenHeight(),
                        Resources.getSystem().displayMetrics.density
                    )
                    val columnNum = 6
                    val gutters = it.dp2px(24f)
                    val modelWidth = layoutWidth.getColumnWidth(columnNum).toInt() + gutters
                    (it.getScreenWidth() - modelWidth) / 2
                } else {
                    // 此处肯定是在非pad模式下，如果是3态走此处
                    if (AndroidUtil2.isStateThree()) {
                        it.dp2px(20f)
                    } else {
                        it.dp2px(12f)
                    }
                }
            }
            // Only the horizontal padding changes here; the bottom padding is driven separately by
            // the IntLiveDataHolder observer in setupView.
            binding?.contentLayout?.apply {
                setPadding(padding, paddingTop, padding, paddingBottom)
            }
        }

        // This runs even when the activity is null, so the span count is refreshed regardless of
        // padding.
        setSpanCountForGrid()
    }

    /**
     * Builds one ordered parameter map and sends it twice: raw with trackEvent, and normalized
     * with trackEventWithCode. The launch extras are merged last and only for click events ("1"),
     * so they override any fixed key with the same name; long-press events never carry them.
     */
    private fun trackServiceEvent(
        service: FastApp,
        position: Int,
        eventType: String,
        packageName: String?,
        baiduAppExtendInfo: LinkedHashMap<String, String> = linkedMapOf(),
    ) {
        val mp = linkedMapOf<String, String>().apply {
            // 固定属性
            put("tp_id", "SBC")
            put("tp_name", "hiboard_categorical_icon_service_page")
            put("floor", "7")
            // 快服务属性
            put("service_id", service.serviceId)
            put("service_name", service.serviceName.orEmpty())
            put("category_code", service.categoryId)
            put("brand_name", service.brandName.orEmpty())
            put("position", position.toString())
            // 包名
            put("package_name", packageName.orEmpty())
            put("service_source", "0")
            // click mode 1:触摸点击 2:长按点击
            put("event_type", eventType)

            // 算法链路信息
            put("algo_trace_id", service.algoTraceId.orEmpty())
            put("algo_id", service.algoId.orEmpty())

            if (eventType == "1") {
                putAll(baiduAppExtendInfo)
            }
        }

        AnalyticsDelegate.trackEvent(0, "880503010014", mp)
        AnalyticsDelegate.trackEventWithCode(0, "880503030001", ExposureDataNormalizer.normalizeExposure(mp))
    }

    /**
     * RETRY with a non-negative position opens the wireless settings, EMPTY asks for a remote
     * refresh, and any other identity is ignored.
     */
    private val mNoticeViewClickListener = object : ItemClickListener {
        override fun onClick(view: View, position: Int, identity: Int) {
            when {
                identity == VIEW_STATE_RETRY && position >= 0 ->
                    AndroidUtil2.openWirelessSettings(activity)

                identity == VIEW_STATE_EMPTY -> {
                    Logger.d(TAG, "mNoticeViewClickListener click")
                    viewModel.refreshRemoteFastApp(categoryId)
                }
            }
        }
    }

    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null

    /**
     * Walks up the parent chain recursively and returns the first FrameLayout. It returns null
     * once a parent is not a ViewGroup, as at the top of the hierarchy.
     */
    private fun findFrameParent(view: View): ViewGroup? {
        return if (view.parent is FrameLayout) {
            view.parent as FrameLayout
        } else if (view.parent is ViewGroup) {
            findFrameParent(view.parent as ViewGroup)
        } else {
            null
        }
    }

    private fun handleUIStateChanged(state: FastAppCategoryViewModel.UiState) {
        when (state) {
            is FastAppCategoryViewModel.UiState.Refreshing -> {
                Logger.d(TAG, "handleUIStateChanged Refreshing")
                // The full-screen loading notice only appears when nothing is shown yet and the
                // loading listener is not already loading; a null listener counts as not loading.
                viewState.value = if (mCategoryAdapter.data.isEmpty() && loadingListener?.isLoading != true) {
                    VIEW_STATE_LOADING
                } else {
                    VIEW_STATE_HIDE
                }
            }

            is FastAppCategoryViewModel.UiState.RefreshSuccess -> {
                Logger.d(TAG, "RefreshSuccess...")
            }

            is FastAppCategoryViewModel.UiState.RefreshFailed -> {
                // A refresh failure passes no list, so the state is decided by adapter contents
                // and network alone.
                updateViewState()
                Logger.d(TAG, "refresh failed")
            }

            is FastAppCategoryViewModel.UiState.LoadMore -> {
                Logger.d(TAG, "LoadingMore...")
                mCategoryAdapter.updateLoadMoreStatus(FastAppCategoryAdapter.LoadMoreStatus.LOADING)
            }

            is FastAppCategoryViewModel.UiState.LoadMoreSuccess -> {
                Logger.d(TAG, "LoadMoreSuccess")
            }

            is FastAppCategoryViewModel.UiState.LoadMoreFailed -> {
                Logger.d(TAG, "LoadMoreFailure")
                // With no items on screen, the failure has to be shown as the list's only content
                // and the notice state re-evaluated. Otherwise only the footer status changes.
                if (mCategoryAdapter.data.isEmpty()) {
                    // 空列表中展示加载更多失败
                    mCategoryAdapter.updateLoadMoreStatusWithData(FastAppCategoryAdapter.LoadMoreStatus.LOAD_MORE_FAILURE)
                    updateViewState()
                } else {
                    mCategoryAdapter.updateLoadMoreStatus(FastAppCategoryAdapter.LoadMoreStatus.LOAD_MORE_FAILURE)
                }
            }
        }
    }

    /**
     * All three observers are tied to viewLifecycleOwner. This is only called from the first-load
     * paths in onLazyLoad or loadDataDelayed, so they are registered once per view.
     */
    private fun initObserve() {
        Logger.d(TAG, "initObserve")

        NetworkStateManager.observeNetworkState({ isConnected: Boolean ->
            // 网络状态无变化直接return
            if (isConnected == isNetworkConnected) return@observeNetworkState

            // The refresh check runs before updateViewState, while viewState can still be RETRY,
            // which refreshWhenConnected requires. Updating the state first could clear RETRY and
            // block the refresh.
            if (isConnected && !isNetworkConnected) {
                refreshWhenConnected()
            }

            isNetworkConnected = isConnected

            updateViewState()
        }, viewLifecycleOwner)

        viewModel.uiState.observe(viewLifecycleOwner) {
            handleUIStateChanged(it)
        }

        // If the view model returns no LiveData for this category, no list updates are ever
        // delivered.
        viewModel.fastAppLiveData(categoryId)?.observe(viewLifecycleOwner) {
            updateDataChange(it)
        }
    }

    /**
     * The pad or phone list layout replaces whatever the container holds. The recyclerView field
     * must be set before the apply block below, because initExposureHelper throws when it is null.
     */
    @SuppressLint("InflateParams")
    private fun setupView() {
        if (DeviceUtils.isPad()) {
            val inflate =
                LayoutInflater.from(context).inflate(
                    R.layout.fragment_fastapp_category_padrecycler,
                    null, false
                )

            recyclerView = inflate.findViewById(R.id.fast_app_category_recycler)

            binding?.container?.removeAllViews()
            binding?.container?.addView(inflate)
        } else {
            val inflate =
                LayoutInflater.from(context).inflate(R.layout.fragment_fastapp_category_recycler,
                    null, false
                )

            recyclerView = inflate.findViewById(R.id.fast_app_category_recycler)

            binding?.container?.removeAllViews()
            binding?.container?.addView(inflate)
        }

        binding?.viewModel = viewModel
        binding?.viewState = viewState

        recyclerView?.apply {
            if (DeviceUtils.isPad() && this is HwRecyclerView) {
                setScrollTopPageCount(1)
            }
            layoutManager = this@FastAppCategoryFragment.layoutManager
            adapter = mCategoryAdapter
            addItemDecoration(CategoryDividerDecoration(this.context))
            initExposureHelper()
            AccessibilityManager2.performIfAccessibilityEnabled(this.context) {
                AccessibilityManager2.hideFromAccessibility(this)
            }
        }

        // With no item animator, full rebinds such as setSpanCountForGrid's notifyDataSetChanged
        // redraw without change animations.
        recyclerView?.setItemAnimator(null)

        // Registers the icon and tip text the notice view shows for the EMPTY state; the click
        // listener below handles taps on the notice.
        val cardData = CardData()
        cardData.priority = R.drawable.icon_empty_data
        cardData.textRes = R.string.check_network_service_data_empty_tips
        binding?.noticeView?.putOption(VIEW_STATE_EMPTY, cardData)
        binding?.noticeView?.clickListener = mNoticeViewClickListener

        // The content's bottom padding follows every distinct value from the shared holder, while
        // left, top and right are kept.
        IntLiveDataHolder.distinctLiveData.observe(this) {
            binding?.contentLayout?.let { layout ->
                layout.setPadding(layout.paddingLeft, layout.paddingTop,
                    layout.paddingRight, it)
            }
        }
    }

    /**
     * Builds the exposure helper and stores it in exposureHelper so onLoadStateChanged can start
     * and pause it. Events are sent when an item stops being exposed, using the same two event
     * codes as trackServiceEvent. The bound exposure data must be a LinkedHashMap<String, String>,
     * or the cast throws.
     */
    private fun initExposureHelper(): RecyclerViewExposureHelper<Any> {
        val target = recyclerView ?: throw IllegalArgumentException("recyclerView is null!")
        return RecyclerViewExposureHelper(
            target,
            100,
            object : ExposureListener<Any> {
                override fun onExposureStateChange(
                    bindExposureData: Any,
                    groupId: String?,
                    dataEid: Int,
                    isExposure: Boolean,
                    exposureDuration: String
                ) {
                    if (!isExposure) {
                        @Suppress("UNCHECKED_CAST")
                        val map = bindExposureData as LinkedHashMap<String, String>
                        with(AnalyticsDelegate) {
                            trackEvent(0, "880503010014", map)
                            trackEventWithCode(
                                0, "880503030001",
                                ExposureDataNormalizer.normalizeExposure(map))
                        }
                    }
                }
            }
        ).also { exposureHelper = it }
    }

    /**
     * Set the number of columns for the grid.
     *
     * This method updates the span count of the layout manager and adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setSpanCountForGrid() {
        // The layout manager and adapter read the same helper value, so their column counts always
        // match before the full rebind.
        layoutManager.spanCount = FastAppHelper.getFastAppCount()
        mCategoryAdapter.spanCount = FastAppHelper.getFastAppCount()
        mCategoryAdapter.notifyDataSetChanged()
    }

    private fun refreshWhenConnected() {
        // Refreshes only while the page is visible, the network is up and the retry notice is
        // showing; anything else is ignored.
        if (!isShowing) return
        if (NetworkStateManager.isNetworkAvailable() && viewState.value == VIEW_STATE_RETRY) {
            Logger.d(TAG, "refreshAsNetworkConnect")
            viewModel.refreshAsNetworkConnect(categoryId)
        }
    }

    /**
     * The remain list is restored before isForce is read, so the 30-item trim and the adapter see
     * the view model's restored state. When the fragment has no activity, the new list is dropped
     * and the view state is left alone.
     */
    private fun updateDataChange(fastAppList: List<FastApp>) {
        viewModel.restoreRemainList(categoryId)

        val isForce = viewModel.isRemainListEmpty()
        Logger.d(TAG, "updateDataChange $isForce and height ${recyclerView?.measuredHeight}")

        activity?.let {
            val filterApps = filterFastApps(fastAppList, isForce)
            mCategoryAdapter.setData(filterApps, isForce, recyclerView?.measuredHeight, it)

            updateViewState(filterApps.isNotEmpty())
        }
    }

    /**
     * Exposure tracking runs only while the page is visible, and hiding it also releases the
     * long-press menu. On pads, tapping to scroll to the top is enabled only while the page is
     * shown.
     */
    override fun onLoadStateChanged(isShowing: Boolean, firstEnter: Boolean) {
        super.onLoadStateChanged(isShowing, firstEnter)
        Logger.d(TAG, "isFragmentShowing isShowing $isShowing firstLoad $firstEnter")
        this.isShowing = isShowing
        if (isShowing) {
            exposureHelper?.start()
            // 非首次显示时，按网络状态尝试刷新
            if (!isFirstLoad) {
                refreshWhenConnected()
            }
            isFirstLoad = false
        } else {
            exposureHelper?.pause()
            ServiceLocator2.menuManager.release()
        }

        if (DeviceUtils.isPad() && recyclerView is HwRecyclerView) {
            (recyclerView as HwRecyclerView).setScrollTopEnable(isShowing)
        }
    }

    /**
     * Any open long-press menu is released because its anchor may move; the padding and span count
     * are then recomputed for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ServiceLocator2.menuManager.release()
        updatePadding()
    }

    /**
     * The network flag is refreshed on every call, but views and loading are only set up on the
     * first load. The delayed path runs when the listener is ready and its errorMessage differs
     * from categoryId; a null listener fails isReady == true and loads at once.
     */
    override fun onLazyLoad(firstLoad: Boolean) {
        Logger.d(TAG, "lazyLoad firstLoad:$firstLoad ,categoryId is $categoryId")
        isNetworkConnected = NetworkStateManager.isNetworkAvailable()
        if (firstLoad) {
            binding = mBinding as FragmentFastappCategoryBinding
            setupView()
            updatePadding()

            viewState.value = if (mCategoryAdapter.data.isEmpty() && loadingListener?.isLoading != true) {
                VIEW_STATE_LOADING
            } else {
                VIEW_STATE_HIDE
            }

            if (!(loadingListener?.errorMessage).equals(categoryId) && loadingListener?.isReady == true) {
                // 延迟600ms后再加载数据
                binding?.root?.postDelayed({
                    loadDataDelayed()
                }, 600)
            } else {
                initObserve()
                viewModel.refreshFastAppList(categoryId)
            }
        }
    }

    /**
     * isReady from the base fragment guards against the 600 ms callback firing after the view can
     * no longer be used.
     */
    private fun loadDataDelayed() {
        // 视图不可用时不再加载
        if (!isReady) return
        initObserve()
        viewModel.refreshFastAppList(this.categoryId)
    }

    /**
     * The view-state values are written to viewState for the layout binding and compared with the
     * notice view's identity in mNoticeViewClickListener, so the two must stay in agreement.
     */
    companion object {
        private const val TAG = "FastAppCategoryFragment"
        private const val VIEW_STATE_HIDE = 0
        private const val VIEW_STATE_LOADING = 1
        private const val VIEW_STATE_RETRY = 2
        private const val VIEW_STATE_EMPTY = 5
    }
}
