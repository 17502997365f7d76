/*
 * Hosts a calendar web page for one of several scenes (chosen by the sceneCode URI parameter,
 * "calendarAlmanac" by default) inside a nested scroll container, with a native feed list and a
 * bottom express ad below the page. initData reads the intent, builds the CalendarWebViewManager
 * and starts observing the view model. The WebView callbacks then track load time and a main-frame
 * error code. Once progress reaches 80 with no error, showBottomView waits two seconds, sets
 * webShowed and reveals the list, and refreshBottomMaterial applies any feed data or ad that
 * arrived earlier. Feed and ad requests go out only while canShow holds. Web page callbacks such
 * as addTab, onIndexSelected and onTimeUpdate change the view model's cpId, re-tag exposure and
 * reload the list.
 */
package com.hihonor.feed.ui.calendar.nested

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.common.video.AdVideoSize
import com.hihonor.adsdk.common.video.OnVideoPlayListener
import com.bumptech.glide.load.Transformation
import com.hihonor.feed.R
import com.hihonor.feed.dispatch.presenter.AccountRuleState
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.ui.base.CommonDetailManagerActivity
import com.hihonor.feed.ui.calendar.sub.CalendarSubWebViewActivity
import com.hihonor.feed.ui.privacy.FeedThirdPartyJumpActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.webview.base.FeedWebViewActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.AdContextListManager
import unnamed.AdUtil
import unnamed.BaseViewModel
import unnamed.BottomAdState
import unnamed.BlurHelper
import unnamed.CalendarBinding
import unnamed.CalendarDetailViewModel
import unnamed.CommonFeedSwitchManager
import unnamed.CalendarWebViewManager
import unnamed.DislikeAndReport
import unnamed.ClickedInfoCache
import unnamed.ComposedDataService
import com.hihonor.feed.utils.CoroutineTag
import unnamed.DislikeRequest
import unnamed.ExposureManager
import unnamed.ChannelManager
import unnamed.GoListener
import unnamed.ImageLoadOptions
import unnamed.ReloadableHolder
import unnamed.InfoIdJson
import unnamed.InfoStream
import unnamed.LauncherCallback
import unnamed.BaseListAdapter
import unnamed.DebouncedClickHandler
import unnamed.NavigationBarUtils
import unnamed.OnSizeChangedListener
import unnamed.ClosePolicy
import unnamed.TrackEventManager
import unnamed.BoardRegistry
import unnamed.SystemUtils
import unnamed.TabCallback
import unnamed.TopTab
import unnamed.TaskExecutor
import unnamed.MainThreadHelper
import unnamed.UriParamReader
import unnamed.FeedWebViewManager
import unnamed.VideoNavigator
import unnamed.afterLayout
import unnamed.bindDownloadButton
import unnamed.bindRootView
import unnamed.getActivityMargin
import unnamed.getCardMargin
import unnamed.getHorizontalMargin
import unnamed.gone
import unnamed.isLightStatusBar
import unnamed.loadImage
import unnamed.visible
import com.hihonor.uikit.hwresources.R as HwR

/**
 * Implements the listener and callback interfaces the web page manager, the feed list and the ad
 * views call back into. Most overrides turn a page or list event into a view model call, an
 * activity start or a visibility change.
 */
class NestedCalendarDetailActivity : BaseDataBindingActivity<CalendarBinding>(), GoListener,
    LauncherCallback, TabCallback, ComposedDataService {
    companion object {
        private const val TAG = "CalendarDetail_Activity"
        /**
         * A string, so an SSL failure can be stored in loadErrorCode next to the numeric WebView
         * error codes and HTTP status codes that the other error callbacks turn into strings.
         */
        private const val ERROR_CERT_INVALID = "-101"
        /**
         * An adStrategy extra equal to this makes canShow return false, so no feed or bottom ad
         * loads. loadTab resets the strategy to 0, so content appears after the first tab switch.
         */
        private const val AD_STRATEGY_BACK = 1
        /**
         * Delay in milliseconds between the page reaching MIN_PROGRESS_FOR_STATUSBAR and the feed
         * list being revealed by showBottomView.
         */
        private const val STATUS_BAR_SHOW_DELAY = 2000L
        /**
         * Progress value in percent: below it the progress bar is visible; at or above it the bar
         * hides and the feed reveal is scheduled.
         */
        private const val MIN_PROGRESS_FOR_STATUSBAR = 80
        /**
         * Fallback page when the intent has no "url" extra. getLabel shows loading state 5 for it,
         * and neither titles nor onPageFinished treat it as a real page.
         */
        private const val BLANK_URL = "about:blank"
    }

    val viewModel: CalendarDetailViewModel by viewModels()

    private var customView: View? = null

    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    private var mCalendarWebViewManager: CalendarWebViewManager? = null

    private var debugTitle: String? = null

    /**
     * Read through the global context because field initializers run while the activity is
     * constructed, before it has a base context of its own.
     */
    private val initialStatusBarColor: Int = getServiceCoreGlobalContext().getColor(R.color.calendar_star_sign_bg)

    private var popupMenu: PopupMenu? = null

    /**
     * Set in onPageStarted and restarted by onResume and loadTab once pageLoaded is true. Load
     * time and tab stay time are measured from it; 0 means no page has started, and onPageFinished
     * then skips load tracking.
     */
    private var loadStartTime = 0L

    /**
     * Milliseconds from onPageStarted to onPageFinished, reported through trackWebLoadResult.
     */
    private var loadedTime = 0

    /**
     * Null while the main frame has no error; set by the three error callbacks and cleared only by
     * retryLoad. While it is set, titles are ignored, the page never counts as loaded and
     * showBottomView does not mark the web as shown.
     */
    private var loadErrorCode: String? = null

    /**
     * Set in onPageFinished when a real page completes without error. retryLoad leaves it as it
     * is. Stay-time tracking in onPause, onResume and loadTab runs only while it is true.
     */
    private var pageLoaded: Boolean = false

    /**
     * Set by refresh(), which showError calls. When the network comes back it makes
     * onNetworkStatusChanged reload the whole page instead of only refilling the feed. Cleared
     * when feed data is applied to the list.
     */
    private var networkStateChanged = false

    /**
     * Last raw padding refreshColumn laid out. Together with columnWidth it lets repeated calls
     * with the same padding and screen width skip the relayout; -1 makes the first call never
     * match.
     */
    private var columnContentTopMargin = -1

    private var columnWidth = -1

    /**
     * Set by retryLoad, so the next refreshList keeps exposure marking on instead of switching it
     * off, then cleared there.
     */
    private var mRetry = false

    private var calendarUrl: String = ""

    private val fromPageId: String by lazy { intent.getStringExtra("from_page_id") ?: "" }

    private val fromPageName: String by lazy { intent.getStringExtra("from_page_name") ?: "" }

    /**
     * Missing or empty sceneCode parameters both fall back to "calendarAlmanac".
     */
    private val sceneCode: String by lazy {
        UriParamReader.getQueryParam(intent?.data, "sceneCode").ifEmpty { "calendarAlmanac" }
    }

    private val adRecommend: String by lazy { UriParamReader.getQueryParam(intent?.data, "adRecommend") }

    private val cityCode: String by lazy { "" }

    /**
     * Read from the "cityCode" URI parameter.
     */
    private val selfAdCode: String by lazy { UriParamReader.getQueryParam(intent?.data, "cityCode") }

    /**
     * Re-read from the intent URI on every access rather than cached.
     */
    private val cpIdParam: String
        get() = UriParamReader.getQueryParam(intent?.data, "cpId")

    private var locInfo: LocInfoJson? = null

    private var lastAccountRuleState: AccountRuleState? = null

    /**
     * True once showBottomView's delayed block runs with no load error. Feed data, the ad and
     * refreshColumnData wait for it; retryLoad sets it back to false.
     */
    private var webShowed: Boolean = false

    /**
     * Set when feed data arrives before the page is shown; refreshBottomMaterial consumes it and
     * applies the stored items.
     */
    private var isDataUpdate: Boolean = false

    /**
     * Whether the last bottom ad request returned ad data. refreshBottomMaterial shows the ad
     * layout only while it is true, and a regained network requests an ad again while it is false.
     */
    private var hasBottomAd: Boolean = false

    /**
     * Name of the tab whose stay time is reported next by loadTab or onPause. When empty, it falls
     * back to the tab live data's topTabName.
     */
    private var currentTopTabName: String? = null

    /**
     * Tab name last passed to addTab. It becomes currentTopTabName after the previous tab's stay
     * time is reported, and is the cpId for refreshList.
     */
    private var mTabName: String? = null

    private var mSwitchOnAdStrategy = 0

    /**
     * Lets isFoldState read the fold flow's current value only once; after that the collector in
     * initObserver keeps foldState up to date.
     */
    private var isFirstInit = true

    /**
     * True while the festivals scene shows its transparent top bar. The scroll listener switches
     * back to the blurred bar only while it is set.
     */
    private var isTopBarTransparent = false

    // Whether the information feed switch of this calendar scene is on
    private var isCalendarOpen = false

    /**
     * Set by the cover image's failure callback and cleared on success. reloadFailedImages reloads
     * the cover while it is set.
     */
    private var needReloadCover = false

    private var needReloadLogo = false

    private var bottomAdData: PictureTextExpressAd? = null

    /**
     * Path of the launching URI. onIndexSelected2 compares it with "/calendarV2" to pick the
     * provider authority.
     */
    private val initPath: String? by lazy { intent.data?.path }

    /**
     * Starts true and is replaced by the fold display flow, either once in isFoldState or by the
     * collector in initObserver.
     */
    private var foldState = true

    private var contentScrollY = 0

    /**
     * Tag under which showBottomView's delayed launches run on lifecycleScope.
     */
    private val coroutineTag = CoroutineTag(TAG)

    init {
        Logger.i(TAG, "initCalendar")
    }

    /**
     * Container size for which addVideoView last built the video view. Equal sizes make
     * addVideoView return early; showVideoAd resets both to 0 to force a rebuild.
     */
    private var videoHeight = 0

    private var videoWidth = 0

    /**
     * Observers are built lazily and registered in initObserver; a null list state or view state
     * is dropped before dispatch.
     */
    private val uiDataObserver: Observer<BaseViewModel.ListState> by lazy {
        Observer {
            onUiDataChanged(it ?: return@Observer)
        }
    }

    private val loadingStateObserver: Observer<BaseViewModel.ViewState> by lazy {
        Observer {
            onLoadingStateChanged(it ?: return@Observer)
        }
    }

    private val tabLiveDataObserver: Observer<TopTab> by lazy {
        Observer {
            onTabLiveDataChanged(it)
        }
    }

    private val exposureHelper: ExposureManager by lazy { ExposureManager() }

    private val networkMonitor: Observer<Boolean> by lazy {
        Observer {
            onNetworkStatusChanged(it)
        }
    }

    // state 2: no network, state 4: load error
    private val loadingClickListener = object : DebouncedClickHandler() {
        override fun onViewClicked(view: View, index: Int, state: Int) {
            // The index check means state 2 opens the system network settings only for a
            // non-negative index. State 4 retries only while a network is available, so a tap with
            // no connection does nothing.
            if (state == 2 && index >= 0) {
                SystemUtils.openNetworkSettings(this@NestedCalendarDetailActivity)
                return
            }
            if (state == 4 && NetworkStateManager.isNetworkAvailable2()) {
                retryLoad()
            }
        }
    }

    /**
     * Registered while the activity is constructed, as AndroidX requires registration before the
     * activity is started. itemClick launches non-large items through it; on RESULT_OK, an
     * InfoIdJson under "info_id" plus the "from_view_type" string go to the list's onInfoClick.
     */
    private var activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intentResult = result.data
                val information: InfoIdJson? = intentResult?.getSerializableExtra("info_id") as? InfoIdJson
                val fromViewType = result.data?.getStringExtra("from_view_type")
                if (information != null) {
                    mBinding.recyclerView.onInfoClick(information, fromViewType)
                }
            }
        }

    /**
     * Registered with observeForever in onCreate, so it ignores the lifecycle. It checks RESUMED
     * itself, so a background instance does not scroll, and only the confirm payload scrolls the
     * content to the top. onDestroy removes it.
     */
    private val mStatusBarClickObserver = Observer<String> {
        Logger.d(TAG, "mStatusBarClickObserver RECEIVER")
        if (it != "STATUS_BAR_CLICK_EVENT_CONFIRM") {
            return@Observer
        }
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            Logger.d(TAG, "calendar is not resume,return")
            return@Observer
        }
        mBinding.contentView.smoothScrollToTop()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nested_calendar_detail
    }

    /**
     * The cpId from the URI is pushed before initData runs updateEnterTab, which can change
     * viewModel.cpId again.
     */
    override fun initViews() {
        mBinding.setViewModel(viewModel)
        viewModel.updateCpId(cpIdParam)
        viewModel.sendClientName(channel)
        viewModel.sendSessionStartMode(sessionStartMode)
        viewModel.boardKey = sceneCode
    }

    override fun initData() {
        mBinding.customerToolBar.customActionAbout.gone()
        setupWindowFlags()
        if (!BuildConfigEx.isAnonLog()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // Caches the feed switch for this scene. The callback registered next updates it and
        // reloads the feed; onDestroy clears the callback.
        isCalendarOpen = CommonFeedSwitchManager.isInformationEnabled("calendar", sceneCode)
        CommonFeedSwitchManager.onCalendarChanged = { onCalendarSwitchChanged() }
        initToolbar()
        // With no extras at all, adStrategy is 0, so canShow is not blocked by the strategy.
        mSwitchOnAdStrategy = intent.extras?.getInt("adStrategy") ?: 0
        calendarUrl = intent.extras?.getString("url") ?: BLANK_URL
        Logger.d(TAG, "mCalendarUrl: $calendarUrl; sceneCode: $sceneCode")
        // Lets the view model derive its entry tab and cpId from the page URL; the cpId read right
        // after is copied into the exposure manager only when it is non-null.
        viewModel.updateEnterTab(calendarUrl)
        val emCpId = viewModel.cpId
        if (emCpId != null) {
            exposureHelper.updateCpId(emCpId)
        }
        mCalendarWebViewManager = CalendarWebViewManager(this, binding = mBinding)
        initWebView(mBinding)
        mBinding.loadingV2.clickListener = loadingClickListener
        initObserver()
        initLoadMore()
        Logger.d(TAG, "init----cityCode: $cityCode,selfAdCode:$selfAdCode")
        if (cityCode.isNotEmpty()) {
            locInfo = LocInfoJson(cityCode, selfAdCode)
        }
        // Without an item animator, list swaps through setNewData and appendData are not animated.
        mBinding.recyclerView.itemAnimator = null
    }

    /**
     * The menu is anchored to the about button and aligned right. Any item opens the detail
     * manager, because the listener ignores which item was chosen.
     */
    private fun initToolbar() {
        popupMenu = PopupMenu(this, mBinding.customerToolBar.customActionAbout, Gravity.RIGHT).apply {
            setOnMenuItemClickListener { item ->
                Logger.d(TAG, "onMenuItemSelected %s", item)
                onMenuItemSelected()
                true
            }
        }
        menuInflater.inflate(R.menu.weather_detail_menu, popupMenu?.menu)
    }

    private fun onMenuItemSelected() {
        val intent = Intent(this, CommonDetailManagerActivity::class.java)
        intent.putExtra("channel", "calendarApp")
        intent.putExtra("sceneCode", sceneCode)
        // The page id and name come from the BoardRegistry pair for this scene; an unknown scene
        // sends empty strings.
        intent.putExtra("from_page_id", BoardRegistry.pageInfoMap()[sceneCode]?.first ?: "")
        intent.putExtra("from_page_name", BoardRegistry.pageInfoMap()[sceneCode]?.second ?: "")
        startActivitySafely(intent)
        overridePendingTransition(34209800, 34209808)
    }

    /**
     * Runs from setupActionBar. The title starts blank and onReceivedTitle fills it later. Only
     * the festivals and star sign scenes switch to white icons and the dark title color, on a
     * transparent or star sign colored bar; other scenes keep the layout's defaults.
     */
    private fun initTitleBar() {
        val toolBar = mBinding.customerToolBar
        toolBar.customActionBack.setOnClickListener { finish() }
        toolBar.customActionAbout.visibility = View.VISIBLE
        toolBar.customActionTitle.visibility = View.VISIBLE
        toolBar.customActionTitle.text = ""
        toolBar.customActionAbout.setOnClickListener {
            TrackEventManager.trackMoreClick(BoardRegistry.pageInfoMap()[sceneCode]?.first ?: "", "calendar_detail")
            popupMenu?.show()
        }
        val scene = sceneCode
        if (scene == "calendarFestivalsSolarTerms") {
            toolBar.customActionBar.setBackgroundColor(Color.TRANSPARENT)
            toolBar.customActionTitle.setTextColor(resources.getColor(HwR.color.magic_appbar_title_dark, null))
            toolBar.customActionBack.setImageResource(R.drawable.ic_f_custom_action_bar_back_white)
            toolBar.customActionAbout.setImageResource(R.drawable.ic_more_white)
            mBinding.topContainer.setBackgroundColor(Color.TRANSPARENT)
        } else if (scene == "calendarStarSign") {
            toolBar.customActionBar.setBackgroundColor(initialStatusBarColor)
            toolBar.customActionTitle.setTextColor(resources.getColor(HwR.color.magic_appbar_title_dark, null))
            toolBar.customActionBack.setImageResource(R.drawable.ic_f_custom_action_bar_back_white)
            toolBar.customActionAbout.setImageResource(R.drawable.ic_more_white)
            mBinding.topContainer.setBackgroundColor(initialStatusBarColor)
        }
    }

    /**
     * Feed data is applied only when the page is shown, canShow holds and the loading view is in
     * state 0; otherwise it is flagged and left in viewModel.items for refreshBottomMaterial.
     * Entries that are not InfoStream are dropped. Load-more pages are appended without any of
     * these checks.
     */
    private fun onUiDataChanged(listState: BaseViewModel.ListState) {
        when (listState) {
            is BaseViewModel.ListState.RefreshData -> {
                val recyclerView = mBinding.recyclerView
                Logger.d(TAG, "uiDataObserve webShowed $webShowed canShow:${canShow()}")
                if (webShowed && canShow() && mBinding.loadingV2.state == 0) {
                    isDataUpdate = false
                    // Exposure is marked once after the next global layout and again through
                    // afterLayout, so rows laid out by the new data are counted.
                    checkExposureAfterLayout()
                    recyclerView.setNewData(listState.data.filterIsInstance<InfoStream>().toMutableList())
                    mBinding.recyclerView.afterLayout { exposureHelper.markManually(true) }
                    mBinding.recyclerView.visibility = isCalendarOpen.visibility()
                    networkStateChanged = false
                } else {
                    // Feed data arrived before the web page, keep it until the page is shown
                    isDataUpdate = true
                }
                // Runs whether or not the data was applied, so the exposure manager always has the
                // current tab cpId and page code.
                bindExposurePage()
            }
            is BaseViewModel.ListState.LoadMoreData -> {
                mBinding.recyclerView.appendData(listState.data.filterIsInstance<InfoStream>().toMutableList())
            }
            else -> {}
        }
    }

    /**
     * Maps view model loading states onto the list footer: refreshing or refreshed clears it,
     * loading more shows loading and cancelled shows a load-more failure; other states leave it
     * alone.
     */
    private fun onLoadingStateChanged(it: BaseViewModel.ViewState) {
        when (it) {
            is BaseViewModel.ViewState.RefreshingState, is BaseViewModel.ViewState.RefreshSuccessState -> {
                mBinding.recyclerView.setLoadStatus(BaseListAdapter.LoadMoreStatus.NONE)
            }

            is BaseViewModel.ViewState.LoadingMoreState -> {
                mBinding.recyclerView.setLoadStatus(BaseListAdapter.LoadMoreStatus.LOADING)
            }

            is BaseViewModel.ViewState.CancelledState -> {
                mBinding.recyclerView.setLoadStatus(BaseListAdapter.LoadMoreStatus.LOAD_MORE_FAILURE)
            }

            else -> {}
        }
    }

    /**
     * Rebinds the list to this lifecycle with the new tab, the URI cpId and the session start
     * mode.
     */
    private fun onTabLiveDataChanged(it: TopTab?) {
        mBinding.recyclerView.bindLifecycle(
            this,
            it,
            cpIdParam,
            sessionStartMode,
        )
    }

    /**
     * A lost network is only logged. When the network returns after an error has been shown, the
     * whole page reloads. Otherwise only an empty feed is refilled and a missing ad requested. In
     * both cases images that failed to load are retried.
     */
    private fun onNetworkStatusChanged(it: Boolean) {
        Logger.i(TAG, "networkChanged  isNetworkAvailable = $it")
        if (it) {
            if (networkStateChanged) {
                retryLoad()
            } else {
                if (viewModel.items.value.isNullOrEmpty()) {
                    refreshColumnData()
                }
                if (!hasBottomAd) {
                    controlBottomAd()
                }
            }
            reloadFailedImages()
        }
    }

    /**
     * Collects holders for every child the layout manager currently has attached, which can
     * include rows only partly on screen. Children without a holder are skipped.
     */
    fun getVisibleViewHolders(): List<RecyclerView.ViewHolder> {
        val list = ArrayList<RecyclerView.ViewHolder>()
        val layoutManager = mBinding.recyclerView.layoutManager
        if (layoutManager != null) {
            val childCount = layoutManager.childCount
            for (i in 0 until childCount) {
                val childAt = layoutManager.getChildAt(i)
                val childViewHolder = if (childAt != null) {
                    mBinding.recyclerView.getChildViewHolder(childAt)
                } else {
                    null
                }
                if (childViewHolder != null) {
                    list.add(childViewHolder)
                }
            }
        }
        return list
    }

    /**
     * Load time is reported only when onPageStarted ran. The page counts as loaded only with no
     * error, progress 100 and a real URL; the more layout then hides and the loading view returns
     * to state 0.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.i(TAG, "onPageFinished")
        if (loadStartTime > 0L) {
            loadedTime = (System.currentTimeMillis() - loadStartTime).toInt()
            Logger.d(TAG, "onPageFinished loadedTime:$loadedTime,mLoadErrorCode:$loadErrorCode")
            viewModel.trackWebLoadResult(url ?: "",
                loadErrorCode,
                loadedTime,
                channel, debugTitle)
        }
        if (loadErrorCode == null && view != null && view.progress == 100 && url != null && url != BLANK_URL) {
            pageLoaded = true
            mBinding.moreLayout.visibility = View.GONE
            mBinding.loadingV2.state = 0
        }
    }

    /**
     * Binds the ad views, then wires the six-element links to FeedWebViewActivity. The source link
     * prefers introUrl and falls back to homePage; jumpToWebPage ignores a null URL. A video ad
     * replaces the cover image.
     */
    private fun bindBottomAd(adData: PictureTextExpressAd) {
        bindRootView(mBinding.adView.adLayout, adData)
        mBinding.adView.adCloseView.bindCloseView(adData)
        bindDownloadButton(mBinding.adView.adDownload, adData)
        mBinding.adView.clSixElementsInclude.setAdData(adData)
        adData.run {
            mBinding.adView.clSixElementsInclude.tvPrivacy.setOnClickListener { view ->
                Logger.d(TAG, "tvPrivacy $privacyAgreementUrl")
                jumpToWebPage(view, privacyAgreementUrl)
            }
            mBinding.adView.clSixElementsInclude.tvPermissions.setOnClickListener { view ->
                Logger.d(TAG, "tvPermissions $permissionsUrl")
                jumpToWebPage(view, permissionsUrl)
            }
            mBinding.adView.clSixElementsInclude.tvSource.setOnClickListener { view ->
                Logger.d(TAG, "tvSource introUrl:$introUrl, homePage:$homePage")
                if (introUrl != null) {
                    jumpToWebPage(view, introUrl)
                } else {
                    jumpToWebPage(view, homePage)
                }
            }
        }
        mBinding.adView.adLayout.setAdCloseView(mBinding.adView.adCloseView)
        // In each image load, the drawable callback clears the reload flag and the string callback
        // sets it. reloadFailedImages uses these flags when the network returns.
        loadImageUrl(mBinding.adView.rivCover, adData.images.firstOrNull()) {
            configureListener {
                setOnDrawableAction { needReloadCover = false }
                setOnStringAction { needReloadCover = true }
            }
        }
        loadImageUrl(mBinding.adView.clSixElementsInclude.rivLogo, adData.logo) {
            configureListener {
                setOnDrawableAction { needReloadLogo = false }
                setOnStringAction { needReloadLogo = true }
            }
        }
        if (adData.hasVideo()) {
            showVideoAd(adData)
            listenVideoSize(adData)
        } else {
            mBinding.adView.videoLayout.visibility = View.GONE
            mBinding.adView.rivCover.visibility = View.VISIBLE
        }
    }

    /**
     * The column padding is the given padding minus the horizontal margin, plus the card margin
     * under gesture navigation. For example, padding 48, margin 24 and card margin 12 give 36. The
     * web manager is updated on every call; the list, ad and toolbar only when padding or width
     * changed.
     */
    override fun refreshColumn(padding: Int) {
        val widthPixels = resources.displayMetrics.widthPixels
        val naviInset = if (NavigationBarUtils.isGestureNavigation()) getCardMargin() else 0
        val columnPadding = padding - getHorizontalMargin() + naviInset
        mCalendarWebViewManager?.updateLayout(widthPixels, columnPadding)
        Logger.i(TAG, "refreshColumn padding:$padding width:$widthPixels}")
        if (columnContentTopMargin == padding && columnWidth == widthPixels) {
            Logger.d(TAG, "refreshColumn return")
            return
        }
        columnContentTopMargin = padding
        columnWidth = widthPixels
        val flAd = mBinding.flAd
        flAd.setPadding(columnPadding, flAd.paddingTop, columnPadding, flAd.paddingBottom)
        val recyclerView = mBinding.recyclerView
        Logger.d(TAG,
            "refreshColumn left/right: $padding,top:${recyclerView.paddingTop},bottom:${recyclerView.paddingBottom}")
        recyclerView.refreshColumnPadding(columnPadding)
        mBinding.customerToolBar.customActionBar.let {
            val paddingTop = it.paddingTop
            // Adding the status bar height only when the top padding is still 0 or less keeps
            // later relayouts from adding it twice.
            val top = if (DeviceUtils.isLowMagicVersion() && paddingTop <= 0) {
                paddingTop + BarUtils.getStatusBarHeight(this)
            } else {
                paddingTop
            }
            it.setPadding(it.paddingLeft, top, it.paddingRight, it.paddingBottom)
        }
    }

    /**
     * The sceneCode parameter shadows the activity's sceneCode, so the tracking pair and scene
     * sent come from the caller. The item is cached before the video detail page opens, and an
     * unknown scene sends an empty pair.
     */
    override fun onInfoClick(
        view: View,
        item: InfosJson,
        position: Int,
        index: Int,
        categoryId: String,
        categoryDrawId: String,
        startTime: Long?,
        endTime: Long?,
        tabId: String,
        sceneCode: String
    ) {
        ClickedInfoCache.put(item)
        VideoNavigator.openVideoDetail(
            this,
            viewModel.tabLiveData.value,
            categoryDrawId,
            startTime,
            endTime,
            item,
            index,
            resourcePos = position,
            sessionStartMode = sessionStartMode,
            tpMap = BoardRegistry.pageInfoMap()[sceneCode] ?: Pair("", ""),
            callPosition = "3016",
            cpId = cpIdParam,
            channel = channel,
            sceneCode = sceneCode,
            subTabName = viewModel.tabLiveData.value?.topTabId,
            subTabId = viewModel.cpId
        ) { intent ->
            startActivitySafely(intent)
            overridePendingTransition(34209800, 34209808)
        }
    }

    /**
     * Only the three known scenes change backgrounds. Star sign also puts the loading view into
     * its dark theme on the star sign color.
     */
    private fun initBackgroundColor() {
        when (sceneCode) {
            "calendarStarSign" -> {
                mBinding.contentView.setBackgroundColor(initialStatusBarColor)
                mBinding.loadingV2.setBackgroundColor(initialStatusBarColor)
                mBinding.loadingV2.applyDarkTheme()
                mBinding.moreLayout.setBackgroundColor(initialStatusBarColor)
                mBinding.bottomNavSpace.setBackgroundColor(initialStatusBarColor)
            }

            "calendarAlmanac", "calendarFestivalsSolarTerms" -> {
                mBinding.contentView.setBackgroundColor(getColor(HwR.color.magic_color_bg_cardview))
                mBinding.bottomNavSpace.setBackgroundColor(getColor(HwR.color.magic_color_bg_cardview))
            }
        }
    }

    /**
     * Applies only in edge-to-edge mode. The bottom spacer takes the inset height but hides under
     * gesture navigation, and the loading view is padded by the same height so its content clears
     * the navigation bar.
     */
    override fun setScreenWindowInsets(height: Int, insets: WindowInsets?) {
        super.setScreenWindowInsets(height, insets)
        if (isEdgeToEdge()) {
            if (insets != null) {
                mBinding.hnBlurPattern.computeAroundPadding(insets)
            }
            val params = com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            val bottomNavSpace = mBinding.bottomNavSpace
            bottomNavSpace.layoutParams = params
            if (NavigationBarUtils.isGestureNavigation(bottomNavSpace.context)) {
                bottomNavSpace.visibility = View.GONE
            } else {
                bottomNavSpace.visibility = View.VISIBLE
            }
            mBinding.loadingV2.setPadding(0, 0, 0, height)
        }
    }

    override fun isSupported(): Boolean {
        Logger.i(TAG, "isFoldPage:${isFoldState()}")
        return isFoldState()
    }

    /**
     * Reveals the feed with no delay; showBottomView returns at once if the list is already
     * visible.
     */
    override fun onDestroy2() {
        Logger.i(TAG, "onWebShow")
        showBottomView(0L)
    }

    /**
     * Switches tabs. It clears the back-strategy block, updates cpId and exposure, scrolls both
     * containers to the top, reports the old tab's stay time (started 10,000 ms, now 25,000 ms
     * gives 15,000), restarts the timer if a page is loaded, then loads the new tab's feed and ad.
     */
    private fun loadTab(tabUrl: String) {
        if (mSwitchOnAdStrategy == AD_STRATEGY_BACK) {
            mSwitchOnAdStrategy = 0
        }
        viewModel.updateEnterTab(tabUrl)
        val cpIdC = viewModel.cpId
        if (cpIdC != null) {
            exposureHelper.updateCpId(cpIdC)
        }
        val stayTime = (System.currentTimeMillis() - loadStartTime)
        MainThreadHelper.runOnMain {
            mBinding.recyclerView.scrollToPosition(0)
            mBinding.contentView.scrollTo(0, 0)
        }
        if (currentTopTabName.isNullOrEmpty()) {
            val emTabName = viewModel.tabLiveData.value
            currentTopTabName = emTabName?.topTabName
        }
        viewModel.trackTabChangeEvent(stayTime, currentTopTabName, viewModel.cpId)
        if (pageLoaded) loadStartTime = System.currentTimeMillis()
        currentTopTabName = mTabName
        refreshList(currentTopTabName)
        controlBottomAd()
    }

    override fun onInfoStreamChanged(infoStream: InfoStream) {
        val contentId = infoStream.bodyJson?.content?.contentId ?: ""
        // A missing or non-numeric publish time is sent as 0.
        val contentTime: Long = infoStream.bodyJson?.publishTime?.toLongOrNull() ?: 0L
        val request = DislikeRequest(
            contentId,
            contentTime,
            null,
            channelId = viewModel.tabLiveData.value?.topTabId,
            cpId = viewModel.tabLiveData.value?.cpId
        )
        viewModel.reportDislike(request, sceneCode) {
            Logger.d(TAG, "dislike reported: ${infoStream.infoClass}")
        }
    }

    /**
     * The authority-taking ContentResolver.call overload exists from API 29, which is why this
     * needs Q.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onIndexSelected2(index: Int) {
        Logger.d(TAG, "onConstellationSelect")
        viewModel.updateCpId(index.toString())
        val emCpId = viewModel.cpId
        if (emCpId != null) {
            exposureHelper.updateCpId(emCpId)
        }
        refreshList(mTabName)
        controlBottomAd()
        TaskExecutor.executeIo {
            try {
                // The initial URI path picks one of two provider authorities. The provider call
                // runs on an IO thread, and any exception, such as a provider that is not
                // installed, is only logged.
                if (getCalendarPath() == "/calendarV2") {
                    Logger.d(TAG, "NEW_CALENDAR onConstellationSelect")
                    contentResolver.call(
                        "com.hihonor.calendar.subscriptions.provider",
                        "sub_setConstellationIndex",
                        index.toString(),
                        Bundle()
                    )
                } else {
                    Logger.d(TAG, "CALENDAR onConstellationSelect")
                    contentResolver.call(
                        "com.hihonor.calendar.subscriptions",
                        "sub_setConstellationIndex",
                        index.toString(),
                        Bundle()
                    )
                }
            } catch (e: Exception) {
                Logger.e(TAG, "contentResolver error for provider is null", e)
            }
        }
    }

    override fun openActivity(intent: Intent, cls: Class<*>) {
        intent.setClass(this, cls)
        startActivitySafely(intent)
        overridePendingTransition(34209800, 34209808)
    }

    /**
     * A second call within the double-click window is dropped.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun jumpToInside(url: String) {
        if (DoubleClickUtils.isDoubleClick()) {
            Logger.i(TAG, "jumpToInside click too many")
            return
        }
        startSubWebView(url)
    }

    /**
     * The transformations replace the loader's defaults only when given, and block then adjusts
     * the options further. The view is clipped to its outline so rounded backgrounds also crop the
     * image.
     */
    fun loadImageUrl(
        imageView: HwImageView,
        url: Any?,
        transform: Array<Transformation<Bitmap>>? = null,
        isCircle: Boolean = false,
        block: (ImageLoadOptions.() -> Unit)? = null
    ) {
        imageView.clipToOutline = true
        imageView.loadImage(url) { options ->
            transform?.let { options.transformations = it }
            block?.invoke(options)
        }
    }

    /**
     * Same as onIndexSelected2 without the provider write: the index becomes the cpId, and the
     * feed and ad reload for the current tab.
     */
    override fun onIndexSelected(index: Int) {
        Logger.d(TAG, "onConstellationSelect")
        viewModel.updateCpId(index.toString())
        val emCpId = viewModel.cpId
        if (emCpId != null) {
            exposureHelper.updateCpId(emCpId)
        }
        refreshList(mTabName)
        controlBottomAd()
    }

    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        Logger.i(TAG, "onProgressChanged newProgress:$newProgress")
        // Every callback at or past 80 with no error schedules a reveal; showBottomView drops the
        // request once the list is visible.
        if (newProgress >= MIN_PROGRESS_FOR_STATUSBAR && loadErrorCode == null) {
            showBottomView(STATUS_BAR_SHOW_DELAY)
        }
        mBinding.webViewProgressBar.visibility = if (newProgress < MIN_PROGRESS_FOR_STATUSBAR) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.webViewProgressBar.progress = newProgress
        if (loadErrorCode != null || !canShow()) {
            Logger.e(TAG, "onProgressChanged mLoadErrorCode:$loadErrorCode canShow:${canShow()}")
        }
    }

    /**
     * The new switch value only changes list visibility when the list is already visible, so a
     * list still waiting for the page is not revealed early. refreshColumnData then reloads the
     * feed if the page is shown.
     */
    private fun onCalendarSwitchChanged() {
        val informationSwitch = CommonFeedSwitchManager.isInformationEnabled("calendar", sceneCode)
        Logger.d(TAG, "calendar switch onchange informationSwitch %s recommendSwitch %s",
            informationSwitch, CommonFeedSwitchManager.isRecommendEnabled("calendar"))
        isCalendarOpen = informationSwitch
        if (mBinding.recyclerView.visibility == View.VISIBLE) {
            mBinding.recyclerView.visibility = if (!informationSwitch) View.GONE else View.VISIBLE
        }
        refreshColumnData()
    }

    override fun isVisible(): Boolean {
        Logger.i(TAG, "isShowValueAdd")
        return viewModel.isValueAddVisible(this)
    }

    /**
     * Almanac gets a blurred top bar with the card color as fallback. Star sign clears the light
     * status bar flag so system icons turn white, and turns top and bottom blur off. Festivals
     * switch between a transparent bar with white icons and a blurred bar with dark icons
     * depending on scroll.
     */
    private fun initTopBlur(
        contentView: CalendarNestedConstraintLayout,
        hnBlurPattern: HnBlurBasePattern,
        topContainer: HnBlurTopContainer
    ) {
        when (sceneCode) {
            "calendarAlmanac" -> {
                setTopBlur(
                    background = ColorDrawable(getColor(HwR.color.magic_color_bg_cardview)),
                    onBlurFailed = {
                        Logger.i(TAG, "setTopBlur error")
                        mBinding.topContainer.background =
                            ColorDrawable(getColor(HwR.color.magic_color_bg_cardview))
                    }
                )
            }

            "calendarStarSign" -> {
                val systemUiVisibility = window.decorView.systemUiVisibility
                window.decorView.systemUiVisibility =
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                setTopBlur(hideTopBlur = true)
            }

            "calendarFestivalsSolarTerms" -> {
                contentView.viewTreeObserver.addOnScrollChangedListener {
                    contentScrollY = contentView.scrollY
                    Logger.d(TAG, "contentViewScrollY: $contentScrollY, scrollY:$contentScrollY")
                    // Below 501 px of scroll the bar is made transparent on every scroll event.
                    // Past it, the blurred bar returns only when blur is off and the transparent
                    // flag is set, and setTopBlur there skips the view padding.
                    if (contentScrollY < 501) {
                        // Transparent top bar while the header image is still visible
                        hnBlurPattern.setBlurEnabled(false)
                        isTopBarTransparent = true
                        topContainer.background = ColorDrawable(Color.TRANSPARENT)
                        mBinding.customerToolBar.customActionTitle
                            .setTextColor(resources.getColor(HwR.color.magic_appbar_title_dark, null))
                        mBinding.customerToolBar.customActionBack
                            .setImageResource(R.drawable.ic_f_custom_action_bar_back_white)
                        mBinding.customerToolBar.customActionAbout.setImageResource(R.drawable.ic_more_white)
                    } else if (!hnBlurPattern.isBlurEnabled() && isTopBarTransparent) {
                        setTopBlur(
                            false,
                            background = ColorDrawable(getColor(HwR.color.magic_color_bg_cardview)),
                            onBlurFailed = {
                                mBinding.topContainer.background =
                                    ColorDrawable(getColor(HwR.color.magic_color_bg_cardview))
                            }
                        )
                        mBinding.customerToolBar.customActionTitle
                            .setTextColor(resources.getColor(HwR.color.magic_appbar_title, null))
                        mBinding.customerToolBar.customActionBack
                            .setImageResource(R.drawable.ic_f_custom_action_bar_back)
                        mBinding.customerToolBar.customActionAbout.setImageResource(R.drawable.ic_more)
                    }
                }
            }
        }
    }

    /**
     * Answers with the status bar height in pixels.
     */
    override fun getTabCount(): Int {
        val statusBarHeight = BarUtils.getStatusBarHeight(this)
        Logger.i(TAG, "getStatusHeight:$statusBarHeight")
        return statusBarHeight
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Only main-frame failures count, so broken subresources never show the error view. A null
        // error still stores the string "null", which also counts as a failure.
        if (request != null && request.isForMainFrame) {
            loadErrorCode = error?.errorCode.toString()
            showError(4)
            Logger.i(TAG, "onReceivedError mLoadErrorCode:$loadErrorCode")
        }
    }

    /**
     * When the account rule state differs from the last one seen, the feed is emptied and
     * reloaded, the ad is requested again and the about button follows the new state. The failure
     * reason is reported on every call.
     */
    override fun onAccountCheckResult() {
        super.onAccountCheckResult()
        if (lastAccountRuleState != accountRuleState) {
            MainThreadHelper.runOnMain {
                mBinding.recyclerView.setNewData(mutableListOf())
                mBinding.recyclerView.setLoadStatus(BaseListAdapter.LoadMoreStatus.NONE)
                viewModel.items.value?.clear()
                refreshList()
                controlBottomAd()
                if (accountRuleState != AccountRuleState.RULE_SUCCESS
                    && accountRuleState != AccountRuleState.RULE_NO_NEED_CHECK
                ) {
                    mBinding.customerToolBar.customActionAbout.gone()
                } else {
                    mBinding.customerToolBar.customActionAbout.visible()
                }
            }
        }
        lastAccountRuleState = accountRuleState
        viewModel.reportAccountRuleFail(accountRuleFailReason)
    }

    private fun bindExposurePage() {
        exposureHelper.setTabCpId(viewModel.tabLiveData.value?.cpId ?: "")
        exposureHelper.setPageCode("3016")
    }

    /**
     * Only after the page is shown; before that, the pending load from showBottomView fills the
     * list.
     */
    private fun refreshColumnData() {
        if (webShowed) {
            mBinding.recyclerView.setNewData(mutableListOf())
            mBinding.recyclerView.setLoadStatus(BaseListAdapter.LoadMoreStatus.NONE)
            viewModel.items.value?.clear()
            refreshList()
        }
    }

    /**
     * Both branches restore the ad and the switch-controlled list. With a full-screen view
     * present, it is also removed, and the WebView is told through its callback before the
     * references are dropped.
     */
    override fun onHideCustomView() {
        Logger.i(TAG, "onHideCustomView")
        when (customView) {
            null -> {
                mBinding.adView.adLayout.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = isCalendarOpen.visibility()
            }

            else -> {
                mBinding.adView.adLayout.visibility = View.VISIBLE
                mBinding.recyclerView.visibility = isCalendarOpen.visibility()
                mBinding.layoutVideo.removeAllViews()
                mBinding.layoutVideo.visibility = View.GONE
                customViewCallback?.onCustomViewHidden()
                customView = null
                customViewCallback = null
            }
        }
    }

    /**
     * Holders implementing ReloadableHolder reload themselves when they report a failed load. The
     * ad cover is retried only while it is visible, that is not replaced by video; the logo is
     * retried whenever flagged.
     */
    private fun reloadFailedImages() {
        val list = ArrayList<RecyclerView.ViewHolder>()
        list.addAll(getVisibleViewHolders())
        for (holder in list) {
            if (holder is ReloadableHolder) {
                if (holder.needReload()) {
                    holder.reload()
                }
            }
        }
        bottomAdData?.let {
            if (mBinding.adView.rivCover.visibility == View.VISIBLE && needReloadCover) {
                loadImageUrl(mBinding.adView.rivCover, it.images.firstOrNull()) {
                    configureListener {
                        setOnDrawableAction { needReloadCover = false }
                        setOnStringAction { needReloadCover = true }
                    }
                }
            }
            if (needReloadLogo) {
                loadImageUrl(mBinding.adView.clSixElementsInclude.rivLogo, it.logo) {
                    configureListener {
                        setOnDrawableAction { needReloadLogo = false }
                        setOnStringAction { needReloadLogo = true }
                    }
                }
            }
        }
    }

    private fun initObserver() {
        viewModel.listState.observe(this, uiDataObserver)
        viewModel.state.observe(this, loadingStateObserver)
        viewModel.tabLiveData.observe(this, tabLiveDataObserver)
        NetworkStateManager.observeAvailability(networkMonitor, this)
        // Bottom ad results: Empty hides the ad. Success uses only the first item's ad data and
        // shows the layout only if the page is already shown; otherwise refreshBottomMaterial
        // shows it later through hasBottomAd. Success without ad data is treated like Empty.
        viewModel.uiState.observe(this) {
            when (it) {
                is BottomAdState.Idle -> {
                    Logger.d(TAG, "BottomADLoading")
                }
                is BottomAdState.Empty -> {
                    hasBottomAd = false
                    mBinding.adView.adLayout.visibility = View.GONE
                }
                is BottomAdState.GetBottomADSuccess -> {
                    val information = it.bottomAdData.firstOrNull()
                    Logger.d(TAG, "GetBottomADSuccess success, infoClass: ${information?.infoClass}")
                    val adData = information?.adData?.data
                    bottomAdData = adData
                    if (adData != null) {
                        hasBottomAd = true
                        if (webShowed && canShow() && mBinding.loadingV2.state == 0) {
                            mBinding.adView.adLayout.visibility = View.VISIBLE
                        }
                        bindBottomAd(adData)
                        information?.let { info -> initAdBottomView(info) }
                    } else {
                        hasBottomAd = false
                        mBinding.adView.adLayout.visibility = View.GONE
                        Logger.d(TAG, "adData is null")
                    }
                }
            }
        }
        // Each value of the scene's fold display flow is stored and passed to the web manager as
        // "true" or "false".
        lifecycleScope.launchWhenCreated {
            CommonFeedSwitchManager.getFolderDisplayFlow(sceneCode).collect {
                foldState = it
                updateFoldState(it.toString())
            }
        }
    }

    /**
     * Puts the page back into its first-load state: error cleared, page not shown, loading view
     * normal, list emptied. It then reloads the URL and requests feed and ad again. mRetry keeps
     * refreshList from switching exposure marking off.
     */
    private fun retryLoad() {
        Logger.d(TAG, "retry start")
        mBinding.moreLayout.visibility = View.VISIBLE
        mBinding.loadingV2.state = 0
        loadErrorCode = null
        currentTopTabName = null
        isDataUpdate = false
        hasBottomAd = false
        webShowed = false
        mCalendarWebViewManager?.loadUrl(calendarUrl)
        mBinding.recyclerView.setNewData(mutableListOf())
        mRetry = true
        refreshList()
        controlBottomAd()
    }

    override fun onResult(region: String) {
        Logger.d(TAG, "onClick:$region")
        // "0101" turns the scene's fold display off and "0102" turns it on; other regions are
        // ignored.
        if (region == "0101") {
            CommonFeedSwitchManager.setFolderDisplay(sceneCode, false)
        } else if (region == "0102") {
            CommonFeedSwitchManager.setFolderDisplay(sceneCode, true)
        }
    }

    /**
     * Tapping the video area replays it unless the tap falls in the double-click window. The view
     * is built in a post so the container has its measured size, and the cached size is reset so
     * addVideoView cannot skip it.
     */
    private fun showVideoAd(adData: PictureTextExpressAd) {
        mBinding.adView.videoContainer.visibility = View.VISIBLE
        mBinding.adView.videoLayout.visibility = View.VISIBLE
        mBinding.adView.rivCover.visibility = View.GONE
        mBinding.adView.videoLayout.setOnClickListener { view ->
            if (!DoubleClickUtils.isDoubleClick(view)) {
                Logger.d(TAG, "click onVideoStart")
                mBinding.adView.replayLayout.visibility = View.GONE
                adData.adVideo?.replay()
            }
        }
        mBinding.adView.videoContainer.post {
            videoHeight = 0
            videoWidth = 0
            Logger.d("bindViewHolder AdVideoViewHolder width " + mBinding.adView.videoContainer.width +
                " height " + mBinding.adView.videoContainer.height)
            addVideoView(mBinding.adView.videoContainer.width, mBinding.adView.videoContainer.height, adData)
        }
    }

    /**
     * Does nothing when the size matches the last build. Otherwise the container is cleared and
     * the player view is detached from any earlier parent before being added, because a view can
     * have only one parent. The listener shows the replay overlay on end and hides it on start or
     * resume.
     */
    private fun addVideoView(width: Int, height: Int, adData: PictureTextExpressAd?) {
        Logger.d("addVideoView width $width videoWidth $videoWidth adData $adData")
        if (width == videoWidth && height == videoHeight) {
            return
        }
        val size = AdVideoSize(width, height)
        val adVideo = adData?.adVideo
        val videoView = adVideo?.getVideoView(size)
        Logger.d("addVideoView adId ${adData?.adId} requestId ${adData?.requestId} adPlayerView $videoView")
        mBinding.adView.videoContainer.removeAllViews()
        val parent = videoView?.parent
        if (parent != null) {
            (parent as? ViewGroup)?.removeView(videoView)
        }
        if (videoView != null) {
            mBinding.adView.videoContainer.addView(videoView, 0)
            adVideo?.setVideoListener(object : OnVideoPlayListener() {
                override fun onVideoEnd() {
                    super.onVideoEnd()
                    Logger.d(TAG, "onVideoEnd")
                    mBinding.adView.replayLayout.visibility = View.VISIBLE
                }

                override fun onVideoResume() {
                    super.onVideoResume()
                    Logger.d(TAG, "onVideoResume")
                    if (mBinding.adView.replayLayout.visibility == View.VISIBLE) {
                        mBinding.adView.replayLayout.visibility = View.GONE
                    }
                }

                override fun onVideoStart() {
                    super.onVideoStart()
                    Logger.d(TAG, "onVideoStart")
                    if (mBinding.adView.replayLayout.visibility == View.VISIBLE) {
                        mBinding.adView.replayLayout.visibility = View.GONE
                    }
                }
            })
        }
        videoHeight = height
        videoWidth = width
    }

    override fun clearData() {
        Logger.i(TAG, "clearData")
        val value = viewModel.items.value
        value?.clear()
        // The list is cleared in place and then set again so observers of items are notified
        // of the now empty list.
        viewModel.items.value = value
    }

    /**
     * Method 0 opens the URL in the calendar sub web page; method 1 goes through onClickJump; any
     * other value is only logged.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onEvent(openMethod: Int, url: String) {
        Logger.i(TAG, "current open method:$openMethod")
        when (openMethod) {
            0 -> jumpToInside(url)
            1 -> onClickJump(url)
            else -> Logger.i(TAG, "not support current scene:$openMethod")
        }
    }

    /**
     * Sets up what surrounds the page: scene backgrounds, the list's channel and web listener,
     * blur and the progress bar maximum. Exposure is bound to the list in nested mode. When the
     * nested container stops scrolling, exposure is marked only while resumed.
     */
    private fun initWebView(binding: CalendarBinding) {
        initBackgroundColor()
        binding.recyclerView.bindChannel(channel, viewModel.tabLiveData.value)
        binding.recyclerView.setWebListener(this)
        binding.hnBlurPattern.setNeedAvoidHorizontal(false)
        binding.hnBlurPattern.setShowStatusBarLandscape(true)
        initTopBlur(binding.contentView, binding.hnBlurPattern, binding.topContainer)
        binding.webViewProgressBar.max = 100
        exposureHelper.setPageId(viewModel.defaultChannelId)
        exposureHelper.setSceneCode(sceneCode)
        exposureHelper.setSessionStartMode(sessionStartMode)
        exposureHelper.bindRecyclerView(binding.recyclerView, isNested = true)
        binding.contentView.idleListener = {
            Logger.d(TAG, "nestedContainer scroll idle, isResumed=" + isResumed)
            if (isResumed) {
                exposureHelper.markManually(true)
            }
        }
    }

    /**
     * The ad's source is set to the default channel. A click on the layout and a click on download
     * both open the detail page and differ only in the isSource flag. Dislike hides the ad and
     * reports it through onInfoStreamChanged.
     */
    private fun initAdBottomView(information: InfoStream) {
        information.adData?.source = viewModel.defaultChannelId
        mBinding.adView.adInfoView.setMediaAdData(information.adData)
        mBinding.adView.adLayout.setOnClickListener {
            Logger.d(TAG, "click adLayout")
            itemClick(information, 0, false, null, sceneCode, false)
        }
        mBinding.adView.adDownload.setOnClickListener {
            Logger.d(TAG, "click adLayout")
            itemClick(information, 0, false, null, sceneCode, true)
        }
        mBinding.adView.adLayout.setDislikeItemClickListener { _, _, _ ->
            mBinding.adView.adLayout.visibility = View.GONE
            onInfoStreamChanged(information)
        }
    }

    /**
     * The fallback drawable is the given background or the background view's. With real-time blur,
     * a failure callback applies the fallback and onBlurFailed. Without it, blur is off and the
     * fallback applies at once. hideTopBlur turns top and bottom blur off either way.
     */
    private fun setTopBlur(
        paddingForView: Boolean = true,
        hideTopBlur: Boolean = false,
        background: Drawable? = null,
        onBlurFailed: (() -> Unit)? = null
    ) {
        val binding = mBinding
        val drawable = background ?: binding.backgroundView.background
        binding.hnBlurPattern.setWebViewBlurCallBack(WebViewBlurCallback(binding))
        if (paddingForView) {
            binding.hnBlurPattern.setPaddingForView(binding.blurContentView)
        }
        if (BlurHelper.isRealTimeBlurSupported()) {
            HnPatternHelper.bindRecyclerView(binding.recyclerView, binding.hnBlurPattern)
            binding.hnBlurPattern.setBlurEnabled(true)
            try {
                binding.hnBlurPattern.setBlurMaskColor(
                    resources.getColor(
                        HwR.color.magic_color_bg_cardview,
                        getServiceCoreGlobalContext().theme
                    )
                )
            } catch (e: Resources.NotFoundException) {
                Logger.e(TAG, "color resource not found")
            }
            binding.hnBlurPattern.setBlurCallBack { isBlurSuccess ->
                if (!isBlurSuccess) {
                    binding.topContainer.background = drawable
                    onBlurFailed?.invoke()
                } else if (hideTopBlur) {
                    binding.hnBlurPattern.setTopBlurEnabled(false)
                }
            }
        } else {
            Logger.d(TAG, "isSupportRealTimeBlur false")
            binding.hnBlurPattern.setBlurEnabled(false)
            binding.topContainer.background = drawable
        }
        if (hideTopBlur) {
            binding.hnBlurPattern.setTopBlurEnabled(false)
            binding.hnBlurPattern.setBottomBlurEnabled(false)
        }
    }

    /**
     * Width equals decor width minus both left margins minus twice the card margin. The left
     * margin is the spec margin minus the horizontal margin plus the gesture inset. For example,
     * 1080 wide, spec margin 24, horizontal 24, no inset and card margin 12 give 1080 - 0 - 24 =
     * 1056.
     */
    override val webColumnWidth: Int get() {
        val naviInset = if (NavigationBarUtils.isGestureNavigation()) getCardMargin() else 0
        val padding = getHorizontalMargin()
        val webViewPadding = getCardMargin() * 2
        val leftMargin =
            getActivityMargin(spec = "c4m24g24-c6m24g24-c8m24g24", context = this) - padding + naviInset
        return window.decorView.width - leftMargin * 2 - webViewPadding
    }

    /**
     * Only titles passing isValidTitle replace the toolbar text; the last one is also kept for
     * load tracking.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        Logger.d(TAG, "onReceivedTitle:$title")
        if (isValidTitle(title)) {
            mBinding.customerToolBar.customActionTitle.visibility = View.VISIBLE
            mBinding.customerToolBar.customActionTitle.text = title
            debugTitle = title
        }
    }

    /**
     * Shows the solar terms dialog for the page's data.
     */
    override fun setUrl(data: String?) {
        Logger.d(TAG, "showSolarTermsDialog")
        mCalendarWebViewManager?.showSolarTermsDialog(data)
    }

    /**
     * Also sets the about button: visible when the rule state allows content, gone when it does
     * not. The back strategy returns false without touching the button.
     */
    private fun canShow(): Boolean {
        Logger.d(TAG, "canShow() accountRuleChecked = $accountRuleState")
        Logger.d(TAG, "adStrategy %s", mSwitchOnAdStrategy)
        var canShow = false
        if (mSwitchOnAdStrategy != AD_STRATEGY_BACK) {
            when (accountRuleState) {
                AccountRuleState.RULE_SUCCESS, AccountRuleState.RULE_NO_NEED_CHECK -> {
                    mBinding.customerToolBar.customActionAbout.visible()
                    canShow = true
                }

                else -> {
                    mBinding.customerToolBar.customActionAbout.gone()
                }
            }
        }
        return canShow
    }

    /**
     * Runs after the reveal delay. The ad layout is shown only when the loading view is normal,
     * the page is shown and an ad was received.
     */
    private fun refreshBottomMaterial() {
        val recyclerView = mBinding.recyclerView
        viewModel.items.value?.let {
            val oldSampleColorList = recyclerView.currentList
            val currentListInvalid =
                oldSampleColorList != null && oldSampleColorList.size == 1 && it.isNotEmpty()
            Logger.d(TAG,
                "onProgressChanged webShowed:$webShowed currentListInvalid:$currentListInvalid isDataUpdate:$isDataUpdate")
            // This applies feed data that was held back in onUiDataChanged. It also replaces a
            // list that has exactly one entry while items is not empty, which is treated as
            // not yet filled.
            if (webShowed && (currentListInvalid || isDataUpdate) && mBinding.loadingV2.state == 0) {
                isDataUpdate = false
                checkExposureAfterLayout()
                recyclerView.setNewData(it.toMutableList())
                mBinding.recyclerView.visibility = if (isCalendarOpen) {
                    View.VISIBLE
                } else View.GONE
                networkStateChanged = false
            }
        }
        if (mBinding.loadingV2.state == 0 && webShowed && hasBottomAd) {
            mBinding.adView.adLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the constellation dialog for the page's data.
     */
    override fun setIcon(data: String?) {
        Logger.d(TAG, "showConstellationDialog")
        mCalendarWebViewManager?.showConstellationDialog(data)
    }

    /**
     * The listener removes itself on the first layout, so each call marks exposure exactly once.
     */
    private fun checkExposureAfterLayout() {
        mBinding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mBinding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                exposureHelper.markManually(true)
            }
        })
    }

    /**
     * Rejects null, error states, the blank page and any title contained in the page URL. An empty
     * title is contained in every string, so it is rejected too.
     */
    private fun isValidTitle(title: String?): Boolean {
        return title != null && !calendarUrl.contains(title) && loadErrorCode == null && title != BLANK_URL
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.i(TAG, "onPageStarted")
        loadStartTime = System.currentTimeMillis()
    }

    /**
     * When content may not show, the ad layout is hidden without a request.
     */
    private fun controlBottomAd() {
        val canShow = canShow()
        Logger.i(TAG, "controlBottomADDisplay canShow:$canShow")
        if (canShow) {
            viewModel.loadBottomAd()
        } else {
            mBinding.adView.adLayout.visibility = View.GONE
        }
    }

    /**
     * Returns at once if the list is already visible. The delayed block marks the page shown and
     * sets the list's visibility only without a load error; refreshBottomMaterial still runs but
     * does nothing while webShowed is false.
     */
    private fun showBottomView(delayTime: Long) {
        Logger.i(TAG, "showBottomMaterial:${mBinding.recyclerView.visibility == View.VISIBLE}")
        if (mBinding.recyclerView.visibility == View.VISIBLE) return
        TaskExecutor.launchDelayed(lifecycleScope, coroutineTag, delayTime) {
            Logger.i(TAG, "showBottomMaterial start")
            if (loadErrorCode == null) {
                webShowed = true
                mBinding.recyclerView.visibility = isCalendarOpen.visibility()
            }
            refreshBottomMaterial()
            Logger.i(TAG, "showBottomMaterial over")
        }
    }

    /**
     * Loads the feed for the scene with tabName as cpId; the default null leaves the tab
     * unspecified. When content may not show, the list is emptied instead.
     */
    private fun refreshList(tabName: String? = null) {
        Logger.i(TAG, "controlFeedContentDisplay canShow:${canShow()},mRetry:$mRetry")
        if (canShow()) {
            if (!mRetry) {
                exposureHelper.markManually(false)
            }
            mRetry = false
            viewModel.loadChannelList(
                sceneCode = sceneCode,
                locInfo = locInfo,
                cpId = tabName
            )
        } else {
            mBinding.recyclerView.setNewData(mutableListOf())
        }
    }

    /**
     * Unlike the index callbacks, a date change only updates cpId and exposure and does not reload
     * the feed.
     */
    override fun onTimeUpdate(date: Long) {
        Logger.d(TAG, "onAlmanacSelect:$date")
        viewModel.updateCpId(date.toString())
        val emCpId = viewModel.cpId
        if (emCpId != null) {
            exposureHelper.updateCpId(emCpId)
        }
    }

    /**
     * Does nothing if the URL or view is null.
     */
    private fun jumpToWebPage(view: View?, url: String?) {
        if (url != null && view != null) {
            val intent = Intent()
            intent.putExtra("url", url)
            intent.setClass(this, FeedWebViewActivity::class.java)
            startActivitySafely(intent)
            overridePendingTransition(34209800, 34209808)
        }
    }

    /**
     * A null or blank URL is logged and dropped. Otherwise the URL, channel and scene go to
     * CalendarSubWebViewActivity.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun startSubWebView(url: String?) {
        if (url.isNullOrBlank()) {
            Logger.i(TAG, "current url is blank")
            return
        }
        Logger.i(TAG, "start jump inside")
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("channel", channel)
        intent.putExtra("sceneCode", sceneCode)
        intent.setClass(this, CalendarSubWebViewActivity::class.java)
        startActivitySafely(intent)
        overridePendingTransition(34209800, 34209808)
    }

    /**
     * Without privacy agreement the URL opens directly through ACTION_VIEW; with agreement it goes
     * through FeedThirdPartyJumpActivity as "third_party_url". Double clicks are dropped.
     */
    override fun onClickJump(url: String) {
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        Logger.d(TAG, "onClickJump $url")
        startActivitySafely(if (!ClosePolicy.isPrivacyAgreed()) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        } else {
            Intent(this, FeedThirdPartyJumpActivity::class.java).apply {
                putExtra("third_party_url", url)
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mBinding.recyclerView.refreshColumnPadding()
    }

    /**
     * The adRecommend URI parameter sets the media limit before any ad loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdUtil.setMediaLimitValue(adRecommend)
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
            .observeForever(mStatusBarClickObserver)
    }

    /**
     * The web container is hidden before the WebView is released. The status bar observer and the
     * switch callback are unregistered, and ad contexts for the current tab's cpId are removed.
     */
    override fun onDestroy() {
        mBinding.webContainer.visibility = View.INVISIBLE
        mCalendarWebViewManager?.releaseWebView()
        mBinding.recyclerView.release()
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
            .removeObserver(mStatusBarClickObserver)
        CommonFeedSwitchManager.onCalendarChanged = null
        val model = viewModel.tabLiveData.value
        AdContextListManager.removeAdContextList(model?.cpId)
        bottomAdData = null
        super.onDestroy()
    }

    /**
     * Back is always consumed; a second press inside the double-click window is ignored rather
     * than finishing twice.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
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
     * Stops exposure counting, and for a loaded page reports the time since the timer last
     * started; onResume restarts the timer.
     */
    override fun onPause() {
        super.onPause()
        Logger.i(TAG, "----onPause")
        exposureHelper.markManually(false)
        if (pageLoaded) {
            val stayTime = (System.currentTimeMillis() - loadStartTime)
            if (currentTopTabName.isNullOrEmpty()) {
                val emTabName = viewModel.tabLiveData.value
                currentTopTabName = emTabName?.topTabName
            }
            viewModel.trackTabChangeEvent(stayTime, currentTopTabName, viewModel.cpId)
        }
    }

    /**
     * Only main-frame HTTP errors count; the status code, for example 404, becomes the error code
     * as a string.
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        if (request != null && request.isForMainFrame) {
            loadErrorCode = response?.statusCode.toString()
            showError(4)
            Logger.i(
                TAG,
                "onReceivedHttpError reason:${response?.reasonPhrase},mLoadErrorCode:$loadErrorCode "
            )
        }
    }

    override fun onResume() {
        super.onResume()
        exposureHelper.markManually(true)
        if (pageLoaded) loadStartTime = System.currentTimeMillis()
    }

    /**
     * Only one full-screen view is shown at a time: a second request is dismissed at once through
     * its own callback. A null view is ignored. The list and ad hide while the video container is
     * shown.
     */
    override fun onShowCustomView(v: View?, callback: WebChromeClient.CustomViewCallback?) {
        Logger.i(TAG, "onShowCustomView")
        when (customView) {
            null -> {
                if (v != null) {
                    customViewCallback = callback
                    customView = v
                    mBinding.layoutVideo.removeAllViews()
                    mBinding.layoutVideo.addView(customView)
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.adView.adLayout.visibility = View.GONE
                    mBinding.layoutVideo.visibility = View.VISIBLE
                }
            }
            else -> {
                callback?.onCustomViewHidden()
                return
            }
        }
    }

    /**
     * Adds source page fields from the intent, target page fields from BoardRegistry for this
     * scene (empty when unknown) and the page duration.
     */
    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        super.addEventParams(eventMap)
        eventMap["sp_id"] = fromPageId
        eventMap["sp_name"] = fromPageName
        eventMap["tp_id"] = BoardRegistry.pageInfoMap()[sceneCode]?.first ?: ""
        eventMap["tp_name"] = BoardRegistry.pageInfoMap()[sceneCode]?.second ?: ""
        eventMap["exposure_duration"] = pageDuration.toString()
    }

    override fun onInfosLoaded(
        videoDatas: ArrayList<InfosJson>,
        categoryId: String,
        categoryDrawId: String,
        startTime: Long?,
        endTime: Long?,
        sceneCode: String
    ) {
        VideoNavigator.openVideoList(
            this,
            categoryId,
            categoryDrawId,
            startTime,
            endTime,
            videoDatas,
            sessionStartMode,
            channel,
            sceneCode = sceneCode,
            subTabName = viewModel.tabLiveData.value?.topTabId,
            subTabId = viewModel.cpId
        )
    }

    /**
     * The first call reads the fold flow's current value; later calls return the field the
     * collector keeps updated.
     */
    private fun isFoldState(): Boolean {
        if (isFirstInit) {
            foldState = CommonFeedSwitchManager.getFolderDisplayFlow(sceneCode).value
            isFirstInit = false
        }
        return foldState
    }

    /**
     * Any SSL error, main frame or not, marks the page as failed and shows the load error view.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.i(TAG, "onReceivedSslError error:" + error?.primaryError)
        loadErrorCode = ERROR_CERT_INVALID
        showError(4)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        initTitleBar()
    }

    /**
     * The sceneCode parameter shadows the activity's. Large items start their detail page
     * directly; others go through activityLauncher so the result can update the list.
     */
    override fun itemClick(
        data: InfoStream,
        id: Int,
        isLargePitch: Boolean,
        clickArea: String?,
        sceneCode: String,
        isSource: Boolean
    ) {
        Logger.i(TAG, "itemClick>>sub_tab_id:${viewModel.cpId}")
        ChannelManager.openDetailPageSynced(
            this,
            viewModel.tabLiveData.value,
            data,
            id,
            enableQuestionnaire = isLargePitch,
            callPosition = "3016",
            channel = channel,
            pair = BoardRegistry.pageInfoMap()[sceneCode],
            sessionStartMode = sessionStartMode,
            sceneCode = sceneCode,
            extraDeal = { intent ->
                if (isLargePitch) {
                    startActivitySafely(intent)
                } else {
                    // Non-large items are opened for a result, so the returned InfoIdJson can update
                    // the clicked item in the list.
                    activityLauncher.launch(intent)
                }
            },
            hasFileDescriptor = false
        )
    }

    override fun setTitle(data: String?) {
        Logger.d(TAG, "showDatePickerDialog")
        mCalendarWebViewManager?.showDatePickerDialog(data)
    }

    /**
     * Besides returning the URL, it shows state 5 for the blank page and the load error view for a
     * URL outside the web manager's white list.
     */
    override fun getLabel(): String {
        if (calendarUrl == BLANK_URL) {
            showError(5)
        } else if (!FeedWebViewManager.isInWhiteList(calendarUrl)) {
            showError(4)
        }
        return calendarUrl
    }

    /**
     * The name is stored before loadTab runs, because loadTab reports the old tab and then adopts
     * mTabName.
     */
    override fun addTab(tabName: String, tabUrl: String) {
        Logger.d(TAG, "onTabSelected $tabName $tabUrl")
        mTabName = tabName
        loadTab(tabUrl)
    }

    // The nested web news list's rows, handed on as this page's own list callbacks take them.
    override fun onItemClick(item: InfoStream, position: Int, isInfoFlow: Boolean) {
        itemClick(item, position, isInfoFlow, null, sceneCode, false)
    }

    /**
     * Routes the class-based start through openActivity, which sets the target class and the
     * transition.
     */
    override fun startActivity(intent: Intent, cls: Class<*>) {
        openActivity(intent, cls)
    }

    /** A video strip's request for more videos: the calendar page loads none. */
    override fun onInfoStream(infoStream: InfoStream) {
    }

    /**
     * Dislikes from this path always use position 0.
     */
    override fun showDislike(view: View, data: DislikeAndReport) {
        onDislike(view, data, 0)
    }

    /** The sub web page's result call (CalendarSubWebView); this page's web view never makes it. */
    override fun setTabName(arg: String) {
    }

    /**
     * Reapplies the status bar icon style after the base class changes bar policy.
     */
    override fun onBarStyleChanged(policyType: Int) {
        super.onBarStyleChanged(policyType)
        BarUtils.updateStatusBar(this, isLightStatusBar())
    }

    /**
     * Load more asks the view model for the next page with the current location info.
     */
    private fun initLoadMore() {
        mBinding.recyclerView.setLoadMoreListener {
            Logger.i(TAG, "onLoadMoreListener")
            viewModel.reloadFeed(locInfo)
        }
    }

    override fun onDislike(view: View, data: DislikeAndReport, position: Int) {
        ChannelManager.showFeedbackPopup(this, view, data, sessionId = data.sessionId)
    }

    /**
     * Each size change posts a rebuild; addVideoView skips it when the size is unchanged.
     */
    private fun listenVideoSize(adData: PictureTextExpressAd) {
        mBinding.adView.videoContainer.setOnSizeChangedListener(object : OnSizeChangedListener {
            override fun onSizeChanged(width: Int, height: Int) {
                Logger.d(TAG, "onSizeChanged width $width height $height")
                mBinding.adView.videoContainer.post { addVideoView(width, height, adData) }
            }
        })
    }

    private fun updateFoldState(state: String?) {
        mCalendarWebViewManager?.updateFoldState(state)
    }

    /**
     * Only records that an error was shown; onNetworkStatusChanged acts on it when the network
     * returns.
     */
    override fun refresh() {
        networkStateChanged = true
    }

    // Loading view states: 0 normal, 2 no network, 4 load error, 5 no page to load
    private fun showError(errorState: Int) {
        MainThreadHelper.runOnMain {
            mBinding.moreLayout.visibility = View.VISIBLE
            mBinding.recyclerView.setNewData(mutableListOf())
            mBinding.customerToolBar.customActionTitle.visibility = View.INVISIBLE
            mBinding.customerToolBar.customActionTitle.text = ""
            // State 5 is kept without a network; any other state becomes 2 while offline. For
            // example, showError(4) with no network shows state 2.
            if (errorState != 5 && !NetworkStateManager.isNetworkAvailable2()) {
                mBinding.loadingV2.state = 2
            } else {
                mBinding.loadingV2.state = errorState
            }
            refresh()
        }
    }

    /**
     * Returning false lets the WebView load every navigation itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

    private fun getCalendarPath(): String? {
        return initPath
    }

    /**
     * Maps true to VISIBLE and false to GONE, used for the feed switch.
     */
    private fun Boolean.visibility() =
        if (this) View.VISIBLE else View.GONE
}
