/*
 * Runs the calendar sub-page as a web activity and acts as the TabCallback for its
 * CalendarSubWebView, so the page's bridge calls land in these overrides. initData sets up the
 * view and registers this activity as the callback. Load state arrives through onStateChanged,
 * which switches between the transparent default toolbar and the error toolbar and reports load
 * time or failure. Page requests open nested copies of this activity or external links, show a
 * date picker whose choice returns to the page as JSON, or toggle the scene's folder display
 * setting.
 */
package com.hihonor.feed.ui.calendar.sub

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.hihonor.feed.R
import com.hihonor.feed.ui.privacy.FeedThirdPartyJumpActivity
import com.hihonor.feed.webview.base.FeedWebViewActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.startActivitySafely
import com.squareup.moshi.Types

import java.lang.reflect.InvocationTargetException

import unnamed.AccountFacade
import unnamed.HiboardFeedApi
import unnamed.CommonFeedSwitchManager
import unnamed.DarkModeUtils
import unnamed.FeedPrivacyManager
import unnamed.FoldManager
import unnamed.MainThreadExecutor
import unnamed.NavigationBarUtils
import unnamed.TabCallback
import unnamed.TrackEventManager
import unnamed.WebViewJsInvoker
import unnamed.getActivityMargin
import unnamed.getCardMargin
import unnamed.getHorizontalMargin

class CalendarSubWebViewActivity : FeedWebViewActivity(), TabCallback {
    /**
     * Read once from the launching intent and defaults to calendarAlmanac, the only scene that
     * shouldShowValueAdd checks against the calendar switch.
     */
    private val sceneCode: String by lazy {
        intent?.getStringExtra(SCENE_CODE) ?: "calendarAlmanac"
    }
    /**
     * Created on first use; the picked time goes to sendSelectionResult for the page.
     */
    private val datePickerDialog: FoldManager? by lazy {
        FoldManager
            .create(this) { time -> sendSelectionResult(time) }
    }
    override val webView: WebView by lazy {
        CalendarSubWebView(this)
    }
    private var loadStartTime: Long = 0

    /**
     * Opens another instance of this activity for the URL and passes channel and sceneCode on, so
     * the nested page keeps the same scene; a null or blank URL is only logged.
     */
    fun startInsidePage(url: String?) {
        if (url.isNullOrBlank()) {
            Logger.i(TAG, "current url is blank")
            return
        }
        Logger.i(TAG, "start jump inside")
        val insideJump = Intent()
        insideJump.putExtra("url", url)
        insideJump.putExtra("channel", channel)
        insideJump.putExtra(SCENE_CODE, sceneCode)
        insideJump.setClass(this, CalendarSubWebViewActivity::class.java)
        startActivitySafely(insideJump)
        overridePendingTransition(34209800, 34209808)
    }

    /**
     * Sends one tracking event per load. A non-null errorUrl selects the failure event with
     * errorCode; otherwise the success event carries the time since loadStartTime. errorUrl itself
     * is not sent, and load_url comes from the activity's url.
     */
    fun reportLoadResult(errorUrl: String?) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
        eventMap["tp_id"] = "P14"
        eventMap["load_url"] = this.url
        val event: String
        if (errorUrl != null) {
            eventMap["error_code"] = errorCode ?: ""
            event = "884702010004"
        } else {
            // Example: loadStartTime 1000 and current time 1850 give load_time 850.
            eventMap["load_time"] = (System.currentTimeMillis() - loadStartTime).toString()
            event = "884702010003"
        }
        TrackEventManager.sendEventToMain(eventMap, event)
    }

    /**
     * The page's showDialog type 0 arrives here, and its value goes to the date picker instead of
     * setting the window title.
     */
    override fun setTitle(title: String?) {
        Logger.i(TAG, "showDatePickerDialog")
        datePickerDialog?.show(title)
    }

    /**
     * Answers the page's getStatusHeight bridge call with the status bar height.
     */
    override fun getTabCount() = BarUtils.getStatusBarHeight(this).apply {
        Logger.i(TAG, "getStatusHeight:$this")
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        Logger.i(TAG, "initView")
        super.initData()
        setDefaultToolbar()

        val webView = webView
        webView.setBackgroundColor(getColor(R.color.sub_web_view_color_bg))
        val settings = webView.settings
        settings.setSupportMultipleWindows(true)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        disableForceDark(settings)
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        (webView as CalendarSubWebView).setFeedJsCallback(this)
    }

    override fun isVisible(): Boolean = shouldShowValueAdd(this)

    /**
     * Reached through the page's onClick bridge call: 0101 turns the scene's folder display off
     * and 0102 turns it on; other regions are only logged.
     */
    override fun onResult(region: String) {
        Logger.d(TAG, "onClick:$region")
        when (region) {
            SELECT_YES -> {
                CommonFeedSwitchManager.setFolderDisplay(sceneCode, false)
            }

            SELECT_NO -> {
                CommonFeedSwitchManager.setFolderDisplay(sceneCode, true)
            }
        }
    }

    /**
     * Type 0 opens the URL in a new instance of this activity; type 1 opens it as an external
     * link.
     */
    override fun onEvent(type: Int, url: String) {
        when (type) {
            0 -> jumpToInside(url)
            1 -> onClickJump(url)
            else -> Logger.i(TAG, "not support current scene:$type")
        }
    }

    /**
     * The window width minus two side columns and twice the card margin. Each side column is the
     * activity margin for the spec, less the horizontal margin, plus one card margin under gesture
     * navigation. Example: width 1080, card margin 24, horizontal margin 16 and activity margin 40
     * with gesture navigation give a side column of 48 and a result of 1080 − 96 − 48 = 936.
     */
    override val webColumnWidth: Int get() {
        val contentWidth = window.decorView.width
        val gestureMargin = if (NavigationBarUtils.isGestureNavigation()) {
            getCardMargin()
        } else 0
        val webMargin = getHorizontalMargin()
        val screenPadding = getCardMargin() * 2

        var columnWidth = getActivityMargin(
            spec = "c4m24g24-c6m24g24-c8m24g24",
            context = this
        )
        columnWidth = columnWidth - webMargin + gestureMargin
        return contentWidth - 2 * columnWidth - screenPadding
    }

    /**
     * An error reports, shows the error toolbar and returns before any timing. A finished load
     * that is not a reload sets loadStartTime, and a finished reload reports success with the
     * elapsed time. A reload also restores the default toolbar.
     */
    override fun onStateChanged(
        hasFinish: Boolean, isReload: Boolean, isError: Boolean, errorUrl: String?
    ) {
        Logger.i(
            TAG,
            "load_result:$hasFinish $isReload $isError"
        )
        if (isError) {
            errorUrl?.let { reportLoadResult(errorUrl) }
            setErrorToolbar()
            return
        }
        if (isReload) {
            setDefaultToolbar()
        }
        if (hasFinish && !isReload) {
            loadStartTime = System.currentTimeMillis()
        } else if (hasFinish) {
            reportLoadResult(null)
        }
    }

    /**
     * Repeated taps are dropped. When the privacy jump dialog is needed, the URL goes to
     * FeedThirdPartyJumpActivity instead of opening directly with ACTION_VIEW.
     */
    override fun onClickJump(url: String) {
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        Logger.d(TAG, "onClickJump $url")
        val gotoThird: Intent
        if (!FeedPrivacyManager.isJumpDialogNeedShow()) {
            gotoThird = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        } else {
            gotoThird = Intent(this, FeedThirdPartyJumpActivity::class.java)
            gotoThird.putExtra("third_party_url", url)
        }
        startActivitySafely(gotoThird)
    }

    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        eventMap["tp_id"] = "P14"
        eventMap["exposure_duration"] = pageDuration.toString()
    }

    /**
     * Lays content under a transparent status bar: hides the toolbar container, clears the top
     * padding and top margin that setErrorToolbar adds, and makes the frame background
     * transparent.
     */
    fun setDefaultToolbar() {
        Logger.i(TAG, "set default toolbar")
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        mBinding.container.visibility = View.GONE

        mBinding.contentFrame.setPadding(
            mBinding.contentFrame.paddingLeft, 0,
            mBinding.contentFrame.paddingRight, mBinding.contentFrame.paddingBottom
        )
        val bottomParams = mBinding.webContentParent.layoutParams as ViewGroup.MarginLayoutParams
        bottomParams.topMargin = 0
        mBinding.webContentParent.layoutParams = bottomParams
        mBinding.contentFrame.setBackgroundColor(getColor(R.color.transparent))
    }

    /**
     * Undoes setDefaultToolbar: shows the toolbar container, pads content below the status bar and
     * moves the web content down by the ui_56_dip dimension so it sits below the toolbar.
     */
    fun setErrorToolbar(title: String = "") {
        Logger.i(TAG, "set error toolbar")
        mBinding.container.visibility = View.VISIBLE
        BarUtils.updateStatusBar(this, DarkModeUtils.isNightMode())
        mBinding.title.text = title
        mBinding.contentFrame.setPadding(
            mBinding.contentFrame.paddingLeft, BarUtils.getStatusBarHeight(this),
            mBinding.contentFrame.paddingRight, mBinding.contentFrame.paddingBottom
        )
        val bottomParams = mBinding.webContentParent.layoutParams as ViewGroup.MarginLayoutParams
        bottomParams.topMargin = resources.getDimensionPixelSize(R.dimen.ui_56_dip)
        mBinding.webContentParent.layoutParams = bottomParams
        mBinding.contentFrame.setBackgroundColor(getColor(R.color.sub_web_view_color_bg_cardview))
        mBinding.noticeView.setBackgroundColor(getColor(R.color.sub_web_view_color_bg_cardview))
    }

    /**
     * While a load error is showing, a bar style change is followed by a status bar update for the
     * current night mode.
     */
    override fun onBarStyleChanged(policyType: Int) {
        super.onBarStyleChanged(policyType)
        if (loadError) {
            BarUtils.updateStatusBar(this, DarkModeUtils.isNightMode())
        }
    }

    override fun setTabName(result: String) {

    }

    /** The page's third dialog type (showDialog 2); this page shows only the date picker. */
    override fun setIcon(arg: String?) {
    }

    /**
     * Answers the page's isShowValueAdd call: false under either account restriction or the child
     * mode restriction. Otherwise true, except in the calendarAlmanac scene, where the calendar
     * switch value decides.
     */
    fun shouldShowValueAdd(context: Context): Boolean {
        return if (AccountFacade.isChildModeTip()) {
            false
        } else if (AccountFacade.isCountryRestricted()) {
            false
        } else {
            if (HiboardFeedApi.isChildModeRestricted(context)) {
                false
            } else {
                var isVisible = true
                if (sceneCode == "calendarAlmanac") {
                    isVisible =
                        CommonFeedSwitchManager.calendarSwitch.value
                }
                Logger.d(TAG, "isShowValueAdd:$isVisible")
                isVisible
            }
        }
    }

    /**
     * Reached from the page's previousPage call, which WebView runs off the main thread, so finish
     * is posted to the main thread; a repeat within the isDoubleClick(400) window is dropped.
     */
    override fun onCreate2() {
        MainThreadExecutor.runOnMainThread {
            if (DoubleClickUtils.isDoubleClick(400)) {
                return@runOnMainThread
            }
            finish()
        }
    }

    fun jumpToInside(startUrl: String?) {
        if (DoubleClickUtils.isDoubleClick()) {
            Logger.i(TAG, "jumpToInside click too many")
            return
        }
        startInsidePage(startUrl)
    }

    /**
     * Serializes the picked time as a one-entry JSON object keyed by time and passes it to the
     * page's setSelectionResult; if the adapter throws or returns null, an empty string is sent.
     */
    private fun sendSelectionResult(time: Long) {
        var result = ""
        val webView = webView
        val map = mapOf("time" to time)
        val type = Types.newParameterizedType(
            Map::class.java, String::class.java,
            Long::class.javaObjectType
        )
        try {
            result = MoshiUtils.getAdapter<Any>(type).toJson(map) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
        }
        Logger.d(TAG, "setSelectionResult==>$result")
        WebViewJsInvoker.callJs(webView, "setSelectionResult", result)
    }

    /**
     * Disables the webview's forced dark mode.
     *
     * @param settings Websetting
     */
    fun disableForceDark(settings: WebSettings) {
        // Reflection lets a WebSettings without setForceDark log the failure and continue instead
        // of crashing.
        try {
            val methodForceDark = settings.javaClass.getMethod(
                "setForceDark", Int::class.javaPrimitiveType
            )
            methodForceDark.invoke(settings, 0)
        } catch (e: NoSuchMethodException) {
            Logger.i(TAG, "initWebView NoSuchMethodException")
        } catch (e: IllegalAccessException) {
            Logger.i(TAG, "initWebView IllegalAccessException")
        } catch (e: InvocationTargetException) {
            Logger.i(TAG, "initWebView InvocationTargetException")
        }
    }

    companion object {
        private const val TAG = "FeedWebView_AD6Elements"
        private const val SCENE_CODE = "sceneCode"
        private const val SELECT_YES = "0101"
        private const val SELECT_NO = "0102"

    }
}
