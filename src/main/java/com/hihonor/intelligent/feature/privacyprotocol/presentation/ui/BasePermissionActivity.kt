/*
 * Shows a privacy or license web page in a WebView and keeps a status view in step with loading,
 * error and ready states. Subclasses fill in the page details in initData, and the page loads from
 * onWebViewReady. onCreate calls initData first. Then, if a WebView is available, initView builds
 * a WebView themed for the current dark mode and initWebViewListeners attaches its clients; the
 * listeners need the WebView that initView created. State changes go to LicenseViewModel as
 * Loading, Idle, Error and ServerError actions. The page and Chrome clients share the hasError and
 * pageFinished flags to decide when a received title means the page is ready.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.secure.android.common.intent.SafeIntent
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.UiModeUtils
import com.hihonor.servicecore.utils.startActivitySafely
import kotlinx.coroutines.launch
import unnamed.ActivityShowPrivacyBinding
import unnamed.AndroidUtil2
import unnamed.CountryUtils
import unnamed.DeviceConfig
import unnamed.DispatcherHolder
import unnamed.FakeWebViewFactory
import unnamed.FrameworkWrapper
import unnamed.ItemClickListener
import unnamed.LicenseViewModel
import unnamed.MainThreadUtils3
import unnamed.ResourceIdResolver
import unnamed.SignWhitelist
import unnamed.SiteConstants
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper
import unnamed.UiUtils2
import unnamed.WebViewHelper

abstract class BasePermissionActivity : MvvmBaseActivity<ActivityShowPrivacyBinding, LicenseViewModel>() {
    companion object {
        private const val TAG = "BasePermissionActivity"
        /**
         * URL prefix that, when a link with it is followed, opens the privacy center activity
         * instead of navigating the WebView.
         */
        private const val checkmore = "http://hwpps//checkmore"
    }

    /**
     * Read by loadContent and by the title callback, so it must be assigned before either runs or
     * the lateinit access throws.
     */
    lateinit var fileName: String
    /**
     * Picks onlineUrl over the view model's local license URLs; in this mode WebView setup and
     * link handling also check NetworkStateManager.
     */
    var isOnlineMode = false
    /**
     * Filled by buildOnlineUrl and reset to empty in onCreate; loadContent appends "&" parameters,
     * which fits both forms buildOnlineUrl builds because each already has a query string.
     */
    private var onlineUrl: String = ""
    private var currentUrl: String = ""
    var pageType: String = ""
    private var hasError: Boolean = false
    /**
     * Set by onPageFinished and never cleared here, so it stays true across reloads and across
     * WebViews rebuilt by initView.
     */
    private var pageFinished: Boolean = false
    /**
     * Substring of fileName marking the privacy policy page; on local pages that match, the title
     * callback runs setOobeMode in the page.
     */
    private var privacyPolicyKey = "hiboard_privacy_policy"
    /**
     * Prefix for buildOnlineUrl; if it is still null, the string template inserts "null".
     */
    var baseUrl: String? = ""
    /**
     * Replaced on every initView call; the previous instance is removed from the container and
     * destroyed first.
     */
    private lateinit var webView: WebView

    /**
     * Class started for checkmore links; its package prefix depends on DeviceConfig.isApiBelow33.
     */
    private val privacyCenterActivity: String = if (
        DeviceConfig.isApiBelow33()
    ) {
        "com.${DeviceUtils.EM_VENDOR}.dataprivacycenter.MainActivity"
    } else {
        "com.hihonor.dataprivacycenter.MainActivity"
    }

    override fun getLayoutId() = R.layout.activity_show_privacy

    // data binding variable id of the view model
    override fun getVariableId() = 10

    override fun getViewModelClass(): Class<LicenseViewModel> {
        return LicenseViewModel::class.java
    }

    /**
     * Called from onCreate after super.onCreate and before the WebView exists; it is where
     * fileName, pageType, isOnlineMode and onlineUrl can be set before anything reads them.
     */
    abstract fun initData()
    /**
     * Called from the coroutine that initView launches on DispatcherHolder's delay dispatcher, and
     * only when the page may load; loadContentOnMain runs loadContent through
     * MainThreadUtils3.launchOnMain.
     */
    abstract fun onWebViewReady()

    /**
     * Below API 33 the theme comes from UiUtils2, otherwise from the system dark mode. Local pages
     * join the theme with "?": pageType "privacy_or_terms" uses the localized URL, and any other
     * type uses the plain license URL. Online pages join it with "&" and add fromType=app.
     * Example: a dark system on API 33 with a local page loads "<licenseUrl>?themeName=dark".
     * JavaScript is switched on after loadUrl has been called.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadContent() {
        // The view model's URL getters below are called only after this assignment.
        viewModel.fileName = fileName
        val theme25 = if (UiModeUtils.isDarkModeFromSystem()) "themeName=dark" else "themeName=blue"
        val theme23 = if (UiUtils2.isDarkMode()) "themeName=dark" else "themeName=blue"

        if (!isOnlineMode) {
            if (pageType == "privacy_or_terms") {
                currentUrl = viewModel.getLocalizedLicenseUrl()
                if (DeviceConfig.isApiBelow33()) {
                    webView.loadUrl("$currentUrl?$theme23")
                } else {
                    webView.loadUrl("$currentUrl?$theme25")
                }
            } else {
                currentUrl = viewModel.getLicenseUrl()
                if (DeviceConfig.isApiBelow33()) {
                    webView.loadUrl("$currentUrl?$theme23")
                } else {
                    webView.loadUrl("$currentUrl?$theme25")
                }
            }
        } else {
            Logger.d(TAG, "onlineUrl:%s", onlineUrl)
            if (DeviceConfig.isApiBelow33()) {
                webView.loadUrl("$onlineUrl&$theme23&fromType=app")
            } else {
                webView.loadUrl("$onlineUrl&$theme25&fromType=app")
            }
        }

        webView.settings.javaScriptEnabled = true
    }

    // Scroll offset after which the page title is shown in the action bar; -1 disables it
    open fun getTitleScrollThreshold(): Int {
        return -1
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(
            ResourceIdResolver.getActivityCloseEnterAnim(),
            ResourceIdResolver.getActivityCloseExitAnim()
        )
    }

    /**
     * Hook run each time the title callback accepts a title, right after Idle is dispatched.
     */
    open fun onPageReady() {}

    /**
     * Call only after initView. The two clients are kept in locals so that both retry paths below
     * can attach them to the fresh WebView that initView builds.
     */
    fun initWebViewListeners() {
        val chromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                Logger.d(TAG, "onReceivedTitle")
                Logger.d(TAG, "onReceivedTitle title.length : %s", title?.length)
                Logger.d(TAG, "onReceivedTitle title : %s", title)
                super.onReceivedTitle(view, title)
                // a one-character title is only accepted once the page finished without error
                if ((!hasError && pageFinished) || title == null || title.length != 1) {
                    // For the local privacy policy page, the page's setOobeMode script runs before
                    // the page is marked ready.
                    if (fileName.contains(privacyPolicyKey) && !isOnlineMode && view != null) {
                        view.evaluateJavascript("setOobeMode()", null)
                    }
                    viewModel.dispatch(LicenseViewModel.ViewAction.Idle)
                    onPageReady()
                }
                // Cleared after every title, so one main-frame error holds back at most the next
                // one-character title. Example: after an error, title "x" is ignored, but
                // "Privacy" would still be accepted.
                hasError = false
            }
        }
        webView.webChromeClient = chromeClient
        val pageClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.d(TAG, "onPageFinished")
                super.onPageFinished(view, url)
                // Force dark is applied per URL both after each page finishes and before each
                // navigation is decided.
                WebViewHelper.applyForceDark(view, url)
                pageFinished = true
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                Logger.i(TAG, "onReceivedError isForMainFrame : ${request?.isForMainFrame}")
                // Failures of subresources are ignored, so only a main-frame failure, or one with
                // a null request, switches the status view to ServerError.
                if (request != null && !request.isForMainFrame) {
                    return
                }
                viewModel.dispatch(LicenseViewModel.ViewAction.ServerError)
                hasError = true
            }
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String
            ): Boolean {
                Logger.d(TAG, "shouldOverrideUrlLoading url %s", url)
                WebViewHelper.applyForceDark(view, url)
                // The network check comes first, so an offline online-mode page blocks every
                // navigation, mailto included. Returning true stops the WebView from loading the
                // URL itself.
                if (isOnlineMode && !NetworkStateManager.isNetworkAvailable) {
                    viewModel.dispatch(LicenseViewModel.ViewAction.Error)
                    return true
                } else if (url.startsWith("mailto")) {
                    startActivitySafely(this@BasePermissionActivity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                } else if (url.startsWith(checkmore) && SignWhitelist.isWhitelisted("com.hihonor.systemmanager")) {
                    val intent = Intent()
                    intent.setClassName("com.hihonor.systemmanager", privacyCenterActivity)
                    try {
                        startActivitySafely(this@BasePermissionActivity, intent)
                    } catch (e: ActivityNotFoundException) {
                        Logger.d(TAG, "checkmore start error:%s", e.message)
                    }
                    return true
                }
                return false
            }
        }
        webView.webViewClient = pageClient
        // Click handler for the status view: a non-negative position opens wireless settings, and
        // a negative one rebuilds the WebView and attaches the same clients again.
        viewModel.statusData.stateLiveData.value = object : ItemClickListener {
            override fun onClick(view: View, position: Int, type: Int) {
                if (position >= 0) {
                    AndroidUtil2.openWirelessSettings(this@BasePermissionActivity)
                } else {
                    initView()
                    webView.webChromeClient = chromeClient
                    webView.webViewClient = pageClient
                }
            }
        }
        // On reconnect the page is rebuilt only while the error page is showing, so a working page
        // is not reloaded.
        NetworkStateManager.observeNetworkState({ isNetwork ->
            Logger.d(TAG, "observeNetworkChange it : $isNetwork , state : ${binding.statusView.state}")
            val isNetWorkAvailable = isNetwork
            // state 2: the status view shows the error page
            if (isNetWorkAvailable && binding.statusView.state == 2) {
                initView()
                webView.webChromeClient = chromeClient
                webView.webViewClient = pageClient
            }
        }, this)
    }

    /**
     * The WebView is created from a configuration context whose uiMode is forced to night or not
     * night, using the same source of dark mode that loadContent uses for the theme parameter.
     */
    private fun initView() {
        Logger.d(TAG, "initView")
        val config = Configuration(resources.configuration)
        if (DeviceConfig.isApiBelow33()) {
            if (UiUtils2.isDarkMode()) {
                config.uiMode = Configuration.UI_MODE_NIGHT_YES
            } else {
                config.uiMode = Configuration.UI_MODE_NIGHT_NO
            }
        } else {
            if (UiModeUtils.isDarkModeFromSystem()) {
                config.uiMode = Configuration.UI_MODE_NIGHT_YES
            } else {
                config.uiMode = Configuration.UI_MODE_NIGHT_NO
            }
        }
        val context = this.createConfigurationContext(config)
        if (::webView.isInitialized) {
            binding.webViewContainer.removeView(webView)
            webView.destroy()
        }
        webView = WebView(context)
        binding.webViewContainer.addView(webView)

        // Loading is shown before the delayed setup; an online page with no network then ends in
        // Error and onWebViewReady is not called.
        viewModel.dispatch(LicenseViewModel.ViewAction.Loading)
        lifecycleScope.launch(DispatcherHolder.getDelayDispatcher()) {
            if (!isOnlineMode || NetworkStateManager.isNetworkAvailable) {
                WebViewHelper.initWebView(webView)
                if (!isOnlineMode) {
                    // On local pages, long clicks are consumed and go no further.
                    webView.setOnLongClickListener {
                        true
                    }
                }
                onWebViewReady()
            } else {
                viewModel.dispatch(LicenseViewModel.ViewAction.Error)
            }
        }

        // In onCreate the title is set to "" just before this runs, so the scroll listener is
        // attached on first creation. On a rebuild it is attached only if the title is still null
        // or empty.
        if (actionBar?.title.isNullOrEmpty()) {
            webView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                if (getTitleScrollThreshold() != -1 && scrollY > getTitleScrollThreshold()) {
                    val title = webView.title
                    if (title != null) {
                        if (!title.startsWith("https://")) {
                            actionBar?.title = title
                        }
                        if (title.contains("agrNo=1068")) {
                            actionBar?.title = getString(R.string.privacy_summary_title)
                        }
                    }
                } else {
                    actionBar?.title = ""
                }
            }
        }
    }

    override fun initLayout() {
        // Without a WebView this uses only setContentView and skips the base class layout setup.
        if (!WebViewHelper.isWebViewAvailable()) {
            setContentView(getLayoutId())
        } else {
            super.initLayout()
        }
    }

    override fun onBackPressed() {
        // Back steps through WebView history before leaving the activity.
        if (WebViewHelper.isWebViewAvailable() && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun getContentViewIds(): IntArray {
        return intArrayOf(android.R.id.content)
    }

    fun loadContentOnMain() {
        MainThreadUtils3.launchOnMain {
            loadContent()
        }
    }

    /**
     * Type 0 builds the agreement file URL with CountryUtils' language. Type 1 builds the summary
     * page URL with getSummaryLanguage. Any other type leaves onlineUrl as it was. Example: agrNo
     * 5 and type 1 give
     * "<baseUrl>/<site>/privacy/v1/summary.html?agrNo=5&country=cn&branchId=8&language=zh-cn" when
     * the language is unsupported.
     */
    fun buildOnlineUrl(agrNo: Int, type: Int) {
        when (type) {
            0 -> {
                onlineUrl = "$baseUrl/${SiteConstants.ASM_SITE}/agrFile/getHtmlFile?agrNo=$agrNo&country=cn&branchId=8&langCode=${CountryUtils.getLanguage()}"
            }

            1 -> {
                onlineUrl = "$baseUrl/${SiteConstants.ASM_SITE}/privacy/v1/summary.html?agrNo=$agrNo&country=cn&branchId=8&language=${getSummaryLanguage()}"
            }
        }
        Logger.d(TAG, "url is :%s", onlineUrl)
    }

    /**
     * The decor flags are reset to 0 first, so the value below holds only the layout and immersive
     * flags. In dark mode both light-bar flags are cleared; otherwise only the light status bar
     * flag is set. isNeedDarkForce picks the activity's own dark mode check over the system one.
     */
    fun setStatusBarStyle(act: Activity, isNeedDarkForce: Boolean) {
        val window = act.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview)
        window.navigationBarColor = 0x01000000
        window.decorView.systemUiVisibility = 0

        val systemUiVisibility = (
            window.decorView.systemUiVisibility
                and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            )
        // change system icon color
        val isDarkMode = if (isNeedDarkForce) UiModeUtils.isDarkMode(act) else UiModeUtils.isDarkModeFromSystem()
        val newSysVis: Int
        if (isDarkMode) {
            Logger.d(TAG, "isDarkMode true")
            newSysVis = systemUiVisibility and
                (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
        } else {
            Logger.d(TAG, "isDarkMode false")
            newSysVis = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = newSysVis
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the factory is already in place when the base class
        // inflates the layout; a LayoutInflater accepts only one factory.
        layoutInflater.factory2 = FakeWebViewFactory()
        FrameworkWrapper.setDisplaySideMode(window.attributes, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
        setMIsPenetrate(true)
        val intent = intent
        onlineUrl = ""
        val isSupportEmbedding = SafeIntent(intent).getBooleanExtra("supportEmbedding", false)
        Logger.d(TAG, "onCreate: .=======serializableExtra:$isSupportEmbedding")
        // Any failure during setup is logged and finishes the activity, and the rest of onCreate
        // is skipped.
        try {
            super.onCreate(savedInstanceState)
            actionBar?.title = ""

            initData()
            Logger.d(TAG, "url is base :%s", isOnlineMode)

            // 创建 webview
            if (WebViewHelper.isWebViewAvailable()) {
                initView()
                initWebViewListeners()
            }
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (t: Throwable) {
            Logger.d(TAG, "Throwable")
            Logger.e(TAG, t)
            finish()
            return
        }
        // This runs only if setup succeeded. On API 33 and up the toolbar comes from ToolbarHelper
        // and may be null; below that createDefaultToolbar is used.
        if (!DeviceConfig.isApiBelow33()) {
            val toolbar = ToolbarHelper.createToolbar(this)
            binding.toolbarContainer.addView(toolbar)
            if (isSupportEmbedding && toolbar != null) {
                toolbar.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
            }
            setActionBar(toolbar)
        } else {
            val toolbar = createDefaultToolbar(this)
            binding.toolbarContainer.addView(toolbar)
            if (isSupportEmbedding) {
                toolbar.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
            }
            setActionBar(toolbar)
        }

        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        actionBar?.title = ""

        // In embedded mode the WebView and status view get the card background, the status bar is
        // styled with forced dark detection, and the root is padded down by the status bar height.
        if (isSupportEmbedding) {
            val bgColor = ContextCompat.getDrawable(this, com.hihonor.hiboard.R.color.magic_color_bg_cardview)
            if (::webView.isInitialized) {
                webView.background = bgColor
            }
            binding.statusView.background = bgColor
            setStatusBarStyle(this, true)
            binding.privacylayoutroot.setPadding(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
        }
        // Force dark is turned off when the system is not in dark mode; otherwise the WebView's
        // default is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ::webView.isInitialized) {
            if (!UiModeUtils.isDarkModeFromSystem()) {
                webView.settings.forceDark = WebSettings.FORCE_DARK_OFF
            }
        }

        // When the navigation bar is absent, it is made translucent and only the top padding is
        // changed, which keeps the embedded padding on the other sides.
        if (SystemBarHelper.isNavigationBarAbsent(this)) {
            Logger.i(TAG, "gestureNavigation transparent")
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            binding.privacylayoutroot.setPadding(
                binding.privacylayoutroot.paddingLeft, SystemBarHelper.getStatusBarHeight(),
                binding.privacylayoutroot.paddingRight, binding.privacylayoutroot.paddingBottom
            )
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onRestart() {
        // The force dark setting is recomputed before super.onRestart: it is on only below API 33
        // when UiUtils2 reports dark mode, and off in every other case.
        val isApiBelow33 = DeviceConfig.isApiBelow33()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ::webView.isInitialized) {
            if (isApiBelow33 && UiUtils2.isDarkMode()) {
                webView.settings.forceDark = WebSettings.FORCE_DARK_ON
            } else {
                webView.settings.forceDark = WebSettings.FORCE_DARK_OFF
            }
        }
        super.onRestart()
    }

    override fun onDestroy() {
        // The WebView is detached and destroyed before super.onDestroy.
        if (::webView.isInitialized) {
            binding.webViewContainer.removeView(webView)
            webView.destroy()
        }
        super.onDestroy()
    }

    /**
     * Returns the language only if it is one of the six supported codes; a null or any other value
     * maps to "zh-cn". Example: "zh-hk" stays "zh-hk", and "fr-fr" becomes "zh-cn".
     */
    fun getSummaryLanguage(): String {
        val language: String? = CountryUtils.getLanguage()
        if (language != null) {
            return if (!listOf("bo-cn", "en-us", "ug-cn", "zh-cn", "zh-hk", "zh-tw").contains(language)) {
                "zh-cn"
            } else {
                language
            }
        }
        return "zh-cn"
    }
}
