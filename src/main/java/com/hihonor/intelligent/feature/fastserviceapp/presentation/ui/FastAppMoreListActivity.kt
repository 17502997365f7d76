/*
 * Shows the full list of fast services for one category, using category details that launch puts
 * into the intent extras. onCreate reads those extras lazily, passes them to the view model, wires
 * the grid RecyclerView to the adapter and registers observers. The view model's uiState goes
 * through handleState, which toggles the list's visibility and the loading layout's state.
 * dataState feeds the adapter. The list stays hidden until the adapter reports an idle item or a
 * refresh fails, and is then revealed after a 500 ms delay. Clicks and exposures send tracking
 * events, and paddings are recomputed on configuration changes.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.toInterface
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.LinkedHashMap

import unnamed.ActivityFastAppMoreListBinding
import unnamed.AndroidUtil2
import unnamed.CategoryEntity
import unnamed.CardData
import unnamed.DeviceConfig
import unnamed.EventTracker
import unnamed.ExposureDataNormalizer
import unnamed.ExposureListener
import unnamed.FastAppMoreListAdapter
import unnamed.FastAppMoreListViewModel
import unnamed.FastAppMoreListViewModel.UiState
import unnamed.FastAppTouchBinder
import unnamed.FastServiceUtil
import unnamed.ItemClickListener
import unnamed.LoadMoreState
import unnamed.RecyclerViewExposureHelper
import unnamed.ServiceLocator2
import unnamed.SystemBarHelper
import unnamed.getRecallPackageName
import unnamed.toFastAppEntity

class FastAppMoreListActivity : BaseChildDialogActivity(), View.OnClickListener {

    /**
     * Scoped to the activity's ViewModelStore, so its data survives configuration recreation;
     * onCreate relies on this to skip refetching.
     */
    private val viewModel: FastAppMoreListViewModel by viewModels()
    /**
     * Assigned in onCreate; every method that touches views reads it, so none of them may run
     * before setContentView.
     */
    private lateinit var mBinding: ActivityFastAppMoreListBinding

    /**
     * Stays null until initExposure runs from initView, so the lifecycle callbacks use safe calls.
     */
    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null

    /** 是否可能喜欢 */
    private val mIsMayLick: Boolean by lazy {
        // Read once, on first access; any exception while reading the extra yields false. launch
        // sets it only for the two custom category variants, as shelfCategoryType == "1".
        try {
            intent.getBooleanExtra("is_may_lick", false)
        } catch (e: Exception) {
            false
        }
    }

    /** 目录类型 */
    private val categoryType: Int by lazy {
        try {
            // Defaults to -1 when the extra is absent or unreadable; the value goes to the view
            // model, the adapter and mapCategoryCode for exposure reports.
            intent.getIntExtra("categoryType", -1)
        } catch (e: Exception) {
            -1
        }
    }

    /** 分类标签code */
    private val categoryCode: String by lazy {
        try {
            // A missing (null) extra becomes "", so later code never sees null.
            intent.getStringExtra("categoryCode") ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * launch always puts "1"; other callers get "" unless they set it. Only initCategoryInfo uses
     * it.
     */
    private val requestSource: String by lazy {
        try {
            intent.getStringExtra("request_source") ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** 分类标签名称 */
    private val categoryName: String by lazy {
        try {
            // Used as the page title and passed to the adapter and exposure parameters.
            intent.getStringExtra("categoryName") ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * launch sets this to true only for HomeCategoryTitleEntity. It is forwarded to the adapter
     * and to every refreshData and loadMore call.
     */
    private val showBigIcon: Boolean by lazy {
        try {
            intent.getBooleanExtra("showBigIcon", false)
        } catch (e: Exception) {
            false
        }
    }

    // 加载状态页的点击回调
    private val mNoticeViewClickListener = object : ItemClickListener {
        override fun onClick(view: View, position: Int, state: Int) {
            // State 2 is the network-error page, and a non-negative position opens wireless
            // settings. State 5 is the no-data page, and a click retries the refresh. Clicks in
            // other states are ignored.
            if (state == 2 && position >= 0) {
                AndroidUtil2.openWirelessSettings(this@FastAppMoreListActivity)
            } else if (state == 5) {
                viewModel.refreshData(showBigIcon)
            }
        }
    }

    /**
     * Starts with one span; updateLayoutPadding switches to two on a landscape pad. Exceptions
     * from a layout pass are logged and swallowed instead of crashing the activity.
     */
    private val mServiceLayoutManager: GridLayoutManager = object : GridLayoutManager(this, 1) {
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: Exception) {
                Logger.e(TAG, "onLayoutChildren error msg = $e")
            }
        }
    }

    /** 快服务全屏加载状态，只有等待当前页的数据都加载结束后，才显示快服务列表 */
    private var mFullscreenLoadFinish: Boolean = false

    /** 延迟显示列表的任务 */
    private var mRevealJob: Job? = null

    /**
     * Created on first use and handed to the adapter.
     */
    private val mFastAppMenuPopSelectedListener: FastAppTouchBinder.ExposureListener by lazy {
        object : FastAppTouchBinder.ExposureListener {
            override fun onExposure(
                menuType: String,
                fastApp: FastApp,
                extraParams: LinkedHashMap<String, String>,
            ) {
                // Only menu type "2" does anything. The prompt call runs on Dispatchers.Default,
                // off the main thread.
                if (menuType == "2") {
                    lifecycleScope.launch(Dispatchers.Default) {
                        when (ServiceLocator2.viewActionHandler.showActivityPrompt(
                            this@FastAppMoreListActivity, fastApp.toFastAppEntity().toInterface(),
                        )) {
                            // A result of 1 sends both the raw and the normalized exposure event
                            // with the caller's parameters; any other result is ignored.
                            1 -> {
                                Logger.d(TAG, "add Success exposure")
                                EventTracker.trackEvent(
                                    0, "880503010014",
                                    extraParams,
                                )
                                EventTracker.trackEventWithCode(
                                    0, "880503030001",
                                    ExposureDataNormalizer.normalizeExposure(extraParams),
                                )
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /** 服务事件点击回调处理 */
    private val mItemClickHandler: (LinkedHashMap<String, String>, FastApp, UniformModel?) -> Unit =
        { location, fastApp, uniform ->
            fastApp.startActions(this) { startResult, moreExtraInfo, eventParam ->
                if (startResult) {
                    // Mutates the caller's location map; keys also present in eventParam are
                    // overwritten before the events are sent.
                    location.putAll(eventParam)
                    EventTracker.trackEvent(0, "880503010014", location)
                    EventTracker.trackEventWithCode(
                        0,
                        "880503030001",
                        ExposureDataNormalizer.normalizeExposure(location),
                    )
                    // Saves only apps that started successfully.
                    ServiceLocator2.fastAppRepository.save(fastApp.toFastAppEntity().toInterface())
                }
                // Recorded whether or not the start succeeded: "0" for success, "1" for failure.
                FastServiceUtil.recordClick(
                    uniform,
                    if (startResult) {
                        "0"
                    } else {
                        "1"
                    },
                )
            }
        }

    /**
     * 服务适配器
     * 包含服务卡片的渲染、事件处理
     */
    private val serviceAdapter: FastAppMoreListAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        // Built on first access from initView. Mode NONE skips synchronization, which relies on
        // every access happening on the main thread.
        FastAppMoreListAdapter(
            this,
            ServiceLocator2.viewActionHandler,
            mIsMayLick,
            categoryCode,
            categoryName,
            categoryType,
            mFastAppMenuPopSelectedListener,
            mItemClickHandler,
            showBigIcon,
        ).apply {
            // Each load-more request reuses the showBigIcon flag, so paging keeps the icon style
            // of the first page.
            loadMoreListener = {
                viewModel.loadMore(showBigIcon)
            }
            // The guard stops repeated idle callbacks from cancelling and restarting the reveal
            // job over and over.
            itemIdleCallback = {
                if (!mFullscreenLoadFinish) {
                    setFullscreenLoadFinish(true)
                }
            }
        }
    }

    // 加载状态：0 显示内容，1 加载中，2 网络异常，5 无数据
    private fun updateEmptyState() {
        // The branches are checked in order. Until the full-screen load finishes, the loading
        // state shows even if data exists. Example: a refresh fails with no network and no data,
        // so the flag is already true, data is empty and the network is down, which gives state 2.
        val dataIsEmpty = serviceAdapter.data.isEmpty()
        Logger.d(TAG, "dataIsEmpty = $dataIsEmpty")
        Logger.d(TAG, "mFullscreenLoadFinish = $mFullscreenLoadFinish")
        when {
            !mFullscreenLoadFinish -> {
                mBinding.loadingLayout.setState(1)
            }

            // Empty data during a refresh keeps the loading page instead of briefly showing the
            // no-data page.
            dataIsEmpty && viewModel.uiState.value is UiState.Refreshing -> {
                mBinding.loadingLayout.setState(1)
            }

            // With data present, content is shown whatever the network state; the next branch has
            // the same result.
            !dataIsEmpty && NetworkStateManager.isNetworkAvailable() -> {
                mBinding.loadingLayout.setState(0)
            }

            !dataIsEmpty && !NetworkStateManager.isNetworkAvailable() -> {
                mBinding.loadingLayout.setState(0)
            }

            dataIsEmpty && NetworkStateManager.isNetworkAvailable() -> {
                mBinding.loadingLayout.setState(5)
            }

            dataIsEmpty && !NetworkStateManager.isNetworkAvailable() -> {
                mBinding.loadingLayout.setState(2)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateLayoutPadding() {
        // Resets the loading layout's bottom margin before each new padding pass.
        updateBottomMargin()
        var paddingHorizontal: Int
        var spanCount = 1
        // On a landscape pad, cards get 24dp padding in two columns, and the content layout only
        // clears the status bar.
        if (DeviceUtils.isPad() && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            paddingHorizontal = dp2px(24f)
            mBinding.recyclerView.setPadding(0, 0, 0, 0)
            dp2px(24f)
            mBinding.contentLayout.setPadding(
                0,
                SystemBarHelper.getStatusBarHeight(),
                0,
                0,
            )
            spanCount = 2
        } else if (DeviceConfig.isLargeScreen()) {
            // On a large screen the list is narrowed to the width that HwColumnSystem reports for
            // getColumnWidth(6).
            val screenWidth = getScreenWidth()
            val columnInfo = HwColumnSystem(
                this, "c4m24g12-c8m24g12-c12m24g12",
                screenWidth, getScreenHeight(), Resources.getSystem().displayMetrics.density,
            ).getColumnWidth(6)
            // Example: a 1600px screen and a 1000px column give (1600 - 1000) / 2 = 300. At
            // density 3, 12dp is 36px, so each side gets 264px of list padding, and the 12dp card
            // padding set below brings the card edge back to 300px.
            val horizontalPadding = (screenWidth - columnInfo.toInt()) / 2
            paddingHorizontal = horizontalPadding - dp2px(12f)
            // symmetric horizontal padding centers the list on large screens
            mBinding.recyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
            mBinding.contentLayout.setPadding(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
            // 重新赋值，卡片左右间距12dp
            paddingHorizontal = dp2px(12f)
        } else {
            // When AndroidUtil2.isStateThree() holds, cards get 32dp padding and the content
            // layout gets 8dp on each side. Otherwise cards get 24dp and no side padding.
            if (AndroidUtil2.isStateThree()) {
                // 快服务卡片边距为32dp
                paddingHorizontal = dp2px(32f)
                mBinding.recyclerView.setPadding(0, 0, 0, 0)
                dp2px(32f)
                mBinding.contentLayout.setPadding(
                    dp2px(8f),
                    SystemBarHelper.getStatusBarHeight(),
                    dp2px(8f),
                    0,
                )
            } else {
                // 快服务卡片边距为24dp
                paddingHorizontal = dp2px(24f)
                mBinding.recyclerView.setPadding(0, 0, 0, 0)
                dp2px(24f)
                mBinding.contentLayout.setPadding(
                    0,
                    SystemBarHelper.getStatusBarHeight(),
                    0,
                    0,
                )
            }
        }
        // itemPadding and the span count take effect only after notifyData rebinds the items.
        serviceAdapter.itemPadding = paddingHorizontal
        mServiceLayoutManager.spanCount = spanCount
        serviceAdapter.notifyData()
    }

    /**
     * Every branch ends in updateEmptyState, so the loading layout always matches the latest
     * state.
     */
    private fun handleState(state: UiState) {
        when (state) {
            is UiState.Refreshing -> {
                // A refresh hides the list and shows loading until the adapter reports an idle
                // item.
                setFullscreenLoadFinish(false)
                updateEmptyState()
            }

            is UiState.Refreshed -> {
                // Does not mark the load finished; the reveal waits for the adapter's
                // itemIdleCallback.
                updateEmptyState()
            }

            is UiState.RefreshError -> {
                // Forces the finished flag so the error or no-data page can replace the loading
                // page; without it, loading would stay up forever.
                setFullscreenLoadFinish(true)
                Logger.d(TAG, "refresh failed")
                updateEmptyState()
            }

            is UiState.LoadingMore -> {
                Logger.d(TAG, "LoadingMore...")
                // The footer shows progress only while more pages are loading.
                serviceAdapter.updateLoadMoreStatus(LoadMoreState.LOADING)
                updateEmptyState()
            }

            is UiState.LoadMoreSuccess -> {
                Logger.d(TAG, "LoadMoreSuccess")
                updateEmptyState()
            }

            is UiState.LoadMoreError -> {
                Logger.d(TAG, "LoadMoreFailure")
                // The footer shows a failure state; the page-level state is still chosen from data
                // and network.
                serviceAdapter.updateLoadMoreStatus(LoadMoreState.LOAD_MORE_FAILURE)
                updateEmptyState()
            }
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle and is removed when the activity is
     * destroyed.
     */
    private fun registerObservers() {
        // 监听网络状态变化
        NetworkStateManager.observeNetworkState({ isAvailable ->
            Logger.d(TAG, "networkChanged  isNetworkAvailable = $isAvailable")
            // Regaining the network refreshes the data, and losing it only re-evaluates the page
            // state.
            if (isAvailable) {
                updateEmptyState()
                viewModel.refreshData(showBigIcon)
            } else {
                updateEmptyState()
            }
        }, this)

        // Each state change goes through handleState, which updates the list's visibility and the
        // loading layout.
        viewModel.uiState.observe(this) { state ->
            handleState(state)
        }

        // Each emission replaces the adapter's data and tells it whether more pages exist.
        viewModel.dataState.observe(this) { dataState ->
            serviceAdapter.setNewData(dataState.data, dataState.hasMore)
        }

        // 监听推荐开关变化
        LiveEventBus.get("RECOMMEND_SWITCH_CHANGE", String::class.java).observe(this) {
            // Any change to the recommendation switch reloads the list from the first page.
            Logger.d(TAG, "RECOMMEND_SWITCH_CHANGE $it")
            viewModel.refreshData(showBigIcon)
        }

        // 监听应用安装事件
        val packageBroadcastObserver = Observer<String> { pName ->
            serviceAdapter.data.forEachIndexed { index, cardData ->
                if (cardData.uniform?.getRecallPackageName() == pName) {
                    // Only rows whose recall package name equals the broadcast package are
                    // rebound; cards without a uniform never match.
                    serviceAdapter.notifyItemChanged(index)
                }
            }
        }

        // One observer handles both install and uninstall, so a row updates either way.
        LiveEventBus.get(Intent.ACTION_PACKAGE_ADDED, String::class.java).observe(this, packageBroadcastObserver)

        // 监听应用卸载事件
        LiveEventBus.get(Intent.ACTION_PACKAGE_REMOVED, String::class.java).observe(this, packageBroadcastObserver)
    }

    override fun onBackPressed() {
        // While the action handler is ready, back releases it and keeps the activity open; only
        // the next back press finishes.
        if (ServiceLocator2.viewActionHandler.isReady()) {
            ServiceLocator2.viewActionHandler.release()
            return
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        // A repeated tap within the double-click window is dropped.
        if (DoubleClickUtils.isDoubleClick(v)) return
        when (v) {
            // 关闭页面
            mBinding.closeButton -> {
                finish()
            }

            else -> {}
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d(TAG, "onConfigurationChanged")
        // The handler is released first, and then the paddings and span count are recomputed for
        // the new configuration.
        ServiceLocator2.viewActionHandler.release()
        updateLayoutPadding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set, or the window throws,
        // so these calls come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)
        BarUtils.updateStatusBar(this)
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_fast_app_more_list)
        mBinding.setTitle(categoryName)
        // Category info must reach the view model before initView and the first refresh use it.
        viewModel.initCategoryInfo(categoryType, categoryCode, requestSource)

        initView()
        registerObservers()

        // 如果没有缓存数据，则刷新数据
        if (viewModel.dataState.value?.data.isNullOrEmpty()) {
            // A view model that kept its data across recreation is not refetched; only an empty or
            // missing list triggers a refresh.
            viewModel.refreshData(showBigIcon)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing exposure tracking here pairs with resuming it in onResume.
        exposureHelper?.pause()
        mBinding.recyclerView.setScrollTopEnable(false)
        // Any pending action from the handler is dropped when the page loses focus.
        ServiceLocator2.viewActionHandler.release()
    }

    override fun onResume() {
        super.onResume()
        exposureHelper?.resume()
        mBinding.recyclerView.setScrollTopEnable(true)
    }

    override fun onStart() {
        super.onStart()
        // Called every time the activity becomes visible, not only on creation.
        viewModel.updateHiBoardState()
    }

    private fun initView() {
        BarUtils.updateStatusBar(this, true)
        mBinding.recyclerView.apply {
            setScrollTopPageCount(1)
            layoutManager = mServiceLayoutManager
            adapter = serviceAdapter
            // With no item animator, notifyItemChanged from package broadcasts rebinds rows
            // without change animations.
            itemAnimator = null
            Logger.d(TAG, "itemDecorationCount = $itemDecorationCount")
            // The exposure helper attaches to the RecyclerView after its layout manager and
            // adapter are set.
            initExposure(this)
        }

        // Runs after the layout manager and adapter are attached, so the span count and item
        // padding apply to them.
        updateLayoutPadding()

        // Sets the icon and tip text for state 5, the no-data page.
        val emptyCardValue = CardData()
        emptyCardValue.priority = R.drawable.icon_empty_data
        emptyCardValue.textRes = R.string.check_network_service_data_empty_tips
        mBinding.loadingLayout.putOption(5, emptyCardValue)
        // Clicks on the loading layout go to mNoticeViewClickListener, which opens settings or
        // retries depending on the state.
        mBinding.loadingLayout.clickListener = mNoticeViewClickListener
        mBinding.setClickListener(this)

    }

    /**
     * 报错提示页面错误模块margin
     */
    private fun updateBottomMargin() {
        // Uses bottomMarginPx, which is computed once when the companion object is initialized and
        // is not re-read here.
        val layoutParams =
            mBinding.loadingLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = bottomMarginPx
    }

    /**
     * Each call cancels any pending reveal. Example: a refresh at 0 ms hides the list, and an idle
     * item at 300 ms reveals it at 800 ms. If another refresh arrives at 600 ms, the job is
     * cancelled and the list stays hidden.
     */
    private fun setFullscreenLoadFinish(isFullscreenLoadFinish: Boolean) {
        mFullscreenLoadFinish = isFullscreenLoadFinish
        mRevealJob?.cancel()
        if (isFullscreenLoadFinish) {
            mRevealJob = lifecycleScope.launch {
                // The 500 ms delay runs in lifecycleScope, so it is dropped if the activity is
                // destroyed first.
                delay(500)
                mBinding.recyclerView.visibility = View.VISIBLE
                updateEmptyState()
            }
        } else {
            // INVISIBLE keeps the list's layout space while it is hidden.
            mBinding.recyclerView.visibility = View.INVISIBLE
            updateEmptyState()
        }
    }

    private fun initExposure(recyclerView: RecyclerView) {
        // Reports happen only when an item leaves view, with the duration it was visible.
        // Map-bound items send the raw and normalized events. FeaturedService items send service
        // events built from this page's category, with position 0.
        val exposureListener = object : ExposureListener<Any> {
            override fun onExposureStateChange(
                bindExposureData: Any,
                exposureItemPos: String?,
                exposureItemViewId: Int,
                isVisible: Boolean,
                exposureDuration: String,
            ) {
                // 卡片曝光
                if (!isVisible) {
                    (bindExposureData as? LinkedHashMap<String, String>)?.also { locationMap ->
                        EventTracker.trackEvent(
                            0,
                            "880503010014",
                            locationMap,
                        )
                        // The same map goes out raw under one event and normalized under another
                        // code.
                        EventTracker.trackEventWithCode(
                            0,
                            "880503030001",
                            ExposureDataNormalizer.normalizeExposure(locationMap),
                        )
                    }
                    // 卡片曝光事件上报
                    if (bindExposureData is FeaturedService) {
                        // mapCategoryCode converts the int categoryType into the form used in the
                        // exposure parameters.
                        FastServiceUtil.trackServiceEvents(
                            FastServiceUtil.buildExposureParams(
                                categoryCode,
                                categoryName,
                                FastServiceUtil.mapCategoryCode(categoryType),
                                0,
                                bindExposureData,
                            ),
                            bindExposureData,
                            exposureDuration,
                        )
                    }
                }
            }
        }
        // With view-tree traversal enabled, the helper walks nested item views when it computes
        // visibility.
        exposureHelper = RecyclerViewExposureHelper(
            recyclerView,
            exposureStateChangeListener = exposureListener,
            useViewTreeTraversal = true,
        )
    }

    companion object {
        private const val TAG = "FastAppMoreListActivity"
        /**
         * Read once, when the companion object is first initialized.
         */
        private var bottomMarginPx: Int = AndroidUtil2.getNavigationBarHeight()

        /**
         * Builds the intent extras that the lazy properties read back.
         */
        fun launch(
            context: Context?,
            categoryEntity: CategoryEntity
        ) {
            // A null context is logged and the launch is dropped.
            if (context == null) {
                Logger.e(TAG, "context is null")
                return
            }
            val intent = Intent(
                context,
                FastAppMoreListActivity::class.java,
            )
            // The custom variants also set is_may_lick from shelfCategoryType and use the shelf
            // code and name. The service variants use the service code and name. Only the home
            // title variant sets showBigIcon.
            when (categoryEntity) {
                is CategoryEntity.CustomCategoryEntity -> {
                    intent.apply {
                        putExtra(
                            "categoryType",
                            categoryEntity.data.categoryType,
                        )
                        putExtra(
                            "is_may_lick",
                            "1" == categoryEntity.data.shelfCategoryType,
                        )
                        putExtra(
                            "categoryCode",
                            categoryEntity.data.shelfCategoryCode,
                        )
                        putExtra(
                            "categoryName",
                            categoryEntity.data.shelfCategoryName,
                        )
                    }
                }
                is CategoryEntity.CustomCategoryTitleEntity -> {
                    intent.apply {
                        putExtra(
                            "categoryType",
                            categoryEntity.data.categoryType,
                        )
                        putExtra(
                            "is_may_lick",
                            "1" == categoryEntity.data.shelfCategoryType,
                        )
                        putExtra(
                            "categoryCode",
                            categoryEntity.data.shelfCategoryCode,
                        )
                        putExtra(
                            "categoryName",
                            categoryEntity.data.shelfCategoryName,
                        )
                    }
                }
                is CategoryEntity.ServiceCategoryEntity2 -> {
                    intent.apply {
                        putExtra(
                            "categoryType",
                            categoryEntity.data.categoryType,
                        )
                        putExtra(
                            "categoryCode",
                            categoryEntity.data.serviceCategoryCode,
                        )
                        putExtra(
                            "categoryName",
                            categoryEntity.data.serviceCategoryName,
                        )
                    }
                }
                is CategoryEntity.ServiceCategoryTitleEntity -> {
                    intent.apply {
                        putExtra(
                            "categoryType",
                            categoryEntity.data.categoryType,
                        )
                        putExtra(
                            "categoryCode",
                            categoryEntity.data.serviceCategoryCode,
                        )
                        putExtra(
                            "categoryName",
                            categoryEntity.data.serviceCategoryName,
                        )
                    }
                }
                is CategoryEntity.HomeCategoryTitleEntity -> {
                    intent.apply {
                        putExtra(
                            "categoryType",
                            categoryEntity.data.categoryType,
                        )
                        putExtra(
                            "categoryCode",
                            categoryEntity.data.serviceCategoryCode,
                        )
                        putExtra(
                            "categoryName",
                            categoryEntity.data.serviceCategoryName,
                        )
                        putExtra(
                            "showBigIcon",
                            true,
                        )
                    }
                }
            }
            // request_source is "1" for every launch through this method.
            intent.putExtra(
                "request_source",
                "1",
            )
            // startActivitySafely from servicecore is the only call that starts the activity.
            context.startActivitySafely(intent)
        }
    }

}
