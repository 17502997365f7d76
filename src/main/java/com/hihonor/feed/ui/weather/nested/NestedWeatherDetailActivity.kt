/*
 * Hosts a weather web page in a nested scroll container, with a feed list and a bottom ad slot
 * below it. The web view bridge reports progress, title, errors and column sizes back through the
 * listener overrides. Once a page reaches 80 percent progress, the feed and any waiting ad are
 * revealed. View-model LiveData drives feed refresh and load-more, footer status, tab session info
 * and the bottom ad, and a network observer reloads or re-requests content when connectivity
 * returns. Shared flags (loadErrorCode, dataUpdated, needRefresh, adLoading, refreshPending) carry
 * decisions between the web callbacks and those observers. canShowAd gates every feed and ad step
 * on the feed switch and the account rule state.
 */
package com.hihonor.feed.ui.weather.nested

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.PopupMenu
import android.widget.RemoteViews
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.dispatch.presenter.AccountRuleState
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.ui.base.CommonDetailManagerActivity
import com.hihonor.feed.ui.weather.WeatherThirdActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.widget.ad.AdBigCoverView
import com.hihonor.feed.widget.ad.AdLittleCoverView
import com.hihonor.feed.widget.ad.AdThreeCoverView
import com.hihonor.feed.widget.ad.BaseAdView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import unnamed.ActivityNavigator
import unnamed.AdContextListManager
import unnamed.AdViewFactory
import unnamed.AppConfig
import unnamed.AppListListener
import unnamed.BaseListAdapter
import unnamed.BaseViewModel.ListState
import unnamed.BaseViewModel.ViewState
import unnamed.BaseWeatherBinding
import unnamed.BoardRegistry
import unnamed.BottomAdState
import unnamed.ChannelCategoryViewModel
import unnamed.ChannelManager
import unnamed.CommonFeedSwitchManager
import unnamed.DebouncedClickHandler
import unnamed.DislikeAndReport
import unnamed.DislikeRequest
import unnamed.ExposureManager
import unnamed.HnBlurHelper
import unnamed.InfoIdJson
import unnamed.InfoStream
import unnamed.ClickedInfoCache
import unnamed.LauncherCallback
import unnamed.MainThreadExecutor
import unnamed.MediaAdData
import unnamed.NestedWebListener
import unnamed.ReloadableHolder
import unnamed.SystemUiHelper
import unnamed.TopTab
import unnamed.TrackEventManager
import unnamed.UiUtils
import unnamed.UriParamReader
import unnamed.FeedWebViewManager
import unnamed.VideoNavigator
import unnamed.WeatherDetailViewModel
import unnamed.WeatherWebViewManager
import unnamed.appendData
import unnamed.currentList
import unnamed.initFeed
import unnamed.refreshLayout
import unnamed.release
import unnamed.setLoadMoreListener
import unnamed.setLoadStatus
import unnamed.setNewData
import unnamed.setSessionInfo
import unnamed.setWebListener
import unnamed.updateInfo
import unnamed.getActivityMargin
import unnamed.getCardMargin
import unnamed.getHorizontalMargin
import unnamed.getStatusBarHeight
import unnamed.isDarkMode
import unnamed.postSafely
import unnamed.setGone
import unnamed.setGoneOrInvisible
import unnamed.setVisible

class NestedWeatherDetailActivity : BaseDataBindingActivity<BaseWeatherBinding>(),
    AppListListener, LauncherCallback, NestedWebListener {

    /**
     * Milliseconds from onPageStarted to onPageFinished, truncated to Int and sent with
     * trackWebLoadResult.
     */
    private var loadedTime = 0
    /**
     * Set to a string code by the main-frame, HTTP or SSL error callbacks. While it is non-null
     * the feed and the ad are withheld and titles are ignored. Only reloadWebPage clears it.
     */
    private var loadErrorCode: String? = null
    /**
     * Becomes true once a page finishes at full progress with no error and not on about:blank. It
     * gates the tab-time tracking in onResume and onPause.
     */
    private var pageLoaded = false
    /**
     * Raised by showErrorState and refresh(). When the network comes back, networkObserver reloads
     * the whole page instead of only the ads. Cleared once feed data is actually shown.
     */
    private var needRefresh = false

    // 记录上一次应用的 padding，避免重复处理
    private var lastPadding: Int = -1
    /**
     * Decor width at the last refreshColumn. Together with lastPadding it lets a call with
     * unchanged values return early.
     */
    private var lastWidth: Int = -1

    /**
     * Tab name attached to the next tab-time event. When empty it is filled from the current tab,
     * setTabUrl replaces it with selectedTab, and reloadWebPage clears it.
     */
    private var lastTabName: String? = null

    /**
     * Set by reloadWebPage so that the next controlFeedContentDisplay skips setPageVisible(false).
     * Every such call resets it.
     */
    private var refreshPending: Boolean = false
    /**
     * Navigation bar height kept current by the insets listener. It is used for the notice view's
     * bottom padding and returned by getRecyclerBottomPadding.
     */
    private var navBarHeight = 0
    /**
     * URL the bridge loads via getLabel. It comes from the saved tab URL, then the intent's url
     * extra, else about:blank.
     */
    private var baseUrl = ""
    /**
     * Built only when the intent carries a non-empty city code; otherwise stays null for
     * loadChannelList and loadMore.
     */
    private var locInfo: LocInfoJson? = null
    /**
     * Last account rule state acted on. onAccountCheckResult rebuilds the feed only when the state
     * differs from it.
     */
    private var lastRuleState: AccountRuleState? = null
    /**
     * True when refresh data arrived but could not be shown yet. onProgressChanged then shows
     * viewModel.items once the web page, error and notice conditions allow.
     */
    private var dataUpdated: Boolean = false

    // 记录当前选中的 Tab
    private var selectedTab: String? = null
    /**
     * Popup anchored to the toolbar's about button; built in initMenu and shown by
     * onMoreButtonClick.
     */
    private var moreMenu: PopupMenu? = null
    /**
     * True while a bottom ad with data is bound to flAd, visible or not. onProgressChanged reveals
     * the container while it holds. Empty ad state, an ad dislike and resetAdState clear it.
     */
    private var adLoading: Boolean = false
    /**
     * Ad strategy restored from saved state, null when nothing was saved; initData prefers it over
     * the intent extra.
     */
    private var savedAdStrategy: Int? = null
    /**
     * Tab URL last chosen through setTabUrl, or restored from saved state. onSaveInstanceState
     * writes state only while it is non-null.
     */
    private var savedTabUrl: String? = null
    private var remoteViews: RemoteViews? = null

    /**
     * Full-screen view supplied by the web chrome client. It is non-null exactly while it is shown
     * in customViewContainer.
     */
    private var customView: View? = null
    /**
     * Callback paired with customView. onHideCustomView notifies it before both fields are
     * cleared.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Created in initData and released in onDestroy; it loads URLs and applies column widths to
     * the web view.
     */
    private var webViewBridge: WeatherWebViewManager? = null
    /**
     * Last title accepted by onReceivedTitle, reported with the load result.
     */
    private var pageTitle: String? = null
    /**
     * Set when a page starts and again on each resume after a load. Both load time and per-tab
     * viewing time are measured from it.
     */
    private var pageStartTime: Long = 0L
    /**
     * Ensures applyRemoteViews reads the intent's RemoteViews only once.
     */
    private var firstLoad = true
    val viewModel: WeatherDetailViewModel by viewModels()

    /**
     * Source page id for event params; empty when the extra is missing.
     */
    private val fromPageId by lazy {
        intent.getStringExtra(
            KEY_FROM_PAGE_ID
        ) ?: ""
    }
    /**
     * Source page name for event params; empty when the extra is missing.
     */
    private val fromPageName by lazy {
        intent.getStringExtra(
            KEY_FROM_PAGE_NAME
        ) ?: ""
    }
    /**
     * Read from the intent's data URI, not its extras. An empty value, for example a URI with no
     * sceneCode parameter, falls back to WEATHER_SCENE_CODE.
     */
    private val sceneCode by lazy {
        UriParamReader.getQueryParam(intent?.data, KEY_SCENE_CODE).takeIf { it.isNotEmpty() }
            ?: WEATHER_SCENE_CODE
    }
    /**
     * City code from the intent extras; an empty value means no locInfo is built.
     */
    private val cityCode: String by lazy {
        intent.extras?.getString(KEY_CITY_CODE).orEmpty()
    }
    /**
     * Uses the same key as cityCode, but reads it from the data URI query instead of the extras.
     */
    private val selfAdCode: String by lazy {
        UriParamReader.getQueryParam(intent?.data, KEY_CITY_CODE)
    }
    /**
     * Ad strategy from the extras; 0 when the key or the extras are absent.
     */
    private val adStrategy: Int by lazy { intent.extras?.getInt(KEY_AD_STRATEGY, 0) ?: 0 }

    /**
     * A getter, so every access re-reads the query parameter from the current intent data.
     */
    private val cpId: String
        get() = UriParamReader.getQueryParam(intent?.data, CP_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both values are read before super.onCreate; initData prefers them to the intent values.
        // takeIf drops the -1 default, so a missing key yields null rather than -1.
        savedAdStrategy = savedInstanceState?.getInt(KEY_AD_STRATEGY, -1).takeIf { it != -1 }
        savedTabUrl = savedInstanceState?.getString(KEY_TAB_URL)
        super.onCreate(savedInstanceState)
        // observeForever is not tied to the lifecycle, so onDestroy must remove this observer.
        LiveEventBus.get(STATUS_BAR_CLICK_EVENT, String::class.java)
            .observeForever(mStatusBarClickObserver)
        setupWindowInsets()
    }

    /**
     * 设置获取导航栏高度的windowInsets
     */
    private fun setupWindowInsets() {
        // Runs on every insets dispatch, including rotation and navigation mode changes.
        window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            val sdkInt = Build.VERSION.SDK_INT
            Logger.d(TAG, "sdk version: $sdkInt")
            // Above API 31 the navigation bar inset is read from the insets themselves; older
            // versions ask BarUtils instead.
            if (sdkInt > Build.VERSION_CODES.S) {
                Logger.d(TAG, "sdk version > 31")
                navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            } else {
                navBarHeight = BarUtils.getNavigationBarHeight(this)
            }
            Logger.d(TAG, "onApplyWindowInsets navigationBarHeight: $navBarHeight")
            // Insets can arrive before the binding exists; without this check the binding access
            // would fail.
            if (isBindingInitialized()) {
                binding.blurPattern.computeAroundPadding(insets)
                // Passed to HideWebContainerRunnable, which receives the current navigation bar
                // height as the layout height.
                val params =
                    HnBlurBasePattern.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navBarHeight)
                binding.noticeView.setPadding(
                    binding.noticeView.paddingLeft,
                    binding.noticeView.paddingTop,
                    binding.noticeView.paddingRight,
                    navBarHeight,
                )
                // The runnable is posted only when UiUtils reports the navigation bar hidden.
                if (UiUtils.isNavigationBarHidden(this)) {
                    Logger.d(TAG, "isGestureNavigation")
                    binding.navigationBarView.post(HideWebContainerRunnable(this, params))
                }
            }
            setStatusBar()
            // Returning the insets unconsumed lets them keep propagating to child views.
            insets
        }
    }

    /**
     * Scrolls the nested container to the top only for the confirm value and only while this
     * activity is resumed, so a background instance ignores the event.
     */
    private val mStatusBarClickObserver: Observer<String> = Observer {
        Logger.d(TAG, "mStatusBarClickObserver RECEIVER")
        if (it == STATUS_BAR_CLICK_EVENT_CONFIRM) {
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                Logger.d(TAG, "weather is not resume,return")
                return@Observer
            }
            binding.nestedContainer.smoothScrollToTop()
        }
    }

    override fun onClickJump(url: String) {
        openThirdPartyUrl(url)
    }

    /** The web callback's new-page event: the weather page's script opens none (WebCallback). */
    override fun onEvent(type: Int, data: String) {
    }

    /**
     * URLs outside the FeedWebViewManager white list are dropped without feedback. Allowed ones
     * open WeatherThirdActivity on the main thread with this page's channel.
     */
    private fun openThirdPartyUrl(url: String) {
        if (FeedWebViewManager.isInWhiteList(url)) {
            val intent = Intent(this, WeatherThirdActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_CHANNEL, channel)
            MainThreadExecutor.runOnMain {
                startActivitySafely(this, intent)
                overridePendingTransition(ANIM_ENTER, ANIM_EXIT)
            }
        }
    }

    /**
     * Caches the clicked item before navigating, then opens the video detail with the weather
     * detail page id/name pair as the target page.
     */
    override fun onInfoClick(
        view: View,
        item: InfosJson,
        position: Int,
        index: Int,
        categoryId: String,
        categoryDrawId: String,
        recommendInfoId: Long?,
        publishTime: Long?,
        tabId: String,
        sceneCode: String,
    ) {
        // Stored so the detail screen can find the clicked item.
        ClickedInfoCache.put(item)
        VideoNavigator.openVideoDetail(
            this,
            viewModel.tabLiveData.value,
            categoryDrawId,
            recommendInfoId,
            publishTime,
            item,
            index,
            resourcePos = position,
            sessionStartMode = sessionStartMode,
            tpMap = Pair(WEATHER_DETAIL_PAGE_ID, WEATHER_DETAIL),
            callPosition = "3015",
            cpId = cpId,
            channel = channel,
            sceneCode = sceneCode,
        ) { intent ->
            startActivitySafely(this, intent)
            overridePendingTransition(ANIM_ENTER, ANIM_EXIT)
        }
    }

    /**
     * Opens the video list screen with the loaded items and the current tab's category id as the
     * sub-tab.
     */
    override fun onInfosLoaded(
        videoDatas: ArrayList<InfosJson>,
        categoryId: String,
        categoryDrawId: String,
        recommendInfoId: Long?,
        publishTime: Long?,
        sceneCode: String,
    ) {
        VideoNavigator.openVideoList(
            this,
            categoryId,
            categoryDrawId,
            recommendInfoId,
            publishTime,
            videoDatas,
            sessionStartMode,
            channel,
            sceneCode = sceneCode,
            subTabId = viewModel.tabLiveData.value?.categoryId,
        )
    }

    /**
     * Turns a feedback event into a dislike request for the current tab. A missing info id becomes
     * "" and an unparsable publish time becomes 0.
     */
    override fun onInfoStreamChanged(infoStream: InfoStream) {
        val infoId = infoStream.bodyJson?.infoId?.json ?: ""
        val publishTime = infoStream.bodyJson?.publishTime?.toLongOrNull() ?: 0L
        val request = DislikeRequest(
            infoId,
            publishTime,
            null,
            categoryId = viewModel.tabLiveData.value?.categoryId,
            tabId = viewModel.tabLiveData.value?.topTabId,
        )
        viewModel.reportDislike(request, sceneCode, InfoStreamFeedbackCallback(infoStream))
    }

    /**
     * Adds the source page from the intent, this page as target, and pageDuration as the exposure
     * duration on top of the base parameters.
     */
    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        super.addEventParams(eventMap)
        eventMap[SP_ID] = fromPageId
        eventMap[SP_NAME] = fromPageName
        eventMap[TP_ID] = WEATHER_DETAIL_PAGE_ID
        eventMap[TP_NAME] = WEATHER_DETAIL
        eventMap[EXPOSURE_DURATION] = pageDuration.toString()
    }

    /**
     * Receives callbacks from ad views created by presenterLazy.
     */
    private val adListener = object : ActivityNavigator {
        override fun startActivity(intent: Intent, cls: Class<*>) {
            openActivity(intent, cls)
        }

        // The ad view calls this with the dislike reason the user chose.
        override fun openLink(adData: MediaAdData?, reason: String?) {
            // Clearing adLoading stops onProgressChanged from showing the container again after
            // the ad was removed.
            this@NestedWeatherDetailActivity.adLoading = false
            binding.flAd.removeAllViews()
            TrackEventManager.trackAdDislikeAt(
                0,
                adData,
                "3",
                reason
            )
        }

        // The ad view calls this when its dislike popup shows.
        override fun dismissDialog(adData: MediaAdData?) {
            TrackEventManager.trackAdDislikeAt(
                0,
                adData,
                "2",
            )
        }

        // Routes the card event through itemClick at location 0 with dislike off; isShowReason
        // lands in the isFromWeatherNotify parameter.
        override fun dispatchCardEvent(info: InfoStream, isShowReason: Boolean) {
            itemClick(info, 0, false, null, sceneCode, isShowReason)
        }
    }

    /**
     * Creates ad views that report back through adListener.
     */
    private val presenterLazy: AdViewFactory by lazy {
        AdViewFactory(adListener)
    }

    /**
     * On each tab change, pushes the tab, cpId and session start mode into the list's session
     * info.
     */
    private val infoObserver: Observer<TopTab> by lazy {
        Observer { item ->
            binding.recyclerView.setSessionInfo(this, item, cpId, sessionStartMode)
        }
    }

    /**
     * Tracks feed exposure. initData binds it to the list, and page visibility is toggled by
     * lifecycle, scroll idle and layout callbacks.
     */
    private val feedManager: ExposureManager by lazy {
        ExposureManager()
    }

    /**
     * Refresh data is applied only when the web page has shown, there is no load error, canShowAd
     * passes and no notice is displayed. Otherwise dataUpdated is raised and onProgressChanged
     * later shows viewModel.items, not this data object.
     */
    private val uiDataObserver: Observer<ListState> by lazy {
        Observer { state ->
            state?.run {
                when (this) {
                    is ChannelCategoryViewModel.RefreshData -> {
                        val currentWeb = binding.recyclerView
                        Logger.d(
                            TAG,
                            "uiDataObserve webHasShowed:%s canShow:%s",
                            currentWeb.webHasShowed,
                            canShowAd(),
                        )
                        when (
                            currentWeb.webHasShowed &&
                                loadErrorCode == null &&
                                canShowAd() &&
                                binding.noticeView.state == NOTICE_STATE_HIDDEN
                        ) {
                            true -> {
                                // Data rejected by checkDataCanShow is parked the same way as data
                                // that arrived too early.
                                if (checkDataCanShow(data)) {
                                    dataUpdated = false
                                    // Registered before setNewData so the feed is marked visible
                                    // for exposure after the new items lay out.
                                    registerLayoutListener()
                                    currentWeb.setNewData(data)
                                    // Posted so the scroll to top runs after the list has taken
                                    // the new data.
                                    binding.recyclerView.postSafely(
                                        ScrollToTopAction(this@NestedWeatherDetailActivity)
                                    )
                                    binding.recyclerView.isVisible = true
                                    needRefresh = false
                                } else {
                                    dataUpdated = true
                                }
                            }
                            else -> {
                                dataUpdated = true
                            }
                        }
                        // Runs for every refresh, whether the data was shown or parked.
                        updateFeedState()
                    }
                    is ChannelCategoryViewModel.LoadMoreData -> {
                        // Load-more results are appended without the web, error or ad checks.
                        binding.recyclerView.appendData(data)
                    }
                    else -> {
                        Unit
                    }
                }
            }
        }
    }

    /**
     * Keeps the exposure manager's tab id in step with the current tab; a missing tab gives an
     * empty id.
     */
    private fun updateFeedState() {
        feedManager.setTabId(viewModel.tabLiveData.value?.topTabId.orEmpty())
        feedManager.setPageId("3015")
    }

    /**
     * Losing the network does nothing. When it returns, a pending refresh reloads the whole page.
     * Otherwise the ads are re-requested, and the feed is rebuilt if there are no items. Ad reload
     * checks follow either way.
     */
    private val networkObserver: Observer<Boolean> by lazy {
        Observer { isNetworkAvailable ->
            Logger.i(TAG, "networkChanged  isNetworkAvailable = $isNetworkAvailable")
            if (!isNetworkAvailable) return@Observer
            if (needRefresh) {
                reloadWebPage()
            } else {
                resetAdState()
                if (viewModel.items.value.isNullOrEmpty()) {
                    clearFeedIfWebShown()
                }
            }
            refreshAdVisibility()
        }
    }

    /**
     * Acts only after the web page has shown. It empties the list, its background and the items,
     * then requests a fresh channel list when canShowAd allows.
     */
    private fun clearFeedIfWebShown() {
        if (binding.recyclerView.webHasShowed) {
            binding.recyclerView.setNewData(emptyList())
            binding.recyclerView.clearBackground()
            viewModel.items.value?.clear()
            controlFeedContentDisplay()
        }
    }

    /**
     * 重新刷新广告展示
     */
    private fun refreshAdVisibility() {
        // Only holders currently attached to the list are checked, so off-screen holders keep
        // their state.
        for (holder in getViewHolders()) {
            if (holder is ReloadableHolder && holder.needReload()) {
                holder.reload()
            }
        }
        Logger.d(TAG, "mBinding.flAd.isVisible:" + binding.flAd.isVisible)
        if (binding.flAd.isVisible) {
            // Only the first child is inspected; bindAdView keeps at most one child in flAd.
            val adView = binding.flAd.getChildAt(0)
            if (adView != null) {
                // 判断广告位是否有刷新行为，如果有触发刷新使用
                when (adView) {
                    is AdBigCoverView -> {
                        val aratAdView: AdBigCoverView = adView
                        if (aratAdView.hasLoadFailed) {
                            aratAdView.loadCurrentCover()
                        }
                    }
                    is AdLittleCoverView -> {
                        val aratAdView: AdLittleCoverView = adView
                        if (aratAdView.hasLoadFailed) {
                            aratAdView.reloadCover()
                        }
                    }
                    is AdThreeCoverView -> {
                        val aratAdView: AdThreeCoverView = adView
                        if (aratAdView.getHasLoadFailed()) {
                            aratAdView.reloadFailedCovers()
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps load states to the list footer: refresh success or loading more clears it, an empty
     * refresh shows loading, and cancellation shows the load-more failure. Other states leave it
     * unchanged.
     */
    private val loadStateObserver: Observer<ViewState> by lazy {
        Observer { state ->
            state?.run {
                if (state is ViewState.RefreshSuccessState ||
                    state is ViewState.LoadingMoreState
                ) {
                    binding.recyclerView.setLoadStatus(BaseListAdapter.LoadMoreStatus.NONE)
                } else if (state is ViewState.RefreshEmptyState) {
                    binding.recyclerView.setLoadStatus(BaseListAdapter.LoadMoreStatus.LOADING)
                } else if (state is ViewState.CancelledState) {
                    binding.recyclerView.setLoadStatus(BaseListAdapter.LoadMoreStatus.LOAD_MORE_FAILURE)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nested_weather_detail
    }

    /**
     * Binds the view model and hands it the scene code, cpId, channel and session start mode
     * before data loading starts.
     */
    override fun initViews() {
        binding.setViewModel(viewModel)
        viewModel.boardKey = sceneCode
        viewModel.updateCpId(cpId)
        viewModel.sendClientName(channel)
        viewModel.sendSessionStartMode(sessionStartMode)
    }

    /**
     * Re-applies the status bar style for the current dark mode after the base class handles the
     * policy change.
     */
    override fun onBarStyleChanged(policyType: Int) {
        super.onBarStyleChanged(policyType)
        BarUtils.updateStatusBar(this, isDarkMode)
    }

    /**
     * Wires the web bridge, feed list, exposure manager, blur layout and observers. The about
     * button stays hidden until canShowAd or the account result shows it.
     */
    override fun initData() {
        binding.customerToolBar.customActionAbout.setGoneOrInvisible()
        if (!BuildConfigEx.isAnonLog()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // A single global callback slot; onDestroy sets it back to null. A switch change updates
        // the ad divider and rebuilds the feed.
        CommonFeedSwitchManager.onWeatherChanged = {
            Logger.d(
                TAG,
                "weather switch onchange informationSwitch %s recommendSwitch %s",
                CommonFeedSwitchManager.isInformationEnabled(WEATHER),
                CommonFeedSwitchManager.isRecommendEnabled(WEATHER),
            )
            refreshAdDivider()
            clearFeedIfWebShown()
        }
        initMenu()
        Logger.d(TAG, "savedAdStrategy:%s,savedTabUrl:%s", savedAdStrategy, savedTabUrl)
        // Saved state wins over the intent, so a recreated activity keeps the strategy chosen
        // before.
        viewModel.setAdStrategy(savedAdStrategy ?: adStrategy)
        // Precedence example: with no saved tab and an intent url extra, that URL loads; with
        // neither, about:blank loads and getLabel shows the blank notice.
        baseUrl = savedTabUrl ?: intent.extras?.getString(KEY_URL) ?: ABOUT_BLANK
        viewModel.updateEnterTab(baseUrl)
        // This activity serves as several listener arguments to the bridge, which calls back into
        // the web and column overrides here.
        webViewBridge = WeatherWebViewManager(this, this, this, this, binding)
        binding.recyclerView.initFeed(channel, sceneCode, feedManager)
        binding.recyclerView.setWebListener(this)
        binding.blurPattern.setNeedAvoidHorizontal(false)
        binding.blurPattern.setShowStatusBarLandscape(true)

        initBlurLayout()
        binding.webViewProgressBar.max = MAX_PROGRESS
        feedManager.setChannelId(viewModel.defaultChannelId)
        feedManager.setSceneCode(sceneCode)
        feedManager.setSessionStartMode(sessionStartMode)
        feedManager.bindRecyclerView(binding.recyclerView, isVirtualFeed = true)
        // After scrolling settles, exposure counting resumes, but only while the activity is
        // resumed.
        binding.nestedContainer.idleListener = {
            Logger.d(TAG, "nestedContainer scroll idle, isResumed=$isResumed")
            if (isResumed) {
                feedManager.setPageVisible(true)
            }
        }
        // Notice clicks go to scrollListener, which retries or handles the no-network state.
        binding.noticeView.clickListener = scrollListener
        observeViewModel()
        initLoadMore()
        Logger.d(TAG, "init----cityCode: $cityCode,selfAdCode:$selfAdCode")
        // Companion field shared by every instance; each init overwrites it.
        currentSelfAdCode = selfAdCode
        if (cityCode.isNotEmpty()) {
            locInfo = LocInfoJson(cityCode, selfAdCode)
        }
    }

    /**
     * Load-more asks for the next page of the current tab with the same location used for refresh.
     */
    private fun initLoadMore() {
        binding.recyclerView.setLoadMoreListener {
            Logger.i(TAG, "onLoadMoreListener")
            viewModel.loadMore(viewModel.tabLiveData.value, locInfo)
        }
    }

    /**
     * Restarts the viewing timer only after a page has loaded; before that, onPageStarted owns
     * pageStartTime.
     */
    override fun onResume() {
        super.onResume()
        feedManager.setPageVisible(true)
        if (pageLoaded) {
            pageStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Stops exposure counting and, once a page has loaded, reports the time spent on the current
     * tab. A missing tab name falls back to the current tab.
     */
    override fun onPause() {
        super.onPause()
        Logger.i(TAG, "----onPause")
        feedManager.setPageVisible(false)
        if (pageLoaded) {
            val tabTime = System.currentTimeMillis() - pageStartTime
            if (lastTabName.isNullOrEmpty()) {
                lastTabName = viewModel.tabLiveData.value?.topTabName
            }
            viewModel.trackTabChangeEvent(tabTime, lastTabName)
        }
    }

    /**
     * Releases the bridge and list and removes the global observer and callback, which would
     * otherwise keep referring to this activity.
     */
    override fun onDestroy() {
        binding.webView.visibility = View.INVISIBLE
        webViewBridge?.release()
        binding.recyclerView.release()
        LiveEventBus.get(STATUS_BAR_CLICK_EVENT, String::class.java)
            .removeObserver(mStatusBarClickObserver)
        CommonFeedSwitchManager.onWeatherChanged = null
        // Drops the ad context list kept for the current tab id. A null tab id drops nothing.
        AdContextListManager.removeAdContextList(viewModel.tabLiveData.value?.topTabId)
        super.onDestroy()
    }

    /**
     * The list lays itself out again for the new configuration; web column width comes through
     * refreshColumn.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.recyclerView.refreshLayout()
    }

    /**
     * State is written only after a tab URL was chosen. Otherwise nothing is saved and recreation
     * falls back to the intent values.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        savedTabUrl?.let {
            outState.putInt(KEY_AD_STRATEGY, viewModel.getAdStrategy())
            outState.putString(KEY_TAB_URL, it)
        }
    }

    /**
     * Rebuilds the feed only when the rule state changes. The first call differs from the initial
     * null unless the state is null too.
     */
    override fun onAccountCheckResult() {
        super.onAccountCheckResult()
        val ruleState = accountRuleState
        if (lastRuleState != ruleState) {
            lastRuleState = ruleState
            // The rebuild runs on the main thread: it empties the feed, reloads ads, re-requests
            // the channel list and sets the about button from the new state.
            MainThreadExecutor.runOnMain {
                binding.recyclerView.setNewData(emptyList())
                binding.recyclerView.clearBackground()
                viewModel.items.value?.clear()
                resetAdState()
                controlFeedContentDisplay()
                if (accountRuleState != AccountRuleState.RULE_SUCCESS &&
                    accountRuleState != AccountRuleState.RULE_NO_NEED_CHECK
                ) {
                    binding.customerToolBar.customActionAbout.setGoneOrInvisible()
                } else {
                    binding.customerToolBar.customActionAbout.setVisible()
                }
            }
        }
    }

    /**
     * Every LiveData here is lifecycle-bound except through NetworkStateManager, which is handed
     * this activity as the owner.
     */
    private fun observeViewModel() {
        viewModel.listState.observe(this, uiDataObserver)
        viewModel.state.observe(this, loadStateObserver)
        viewModel.tabLiveData.observe(this, infoObserver)
        NetworkStateManager.observeAvailability(networkObserver, this)
        // Idle only logs. Empty hides and clears the slot. A success with ad data binds the view
        // at once and shows it only if the page is ready.
        viewModel.bottomAdState.observe(this) {
            when (it) {
                is BottomAdState.Idle -> {
                    Logger.d(TAG, "BottomADLoading")
                }
                is BottomAdState.Empty -> {
                    adLoading = false
                    binding.flAd.setGone(true)
                    binding.flAd.removeAllViews()
                }
                is BottomAdState.GetBottomADSuccess -> {
                    // Only the first returned ad item is used.
                    val successInfo = it.bottomAdData.firstOrNull()
                    Logger.d(
                        TAG,
                        "GetBottomADSuccess success, infoClass: ${successInfo?.infoClass}",
                    )
                    // With data, the view is bound even when it cannot show yet. adLoading then
                    // lets onProgressChanged reveal it once the web page passes 80 percent.
                    when (successInfo?.adData?.data != null) {
                        true -> {
                            adLoading = true
                            when (binding.recyclerView.webHasShowed &&
                                canShowAd() &&
                                binding.noticeView.state == NOTICE_STATE_HIDDEN
                            ) {
                                true -> {
                                    Logger.d(TAG, "showAd GetBottomADSuccess")
                                    bindAdView(successInfo)
                                    showAdContainer()
                                }
                                else -> {
                                    binding.flAd.setGone(true)
                                    bindAdView(successInfo)
                                }
                            }
                        }
                        else -> {
                            adLoading = false
                            binding.flAd.setGone(true)
                            Logger.d(TAG, "adData is null")
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Replaces any previous ad view; a null info leaves the slot untouched.
     */
    private fun bindAdView(info: InfoStream?) {
        if (info != null) {
            val adView = presenterLazy.createAdView(this, info, isInfoFlowSwitchOpen())
            binding.flAd.removeAllViews()
            binding.flAd.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Shows the ad slot without checking whether it holds a view.
     */
    private fun showAdContainer() {
        binding.flAd.setVisible()
    }

    /**
     * On the no-network notice, a non-negative action goes to
     * SystemUiHelper.enableGestureNavigation. On the error notice, the page reloads only if the
     * network is available.
     */
    private val scrollListener = object : DebouncedClickHandler() {
        override fun onViewClicked(view: View, action: Int, state: Int) {
            if (state == NOTICE_STATE_NO_NETWORK && action >= 0) {
                SystemUiHelper.enableGestureNavigation(this@NestedWeatherDetailActivity)
                return
            }
            if (state == NOTICE_STATE_ERROR && NetworkStateManager.isNetworkAvailable2()) {
                reloadWebPage()
            }
        }
    }

    /**
     * 重新加载网页
     */
    private fun reloadWebPage() {
        // The cover stays up until onPageFinished confirms a full, error-free load.
        binding.loadingCover.isVisible = true
        binding.noticeView.state = NOTICE_STATE_HIDDEN
        // Cleared before loading so callbacks of the new load are not judged by the previous
        // error. getLabel may set an error state again for a blank or disallowed URL.
        loadErrorCode = null
        lastTabName = null
        dataUpdated = false
        // getLabel may return about:blank and show a notice, for example when baseUrl is off the
        // white list.
        webViewBridge?.loadUrl(getLabel())
        // With webHasShowed false, refresh data arriving during the reload is parked instead of
        // shown over a page that is not ready.
        binding.recyclerView.webHasShowed = false
        binding.recyclerView.setNewData(emptyList())
        // Tells the following controlFeedContentDisplay not to mark the feed hidden for exposure.
        refreshPending = true
        resetAdState()
        controlFeedContentDisplay()
    }

    /**
     * Back is always consumed. It finishes the activity unless DoubleClickUtils reports a repeat
     * press, which is only logged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DoubleClickUtils.isDoubleClick()) {
                Logger.i(TAG, "KEYCODE_BACK isDoubleClick")
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stored for setTabUrl, which turns it into lastTabName after reporting the previous tab.
     */
    override fun onTabSelected(tabName: String) {
        Logger.i(TAG, "onTabSelected $tabName")
        selectedTab = tabName
    }

    /**
     * Handles a tab switch in the web page. It saves the URL for state restore, resets the ad
     * strategy to 0, scrolls to the top, reports time on the previous tab, then reloads ads and
     * the feed for the new tab.
     */
    override fun setTabUrl(tabUrl: String) {
        Logger.d(TAG, "setTabUrl url:$tabUrl")
        savedTabUrl = tabUrl
        viewModel.setAdStrategy(0)

        viewModel.updateEnterTab(tabUrl)
        // Measured from the last page start or resume; for example 1000 then 6000 gives 5000 ms.
        // pageStartTime is not reset here.
        val tabTime = System.currentTimeMillis() - pageStartTime
        MainThreadExecutor.runOnMain {
            binding.recyclerView.scrollToPosition(0)
            binding.nestedContainer.scrollTo(0, 0)
        }
        //埋点首次进入不统计直接默认为topTab的name为上一次
        if (lastTabName.isNullOrEmpty()) {
            lastTabName = viewModel.tabLiveData.value?.topTabName
        }
        viewModel.trackTabChangeEvent(tabTime, lastTabName)
        lastTabName = selectedTab
        resetAdState()
        controlFeedContentDisplay(selectedTab)
    }

    /**
     * A one-shot listener: on the first layout it removes itself and marks the feed visible for
     * exposure.
     */
    private fun registerLayoutListener() {
        binding.recyclerView.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                feedManager.setPageVisible(
                    true,
                )
            }
        })
    }

    /**
     * 刷新整列的宽度。webview及feed流
     */
    override fun refreshColumn(padding: Int) {
        // 获取当前视图宽度
        val viewWidth = window.decorView.width
        Logger.i(TAG, "refreshColumn padding:$padding width:$viewWidth}")
        if (lastPadding == padding && lastWidth == viewWidth) {
            Logger.d(TAG, "refreshColumn return")
            // 避免重复设置相同的 padding
            return
        }
        lastPadding = padding
        lastWidth = viewWidth
        // Gesture navigation adds a card margin on the left; three-button navigation adds none.
        val left = if (SystemUiHelper.isGestureNavigation) {
            getCardMargin()
        } else {
            0
        }
        val scaleDensity = getHorizontalMargin()
        // Worked example: padding 48, horizontal margin 16 and gesture card margin 12 give 48 - 16
        // + 12 = 44 for the list, the ad slot and the web column.
        val webPadding = padding - scaleDensity + left
        (binding.recyclerView).let { feedRv ->
            Logger.d(
                TAG,
                "refreshColumn left/right: $padding,top:${feedRv.paddingTop},bottom:${feedRv.paddingBottom}",
            )
            feedRv.refreshColumnPadding(webPadding)
            updateAdPadding(webPadding)
        }
        webViewBridge?.refreshColumnWidth(viewWidth, webPadding)
        val iconView = binding.customerToolBar.customActionBar
        val topPadding = iconView.paddingTop

        // On low magic versions a non-positive top padding gets the status bar height added. Once
        // it is positive, later calls leave it alone, so the height is added at most once.
        val updatedTopPadding = when (DeviceUtils.isLowMagicVersion() && topPadding <= 0) {
            true -> topPadding + getStatusBarHeight()
            else -> topPadding
        }
        // 设置新的 padding
        iconView.setPadding(
            iconView.paddingLeft,
            updatedTopPadding,
            iconView.paddingRight,
            iconView.paddingBottom,
        )
    }

    /**
     * Width of the web column inside the decor view. Example: width 1080, activity margin 48,
     * horizontal margin 16, no gesture margin gives webLeft 32 and a column of 1080 - 64 = 1016.
     */
    override val webColumnWidth: Int
        get() {
            val leftW = if (SystemUiHelper.isGestureNavigation) {
                getCardMargin()
            } else {
                0
            }
            val scaleDensity = getHorizontalMargin()
            val webLeft = getActivityMargin(context = this) - scaleDensity + leftW
            val screenWidth = window.decorView.width
            val columnWidth = screenWidth - webLeft * 2
            return columnWidth
        }

    /**
     * Opens the detail page through ChannelManager for the current tab. The page info pair comes
     * from BoardRegistry by scene code and may be null. dislikeState becomes enableQuestionnaire
     * and also goes to IntentLauncher2.
     */
    override fun itemClick(
        item: InfoStream,
        location: Int,
        dislikeState: Boolean,
        reason: String?,
        sceneCode: String,
        isFromWeatherNotify: Boolean,
    ) {
        val curTabData = viewModel.tabLiveData.value
        val from = cpId
        val channel = this.channel
        val showAction = BoardRegistry.pageInfoMap()[sceneCode]
        val session = sessionStartMode
        ChannelManager.openDetailPageSynced(
            this,
            curTabData,
            item,
            location,
            enableQuestionnaire = dislikeState,
            channel = channel,
            pair = showAction,
            sessionStartMode = session,
            sceneCode = sceneCode,
            extraDeal = IntentLauncher2(dislikeState, this),
            hasFileDescriptor = false,
        )
    }

    /**
     * Shows the feedback popup anchored to the tapped view, using the session id carried in the
     * report.
     */
    override fun onDislike(view: View, feedAndReport: DislikeAndReport, state: Int) {
        ChannelManager.showFeedbackPopup(this, view, feedAndReport, sessionId = feedAndReport.sessionId)
    }

    /**
     * A title that is about:blank, contains baseUrl, or arrives while an error is set is ignored,
     * so the toolbar keeps its previous text.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        Logger.d(TAG, "onReceivedTitle:$title")
        if (!isLoadableUrl(title)) {
            return
        }
        binding.customerToolBar.customActionTitle.isVisible = true
        binding.customerToolBar.customActionTitle.text = title
        pageTitle = title
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        Logger.i(TAG, "onProgressChanged newProgress:$progress")
        // The list appears at 80 percent only without an error; the remote views below are applied
        // even after an error.
        if (progress >= DEFAULT_PROGRESS_80 && loadErrorCode == null) {
            binding.recyclerView.isVisible = true
        }
        if (progress >= DEFAULT_PROGRESS_80) {
            applyRemoteViews()
        }
        binding.recyclerView.onWebProgressChanged(progress)
        // The progress bar is visible only below 80 percent and tracks the value.
        binding.webViewProgressBar.isVisible = progress < DEFAULT_PROGRESS_80
        binding.webViewProgressBar.progress = progress
        // Past this point nothing is shown while an error is set or when canShowAd fails.
        if (loadErrorCode != null || !canShowAd()) {
            Logger.e(TAG, "onProgressChanged mLoadErrorCode:$loadErrorCode canShow:${canShowAd()}")
            return
        }
        binding.recyclerView.let { rv ->
            viewModel.items.value?.let { data ->
                val isAdapterInit = rv.currentList?.let { (it.size == 1) } ?: false && data.isNotEmpty()
                Logger.d(
                    TAG,
                    "onProgressChanged webHasShowed:" + rv.webHasShowed +
                        " currentListInvalid:" + isAdapterInit +
                        " isDataUpdate:" + dataUpdated,
                )
                // Shows the view-model items when the page has shown and either the single-entry
                // state or parked data calls for it, with no error and no notice.
                when (rv.webHasShowed &&
                    (isAdapterInit || dataUpdated) &&
                    loadErrorCode == null &&
                    binding.noticeView.state == NOTICE_STATE_HIDDEN
                ) {
                    true -> {
                        dataUpdated = false
                        registerLayoutListener()
                        rv.setNewData(data)
                        rv.isVisible = true
                        needRefresh = false
                    }
                    else -> Unit
                }
            }
            // Reveals an ad bound earlier by the bottom ad observer while the page was not ready.
            if (adLoading && canShowAd() && binding.noticeView.state == NOTICE_STATE_HIDDEN &&
                !binding.flAd.isVisible
            ) {
                Logger.d(TAG, "showAd onWebShow")
                showAdContainer()
            }
        }
    }

    /**
     * Returning false lets the WebView load every navigation itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.i(TAG, "onPageStarted")
        pageStartTime = System.currentTimeMillis()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.i(TAG, "onPageFinished")
        // Load time is reported only when a start time exists; zero means onPageStarted has not
        // run yet.
        if (pageStartTime > 0) {
            loadedTime = (System.currentTimeMillis() - pageStartTime).toInt()
            Logger.d(
                TAG,
                "onPageFinished loadedTime:" + loadedTime + ",mLoadErrorCode:" + loadErrorCode,
            )
            viewModel.trackWebLoadResult(
                url.orEmpty(),
                loadErrorCode,
                loadedTime,
                channel,
                pageTitle,
            )
        }
        // Only a clean, full-progress load of a real URL ends loading. Error states keep the cover
        // and notice as showErrorState left them.
        if (loadErrorCode == null && view?.progress == MAX_PROGRESS && url != null && url != ABOUT_BLANK) {
            pageLoaded = true
            binding.loadingCover.isVisible = false
            binding.noticeView.state = NOTICE_STATE_HIDDEN
        }
    }

    /**
     * Sub-resource failures are ignored; only a main-frame failure shows the error notice and is
     * reported as type 1. A null error gives the code "null", which still counts as an error.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        request ?: return
        if (!request.isForMainFrame) {
            return
        }
        loadErrorCode = error?.errorCode.toString()
        showErrorState(NOTICE_STATE_ERROR)
        viewModel.reportReceiveError(this, 1, baseUrl, error?.errorCode.toString())
        Logger.i(TAG, "onReceivedError mLoadErrorCode:$loadErrorCode")
    }

    /**
     * Main-frame HTTP errors are reported as type 2. A null response stores the code "null", which
     * still counts as an error.
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?,
    ) {
        request ?: return
        if (!request.isForMainFrame) {
            return
        }
        loadErrorCode = response?.statusCode.toString()
        showErrorState(NOTICE_STATE_ERROR)
        viewModel.reportReceiveError(this, 2, baseUrl, response?.statusCode.toString())
        Logger.i(
            TAG,
            "onReceivedHttpError reason:" + response?.reasonPhrase + ",mLoadErrorCode:" + loadErrorCode +
                " ",
        )
    }

    /**
     * Applies to every SSL error regardless of frame. It stores ERROR_CODE_SSL as the code and
     * reports the primary error as type 3.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.i(TAG, "onReceivedSslError error:" + error?.primaryError)
        loadErrorCode = ERROR_CODE_SSL.toString()
        showErrorState(NOTICE_STATE_ERROR)
        viewModel.reportReceiveError(this, 3, baseUrl, error?.primaryError.toString())
    }

    /**
     * about:blank shows the blank notice but is still returned. A URL off the white list shows the
     * error notice and is replaced by about:blank. Otherwise baseUrl is returned unchanged.
     */
    override fun getLabel(): String {
        if (baseUrl == ABOUT_BLANK) {
            showErrorState(NOTICE_STATE_BLANK)
        } else if (!FeedWebViewManager.isInWhiteList(baseUrl)) {
            showErrorState(NOTICE_STATE_ERROR)
            return ABOUT_BLANK
        }
        return baseUrl
    }

    /**
     * Only raises the flag; the reload happens when networkObserver next sees the network
     * available.
     */
    override fun refresh() {
        needRefresh = true
    }

    override fun setupActionBar() {
        super.setupActionBar()
        initToolbar()
    }

    /**
     * The back button finishes the activity. Title text is cleared until onReceivedTitle accepts
     * one.
     */
    private fun initToolbar() {
        binding.customerToolBar.customActionBack.setOnClickListener {
            finish()
        }
        binding.customerToolBar.customActionAbout.isVisible = true
        binding.customerToolBar.customActionTitle.isVisible = true
        binding.customerToolBar.customActionAbout.setOnClickListener {
            onMoreButtonClick(it)
        }
        binding.customerToolBar.customActionTitle.text = EMPTY_STRING
    }

    /**
     * Anchored to the about button with right gravity and filled from the weather detail menu
     * resource.
     */
    private fun initMenu() {
        moreMenu = PopupMenu(this, binding.customerToolBar.customActionAbout, Gravity.RIGHT).apply {
            setOnMenuItemClickListener {
                handleMenuItem(it)
            }
        }
        menuInflater.inflate(R.menu.weather_detail_menu, moreMenu?.menu)
    }

    /**
     * Records the click under the scene's page id, empty if unregistered, before showing the menu.
     */
    private fun onMoreButtonClick(v: View) {
        TrackEventManager.trackMoreClick(
            BoardRegistry.pageInfoMap()[sceneCode]?.first.orEmpty(),
            WEATHER_DETAIL,
        )
        moreMenu?.show()
    }

    /**
     * Returns true for every item, so all clicks count as handled; only the settings item acts.
     */
    private fun handleMenuItem(menuItem: MenuItem): Boolean {
        Logger.d(TAG, "onMenuItemSelected %s", menuItem)
        when (menuItem.itemId) {
            R.id.weather_setting -> openSettings()
        }
        return true
    }

    /**
     * Passes this scene's page id and name, empty when the registry has no entry, with a fixed
     * channel value.
     */
    private fun openSettings() {
        val intent = Intent(this, CommonDetailManagerActivity::class.java)
        intent.putExtra(KEY_FROM_PAGE_ID, BoardRegistry.pageInfoMap()[sceneCode]?.first.orEmpty())
        intent.putExtra(KEY_FROM_PAGE_NAME, BoardRegistry.pageInfoMap()[sceneCode]?.second.orEmpty())
        intent.putExtra(KEY_CHANNEL, "weatherApp")
        intent.putExtra(KEY_SCENE_CODE, sceneCode)
        startActivitySafely(this, intent)
        overridePendingTransition(ANIM_ENTER, ANIM_EXIT)
    }

    /**
     * While a custom view is already shown, the new request is refused by calling its callback at
     * once. Otherwise the view replaces the list on screen until onHideCustomView.
     */
    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        Logger.i(TAG, "onShowCustomView")
        try {
            when (customView != null) {
                true -> callback?.onCustomViewHidden()
                else -> view?.let {
                    customViewCallback = callback
                    customView = it
                    binding.customViewContainer.removeAllViews()
                    binding.customViewContainer.addView(customView)
                    binding.recyclerView.isVisible = false
                    binding.customViewContainer.isVisible = true
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * The list is made visible in every case. When no custom view is held it returns right after
     * that.
     */
    override fun onHideCustomView() {
        Logger.i(TAG, "onHideCustomView")
        try {
            customView ?: let {
                binding.recyclerView.isVisible = true
                return
            }
            binding.recyclerView.isVisible = true
            binding.customViewContainer.removeAllViews()
            binding.customViewContainer.isVisible = false
            customViewCallback?.onCustomViewHidden()
            customView = null
            customViewCallback = null
        } catch (e: java.lang.Exception) {
            Logger.e(TAG, "error $e")
        }
    }

    /**
     * Applied to page titles: it rejects null, text containing baseUrl, about:blank and anything
     * during an error.
     */
    private fun isLoadableUrl(url: String?): Boolean {
        return url != null && !url.contains(baseUrl) && loadErrorCode == null && url != ABOUT_BLANK
    }

    /**
     * When canShowAd allows, it marks the feed hidden for exposure (unless a reload is pending),
     * clears refreshPending and requests the channel list, optionally for a tab name. Otherwise it
     * only empties the list.
     */
    private fun controlFeedContentDisplay(tabName: String? = null) {
        Logger.i(TAG, "controlFeedContentDisplay canShow:${canShowAd()}")
        if (canShowAd()) {
            when (refreshPending) {
                true -> Unit
                else -> feedManager.setPageVisible(false)
            }
            refreshPending = false
            viewModel.loadChannelList(sceneCode, locInfo, tabName)
        } else {
            binding.recyclerView.setNewData(emptyList())  //设置删除feed流
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun setScreenWindowInsets(statusBarH: Int, contentSpace: WindowInsets?) {
        super.setScreenWindowInsets(statusBarH, contentSpace)
    }

    override fun clearData() {
        Logger.i(TAG, "clearData")
        viewModel.items.value?.clear()
        // items is cleared in place, so reassigning the same list makes LiveData notify its
        // observers of the change.
        viewModel.items.value = viewModel.items.value
    }

    /**
     * Needs both the feed enabled and a rule state of success or no-need-check. As a side effect
     * it sets the about button's visibility, but only while the feed is enabled.
     */
    private fun canShowAd(): Boolean {
        Logger.d(TAG, "canShow() accountRuleChecked = $accountRuleState")
        Logger.d(TAG, "adStrategy %s", viewModel.getAdStrategy())
        val showInfo = viewModel.isFeedEnabled()
        var canShow = false
        if (showInfo) {
            when (accountRuleState) {
                AccountRuleState.RULE_SUCCESS, AccountRuleState.RULE_NO_NEED_CHECK -> {
                    binding.customerToolBar.customActionAbout.setVisible()
                    canShow = true
                }
                else -> binding.customerToolBar.customActionAbout.setGoneOrInvisible()
            }
        }
        return canShow
    }

    /**
     * Pads the ad slot horizontally and draws the card background inset by the same amount. With
     * padding 44 the rounded card starts 44 px in from each edge, matching the web column.
     */
    private fun updateAdPadding(padding: Int) {
        binding.flAd.setPadding(padding, binding.flAd.paddingTop, padding, binding.flAd.paddingBottom)
        val drawable = GradientDrawable().apply {
            setColor(getColor(R.color.weather_card_bg))
            cornerRadius =
                resources.getDimensionPixelSize(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_mediums)
                    .toFloat()
        }
        val insetDrawable = InsetDrawable(drawable, padding, 0, padding, 0)
        binding.flAd.background = insetDrawable
    }

    /**
     * Shows or hides the ad view's divider to match the information switch. Any exception is
     * logged and the view is left as is.
     */
    private fun refreshAdDivider() {
        try {
            (binding.flAd.getChildAt(0) as? BaseAdView)?.let { adView ->
                adView.findViewById<View>(R.id.divider)
                    ?.also { child ->
                        adView.setChildVisible(
                            child,
                            isInfoFlowSwitchOpen(),
                        )
                    }
            }
        } catch (e: Exception) {
            Logger.d(TAG, "isShowAdViewDivider error %s", e)
        }
    }

    /**
     * Clearing goes through MainThreadExecutor; a new fixed ad is requested only when canShowAd
     * allows.
     */
    private fun resetAdState() {
        MainThreadExecutor.runOnMain {
            adLoading = false
            binding.flAd.removeAllViews()
        }
        if (canShowAd()) {
            viewModel.loadFixAd()
        }
    }

    /**
     * Fills in the target class on the given intent and starts it with this page's transition.
     */
    override fun openActivity(intent: Intent, cls: Class<*>) {
        intent.setClass(this, cls)
        startActivitySafely(this, intent)
        overridePendingTransition(ANIM_ENTER, ANIM_EXIT)
    }

    /**
     * Registered as a field initializer, so it exists before the activity is started, which
     * StartActivityForResult registration needs. On RESULT_OK it updates the matching list item by
     * info id and view type.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent = result.data
                val intentData =
                    intent?.getSerializableExtra(INFO_ID) as? InfoIdJson
                val fromViewType = result.data?.getStringExtra(FROM_VIEW_TYPE)
                intentData?.also { binding.recyclerView.updateInfo(it, fromViewType) }
            }
        }

    /**
     * Collects holders of the children currently attached through the layout manager; an empty
     * list when there is no layout manager.
     */
    fun getViewHolders(): MutableList<RecyclerView.ViewHolder> {
        return mutableListOf<RecyclerView.ViewHolder>().apply {
            (binding.recyclerView.layoutManager)?.also {
                for (index in 0 until it.childCount) {
                    val child = it.getChildAt(index)
                    val holder: RecyclerView.ViewHolder? =
                        child?.let { view -> binding.recyclerView.getChildViewHolder(view) }
                    if (holder != null) {
                        add(holder)
                    }
                }
            }
        }
    }

    /** The list's bottom padding under the blurred navigation bar: the bar's height. */
    fun getRecyclerBottomPadding(): Int = navBarHeight

    /**
     * The top background drawable is read first so it can feed the blur callback or serve as the
     * fallback background.
     */
    private fun initBlurLayout() {
        // 添加推荐流上下模糊遮罩
        val color = binding.topBackgroundView.background
        binding.blurPattern.setWebViewBlurCallBack(BlurPaddingCallback(binding, this))
        binding.blurPattern.setPaddingForView(binding.blurPaddingView)
        HnPatternHelper.bindRecyclerView(binding.recyclerView, binding.blurPattern)
        // Without blur support, the fallback view gets the top background instead of the blurred
        // mask.
        if (HnBlurHelper.isBlurSupported()) {
            binding.blurPattern.setBlurEnabled(true)
            try {
                binding.blurPattern.setBlurMaskColor(
                    resources.getColor(
                        com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview,
                        getServiceCoreGlobalContext().theme,
                    ),
                )
            } catch (e: Resources.NotFoundException) {
                Logger.e(TAG, "color resource not found")
            }
            binding.blurPattern.setBlurCallBack(
                TopBlurBackgroundCallback(binding, color),
            )
        } else {
            binding.blurPattern.setBlurEnabled(false)
            binding.blurFallbackView.background = color
        }
    }

    /**
     * Uses the view model's default channel id together with this scene code.
     */
    private fun isInfoFlowSwitchOpen(): Boolean {
        return CommonFeedSwitchManager.isInformationEnabled(viewModel.defaultChannelId, sceneCode)
    }

    /**
     * With the information switch on, all data passes. With it off, only a list of exactly one
     * item with infoClass "999" passes; for example, two items or one item of another class is
     * rejected.
     */
    private fun checkDataCanShow(data: List<InfoStream>): Boolean {
        val isInfoFlowSwitchOpen = isInfoFlowSwitchOpen()
        Logger.d(TAG, "checkDataCanShow isInfoFlowSwitchOpen:%s", isInfoFlowSwitchOpen)
        val result = if (isInfoFlowSwitchOpen.not()) {
            Logger.d(
                TAG,
                "checkDataCanShow data.size:%s first item infoClass:%s",
                data.size,
                data.getOrNull(0)?.infoClass,
            )
            when (data.size == 1 && "999" == data.getOrNull(0)?.infoClass) {
                true -> true
                else -> false
            }
        } else {
            true
        }
        Logger.d(TAG, "checkDataCanShow dataCanShow:%s", result)
        return result
    }

    /**
     * Runs on the main thread. It empties the feed, hides the title and picks the notice state.
     * Any code except blank turns into the no-network state when offline, so an SSL error while
     * offline shows state 2 rather than 4.
     */
    private fun showErrorState(errorCode: Int) {
        MainThreadExecutor.runOnMain {
            binding.loadingCover.isVisible = true
            binding.recyclerView.setNewData(emptyList())
            binding.customerToolBar.customActionTitle.visibility = View.INVISIBLE
            binding.customerToolBar.customActionTitle.text = EMPTY_STRING
            binding.noticeView.state = if (errorCode != NOTICE_STATE_BLANK &&
                !NetworkStateManager.isNetworkAvailable2()
            ) {
                NOTICE_STATE_NO_NETWORK
            } else {
                errorCode
            }
            // Ensures the next available-network callback reloads the page.
            needRefresh = true
        }
    }

    /**
     * Runs once, when progress first reaches 80. The intent's RemoteViews are inflated with the
     * global context into remoteViewContainer. A missing or failing one is not retried, because
     * firstLoad is already false.
     */
    private fun applyRemoteViews() {
        try {
            if (firstLoad.not()) return
            firstLoad = false
            remoteViews = intent.getParcelableExtra(REMOTE_VIEWS) as? RemoteViews
            remoteViews ?: return
            val materialView =
                remoteViews?.apply(getServiceCoreGlobalContext(), binding.remoteViewContainer)
            materialView ?: return
            Logger.i(TAG, "applyRemoteView")
            binding.remoteViewContainer.removeAllViews()
            binding.remoteViewContainer.addView(materialView)
        } catch (e: Exception) {
            Logger.e(TAG, "remoteViews apply failed!")
        }
    }

    companion object {
        /**
         * Static and shared by every instance; initData writes the current URI city code here.
         */
        var currentSelfAdCode: String? = null

        private const val TAG = "WeatherDetail-Activity"
        private const val EMPTY_STRING = ""
        /**
         * Stored as the load error code for SSL failures.
         */
        private const val ERROR_CODE_SSL = -101
        /**
         * Progress threshold for showing the feed, the ad and remote views, and for hiding the
         * progress bar.
         */
        private const val DEFAULT_PROGRESS_80 = 80
        private const val MAX_PROGRESS = 100
        private const val ABOUT_BLANK = "about:blank"

        /**
         * Values assigned to noticeView.state; 0 means no notice, and the feed and ad checks
         * require it.
         */
        private const val NOTICE_STATE_HIDDEN = 0
        private const val NOTICE_STATE_NO_NETWORK = 2
        private const val NOTICE_STATE_ERROR = 4
        private const val NOTICE_STATE_BLANK = 5

        private const val ANIM_ENTER = 34209800
        private const val ANIM_EXIT = 34209808

        private const val KEY_FROM_PAGE_ID = "from_page_id"
        private const val KEY_FROM_PAGE_NAME = "from_page_name"
        private const val KEY_SCENE_CODE = "sceneCode"
        private const val KEY_CITY_CODE = "cityCode"
        private const val KEY_AD_STRATEGY = "adStrategy"
        private const val KEY_TAB_URL = "tab_url"
        private const val KEY_URL = "url"
        private const val KEY_CHANNEL = "channel"
        private const val CP_ID = "cpId"
        private const val INFO_ID = "info_id"
        private const val FROM_VIEW_TYPE = "from_view_type"
        private const val REMOTE_VIEWS = "remoteViews"
        private const val WEATHER_SCENE_CODE = "weatherGeneral"
        private const val WEATHER = "weather"
        private const val WEATHER_DETAIL = "weather_detail"
        private const val WEATHER_DETAIL_PAGE_ID = "F80"

        private const val STATUS_BAR_CLICK_EVENT = "STATUS_BAR_CLICK_EVENT"
        private const val STATUS_BAR_CLICK_EVENT_CONFIRM = "STATUS_BAR_CLICK_EVENT_CONFIRM"

        private const val SP_ID = "sp_id"
        private const val SP_NAME = "sp_name"
        private const val TP_ID = "tp_id"
        private const val TP_NAME = "tp_name"
        private const val EXPOSURE_DURATION = "exposure_duration"
    }
}
