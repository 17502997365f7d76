/*
 * Hosts a questionnaire page in a web view wrapper that stays hidden until shown, and loads it
 * from a plugin URL built from the entry's app id. setEntry has to run first: it stores the entry,
 * configures and starts the plugin container for the entry's environment, and prefetches the
 * plugin, recording success in a persisted flag. show then makes the layout visible on the main
 * looper, can reload the page, and loads the URL unless a page has already finished rendering. The
 * web view client records rendering in isShown, applies dark mode and passes load errors to
 * lifecycleCallback, while scheduleClose and scheduleRefresh hide the view or resize its height on
 * the view's message queue.
 */
package com.hihonor.hm.cem_sdk

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.hihonor.hm.h5.container.WebViewWrapper
import unnamed.CemLogger
import unnamed.DarkModeUtils
import unnamed.Environment2
import unnamed.EnvType
import unnamed.FeedbackListener
import unnamed.H5Container
import unnamed.LoadCallback
import unnamed.PluginException
import unnamed.PluginInfoStore
import unnamed.PluginServiceConfig
import unnamed.PluginStrategy
import unnamed.PluginUpdateManager
import unnamed.QuestionnaireEntry
import unnamed.QuestionnaireInfo
import unnamed.QuestionnaireListener
import unnamed.SdkInitializer

class CemFrameLayout : FrameLayout {
    val TAG = "CemFrameLayout"

    lateinit var webViewWrapper: WebViewWrapper

    /**
     * Receives load errors from both the web view client and the plugin load callback, and the
     * close notification from scheduleClose.
     */
    internal var lifecycleCallback: QuestionnaireListener? = null

    internal var questionnaireInfo: QuestionnaireInfo? = null

    internal var entry: QuestionnaireEntry? = null
        /**
         * Only setEntry assigns it, so initSdk and loadPlugin read a null entry until setEntry has
         * run.
         */
        private set

    /**
     * Set by show and used once in loadPlugin, which resets it to false right after reloading.
     */
    private var needReload = false

    /**
     * Becomes true in onPageFinished and is cleared on detach and in scheduleClose; while it is
     * true, loadPlugin skips loading the URL again.
     */
    private var isShown = false

    private var autoWidth = true

    /**
     * Height divided by width from the last scheduleRefresh, e.g. 240 / 360 gives about 0.667.
     */
    private var aspectRatio = 1.0f

    /**
     * Length of the height animation in scheduleRefresh, in milliseconds.
     */
    var animatorDuration: Long = 300

    /**
     * Set in onPageStarted so that onPageFinished can log how long rendering took.
     */
    var pageStartTime = 0L

    private val pluginDownloadedKey: String = "cem_plugin_downloaded"

    /**
     * Read from the store at construction, then set to true in this instance when a prefetch
     * succeeds or fails with a plugin version already present.
     */
    private var pluginDownloaded: Boolean = false

    /**
     * loadPlugin posts its visibility changes through this handler so they run on the main looper.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Constructor for layouts created in code; autoWidth keeps its default of true.
     */
    constructor(context: Context) : super(context) {
        initChildrenView()

        PluginInfoStore.init(context)
        // The stored value is a string, and toBoolean returns true only for "true" in any letter
        // case; a read that throws leaves the flag false.
        pluginDownloaded = try {
            PluginInfoStore.getString(key = pluginDownloadedKey, default = "false")
                .toBoolean()
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }

    /**
     * Constructor for inflated layouts, which sets autoWidth to false; otherwise it matches the
     * code-only constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initChildrenView()
        autoWidth = false

        PluginInfoStore.init(context)
        pluginDownloaded = try {
            PluginInfoStore.getString(key = pluginDownloadedKey, default = "false")
                .toBoolean()
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }

    /**
     * Builds the wrapper and hides the layout, the wrapper and the inner web view. INVISIBLE still
     * takes up layout space, and all three become visible together in loadPlugin.
     */
    private fun initChildrenView() {
        webViewWrapper = WebViewWrapper(context)
        webViewWrapper.tag = "cem_webView_wrapper_tag"

        webViewWrapper.webView.setBackgroundColor(Color.TRANSPARENT)
        webViewWrapper.webView.isHorizontalScrollBarEnabled = false
        webViewWrapper.webView.isVerticalScrollBarEnabled = false
        webViewWrapper.webView.visibility = View.INVISIBLE

        webViewWrapper.visibility = View.INVISIBLE

        webViewWrapper.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, s, bitmap)

                pageStartTime = System.currentTimeMillis()
                CemLogger.info(TAG, "onPageStarted: 问卷开始展示：" + System.currentTimeMillis())
            }

            @SuppressLint("WrongConstant")
            override fun onPageFinished(webView: WebView?, s: String?) {
                CemLogger.info(TAG, "onPageFinished: Set field isShown=true 问卷渲染结束时间：" + (System.currentTimeMillis() - pageStartTime))
                super.onPageFinished(webView, s)

                // Forced dark follows the system dark mode each time a page finishes. Algorithmic
                // darkening is switched off on API 33 and above, and a failure there is only
                // logged.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    var mode: Int
                    if (DarkModeUtils.isDarkMode(context)) {
                        mode = WebSettingsCompat.FORCE_DARK_ON
                        if (webView != null) {
                            WebSettingsCompat.setForceDark(webView.settings, mode)
                        }
                    } else {
                        mode = WebSettingsCompat.FORCE_DARK_OFF
                        if (webView != null) {
                            WebSettingsCompat.setForceDark(webView.settings, mode)
                        }
                    }
                    if (webView != null) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && WebViewFeature.isFeatureSupported(
                                    WebViewFeature.ALGORITHMIC_DARKENING
                                )
                            ) {
                                WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.settings, false)
                            }
                        } catch (exception: Exception) {
                            CemLogger.error(TAG, "onPageFinished: WebView not support feature<ALGORITHMIC_DARKENING>")
                        }
                    }
                }
                // Marks the page as shown once rendering finishes, even if errors were reported
                // during the load.
                isShown = true
            }

            // Older overload; every error it receives goes to the listener.
            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                reportError(errorCode, description)
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(webView, request, error)
                // Both error overloads go through one callback. Either value may be null and then
                // appears as "null" in the message. Main-frame errors are passed on by the
                // superclass to the older overload, which reports them there.
                if (request?.isForMainFrame != true) {
                    reportError(error?.errorCode, error?.description)
                }
            }

            // Wraps the code and description into one message, e.g. code -2 and "timeout" give
            // "Web source has Error. -2:timeout".
            fun reportError(errorCode: Int?, description: CharSequence?) {
                lifecycleCallback?.onError(Exception("Web source has Error. $errorCode:$description"))
            }
        })
        addView(
            webViewWrapper,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The layout stays hidden until loadPlugin makes it visible.
        visibility = INVISIBLE
        CemLogger.warn(TAG, "initChildrenView: visibility: this: $visibility wrapper: ${webViewWrapper.visibility}")
    }

    /**
     * Maps the SDK environment onto the container environment: DEV goes to SIT, UAT to UAT, and
     * both PRD and BUILD_TYPE to PRO. It then registers a PluginStrategy built from the config
     * before initialising the container and the SDK initializer.
     */
    fun initSdk(env: EnvType) {
        val environment =  when (env){
            EnvType.DEV -> Environment2.SIT
            EnvType.UAT -> Environment2.UAT
            EnvType.PRD -> Environment2.PRO
            EnvType.BUILD_TYPE -> Environment2.PRO
        }
        val config = PluginServiceConfig.Builder()
            .setPlatform("CemSDK")
            .setLogEnabled(false)
            .setAppVersion(10000)
            .setEnv(environment)
            .apply { this.setCountry(entry?.otherParamsValue) }
            .build()

        H5Container.getInstance().addListener(PluginStrategy(config))
        H5Container.getInstance().init5(context.applicationContext)
        SdkInitializer.init(context)
    }

    override fun onDetachedFromWindow() {
        // Clears the flag so that a show after the view is attached again loads the URL anew.
        isShown = false
        super.onDetachedFromWindow()
    }

    @SuppressLint("WrongConstant")
    private fun loadPlugin() {
        CemLogger.info(TAG, "loadPlugin: visibility: this: $visibility wrapper: ${webViewWrapper.visibility} webview: ${webViewWrapper.webView.visibility}")
        // Only the visibility changes are posted. The reload and the URL load below run at once on
        // the calling thread and can start before this runnable runs.
        mainHandler.post {
            // A layout with no params yet gets full width and wraps its content in height.
            if (layoutParams == null) {
                CemLogger.warn(TAG, "show: layoutParams is null")
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            visibility = View.VISIBLE
            webViewWrapper.visibility = View.VISIBLE
            webViewWrapper.webView.visibility = View.VISIBLE

            CemLogger.warn(TAG, "loadPlugin: show after set layout params: current width: $width, height: $height")
        }
        // The reload comes first, and the URL is still loaded after it whenever no page has
        // finished rendering.
        if (needReload) {
            webViewWrapper.webView.reload()
            needReload = false
        }
        if (!isShown) {
            CemLogger.warn(TAG, "loadPlugin: webview load url -> ${entry?.appIdValue}")
            webViewWrapper.loadUrlWithCallback(
                "plugin://?id=" + entry?.appIdValue,
                object : LoadCallback {
                    override fun onError(url: String, exception: PluginException) {
                        CemLogger.debug(TAG, "onError: $url exception: $exception")
                        lifecycleCallback?.onError(exception)
                    }

                    override fun onPrepareLoad(url: String) {
                        CemLogger.info(TAG, "onPrepareLoad: $url")
                    }

                })
        }
    }

    /**
     * This must run before show, which needs entry.appIdValue. It also initialises the SDK and starts
     * prefetching the plugin.
     */
    internal fun setEntry(entry: QuestionnaireEntry) {
        this.entry = entry

        // 初始化插件服务
        initSdk(entry.envTypeValue)

        // Prefetches the plugin for the entry's app id. Success sets the downloaded flag and
        // persists "true" to the store.
        H5Container.getInstance().prefetchUrls(
            object : FeedbackListener {
                override fun onMessage(s: String?) {
                    CemLogger.warn(TAG, "onSuccess: preload H5 plugin succeed")
                    pluginDownloaded = true
                    PluginInfoStore.putString(pluginDownloadedKey, "true")
                }

                override fun onEvent(s: String?, error: PluginException) {
                    CemLogger.warn(TAG, "onFail: Failed to preload H5 plugin for $s; $error")
                    // A failed prefetch still counts as downloaded when the update manager reports
                    // a current version for this app id.
                    if (PluginUpdateManager.getCurrentVersion(entry.appIdValue) != null) {
                        pluginDownloaded = true
                        PluginInfoStore.putString(pluginDownloadedKey, "true")
                    }
                }
            },
            entry.appIdValue)
    }

    /**
     * 调用外部显示问卷的接口
     */
    fun show(reload: Boolean) {
        CemLogger.warn(TAG, "show: current width: $width, height: $height")
        // loadPlugin reads and clears this flag, so a request to reload applies to this call only.
        needReload = reload
        loadPlugin()
    }

    /**
     * 返回用于加载H5页面的WebView组件
     */
    fun getQuestionnaireWebView(): WebView =
        webViewWrapper.webView


    /**
     * 调用外部关闭问卷的接口
     */
    fun scheduleClose(question: Int, complete: Int, wordsResult: Int) {
        // Runs on the view's message queue. It hides the layout and clears isShown before calling
        // onClose, and the three arguments pass through unchanged.
        post {
            visibility = INVISIBLE
            isShown = false

            CemLogger.warn(TAG, "close: Questionnaire closed")
            lifecycleCallback?.onClose(question, complete, wordsResult)
        }
    }

    /**
     * Combines the value persisted by earlier runs with the prefetch result from this instance.
     */
    fun isPluginDownloaded(): Boolean = pluginDownloaded

    /**
     * 调用外部刷新问卷页面的接口
     */
    fun scheduleRefresh(newWidth: Float, newHeight: Float) {
        // Resizing runs on the view's message queue and is skipped when the layout has no params
        // yet.
        post {
            if (layoutParams == null) {
                CemLogger.debug(TAG, "refresh: layoutParams is null")
                return@post
            } else {
                val lp: ViewGroup.LayoutParams = layoutParams
                // A zero width means the layout takes its parent's width and uses newHeight as the
                // height as it is; the ratio computed below is then infinite, but targetHeight
                // does not use it.
                if (newWidth == 0f) {
                    CemLogger.info(TAG, "refresh: width is zero")
                    if (parent == null) {
                        CemLogger.error(TAG, "CemLayout's parent is null.")
                        return@post
                    }
                    // Reads the parent's width when the runnable runs; the new width takes effect
                    // once layoutParams is assigned again below.
                    lp.width = (parent as View).width
                }

                aspectRatio = newHeight / newWidth
                CemLogger.info(TAG, "refresh: aspectRadio: $aspectRatio")

                CemLogger.info(TAG, "refresh: oldHeight is $height")
                CemLogger.info(TAG, "refresh: oldWidth is $width")
                // Scales the current width by the ratio, e.g. width 1080 with 360 by 240 gives a
                // ratio of about 0.667 and a height of 720.
                val targetHeight: Int =
                    if (newWidth == 0f) newHeight.toInt() else ((width.times(aspectRatio)).toInt())

                // With animation, the height steps from the current value to the target over
                // animatorDuration, and each frame assigns layoutParams again so the view lays
                // itself out anew.
                if (entry?.needAnimation() == true) {
                    val animator =
                        ValueAnimator.ofInt(height, targetHeight)
                    animator.duration = animatorDuration
                    animator.addUpdateListener {
                        lp.height = animator.animatedValue as Int
                        layoutParams = lp
                    }
                    animator.start()
                } else {
                    lp.height = targetHeight
                    layoutParams = lp
                }
            }
        }
    }
}
