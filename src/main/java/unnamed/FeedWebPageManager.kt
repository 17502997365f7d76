/*
 * Runs a tab that shows an embedded web page above a card list, both inside one nested scroll
 * layout with pull-to-refresh. The WebView callbacks set the shared flags progressComplete and
 * loadErrorCode, and these flags decide when list data from the view model is shown. The list
 * observer puts off a refresh through pendingListRefresh until the page reaches 80% progress with
 * no main-frame error and the notice view is in state 0; onProgressChanged then submits the
 * waiting list. Load errors store a code and switch the notice view through showErrorState, and
 * reloadPage and refreshData clear the code. createContentView must run first, because it looks up
 * the views and installs the web clients.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.net.FeedNetworkDialogEmptyActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.webview.news.NewsWebViewWrapper
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout
import com.hihonor.feed.widget.NestedWebConstraintLayout
import com.hihonor.feed.widget.WebNestedFrameLayout
import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewBlurCallBack
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * 网页 + 卡片列表标签页管理
 */
class FeedWebPageManager(viewModel: ContentViewModel) : PageBaseManager(viewModel), WebViewCallback, FeedJsCallback {
    /**
     * Set in onPageStarted; while it is still 0, onPageFinished skips timing and reporting.
     */
    private var loadStartTime: Long = 0
    private var loadDuration = 0
    /**
     * Code of the latest main-frame or SSL failure, or null while the page is clean; only
     * reloadPage and refreshData clear it, and list submission and finish handling wait on it.
     */
    private var loadErrorCode: String? = null
    /**
     * Set only when a real URL finishes with no error; isCheckLocked uses it together with the
     * list size.
     */
    private var hasLoaded = false
    /**
     * Becomes true once progress reaches 80 with no error, and only reloadPage sets it back to
     * false.
     */
    private var progressComplete = false
    /**
     * Set when refresh data arrives before the page is ready; onProgressChanged reads and clears
     * it.
     */
    private var pendingListRefresh = false
    /**
     * hasMore of the latest refresh data, kept so a delayed submit uses the right value.
     */
    private var pendingHasMore = true
    /**
     * Holds the URL of the most recent resource from onLoadResource, and is reported as
     * from_resource_title.
     */
    private var pageTitle: String? = null
    private var webViewWrapper: NewsWebViewWrapper? = null
    private var webContainer: WebNestedFrameLayout? = null
    private var progressBar: HwProgressBar? = null
    private var rootLayout: NestedWebConstraintLayout? = null
    private var recyclerView2: RecyclerView? = null
    /**
     * Stays true until the first finish with no error; while true, the progress bar shows below 80
     * and showing the list may be delayed.
     */
    private var firstLoad = true
    /**
     * Read from channel info once, on first use, with an empty string as fallback; later changes
     * to the channel are not picked up.
     */
    private val url: String by lazy {
        channelInfo?.getEmbededH5() ?: ""
    }
    /**
     * Created lazily without locking, so it must only be used from one thread; it starts with an
     * empty list and passes load-more requests to the view model.
     */
    private val adapter2: CardListAdapter2 by lazy(LazyThreadSafetyMode.NONE) {
        CardListAdapter2(AppSettings.getAdapterConfig(), reportManager, channelInfo).apply {
            listener = reportListener
            loadingEnabled = true
            loadMoreListener = {
                Logger.i(TAG, "onLoadMoreListener")
                viewModel.loadMore(channelInfo)
            }
            submitData(emptyList(), false)
        }
    }
    /**
     * Registered with observeForever in addObservers, so removeObservers has to remove it again.
     */
    private val observer: Observer<BaseViewModel.ListState> by lazy {
        Observer {
            when (it) {
                is ChannelCategoryViewModel.RefreshData -> {
                    pendingHasMore = it.hasMore
                    // The items are shown at once only when the page is past 80%, has no error,
                    // and the notice view is in state 0; otherwise only a flag is stored, and the
                    // list is later read from viewModel.items.
                    if (progressComplete && loadErrorCode == null && this@FeedWebPageManager.noticeView?.state == 0) {
                        pendingListRefresh = false
                        adapter2.submitData(it.data, it.hasMore)
                    } else {
                        pendingListRefresh = true
                    }
                }
                is ChannelCategoryViewModel.LoadMoreData -> {
                    // Load-more pages are added with no readiness check.
                    adapter2.addData(it.data, it.hasMore)
                }
                else -> {}
            }
        }
    }

    override fun scrollToTopAndRefresh() {
        super.scrollToTopAndRefresh()
        // Also scrolls the nested root layout, so the web part goes back to the top as well.
        rootLayout?.scrollToTop()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.i(TAG, "onPageFinished")
        // Duration is measured only if a start time was recorded; the report goes out even after
        // an error, because reportPageLoad picks the event by the error code.
        if (loadStartTime > 0) {
            loadDuration = (System.currentTimeMillis() - loadStartTime).toInt()
            if (url != null) {
                reportPageLoad(url, loadErrorCode, loadDuration)
            }
        }

        if (loadErrorCode == null) {
            // A null or about:blank finish does not count as loaded; a real finish resets the
            // notice view to state 0 and clears its padding.
            if (url != null && url != "about:blank") {
                Logger.d("dev-log", "load finish without error")
                hasLoaded = true
                firstLoad = false
                noticeView?.state = 0
                noticeView?.setPadding(0, 0, 0, 0)
            }
        }
    }

    override fun bindPatternHelper(refreshLayout: HwSwipeRefreshLayout?, recyclerView: RecyclerView?, noticeView: View?) {
        // Returns early until createContentView has found the list; the parameters are ignored and
        // the manager's own views are bound instead.
        if (recyclerView2 == null) {
            return
        }
        blurPattern?.apply {
            setWebViewBlurCallBack(object : HnWebViewBlurCallBack {
                // Whatever values are passed in, the list's top padding is set to 0 and the web
                // container's bottom padding to DIM_8.
                override fun setPadding(l: Int, t: Int, r: Int, b: Int) {
                    recyclerView2?.apply {
                        setPadding(paddingLeft, 0, paddingRight, paddingBottom)
                    }
                    if (webContainer != null) {
                        webContainer?.setPadding(webContainer!!.paddingLeft, webContainer!!.paddingTop,
                            webContainer!!.paddingRight, DarkModeUtils.DIM_8)
                    }
                }

                // Reports a scroll of 0 and a content height of 0 to the blur helper.
                override fun getScrollY(): Int = 0

                override fun getContentHeight(): Int  = 0
            })
            if (webContainer != null) {
                setPaddingForView(webContainer!!)
            }
            HnPatternHelper.bindRecyclerView(recyclerView2, this)
            // Posted so the top container height is measured after layout; the refresh indicator
            // and the progress bar are then moved below it.
            post {
                refreshLayout?.setRefreshLayoutTopDistance(getTopContainerHeight())
                // 高斯模糊改变时调整下
                progressBar?.apply {
                    val layoutParams = layoutParams as FrameLayout.LayoutParams
                    layoutParams.setMargins(0, getTopContainerHeight(), 0, 0)
                    this.layoutParams = layoutParams
                }
            }
        }
    }

    override fun tryLoadData() {
        // Runs only while visible. With a network connection and a notice state other than 0, it
        // reloads the whole page. Otherwise, if the page is past 80% and the list is empty, it
        // loads only the list. tryLoadNextData runs in every visible case.
        if (visibleFlag) {
            if (NetworkUtils.isNetworkConnected(serviceCoreGlobalContext)
                && noticeView?.state != 0) {
                Logger.d(TAG, "tryLoadData Network abnormality scenarios -》 when the network is normal, try again")
                reloadPage()
            } else if (progressComplete && viewModel?.items?.value.isNullOrEmpty()) {
                Logger.d(TAG, "tryLoadData the webpage has been loaded, the information is empty, loading list")
                viewModel?.loadData(channelInfo)
            }
            tryLoadNextData()
        }
    }

    override fun tryLoadNextData() {
        super.tryLoadNextData()
        if (!visibleFlag || !NetworkStateManager.isNetworkAvailable2()) {
            return
        }
        // pageCallback gets the tab position only when the view model already has items.
        if (viewModel?.items?.value?.isNotEmpty() == true) {
            channelInfo?.topTabPos?.let { pageCallback?.invoke(it) }
        }

    }

    override fun onFloatingButtonHidden() {
        adapter2.refreshAdVideo()
        adapter2.refreshAdLittleView()
    }

    override fun refreshColumn(left: Int) {
        super.refreshColumn(left)
        // Extra horizontal padding of DIM_18 when the session manager is enabled, otherwise 0.
        var darkModeDim22 = 0
        if (SdkStateHolder.sessionManager?.isEnabled == true) {
            darkModeDim22 = DarkModeUtils.DIM_18
        }
        webContainer?.apply {
            // The web container insets both sides by left − DIM_12 + extra, while the list below
            // uses LAUNCHER_SUPPORT in place of DIM_12.
            setPadding(left - DarkModeUtils.DIM_12 + darkModeDim22, paddingTop, left - DarkModeUtils.DIM_12 + darkModeDim22, paddingBottom)
        }
        recyclerView2?.apply {
            Logger.d(TAG, "initColumn setPadding left: $left, top: $paddingTop, right: $left, bottom: $paddingBottom")
            setPadding(left - DarkModeUtils.LAUNCHER_SUPPORT + darkModeDim22, paddingTop, left - DarkModeUtils.LAUNCHER_SUPPORT + darkModeDim22, paddingBottom)
        }
        
        // 调整进度条位置，保持和高斯模糊一致
        blurPattern?.apply {
            // Keeps the progress bar's top margin equal to the blur top container height after a
            // column change.
            progressBar?.apply {
                val layoutParams = layoutParams as FrameLayout.LayoutParams
                layoutParams.setMargins(0, getTopContainerHeight(), 0, 0)
                this.layoutParams = layoutParams
            }
        }
    }

    /**
     * 收集当前可见的 ViewHolder
     */
    override fun collectVisibleViewHolders(): List<RecyclerView.ViewHolder> {
        val cards = mutableListOf<RecyclerView.ViewHolder>()
        // Returns an empty list when there is no layout manager; otherwise holders are collected
        // in child order, and children with no view are skipped.
        val manager = recyclerView2?.layoutManager ?: return cards
        (0 until manager.childCount)
            .map {
                val view = manager.getChildAt(it)
                val viewHolder = if (view != null) {
                    recyclerView2?.getChildViewHolder(view)
                } else {
                    null
                }
                if (viewHolder != null) {
                    cards.add(viewHolder)
                }
            }
        return cards
    }

    public override fun onProgressChanged(view: WebView?, newProgress: Int) {
        Logger.d(TAG, "progress changed： $newProgress")
        // 80 is the progress at which the page counts as complete. For example, at progress 85 on
        // the first load with a web view height of 0, the list appears after 500 ms; otherwise it
        // appears at once.
        if (newProgress >= 80 && loadErrorCode == null) {
            if (firstLoad && (webViewWrapper?.getActualWebViewHeight() ?: 0) <= 0) {
                recyclerView2?.postDelayed({
                    Logger.d(TAG, "progress changed： $newProgress")
                    recyclerView2?.visibility = View.VISIBLE
                }, 500)
            } else {
                recyclerView2?.visibility = View.VISIBLE
            }
            progressComplete = true
        }
        Logger.d(TAG, "content height:" + webViewWrapper?.getWebView()?.contentHeight)
        progressBar?.apply {
            // The bar is visible only below 80 and only on the first load.
            visibility = if (newProgress < 80 && firstLoad) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        if (newProgress >= 80) {
            // The pull-to-refresh indicator stops once progress reaches 80, even if an error was
            // recorded.
            swipeRefreshLayout?.setRefreshState(false)
        }
        progressBar?.progress = newProgress
        // After a main-frame error, pending list data stays deferred until reloadPage or
        // refreshData clears loadErrorCode.
        if (loadErrorCode != null) {
            return
        }
        val list = viewModel?.items?.value ?: return
        // 列表只有两项且有数据，或有待刷新的数据时刷新列表
        val needRefresh = adapter2.currentList.size == 2 && list.isNotEmpty()
        val autoRefresh = pendingListRefresh
        if (progressComplete && loadErrorCode == null && (needRefresh || autoRefresh)) {
            pendingListRefresh = false
            adapter2.submitData(list, pendingHasMore)
        }
    }

    override fun onViewVisible() {
        // Reattaches visible cards whose image load failed, so the images are requested again.
        val cards = mutableListOf<RecyclerView.ViewHolder?>()
        cards.addAll(collectVisibleViewHolders())
        for (card in cards) {
            if (card is NormalViewHolder<*>) {
                if (card.isImageLoadFailed == true) {
                    Logger.d("${card.feedItem?.title()} load image failed, need reload")
                    card.onViewAttached()
                }
            }
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Only main-frame failures count, and failed subresources are ignored. A null error still
        // stores the string "null", so it still counts as an error.
        if (request?.isForMainFrame == true) {
            // 主页面加载出错
            loadErrorCode = (error?.errorCode).toString()
            hasLoaded = false
            Logger.e(TAG, "onReceivedError mLoadErrorCode:$loadErrorCode error:${error?.description}")
            // Asks for state 4; showErrorState changes it to 2 when there is no network.
            showErrorState(4)
        }

    }

    override fun initListeners() {
        super.initListeners()
        // Starts in state 0. In state 2, a click in a region ≥ 0 opens the network settings dialog
        // from an Activity context, or otherwise launches an empty activity. In state 4, a click
        // reloads, but only when the network is available.
        noticeView?.state = 0
        noticeView?.clickListener = object : DebouncedClickHandler() {
            override fun onViewClicked(v: View, clickRegion: Int, noticeState: Int) {
                if (noticeState == 2 && clickRegion >= 0) {
                    if (contentView?.context is Activity) {
                        SystemUiHelper.instance.showNetworkSettingDialog(contentView?.context)
                    } else {
                        val intent = Intent(serviceCoreGlobalContext, FeedNetworkDialogEmptyActivity::class.java)
                        // NEW_TASK is needed because the start uses the application context, not
                        // an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        serviceCoreGlobalContext.startActivitySafely(intent)
                    }
                } else if (noticeState == 4 && NetworkStateManager.isNetworkAvailable2()) {
                    reloadPage()
                }
            }
        }
    }

    override fun removeObservers() {
        super.removeObservers()
        // Exceptions from removing the observer or tearing down the web view are logged and
        // swallowed. After this the wrapper is null, so later loadUrl calls do nothing.
        try {
            viewModel?.listState?.removeObserver(observer)
            removeWebView()
        } catch (e: Exception) {
            Logger.i(" onReleaseCache $e")
        }
    }

    override fun addObservers() {
        super.addObservers()
        viewModel?.listState?.observeForever(observer)
    }

    fun removeWebView() {
        Logger.d(TAG, "removeWebView webViewWrapper $webViewWrapper")
        // Clears the web view, detaches it from its parent, destroys it, and then drops the
        // reference.
        webViewWrapper?.clearWebView()
        (webViewWrapper?.parent as ViewGroup?)?.removeView(webViewWrapper)
        webViewWrapper?.destroyWebView()
        webViewWrapper =  null
    }

    override fun onRegionClick(region: String) {
        Logger.d(TAG, "onClick region:$region")
        if (region == "medal_more") {
            reportEvent("medal_more")
        }
    }

    fun reloadPage() {
        // Clears the error first so progress callbacks can mark the page complete again. The list
        // is emptied with hasMore true and stays empty until progress reaches 80 again; category
        // data is requested from remote.
        loadErrorCode = null
        webViewWrapper?.loadUrl(url)
        hasLoaded = false
        progressComplete = false
        adapter2.submitData(emptyList(), true)
        viewModel?.remoteCategoryData(true, channelInfo, false)
    }

    override fun bindSwipeRefreshNotice() {
        super.bindSwipeRefreshNotice()
        recyclerView2?.apply {
            // Wrap-content layout manager and no item animator; the report helper is bound as
            // nested with its page id.
            layoutManager = WrapContentLinearLayoutManager(context)
            adapter = adapter2
            itemAnimator = null
            reportHelper.setPageId("2011")
            reportHelper.bindRecyclerView(this, isNested = true)
        }
        adapter2.setAdListenerDirect(reportHelper)

        // The refresh layout treats the list as its content and the nested root as the view that
        // scrolls.
        swipeRefreshLayout?.setSupportPullExit(true)
        swipeRefreshLayout?.setContentView(recyclerView2)
        swipeRefreshLayout?.setScrollView(rootLayout)
    }

    fun reportPageLoad(loadUrl: String, errorCode: String?, loadTime: Int) {
        // A missing channel gives cp_id the string "null", because toString is called on a null
        // value.
        val paramsMap = linkedMapOf<String, String>("cp_id" to channelInfo?.cpId.toString(),    "from_resource_id" to "0",
            "load_url" to loadUrl, "from_resource_title" to (pageTitle ?: ""))
        val eventId: String
        // With no error code, the success event is sent with load_time; otherwise the failure
        // event is sent with error_code.
        if (errorCode.isNullOrEmpty()) {
            paramsMap["load_time"] = "$loadTime"
            eventId = "884702010003"
        } else {
            paramsMap["error_code"] = errorCode
            eventId = "884702010004"
        }
        TrackEventManager.instance.sendTrackEvent(0, eventId, paramsMap)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        Logger.i(TAG, "webView title：$url")
        pageTitle = url
    }

    override fun createContentView(context: Context): View {
        val view = super.createContentView(context)
        rootLayout = view.findViewById(R.id.cl_root)
        recyclerView2 = view.findViewById(R.id.recycler_view)
        webContainer = view.findViewById(R.id.web_container)
        progressBar = view.findViewById(R.id.web_view_progress_bar)
        webViewWrapper = view.findViewById(R.id.web_view_wrapper)
        // The web clients report back into this manager, so they must be installed before any URL
        // loads.
        webViewWrapper?.setWebViewClient(FeedWebViewClient(this))
        webViewWrapper?.setWebChromeClient(WebChromeClientImpl(this))
        webViewWrapper?.setFeedJsCallback(this)
        return view
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.i(TAG, "onPageStarted")
        // Start time for the load duration that onPageFinished computes.
        loadStartTime = System.currentTimeMillis()
    }

    override fun onJumpApp(url: String, packageName: String) {
        Logger.d(TAG, "onJumpApp url:$url packageName:$packageName")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // If the package is installed, the intent targets it and reports "0"; otherwise an
        // implicit VIEW intent is used and "1" is reported.
        val downloadType = if (SystemUiHelper.instance.isPackageInstalled(packageName)) {
            intent.setPackage(packageName)
            "0" // 没下载
        } else{
            "1" // 下载
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        reportEvent("jump_tiktok", downloadType)
        serviceCoreGlobalContext.startActivitySafely(intent)
    }

    override fun refreshData() {
        // Unlike reloadPage, it keeps progressComplete and the current list; it only asks for list
        // data, clears the error and reloads the URL.
        viewModel?.loadData(channelInfo)
        loadErrorCode = null
        webViewWrapper?.loadUrl(url)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (request?.isForMainFrame == true) {
            // 主页面加载出错
            loadErrorCode = (errorResponse?.statusCode).toString()
            hasLoaded = false
            Logger.e(TAG, "onReceivedHttpError mLoadErrorCode:$loadErrorCode")
            showErrorState(4)
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.e(TAG, "onReceivedSslError error:${error?.primaryError?.toString()}")
        // Runs for any frame, with no main-frame check, and stores the fixed code "-101".
        loadErrorCode = "-101"
        // https异常，优先显示刷新状态
        hasLoaded = false
        showErrorState(4)
    }

    override fun setSwipeStateByNewsType() {
        Logger.d(TAG, "setSwipeStateByNewsType")
        // Nested scrolling is turned off on the refresh layout for this tab.
        swipeRefreshLayout?.setNestedScrollingEnabled(false)
    }

    override fun setRefreshing(isRefreshing: Boolean) {

    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {

    }

    override fun onNetworkChanged(networkAvailable: Boolean) {
        // When the network comes back, it retries loading and reattaches cards whose images
        // failed. When the network is lost while the tab is visible, a toast shows only if the
        // page had loaded without error.
        if (networkAvailable) {
            tryLoadData()
            onViewVisible()
        } else {
            if (!visibleFlag) {
                return
            }
            if (progressComplete && loadErrorCode == null) {
                ToastUtils.showMessage(serviceCoreGlobalContext,
                    serviceCoreGlobalContext.resources.getString(R.string.feed_toast_no_network))
            } else {
                Logger.d(TAG, "networkObserve false")
            }
        }
    }

    override fun onScrollStateChanged2(newState: Int) {

    }

    override fun onRefreshStart2() {
        // Pull-to-refresh reloads both the page and the list.
        reloadPage()
    }

    override fun onSetupComplete() {
        rootLayout?.resetState()
    }

    override fun stopScroll() {
        recyclerView2?.stopScroll()
    }

    override fun releaseRecyclerViewDrawable(recyclerView: RecyclerView?, cardNormal: Boolean?, removeAnimatorList: Boolean?) {
        // Always releases the manager's own list and ignores the list passed in.
        super.releaseRecyclerViewDrawable(recyclerView2, cardNormal, removeAnimatorList)
    }

    override fun isCheckLocked(): Boolean {
        // True only after a clean page load when the adapter holds more than two entries.
        return hasLoaded && adapter2.currentList.size > 2
    }

    override fun onPageReset() {
        // webview不做处理
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_web_tab_content
    }

    override fun getAdapter(): BaseListAdapter<*> {
        return adapter2
    }

    fun showErrorState(state: Int) {
        // Runs on the UI thread. With no network available, any state except 5 is changed to 2;
        // for example, showErrorState(4) while offline sets state 2, and a click then opens
        // network settings.
        runOnUiThread {
            noticeView?.let {
                if (state != 5 && !NetworkStateManager.isNetworkAvailable2()) {
                    it.state = 2
                } else {
                    it.state = state
                }
            }
            noticeView?.setPadding(0, 0, 0, questionnaireOffset)
        }
    }

    override fun backToTop() {
        rootLayout?.scrollToTop()
    }

    override fun isListSettling(): Boolean {
        return recyclerView2?.scrollState == RecyclerView.SCROLL_STATE_SETTLING
    }

    override fun hasLoadError(): Boolean {
        // Stays true from a main-frame, HTTP or SSL error until reloadPage or refreshData clears
        // it.
        return loadErrorCode != null
    }

    override fun onInfoChanged(infoId: InfoIdJson, value: String?) {
        adapter2.updateInfo(infoId, value)
    }

    override fun initNoticeViewContainer() {
        noticeViewContainer?.delegate = false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Logger.i(TAG, "shouldOverrideUrlLoading :${request?.toString()}")
        // Returns false, so the WebView itself loads every URL it is given.
        return false
    }

    /**
     * Sends a button-click track event under the current board name.
     */
    fun reportEvent(trackType: String, trackValue: String? = null, position: Int? = null) {
        TrackEventManager.instance.trackTpButtonClick(
            BoardRegistry.getInstance().getBoardName(),
            trackType,
            trackValue,
            position)
    }

    companion object {
        private const val TAG = "FeedWebPageManager"
    }
}
