/*
 * Builds and drives a bottom sheet that shows a usage guide in a WebView, with an authorize button
 * below it. createView must run first: it inflates the sheet, caches its views in fields, wires
 * the scroll and sheet listeners, registers the authorize observer, picks a remote or bundled page
 * and may launch the privacy sign activity. Authorization results arrive as strings on the
 * authorize_notice event bus and update the button. When the sheet is hidden or collapsed,
 * handleClose fires the caller's callback once, reports scrolling and drops the WebView and sheet
 * references.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.memory.presentation.ui.MyAiPrivacySignActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import com.hihonor.uikit.hwscrollview.widget.HwScrollView
import com.hihonor.uikit.phone.hwbutton.widget.HwButton

class MyAiDiaryUsageGuideManager {

    /**
     * getInstance and instance return the same lazily built manager, so the view fields below
     * persist between openings and are overwritten on each createView.
     */
    companion object {
        @JvmStatic
        fun getInstance(): MyAiDiaryUsageGuideManager = instance

        @get:JvmName("instanceValue")
        val instance by lazy {MyAiDiaryUsageGuideManager() }
    }

    /**
     * Built once, so every registration hands the same Observer to the bus.
     * complete_authorized_notice disables the button, but only while its container is visible, and
     * subscribes memory_module. cancel_authorize_notice shows the container and tracks "0". Any
     * other value is only logged.
     */
    private val authorizeObserver by lazy { Observer<String> { value ->
        Logger.i("MyAiDiaryUsageGuideBottomSheetManager", "My_Memory authorizeObserver change:$value")
        if (value == "complete_authorized_notice") {
            if (authorizeContainer?.visibility == View.VISIBLE) {
                authorizeButton?.text =  AppContext.context.resources.getText(R.string.memory_authorized_btn)
                authorizeButton?.isEnabled = false
            }
            // When mineData is null, the memory_module subscription is skipped silently.
            val myPageViewModel: SubscriptionService? = MineDependencies.mineData
            myPageViewModel?.subSubscribed("memory_module")
        } else if (value == "cancel_authorize_notice") {
            authorizeContainer?.visibility = View.VISIBLE
            MemoryTrackHelper.instance.trackDiaryAuthorization("0")
        }
    } }
    private var webView: WebView? = null
    private var authorizeContainer: LinearLayout? = null
    private var authorizeButton: HwButton? = null
    private var closeCallback: (() -> Unit)? = null
    private var bottomSheet: HwBottomSheet? = null
    private var noticeView: NoticeView? = null
    /**
     * Reset by createView, set once scrollY goes above zero, and read by reportScrolled when the
     * sheet closes.
     */
    private var userScrolled = false

    private var openTimeMillis = 0L

    /**
     * Returns null when the inflated root is not an HwBottomSheet. The view lookups and listeners
     * are then skipped, though the URL choice and privacy check still run.
     */
    fun createView(bottomSheetCloseCallback: () -> Unit): View? {
        openTimeMillis = System.currentTimeMillis()
        closeCallback = bottomSheetCloseCallback
        userScrolled = false
        bottomSheet = LayoutInflater.from(AppContext.context)
            .inflate(R.layout.my_memory_diary_usage_guide_bottom_sheet, null, false)
            .run { this as? HwBottomSheet }
            ?.apply {
                webView = findViewById(R.id.webView)
                authorizeButton = findViewById(R.id.authorize_btn)
                authorizeContainer = findViewById(R.id.ll_authorize_container)
                noticeView = findViewById(R.id.noticeView)
                noticeView?.setState(1)
                authorizeButton?.setOnClickListener(::onAuthorizeClick)

                this.findViewById<HwScrollView>(R.id.memory_app_scroll).apply {
                    overScrollMode = View.OVER_SCROLL_NEVER
                    setOnScrollChangeListener(::onScrollChanged)
                    setScrollableView(this)
                    applyScrollPadding(this)
                    observeAuthorizeNotice()
                }
                // Must follow the findViewById calls, since setupWebView returns early while
                // webView is null.
                setupWebView()

                setDragViewBackgroundColor(ContextCompat.getColor(AppContext.context, com.hihonor.hiboard.R.color.magic_color_blur_card_extrathick))
                addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
                    override fun onSheetSlide(view: View?, offset: Float) {
                    }

                    override fun onSheetStateChanged(view: View?, oldState: HwBottomSheet.SheetState?, newState: HwBottomSheet.SheetState?) {
                        handleSheetState(newState)
                    }
                })
            }

        var endPoint: String? = null
        // A failing config lookup is logged and leaves endPoint null, which selects the bundled
        // page.
        try {
            endPoint = AppConfigManager.getConfigRepository().getValue<String>("beginner_guide_weburl", null)
        } catch (t: Throwable) {
            Logger.e("AppConfigManager", t)
        }
        // The bundled asset page is used when no remote URL is configured or the network is
        // reported unavailable; otherwise the configured URL is loaded.
        val url = if (endPoint.isNullOrEmpty() || NetworkStateManager.isNetworkAvailable() == false) {
            "file:android_asset/my_memory_diary.html"
        } else {
            endPoint
        }
        // loadUrl appends the theme query, so in dark mode the asset becomes
        // file:android_asset/my_memory_diary.html?themeName=dark.
        loadUrl(url)
        showPrivacySign()

        // Report how long building the bottom sheet took
        val duration = System.currentTimeMillis() - openTimeMillis
        // A zero-millisecond build is not reported. For example, a start at 1000 and an end at
        // 1042 reports "42".
        if (duration > 0) {
            MemoryTrackHelper.instance.trackSpExposure(duration.toString())
        }

        return bottomSheet
    }

    @SuppressLint("SensitiveBehaviorDetector")
    private fun loadUrl(url: String?) {
        if (webView == null) {
            Logger.d("MyAiDiaryUsageGuideBottomSheetManager", "mWebView is null")
            return
        }
        if (url == null) {
            return
        }
        if (url.isEmpty()) {
            Logger.d("MyAiDiaryUsageGuideBottomSheetManager", "url is null")
            return
        }
        val tempEndPoint = url
        val param = if (UiUtils2.isDarkMode()) {
            "themeName=dark"
        } else {
            "themeName=default"
        }
        webView?.loadUrl("$tempEndPoint?$param")
    }

    private fun handleSheetState(state: HwBottomSheet.SheetState?) {
        if (state == HwBottomSheet.SheetState.HIDDEN || state == HwBottomSheet.SheetState.COLLAPSED) {
            handleClose()
        }
    }

    /**
     * The callback runs once and is then cleared, so a second call fires nothing. reportScrolled
     * reads userScrolled before the next createView resets it. Only webView and bottomSheet are
     * cleared; the button, container and notice view fields keep their old views.
     */
    fun handleClose() {
        Logger.d("MyAiDiaryUsageGuideBottomSheetManager", "handleCloseOperation")
        closeCallback?.invoke()
        closeCallback = null
        reportScrolled()
        webView = null
        bottomSheet = null
    }

    /**
     * Bottom padding equals the navigation bar height when a bar exists; otherwise all padding is
     * zero.
     */
    private fun applyScrollPadding(scrollView: HwScrollView) {
        val hasNavigationBar = SystemBarHelper.hasNavigationBar(AppContext.context)
        if (hasNavigationBar) {
            val navigationBarHeight = SystemBarHelper.getNavigationBarHeight(AppContext.context)
            scrollView.setPadding(0, 0, 0, navigationBarHeight)
        } else {
            scrollView.setPadding(0, 0, 0, 0)
        }
    }

    private fun showPrivacySign() {
        // Returns early when isAiPrivacyWindow reports true, so the sign activity is launched only
        // before the agreement is recorded.
        if (MemoryMmkvManager.instance.isAiPrivacyWindow()) {
            Logger.d("MyAiDiaryUsageGuideBottomSheetManager", "my ai signed agreement")
            return
        }

        val context = AppContext.context
        val intent = Intent()
        intent.setClass(context, MyAiPrivacySignActivity::class.java)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        // CLEAR_TASK additionally clears that task's existing activities.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            Logger.d("MyAiDiaryUsageGuideBottomSheetManager", "FLAG_ACTIVITY_NEW_TASK")
        }
        context.startActivitySafely(intent)
        Logger.d("MyAiDiaryUsageGuideBottomSheetManager", "showPrivacyDialog")
    }

    private fun setupWebView() {
        if (webView == null) {
            Logger.e("MyAiDiaryUsageGuideBottomSheetManager", "mWebView is null")
            return
        }
        // The !! calls below rely on the null check above, with webView set just before by
        // createView.
        WebViewHelper.initWebView(webView!!)
        // Let the WebView follow the system dark mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView!!.settings.forceDark = WebSettings.FORCE_DARK_AUTO
        }

        // Page completion hides the notice view. Main-frame and subresource errors alike reload
        // the bundled asset through loadUrl, which again appends the theme query.
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.d("MyAiDiaryUsageGuideBottomSheetManager", "onPageFinished")
                super.onPageFinished(view, url)
                noticeView?.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?,
                                         request: WebResourceRequest?,
                                         error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                Logger.i("MyAiDiaryUsageGuideBottomSheetManager", "onReceivedError isForMainFrame : " + request?.isForMainFrame.toString())
                loadUrl("file:android_asset/my_memory_diary.html")
            }

            override fun onReceivedHttpError(view: WebView?,
                                             request: WebResourceRequest?,
                                             errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                Logger.i("MyAiDiaryUsageGuideBottomSheetManager", "onReceivedHttpError isForMainFrame : " + request?.isForMainFrame.toString())
                loadUrl("file:android_asset/my_memory_diary.html")
            }

            override fun onReceivedSslError(view: WebView?,
                                            handler: SslErrorHandler?,
                                            error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                Logger.i("MyAiDiaryUsageGuideBottomSheetManager", "onReceivedSslError")
                loadUrl("file:android_asset/my_memory_diary.html")
            }

            // Returning false lets the WebView itself load every navigated URL inside this sheet.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                Logger.d("MyAiDiaryUsageGuideBottomSheetManager", "shouldOverrideUrlLoading url %s", url)
                return false
            }
        }
        webView?.webChromeClient = ProgressChromeClient()
    }

    /**
     * Only logs load progress; the title override just calls the default.
     */
    private class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(
            view: WebView,
            progress: Int,
        ) {
            Logger.d("MyAiDiaryUsageGuideBottomSheetManager", "progress = $progress")
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }
    }

    /**
     * Sends at most one swipe event per opening, and only if any vertical scroll beyond zero was
     * seen.
     */
    private fun reportScrolled() {
        if (userScrolled) {
            MemoryTrackHelper.instance.trackSwipeSlideEvent()
        }
    }

    /**
     * The click is tracked as "1" even when showPrivacySign returns early because the agreement is
     * already signed.
     */
    private fun onAuthorizeClick(v: View) {
        showPrivacySign()
        MemoryTrackHelper.instance.trackDiaryAuthorization("1") // Track authorization click event
    }

    /**
     * Scrolling back to the top does not clear the flag.
     */
    private fun onScrollChanged(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > 0) {
            userScrolled = true
        }
    }

    private fun observeAuthorizeNotice() {
        // observeForever binds to no lifecycle, so notices keep reaching authorizeObserver after
        // handleClose. Each createView registers it again.
        LiveEventBus.get("authorize_notice", String::class.java).observeForever(
            authorizeObserver
        )
    }
}
