/*
 * Shows a featured list of quick services in a lazily loaded tab. On the first lazy load it takes
 * the data binding, inflates a phone or pad RecyclerView into the container, and subscribes to
 * view-model, network, bottom-margin and package-change streams. The view model's lists flow into
 * FeaturedCategoryAdapter, and its callbacks come back here as click, menu and more handlers.
 * These either intercept into a download, launch the service or open the more list, and they
 * report analytics. A notice view shows states chosen from adapter content, network state and
 * view-model flags. Visibility changes start or pause exposure tracking, and configuration changes
 * recompute side padding and rebind every item.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.toInterface
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenHeight4Metrics
import com.hihonor.servicecore.utils.extension.getScreenWidth4Metrics
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.launch
import unnamed.AnalyticsDelegate
import unnamed.AndroidUtil2
import unnamed.AppContext
import unnamed.BaseDataBindingLazyLoadFragment
import unnamed.CardData
import unnamed.CategoryEntity
import unnamed.DeviceConfig
import unnamed.DispatcherHolder
import unnamed.ExposureDataNormalizer
import unnamed.ExposureListener
import unnamed.IntLiveDataHolder
import unnamed.FastAppTouchBinder
import unnamed.FeaturedCategoryAdapter
import unnamed.FeaturedCategoryViewModel
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentFeaturedListBinding
import unnamed.ItemClickListener
import unnamed.RecyclerViewExposureHelper
import unnamed.ServiceLocator2
import unnamed.SlowSmoothScroller
import unnamed.SwitchFacade
import unnamed.ViewModelHolder
import unnamed.toFastAppEntity

/**
 * featuredBinding and recyclerView stay null until the first lazy load, so methods reached before
 * then use safe calls and do nothing.
 */
class FeaturedCategoryFragment : BaseDataBindingLazyLoadFragment() {


    /**
     * fragment 是否有数据的状态监听者
     */
    private var statusListener: ((Boolean) -> Unit)? = null

    /**
     * Fragment-scoped view model, so the loaded lists outlive view recreation while the fragment
     * instance lives.
     */
    private val viewModel: FeaturedCategoryViewModel by viewModels()
    /**
     * Created in setupExposure and handed to the adapter; onLoadStateChanged starts it when the
     * tab becomes visible and pauses it when the tab is hidden.
     */
    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null
    private var featuredBinding: FragmentFeaturedListBinding? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Baseline value of the cached recommendation switch, recorded at each lazy load and compared
     * on every later show to decide whether to reload.
     */
    private var lastRecommendSwitch: String? = null


    /**
     * 底部菜单bottom重新绑定
     */
    private val bottomMarginLive = MutableLiveData(1)


    /**
     * 慢速滚动器实例
     */
    private val smoothScroller: SlowSmoothScroller by lazy {
        // Falls back to the global application context when the fragment is not attached, so
        // creating the scroller never fails for lack of an activity.
        SlowSmoothScroller(activity ?: AppContext.globalContext)
    }

    /**
     * 点击更多 item
     */
    private val moreClickListener = { map: LinkedHashMap<String, String>, category: CategoryEntity ->
        AnalyticsDelegate.trackEvent(0, "880503010013", map)
        FastAppMoreListActivity.launch(activity, category)
    }

    /**
     * 菜单选择事件的监听
     */
    private val menuSelectedListener: FastAppTouchBinder.ExposureListener by lazy {
        // Only menuType "2" is handled; any other menu type is ignored without reporting.
        object : FastAppTouchBinder.ExposureListener {
            override fun onExposure(
                menuType: String,
                appInfo: FastApp,
                localInfo: LinkedHashMap<String, String>
            ) {
                when (menuType) {
                    "2" -> {
                        activity?.let {
                            // Runs on the view lifecycle scope, so the conversion and prompt are
                            // cancelled if the view is destroyed first.
                            viewLifecycleOwner.lifecycleScope.launch(DispatcherHolder.defaultDispatcher) {
                                val covert = appInfo.toFastAppEntity()
                                val fastAppEntity = covert.toInterface()
                                // The two events are reported only when the prompt call returns 1;
                                // any other result leaves analytics untouched.
                                if (ServiceLocator2.viewActionHandler.showActivityPrompt(it, fastAppEntity) == 1) {
                                    Logger.d("FeaturedCategoryFragment", "add Success exposure")
                                    AnalyticsDelegate.trackEvent(0, "880503010014", localInfo)
                                    AnalyticsDelegate.trackEventWithCode(0, "880503030001", ExposureDataNormalizer.normalizeExposure(localInfo))
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击服务的回调
     */
    private val serviceClickCallback = { localInfo: LinkedHashMap<String, String>, service: FeaturedService, appInfo: FastApp ->
        Logger.d("FeaturedCategoryFragment", "map = $localInfo")
        if (service.isHosData) {
            // Ad click tracking runs before the intercept check, so it happens whether the click
            // starts a download or launches the service.
            viewModel.trackAdServiceClick(appInfo)
        }
        val intercepted = interceptDownload(service)
        if (intercepted) {
            Logger.d("FeaturedCategoryFragment", "mServiceItemClickListener interceptDownload")
            // The caller's map is changed in place, so the event_type "6" marker also stays in
            // that map after the call.
            localInfo["event_type"] = "6"
            AnalyticsDelegate.trackEvent(0, "880503010014", localInfo)
            AnalyticsDelegate.trackEventWithCode(0, "880503030001", ExposureDataNormalizer.normalizeExposure(localInfo))
        } else {
            handleServiceClick(localInfo, service, appInfo)
        }
    }


    /**
     * Built on first access, so the root layout it captures may still be null; setupRecyclerView
     * assigns parentView again before attaching the adapter. Stable ids let RecyclerView keep item
     * identity across the full rebinds done on configuration change.
     */
    private val adapter: FeaturedCategoryAdapter by lazy {
        val config =
            FeaturedCategoryAdapter(
                ServiceLocator2.viewActionHandler,
                featuredBinding?.rootLayout as? ViewGroup,
                menuSelectedListener,
                moreClickListener,
                serviceClickCallback
            )
        config.apply {
            setHasStableIds(true)
        }
    }

    private val noticeViewClickListener = object : ItemClickListener {
        override fun onClick(view: View, position: Int, mType: Int) {
            // mType 2 opens wireless settings only for a non-negative position, mType 4 or 5
            // retries the load, and any other type does nothing.
            if (mType == 2 && position >= 0) {
                AndroidUtil2.openWirelessSettings(activity)
            } else if (mType == 4 || mType == 5) {
                viewModel.loadFeatureData()
            }
        }
    }

    /**
     * One observer instance serves both package-added and package-removed events and passes the
     * event's string straight to the adapter.
     */
    private val appChangedObserver: Observer<String> by lazy {
        Observer<String> {
            Logger.d("FeaturedCategoryFragment", "appChangedObserver is $it")
            adapter.notifyDownloadAppChanged(it)
        }
    }

    /**
     * 根据数据和网络情况确认界面的状态
     */
    private fun ensureNoticeViewState() {
        // The first matching branch wins. For example, with no data, loading still true and the
        // network offline, the state is 1 and not 2, because loading is checked first.
        val hasData = adapter.hasEnoughServices()
        if (hasData) {
            statusListener?.invoke(true)
            // A true result is also persisted so that newInstance can report it to the next host
            // before any data loads; this code never writes false.
            viewLifecycleOwner.lifecycleScope.launch(DispatcherHolder.defaultDispatcher) {
                SPUtils.save(
                    AppContext.globalContext,
                    "featured_fragment",
                    "featured_fragment_has_data",
                    true
                )
            }
        }
        Logger.d("FeaturedCategoryFragment", "page hasData  = $hasData")
        when {
            hasData && !NetworkStateManager.isNetworkAvailable() -> {
                featuredBinding?.noticeView?.state = 0
            }

            hasData && NetworkStateManager.isNetworkAvailable() -> {
                featuredBinding?.noticeView?.state = 0
            }

            !hasData && viewModel.loadingState.value == true -> {
                featuredBinding?.noticeView?.state = 1
            }

            !hasData && !NetworkStateManager.isNetworkAvailable() -> {
                featuredBinding?.noticeView?.state = 2
            }

            !hasData && viewModel.networkError.value == true -> {
                // State 5 is the option that setupRecyclerView configures with the empty-data icon
                // and the check-network text.
                featuredBinding?.noticeView?.state = 5
            }

            !hasData && NetworkStateManager.isNetworkAvailable() -> {
                featuredBinding?.noticeView?.state = 5
            }
        }
    }



    override fun getBindingConfig(): ViewModelHolder =
        ViewModelHolder(R.layout.fragment_featured_list, 0, null)


    /**
     * 根据设备类型和方向更新 padding
     */
    private fun updatePadding(context: Context) {
        // isPad is tested before isPadModeMatch, so a device matching both uses the
        // orientation-aware branch.
        val horizontalPaddingPx = when {
            DeviceUtils.isPad() -> {
                // pad 设备：根据屏幕方向设置不同padding
                val columnSystem = HwColumnSystem(
                    context,
                    "c4m24g12-c8m24g12-c12m24g12",
                    context.getScreenWidth4Metrics(),
                    context.getScreenHeight4Metrics(),
                    Resources.getSystem().displayMetrics.density
                )
                // Side padding is half the width left over after the content. For example, a 2000
                // px screen with 1200 px of content gives 400 px on each side.
                val contentWidth = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 横屏：内容宽度为 8 列加间距
                    columnSystem.getColumnWidth(8).toInt() + context.dp2px(24f)
                } else {
                    // 竖屏：内容宽度为 6 列加间距
                    columnSystem.getColumnWidth(6).toInt() + context.dp2px(24f)
                }
                (context.getScreenWidth4Metrics() - contentWidth) / 2
            }

            DeviceConfig.isPadModeMatch() -> {
                // pad 模式设备
                val columnSystem = HwColumnSystem(
                    context,
                    "c4m24g12-c8m24g12-c12m24g12",
                    context.getScreenWidth4Metrics(),
                    context.getScreenHeight4Metrics(),
                    Resources.getSystem().displayMetrics.density
                )
                // Pad-mode devices always use 6 columns plus 24 dp, whatever the orientation.
                val paddingWidth = columnSystem.getColumnWidth(6).toInt() + context.dp2px(24f)
                (context.getScreenWidth4Metrics() - paddingWidth) / 2
            }

            AndroidUtil2.isStateThree() -> {
                val paddingPx = context.dp2px(20f)
                context.dp2px(32f)
                paddingPx
            }

            else -> {
                // 默认设备
                val paddingPx = context.dp2px(12f)
                context.dp2px(24f)
                paddingPx
            }
        }
        // Only the left and right padding change; top and bottom are kept, so the bottom margin
        // set by the bottom-margin observer survives.
        applyHorizontalPadding(horizontalPaddingPx)
    }

    /**
     * 观察数据
     */
    private fun observeData() {
        // Every network change recomputes the notice state, and becoming available also triggers a
        // reload; the resulting loading-state changes then re-run ensureNoticeViewState.
        NetworkStateManager.observeNetworkState({ isNetworkAvailable ->
            Logger.d("FeaturedCategoryFragment", "networkChanged  isNetworkAvailable = $isNetworkAvailable")
            if (isNetworkAvailable) {
                viewModel.loadFeatureData()
            }
            ensureNoticeViewState()
        }, viewLifecycleOwner)

        viewModel.featuredList.observe(viewLifecycleOwner) { newFeaturedData ->
            Logger.d("FeaturedCategoryFragment", "newFeaturedData is changed dataSize = ${newFeaturedData.size}")
            // This observer does not update the notice view itself; it only reports and persists
            // the has-data status once the adapter holds enough services.
            adapter.setNewData(newFeaturedData)
            if (adapter.hasEnoughServices()) {
                statusListener?.invoke(true)
                // Uses the fragment's lifecycle scope on the IO dispatcher, and saves only if an
                // activity is still attached when the coroutine runs.
                lifecycleScope.launch(DispatcherHolder.ioDispatcher) {
                    activity?.let { SPUtils.save(it, "featured_fragment", "featured_fragment_has_data", true) }
                }
            }
        }

        viewModel.hosServiceListLive.observe(viewLifecycleOwner) { featureHosData ->
            Logger.d("FeaturedCategoryFragment", "featureHosData is changed dataSize = ${featureHosData.size}")
            // Hos data goes to its own adapter setter and does not touch the has-data status.
            adapter.setHosData(featureHosData)
        }

        viewModel.loadingState.observe(viewLifecycleOwner) { ensureNoticeViewState() }
        viewModel.networkError.observe(viewLifecycleOwner) { ensureNoticeViewState() }


        // This is bound to the view lifecycle. It replaces only the bottom
        // padding and keeps the horizontal padding set by updatePadding.
        IntLiveDataHolder.distinctLiveData.observe(viewLifecycleOwner) { marginPx ->
            featuredBinding?.let { b ->
                b.rootLayout.setPadding(b.rootLayout.paddingLeft, b.rootLayout.paddingTop, b.rootLayout.paddingRight, marginPx)
            }
        }
        LiveEventBus.get("android.intent.action.PACKAGE_ADDED", String::class.java).observe(viewLifecycleOwner, appChangedObserver)
        LiveEventBus.get("android.intent.action.PACKAGE_REMOVED", String::class.java).observe(viewLifecycleOwner, appChangedObserver)

    }

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        val view: View

        if (DeviceUtils.isPad()) {
            // Pad devices get their own recycler layout; both layouts must contain rv_featured,
            // otherwise the cast fails.
            view = LayoutInflater.from(context).inflate(R.layout.fragment_fastapp_featured_padrecycler, null, false)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_fastapp_featured_recycler, null, false)
        }
        recyclerView = view.findViewById(R.id.rv_featured) as RecyclerView
        // Clearing the container first means a repeated call replaces the list instead of stacking
        // a second one.
        featuredBinding?.containerLayout?.removeAllViews()
        featuredBinding?.containerLayout?.addView(view)

        // Padding is applied after the new list is in place; without an attached activity it stays
        // as it was.
        activity?.let { updatePadding(it) }
        featuredBinding?.bindBottomMargin(bottomMarginLive)
        recyclerView?.let { recyclerView ->
            recyclerView.itemAnimator = null
            if (recyclerView is HwRecyclerView) {
                recyclerView.setScrollTopPageCount(1)
            }
            val manager = LinearLayoutManager(activity)
            recyclerView.layoutManager = manager
            // The adapter config is reset before the adapter is attached, so the first binding
            // uses the current layout. The root layout is handed over here too, since a
            // configuration change can build the adapter before the binding exists.
            adapter.parentView = featuredBinding?.rootLayout
            adapter.resetConfig()
            recyclerView.adapter = adapter

            // The exposure helper must exist before it is handed to the adapter, so this order is
            // required.
            setupExposure(recyclerView)
            adapter.setExposureTracker(exposureHelper)
        }

        // 配置 NoticeView
        val data = CardData().apply {
            priority = com.hihonor.hiboard.feature_fastserviceapp.R.drawable.icon_empty_data
            textRes = R.string.check_network_service_data_empty_tips
        }
        // Registers the content for notice state 5; the click listener below handles retries from
        // that state.
        featuredBinding?.noticeView?.putOption(5, data)
        featuredBinding?.noticeView?.clickListener = noticeViewClickListener
    }

    /**
     * 首先判断是否需要意图拦截，即跳转下载
     */
    private fun interceptDownload(service: FeaturedService): Boolean {
        // Three checks in order: the service must be a download service, must not be installed,
        // and must require interception. Only when all three pass is the download started and true
        // returned.
        if (!service.isDownLoadService) {
            Logger.d("FeaturedCategoryFragment", "log_hos_featured -> interceptDownload not DownLoadService")
            return false
        }
        if (!viewModel.isServiceNotInstalled(service)) {
            Logger.d("FeaturedCategoryFragment", "log_hos_featured -> interceptDownload has installed")
            return false
        }
        val needIntercept = viewModel.isClickInterceptRequired(service)
        if (needIntercept) {
            viewModel.downloadOperationService(service)
            Logger.d("FeaturedCategoryFragment", "log_hos_featured -> interceptDownload downloadService ")
            return true
        }
        return false
    }


    /**
     * 启动服务，并把成功结果回调
     */
    private fun handleServiceClick(
        map: LinkedHashMap<String, String>,
        service: FeaturedService,
        app: FastApp,
    ) {
        // Nothing happens, not even hos result tracking, when the fragment has no activity.
        activity?.let { act ->
            app.startActions(act) { success, _, info ->
                if (success) {
                    // Entries from the launch info overwrite same-named keys in the caller's map
                    // before reporting.
                    map.putAll(info)
                    AnalyticsDelegate.trackEvent(0, "880503010014", map)
                    AnalyticsDelegate.trackEventWithCode(0, "880503030001", ExposureDataNormalizer.normalizeExposure(map))
                    // Only non-download services are saved to the fast app repository after a
                    // successful launch.
                    if (!service.isDownLoadService) {
                        val covert = app.toFastAppEntity()
                        val fastAppEntity = covert.toInterface()
                        ServiceLocator2.fastAppRepository.save(fastAppEntity)
                    }

                }
                // For hos data, the result code is "0" on success and "1" on failure, sent whether
                // or not the click events above were reported.
                if (service.isHosData) {
                    if (success) {
                        viewModel.trackHosServiceResult(app, "0")
                    } else {
                        viewModel.trackHosServiceResult(app, "1")
                    }
                }
            }
        }
    }

    /**
     * 应用水平 padding
     */
    private fun applyHorizontalPadding(paddingPx: Int) {
        featuredBinding?.let { binding ->
            binding.rootLayout.setPadding(
                paddingPx,
                binding.rootLayout.paddingTop,
                paddingPx,
                binding.rootLayout.paddingBottom
            )
        }
    }

    /**
     * 曝光事件上报设置。
     */
    private fun setupExposure(mRecyclerView: RecyclerView) {
        val callback = object : ExposureListener<Any> {
            override fun onExposureStateChange(
                exposureInfo: Any,
                exposureState: String?,
                data: Int,
                hasGet: Boolean,
                exposureDuration: String
            ) {
                // Callbacks flagged with hasGet are dropped, and so is any exposure info that is
                // not a string map.
                if (hasGet) {
                    return
                }
                val map = exposureInfo as? LinkedHashMap<String, String> ?: return
                lifecycleScope.launch(DispatcherHolder.defaultDispatcher) {
                    val landEvent: String
                    // State "0" reports the ending exposure with its duration and without
                    // event_type. Any other state reports the 880503010014 event and its
                    // normalized companion code.
                    if (exposureState == "0") {
                        map["exposure_duration"] = exposureDuration
                        map.remove("event_type")
                        landEvent = "880503010012"
                    } else {
                        landEvent = "880503010014"
                    }
                    AnalyticsDelegate.trackEvent(0, landEvent, map)
                    if (landEvent == "880503010014") {
                        AnalyticsDelegate.trackEventWithCode(0, "880503030001", ExposureDataNormalizer.normalizeExposure(map))
                    }
                }

            }

        }

        this.exposureHelper = RecyclerViewExposureHelper(mRecyclerView, exposureStateChangeListener = callback, useViewTreeTraversal = true)
    }


    override fun reportEvents(eventMap: LinkedHashMap<String, String>) {
        // The base report runs first; afterwards the map is filled with this page's fixed tab
        // fields and the inherited visibleDuration before its own page event is sent.
        super.reportEvents(eventMap)
        eventMap["event_type"] = "0"
        eventMap["tp_id"] = "SBB"
        eventMap["tp_name"] = "hiboard_featured_icon_service_page"
        eventMap["top_tab_id"] = "2"
        eventMap["top_tab_name"] = "featuredIconService"
        eventMap["bottom_tab_id"] = "-1"
        eventMap["bottom_tab_name"] = ""
        eventMap["main_page_jump_source"] = "6"
        eventMap["exposure_duration"] = visibleDuration.toString()
        AnalyticsDelegate.trackEvent(0, "880503010011", eventMap)
    }

    /**
     * 可见状态变化
     */
    override fun onLoadStateChanged(isVisible: Boolean, isFirst: Boolean) {
        super.onLoadStateChanged(isVisible, isFirst)
        Logger.d("FeaturedCategoryFragment", "featuredCategoryFragment isShowing = $isVisible")
        // Scroll-to-top is switched with visibility only on pad devices using an HwRecyclerView.
        if (DeviceUtils.isPad()) {
            val hwRecyclerView = recyclerView
            if (hwRecyclerView is HwRecyclerView) {
                hwRecyclerView.setScrollTopEnable(isVisible)
            }
        }
        if (isVisible) {
            exposureHelper?.start()
            // A reload happens only when the cached switch value differs from the one recorded at
            // the last lazy load or show. An unchanged value keeps the current list.
            val curRecommendSwitch = SwitchFacade.getCachedSwitchValue("hiboard_recommendationSwitch")
            if (curRecommendSwitch != lastRecommendSwitch) {
                lastRecommendSwitch = curRecommendSwitch
                Logger.d("FeaturedCategoryFragment", "featuredCategoryFragment RECOMMEND_SWITCH_CHANGE")
                viewModel.loadFeatureData()
            }
        } else {
            exposureHelper?.pause()
            // Leaving the tab pauses exposure and resets the shared view action handler.
            ServiceLocator2.viewActionHandler.reset()
        }

    }

    /**
     * 配置变化时重新设置 padding 并刷新列表
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ServiceLocator2.viewActionHandler.reset()

        // The adapter config is reset before the full rebind, so every rebound item uses the new
        // layout and padding.
        adapter.resetConfig()
        activity?.let {
            updatePadding(it)
        }
        adapter.notifyDataSetChanged()
        // On pad-mode devices the adapter is told to re-record exposure data after the rebind.
        if (DeviceConfig.isPadModeMatch()) {
            adapter.notifyRecordExposeData()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Puts the inherited firstLoad flag back to true when the view goes away; the first-load
        // branch of onLazyLoad is the one that fetches the binding, builds the list and registers
        // the view-bound observers.
        firstLoad = true
    }

    override fun onStart() {
        super.onStart()
        // 更新HiBoard状态
        viewModel.updateHiBoardState()

    }

    /**
     * 懒加载
     */
    override fun onLazyLoad(isFirstLoad: Boolean) {
        Logger.d("FeaturedCategoryFragment", "featuredCategoryFragment lazyLoad first = $isFirstLoad viewModel = $viewModel")
        ServiceLocator2.viewActionHandler.reset()
        if (isFirstLoad) {
            // 首次加载：初始化视图
            this.featuredBinding = getBinding() as? FragmentFeaturedListBinding
            setupRecyclerView()
            observeData()
        }

        // Each lazy load, first or not, scrolls to the top, selects category "6" and asks the view
        // model to load, passing whether this is the first load.
        recyclerView?.scrollToPosition(0)
        viewModel.setSelectedCategoryCode("6")
        viewModel.loadFeatureData(isFirstLoad)
        // Recorded after the load request, so onLoadStateChanged compares later values against the
        // switch state used for this load.
        lastRecommendSwitch = SwitchFacade.getCachedSwitchValue("hiboard_recommendationSwitch")

    }

    override fun prepareData() {
    }


    companion object {

        /**
         * featuredCategoryFragment构造器
         */
        fun newInstance(hasDataStatusChangedListener: (Boolean) -> Unit): FeaturedCategoryFragment {
            val featuredCategoryFragment = FeaturedCategoryFragment()
            // Also kept as statusListener, which later receives true whenever the adapter reaches
            // enough services.
            featuredCategoryFragment.statusListener = hasDataStatusChangedListener
            val context = AppContext.globalContext
            val result = SPUtils.getBoolean(context, "featured_fragment", "featured_fragment_has_data", false)
            // The persisted flag, false when never saved, is reported at once, before the fragment
            // is attached or has loaded anything.
            hasDataStatusChangedListener(result)
            return featuredCategoryFragment
        }

    }
}
