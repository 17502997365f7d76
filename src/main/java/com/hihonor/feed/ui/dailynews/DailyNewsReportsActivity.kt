/*
 * Shows a daily-news column list whose loading, failure and success states come from
 * DailyNewsViewModel.uiState and are drawn on noticeView, the RecyclerView and the subscribe
 * button. initData configures the view model and starts observing it, and initViews wires the
 * list, the click handlers and a network observer that reloads until one success arrives.
 * Scrolling drives the toolbar fade through updateToolbarAlpha. Window insets flow through
 * applyTopPadding into applyTopInset and on to the adapter. Item taps open detail pages through
 * startActivityLauncher, whose results remove single items, while the subscription page's result
 * replaces the columns via onActivityResult.
 */
package com.hihonor.feed.ui.dailynews

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.startActivityForResultSafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.hihonor.feed.databinding.ActivityDailyNewsReportsBinding
import unnamed.BoardRegistry
import unnamed.ChannelManager
import unnamed.ColumnDetail
import unnamed.ColumnSwitchInfo
import unnamed.ColumnInfo
import unnamed.DebouncedClickHandler
import unnamed.DebouncedClickListener
import unnamed.ExposureManager
import unnamed.SystemUtils
import unnamed.FeedItem
import unnamed.FirstItemOffsetDecoration
import unnamed.FromResource
import unnamed.NavigationBarUtils
import unnamed.InfoIdJson
import unnamed.ItemContext
import unnamed.LayoutDimens
import unnamed.ReportsNewsCardAdapter
import unnamed.SessionStartHelper
import unnamed.SdkStateHolder
import unnamed.UriParamReader

/**
 * 每日新闻报道列表页
 */
class DailyNewsReportsActivity : BaseDataBindingActivity<ActivityDailyNewsReportsBinding>() {
    /**
     * Filled by updateSessionInfo on each successful load and read by addEventParams; both stay
     * null until the first success.
     */
    private var cpId: String? = null
    private var currentInfoId: InfoIdJson? = null
    /**
     * Each launch extra below is read once on first access and becomes an empty string when
     * absent.
     */
    private val extInfo: String by lazy {
        intent.extras?.getString("extInfo") ?: ""
    }
    private val honorInfoId: String by lazy {
        intent.extras?.getString("honorInfoId") ?: ""
    }
    private val fromPageId: String by lazy {
        intent.getStringExtra("from_page_id") ?: ""
    }
    private val fromPageName: String by lazy {
        intent.getStringExtra("from_page_name") ?: ""
    }
    private val sceneCode: String by lazy {
        // Falls back to "honorBoard" both when the extra is missing and when it is an empty
        // string.
        intent.getStringExtra("sceneCode").orEmpty().ifEmpty { "honorBoard" }
    }
    internal val viewModel: DailyNewsViewModel by viewModels()
    /**
     * Set only by handleLoadSuccess and never reset, so after the first success, network changes
     * no longer trigger reloads or notice states.
     */
    private var dataLoaded = false

    private var adapter: ReportsNewsCardAdapter? = null
    private var exitFromBack = false
    /**
     * Before data has loaded, regaining the network puts noticeView into state 1 and calls
     * loadData again, and losing it shows state 2; once loaded, changes are only logged.
     */
    private val networkObserver by lazy {
        Observer<Boolean> { isAvailable ->
            Logger.i(TAG, "networkChanged isNetworkAvailable = $isAvailable")
            if (isAvailable) {
                if (!dataLoaded) {
                    mBinding.noticeView.state = 1
                    viewModel.loadData(honorInfoId, channel, extInfo)
                }
            } else {
                if (!dataLoaded) {
                    mBinding.noticeView.state = 2
                }
            }
        }
    }

    /**
     * Its visibility follows onPause and onResume; it is bound to the list only after a non-empty
     * success.
     */
    private val tracker by lazy { ExposureManager() }
    private var pageStartTime: Long? = null
    /**
     * Written from an IO coroutine started in initViews, so it stays null for any detail page
     * opened before fetchSessionId returns.
     */
    private var trackingId: String? = null

    private val fallbackMap: Pair<String, String>
        get() = BoardRegistry.getDefaultBoardResource()

    /**
     * Success and Failure are delegated to their handlers; Idle shows noticeView in state 1; any
     * other state, including null, changes nothing.
     */
    private val uiStateObserver: Observer<ColumnLoadResult?> by lazy {
        Observer { state ->
            when (state) {
                is ColumnLoadResult.Success -> {
                    handleLoadSuccess(state)
                }
                is ColumnLoadResult.Idle -> {
                    mBinding.noticeView.isVisible = true
                    mBinding.noticeView.state = 1
                }
                is ColumnLoadResult.Failure -> {
                    handleLoadFailure(state.errorCode)
                }
                else -> {}
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_daily_news_reports

    override fun initData() {
        // The view model receives client name, start mode and scene code before uiState is
        // observed, so an emission delivered on observe already has them.
        viewModel.setClientName(SessionStartHelper.normalizeChannel(channel))
        viewModel.setSessionStartMode(sessionStartMode)
        viewModel.setSceneCode(sceneCode)
        viewModel.uiState.observe(this, uiStateObserver)
    }

    override fun initViews() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        applyToolbarTint()

        // 初始化 RecyclerView
        mBinding.rvDailyNews.layoutManager = DailyNewsLayoutManager(this)
        // Clearing both the view animation and the item animator keeps item changes from animating
        // when the adapter replaces or removes items.
        mBinding.rvDailyNews.animation = null
        mBinding.rvDailyNews.itemAnimator = null
        mBinding.rvDailyNews.addItemDecoration(FirstItemOffsetDecoration(this))
        mBinding.rvDailyNews.apply {
            enableOverScroll(false)
            enablePhysicalFling(false)
        }

        // Calls the superclass's onBackPressed directly instead of this instance's, unlike the
        // notice view's state 5 action.
        mBinding.ivBack.setOnClickListener { super.onBackPressed() }

        mBinding.clSubscribe.setOnClickListener {
            viewModel.onSubscribeClick()
            val finList = viewModel.getColumnList()
            // The current column list travels to the subscription page; its edited list comes back
            // through onActivityResult under REQUEST_CODE.
            val intent = Intent(this, ColumnSubScriptionActivity::class.java).apply {
                putExtra("from_page_id", BoardRegistry.getDefaultBoardResource().first)
                putExtra("dataList", finList)
            }
            startActivityForResultSafely(intent, REQUEST_CODE)
        }
        mBinding.noticeView.clickListener = noticeClickListener

        NetworkStateManager.apply {
            isNetworkAvailable2()
            // 添加网络监听
            observeAvailability(networkObserver, this@DailyNewsReportsActivity)
        }

        // 设置滚动监听
        mBinding.rvDailyNews.addOnScrollListener(scrollListener)
        // Posted so the toolbar tint is computed with an offset measured after the first layout,
        // not before the list exists.
        mBinding.root.post { scrollListener.onScrolled(mBinding.rvDailyNews, 0, 0) }
        // 异步获取跳转详情页时携带的会话 ID
        // The view model is taken here, on the main thread: its lazy is not thread-safe, and a first
        // read on the IO thread could make a second view model beside the one that initData observes.
        val model = viewModel
        CoroutineScope(Dispatchers.IO).launch {
            val sessionId = model.fetchSessionId()
            trackingId = sessionId
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.d(TAG, "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        // Recomputed after a configuration change because the scroll offset and dp sizes can
        // differ afterwards.
        mBinding.root.post { scrollListener.onScrolled(mBinding.rvDailyNews, 0, 0) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing, mistyped or empty list is logged and ignored; a valid list is also
            // dropped if no adapter exists yet, as before the first non-empty success.
            val list = data?.getSerializableExtra("dataList") as? java.util.ArrayList<ColumnSwitchInfo>
            if (list.isNullOrEmpty()) {
                Logger.e(TAG, "onActivityResult list is null")
                return
            }
            adapter?.let { viewModel.updateColumns(list, it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cached ids are cleared and both observers removed, so neither network nor state updates
        // reach a destroyed activity.
        adapter?.clearCachedIds()
        NetworkStateManager.removeAvailabilityObserver(networkObserver)
        viewModel.uiState.removeObserver(uiStateObserver)
    }

    override fun onPause() {
        Logger.d(TAG, "onPause")
        super.onPause()
        tracker.setPageVisible(false)
    }

    override fun onResume() {
        Logger.d(TAG, "onResume")
        super.onResume()
        tracker.setPageVisible(true)
    }

    /**
     * State 2 opens network settings; state 4 retries only when the network is available, showing
     * state 1 first; state 5 leaves the page.
     */
    private val noticeClickListener = object : DebouncedClickHandler() {
        override fun onViewClicked(view: View, position: Int, stateCode: Int) {
            if (stateCode == 2 && position >= 0) {
                SystemUtils.openNetworkSettings(this@DailyNewsReportsActivity)
            } else if (stateCode == 4 && NetworkStateManager.isNetworkAvailable2()) {
                mBinding.noticeView.run {
                    isVisible = true
                    state = 1
                }
                viewModel.loadData(honorInfoId, channel, extInfo)
            }

            if (stateCode == 5 && position >= 0) {
                onBackPressed()
                exitFromBack = true
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updateToolbarAlpha(recyclerView.computeVerticalScrollOffset())
        }
    }

    private val adapterListener = object : DebouncedClickListener() {
        override fun onDataClick(
            view: View,
            position: Int,
            columnData: ColumnDetail?,
            columnParams: ColumnInfo?,
            itemContext: ItemContext?
        ) {
            // Items without info are ignored; enableAnim is true only when the tapped view is an
            // HnDownloadButton and is passed on as enableQuestionnaire.
            val infoData = columnData?.info ?: return
            val enableAnim = view is HnDownloadButton
            openInfoDetail(enableAnim, infoData, position, columnParams, itemContext)
        }
    }

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts, as the result API requires.
     */
    var startActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK carrying an InfoIdJson refreshes that single item; anything else
                // leaves the list untouched.
                val infoId = result.data?.getSerializableExtra("info_id") as? InfoIdJson
                if (infoId != null) {
                    adapter?.deleteEmptyDataItem(infoId)
                }
            }
        }

    override fun applyTopPadding(top: Int) {
        super.applyTopPadding(top)
        // With gesture navigation an extra inset is added first; for example top 40, extra 10 and
        // default 24 give a margin of 26, and any negative result is clamped to 0.
        val insetsTop = if (NavigationBarUtils.isGestureNavigation()) top + LayoutDimens.getExtraStartInset() else top
        val musicLayoutTopMargin = insetsTop - LayoutDimens.getDefaultStartInset()
        applyTopInset(
            if (musicLayoutTopMargin > 0) {
                musicLayoutTopMargin
            } else {
                0
            }
        )
    }

    /**
     * The fade runs over hideScroll minus maxScroll pixels (166dp minus 80dp); maxScroll is used
     * only in that difference.
     */
    private fun updateToolbarAlpha(scrollY: Int) {
        val maxScroll = dp2px(80f)
        val hideScroll = dp2px(166f)

        if (scrollY <= 0) {
            applyToolbarTint()
            return
        }

        val scrollInterval = hideScroll - maxScroll
        // Past the range, the background becomes opaque and both icons fully transparent.
        if (scrollInterval < scrollY) {
            mBinding.toolbarBg.background.mutate().apply {
                alpha = 255
            }
            mBinding.ivBack.alpha = 0f
            mBinding.ivTitle.alpha = 0f
            return
        }

        // Halfway through the range alpha is 0.5, giving a background alpha of round(127.5) = 128
        // and icon alpha 0.5, so background and icons cross-fade.
        val alpha = scrollY * 1f / (scrollInterval)
        val alphaInt = Math.min(Math.round(255 * alpha), 255)
        mBinding.toolbarBg.background.mutate().apply {
            this.alpha = alphaInt
        }
        val color = ContextCompat.getColor(this@DailyNewsReportsActivity, R.color.color_black_90)
        mBinding.ivBack.run {
            setColorFilter(color)
            this.alpha = 1 - alpha
        }
        mBinding.ivTitle.run {
            setColorFilter(color)
            this.alpha = 1 - alpha
        }
    }

    /**
     * Resets the toolbar to a transparent background with fully opaque icons; the darker color is
     * used on devices matched by isOpenTahitiOrPad or whenever noticeView is in any non-zero
     * state.
     */
    private fun applyToolbarTint() {
        // 透明悬浮区域全设回初始状态
        mBinding.toolbarBg.background.mutate().apply {
            alpha = 0
        }
        val color =
            if (DeviceUtils.isOpenTahitiOrPad() || mBinding.noticeView.state != 0) {
                ContextCompat.getColor(this@DailyNewsReportsActivity, R.color.color_black_90)
            } else {
                ContextCompat.getColor(this@DailyNewsReportsActivity, R.color.col_tab_selected)
            }
        mBinding.ivBack.run {
            setColorFilter(color)
            this.alpha = 1.0f
        }
        mBinding.ivTitle.run {
            setColorFilter(color)
            this.alpha = 1.0f
        }
    }

    /**
     * Codes 300005 and 300006 give state 5, which offers leaving the page; every other code,
     * including null, gives state 4, which offers a retry.
     */
    private fun handleLoadFailure(errorCode: String?) {
        Logger.i(TAG, "DailyNewsListUIState.Failure errorCode:$errorCode")
        mBinding.clSubscribe.isGone = true
        if (errorCode == ERROR_NEWS_NOT_EXIST || errorCode == ERROR_NEWS_DELETED) {
            mBinding.noticeView.run {
                isVisible = true
                state = 5
            }
        } else {
            mBinding.noticeView.run {
                isVisible = true
                state = 4
            }
        }
    }

    /**
     * Each non-empty success builds a new adapter, so earlier items and cached ids are replaced
     * rather than merged; the tracker is attached before setData and the current insets are
     * applied because applyTopInset may have run before any adapter existed.
     */
    private fun handleLoadSuccess(successData: ColumnLoadResult.Success) {
        Logger.i(TAG, "DailyNewsListUIState.Success")
        dataLoaded = true
        updateSessionInfo()
        if (successData.listData.isNotEmpty()) {
            adapter = ReportsNewsCardAdapter(adapterListener).also { newAdapter ->
                mBinding.rvDailyNews.adapter = newAdapter
                newAdapter.setRecyclerView(mBinding.rvDailyNews)
                // 传入tracker
                newAdapter.setListener(tracker)
                newAdapter.setData(successData.listData)
                newAdapter.applyHorizontalPadding(topInset, bottomInset, loadingInset)
            }
            mBinding.noticeView.state = 0

            // The subscribe entry is shown only when the view model holds at least one column.
            if (viewModel.getColumnList().size > 0) {
                mBinding.clSubscribe.isVisible = true
            }

            // 绑定 Tracker 到 RecyclerView
            initTracker()
            tracker.setPageVisible(true)
        } else {
            // An empty result is treated like a missing column, with state 5 and no subscribe
            // entry.
            mBinding.clSubscribe.isGone = true
            mBinding.noticeView.state = 5
        }
    }

    private fun updateSessionInfo() {
        // The last FromResource field is the column-name list's toString, such as "[A, B]", or
        // "null" when there is no column list.
        reportInfo = ItemContext(
            viewModel.columnInfo?.infoClass,
            fallbackMap,
            FromResource(
                viewModel.columnInfo?.cpId,
                viewModel.columnInfo?.infoId,
                null,
                viewModel.columnInfo?.infoClass,
                viewModel.columnInfo?.columnList?.map { it.columnName }.toString()
            )
        )
        currentInfoId = viewModel.columnInfo?.infoId
        cpId = viewModel.columnInfo?.cpId
    }

    private fun initTracker() {
        tracker.setPageId("2016")
        tracker.setTraceId(SdkStateHolder.traceId)
        tracker.setSessionStartMode(sessionStartMode)
        // reportImmediately makes the tracker report items already on screen once bound, not only
        // after scrolling.
        tracker.bindRecyclerView(
            recyclerView = mBinding.rvDailyNews,
            reportImmediately = true
        )
    }

    /**
     * Adds source and target page fields, a JSON extra and the page duration to every event from
     * this page.
     */
    override fun addEventParams(eventMap: java.util.LinkedHashMap<String, String>) {
        super.addEventParams(eventMap)

        eventMap.putAll(
            mapOf(
                "sp_id" to fromPageId,
                "sp_name" to fromPageName,
                "tp_id" to "F100",
                "tp_name" to "daily_news_detail",
            )
        )

        try {
            val extra = JSONObject().apply {
                put("cp_id", cpId ?: "")
                put(
                    "from_resource_id",
                    InfoIdAdapter.toJsonString(currentInfoId)
                )
                put("from_resource_title", "")
                // With no reportInfo the value is null, and org.json's put with a null value
                // removes the key instead of writing it.
                put("page_type", reportInfo?.pageType)
            }
            eventMap["extra"] = extra.toString()
        } catch (e: Exception) {
            Logger.d("setExposure extra create fail")
        }
        eventMap["exposure_duration"] = pageDuration.toString()
    }

    private var reportInfo: ItemContext? = null

    private fun openInfoDetail(
        enableAnim: Boolean,
        columnData: FeedItem,
        pos: Int,
        columnParams: ColumnInfo?,
        itemContext: ItemContext?
    ) {
        // The detail intent is launched through startActivityLauncher so its result can remove the
        // item; categoryId falls back to "selection_default" without column parameters.
        ChannelManager.openDetailPage(
            context = this,
            data = columnData,
            position = pos,
            sessionId = cpIdOrDefault(),
            channel = channel,
            categoryId = columnParams?.categoryId ?: "selection_default",
            base = columnParams,
            itemContext = itemContext,
            sessionStartMode = sessionStartMode,
            extraDeal = {
                startActivityLauncher.launch(it)
                overridePendingTransition(34209800, 34209808)
            },
            enableQuestionnaire = enableAnim,
            reportFrom = trackingId,
        )
    }

    /**
     * Returns the "cpId" query parameter of the launch URI as resolved by UriParamReader,
     * independent of the cpId field.
     */
    private fun cpIdOrDefault(): String {
        val uri = intent?.data
        return UriParamReader.getQueryParam(uri, "cpId")
    }

    /**
     * 应用顶部额外的边距
     */
    private var topInset = 0
    private var bottomInset = 0
    private var loadingInset = 0

    private fun applyTopInset(top: Int) {
        topInset = top
        // Both derived insets are the top value plus the card horizontal margin, so they always
        // change together.
        bottomInset = top + LayoutDimens.getCardHorizontalMargin()
        loadingInset = top + LayoutDimens.getCardHorizontalMargin()

        // The same inset becomes the toolbar's start padding and the subscribe button's end
        // padding, each plus the toolbar margin.
        mBinding.clToolbar.updatePaddingRelative(start = topInset + LayoutDimens.getToolbarHorizontalMargin())
        mBinding.clSubscribe.setPaddingRelative(
            mBinding.clSubscribe.paddingStart,
            mBinding.clSubscribe.paddingTop,
            topInset + LayoutDimens.getToolbarHorizontalMargin(),
            mBinding.clSubscribe.paddingBottom
        )
        adapter?.applyHorizontalPadding(topInset, bottomInset, loadingInset)
    }

    override fun setScreenWindowInsets(bottom: Int, windowInsets: WindowInsets?) {
        super.setScreenWindowInsets(bottom, windowInsets)
        // Insets can arrive before the binding exists; the bottom inset is then ignored for the
        // content frame.
        if (isBindingInitialized()) {
            mBinding.flContent.setPadding(
                mBinding.flContent.paddingLeft,
                mBinding.flContent.paddingTop,
                mBinding.flContent.paddingRight,
                bottom
            )
        }
    }

    companion object {
        private const val REQUEST_CODE = 1
        private const val TAG = "DailyNewsReportsActivity"

        /**
         * Failure codes that handleLoadFailure maps to state 5 rather than the retry state.
         */
        private const val ERROR_NEWS_NOT_EXIST = "300005"
        private const val ERROR_NEWS_DELETED = "300006"
    }
}
