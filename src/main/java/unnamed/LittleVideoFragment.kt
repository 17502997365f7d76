/*
 * Shows a paged grid of short-video cards for one feed tab, with data held in a NoticeViewModel
 * shared across the activity. readArguments copies the tab settings from the fragment arguments
 * into fields. onLazyLoad then requests the first page or reuses cards the model already holds,
 * configures the RecyclerView and its listeners, and after a 100 ms delay starts observing the
 * card, ad and network-availability LiveData. Pull-to-refresh, load-more, notice-view clicks and
 * reconnection all lead to the model's load calls. setOffsetValue feeds a StateFlow whose
 * collector re-pads the list, and tapping a card opens a detail screen for a result whose returned
 * id removes that card.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.hihonor.feed.R
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.ui.FeedMainActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.widget.WrapContentGridLayoutManager
import com.hihonor.framework.common.NetworkUtil
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap

/**
 * 视频tab类
 */
class LittleVideoFragment : BaseBindingFragment<NoticeViewBindingBase>() {
    /**
     * Read from the cp_id argument and used only in the header TopTab; the detail screen receives
     * extraCpId instead.
     */
    private var cpId: String? = null

    /**
     * 当前Fragment在Feed流中的tab位置
     */
    private var tabIndex: Int? = null

    /**
     * A non-empty title changes several paths: the adapter's last constructor flag, the tracking
     * branch in addEventParams, and the last argument passed to loadVideoList.
     */
    private var categoryTitle: String? = null

    private var categoryDrawVersion: Long? = null

    private var categoryVersion: Long? = null

    private var categoryType: Int? = null

    private var categoryId: String = ""
    private var extraCpId: String = ""
    private var categoryDrawId: String = ""
    private var callPosition: String = ""
    /**
     * Replaced in readArguments by the sceneCode argument when present, and copied into
     * viewModel.startMode there.
     */
    private var sceneCode: String = "honorBoard"
    private var sessionStartMode: String = ""

    /**
     * Built only when the strategyId argument is non-empty, while strategyValue may stay null. The
     * lazy value is first resolved in setupViews or openDetail.
     */
    private val bizStrategies: BizStrategyiesJson? by lazy {
        val strategyId = arguments?.getString("strategyId", null)
        val strategyValue = arguments?.getString("strategyValue", null)
        if (!strategyId.isNullOrEmpty()) BizStrategyiesJson(
            strategyId,
            strategyValue
        ) else null
    }

    /**
     * Built only when expId is non-empty; policyId and expExtInfo may be null inside the result.
     */
    private val experiment: ExperimentJson? by lazy {
        val expId = arguments?.getString("expId", null)
        val policyId = arguments?.getString("policyId", null)
        val extInfo = arguments?.getString("expExtInfo", null)
        if (!expId.isNullOrEmpty()) ExperimentJson(expId, policyId, extInfo) else null
    }


    /**
     * Defaults to an empty string when the argument is absent, and travels in every CategoryInfo3
     * and TopTab this fragment builds.
     */
    private var bizStrategiesDigest: String? = null

    private val sessionId: String? by lazy {
        arguments?.getString("sessionId")
    }

    private val channel: String by lazy {
        arguments?.getString("channel") ?: ""
    }

    /**
     * Scoped to the activity, so feedCards may already hold cards from an earlier instance;
     * loadCachedList relies on this.
     */
    private val viewModel: NoticeViewModel by activityViewModels()
    /**
     * Uses viewLifecycleOwner and captures categoryId and categoryDrawId at construction. The
     * first access must therefore come after the view exists and after readArguments, or the
     * adapter keeps empty ids.
     */
    private val adapter: VideoListAdapter by lazy {
        VideoListAdapter(viewLifecycleOwner, categoryId, categoryDrawId,
            object : VideoListAdapter.ItemListener {
                override fun onItemClick(view: View, item: InfoStream, extra: Int) {
                    openDetail(view, item, extra)
                }
            }, !categoryTitle.isNullOrEmpty()
        )
    }

    // 宫格布局
    val layoutManager: GridLayoutManager by lazy {
        // Six spans let updateSpanSize give ordinary cells 3 spans, which makes two columns, or 2
        // spans, which makes three columns.
        WrapContentGridLayoutManager(requireContext(), 6)
    }
    /**
     * Attached to the list in setupRecyclerHelper and toggled through setPaused by
     * onShowStateChanged.
     */
    private val recyclerHelper by lazy {
        ExposureManager()
    }

    //记录目前的偏移量
    private val offsetState = MutableStateFlow(DarkModeUtils.getLauncherSupport())

    /**
     * Lazy, so observeData registers and onDestroy removes the same instance.
     */
    private val networkObserver by lazy {
        Observer<Boolean> { available ->
            Logger.d("MonitorLinkManager network state change:%s", available.toString())
            // On reconnect it recomputes spans, reloads only if refreshIfNeeded finds a reason,
            // fires the visibility callback, and restores the 44dip loading distance. On loss it
            // shows a toast and widens the distance to 48dip.
            if (available) {
                refreshSpanSize()
                Logger.d("uiState:%s", "network enable")
                refreshIfNeeded()
                notifyFirstVisible()
                mBinding.swipeRefreshLayout.setOffLoadingDistance(R.dimen.ui_44_dip)
            } else {
                Logger.d("network_disable")
                showNoNetworkToast()
                mBinding.swipeRefreshLayout.setOffLoadingDistance(R.dimen.ui_48_dip)
            }

        }
    }

    /**
     * 进详情
     * @param item 数据
     * @param extra 位置
     */
    private fun openDetail(view: View, item: InfoStream, extra: Int) {
        // Returns early for rapid repeated taps, so only one detail screen starts.
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        // Bundles the tab ids, strategy, experiment, versions, digest and session id that the
        // detail screen needs to keep requesting within the same tab context.
        val topTab = TopTab(
            topTabId = categoryId,
            categoryDrawId = categoryDrawId,
            strategyId = bizStrategies?.strategyId,
            strategyValue = bizStrategies?.strategyValue,
            expId = experiment?.expId,
            policyId = experiment?.policyId,
            extInfo = experiment?.extInfo,
            topTabVersion = categoryVersion,
            topTabDrawVersion = categoryDrawVersion,
            bizStrategiesDigest = bizStrategiesDigest,
            sessionId = sessionId
        )
        // The tap is reported before navigation starts.
        ActionReporter.trackAction(item)
        // The navigator hands back an Intent through intentFunc, which starts it with request code
        // 1 so that onActivityResult can recognise the return, then applies a custom transition.
        VideoNavigator.openVideoDetailFromActivity(
            requireActivity(),
            topTab,
            categoryDrawId,
            categoryVersion,
            categoryDrawVersion,
            FeedItemMapper.toInfosJson(item),
            extra,
            sessionStartMode = sessionStartMode,
            tpMap = BoardRegistry.getTopTabAndBizDigestById(),
            callPosition = callPosition,
            cpId = extraCpId,
            channel = channel,
            sceneCode = sceneCode,
            intentFunc = { intent ->
                startActivityForResult(intent, 1)
                requireActivity().overridePendingTransition(
                    34209800,
                    34209808
                )
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_little_video_list
    }

    /**
     * 刷新RecyclerView每一行的item数量
     */
    private fun refreshColumn(currentOffset: Int) {
        // Any exception, for example from the layout-params cast, is logged and the rest of the
        // method is skipped.
        try {
            val offset = DarkModeUtils.getLauncherSupport()
            // Both sides get 16dip plus the gap between the offset passed in and the current one.
            // The flow starts from DarkModeUtils.getLauncherSupport(), so the first pass adds only
            // 16dip. With offsets of 40 and 24 px, each side gets 16 px more than that.
            mBinding.recyclerView.setPadding(
                currentOffset - offset + resources.getDimension(R.dimen.ui_16_dip)
                    .toInt(),
                mBinding.recyclerView.paddingTop,
                currentOffset - offset + resources
                    .getDimension(R.dimen.ui_16_dip).toInt(),
                mBinding.recyclerView.paddingBottom
            )
            // With no blur pattern the notice view margin stays unchanged. Inside FeedMainActivity
            // the top margin follows the pattern's container height at once; elsewhere it is
            // applied 1000 ms later through the refresh layout.
            blurPattern?.let {
                if (activity is FeedMainActivity) {
                    (mBinding.noticeView.layoutParams as FrameLayout.LayoutParams)
                        .setMargins(0, it.topContainerHeight, 0, 0)
                } else {
                    mBinding.swipeRefreshLayout
                        .postDelayedSafely(
                            {
                                (mBinding.noticeView.layoutParams as FrameLayout.LayoutParams)
                                    .setMargins(0, it.topContainerHeight, 0, 0)
                            },
                            1000
                        )
                }
            }
            // The span lookup is reinstalled after every offset change.
            updateSpanSize()
        } catch (e: Exception) {
            Logger.e("LittleVideoFragment", "refreshColumnCustom:${e.message}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read here so that fields are set before setupViews and onLazyLoad use
        // them.
        readArguments()
    }


    override fun setupViews() {
        mBinding.setViewModel(viewModel)
        // Reading bizStrategies and experiment here resolves both lazy values from the arguments.
        viewModel.setBizStrategyOrExperiment(bizStrategies, experiment)
        // The exposure helper's request id is derived from the channel argument.
        recyclerHelper.setRequestId(NetworkUtil2.getRequestId(channel))
    }

    private fun readArguments() {
        // The defaults apply when a key is missing, so tabIndex becomes -1 rather than null; it
        // stays null only when arguments itself is null.
        tabIndex = arguments?.getInt("index", -1)
        categoryTitle = arguments?.getString("category_title", "")
        categoryId = arguments?.getString("category_id", "") ?: ""
        extraCpId = arguments?.getString("extra_cpId", "") ?: ""
        categoryDrawId = arguments?.getString("category_draw_id", "") ?: ""
        callPosition = arguments?.getString("call_position", "") ?: ""
        cpId = arguments?.getString("cp_id", null)
        sessionStartMode = arguments?.getString("sessionStartMode", "") ?: ""
        // Versions fall back to 0 when the keys are absent.
        categoryVersion = arguments?.getLong("categoryVersion",0)
        categoryDrawVersion = arguments?.getLong("categoryDrawVersion",0)
        categoryType = arguments?.getInt("categoryType",0)
        bizStrategiesDigest = arguments?.getString("bizStrategiesDigest","")
        sceneCode = arguments?.getString("sceneCode", "honorBoard") ?: "honorBoard"
        viewModel.startMode = sceneCode
        // 监听位移量变化事件进行相关操作
        lifecycleScope.launchWhenCreated {
            offsetState.collect() {
                refreshColumn(it)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each visibility change gives the tab a chance to recover from an earlier failure.
        refreshIfNeeded()
    }

    private fun refreshIfNeeded() {
        // Hidden tabs never trigger a load here.
        if (!isVisibleNow()) {
            return
        }
        val mSpanInfo = CategoryInfo3(
            categoryId,
            categoryVersion,
            tabIndex,
            bizStrategiesDigest = bizStrategiesDigest
        )
        // Reloads when the network is up and the last load failed, or when the model has items but
        // the adapter is still empty. Otherwise nothing happens.
        if (NetworkStateManager.isNetworkAvailable2() && (viewModel.state.value is BaseViewModel.ViewState.RefreshFailureState)) {
            viewModel.loadData(mSpanInfo)
        } else if (!viewModel.items.value.isNullOrEmpty() && adapter.currentList.isEmpty()) {
            viewModel.loadData(mSpanInfo)
        }
    }

    private fun notifyFirstVisible() {
        // The visibility callback fires only when the tab is visible, online and the model already
        // has items; tabIndex null skips it.
        if (isVisibleNow() && NetworkStateManager.isNetworkAvailable2() && !viewModel.items.value.isNullOrEmpty()) {
            tabIndex?.let { visibilityListener?.invoke(it) }
        }
    }

    override fun onLazyLoad(isFirstLoad: Boolean) {
        Logger.d("LittleVideoFragment", "first_load_log:%s", isPatternInitialized())
        readArguments()
        // Because LiveData gives its latest value to a new observer, cards already in feedCards
        // still reach the adapter once observeData runs after the delay.
        loadCachedList()
        // Only the 100 ms wait runs on the default dispatcher; setScrollView and observeData
        // continue on delayDispatcher.
        lifecycleScope.launch(DispatcherHolder.delayDispatcher) {
            withContext(DispatcherHolder.defaultDispatcher) {
                delay(100)
            }
            mBinding.swipeRefreshLayout.setScrollView(mBinding.recyclerView)
            observeData()
        }

        // readArguments gives an empty string rather than null when arguments exist, so the header
        // is set even for untitled tabs.
        categoryTitle?.let {
            //设置头信息
            adapter.setTopTab(
                TopTab(
                    topTabPos = tabIndex,
                    topTabName = it,
                    topTabId = categoryId,
                    cpId = cpId,
                    topTabVersion = categoryVersion,
                    topTabType = categoryType,
                    bizStrategiesDigest = bizStrategiesDigest,
                    sessionId = sessionId
                )
            )
        }

        // Turns off the item change animations for this list.
        mBinding.recyclerView.itemAnimator = null
        // 关闭过度滑动
        mBinding.recyclerView.enableOverScroll(false)
        // 关闭惯性滑动
        mBinding.recyclerView.enablePhysicalFling(false)
        // RecyclerView的Item高度固定，那么传true 性能会应该会更好。
        mBinding.recyclerView.setHasFixedSize(true)
        // The grid scrolls vertically, and the span lookup set later decides the number of cells
        // per row.
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.adapter = adapter
        mBinding.swipeRefreshLayout.setOffLoadingDistance(R.dimen.ui_44_dip)
        // Pulling to exit is enabled only when the host is FeedMainActivity.
        if (activity is FeedMainActivity) {
            mBinding.swipeRefreshLayout.setSupportPullExit(true)
        } else {
            mBinding.swipeRefreshLayout.setSupportPullExit(false)
        }
        // 加载结果展示view
        mBinding.swipeRefreshLayout.setNoticeView(mBinding.noticeView)

        // setupListeners ends by attaching the exposure helper, so the list must already have its
        // adapter and layout manager.
        updateSpanSize()
        setupListeners()
    }

    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        // Untitled tabs report under the first event id with fixed page ids. Titled tabs report
        // the second event id with tab position (0 when null), id and name; both include startTime
        // as the exposure duration.
        if (categoryTitle.isNullOrEmpty()) {
            eventMap["sp_id"] = "F00"
            eventMap["sp_name"] = "main_page"
            eventMap["tp_id"] = "F30"
            eventMap["tp_name"] = "small_video_list"
            eventMap["exposure_duration"] = startTime.toString()
            TrackEventManager.sendTrackEvent(
                0,
                "884701010002",
                eventMap
            )
        } else {
            eventMap["tp_id"] = "F00"
            eventMap["tp_name"] = "main_page"
            eventMap["top_tab_pos"] = (tabIndex ?: 0).toString()
            eventMap["top_tab_id"] = categoryId
            eventMap["top_tab_name"] = categoryTitle ?: ""
            eventMap["event_type"] = "0"
            eventMap["exposure_duration"] = startTime.toString()
            TrackEventManager.sendTrackEvent(
                0,
                "884701010003",
                eventMap
            )
        }

    }

    private fun setupRecyclerHelper() {
        // The start mode is set before attach, and sessionId serves as the tab id.
        recyclerHelper.setSessionStartMode(sessionStartMode)
        recyclerHelper.attach(mBinding.recyclerView)
        recyclerHelper.setTabId(sessionId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code that openDetail uses is handled, and only when the result is
        // RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The as? cast yields null when the extra is missing or of another type, and then
                // nothing is removed.
                val infoId = data?.getSerializableExtra("info_id") as? InfoIdJson
                infoId?.let {
                    // A probe item is built from the returned id; indexOf finds a card only if
                    // InfoStream equality matches it, and -1 leaves the list unchanged.
                    val item = InfoStream(BodyJson(it), null)
                    val index = adapter.currentList.indexOf(item)
                    if (index != -1) {
                        adapter.removeItem(index)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The network observer is removed and this category's cached list is cleared.
        NetworkStateManager.removeAvailabilityObserver(networkObserver)
        VideoListCache.clear(categoryId)

    }

    private fun loadCachedList() {
        // With no cards in the shared model, the first page is requested with tabIndex as
        // categoryType and the visibility callback stored as pageCallback.
        if (viewModel.feedCards.value.isNullOrEmpty()) {
            viewModel.pageCallback = visibilityListener
            viewModel.loadData(
                CategoryInfo3(
                    categoryId = categoryId,
                    categoryVersion = categoryVersion,
                    categoryType = tabIndex,
                    bizStrategiesDigest = bizStrategiesDigest,
                    sessionId = sessionId,
                    rootCategoryId = categoryId
                )
            )
        } else {
            // Otherwise the existing cards are reused: hasLocalData is set, a copy is posted to
            // items, and the visibility callback fires directly.
            viewModel.feedCards.value?.let { cards ->
                viewModel.hasLocalData = true
                viewModel.items.postValue(cards.toMutableList())
                tabIndex?.let { visibilityListener?.invoke(it) }
            }
            // hasMore is set to false in the reuse branch even when feedCards is non-null but
            // empty.
            viewModel.hasMore = false
        }
    }

    private fun setupListeners() {
        // A pull gesture always starts a full refresh.
        mBinding.swipeRefreshLayout.setCallback(object : DefaultSwipeRefreshCallback() {
            override fun onRefreshStart() {
                super.onRefreshStart()
                loadData(true)
            }
        })

        val singleClickListener = object : DebouncedClickHandler() {
            override fun onViewClicked(
                view: View,
                action: Int,
                clickType: Int
            ) {
                // A tap on the textSetting view opens network settings whatever the click type.
                // Click type 2 opens them only when action is 0, type 4 reloads from scratch, and
                // every other case is ignored.
                when {
                    view.id == com.dorbebex.feed.noticeview.R.id.textSetting -> {
                        //跳转到网络设置界面
                        SystemUiHelper.showNetworkSettingDialog(requireContext())
                    }

                    clickType == 2 -> {
                        //跳转到网络设置界面
                        if (action == 0) {
                            SystemUiHelper.showNetworkSettingDialog(requireContext())
                        }
                    }

                    clickType == 4 -> {
                        loadData(true)
                    }
                }
            }
        }
        mBinding.noticeView.clickListener = singleClickListener

        adapter.setLoadMoreListener {
            // A cancelled state is reset before the next page is requested.
            if (viewModel.state.value is BaseViewModel.ViewState.CancelledState) {
                viewModel.updateRefreshState(false)
            }
            Logger.d("uiState:%s", "start load more")
            loadData(false)
        }

        // When the adapter reports loading finished, the next page is requested only while the
        // network is available.
        adapter.setLoadFinishListener(object : SimpleCallback {
            override fun onComplete() {
                if (NetworkUtil.isNetworkAvailable(requireContext())) {
                    loadData(false)
                }
            }
        })

        setupRecyclerHelper()
    }

    override fun onShowStateChanged(isShowing: Boolean, isCountDuration: Boolean) {
        super.onShowStateChanged(isShowing, isCountDuration)
        if (isShowing) {
            recyclerHelper.setPaused(true)
        } else {
            recyclerHelper.setPaused(false)
        }
    }

    /**
     * @param isRefresh 是否刷新
     */
    private fun loadData(isRefresh: Boolean) {
        // Unlike loadCachedList, categoryType is null here, and categoryTitle decides the last
        // flag passed to loadVideoList.
        val sp = CategoryInfo3(
            categoryId = categoryId,
            categoryVersion = categoryVersion,
            categoryType = null,
            bizStrategiesDigest = bizStrategiesDigest,
            sessionId = sessionId,
            rootCategoryId = categoryId
        )
        viewModel.loadVideoList(sp, isRefresh, !categoryTitle.isNullOrEmpty())
    }

    /**
     * 更新网格布局每个item所占的列数
     */
    private fun updateSpanSize() {
        // On phones an ordinary cell spans 3 of 6 columns, giving two per row; on tablets or the
        // open state of a foldable it spans 2, giving three per row. Items of view type 1000 take
        // all 6 spans in both cases.
        if (!DeviceUtils.isTablet() && !DeviceUtils.isTahitiAndOpenState()) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) == 1000) {
                        layoutManager.spanCount
                    } else
                        3
                }
            }
        } else {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) == 1000) {
                        layoutManager.spanCount
                    } else
                        2
                }
            }
        }
    }

    /**
     * Delegates to updateSpanSize so the network observer rebuilds the lookup on reconnect.
     */
    private fun refreshSpanSize() {
        updateSpanSize()
    }

    /**
     * 网络断开提示
     */
    private fun showNoNetworkToast() {
        // The toast uses the global context, and the span lookup is reinstalled afterwards.
        ToastUtils.showMessage(
            getServiceCoreGlobalContext(),
            resources.getString(R.string.feed_toast_no_network)
        )
        updateSpanSize()
    }

    /**
     * 观察数据变化
     */
    private fun observeData() {
        // Null or empty lists are ignored, so the adapter keeps what it already shows. A non-empty
        // list clears the category cache and is submitted.
        viewModel.feedCards.observe(this@LittleVideoFragment) { cards ->
            Logger.d("LittleVideoFragment", "list_log:%s", cards)
            if (!cards.isNullOrEmpty()) {
                Logger.d("list_log:%s", "设置数据")
                VideoListCache.clear(categoryId)
                adapter.submitData(cards, true)
            }
        }

        // Non-empty ad lists are appended to the adapter rather than replacing its contents.
        viewModel.adCards.observe(this@LittleVideoFragment) { adCards ->
            if (!adCards.isNullOrEmpty()) {
                Logger.d("list_size", adCards.size.toString())
                adapter.addData(adCards, true)
            }
        }
        // Registered with this fragment as lifecycle owner; onDestroy also removes the observer
        // explicitly.
        NetworkStateManager.observeAvailability(networkObserver, this)
    }

    override fun onBlurPatternAttached(mParentBasePattern: HnBlurBasePattern) {
        super.onBlurPatternAttached(mParentBasePattern)
        // Binding is skipped when the view binding is not ready yet, and this method makes no
        // later retry.
        if (isBindingInitialized()) {
            HnPatternHelper.bindRecyclerView(mBinding.recyclerView, mParentBasePattern)
        }
    }

    /**
     * 更新左右边距的偏移量
     */
    fun setOffsetValue(currentOffset: Int) {
        // StateFlow drops a value equal to the current one, so setting the same offset twice
        // re-pads only once.
        offsetState.value = currentOffset
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
    }

    companion object
}
