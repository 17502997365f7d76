/*
 * Shows a screen that stacks an embedded web page (a NewsWebViewWrapper placed in webContainer)
 * over a feed list in a RecyclerView, both under a blurred title bar. initViews subscribes to the
 * view model's channel, list and UI-state streams, to network availability and to status-bar taps.
 * The first network-available callback requests channel data; the channel observer stores the tab
 * and loads its embedded URL, and the web callbacks then track progress and errors. The flags
 * loadErrorCode, progressReached, pageLoadSuccess and needRefresh are shared between the web
 * callbacks and the list observers, so list data is shown only once the page has rendered without
 * error. resetPage clears these flags and starts the load again.
 */
package com.hihonor.feed.ui.olympics

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.webview.news.FeedJsEntry
import com.hihonor.feed.webview.news.FoldConfig
import com.hihonor.feed.webview.news.NewsWebViewWrapper
import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewBlurCallBack
import java.util.LinkedHashMap
import com.hihonor.feed.databinding.ActivityOlympicsDetailBinding
import unnamed.BaseViewModel
import unnamed.BlurHelper
import unnamed.NetworkUtil2
import unnamed.DarkModeUtils
import unnamed.ColumnHelper
import unnamed.getHorizontalMargin
import unnamed.DislikeAndReport
import unnamed.ExposureManager
import unnamed.DebouncedClickListener
import unnamed.FeedJsCallback
import unnamed.InfoIdJson
import unnamed.InfoStream
import unnamed.MainThreadHelper
import unnamed.UiUtils
import unnamed.WebChromeClientImpl
import unnamed.FeedWebViewClient
import unnamed.WebViewCallback
import unnamed.BaseChannelCategoryAdapter
import unnamed.BaseListAdapter
import unnamed.OlympicsDetailViewModel
import unnamed.DebouncedClickHandler
import unnamed.BoardRegistry
import unnamed.ChannelManager
import unnamed.StrategyHelper
import unnamed.SystemUtils
import unnamed.TopTab
import unnamed.UriParamReader
import unnamed.CategoryInfo3
import unnamed.VideoNavigator
import unnamed.ClickedInfoCache
import unnamed.VitalNewsAdapter
import unnamed.AdContextListManager

class OlympicsDetailActivity : BaseDataBindingActivity<ActivityOlympicsDetailBinding>(), WebViewCallback,
    FeedJsCallback {
    /**
     * Set only by topTapObserver and null until channel data arrives, so every reader uses safe
     * calls and falls back to an empty string or null.
     */
    private var topTapData: TopTab? = null

    /**
     * Set when refresh data arrives before the page can show the list; onProgressChanged clears it
     * when it submits the pending items.
     */
    private var needRefresh = false

    /**
     * Reads the "cpId" query parameter of the launching intent's data URI and passes it to video
     * detail navigation.
     */
    private fun getCpId(): String {
        return UriParamReader.getQueryParam(intent?.data, "cpId")
    }

    private var newsUrl: String? = null      //新闻url地址
    private var tabSource: String? = null
    /**
     * Becomes true only in onPageFinished with no recorded error; networkObserver reads it to
     * decide whether to reload when the network returns.
     */
    private var pageLoadSuccess = false      //是否加载成功
    /**
     * Set once progress reaches 80 with no error; it gates list submission and chooses between a
     * toast and an error page when the network drops.
     */
    private var progressReached = false      //是否达到渲染新闻的80%
    /**
     * Null means no main-frame failure. It holds "none" for an empty URL, the error or HTTP status
     * code as text, or "-101" for SSL errors. Any non-null value stops the list from showing until
     * resetPage clears it.
     */
    private var loadErrorCode: String? = null   //加载失败的错误码

    /**
     * Stays 0 until the first onPageStarted, and onPageFinished reports timing only when it is
     * above 0.
     */
    private var pageStartTime: Long = 0L                        // 页面开始加载时间
    private var pageLoadDuration: Int = 0                    // 页面加载耗时

    // 首次网络回调时总是重新请求顶部数据
    private var firstNetworkCheck: Boolean = true

    /**
     * Used only for non-vital-news detail pages opened by onVideoItemClick. On RESULT_OK with an
     * InfoIdJson extra, the matching empty item is removed, and from_view_type may be null.
     * AndroidX requires registration before the activity starts, which is why this is a property
     * initializer.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val infoId = result.data?.getSerializableExtra("info_id") as? InfoIdJson
            val fromViewType = result.data?.getStringExtra("from_view_type")
            if (infoId != null) {
                adapter.deleteEmptyDataItem(infoId, fromViewType)
            }
        }
    }

    /**
     * Read from the intent once, on first access, with an empty string as the default; sent as
     * sp_id in addEventParams.
     */
    private val fromPageId: String by lazy {
        intent.getStringExtra("from_page_id") ?: ""
    }

    /**
     * Read once on first access, with an empty string as the default; sent as sp_name in
     * addEventParams.
     */
    private val fromPageName: String by lazy {
        intent.getStringExtra("from_page_name") ?: ""
    }

    /**
     * Configured in initData; onPause and onResume toggle its page visibility so exposure is
     * counted only while the screen is in the foreground.
     */
    private val exposureTracker by lazy {
        ExposureManager()
    }

    /**
     * Uses LazyThreadSafetyMode.NONE, so it must be touched only on the main thread. The load-more
     * callback asks for the next page with the current topTapData, which may still be null.
     */
    private val adapter: BaseChannelCategoryAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseChannelCategoryAdapter(this, vitalNewsListener).apply {
            listener = itemListener
            loadingEnabled = true
            loadMoreListener = {
                Logger.i(OLYMPICS_TAG, "onLoadMoreListener")
                viewModel.loadMore(topTapData)
            }
            // Starts empty so the list shows nothing until refresh data passes the page-render
            // gate.
            submitData(emptyList(), false)
        }
    }

    val viewModel: OlympicsDetailViewModel by viewModels()

    /**
     * Created once per activity instance. initData detaches it from any previous parent before
     * adding it, because Android rejects adding a view that already has a parent.
     */
    private val webView: NewsWebViewWrapper by lazy {
        NewsWebViewWrapper(this)
    }

    /**
     * Forwards the inner data item rather than the vital-news wrapper, with isVitalNews true, so
     * the detail page starts directly instead of through activityResultLauncher.
     */
    private val vitalNewsListener by lazy(LazyThreadSafetyMode.NONE) {
        object : VitalNewsAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View,
                vitalNews: InfoStream,
                data: InfoStream,
                position: Int,
                extra: String?
            ) {
                Logger.d(OLYMPICS_TAG, "infoClass:${data.infoClass} position:$position")
                onVideoItemClick(data, position, true, view)
            }
        }
    }

    private val itemListener by lazy(LazyThreadSafetyMode.NONE) {
        object : DebouncedClickListener() {
            override fun onInfoClick(
                view: View,
                item: InfosJson,
                cardIndex: Int,
                position: Int,
                categoryId: String,
                categoryDrawId: String,
                startTime: Long?,
                endTime: Long?,
                tabId: String,
                fromCache: Boolean?
            ) {
                Logger.d(OLYMPICS_TAG, "---onLittleVideoCardClick position:$position")
                // A second tap in quick succession is ignored; the clicked item is cached in
                // ClickedInfoCache before navigating.
                if (!DoubleClickUtils.isDoubleClick()) {
                    ClickedInfoCache.put(item)
                    VideoNavigator.openVideoDetail(
                        this@OlympicsDetailActivity,
                        viewModel.channelLiveData.value,
                        categoryDrawId,
                        startTime,
                        endTime,
                        item,
                        position,
                        resourcePos = cardIndex,
                        sessionStartMode = sessionStartMode,
                        tpMap = BoardRegistry.getPageParams(),
                        callPosition = "301",
                        cpId = getCpId(),
                        channel = channel
                    ) { intent: Intent ->
                        startActivitySafely(this@OlympicsDetailActivity, intent)
                        // Uses the same transition pair as launchIntent and onVideoItemClick.
                        overridePendingTransition(34209800, 34209808)
                    }
                }
            }

            /**
             * Builds the request from the stream's draw id and version, defaulting to "" and 0L,
             * plus the tab's strategy digest and category id. The result is written into
             * infoStream.moreVideoData, which mutates the item in place; nothing here resubmits
             * the list.
             */
            override fun onInfoStream(infoStream: InfoStream) {
                val drawId = infoStream.bodyJson?.categoryDrawId ?: ""
                val drawTime: Long = infoStream.bodyJson?.categoryDrawVersion ?: 0L
                val request = CategoryInfo3(
                    drawId,
                    drawTime,
                    null,
                    topTapData?.getBizStrategiesDigest(),
                    rootCategoryId = topTapData?.categoryId
                )
                viewModel.requestVideoList(request) { list: List<InfosJson> ->
                    Logger.d(OLYMPICS_TAG, "loadMoreVideoList:%s", list)
                    infoStream.moreVideoData = list
                }
            }

            override fun onViewPositionClick(view: View, position: Int) {
                super.onViewPositionClick(view, position)
                // A position outside the current list gives null, and the click is dropped
                // silently.
                val infoStream = adapter.currentList.getOrNull(position) ?: return
                // Items of this class open their detail page whichever child view was tapped.
                if (infoStream.infoClass == "999") {
                    onVideoItemClick(infoStream, position, false, view)
                    return
                }
                // Other items dispatch on the tapped view: the card body opens the detail page,
                // the cancel icon opens the feedback popup, and any other id is only logged.
                if (view.id == R.id.cl_item) {
                    onVideoItemClick(infoStream, position, false, view)
                } else if (view.id == R.id.iv_cancel) {
                    // The tab id falls back to "". The callback removes the item at the position
                    // captured at tap time, and only when the popup reports it removed.
                    val dislikeInfo = DislikeAndReport(
                        topTapData?.getTopTabId() ?: "",
                        infoStream.title(),
                        "feed",
                        infoStream.infoId,
                        infoStream.cpId,
                        infoStream.dislikeReasons,
                        infoStream.infoClass,
                        sessionStartMode = sessionStartMode
                    ) { removed: Boolean ->
                        if (removed) {
                            removeItem(position)
                        }
                    }
                    ChannelManager.showFeedbackPopup(
                        this@OlympicsDetailActivity,
                        view,
                        dislikeInfo,
                        sessionId = null
                    )
                } else {
                    Logger.d(OLYMPICS_TAG, "---onRealItemClick error")
                }
            }

            /**
             * Strategy and experiment come from the current channel value and are null if no
             * channel has arrived yet.
             */
            override fun onVideoListClick(
                videoDatas: ArrayList<InfosJson>,
                categoryId: String,
                categoryDrawId: String,
                startTime: Long,
                endTime: Long
            ) {
                VideoNavigator.openVideoList(
                    this@OlympicsDetailActivity,
                    categoryId,
                    categoryDrawId,
                    startTime,
                    endTime,
                    videoDatas,
                    sessionStartMode,
                    channel,
                    viewModel.channelLiveData.value?.let { StrategyHelper.getStrategy(it) },
                    viewModel.channelLiveData.value?.let { StrategyHelper.getExperiment(it) }
                )
            }

            /**
             * Goes through removeItem, which rejects negative positions.
             */
            override fun onPositionSelected(position: Int) {
                removeItem(position)
            }

            override fun onIntentLaunch(intent: Intent, cls: Class<*>) {
                launchIntent(intent, cls)
            }
        }
    }

    /**
     * Sets the state view to 1 before anything loads and ties every observer to this activity's
     * lifecycle. The session start mode is copied into the view model before any request can run.
     * The network observer's first available callback starts the whole load chain.
     */
    override fun initViews() {
        mBinding.loadStateView.state = 1
        viewModel.channelLiveData.observe(this, topTapObserver)
        viewModel.listState.observe(this, listActionObserver)
        viewModel.state.observe(this, uiStateObserver)
        viewModel.sessionStartMode = sessionStartMode
        NetworkStateManager.observeAvailability(networkObserver, this)

        // Status-bar taps arrive through the event bus; statusBarClickObserver filters them.
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).observe(this, statusBarClickObserver)
    }

    override fun initData() {
        Logger.d(OLYMPICS_TAG, "initView")
        // Pads and large screens keep free rotation; other devices are locked to portrait.
        requestedOrientation = if (DeviceUtils.isOpenTahitiOrPad()) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mBinding.recyclerView.run {
            layoutManager =
                WrapContentLinearLayoutManager(this@OlympicsDetailActivity)
            // A null itemAnimator turns off RecyclerView change animations, so submitted lists
            // swap in without animating.
            itemAnimator = null
            // pageTag is set on the adapter before it is attached to the RecyclerView.
            this@OlympicsDetailActivity.adapter.pageTag = NetworkUtil2.toChannelType(channel)
            adapter = this@OlympicsDetailActivity.adapter
        }
        exposureTracker.setSessionStartMode(sessionStartMode)
        exposureTracker.setPageCode("301")
        // The same tracker also receives the adapter's ad events.
        exposureTracker.attach(mBinding.recyclerView, autoReport = true)
        adapter.adListener = exposureTracker
        // The web view is detached from any earlier container before being re-added, so a repeated
        // initData does not throw.
        val parent = webView.parent
        if(parent != null){
            (parent as ViewGroup).removeView(webView)
        }

        mBinding.webContainer.run {
            removeAllViews()
            addView(webView)
        }

        // The blur pattern is set up before the web callbacks are wired, so padding and the title
        // background are in place when the first page events arrive.
        initBlurPattern()
        mBinding.loadStateView.clickListener = topBarStateListener

        mBinding.backButton.setOnClickListener {
            super.onBackPressed()
        }

        // The activity itself implements WebViewCallback and FeedJsCallback, so WebView events
        // land in the overrides below.
        webView.setWebViewClient(FeedWebViewClient(this))
        webView.setWebChromeClient(WebChromeClientImpl(this))
        webView.setFeedJsCallback(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_olympics_detail

    /**
     * The web view is removed from its parent before it is destroyed. The ad context list is keyed
     * by tab id, which is null if no channel ever arrived.
     */
    override fun onDestroy() {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroyWebView()
        AdContextListManager.removeAdContextList(topTapData?.getTopTabId())
        super.onDestroy()
    }

    /**
     * The reload uses the stored newsUrl and topTapData, not anything read from the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        resetPage()
    }

    override fun onPause() {
        super.onPause()
        exposureTracker.setPageVisible(false)
    }

    override fun onResume() {
        super.onResume()
        exposureTracker.setPageVisible(true)
    }

    /**
     * The horizontal padding is margin - getHorizontalMargin() + extraPadding. For example, margin
     * 24, a horizontal margin of 16 and no large-screen offset give 8 px on each side of
     * webContainer. The RecyclerView subtracts ColumnHelper.getItemMargin() instead, and the
     * progress bar is pushed below the blur top container.
     */
    override fun refreshColumn(margin: Int) {
        val extraPadding = if (SystemUtils.isLargeScreen()) {
            ColumnHelper.getLargeScreenOffset()
        } else {
            0
        }
        mBinding.webContainer.run {
            setPadding(
                margin - getHorizontalMargin() + extraPadding,
                paddingTop,
                margin - getHorizontalMargin() + extraPadding,
                paddingBottom
            )
        }
        mBinding.recyclerView.let {
            Logger.d(
                OLYMPICS_TAG,
                "initColumn setPadding left: $margin, top: ${it.paddingTop}, right: $margin, bottom: ${it.paddingBottom}"
            )
            val horizontalPadding = margin - ColumnHelper.getItemMargin() + extraPadding
            it.setPadding(horizontalPadding, it.paddingTop, horizontalPadding, it.paddingBottom)
        }
        mBinding.webViewProgressBar.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, mBinding.blurPattern.topContainerHeight, 0, 0)
            layoutParams = params
        }
    }

    override fun setScreenWindowInsets(bottomInset: Int, insets: WindowInsets?) {
        super.setScreenWindowInsets(bottomInset, insets)
        // This can run before the binding exists, so it is skipped until the binding is
        // initialized.
        if (isBindingInitialized()) {
            if (insets != null) {
                mBinding.blurPattern.computeAroundPadding(insets)
            }

            // The placeholder's height equals bottomInset and it is hidden when the navigation bar
            // is hidden. loadStateView gets the same bottom padding so its content stays above the
            // bar.
            val params = HnBlurBasePattern.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                bottomInset
            )

            mBinding.navigationBarPlaceholder.run {
                layoutParams = params
                if (UiUtils.isNavigationBarHidden(context)) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            }
            mBinding.loadStateView.setPadding(0, 0, 0, bottomInset)
        }
    }

    /**
     * Mutates the given intent by setting its target class, then starts it with the shared
     * transition.
     */
    fun launchIntent(intent: Intent, cls: Class<*>) {
        intent.setClass(this, cls)
        startActivitySafely(this, intent)
        overridePendingTransition(34209800, 34209808)
    }

    private fun initBlurPattern() {
        val blurPattern = mBinding.blurPattern.apply {
            setNeedAvoidHorizontal(false)
            setShowStatusBarLandscape(true)
            // Blur is turned on only when real-time blur is supported.
            val blurEnabled = BlurHelper.isRealTimeBlurSupported()
            setBlurEnabled(blurEnabled)
        }

        // Captured before any callback can clear it, so the background can be restored when top
        // blur turns off or is unsupported.
        val originBg = mBinding.titleBar.background

        // Reports content height and scrollY as 0. setPadding ignores its arguments: it zeroes the
        // list's top padding and sets webContainer's bottom padding to DarkModeUtils.DIM_8.
        blurPattern.setWebViewBlurCallBack(object : HnWebViewBlurCallBack {
            override fun getContentHeight() = 0

            override fun getScrollY() = 0

            override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
                mBinding.recyclerView.run {
                    setPadding(
                        paddingLeft,
                        0,
                        paddingRight,
                        paddingBottom
                    )
                }

                mBinding.webContainer.run {
                    setPadding(
                        paddingLeft, paddingTop,
                        paddingRight, DarkModeUtils.DIM_8
                    )
                }
            }
        })

        blurPattern.setPaddingForView(mBinding.webContainer)

        // Binds the list to the blur pattern so list scrolling drives the blur.
        HnPatternHelper.bindRecyclerView(mBinding.recyclerView, blurPattern)

        // 进度条放在模糊标题栏下方
        blurPattern.post {
            // Posted so topContainerHeight is read after the blur pattern has been laid out;
            // refreshColumn repeats the same margin update later.
            mBinding.webViewProgressBar.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(0, blurPattern.topContainerHeight, 0, 0)
                layoutParams = params
            }
        }

        //沉浸状态
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = 0x01000000

        if (BlurHelper.isRealTimeBlurSupported()) {
            try {
                // A missing color resource is only logged, and the pattern keeps its default mask.
                val maskColor = resources.getColor(
                    com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview,
                    serviceCoreGlobalContext.theme
                )

                blurPattern.setBlurMaskColor(maskColor)
            } catch (e: Resources.NotFoundException) {
                Logger.e(OLYMPICS_TAG, "color resource not found")
            }

            // While top blur is active the title bar is transparent so the blur shows through;
            // turning it off restores originBg. The bottom callbacks do nothing.
            blurPattern.setBlurCallBack(object : HnBlurCallBack {
                override fun topBlurEnabled() {
                    mBinding.titleBar.background = ColorDrawable(Color.TRANSPARENT)
                }

                override fun bottomBlurEnabled() {

                }

                override fun topBlurDisabled() {
                    mBinding.titleBar.background = originBg
                }

                override fun bottomBlurDisabled() {
                }
            })
        } else {
            mBinding.titleBar.background = originBg
        }
    }

    /**
     * Called repeatedly while the page loads. From progress 80 on, with no error, it hides the
     * state view and shows the list. The reveal is delayed 500 ms when the web view has no
     * measured height yet. Once an error is recorded, only the progress bar is updated.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        Logger.d(OLYMPICS_TAG, "progress changed： $newProgress")
        if (newProgress >= 80 && loadErrorCode == null) {
            // 隐藏加载结果页
            mBinding.loadStateView.state = 0
            if (webView.getActualWebViewHeight() <= 0) {
                val delayTime = 500L
                mBinding.recyclerView.postDelayed({
                    Logger.d(OLYMPICS_TAG, "progress changed： $newProgress")
                    mBinding.recyclerView.visibility = View.VISIBLE
                }, delayTime)
            } else {
                mBinding.recyclerView.visibility = View.VISIBLE
            }

            progressReached = true
        }
        mBinding.webViewProgressBar.run {
            visibility = if (newProgress < 80) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        mBinding.webViewProgressBar.setProgress(newProgress)
        if (loadErrorCode != null) {
            return
        }

        val videoList = viewModel.items.value

        if (videoList != null) {
            // For example, at progress 85 with two adapter entries and 10 loaded items, needAppend
            // is true and the 10 items are submitted. A later call with 10 entries and needRefresh
            // false submits nothing.
            val needAppend = adapter.currentList.size == 2 && videoList.isNotEmpty()
            val hasVideo = progressReached && loadErrorCode == null && (needAppend || needRefresh)
            if (hasVideo) {
                needRefresh = false
                adapter.submitData(videoList, true)
            }
        }
    }

    /**
     * Vital news starts directly; other items go through activityResultLauncher so a returned info
     * id can delete the matching empty item.
     */
    fun onVideoItemClick(data: InfoStream, position: Int, isVitalNews: Boolean, view: View) {
        ChannelManager.openDetailPageSynced(
            this,
            viewModel.channelLiveData.value,
            data,
            position,
            enableQuestionnaire = isVitalNews,
            channel = channel,
            pair = BoardRegistry.getPageParams(),
            sessionStartMode = sessionStartMode,
            extraDeal = { intent: Intent ->
                if (isVitalNews) {
                    startActivitySafely(this, intent)
                } else {
                    activityResultLauncher.launch(intent)
                }
                overridePendingTransition(34209800, 34209808)
            },
            hasFileDescriptor = false
        )
    }

    /**
     * Negative positions are logged and ignored; any upper bound is left to the adapter.
     */
    fun removeItem(position: Int) {
        if (position < 0) {
            Logger.e(OLYMPICS_TAG, "removeItem failed position: $position")
            return
        }
        adapter.removeItem(position)
    }

    /**
     * Only "medal_more" is reported; other regions are just logged.
     */
    override fun onRegionClick(region: String) {
        Logger.d(OLYMPICS_TAG, "onClick region:$region")
        when (region) {
            "medal_more" -> {
                viewModel.reportButtonClick("medal_more")
            }
        }
    }

    /**
     * The package is pinned only when it is installed, so otherwise the system resolves the URL
     * itself. The click is reported before the start attempt, so it is recorded even if nothing
     * handles the intent.
     */
    override fun onJumpApp(url: String, packageName: String) {
        Logger.d(OLYMPICS_TAG, "onJumpApp url:$url packageName:$packageName")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val isTikTokInstalled = SystemUtils.isAppInstalled(packageName)
        // 已安装时按包名启动，"0"表示已安装，"1"表示未安装
        val flag = if (isTikTokInstalled) {
            intent.setPackage(packageName)
            "0"
        } else {
            "1"
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        viewModel.reportButtonClick("jump_tiktok", flag)
        startActivitySafely(this, intent)
    }

    /**
     * Handles taps on the load-state view using the same state values that showPageError sets.
     * State 2 opens network settings, state 4 resets the page only when the network is up, and
     * state 5 goes back.
     */
    private val topBarStateListener = object : DebouncedClickHandler() {
        override fun onViewClicked(view: View, position: Int, state: Int) {
            if (state == 2 && position >= 0) {
                SystemUtils.openNetworkSettings(this@OlympicsDetailActivity)
                return
            }

            if (state == 4 && NetworkStateManager.isNetworkAvailable2()) {
                resetPage()
            }

            if (state == 5 && position >= 0) {
                onBackPressed()
            }
        }
    }

    /**
     * When the network is available after the first check and the tab has an embedded page, it
     * reloads only if the page never succeeded and skips the channel request. Otherwise it
     * requests channel data. When offline, an already rendered page gets a toast; anything else
     * shows the network error state.
     */
    private val networkObserver by lazy {
        Observer<Boolean> { available ->
            Logger.i(OLYMPICS_TAG, "isNetworkAvailable = $available")
            if (available) {
                if (!firstNetworkCheck) {
                    val topTab = topTapData
                    if (topTab != null && topTab.hasEmbededH5()) {
                        if (!pageLoadSuccess) {
                            resetPage()
                        }
                        return@Observer
                    }
                }
                firstNetworkCheck = false
                viewModel.getWebChannelData("honorBoard")
            } else if (progressReached && loadErrorCode == null) {
                val message = serviceCoreGlobalContext.resources.getString(R.string.feed_toast_no_network)
                ToastUtils.showMessage(serviceCoreGlobalContext, message)
            } else {
                showPageError(2)
            }
        }
    }

    /**
     * Refresh data is submitted at once only when the page has rendered without error and the
     * state view is hidden (state 0). Otherwise needRefresh defers it to onProgressChanged, which
     * reads viewModel.items. Load-more data is appended without that gate, and filterIsInstance
     * drops entries that are not InfoStream.
     */
    private val listActionObserver by lazy {
        Observer<BaseViewModel.ListState> { action ->
            if (action != null) {
                if (action is BaseViewModel.ListState.RefreshData) {
                    if (progressReached && loadErrorCode == null && mBinding.loadStateView.state == 0) {
                        needRefresh = false
                        adapter.submitData(action.data.filterIsInstance<InfoStream>(), true)
                    } else {
                        needRefresh = true
                    }
                } else if (action is BaseViewModel.ListState.LoadMoreData) {
                    adapter.addData(action.data.filterIsInstance<InfoStream>(), action.hasMore)
                }
            }
        }
    }

    /**
     * Ignores every event except the confirm event, and ignores it too unless the activity is
     * resumed, so only a visible screen scrolls to the top.
     */
    private val statusBarClickObserver = Observer<String> { event ->
        Logger.d(OLYMPICS_TAG, "mStatusBarClickObserver RECEIVER")
        if (event != "STATUS_BAR_CLICK_EVENT_CONFIRM") {
            return@Observer
        }
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            Logger.d(OLYMPICS_TAG, "weather is not resume,return")
            return@Observer
        }
        mBinding.scrollLayout.scrollToTop()
    }

    /**
     * The error code is cleared before loadNews so an empty URL can record "none" again. The other
     * flags can be cleared after the call because WebView callbacks for the new load arrive later
     * on the main thread. The list is emptied and category data requested again.
     */
    private fun resetPage() {
        loadErrorCode = null
        loadNews(newsUrl)
        pageLoadSuccess = false
        progressReached = false
        adapter.submitData(emptyList(), true)
        viewModel.remoteCategoryData(true, topTapData, false)
    }

    /**
     * As a getter, this builds a new Observer on each access; initViews reads it once. View states
     * map to the adapter's load-more footer. A refresh failure shows a toast only when the page
     * has rendered and the network is down.
     */
    private val uiStateObserver: Observer<BaseViewModel.ViewState>
        get() = Observer { state ->
            if (state != null) {
                Logger.d(OLYMPICS_TAG, "UiState:$state")
                when (state) {
                    is BaseViewModel.ViewState.RefreshSuccessState -> {
                        adapter.updateLoadMoreState(BaseListAdapter.LoadMoreStatus.NONE)
                    }
                    is BaseViewModel.ViewState.RefreshFailureState -> {
                        if (progressReached && !NetworkStateManager.isNetworkAvailable2()) {
                            val message = serviceCoreGlobalContext.getString(R.string.feed_toast_no_network)
                            ToastUtils.showMessage(serviceCoreGlobalContext, message)
                        }
                    }
                    is BaseViewModel.ViewState.RefreshEmptyState -> {
                        adapter.updateLoadMoreState(BaseListAdapter.LoadMoreStatus.NONE)
                    }
                    is BaseViewModel.ViewState.LoadingMoreState -> {
                        adapter.updateLoadMoreState(BaseListAdapter.LoadMoreStatus.LOADING)
                    }
                    is BaseViewModel.ViewState.CancelledState -> {
                        adapter.updateLoadMoreState(BaseListAdapter.LoadMoreStatus.LOAD_MORE_FAILURE)
                    }
                    is BaseViewModel.ViewState.IdleState, is BaseViewModel.ViewState.RefreshingState -> {
                    }
                    else -> {
                    }
                }
            }
        }

    /**
     * Scroll position is not used on this screen.
     */
    override fun onScrolled(scrollYPos: Int) {
    }

    /**
     * Each new channel value stores the tab, its cp id as tabSource and its embedded URL, then
     * loads the URL. A repeated emission therefore reloads the page. The tab is also handed to the
     * adapter as display config and its strategy to the view model.
     */
    private val topTapObserver by lazy {
        Observer<TopTab> { topTab ->
            Logger.d(OLYMPICS_TAG, "topTap get :$topTab")
            topTapData = topTab
            tabSource = topTab.getCpId()
            newsUrl = topTab.getEmbededH5()
            loadNews(newsUrl)
            adapter.displayConfig = topTab
            viewModel.setBizStrategyOrExperiment(
                topTapData?.let { StrategyHelper.getStrategy(it) },
                topTapData?.let { StrategyHelper.getExperiment(it) }
            )
        }
    }

    /**
     * A null or empty URL never reaches the web view; it records "none" as the error and shows
     * state 5.
     */
    private fun loadNews(url: String?) {
        Logger.d(OLYMPICS_TAG, "loadNews url: $url")
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        } else {
            loadErrorCode = "none"
            showPageError(5)
        }
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
    }

    /**
     * Runs on the main thread. When offline, any state other than 5 is replaced by 2; for example,
     * showPageError(4) while offline shows state 2.
     */
    private fun showPageError(state: Int) {
        Logger.i(OLYMPICS_TAG, "showPageError:$state")
        MainThreadHelper.runOnMain {
            if (state != 5 && !NetworkStateManager.isNetworkAvailable2()) {
                mBinding.loadStateView.state = 2
            } else {
                mBinding.loadStateView.state = state
            }
        }
    }

    /**
     * Only main-frame failures count; subresource errors are ignored. A missing error object is
     * recorded as "null".
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) {
            loadErrorCode = error?.errorCode?.toString() ?: "null"
            pageLoadSuccess = false

            Logger.e(
                OLYMPICS_TAG,
                "onReceivedError mLoadErrorCode:$loadErrorCode error:${error?.description}"
            )

            showPageError(4)
        }
    }

    /**
     * A main-frame HTTP failure records its status code, for example "404", and shows state 4.
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (request?.isForMainFrame == true) {
            loadErrorCode = errorResponse?.statusCode?.toString() ?: "null"
            pageLoadSuccess = false
            Logger.e(OLYMPICS_TAG, "onReceivedHttpError mLoadErrorCode:$loadErrorCode")
            showPageError(4)
        }
    }

    /**
     * Unlike the two handlers above, this one does not check the frame; any SSL error marks the
     * page as failed.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.e(OLYMPICS_TAG, "onReceivedSslError error:${error?.primaryError}")
        loadErrorCode = "-101"
        pageLoadSuccess = false
        showPageError(4)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.i(OLYMPICS_TAG, "onPageStarted")

        // Stored for onPageFinished's load-duration report.
        pageStartTime = System.currentTimeMillis()

    }

    /**
     * Reports the duration with the current error code; for example, a start at 1000 ms and a
     * finish at 3500 ms gives 2500. Success requires no error, a non-null URL and a URL other than
     * about:blank, and success also hides the state view.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.i(OLYMPICS_TAG, "onPageFinished")

        if (pageStartTime > 0) {
            pageLoadDuration = (System.currentTimeMillis() - pageStartTime).toInt()
            url?.let {
                viewModel.reportWebLoad(
                    it,
                    loadErrorCode,
                    pageLoadDuration, // 页面加载耗时
                    topTapData?.getTopTabId() ?: "",
                    tabSource
                )
            }
        }

        if (loadErrorCode == null && url != null && url != "about:blank") {
            pageLoadSuccess = true
            mBinding.loadStateView.state = 0
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        Logger.d(OLYMPICS_TAG, "shouldOverrideUrlLoading :${request?.toString()}")
        // Returning false lets the WebView load every navigation itself.
        return false
    }

    override fun onPageReset() {

    }

    override fun onLoadResource(view: WebView?, title: String?) {
        Logger.i(OLYMPICS_TAG, "webView title：$title")
    }

    override fun getJsEntry(): FeedJsEntry<FoldConfig> {
        // Uses FeedJsCallback's default implementation.
        return super<FeedJsCallback>.getJsEntry()
    }

    //pageview透传字段
    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        // Base parameters are added first, so the keys set here overwrite any base values with the
        // same names. tp_id is the first element of the registry's page params, and
        // exposure_duration is pageDuration as text.
        super.addEventParams(eventMap)

        eventMap["sp_id"] = fromPageId
        eventMap["sp_name"] = fromPageName
        eventMap["tp_id"] = BoardRegistry.getPageParams().first
        eventMap["tp_name"] = "weather_detail"
        eventMap["exposure_duration"] = pageDuration.toString()
    }

    companion object {
        /**
         * Log tag shared by every message in this activity.
         */
        private const val OLYMPICS_TAG = "Olympics-DetailActivity"
    }
}
