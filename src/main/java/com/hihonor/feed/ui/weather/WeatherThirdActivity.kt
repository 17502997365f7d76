/*
 * Shows a third-party weather page from the intent's "url" extra in a WebView. The WebView clients
 * report events back through WebViewCallback, and those callbacks swap between the page and a
 * state view: state 2 offers network settings, state 4 offers a retry and state 5 goes back. The
 * fields loadError, pageStarted and errorCode are written by the error and start callbacks and
 * read in onPageFinished, which then reports the URL, error code, load duration and title to the
 * view model. A network observer reloads the page after a failed load once the network returns.
 * Page scripts reach the @JavascriptInterface methods through the name HonorFeedThirdJs.
 */
package com.hihonor.feed.ui.weather

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.view.WindowInsets
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.hihonor.feed.R
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.feed.databinding.ActivityWeatherThirdBinding
import unnamed.BoardRegistry
import unnamed.DarkModeUtils
import unnamed.DebouncedClickHandler
import unnamed.FeedWebViewClient
import unnamed.FeedWebViewManager
import unnamed.SystemUiHelper
import unnamed.getActivityMargin
import unnamed.getCardMargin
import unnamed.getHorizontalMargin
import unnamed.WebChromeClientImpl
import unnamed.WebViewCallback
import unnamed.WeatherDetailViewModel
import com.hihonor.servicecore.utils.BarUtils

/**
 * 天气详情-第三方链接
 */
class WeatherThirdActivity : BaseDataBindingActivity<ActivityWeatherThirdBinding>(),
    WebViewCallback {

    private val viewModel: WeatherDetailViewModel by viewModels()
    /**
     * Set only in onPageStarted; onPageFinished treats a finish without a start as a failed load.
     */
    private var pageStarted = false
    private var pageLoaded = false

    /**
     * Set by the three error callbacks and cleared only when loadUrl loads a URL other than
     * about:blank. While it is true, progress updates are ignored and onLoadResource leaves the
     * title alone, and a network recovery triggers a reload.
     */
    private var loadError = false
    /**
     * Holds the WebView error code, the HTTP status or "-101" as a string; when the error object
     * is null, toString() gives "null". It is cleared after a successful finish.
     */
    private var errorCode: String? = null
    private var loadStartTime: Long = 0
    private var loadedTime: Int = 0

    private var initialUrl: String = ""
    private var pageTitle: String? = null

    private val clickListener = object : DebouncedClickHandler() {
        override fun onViewClicked(v: View, delay: Int, state: Int) {
            // The state view passes its current state. State 2 opens network settings. State 4
            // reloads only if the network is available now. State 5 goes back. Each state value
            // triggers at most one of these branches.
            if (state == 2 && delay >= 0) {
                // 设置网络
                SystemUiHelper.showNetworkSettingDialog(this@WeatherThirdActivity)
            } else if (state == 4 && NetworkStateManager.isNetworkAvailable2()) {
                // 重新加载
                loadUrl(initialUrl)
            }
            if (state == 5 && delay >= 0) {
                // 返回
                onBackPressed()
            }
        }
    }

    /**
     * Built lazily once, so initViews registers the same Observer instance that onDestroy removes.
     * A change to false, or any change while the last load succeeded, does nothing.
     */
    private val networkObserver by lazy {
        return@lazy Observer<Boolean> {
            Logger.i(TAG, "---networkChanged isNetworkAvailable = $it")
            if (!loadError) {
                return@Observer
            } else if (it) {
                loadUrl(initialUrl)
            }
        }
    }

    override fun initViews() {
        viewModel.updateClientName(channel)
        val mode = sessionStartMode
        viewModel.sendSessionStartMode(mode)
        NetworkStateManager.observeAvailability(networkObserver, this)
    }

    override fun initData() {
        Logger.d(TAG, "initView")

        initWebView()

        val url = intent.getStringExtra("url")

        // A missing extra becomes "", which loadUrl passes straight to the WebView.
        initialUrl = url ?: ""

        // 给容器设置状态栏高度的Padding值
        mBinding.container.setPadding(
            mBinding.container.paddingLeft,
            BarUtils.getStatusBarHeight(this),
            mBinding.container.paddingRight,
            mBinding.container.paddingBottom
        )
        mBinding.backButton.setOnClickListener {
            handleBackClick(it)
        }

        // Both clients forward WebView events to this activity, and they are set before the first
        // loadUrl so that its start, error and finish callbacks are received.
        mBinding.webView.webViewClient = FeedWebViewClient(this)
        mBinding.webView.webChromeClient = WebChromeClientImpl(this)

        mBinding.stateView.clickListener = clickListener
        loadUrl(initialUrl)
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
        finish()
    }

    private fun loadUrl(url: String?) {
        // about:blank is never loaded; the page is hidden and the back state is shown instead. For
        // any other URL the flags are reset first, so a failure from the previous attempt does not
        // affect the new result.
        if (url == "about:blank") {
            mBinding.webView.visibility = View.INVISIBLE
            mBinding.stateView.state = 5
            clearTitle()
        } else {
            pageLoaded = false
            loadError = false
            mBinding.webView.loadUrl(url ?: "")
        }
    }

    private fun initWebView() {
        FeedWebViewManager.setup(mBinding.webView, true)
        // The interface is removed again in onDestroy before the WebView is destroyed.
        mBinding.webView.addJavascriptInterface(this, "HonorFeedThirdJs")
        mBinding.webView.settings.apply {
            setGeolocationEnabled(false)
        }
    }

    override fun onDestroy() {
        // The observer is removed first so that a network change cannot call loadUrl on the
        // WebView that is torn down below.
        NetworkStateManager.removeAvailabilityObserver(networkObserver)
        // 销毁删除webview
        mBinding.webView.stopLoading()
        mBinding.webView.clearCache(true)
        mBinding.webView.clearHistory()
        mBinding.webView.clearFormData()
        mBinding.webView.clearAnimation()
        mBinding.webView.removeJavascriptInterface("HonorFeedThirdJs")
        mBinding.webView.destroy()
        super.onDestroy()
    }

    @JavascriptInterface
    fun onClickJump(url: String) {
        Logger.i(TAG, "onClickJump")
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        Logger.d(TAG, "onProgressChanged:$newProgress")
        // After an error, the progress bar keeps its last value.
        if (!loadError) {
            mBinding.progressBar.progress = newProgress
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.d(TAG, "onPageStarted")
        loadStartTime = System.currentTimeMillis()
        pageStarted = true
        mBinding.webView.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.d(TAG, "onPageFinished isLoadError:$loadError")
        // The UI is updated only when progress is at least 80. For example, progress 100 with no
        // error and a started page shows the page and hides the progress bar and state view. Below
        // 80 the views stay as they are, but timing and tracking below still run on every finish.
        if ((view?.progress ?: 0) >= 80) {
            if (loadError || !pageStarted) {
                // 加载错误
                if (NetworkStateManager.isNetworkAvailable2()) {
                    mBinding.stateView.state = 4
                } else {
                    mBinding.stateView.state = 2
                }
                mBinding.webView.visibility = View.INVISIBLE
            } else {
                pageLoaded = true
                mBinding.webView.visibility = View.VISIBLE
                mBinding.progressBar.visibility = View.INVISIBLE
                mBinding.stateView.visibility = View.INVISIBLE
                mBinding.stateView.state = 0
                errorCode = null
            }
        }
        // The duration in milliseconds since the last onPageStarted, narrowed to Int.
        loadedTime = (System.currentTimeMillis() - loadStartTime).toInt()
        Logger.d(
            TAG,
            "onPageFinished loadedTime:$loadedTime,mLoadErrorCode:$errorCode,mTitle:$pageTitle"
        )
        viewModel.trackWebLoadResult(
            url = url ?: "",
            errorCode = errorCode,
            loadingDuration = loadedTime,
            channel = channel,
            enterTab = pageTitle
        )
    }

    private fun clearTitle() {
        mBinding.customActionTitle.setText("")
    }

    @JavascriptInterface
    fun getWebColumnWidth(): Int {
        Logger.i(TAG, "JS getContentWidth")
        // Each side inset is activity margin − horizontal margin + card margin (gesture navigation
        // only). For example, 24 − 8 + 12 = 28, so a 1080 px wide window returns 1080 − 56 = 1024.
        val margin = if (SystemUiHelper.isGestureNavigation) {
            getCardMargin()
        } else {
            0
        }
        val dimen8 = getHorizontalMargin()
        val windowWidth = getActivityMargin(context = this) - dimen8 + margin
        return window.decorView.width - (windowWidth * 2)
    }

    override fun onNavigationBarChanged(navigationBarHeight: Int) {
        super.onNavigationBarChanged(navigationBarHeight)
        // The width computed here is only logged; nothing else reads it.
        var actualHighDp = navigationBarHeight - DarkModeUtils.getLauncherSupport()
        if (SystemUiHelper.isGestureNavigation) {
            actualHighDp += dp2px(8f)
        }
        val windowWidth = window.decorView.width - actualHighDp * 2
        Logger.i(TAG, "width$windowWidth")
    }

    @JavascriptInterface
    fun isNightMode(): Boolean {
        Logger.d(TAG, " call isNightMode:${DarkModeUtils.isDarkMode()}")
        return DarkModeUtils.isDarkMode()
    }

    @JavascriptInterface
    fun onTabSelected(tabName: String) {
        Logger.i(TAG, "onTabSelected---$tabName")
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        if (request != null && request.isForMainFrame) {
            // For "-1" the method returns early, so loadError stays false and the views are
            // unchanged, but "-1" remains in errorCode and is reported by onPageFinished.
            errorCode = (error?.errorCode).toString()
            if (errorCode == "-1") {
                return
            }
            loadError = true
            if (NetworkStateManager.isNetworkAvailable2()) {
                mBinding.stateView.state = 4
            } else {
                mBinding.stateView.state = 2
            }
            mBinding.webView.visibility = View.GONE
            clearTitle()
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceResponse?
    ) {
        // Unlike onReceivedError, HTTP errors always show the retry state, whatever the network
        // status.
        if (request != null && request.isForMainFrame) {
            errorCode = (error?.statusCode).toString()
            loadError = true
            mBinding.stateView.state = 4
            mBinding.webView.visibility = View.GONE
            clearTitle()
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.i(TAG, "ssl error")
        // Any SSL error marks the load as failed with the fixed code "-101" and shows the retry
        // state.
        loadError = true
        errorCode = "-101"
        mBinding.stateView.state = 4
        mBinding.webView.visibility = View.GONE
        clearTitle()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false lets the WebView load every navigation itself.
        return false
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        Logger.i(TAG, "title:$url")
        // A resource whose URL does not contain initialUrl is shown as the title and stored as
        // pageTitle, which is reported as enterTab. When initialUrl is "", every URL contains it,
        // so the title never changes.
        if (url != null && !url.contains(initialUrl) && !loadError) {
            mBinding.customActionTitle.visibility = View.VISIBLE
            mBinding.customActionTitle.text = url
            pageTitle = url
        }
    }

    override fun onPageReset() {
        Logger.d(TAG, "onHideCustomView")
    }

    override fun setScreenWindowInsets(navigationBarHeight: Int, insets: WindowInsets?) {
        super.setScreenWindowInsets(navigationBarHeight, insets)
        // Bottom padding tracks the navigation bar height, but only after the binding exists;
        // earlier calls only reach the base class.
        if (this.isBindingInitialized()) {
            mBinding.container.setPadding(
                mBinding.container.paddingLeft,
                mBinding.container.paddingTop,
                mBinding.container.paddingRight,
                navigationBarHeight
            )
        }
    }

    override fun finish() {
        super.finish()
        // Runs after every finish(), including the one in handleBackClick, so each exit uses these
        // transition animations.
        overridePendingTransition(34209803, 34209805)
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        Logger.d(TAG, "onShowCustomView")
    }

    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        super.addEventParams(eventMap)
        // Adds fixed page identifiers, the current board's id and name and the page duration to
        // the parameters filled in by the base class.
        eventMap.put("sp_id", "F80")
        eventMap.put("sp_name", "weather_detail")
        eventMap.put("tp_id", BoardRegistry.getCurrentBoard().id)
        eventMap.put("tp_name", BoardRegistry.getCurrentBoard().name)
        eventMap.put("exposure_duration", pageDuration.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_weather_third
    }

    companion object {
        private const val TAG = "WeatherThird-Activity"
    }
}
