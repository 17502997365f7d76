/*
 * Shows one news article in a WebView, with a related feed list and a bottom ad beneath it, all
 * driven by NewsDetailViewModel. initViews registers LiveData observers and flow collectors, then
 * enters WebInitState, which makes changeWebState ask the view model to retry its data. The URL
 * that webUrlFlow emits is loaded, and WebView callbacks move currentWebState through started,
 * progress, success or error states, all through changeWebState. Every accepted change redraws the
 * notice view and progress bar in updateWebStateView and rebinds the bottom ad. The feed list is
 * applied once progress passes 90 percent, or later if it arrived early, and becomes visible only
 * on success. Read depth, stay time, clicks and the exit result go to the view model, the
 * questionnaire event and the caller.
 */
package com.hihonor.feed.ui.newsdetailpage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.hihonor.feed.R
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.service.FeedDataService
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.ui.feedback.FeedbackHwBottomSheetActivity
import com.hihonor.feed.ui.page.selected.QuestionnaireCondition
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.webview.news.FeedJsEntry
import com.hihonor.feed.webview.news.FoldConfig
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewBlurCallBack
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import unnamed.ActivityStackManager
import unnamed.ActivityNavigator
import unnamed.AdUtil
import unnamed.BlurHelper
import unnamed.ChannelManager
import unnamed.FeedTextHelper
import unnamed.VideoNavigator
import unnamed.AdInfo
import unnamed.BaseFeedViewModel
import unnamed.BottomAdPresenter
import unnamed.SessionStartHelper
import unnamed.TrackEventManager
import unnamed.ClickedInfoCache
import unnamed.CustomViewHelper
import unnamed.DetailScrollUtils
import unnamed.DeviceCapabilities
import unnamed.SystemUtils
import unnamed.DarkModeUtils
import com.hihonor.servicecore.utils.DeviceUtils
import unnamed.ColumnHelper
import unnamed.AdContent
import unnamed.FeedItem
import unnamed.FeedItemClickEvent
import unnamed.FeedItemKey
import unnamed.FeedListener
import unnamed.FeedUiData
import unnamed.FeedbackContent
import com.hihonor.feed.databinding.HfeedActivityNewsDetailBinding
import unnamed.InfoClickEvent
import unnamed.BaseListAdapter
import unnamed.SystemBarHelper
import unnamed.appendData
import unnamed.bindAd
import unnamed.refreshLayout
import unnamed.release
import unnamed.removeFeedItem
import unnamed.setHorizontalOffset
import unnamed.setLoadMoreListener
import unnamed.setLoadMoreState
import unnamed.setNewData
import unnamed.setWebListener
import unnamed.setup
import unnamed.MainThreadExecutor
import unnamed.NavigationBarUtils
import unnamed.NewsWebViewHelper
import unnamed.DebouncedClickHandler
import unnamed.ImageLoadHelper
import unnamed.SystemBarUtils
import unnamed.WebErrorState
import unnamed.WebIdleState
import unnamed.WebInitState
import unnamed.WebPageListener
import unnamed.WebProgressState
import unnamed.WebStartedState
import unnamed.WebState
import unnamed.WebSuccessState
import unnamed.load
import unnamed.postOnLayout

/**
 * News detail page
 */
class NewsDetailActivity :
    BaseDataBindingActivity<HfeedActivityNewsDetailBinding>(),
    FeedListener,
    WebPageListener {

    // ==================== ViewModel ====================
    private val viewModel: NewsDetailViewModel by viewModels()
    /**
     * Built once by defaultViewModelProviderFactory and reused on every later read of that
     * property.
     */
    private var viewModelFactory: ViewModelProvider.Factory? = null

    // ==================== Lazy Helpers ====================
    private val activityRef by lazy { WeakReference<Activity>(this) }
    /**
     * Shows and hides full-screen custom views from the web page, handles the back key while one
     * is shown, and adapts to the notch.
     */
    private val adWebViewHelper: CustomViewHelper by lazy { CustomViewHelper(this) }
    /**
     * Created on first use; it gets the binding, the AdActionCallback below for ad clicks and
     * dislikes, and the view model.
     */
    private val adPresenter: BottomAdPresenter by lazy {
        BottomAdPresenter(mBinding, AdActionCallback(this), viewModel)
    }
    /**
     * Wraps the WebView inside webViewWrapper. Because it is created on first use and reads
     * mBinding then, it must not be touched before the binding exists.
     */
    private val webViewHelper: NewsWebViewHelper by lazy {
        NewsWebViewHelper(this, mBinding.webViewWrapper, this, this)
    }

    // ==================== Web State ====================
    private var foldState: String = ""
    /**
     * Starts as WebIdleState, so the first WebInitState from initViews counts as a change. Only
     * changeWebState writes this field.
     */
    private var currentWebState: WebState = WebIdleState
    /**
     * Set in onPageStarted; onPageFinished subtracts it to report the load time in milliseconds.
     */
    private var loadStartTime: Long = 0
    /**
     * Set on each onResume and passed to reportStay in onPause.
     */
    private var resumeTimestamp: Long = 0L
    /**
     * Highest read percent seen, 1 to 100 once measured. The value 0 means nothing has been
     * measured yet, which getReadPercent checks.
     */
    private var maxReadPercent: Int = 0

    // ==================== Page Data ====================
    private var pageTitle: String? = null
    /**
     * Code of the last WebErrorState, cleared only on WebSuccessState. While it is set, progress
     * updates keep the notice view at state 1 instead of hiding it.
     */
    private var errorCode: String? = null
    /**
     * Bottom navigation bar height in pixels, filled by the insets listener. initBlur's padding
     * callback uses it as the feed list's bottom padding.
     */
    private var navigationBarHeight: Int = 0

    // Set when the feed list arrives before the page has finished loading
    private var pendingRefresh: Boolean = false

    // ==================== Activity Result ====================
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result)
    }

    // ==================== Observers ====================
    private val networkObserver by lazy {
        // Runs on every availability change. When the network returns, a failed page restarts
        // through WebInitState. Otherwise only the missing pieces are retried: the feed list when
        // it is empty, and the bottom ad when its state is Idle and not UpdateDefaultAd. Ads are
        // refreshed in both cases.
        Observer<Boolean> { hasNetwork ->
            if (hasNetwork) {
                val webState = currentWebState
                Logger.i("__TextDetailNew", "has network and web state:$webState")
                if (webState is WebErrorState) {
                    changeWebState(WebInitState())
                } else {
                    if (viewModel.listData.value.isNullOrEmpty()) {
                        Logger.i("__TextDetailNew", "view retry category data")
                        viewModel.retryCategoryData()
                    }
                    if (viewModel.bottomAdLiveData.value is NewsDetailViewModel.BottomAdState.Idle &&
                        viewModel.bottomAdLiveData.value !is NewsDetailViewModel.BottomAdState.UpdateDefaultAd
                    ) {
                        Logger.i("__TextDetailNew", "view retry bottom ad")
                        viewModel.loadBottomAd()
                    }
                }
                adPresenter.refreshAds()
            } else if (currentWebState is WebSuccessState) {
                Logger.d("__TextDetailNew", "load success and network unavailable")
                ToastUtils.showMessage(
                    serviceCoreGlobalContext,
                    serviceCoreGlobalContext.resources.getString(R.string.feed_toast_no_network),
                )
                mBinding.noticeView.visibility = View.GONE
                mBinding.noticeView.state = 0
            } else {
                // changeWebState ignores this when the state is already an error, so the notice
                // state is also set directly here.
                changeWebState(WebErrorState("none"))
                mBinding.noticeView.visibility = View.VISIBLE
                mBinding.noticeView.state = 2
            }
        }
    }

    private val mAdContentObserver by lazy {
        // Binds each emitted ad content into the feed list with the ad slot and the session start
        // mode.
        Observer<AdContent> { adContent ->
            mBinding.recyclerView.bindAd(
                this,
                adContent,
                viewModel.adSlotId,
                sessionStartMode,
            )
        }
    }

    private val loadStateObserver by lazy {
        // Maps list load states to the adapter's load-more footer. Any other state leaves the
        // footer unchanged.
        Observer<BaseFeedViewModel.LoadState> { state ->
            val loadMoreState = when (state) {
                is BaseFeedViewModel.LoadState.Finished,
                is BaseFeedViewModel.LoadState.Empty -> BaseListAdapter.LoadMoreStatus.NONE
                is BaseFeedViewModel.LoadState.Loading -> BaseListAdapter.LoadMoreStatus.LOADING
                is BaseFeedViewModel.LoadState.Failure -> BaseListAdapter.LoadMoreStatus.LOAD_MORE_FAILURE
                else -> null
            }
            if (loadMoreState != null) {
                mBinding.recyclerView.setLoadMoreState(loadMoreState)
            }
        }
    }

    private val bottomAdObserver by lazy {
        // Every bottom-ad state goes to the presenter. changeWebState also calls the presenter
        // with the current value after each accepted web state.
        Observer<NewsDetailViewModel.BottomAdState> { state ->
            Logger.d("__TextDetailNew", "bottom ad state:${state::class}")
            adPresenter.bindAd(this@NewsDetailActivity, state)
        }
    }

    private val noticeObserver by lazy {
        // Mirrors content states onto the notice view: failure gives state 4, loading state 1, and
        // removal state 5, the value setExitResult and postQuestionnaireCondition check. Success
        // and other states leave the view as it is.
        Observer<NewsDetailViewModel.ContentState> { state ->
            when (state) {
                is NewsDetailViewModel.ContentState.GetOutDataFail -> {
                    mBinding.noticeView.visibility = View.VISIBLE
                    mBinding.noticeView.state = 4
                }

                NewsDetailViewModel.ContentState.SuccessState -> {
                    Logger.i("__TextDetailNew", "success")
                }

                NewsDetailViewModel.ContentState.LoadingState -> {
                    mBinding.noticeView.visibility = View.VISIBLE
                    mBinding.noticeView.state = 1
                }

                NewsDetailViewModel.ContentState.RemovedState -> {
                    mBinding.noticeView.visibility = View.VISIBLE
                    mBinding.noticeView.state = 5
                }

                else -> {}
            }
        }
    }

    private val uiEventObserver by lazy {
        // A Refresh list is applied at once and scrolled to position 0 only if the page has loaded
        // and the notice view is at state 0. Otherwise pendingRefresh is set, and
        // checkShowFeedList applies the view model's list on the next progress update. LoadMore
        // lists are appended.
        Observer<BaseFeedViewModel.UiData> { event ->
            if (event is FeedUiData.Refresh) {
                Logger.d("__TextDetailNew", "uiDataObserve webShowed $currentWebState")
                pendingRefresh = currentWebState !is WebSuccessState || mBinding.noticeView.state != 0
                if (!pendingRefresh) {
                    updateData(event.list, 0)
                }
            } else if (event is FeedUiData.LoadMore) {
                mBinding.recyclerView.appendData(event.list)
            }
        }
    }

    // ==================== Click Listeners ====================
    private val noticeClickListener: DebouncedClickHandler = object : DebouncedClickHandler() {
        // Tag 2 opens network settings and tag 5 goes back, both only when state is not negative.
        // Tag 4 restarts the load only while a network is available. Other tags are ignored.
        override fun onViewClicked(view: View, state: Int, tag: Int) {
            when {
                tag == 2 && state >= 0 -> SystemUtils.openNetworkSettings(this@NewsDetailActivity)

                tag == 4 && NetworkStateManager.isNetworkAvailable2() -> {
                    changeWebState(WebInitState())
                }

                tag == 5 && state >= 0 -> onBackPressed()
            }
        }
    }

    // ==================== Broadcast Receiver ====================
    private val statusBarClickObserver = Observer<String> { action ->
        Logger.d("__TextDetailNew", "mStatusBarClickObserver RECEIVER")
        // Registered with observeForever in onCreate and removed in onDestroy. It scrolls the page
        // to the top only for the confirm action and only while the activity is resumed.
        if (action != "STATUS_BAR_CLICK_EVENT_CONFIRM") {
            return@Observer
        }
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            Logger.d("__TextDetailNew", "calendar is not resume,return")
            return@Observer
        }
        mBinding.nestedContainer.smoothScrollToTop()
    }

    // ==================== Lifecycle ====================
    override fun getLayoutId(): Int = R.layout.activity_news_detail

    /**
     * If reading the serialized body extra throws, the user is sent to the feed main page and this
     * activity finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            val bodyJson = intent?.getSerializableExtra("boyd_json") as? BodyJson
        } catch (exception: Exception) {
            Logger.d("__TextDetailNew", "onCreate as mInfoStream exception")
            ChannelManager.instance.startFeedMain(this)
            finish()
        }

        // observeForever is not tied to the lifecycle, so onDestroy must remove this observer.
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
            .observeForever(statusBarClickObserver)

        // Installs the insets listener that fills navigationBarHeight.
        setupWindowInsets()
        // Registers this activity under its channel; finish unregisters the same weak reference.
        ActivityStackManager.onActivityCreated(channel, activityRef)
    }

    /**
     * The feed list is laid out again on every configuration change. The web helper is told only
     * once the page has loaded.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mBinding.recyclerView.refreshLayout()
        if (currentWebState is WebSuccessState) {
            webViewHelper.onConfigurationChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTimestamp = System.currentTimeMillis()
        viewModel.exposureHelper.setPageVisible(true)
    }

    override fun onPause() {
        super.onPause()
        // Reports the time since the last onResume together with the read depth. getReadPercent
        // measures once if nothing has been measured yet.
        viewModel.reportStay(resumeTimestamp, pageDuration, getReadPercent())
        viewModel.exposureHelper.setPageVisible(false)
    }

    override fun onDestroy() {
        // Hides the web content, releases the list and view-model resources, removes the forever
        // observer, releases the ad content and drops the network observer. super.onDestroy runs
        // last.
        mBinding.webViewWrapper.visibility = View.INVISIBLE
        mBinding.recyclerView.release()
        mBinding.recyclerView.visibility = View.GONE
        viewModel.releaseResource()
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
            .removeObserver(statusBarClickObserver)
        val data = viewModel.adContent.value
        AdUtil.releaseAd(data)
        NetworkStateManager.removeAvailabilityObserver(networkObserver)
        super.onDestroy()
    }

    /**
     * The questionnaire data and the result are set before super.finish so the caller receives
     * them. The exit transition is applied right after.
     */
    override fun finish() {
        postQuestionnaireCondition()
        setExitResult()
        super.finish()
        ActivityStackManager.onActivityFinished(activityRef)
        overridePendingTransition(
            34209803,
            34209805,
        )
    }

    override fun onBackPressed() {
        // If the helper reports that it handled the press, the activity stays open.
        if (adWebViewHelper.handleBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Clears the list in place and writes the same list back, so LiveData observers are notified.
     */
    override fun clearData() {
        val listData: MutableList<FeedItem>? = viewModel.listData.value
        listData?.clear()
        viewModel.listData.value = listData
    }

    /**
     * Builds a SavedStateViewModelFactory whose default arguments are the intent extras, or null
     * when reading the body extra throws, and caches it. The check fails fast when the application
     * is not yet attached.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        check(application != null) {
            "Your activity is not yet attached to the Application instance. You can't request ViewModel before onCreate call."
        }

        if (viewModelFactory == null) {
            val extras = try {
                val bodyJson = intent?.getSerializableExtra("boyd_json") as? BodyJson
                intent?.extras
            } catch (exception: Exception) {
                Logger.d("__TextDetailNew", "as mInfoStream exception")
                null
            }

            viewModelFactory = SavedStateViewModelFactory(
                application,
                this,
                extras,
            )
        }

        return viewModelFactory ?: SavedStateViewModelFactory(
            application,
            this,
            this.intent?.extras,
        )
    }

    // ==================== Initialization ====================
    override fun initViews() {
        Logger.i("__TextDetailNew", "initView")

        // These observers are bound to this activity's lifecycle. The network observer is removed
        // again in onDestroy.
        viewModel.uiData.observe(this, uiEventObserver)

        viewModel.loadState.observe(this, loadStateObserver)

        viewModel.contentLiveData.observe(
            /* owner = */ this,
            /* observer = */ noticeObserver,
        )

        viewModel.adContent.observe(this, mAdContentObserver)

        viewModel.bottomAdLiveData.observe(this, bottomAdObserver)

        NetworkStateManager.observeAvailability(networkObserver, this)

        setStatusBar()

        mBinding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Opens the feedback sheet only when the view model can build dislike content and the
        // click is not a double click.
        setSingleClickListener(mBinding.ivMore) {
            viewModel.buildDislikeInfo()?.let { bottomSheet ->
                showFeedback(bottomSheet)
            }
        }

        // The feed list stays GONE until updateWebStateView reaches WebSuccessState. The exposure
        // helper is attached to it now.
        mBinding.recyclerView.run {
            setup(
                viewModel.fromChannel,
                "honorBoard",
                viewModel.exposureHelper,
                relatedInfoProvider = { viewModel.getDetailPageInfo().value },
            )
            setWebListener(this@NewsDetailActivity)
            setLoadMoreListener {
                viewModel.loadMore()
            }
            visibility = View.GONE
            viewModel.exposureHelper.attach(mBinding.recyclerView, true)
        }

        // When scrolling stops, the page is marked visible again for exposure, but only while the
        // activity is resumed.
        mBinding.nestedContainer.idleListener = {
            Logger.d("__TextDetailNew", "nestedContainer scroll idle, isResumed=$isResumed")
            if (isResumed) {
                viewModel.exposureHelper.setPageVisible(true)
            }
        }
        mBinding.nestedContainer.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            // Fade the author bar in as the page scrolls
            if (scrollY != oldScrollY) {
                // The alpha uses the top bar offset when it is positive. Otherwise it uses a
                // distance computed from the page title, the header height and the container
                // width. Each scroll also updates the read percent.
                val fitScreenMinY = webViewHelper.getTopBarOffset()
                val max = DetailScrollUtils.dp2px(2f)
                val h = mBinding.webContainer.width

                val maxScrollY = viewModel.getTitleOrDefault(pageTitle)
                val statusBarHeight = DetailScrollUtils.getMaxScrollDistance(maxScrollY, webViewHelper.getHeaderHeight(), h)
                val alphaV = if (fitScreenMinY <= 0) {
                    DetailScrollUtils.getAlpha(scrollY, statusBarHeight, max)
                } else {
                    DetailScrollUtils.getAlpha(scrollY, fitScreenMinY, max)
                }
                mBinding.authorLayout.alpha = alphaV
                updateReadPercent()
            }
        }
        initBlur()

        // onProgressChanged passes percentages, so the bar is capped at 100.
        mBinding.webViewProgressBar.max = 100

        Logger.i("__TextDetailNew", "init webView:$webViewHelper")

        mBinding.noticeView.clickListener = noticeClickListener

        // Starts the URL and body collectors before the first state change.
        observeData()

        // WebInitState differs from the starting WebIdleState, so changeWebState accepts it and
        // calls retryData.
        changeWebState(WebInitState())
    }

    /**
     * Only raises the stored value, capped at 100. With 40 stored, 35 is ignored and 120 stores
     * 100.
     */
    fun updateMaxReadPercent(readPercent: Int) {
        if (readPercent > maxReadPercent) {
            maxReadPercent = readPercent.coerceAtMost(100)
        }
    }

    /**
     * Only a fold-to-expand transition notifies the view model. foldState starts empty, so an
     * expand as the first event does not count.
     */
    override fun onFoldStateChanged(region: String) {
        Logger.d("__TextDetailNew", "onClick: STATE：$region")
        if ((foldState == "state_fold") && (region == "state_expand")) {
            viewModel.onFoldExpanded()
        }
        foldState = region
    }

    override fun getFoldConfig(): FeedJsEntry<FoldConfig> {
        return viewModel.getFoldConfig()
    }

    /**
     * Runs from finish, and only when the launching intent asks for it. It posts the read percent,
     * the document id (empty when there is no body) and whether the notice view is at state 5,
     * across processes.
     */
    fun postQuestionnaireCondition() {
        val needQuestionnaire = intent.getBooleanExtra("need_questionnaire_count", false)
        Logger.d("questionnaire survey,  __TextDetailNew readPicText count finish need questionnaire: $needQuestionnaire, read percent： ${getReadPercent()}")
        if (needQuestionnaire) {
            val observable = LiveEventBus.get("questionnaire_add_view_show", QuestionnaireCondition::class.java)
            val readPercent = getReadPercent()
            val docId = viewModel.bodyFlow.value?.docId ?: ""
            val isNotFound = mBinding.noticeView.state == 5
            observable.postAcrossProcess(
                QuestionnaireCondition.ReadPicTxt(
                    percent = readPercent,
                    contentId = docId,
                    needDelete = isNotFound,
                )
            )
        }
    }

    override fun onDownloadStart(url: String, packageName: String) {
    }

    /**
     * Undoes onShowCustomView: shows the toolbar and status bar, sets light bars unless night mode
     * is on, and marks the page visible. With real-time blur it also restores the bar colors that
     * initBlur sets.
     */
    override fun onHideCustomView() {
        adWebViewHelper.hideCustomView(mBinding)
        mBinding.toolBar.visibility = View.VISIBLE
        showStatusBar()
        val isNightMode = DarkModeUtils.isNightMode()
        SystemBarUtils.setLightStatusBar(this, !isNightMode)
        SystemBarUtils.setLightNavigationBar(this, !isNightMode)
        viewModel.exposureHelper.setPageVisible(true)
        if (BlurHelper.isRealTimeBlurSupported()) {
            window.apply {
                statusBarColor = Color.TRANSPARENT
                // Keeps black's RGB bits and sets an alpha byte of 1, the same value initBlur
                // uses.
                navigationBarColor = (Color.BLACK and 0x00ffffff) or (0x01000000)
            }
        }
    }

    /**
     * Hides the toolbar and status bar, turns light system bars off, and marks the page invisible
     * for exposure while the custom view is shown.
     */
    override fun onShowCustomView(view: View?, customViewCallback: WebChromeClient.CustomViewCallback?) {
        adWebViewHelper.showCustomView(mBinding, view, customViewCallback)
        mBinding.toolBar.visibility = View.INVISIBLE
        hideStatusBar()
        SystemBarUtils.setLightStatusBar(this, false)
        SystemBarUtils.setLightNavigationBar(this, false)
        viewModel.exposureHelper.setPageVisible(false)
    }

    /**
     * Returning false lets the WebView load every navigation itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

    /**
     * A null or blank URL becomes the "none" error, which updateWebStateView shows as notice state
     * 5 while online.
     */
    private fun loadNews(url: String?) {
        if (!url.isNullOrBlank()) {
            Logger.i("__TextDetailNew", "load url")
            webViewHelper.loadUrl(url)
            adPresenter.registerLayoutListener(this)
        } else {
            changeWebState(WebErrorState("none"))
        }
    }

    /**
     * about:blank loads are ignored. So is any start while in an error state, so an error stays
     * until WebInitState restarts the load.
     */
    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        Logger.i("__TextDetailNew", "onPageStarted")
        if (url == "about:blank") {
            return
        }
        val isError = currentWebState is WebErrorState

        if (isError) {
            Logger.i("__TextDetailNew", "error state")
            return
        }

        loadStartTime = System.currentTimeMillis()
        changeWebState(WebStartedState)
    }

    /**
     * Uses the same guards as onPageStarted. changeWebState always accepts a progress value,
     * because the previous state is either WebProgressState or of a different class.
     */
    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        Logger.i("__TextDetailNew", "onProgressChanged")

        val isAboutBlankPage = webView?.url == "about:blank"

        if (isAboutBlankPage) {
            return
        }

        val isError = currentWebState is WebErrorState
        if (isError) {
            Logger.i("__TextDetailNew", "error state")
            return
        }
        changeWebState(WebProgressState(newProgress))
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        Logger.i("__TextDetailNew", "onPageFinished")

        val isAboutBlankPage = url == "about:blank"
        if (isAboutBlankPage) {
            return
        }
        // Success is set only while loading, so a finish after an error keeps the error. Reporting
        // happens for every non-blank URL: errorCode is the error state's code or null, and the
        // duration counts from the last onPageStarted.
        val isLoading = currentWebState is WebStartedState || currentWebState is WebProgressState
        val isValidUrl = url != null && url != "about:blank"

        if (isLoading && isValidUrl) {
            changeWebState(WebSuccessState)
            webViewHelper.onPageLoaded()
        }

        if (isValidUrl && !url.isNullOrBlank()) {
            val errorState = currentWebState as? WebErrorState
            val errorCode = errorState?.code
            val loadDuration = (System.currentTimeMillis() - loadStartTime).toInt()
            viewModel.reportPageFinished(url, errorCode, loadDuration)
            viewModel.reportDetailResult(errorCode)
        }

        mBinding.webViewProgressBar.visibility = View.INVISIBLE
    }

    override fun onReceivedError(
        webView: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        Logger.i("__TextDetailNew", "onReceivedError")

        // Only main-frame failures count. Errors for images, scripts and other subresources leave
        // the page state unchanged.
        if (request?.isForMainFrame == true) {
            changeWebState(WebErrorState(error?.errorCode.toString()))
        }
    }

    override fun onReceivedHttpError(
        webView: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        Logger.i("__TextDetailNew", "onReceivedHttpError")

        // The HTTP status becomes the error code. While online, a main-frame 404 shows notice
        // state 5 and any other status shows state 4.
        if (request?.isForMainFrame == true) {
            changeWebState(WebErrorState(errorResponse?.statusCode?.toString() ?: ""))
        }
    }

    override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.i("__TextDetailNew", "onReceivedSslError")
        // Every SSL error switches to the error state with the numeric primary error as its code,
        // whatever frame it came from.
        changeWebState(WebErrorState(error?.primaryError.toString()))
    }

    /**
     * Repeated states of the same class are dropped, except that any state may follow
     * WebProgressState. For example, Started then Started keeps the first, Progress(30) then
     * Progress(60) is applied, and Error("404") then Error("500") keeps "404". An accepted state
     * retries data for WebInitState, updates errorCode, redraws the views and rebinds the bottom
     * ad.
     */
    private fun changeWebState(state: WebState) {
        val lastState = currentWebState
        val shouldChange = lastState is WebProgressState || lastState.javaClass != state.javaClass

        if (!shouldChange) {
            return
        }

        currentWebState = state

        Logger.i("__TextDetailNew", "webViewChanged  $currentWebState ${Thread.currentThread()}")

        if (currentWebState is WebInitState) {
            viewModel.retryData()
        }
        // 处理错误状态
        val current = currentWebState
        if (current is WebErrorState) {
            errorCode = current.code
        }

        // 处理加载成功状态
        if (currentWebState is WebSuccessState) {
            errorCode = null
        }

        updateWebStateView()

        adPresenter.bindAd(this, viewModel.bottomAdLiveData.value)
    }

    /**
     * Chooses the notice view and progress bar from the current state. Every branch except success
     * needs a network connection. Anything unmatched, such as an offline error or WebInitState,
     * shows state 2 when offline and 4 when online.
     */
    fun updateWebStateView() {
        val lastRequestState = currentWebState

        val isLoading = lastRequestState is WebStartedState
        if (isLoading && NetworkStateManager.isNetworkAvailable2()) {
            mBinding.noticeView.run {
                visibility = View.VISIBLE
                state = 1
            }
            mBinding.webViewProgressBar.setProgress(0)
            return
        }

        if (lastRequestState is WebProgressState && NetworkStateManager.isNetworkAvailable2()) {
            if (errorCode.isNullOrBlank()) {
                mBinding.noticeView.run {
                    visibility = View.GONE
                    state = 0
                }
            } else {
                mBinding.noticeView.run {
                    visibility = View.VISIBLE
                    state = 1
                }
            }

            // For example, progress 95 with no errorCode hides the notice and the progress bar and
            // passes 95 to checkShowFeedList. Progress 50 keeps the bar visible.
            val progress = lastRequestState.progress

            mBinding.webViewProgressBar.run {
                visibility = if (progress < 90) View.VISIBLE else View.GONE
            }
            mBinding.webViewProgressBar.setProgress(progress)
            checkShowFeedList(progress)
            return
        }

        if (lastRequestState is WebErrorState && NetworkStateManager.isNetworkAvailable2()) {
            mBinding.noticeView.run {
                visibility = View.VISIBLE
            }
            // "404" and "none" both give state 5, the same state ContentState.RemovedState sets.
            // "none" comes from a blank URL or from losing the network. Every other code gives
            // state 4.
            if (lastRequestState.code != "404" && lastRequestState.code != "none") {
                mBinding.noticeView.state = 4
            } else {
                mBinding.noticeView.state = 5
            }
            // Both error notices are reported as empty data and tracked as an error event.
            viewModel.reportEmptyData()
            TrackEventManager.instance.trackMinusError()
            return
        }

        // Only this branch makes the feed list visible.
        if (lastRequestState is WebSuccessState) {
            mBinding.noticeView.run {
                visibility = View.GONE
                state = 0
            }
            mBinding.webViewProgressBar.visibility = View.INVISIBLE
            mBinding.recyclerView.run {
                visibility = View.VISIBLE
            }
            return
        }

        mBinding.noticeView.run {
            visibility = View.VISIBLE

            if (!NetworkStateManager.isNetworkAvailable2()) {
                state = 2
            } else {
                state = 4
            }
        }
    }

    /**
     * && binds tighter than ||. The list is applied when progress is above 90, the view model's
     * list is not empty and the list view has exactly one child, or whenever a refresh was
     * deferred. pendingRefresh is cleared whenever the condition holds; a null list is not
     * applied.
     */
    fun checkShowFeedList(percent: Int) {
        val listData: MutableList<FeedItem>? = viewModel.listData.value

        val recyclerView = mBinding.recyclerView

        val overPercent = percent > 90
        val hasOnlyWebChild = !listData.isNullOrEmpty() && recyclerView.childCount == 1

        if (overPercent && hasOnlyWebChild || pendingRefresh) {
            pendingRefresh = false
            if (listData != null) {
                updateData(listData)
            }
        }
    }

    /**
     * Arms the one-shot layout listener before setting new data, so the first layout marks the
     * page visible. The scroll runs after layout and only when a position is given: 0 for a
     * Refresh, none from checkShowFeedList.
     */
    private fun updateData(listData: List<FeedItem>, scrollPosition: Int? = null) {
        listenFirstLayout()
        mBinding.recyclerView.apply {
            setNewData(listData)
            scrollPosition?.let { position ->
                postOnLayout {
                    scrollToPosition(position)
                }
            }
        }
    }

    /**
     * The state change is posted through MainThreadExecutor instead of running on the calling
     * thread.
     */
    override fun showErrorPage(errorCode: Int) {
        Logger.i("__TextDetailNew", "showErrorPage")

        MainThreadExecutor.post {
            changeWebState(
                WebErrorState(errorCode.toString())
            )
        }
    }

    /**
     * Measures how far down the web wrapper is visible, as a percent of the content height. When
     * folded with a positive fold position, the height is scaled: height 1000, fold position 500
     * and threshold 2000 give 4000, so a visible bottom of 1000 reads 25. Unfolded, a bottom of
     * 600 with height 2000 reads 30. When nothing is visible, the full height is used. The result
     * is clamped to 1..100.
     */
    @SuppressLint("NumberDetector")
    fun updateReadPercent() {
        val localRect = Rect()
        val localVisibleRating = mBinding.webViewWrapper.getLocalVisibleRect(localRect)
        val wrapperHeight = (mBinding.webViewWrapper.height * 1.0).coerceAtLeast(1.0)
        val height = mBinding.webViewWrapper.height
        val foldHeight = viewModel.getFoldConfig().data.foldPosition
        val expandHeight = viewModel.getFoldConfig().data.foldThreshold

        val contentHeight = if (foldState == "state_fold" && foldHeight > 0.0) {
            wrapperHeight / foldHeight * expandHeight
        } else {
            wrapperHeight
        }

        updateMaxReadPercent(
            (((if (localVisibleRating) {
                localRect.bottom
            } else {
                height
            }) / contentHeight.coerceAtLeast(1.0)) * 100).toInt()
                .coerceAtLeast(1)
                .coerceAtMost(100),
        )
    }

    /**
     * Measures once when nothing is stored. A measurement is always at least 1, so later calls
     * return the stored maximum without measuring.
     */
    fun getReadPercent(): Int {
        if (maxReadPercent == 0) updateReadPercent()
        return maxReadPercent
    }

    override fun onInfoClick(
        view: View,
        item: InfosJson,
        position: Int,
        subPosition: Int,
        categoryId: String,
        categoryDrawId: String,
        startTime: Long?,
        endTime: Long?,
        tabId: String,
        sceneCode: String,
    ) {
        // Caches the clicked item, then hands the click event to the view model. The event's
        // callback starts the target activity with the forward transition.
        ClickedInfoCache.put(item)
        val clickEvent = InfoClickEvent(
            this,
            item,
            position,
            subPosition,
            categoryDrawId,
            startTime,
            endTime,
            sceneCode,
        ) {
            startActivitySafely(it)
            overridePendingTransition(
                34209800,
                34209808,
            )
        }
        viewModel.reportClickLink(clickEvent)
    }

    /**
     * Normalizes the channel the same way initData does before showing the popup.
     */
    override fun onFeedbackClick(view: View, data: FeedbackContent, position: Int) {
        ChannelManager.showFeedbackPopup(
            this,
            view,
            data,
            SessionStartHelper.normalizeChannel(viewModel.fromChannel),
            position,
            viewModel.sceneCode,
        )
    }

    override fun onNotchOffsetChanged(offset: Int) {
        adWebViewHelper.adaptNotch(this)
        // The notch size counts only on devices reported as having a notch.
        val notchPxSize = if (DeviceCapabilities.hasNotch()) {
            DeviceUtils.getNotchSize(0)[1]
        } else {
            0
        }

        // For example, offset 40, column padding 16 and notch 80 give offsetCenter 104 and
        // notchWidth 120. If dp2px(24f) returns 72, noticeNotchWidth is 48. It is 0 whenever
        // notchWidth does not exceed that value.
        val offsetCenter = offset - ColumnHelper.getColumnPadding() + notchPxSize
        val notchWidth = offset + notchPxSize
        val noticeNotchWidth = if (notchWidth - dp2px(24f) > 0) {
            notchWidth - dp2px(24f)
        } else {
            0
        }

        // The list and the ad area are shifted by offsetCenter on both sides. The progress bar and
        // toolbar get noticeNotchWidth margins.
        mBinding.recyclerView.setHorizontalOffset(offsetCenter)

        mBinding.flAd.run {
            setPadding(offsetCenter, paddingTop, offsetCenter, paddingBottom)
        }

        webViewHelper.setNotchPadding(DeviceUtils.getNotchSize(0)[1] + noticeNotchWidth)

        mBinding.webViewProgressBar.run {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = noticeNotchWidth
                marginEnd = noticeNotchWidth
            }
        }
        mBinding.toolBar.run {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = noticeNotchWidth
                marginEnd = noticeNotchWidth
            }
        }
    }

    /**
     * Passes the normalized channel and the session start mode to the view model.
     */
    override fun initData() {
        viewModel.setChannel(SessionStartHelper.normalizeChannel(viewModel.fromChannel))
        viewModel.setSessionStartMode(sessionStartMode)
    }

    /**
     * Receives ad actions from BottomAdPresenter and routes them into the activity.
     */
    internal class AdActionCallback(
        private val act: NewsDetailActivity,
    ) : ActivityNavigator {

        override fun openLink(
            adInfo: AdInfo?,
            message: String?,
        ) {
            // Removes the ad views from flAd before tracking the dislike with its message.
            act.mBinding.flAd.removeAllViews()
            TrackEventManager.trackAdDislikeAt(0, adInfo, "3", message)
        }

        override fun dismissDialog(adInfo: AdInfo?) {
            TrackEventManager.trackAdDislikeAt(0, adInfo, "2")
        }

        override fun startActivity(intent: Intent, clazz: Class<*>) {
            act.startPage(intent, clazz)
        }

        /**
         * Ad cards use position 0 and launchDirectly false, so the launch goes through
         * activityResultLauncher.
         */
        override fun dispatchCardEvent(item: FeedItem, isAdItem: Boolean) {
            act.onFeedItemClick(
                item,
                0,
                false,
                null,
                act.viewModel.sceneCode,
                isAdItem,
            )
        }
    }

    /**
     * Only a page at notice state 5 returns RESULT_OK with the view model's result intent. For
     * HiBoard, the result data is also sent through FeedDataService.
     */
    fun setExitResult() {
        if (mBinding.noticeView.state == 5) {
            setResult(Activity.RESULT_OK, viewModel.buildResultIntent())

            if (viewModel.isHiBoard) {
                FeedDataService.send(viewModel.buildResultData())
            }
        }
    }

    /**
     * Each insets pass recomputes navigationBarHeight: above API level S (31) from navigation-bar
     * insets, otherwise from BarUtils.
     */
    fun setupWindowInsets() {
        mBinding.root.setOnApplyWindowInsetsListener { _, windowInsets ->
            Logger.d("__TextDetailNew", "sdk version: ${Build.VERSION.SDK_INT}")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                Logger.d("__TextDetailNew", "sdk version > 31")
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                navigationBarHeight = insets.bottom
            } else {
                navigationBarHeight = BarUtils.getNavigationBarHeight(this)
            }

            Logger.d("__TextDetailNew", "onApplyWindowInsets navigationBarHeight: $navigationBarHeight")
            // Full-screen layouts pad the blur pattern and give the notice view a bottom padding
            // equal to the bar height. With gesture navigation, the bar view is resized and hidden
            // in a posted runnable.
            if (SystemBarHelper.isFullScreenSupported()) {
                mBinding.blurPattern.computeAroundPadding(windowInsets)

                val layoutParams = HnBlurBasePattern.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    navigationBarHeight,
                )

                mBinding.noticeView.apply {
                    setPadding(
                        paddingLeft,
                        paddingTop,
                        paddingRight,
                        navigationBarHeight,
                    )
                }

                if (NavigationBarUtils.isGestureNavigation(this)) {
                    Logger.d("__TextDetailNew", "isGestureNavigation")
                    mBinding.navigationBarView.post {
                        mBinding.navigationBarView.apply {
                            this.layoutParams = layoutParams
                            visibility = View.GONE
                        }
                    }
                }
            }
            // The insets are returned unconsumed, so children still receive them.
            windowInsets
        }
    }

    /**
     * Both collectors run in lifecycleScope and stop with it. Each non-null URL is loaded, and
     * each body, null included, rebinds the author area.
     */
    fun observeData() {
        lifecycleScope.launch {
            viewModel.webUrlFlow.collect { newsUrl ->
                if (newsUrl == null) {
                    return@collect
                }
                Logger.d("__TextDetailNew", "loadNews url: ${newsUrl.url}")
                loadNews(newsUrl.url)
            }
        }
        lifecycleScope.launch {
            viewModel.bodyFlow.collect { bodyJson ->
                Logger.d("__TextDetailNew", "loadBodyJson:${bodyJson?.title}")
                bindAuthorInfo(bodyJson)
            }
        }
    }

    /**
     * Offline clicks do nothing. Otherwise the sheet opens with no transition animation.
     */
    private fun showFeedback(bottomSheet: FeedbackContent) {
        if (!NetworkStateManager.isNetworkAvailable2()) {
            return
        }
        val intent = Intent(this, FeedbackHwBottomSheetActivity::class.java)
        intent.putExtra("bottomsheetcontents", bottomSheet)
        intent.putExtra("channel", channel)
        intent.putExtra("sceneCode", viewModel.sceneCode)
        startActivitySafely(intent)
        overridePendingTransition(0, 0)
    }

    /**
     * A missing author leaves the author views untouched. An empty name hides the whole author
     * layout while keeping its space.
     */
    private fun bindAuthorInfo(bodyJson: BodyJson?) {
        bodyJson?.author?.let {
            ImageLoadHelper.loadImage(mBinding.rivAvatar, it.avatarUrl) {
                placeholderRes = R.drawable.feed_ic_avatar
                errorRes = R.drawable.feed_ic_avatar
            }
            if (it.name.isNullOrEmpty()) {
                Logger.i("__TextDetailNew", "author name is NullOrEmpty")
                mBinding.authorLayout.visibility = View.INVISIBLE
            } else {
                mBinding.tvAuthorName.text = it.name
            }
        }
        bodyJson?.publishTime?.let {
            val formattedTime = FeedTextHelper.formatPublishTime(it)
            Logger.i("__TextDetailNew", " publishTime : $it timeConversion time : $formattedTime")
            mBinding.tvPublishTime.text = formattedTime
        }
    }

    /**
     * with(viewModel) brings the view model's setExposure extension into scope for eventMap. The
     * page duration is added afterwards.
     */
    override fun addEventParams(
        eventMap: LinkedHashMap<String, String>,
    ) {
        super.addEventParams(eventMap)
        with(viewModel) { eventMap.setExposure() }
        eventMap["exposure_duration"] = pageDuration.toString()
    }

    /**
     * Titles that contain the article URL are skipped, so pageTitle keeps the last readable title
     * for the scroll alpha.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        val newsUrl = viewModel.webUrlFlow.value?.url ?: ""

        if (!title.isNullOrEmpty() && !title.contains(newsUrl)) {
            Logger.i("__TextDetailNew", "onReceivedTitle : $title ")
            pageTitle = title
        }
    }

    /**
     * Opens the video list with this page's session start mode and channel.
     */
    override fun onVideoClick(
        videoDatas: ArrayList<InfosJson>,
        categoryId: String,
        categoryDrawId: String,
        startTime: Long?,
        endTime: Long?,
        sceneCode: String,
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
        )
    }

    /**
     * Direct launches use startActivitySafely. Others go through activityResultLauncher, so
     * handleActivityResult can remove the item the opened page reports.
     */
    override fun onFeedItemClick(
        data: FeedItem,
        position: Int,
        launchDirectly: Boolean,
        source: String?,
        sceneCode: String,
        isAdItem: Boolean,
    ) {
        val clickEvent = FeedItemClickEvent(this, data, position, sceneCode, isAdItem) { intent ->
            if (launchDirectly) {
                startActivitySafely(intent)
            } else {
                activityResultLauncher.launch(intent)
            }
            overridePendingTransition(34209800, 34209808)
        }
        viewModel.reportClickItem(clickEvent)
    }

    override fun onRemoveInfo(infoStream: FeedItem) {
        viewModel.removeFeedItem(infoStream)
    }

    override fun startPage(intent: Intent, cls: Class<*>) {
        intent.setClass(this, cls)
        startActivitySafely(intent)
        overridePendingTransition(34209800, 34209808)
    }

    /**
     * Removes the reported item from the list only on RESULT_OK with a FeedItemKey. The view type
     * string may be null.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val infoKey = data?.getSerializableExtra("info_id") as? FeedItemKey
            val fromViewType = result.data?.getStringExtra("from_view_type")
            if (infoKey != null) {
                mBinding.recyclerView.removeFeedItem(infoKey, fromViewType)
            }
        }
    }

    /**
     * Clicks that DoubleClickUtils flags as double clicks are dropped.
     */
    fun setSingleClickListener(view: View, action: () -> Unit) {
        view.setOnClickListener {
            if (!DoubleClickUtils.isDoubleClick()) {
                action()
            }
        }
    }

    /**
     * The listener removes itself on the first global layout, so each call marks the page visible
     * once. Each updateData call adds a new listener.
     */
    fun listenFirstLayout() {
        mBinding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mBinding.recyclerView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this)
                viewModel.exposureHelper.setPageVisible(true)
            }
        })
    }

    /**
     * The padding callback ignores the values it gets: the list's top padding becomes 0 and its
     * bottom padding navigationBarHeight, and the web container's bottom padding becomes 0. Scroll
     * and content height are reported as 0.
     */
    fun initBlur() {
        val originBackground = mBinding.toolBar.background
        mBinding.blurPattern.setWebViewBlurCallBack(object : HnWebViewBlurCallBack {
            override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
                mBinding.recyclerView.setPadding(
                    mBinding.recyclerView.paddingLeft,
                    0,
                    mBinding.recyclerView.paddingRight,
                    navigationBarHeight
                )
                mBinding.webContainer.setPadding(
                    mBinding.webContainer.paddingLeft,
                    mBinding.webContainer.paddingTop,
                    mBinding.webContainer.paddingRight,
                    0
                )
            }

            override fun getScrollY(): Int {
                return 0
            }

            override fun getContentHeight(): Int {
                return 0
            }
        })

        mBinding.blurPattern.setPaddingForView(mBinding.webContainer)

        // With real-time blur, the mask color comes from the card background color; a missing
        // color is only logged. The list drives the blur, the system bars get the transparent
        // colors, and the toolbar drops its background while the top blur is active.
        if (BlurHelper.isRealTimeBlurSupported()) {
            mBinding.blurPattern.setBlurEnabled(true)
            try {
                val resources = resources
                val color = resources.getColor(
                    com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview,
                    serviceCoreGlobalContext.theme,
                )
                mBinding.blurPattern.setBlurMaskColor(color)
            } catch (notFound: Resources.NotFoundException) {
                Logger.e("__TextDetailNew", "color resource not found")
            }

            HnPatternHelper.bindRecyclerView(mBinding.recyclerView, mBinding.blurPattern)

            mBinding.blurPattern.setBlurred(true)
            getWindow().apply {
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = (Color.BLACK and 0x00ffffff) or (0x01000000)
            }
            mBinding.blurPattern.setBlurCallBack(object : HnBlurCallBack {
                override fun topBlurEnabled() {
                    mBinding.toolBar.background = ColorDrawable(Color.TRANSPARENT)
                }

                override fun topBlurDisabled() {
                    mBinding.toolBar.background = originBackground
                }

                override fun bottomBlurEnabled() {
                }

                override fun bottomBlurDisabled() {
                }
            })
        } else {
            // Without real-time blur, the pattern stays off and no blur callback is set, so the
            // toolbar keeps its background.
            mBinding.blurPattern.setBlurEnabled(false)
        }
    }
}
