/*
 * Shows a weather detail page: a list view that hosts a WebView and the feed items under it,
 * loading one allow-listed URL and fetching the items through WeatherDetailViewModel. WebView
 * callbacks record progress, title and loadErrorCode. The ViewModel's LiveData supplies the list,
 * which is bound only once the web part has shown, no load error is recorded and canShow allows
 * it; data that comes too early sets isDataUpdate, and onProgressChanged binds it later. Errors
 * and lost network go through showState, which empties the list and sets needRestart, so a later
 * network recovery reloads both the page and the feed. ExposureManager is told the page is visible
 * or hidden on resume, pause, refresh and page finish.
 */
package com.hihonor.feed.ui.weather

import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.RemoteViews

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.hihonor.feed.R
import com.hihonor.feed.dispatch.presenter.AccountRuleState
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.screenWidth
import com.hihonor.servicecore.utils.startActivitySafely

import com.hihonor.feed.databinding.ActivityWeatherDetailBinding
import unnamed.TopTab
import unnamed.BaseViewModel
import unnamed.ColumnHelper
import unnamed.SystemUtils
import unnamed.ExposureManager
import unnamed.InfoIdJson
import unnamed.InfoStream
import unnamed.BaseListAdapter
import unnamed.MainThreadRunner
import unnamed.NewsItemListener
import unnamed.DebouncedClickHandler
import unnamed.BoardRegistry
import unnamed.CategoryInfo3
import unnamed.UriParamReader
import unnamed.FeedWebViewManager
import unnamed.WeatherDetailViewModel
import com.hihonor.feed.webview.news.WebNewsListener
import unnamed.ChannelManager
import unnamed.DislikeAndReport

import java.util.LinkedHashMap

/**
 * 天气详情瓷片
 */
class WeatherDetailActivity : BaseDataBindingActivity<ActivityWeatherDetailBinding>(), WebNewsListener, NewsItemListener {

    /**
     * Built from cityCode in initViews and passed to every loadChannelList and loadMore call; it
     * is null until initViews runs.
     */
    private var locInfo: LocInfoJson? = null
    /**
     * The account rule state seen by the previous onAccountCheckResult; it starts null, so the
     * first result that differs from null reloads the feed.
     */
    private var lastAccountRuleState: AccountRuleState? = null
    /**
     * Set when RefreshData arrives before the list may be bound; onProgressChanged clears it and
     * binds the ViewModel items on a later progress event.
     */
    private var isDataUpdate: Boolean = false
    private var mRemoteViews: RemoteViews? = null
    //当前正在显示的全屏视频view
    private var mCustomView: View? = null

    //全屏情况下返回键事件响应
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Title taken from onReceivedTitle; it is sent with the load result in onPageFinished.
     */
    private var pageTitle: String? = null

    //网页开始加载的时间
    private var pageStartTime: Long = 0
    /**
     * Milliseconds from onPageStarted to onPageFinished, cut down to Int.
     */
    private var loadedTime: Int = 0

    //页面加载错误码
    private var loadErrorCode: String? = null
    /**
     * Set only in onPageFinished after a successful load and never cleared, so after that, losing
     * the network no longer replaces the page with the no-network state.
     */
    private var isPageFinished = false

    // 无网状态重启时是否要刷新的标记
    private var needRestart = false


    /**
     * Returns the "remoteViews" parcelable from the launching intent and keeps it in mRemoteViews;
     * it is null when the extra is absent.
     */
    override fun loadRemoteViews(): RemoteViews? {
        mRemoteViews = intent.getParcelableExtra<RemoteViews>("remoteViews")
        return mRemoteViews
    }

    private val viewModel by viewModels<WeatherDetailViewModel>()

    /**
     * Set in initViews from the "url" extra. getLabel, triggerReload and onReceivedTitle read it.
     */
    private var url: String = ""

    /**
     * Sets an explicit target class on the given intent, starts it through startActivitySafely and
     * applies the slide-from-bottom animation.
     */
    override fun startActivity(newIntent: Intent, targetClass: Class<*>) {
        newIntent.setClass(this, targetClass)
        startActivitySafely(this, newIntent)
        overridePendingTransition(R.anim.service_core_slide_bottom_in, R.anim.service_core_slide_bottom_out)
    }

    /**
     * The thresholds differ. At progress 80 with no error the list becomes visible while the bar
     * still shows; at 81 the bar is hidden. Example: 80 gives a visible list and a visible bar, 81
     * gives a visible list and no bar.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress >= 80 && loadErrorCode == null) {
            mBinding.recyclerView.visibility = View.VISIBLE
        }
        mBinding.webViewProgressBar.visibility = if (newProgress > 80) View.GONE else View.VISIBLE
        mBinding.webViewProgressBar.progress = newProgress
        //web加载完成后，第一次和列表数据进行绑定。
        if (loadErrorCode == null && canShow()) {
            val recyclerView = mBinding.recyclerView
            val data = viewModel.items.value
            data?.let {
                // A current list of exactly one entry counts as unfilled when the ViewModel holds
                // any items; a null current list gives false.
                val currentListInvalid =
                    (recyclerView.getCurrentList()?.size == 1 && data.isNotEmpty())

                Logger.d(
                    TAG, "onProgressChanged webHasShowed:"
                            + recyclerView.webHasShowed + " currentListInvalid:"
                            + currentListInvalid + " isDataUpdate:" + isDataUpdate
                )
                // Binding waits for webHasShowed. isDataUpdate is consumed here, so later progress
                // events don't rebind the same data unless a new RefreshData sets it again.
                if (recyclerView.webHasShowed && (currentListInvalid || isDataUpdate)) {
                    isDataUpdate = false
                    recyclerView.setNewData(data)
                }
            }
        } else {
            Logger.e(TAG, "onProgressChanged mLoadErrorCode:" + loadErrorCode + " canShow:" + canShow())
        }
    }

    override fun onReceivedError(
        view: WebView?, request: WebResourceRequest?, error: WebResourceError?
    ) {
        // Only main-frame failures count; failed subresources leave the page as it is. A null
        // error still stores the string "null", so the page counts as failed either way.
        if (request?.isForMainFrame == true) {
            loadErrorCode = error?.errorCode.toString()
            showState(4)
            Logger.i(TAG, "onReceivedError mLoadErrorCode:$loadErrorCode")
        }
    }


    override fun initViews() {
        // WebView remote debugging is switched on whenever BuildConfigEx.isAnonLog() is false.
        if (!BuildConfigEx.isAnonLog()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        val bundle = intent.extras
        // A missing "url" extra falls back to DEFAULT_URL, which getLabel answers with state 5.
        url = bundle?.getString("url") ?: DEFAULT_URL
        val binding = mBinding
        // tabLiveData may have no value yet here; articleFeedObserver passes the tab through
        // bindLifecycle once it arrives.
        binding.recyclerView.bindChannel(
            channel = channel,
            weatherInteractionListener = this,
            jsCallback = this,
            config = viewModel.tabLiveData.value
        )
        binding.recyclerView.setWebListener(this)
        binding.hnBlurPattern.setNeedAvoidHorizontal(false)
        binding.hnBlurPattern.setShowStatusBarLandscape(true)

        setBlurIfNecessary(
            binding.toolBar, binding.recyclerView, binding.hnBlurPattern, binding.topContainer
        )

        // 初始化进度条
        binding.webViewProgressBar.max = 100

        // The exposure manager gets channel and session mode before attach, with automatic
        // reporting on the list.
        infoFlowManager.setChannelId(viewModel.defaultChannelId)
        infoFlowManager.setSessionStartMode(sessionStartMode)
        infoFlowManager.attach(binding.recyclerView, autoReport = true)

        mBinding.statePage.clickListener = errorClickListener

        // 初始化 ViewModel
        observeViewModel()

        setupLoadMore()

        // cityCode is lazy, so the intent's query parameter is read at this point, once.
        locInfo = LocInfoJson(cityCode)
    }

    /**
     * Adds the source page, the current board pair and the page duration to the base event
     * parameters; a missing source id or name is sent as an empty string.
     */
    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        super.addEventParams(eventMap)
        eventMap.put("sp_id", fromPageId)
        eventMap.put("sp_name", fromPageName)
        eventMap.put("tp_id", BoardRegistry.currentPair().first)
        eventMap.put("tp_name", BoardRegistry.currentPair().second)
        eventMap.put("exposure_duration", pageDuration.toString())
    }

    /**
     * The LiveData observers are bound to this activity's lifecycle, so they stop on their own
     * when it is destroyed.
     */
    private fun observeViewModel() {
        viewModel.listState.observe(this, uiDataObserver)
        viewModel.state.observe(this, uiStateObserver)
        viewModel.tabLiveData.observe(this, articleFeedObserver)
        NetworkStateManager.observeAvailability(networkObserver, this)
    }

    /**
     * The list is shown again even when no custom view exists. Otherwise the container is emptied
     * and hidden, the WebView is told through its callback, and both references are dropped so
     * that onShowCustomView accepts the next view.
     */
    override fun onHideCustomView() {
        Logger.i(TAG, "onHideCustomView")
        try {
            if (mCustomView == null) {
                mBinding.recyclerView.visibility = View.VISIBLE
                return
            }
            mBinding.recyclerView.visibility = View.VISIBLE
            mBinding.customViewContainer.removeAllViews()
            mBinding.customViewContainer.visibility = View.GONE
            mCustomViewCallback?.onCustomViewHidden()
            mCustomView = null
            mCustomViewCallback = null
        } catch (e: Exception) {
            Logger.e(TAG, "error $e")
        }
    }


    /**
     * 判断是否可以展示页面信息
     * @return true 可以展示
     *          false 不能展示
     */
    private fun canShow(): Boolean {
        // Only RULE_SUCCESS and RULE_NO_NEED_CHECK allow the feed; any other state, null included,
        // hides it.
        Logger.d(TAG, "canShow() accountRuleChecked = " + accountRuleState)
        return when (accountRuleState) {
            AccountRuleState.RULE_SUCCESS, AccountRuleState.RULE_NO_NEED_CHECK -> {
                true
            }
            else -> false
        }

    }


    /**
     * 打开第三方页面
     */
    private fun openThirdPartyPage(url: String) {
        // URLs not on FeedWebViewManager's allow-list are dropped without notice. The launch and
        // the transition are posted through MainThreadRunner.
        if (FeedWebViewManager.isInWhiteList(url)) {
            val intent = Intent(this, WeatherThirdActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("channel", channel)
            MainThreadRunner.runOnMainThread {
                startActivitySafely(this, intent)
                overridePendingTransition(
                    R.anim.service_core_slide_bottom_in, R.anim.service_core_slide_bottom_out
                )
            }
        }
    }

    /**
     * On state 2 with a non-negative type the click opens network settings. On state 4 it works
     * only when the network is up: it hides the list, reloads the page and the feed, and sets the
     * state page to 0. Any other combination does nothing.
     */
    private val errorClickListener: DebouncedClickHandler = object : DebouncedClickHandler() {
        override fun onViewClicked(view: View, type: Int, state: Int) {
            if (state == 2 && type >= 0) {
                SystemUtils.openNetworkSettings(this@WeatherDetailActivity)
            } else if (state == 4 && NetworkStateManager.isNetworkAvailable2()) {
                // 网络已连接，关闭错误页面并重新加载。
                mBinding.recyclerView.visibility = View.GONE
                triggerReload()
                triggerRefresh()
                mBinding.statePage.state = 0
            }
        }
    }

    /**
     * isInfoFlow both enables the questionnaire and chooses how the detail intent is started in
     * extraDeal.
     */
    override fun onItemClick(item: InfoStream, position: Int, isInfoFlow: Boolean) {
        ChannelManager.openDetailPageSynced(
            this,
            viewModel.tabLiveData.value,
            item,
            position,
            enableQuestionnaire = isInfoFlow,
            channel = channel,
            pair = BoardRegistry.currentPair(),
            sessionStartMode = sessionStartMode,
            hasFileDescriptor = false,
            extraDeal = { newIntent ->
            if (isInfoFlow) {
                // Info-flow items start without a result. Others go through the launcher so a
                // returned InfoIdJson can update the matching item.
                startActivitySafely(this, newIntent)
            } else {
                // Started through the result launcher so that activityResultLauncher can update
                // the clicked item on return.
                activityResultLauncher.launch(newIntent)
            }
            overridePendingTransition(
                R.anim.service_core_slide_bottom_in, R.anim.service_core_slide_bottom_out
            )
        })
    }

    /**
     * The feed reloads only when the rule state changes, so repeated identical results cause no
     * extra requests.
     */
    override fun onAccountCheckResult() {
        super.onAccountCheckResult()
        if (lastAccountRuleState != accountRuleState) {
            refreshFeedContent()
        }
        lastAccountRuleState = accountRuleState
    }

    /**
     * Gives the ViewModel the cpId, channel and session mode it needs before loading lists.
     */
    override fun initData() {
        mBinding.setViewModel(viewModel)
        viewModel.updateCpId(cpId)
        viewModel.sendClientName(channel)
        viewModel.sendSessionStartMode(sessionStartMode)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_weather_detail
    }

    /**
     * 刷新列表数据
     */
    private fun refreshFeedContent() {
        // When allowed, exposure is paused and a fresh channel list is requested for sceneCode and
        // locInfo; when not, the list is emptied.
        val canShow = canShow()
        Logger.i(TAG, "controlFeedContentDisplay canShow:" + canShow)

        if (canShow) {
            infoFlowManager.setPageVisible(false)
            viewModel.loadChannelList(sceneCode, locInfo, null)
        } else {
            mBinding.recyclerView.setNewData(emptyList())
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setupToolbar()

    }

    /**
     * After the base class applies the bar style, the status bar is updated again through
     * BarUtils.
     */
    override fun onBarStyleChanged(policyType: Int) {
        super.onBarStyleChanged(policyType)
        BarUtils.updateStatusBar(this)
    }

    /**
     * updateColumnPadding receives ColumnHelper.getColumnPadding(), not the padding parameter.
     */
    override fun refreshColumn(padding: Int) {
        super.refreshColumn(padding)

        updateColumnPadding(ColumnHelper.getColumnPadding())
    }

    override fun onReceivedTitle(
        view: WebView?, title: String?
    ) {
        // A title that begins with the page URL, or any title after a load error, is not shown and
        // not kept for tracking.
        if (title != null && !title.startsWith(url) && loadErrorCode == null) {
            mBinding.customerToolBar.customActionTitle.visibility = View.VISIBLE
            mBinding.customerToolBar.customActionTitle.text = title
            pageTitle = title
        }
    }

    /**
     * needRestart is cleared so that a network recovery during the new load does not start another
     * reload.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.i(TAG, "onPageStarted")
        pageStartTime = System.currentTimeMillis()
        needRestart = false
    }

    /**
     * Starts at -1 so that the first updateColumnPadding call always applies.
     */
    private var lastColumnPadding = -1

    /**
     * Skips work when the padding is unchanged. Otherwise the list inset is padding minus item
     * margin, plus the large-screen offset; for example, padding 48, margin 12 and offset 0 give
     * 36.
     */
    override fun updateColumnPadding(padding: Int) {
        Logger.d(TAG, "refreshColumn lastColumnPadding:$lastColumnPadding, padding:$padding")
        if (lastColumnPadding == padding) {
            Logger.d(TAG, "refreshColumn return")
            return
        }
        lastColumnPadding = padding
        val columnPadding = if (SystemUtils.isLargeScreen()) {
            ColumnHelper.getLargeScreenOffset()
        } else {
            0
        }
        val padding2 = ColumnHelper.getItemMargin()
        val recyclerView = mBinding.recyclerView
        Logger.d(TAG, "initColumn setPadding left: $padding, top: ${recyclerView.paddingTop}, right: ${padding}, bottom: ${recyclerView.paddingBottom}")

        recyclerView.refreshColumn(padding - padding2 + columnPadding)
    }

    /**
     * Screen width minus the same side inset on both sides. Example: screen 1080, column padding
     * 48, item margin 12 and no large-screen offset give an inset of 36 and a width of 1080 - 72 =
     * 1008.
     */
    override val webColumnWidth: Int get() {
        val columnPadding = if (SystemUtils.isLargeScreen()) {
            ColumnHelper.getLargeScreenOffset()
        } else {
            0
        }

        val padding = ColumnHelper.getItemMargin()
        val width = ColumnHelper.getColumnPadding() - padding + columnPadding
        return serviceCoreGlobalContext.screenWidth - width * 2

    }

    /**
     * While a custom view is already shown, the new request is answered at once with
     * onCustomViewHidden. A null view is ignored, and its callback is not stored.
     */
    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        Logger.i(TAG, "onShowCustomView")
        try {
            if (mCustomView != null) {
                callback?.onCustomViewHidden()
                return
            } else {
                if (view != null) {
                    mCustomViewCallback = callback
                    mCustomView = view

                    mBinding.customViewContainer.removeAllViews()
                    mBinding.customViewContainer.addView(mCustomView)
                    mBinding.recyclerView.visibility = View.GONE
                    mBinding.customViewContainer.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }


    /**
     * The back button closes the activity; the title starts empty and visible until
     * onReceivedTitle fills it.
     */
    private fun setupToolbar() {
        mBinding.customerToolBar.customActionBack.setOnClickListener {
            finish()
        }
        mBinding.customerToolBar.customActionAbout.visibility = View.GONE
        mBinding.customerToolBar.customActionTitle.visibility = View.VISIBLE
        mBinding.customerToolBar.customActionTitle.text = ""
    }

    /**
     * Only in edge-to-edge mode: the blur pattern takes its padding from the insets, blurContent
     * is as tall as the status bar, and the state page gets that height as bottom padding.
     */
    override fun setScreenWindowInsets(statusBarHeight: Int, insets: WindowInsets?) {
        super.setScreenWindowInsets(statusBarHeight, insets)
        if (isEdgeToEdge()) {
            insets?.let {
                mBinding.hnBlurPattern.computeAroundPadding(it)
            }
            mBinding.blurContent.layoutParams =
                com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight
                )
            mBinding.statePage.setPadding(0, 0, 0, statusBarHeight);
        }
    }

    /**
     * The error code is cleared before loading, so callbacks from the new load are not blocked by
     * the previous failure.
     */
    private fun triggerReload() {
        loadErrorCode = null
        mBinding.recyclerView.loadUrl(url)
    }

    private fun triggerRefresh() {
        refreshFeedContent()
    }

    /**
     * The time since pageStartTime is tracked. With network the feed reloads; without it the list
     * is replaced by state 2.
     */
    override fun onTabSelected(tabName: String) {
        Logger.i(TAG, "onTabSelected $tabName")
        val costTime = System.currentTimeMillis() - pageStartTime
        viewModel.trackTabChangeEvent(costTime)
        if (NetworkStateManager.isNetworkAvailable2()) {
            refreshFeedContent()
        } else {
            showState(2)
        }
    }

    /**
     * Runs on the main thread because WebView callbacks call it. Any state other than 5 is shown
     * only with network; for example, showState(4) while offline shows 2. needRestart makes the
     * network observer reload later.
     */
    private fun showState(state: Int) {
        MainThreadRunner.runOnMainThread {
            mBinding.recyclerView.visibility = View.GONE
            mBinding.recyclerView.setNewData(emptyList())
            mBinding.customerToolBar.customActionTitle.visibility = View.GONE
            mBinding.customerToolBar.customActionTitle.text = ""
            if (state == 5 || NetworkStateManager.isNetworkAvailable2()) {
                mBinding.statePage.state = state
            } else {
                mBinding.statePage.state = 2
            }
            needRestart = true;
        }
    }

    /**
     * Only marks the page for reload; the reload itself happens when the network observer next
     * reports the network as available.
     */
    override fun refresh() {
        needRestart = true;
    }

    /**
     * observeForever is not bound to the lifecycle, so onDestroy must remove this observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LiveEventBus.get("INFO_FLOW_SWITCH_EVENT", String::class.java).observeForever(infoFlowSwitchObserver)
    }

    override fun onResume() {
        super.onResume()
        // Exposure counts only while the activity is in the foreground; onPause turns it off.
        infoFlowManager.setPageVisible(true)
    }

    override fun onPause() {
        super.onPause()
        Logger.i(TAG, "----onPause")
        infoFlowManager.setPageVisible(false)
    }

    override fun onDestroy() {
        // The list, with its web content, is released before the base class tears down the
        // activity.
        mBinding.recyclerView.release()
        LiveEventBus.get("INFO_FLOW_SWITCH_EVENT", String::class.java).removeObserver(infoFlowSwitchObserver)
        super.onDestroy()
    }

    /**
     * 页面请求错误回调（404，500等）
     * @param request 请求
     * @param errorResponse 请求错误响应
     */
    override fun onReceivedHttpError(
        view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?
    ) {
        // Only the main frame counts. The HTTP status code, or "null" when there is no response,
        // becomes loadErrorCode.
        if (request?.isForMainFrame == true) {
            loadErrorCode = errorResponse?.statusCode.toString()
            showState(4)
            Logger.i(
                TAG,
                "onReceivedHttpError reason:${errorResponse?.reasonPhrase},mLoadErrorCode:$loadErrorCode "
            )
        }
    }

    /**
     * 网页加载完成：上报加载耗时，加载成功时展示列表
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.i(TAG, "onPageFinished")
        // Load time is tracked only after onPageStarted has set pageStartTime; a url of null is
        // tracked as an empty string.
        if (pageStartTime > 0) {
            loadedTime = (System.currentTimeMillis() - pageStartTime).toInt()
            Logger.d(
                TAG, "onPageFinished loadedTime:$loadedTime" + ",mLoadErrorCode:$loadErrorCode"
            )

            viewModel.trackWebLoadResult(
                url ?: "",
                loadErrorCode,
                loadedTime,
                channel,
                pageTitle
            )
        }
        // A success needs no error, progress 100 and a non-null URL other than the blank page;
        // only then are the list and exposure turned on and the state page reset to 0.
        if (loadErrorCode == null && view?.progress == 100 && url != null && url != DEFAULT_URL) {
            isPageFinished = true;
            mBinding.recyclerView.visibility = View.VISIBLE
            mBinding.statePage.state = 0
            infoFlowManager.setPageVisible(true)
        }
    }

    override fun getLabel(): String {
        // Shows the placeholder or error state. An address off the allow-list is replaced by the
        // blank page.
        if (url == DEFAULT_URL) {
            // After state 5 is shown, the blank URL itself is still returned.
            showState(5)
        } else if (!FeedWebViewManager.isInWhiteList(url)) {
            showState(4)
            return DEFAULT_URL
        }
        return url
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Returning false lets the WebView load every navigation in place.
        return false
    }


    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Stores "-101" as the error code, so progress and title callbacks treat the page as
        // failed.
        loadErrorCode = "-101"
        showState(4)
    }

    /**
     * Unlike showDislike, this passes the ViewModel's clientName to the feedback popup.
     */
    fun onShareClick(view: View, item: DislikeAndReport) {
        ChannelManager.showFeedbackPopup(
            this,
            view,
            item,
            viewModel.clientName,
            sessionId = item.sessionId
        )
    }

    /**
     * A missing categoryId becomes an empty string. The fetched videos are written to the item's
     * moreVideoData; nothing here refreshes the list.
     */
    override fun onInfoStream(infoStreamItem: InfoStream) {
        viewModel.requestVideoList(
            CategoryInfo3(infoStreamItem.bodyJson?.categoryId ?: "", infoStreamItem.bodyJson?.categoryVersion, null)
        ) { infosJsons: List<InfosJson> ->
            Logger.d(
                TAG, "onLoadMoreVideoList infoStream:$infoStreamItem"
            )
            infoStreamItem.moreVideoData = infosJsons
        }
    }

    override fun onClickJump(url: String) {
        // Only allow-listed URLs open WeatherThirdActivity.
        openThirdPartyPage(url)
    }

    /** The weather script's tab URL: this page loads its one URL and keeps no tabs. */
    override fun setTabUrl(tabUrl: String) {
    }

    /** The web callback's new-page event: this page's script opens none. */
    override fun onEvent(type: Int, data: String) {
    }

    /** A news row's dislike button: the dislike choices show at the button. */
    override fun showDislike(view: View, data: DislikeAndReport) {
        // Passes only the item's sessionId, with no clientName.
        ChannelManager.showFeedbackPopup(this, view, data, sessionId = data.sessionId)
    }

    private fun setupLoadMore() {
        mBinding.recyclerView.setLoadMoreListener { // 加载更多
            Logger.i(TAG, "onLoadMoreListener")
            // Load-more uses the current tab, which may still be null, and the same locInfo as the
            // refresh.
            viewModel.loadMore(viewModel.tabLiveData.value, locInfo)
        }
    }


    /**
     * RefreshData keeps only InfoStream entries and binds them only once the web part has shown,
     * with no error and canShow true; otherwise it sets isDataUpdate. LoadMoreData is appended
     * without these checks.
     */
    private val uiDataObserver: Observer<BaseViewModel.ListState?> by lazy {
        Observer<BaseViewModel.ListState?> {
            if (it != null) {
                if (it is BaseViewModel.ListState.RefreshData) { // 初始瓷片数据
                    val recyclerView = mBinding.recyclerView
                    Logger.d(
                        TAG,
                        "uiDataObserve webHasShowed " + recyclerView.webHasShowed + " canShow:" + canShow()
                    )
                    if (recyclerView.webHasShowed && loadErrorCode == null && canShow()) {
                        isDataUpdate = false
                        recyclerView.setNewData(it.data.filterIsInstance<InfoStream>())
                    } else {
                        isDataUpdate = true
                    }
                    // 补充上报信息流曝光事件
                    reportInfoFlowPage()
                } else if (it is BaseViewModel.ListState.LoadMoreData) { // 更多资讯列表
                    mBinding.recyclerView.appendData(it.data.filterIsInstance<InfoStream>().toMutableList())
                }
            }
        }
    }

    /**
     * Maps view states to the list footer status; states not named here leave the footer
     * unchanged.
     */
    private val uiStateObserver: Observer<BaseViewModel.ViewState?> by lazy {
        Observer<BaseViewModel.ViewState?> {
            if (it != null) {
                // 列表区UI更新
                if (it is BaseViewModel.ViewState.RefreshSuccessState || it is BaseViewModel.ViewState.RefreshEmptyState) {
                    mBinding.recyclerView.updateStatus(BaseListAdapter.LoadMoreStatus.NONE)
                } else if (it is BaseViewModel.ViewState.LoadingMoreState) {
                    mBinding.recyclerView.updateStatus(BaseListAdapter.LoadMoreStatus.LOADING)
                } else if (it is BaseViewModel.ViewState.CancelledState) {
                    mBinding.recyclerView.updateStatus(BaseListAdapter.LoadMoreStatus.LOAD_MORE_FAILURE)
                }
            }
        }
    }

    private val articleFeedObserver: Observer<TopTab> by lazy {
        Observer<TopTab> {
            // Each new tab re-binds the list to this lifecycle with the current cpId and session
            // mode.
            mBinding.recyclerView.bindLifecycle(this, it, cpId, sessionStartMode)
        }
    }

    /**
     * 使用懒加载，首次使用时初始化，后续使用直接获取。
     */
    private val infoFlowManager: ExposureManager by lazy {
        ExposureManager()
    }

    private fun reportInfoFlowPage() {
        // A missing tab gives an empty tab id; the page id is set to "301".
        infoFlowManager.setTabId(viewModel.tabLiveData.value?.topTabId ?: "")
        infoFlowManager.setPageId("301")
    }

    // Activity 之间网络状态变更时的统一消息通知
    private val networkObserver = Observer<Boolean> { isNetworkAvailable ->
        Logger.i(TAG, "networkChanged  isNetworkAvailable = $isNetworkAvailable")
        // 无网状态切换到有网状态
        if (isNetworkAvailable) {
            // The reload runs only when showState or refresh has marked the page, so a network
            // recovery does not reload a page that loaded normally.
            if (needRestart) {
                mBinding.recyclerView.visibility = View.GONE
                triggerReload()
                triggerRefresh()
                mBinding.statePage.state = 0
            }
        } else {
            // 有网状态切换到无网状态
            if (!isPageFinished) {
                // Once the page has finished, losing the network leaves the content as it is.
                showState(2)
            }

        }
    }

    /**
     * 信息流顶部悬浮开关变更
     */
    private val infoFlowSwitchObserver = Observer<String> {
        Logger.d(TAG, "infoFlowSwitchObserver isCheck:$it")
        // parseBoolean gives true only for "true" in any letter case, so null or any other text
        // closes the activity.
        val isCheck = java.lang.Boolean.parseBoolean(it)
        if (!isCheck) {
            finish()
        }
    }


    /**
     * Registered while the activity is constructed, which the Activity Result API needs before the
     * activity is started.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Only RESULT_OK with an InfoIdJson extra updates the list. Any other result is ignored.
        if (it.resultCode == RESULT_OK) {
            // The safe cast yields null for a missing or different extra, and then nothing is
            // updated.
            val infoId = it.data?.getSerializableExtra("info_id") as? InfoIdJson
            val fromViewType = it.data?.getStringExtra("from_view_type")
            infoId?.let {
                mBinding.recyclerView.updateInfoStream(infoId, fromViewType)
            }
        }
    }

    /**
     * Read once on first use; a missing extra gives an empty string.
     */
    private val fromPageId: String by lazy {
        intent.getStringExtra("from_page_id") ?: ""
    }

    private val fromPageName: String by lazy {
        intent.getStringExtra("from_page_name") ?: ""
    }

    /**
     * Read from the intent's data URI on first use and cached for later feed loads.
     */
    private val sceneCode: String by lazy {
        UriParamReader.getQueryParam(intent?.data, "sceneCode")
    }

    private val cityCode: String by lazy {
        UriParamReader.getQueryParam(intent?.data, "cityCode")
    }

    /**
     * Unlike the lazy values above, cpId reads the intent URI again on each access.
     */
    private val cpId: String
        get() = UriParamReader.getQueryParam(intent?.data, "cpId")

    companion object {
        private const val TAG = "WeatherDetail-Activity"
        // The blank page stands for having no URL: getLabel shows state 5 for it, and
        // onPageFinished never counts it as a success.
        private const val DEFAULT_URL = "about:blank"
    }

}
