/*
 * Hosts the feed page as a dialog-style activity and ties the shared FeedPageManager,
 * FeedMainPager and the FeedAnimContainer (held through a WeakReference) to the Android lifecycle.
 * onCreate always first relaunches FeedMainActivity in a cleared new task and finishes. While
 * skipInit is set, it stops there; otherwise it reads the launch intent's nested "extra" bundle
 * for card bounds, entry source and timing, and restores the saved recreate state. initLayout
 * builds the main page and publishes its FeedAnimContainer, which onResume then configures on
 * every resume. Dark-mode or detached-frame changes lead to recreate(), and onSaveInstanceState
 * carries the tab ids across to the new instance.
 */
package com.hihonor.feed.ui.page

import unnamed.AppSettings
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import com.hihonor.adsdk.base.HnAds
import com.hihonor.feed.service.FeedDataService
import com.hihonor.feed.ui.FeedMainActivity
import com.hihonor.feed.ui.page.base.FeedDialogActivity
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.ui.page.shortvideo.FeedShortVideoPage
import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hwresources.R
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager
import java.lang.ref.WeakReference
import unnamed.BoardRegistry
import unnamed.DarkModeUtils
import unnamed.FeedBannerController
import unnamed.FeedLocationManager
import unnamed.FeedPageManager
import unnamed.PageAnimListener
import unnamed.SdkStateHolder
import unnamed.SessionStartHelper
import unnamed.ShortVideoFragment
import unnamed.TrackEventManager

class FeedPageActivity : FeedDialogActivity(), PageAnimListener {

    /**
     * Entry source read from the nested bundle's "source" key; onResume reports load time only
     * while this is non-zero, then resets it to 0.
     */
    private var source = SOURCE_0
    /**
     * True after a restore carrying the RECREATE flag, or when a configuration change arrives
     * while not resumed; it skips session-mode and animation setup and makes the window opaque on
     * R and later.
     */
    private var isRecreate = false
    /**
     * Captured in onCreate and compared in onConfigurationChanged; while still null, any
     * configuration change counts as a mode change.
     */
    private var oldDarkMode: Boolean? = null
    /**
     * Comes from the isFromOutSide extra; it makes back press remove the whole task and gives the
     * window an opaque background.
     */
    private var isFromOutSide = false
    /**
     * Set just before recreate() so that onResume does not trigger a second recreate for the same
     * detached frame.
     */
    private var isDarkModeChanging = false
    /**
     * One-shot flag; onResume clears it before starting the open animation.
     */
    private var startAnimWhenResume = false
    /**
     * Holds FeedPageManager.uniqueId restored from saved state and is passed to initView; it is
     * empty on a fresh start.
     */
    private var showingTabId = ""
    /**
     * onResume subtracts this from SystemClock.elapsedRealtime(); 0 means there is nothing to
     * report.
     */
    private var startInfoFlowTime = 0L
    /**
     * False only when the info card offset is exactly Int.MIN_VALUE; in that case animation
     * positioning is skipped and the unique id is cleared.
     */
    private var slideIn = true
    private var skipInit = true

    /**
     * The base class handles the insets first; then the main pager, if present, receives the same
     * rotation and insets.
     */
    override fun setScreenWindowInsets(rotation: Int, windowInsetsRotateCompat: WindowInsets?) {
        super.setScreenWindowInsets(rotation, windowInsetsRotateCompat)
        FeedPageManager.getMainPager()?.applyWindowInsets(rotation, windowInsetsRotateCompat)
    }

    /**
     * 处理频道分发逻辑
     */
    @Suppress("ComplexMethod")
    private fun dispatchChannel(newIntent: Intent?) {
        // Only intents that carry the backToPage key are handed to AppSettings; containsKey yields
        // null for a null intent or null extras, and the check treats that as false.
        Logger.d("FeedPageActivity", "channelDistribution")
        val isContainKey = newIntent?.extras?.containsKey(MSG_BACK_TO_PAGE)
        Logger.d("FeedPageActivity", "handleDispatchChannel isContainKey: $isContainKey")
        val isNeedDispatch = isContainKey == true
        if (isNeedDispatch) {
            // getInt returns 0 for a missing key, so backToPage is null only when extras is null;
            // the number itself is only logged.
            val backToPage = newIntent?.extras?.getInt(MSG_BACK_TO_PAGE)
            Logger.d("FeedPageActivity", "channelDistribution backToPage: $backToPage")
            backToPage?.let {
                Logger.d("FeedPageActivity", "handleDispatchChannel")
                AppSettings.handleDispatchChannelDefault(newIntent)
            }
        }
    }

    /**
     * Returns true when the back press is consumed: either an animation is already running, or the
     * live container starts an exit animation. A cleared weak reference gives false.
     */
    private fun consumeBackAnimation(): Boolean {
        if (FeedAnimContainer.stateHolder.isAnimating) {
            Logger.i("FeedPageActivity", "FeedAnimation onBackPressed but isAnimating, not react")
            return true
        }
        val container = FeedAnimContainer.stateHolder.instance?.get()
        return if (container?.exitWithAnim() == true) {
            Logger.i("FeedPageActivity", "FeedAnimation onBackPressed need do back animation")
            true
        } else {
            false
        }
    }

    /**
     * Reads the nested launch bundle and returns true only when it holds a cardBound Rect. The
     * safe casts turn values of the wrong type into null.
     */
    private fun initAnimPosition(intent: Intent?): Boolean {
        val extraIntent = intent?.extras?.get(KEY_FEED_TO_PAGE_DATA) as? Bundle
        if (extraIntent == null) {
            Logger.i("FeedPageActivity", "FeedAnimation initPosition bundle is null")
            return false
        }
        val cardBound = extraIntent.get(KEY_CARD_BOUND) as? Rect
        val enterSource = extraIntent.get(KEY_ENTER_SOURCE) as? Int
        val enterFromBottom = extraIntent.get(KEY_ENTER_FROM_SCREEN_BOTTOM) as? Boolean
        val earliestStartTime = extraIntent.get(KEY_EARLIEST_START_TIME) as? Long
        // Unlike the safe casts above, these casts throw if the stored value has a different type;
        // inside onCreate that exception goes to its catch block.
        if (extraIntent.get(KEY_START_INFO_FLOW_TIME) != null) {
            startInfoFlowTime = extraIntent.get(KEY_START_INFO_FLOW_TIME) as Long
        }
        if (extraIntent.get(KEY_SOURCE) != null) {
            source = extraIntent.get(KEY_SOURCE) as Int
        }
        // Card settings are applied only when both a Rect and a live container exist; a missing
        // bottom flag defaults to false, while source and start time may stay null.
        cardBound?.let {
            FeedAnimContainer.stateHolder.instance?.get()?.apply {
                this.setCardBound(it)
                this.enterSource = enterSource
                this.enterFromScreenBottom = enterFromBottom ?: false
                this.earliestStartTime = earliestStartTime
            }
        }
        // The banner position is applied whether or not a card bound was found.
        val bannerPosition = extraIntent.get(KEY_BANNER_VIEW) as? Int
        bannerPosition?.let {
            FeedBannerController.instance.applyPosition(it)
        }
        Logger.i(
            "FeedPageActivity",
            "FeedAnimation cardBound=$cardBound, enterFromScreenBottom=$enterFromBottom," +
                    " bannerPosition=$bannerPosition"
        )
        return cardBound != null || false
    }

    /**
     * Prefers the numeric entry source from the nested bundle, mapped through SessionStartHelper,
     * with -1 marking its absence. Otherwise it uses the top-level sessionStartMode string, or ""
     * when that is missing. The local source here hides the field, so the field keeps its value.
     */
    private fun initSessionStartMode(newIntent: Intent?) {
        val extraIntent = newIntent?.extras?.get(KEY_FEED_TO_PAGE_DATA) as? Bundle
        val source = extraIntent?.getInt(KEY_ENTER_SOURCE, -1) ?: -1
        if (source != -1) {
            val tabSource = SessionStartHelper.toEntrySource(source)
            FeedPageManager.updateCurrentTabId(tabSource)
        } else {
            Logger.d("FeedPageActivity", "sessionStartModeLog intent.extras:%s", newIntent?.extras)
            val tab = newIntent?.extras?.getString(SESSION_START_MODE)
            FeedPageManager.updateCurrentTabId(tab ?: "")
        }
        Logger.d(
            "FeedPageActivity",
            "sessionStartModeLog initSessionStartMode:%s",
            FeedPageManager.getCurrentTabId()
        )
    }

    /**
     * On R and later, either recreate or an outside launch makes the window opaque, using the
     * public setTranslucent plus the background colour. Below R, only an outside launch gets the
     * colour, and translucency is left unchanged.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateWindowBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (isRecreate || isFromOutSide)) {
            setTranslucent(false)
            window?.setBackgroundDrawable(
                resources.getDrawable(R.color.magic_color_bg)
            )
            Logger.i("FeedPageActivity", "FeedAnimation setTranslucent(false)")
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && isFromOutSide) {
            window?.setBackgroundDrawable(
                resources.getDrawable(R.color.magic_color_bg)
            )
            Logger.i("FeedPageActivity", "FeedAnimation set not Translucent ")
        }
    }

    /**
     * finishAndRemoveTask closes the whole task; overridePendingTransition(0, 0) suppresses the
     * default exit transition.
     */
    override fun onAnimStart() {
        finishAndRemoveTask()
        overridePendingTransition(0, 0)
    }

    /**
     * On a recreate, onCreate has already restored the tab id from saved state, so session mode is
     * read from the intent only on a fresh start.
     */
    override fun initLayout() {
        if (!isRecreate) {
            initSessionStartMode(intent)
        }
        val layout = FeedPageManager.addMainPage(this)
        (layout.getChildAt(0) as FeedAnimContainer).apply {
            FeedPageManager.bindAnimCallback(this, this@FeedPageActivity)
            FeedAnimContainer.stateHolder.instance = WeakReference(this)
        }
        FeedPageManager.initView(showingTabId)
        FeedAnimContainer.stateHolder.instance?.get()?.apply {
            // If no HwViewPager is found, the apply block exits and no main view pager is set.
            val pager = findViewById<View>(com.hihonor.feed.R.id.hwViewPager) as? HwViewPager ?: return@apply
            setMainViewPager(pager)
        }
    }

    override fun onAnimCancel() {
        super.onAnimCancel()
        FeedMainPager.instance.resetSubTabBadges()
    }

    /**
     * Adds the current board's id and name and the base pageDuration; these keys overwrite any
     * value the base class put under the same name.
     */
    override fun appendEventParams(eventMap: LinkedHashMap<String, String>) {
        super.appendEventParams(eventMap)
        eventMap["tp_id"] = BoardRegistry.getCurrentBoard().getBoardId()
        eventMap["tp_name"] = BoardRegistry.getCurrentBoard().getBoardName()
        eventMap["exposure_duration"] = pageDuration.toString()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Processing continues only when onBackPressed2() returns true; on false the press ends
        // here. Next an animated exit is tried, then an outside launch drops the task, and
        // otherwise the default behaviour runs.
        val consumeBack = FeedPageManager.onBackPressed2()
        if (!consumeBack) return
        val isBackAnimation = consumeBackAnimation()
        if (isBackAnimation) return
        Logger.i("FeedPageActivity", "FeedAnimation onBackPressed follow system behavior isFromOutSide $isFromOutSide")
        if (isFromOutSide) {
            finishAndRemoveTask()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newIsDarkMode = DarkModeUtils.isDarkMode()
        Logger.i(
            "FeedPageActivity",
            "FeedAnimation onConfigurationChanged oldDarkMode = $oldDarkMode newIsDarkMode " +
                    "$newIsDarkMode,isResumed =$isResumed"
        )
        // Acts on a dark-mode mismatch or a detached frame. The background update runs before any
        // flag changes, so it uses the current isRecreate and isFromOutSide values.
        if (oldDarkMode != newIsDarkMode ||
            FeedPageManager.isFrameDetached
        ) {
            HnAds.get().adManager.dismissInstallNotify()
            if (isResumed) {
                setExposureEnabled(false)
                updateOrientation()
                updateWindowBackground()
                isDarkModeChanging = true
                FeedPageManager.clearCacheData()
                recreate()
            } else {
                // When not resumed, only the flag is set; onResume recreates later only if the
                // frame is detached.
                isRecreate = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i("FeedPageActivity", "FeedAnimation  onCreate")
        // CLEAR_TASK with NEW_TASK starts FeedMainActivity in a fresh task, with enter source 2
        // ("slideUp" in getEnterSourceName); NEW_TASK is also required when starting from a
        // non-activity context.
        val mainIntent = Intent(this, FeedMainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle().apply { putInt(KEY_ENTER_SOURCE, SOURCE_2) }
            putExtra(KEY_FEED_TO_PAGE_DATA, bundle)
        }
        startActivitySafely(getServiceCoreGlobalContext(), mainIntent)
        finish()
        // super.onCreate must still be called, or Android throws for the missing super call.
        if (skipInit) {
            super.onCreate(savedInstanceState)
            Logger.i("FeedPageActivity", "FeedAnimation  activity finish")
            return
        }
        // On Q, the saved bundle is given the app class loader before any values are read from it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && savedInstanceState != null) {
            savedInstanceState.classLoader = classLoader
        }
        oldDarkMode = DarkModeUtils.isDarkMode()
        isFromOutSide = intent.extras?.getBoolean(FROM_OUTSIDE, false) ?: false
        isRecreate = savedInstanceState?.getBoolean(RECREATE, false) ?: false
        showingTabId = savedInstanceState?.getString(ACTIVITY_SHOWING_TAB_ID, "") ?: ""
        Logger.d("FeedPageActivity", "sessionStartModeLog is recreate:%s", isRecreate)
        // A recreated instance restores the tab id from saved state instead of from the intent.
        if (isRecreate) {
            val sessionStartMode = savedInstanceState?.getString(SESSION_START_MODE, "") ?: ""
            FeedPageManager.updateCurrentTabId(sessionStartMode)
            Logger.d(
                "FeedPageActivity",
                "sessionStartModeLog recreate:%s",
                FeedPageManager.getCurrentTabId()
            )
        }
        updateWindowBackground()
        // The banner controller asks this callback whether the decor view is VISIBLE.
        FeedBannerController.instance.setCallBack(object :
                FeedBannerController.VisibilityCallback {
                override fun isActivityVisible(): Boolean {
                    return this@FeedPageActivity.window.decorView.visibility == View.VISIBLE
                }
            })
        // Any exception from here on is logged, and the remaining setup steps are skipped.
        try {
            super.onCreate(savedInstanceState)
            FeedPageManager.bindDataService(intent)
            val value =
                FeedDataService.getInfoCardOffset(false)
            // For example, an offset of null or 0 gives slideIn true, while Int.MIN_VALUE gives
            // false.
            slideIn = value == null || value != Int.MIN_VALUE
            Logger.i(
                "FeedPageActivity",
                "FeedAnimation onCreate, slideIn=$slideIn, reCreate=$isRecreate, savedInstanceState=$savedInstanceState"
            )
            if (slideIn) {
                if (!isRecreate) initAnimPosition(intent)
            }
            FeedMainPager.instance.setBackToPage(null)
            Logger.d("FeedPageActivity", "onCreate setBackToPage to null")
            dispatchChannel(intent)
            Logger.d("FeedPageActivity", "onCreate channelDistribution()")
            // Removing these extras keeps later reads of the same intent from dispatching again.
            intent?.removeExtra(MSG_BACK_TO_PAGE)
            intent?.removeExtra(SDK_PARAM_DATA_PATH)
            val extra = intent?.extras?.get(KEY_FEED_TO_PAGE_DATA) as? Bundle
            // The enter source is reported once, then removed and the bundle written back; later
            // reads therefore get -1, and initSessionStartMode falls back to the string. For
            // example, 3 is reported as "swipeRight" and 4 as null.
            extra?.let {
                val enterSource = it.getInt(KEY_ENTER_SOURCE, -1)
                Logger.i("FeedPageActivity", "enterSource $enterSource")
                TrackEventManager.instance.trackBackToPage(getEnterSourceName(enterSource), "F00")
                it.remove(KEY_ENTER_SOURCE)
                intent.putExtra(KEY_FEED_TO_PAGE_DATA, it)
            }
            if (!slideIn) {
                FeedPageManager.clearUniqueId()
            }
            FeedLocationManager.refreshAdCode()
            FeedMainPager.instance.registerAppReceiver()
        } catch (e: Exception) {
            Logger.e("FeedPageActivity", "e : ${e.message}")
        }
    }

    override fun onDestroy() {
        // Shared pager views and manager state are released only by the activity that
        // FeedPageManager currently treats as its context, so an older instance does not tear down
        // a newer one.
        val isDestroyCurrent = this == FeedPageManager.context
        Logger.i("FeedPageActivity", "FeedAnimation onDestroy isDestroyCurrent=$isDestroyCurrent")
        if (isDestroyCurrent) {
            FeedMainPager.instance.parent?.let {
                (it as ViewGroup).removeAllViews()
            }
            FeedPageManager.release()
        }
        // These two steps run for every instance, current or not.
        SdkStateHolder.enabled = null
        FeedMainPager.instance.unregisterAppReceiver()
        super.onDestroy()
    }

    override fun onMultiWindowModeChanged(isMultiWindow: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isMultiWindow, newConfig)
        FeedPageManager.onMultiWindowModeChanged(isMultiWindow)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Logger.i("FeedPageActivity", "FeedAnimation onNewIntent")
        initSessionStartMode(intent)

        dispatchChannel(intent)
        Logger.d("FeedPageActivity", "onNewIntent channelDistribution()")
        intent?.removeExtra(MSG_BACK_TO_PAGE)
        intent?.removeExtra(SDK_PARAM_DATA_PATH)

        // return@forEach only skips to the next item, so every short-video page changes
        // orientation.
        FeedPageManager.getFeedPages().forEach {
            if (it is FeedShortVideoPage) {
                Logger.d("FeedPageActivity", "it is FeedShortVideoPage")
                (it.getPageManager() as? ShortVideoFragment)?.changeScreenOrientation()
                return@forEach
            }
        }
        // Reselects the tab matching the current items without smooth scrolling; -1 means no match
        // and leaves the pager unchanged.
        FeedPageManager.getFeedViewModel().items.value?.apply {
            val selectItem = FeedMainPager.instance.getSelectIndex(this)
            Logger.d("FeedPageActivity", "isOnNewIntent isNeedRefreshCategoryType selectItem")
            if (selectItem != -1) {
                Logger.d("FeedPageActivity", "isOnNewIntent setCurrentItem")
                FeedPageManager.getFeedViewPager()?.setCurrentItem(selectItem, false)
            }
        }

        // A new intent without the flag resets isFromOutSide to false and calls
        // setReleased(false).
        var release = false
        intent?.let { release = it.getBooleanExtra(FROM_OUTSIDE, false) }
        isFromOutSide = release
        FeedPageManager.setReleased(release)
        val extra = intent?.extras?.get(KEY_FEED_TO_PAGE_DATA) as? Bundle
        // Same one-time reporting as in onCreate, applied to the newly delivered intent.
        extra?.let {
            val enterSource = it.getInt(KEY_ENTER_SOURCE, -1)
            Logger.i("FeedPageActivity", "enterSource $enterSource")
            TrackEventManager.instance.trackBackToPage(getEnterSourceName(enterSource), "F00")
            it.remove(KEY_ENTER_SOURCE)
            intent?.putExtra(KEY_FEED_TO_PAGE_DATA, it)
        }
    }

    override fun onOpenAnimEnd() {
        Logger.d("FeedPageActivity", "init OpenAnimEnd")
        // Page data loads only after the open animation ends.
        FeedMainPager.instance.loadPageData()
    }

    override fun onPause() {
        super.onPause()
        Logger.i("FeedPageActivity", "FeedAnimation onPause")
        // The banner loop stops both here and in onStop, and refreshBanner runs again on resume.
        FeedBannerController.instance.stopLoop()
    }

    override fun onResume() {
        super.onResume()
        FeedPageManager.initVideoBar()
        FeedBackHwPopupWindowManager.getInstance().dismissPopup()
        // The shared container is reset and given the current flags and activity on every resume,
        // since it may have been created for an earlier instance.
        FeedAnimContainer.stateHolder.instance?.get()?.resetAnimParam()

        FeedAnimContainer.stateHolder.instance?.get()?.reCreate = isRecreate
        FeedAnimContainer.stateHolder.instance?.get()?.fromOutSide = isFromOutSide
        FeedAnimContainer.stateHolder.instance?.get()?.setPageActivity(this)
        Logger.i(
            "FeedPageActivity",
            "FeedAnimation FeedPageActivity onResume, startAnimWhenResume=$startAnimWhenResume," +
                    " isBindingCacheCleared=${FeedPageManager.isFrameDetached}," +
                    " isDarkModeChanging=$isDarkModeChanging, reCreate=$isRecreate"
        )
        FeedBannerController.instance.refreshBanner()
        if (startAnimWhenResume) {
            startAnimWhenResume = false
            FeedAnimContainer.stateHolder.instance?.get()?.startOpenAnim()
        }
        // Recreates at most once per instance when the frame has been detached; isDarkModeChanging
        // stays true afterwards.
        if (!isDarkModeChanging && FeedPageManager.isFrameDetached) {
            isDarkModeChanging = true
            isRecreate = true
            updateWindowBackground()
            recreate()
        }

        Logger.d("FeedPageActivity", "DisplayBoard startInfoFlowTime=$startInfoFlowTime source=$source")
        // Example: a start of 1000 ms and a resume at 3500 ms reports 2500. Costs of 0 or less, or
        // above 30000, are dropped. Once past this check, both fields are reset, so the report
        // happens at most once.
        if (startInfoFlowTime == 0L || source == 0) return
        val endTime = SystemClock.elapsedRealtime()
        val costTime = endTime - startInfoFlowTime
        if (costTime > 0 && costTime <= 30000L) {
            TrackEventManager.instance.trackFirstPageLoad(costTime, source)
        }
        startInfoFlowTime = 0L
        source = 0
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.i("FeedPageActivity", "FeedAnimation onSaveInstanceState")
        super.onSaveInstanceState(outState)
        // Makes the restored instance take the recreate path in onCreate.
        outState.putBoolean(RECREATE, true)
        outState.putString(ACTIVITY_SHOWING_TAB_ID, FeedPageManager.uniqueId)
        outState.putString(SESSION_START_MODE, FeedPageManager.getCurrentTabId())
    }

    override fun onStart() {
        super.onStart()
        Logger.i("FeedPageActivity", "FeedAnimation onStart()")
        FeedPageManager.showFeedPage()
    }

    override fun onStop() {
        super.onStop()
        Logger.i("FeedPageActivity", "FeedAnimation onStop")
        // Only the activity FeedPageManager currently holds hides the page; the banner loop stops
        // regardless.
        if (this == FeedPageManager.context) {
            FeedPageManager.hideFeedPage()
        }
        FeedBannerController.instance.stopLoop()
    }

    override fun refreshColumn(column: Int, isSelectArrow: Boolean) {
        super.refreshColumn(column, isSelectArrow)
        FeedPageManager.refreshColumn(column, isSelectArrow)
    }

    /**
     * Maps the enter source code to the name reported with the enter event; null for other codes.
     */
    private fun getEnterSourceName(enterSource: Int): String? {
        // The -1 default used for a missing key falls through to null, as do 0 and 4.
        return when (enterSource) {
            SOURCE_1 -> "moreClick"
            SOURCE_2 -> "slideUp"
            SOURCE_3 -> "swipeRight"
            SOURCE_5 -> "contentClick"
            else -> null
        }
    }

    /**
     * FROM_OUTSIDE, MSG_BACK_TO_PAGE and SESSION_START_MODE are read from the top-level intent
     * extras, while the other launch keys live inside the "extra" bundle; RECREATE,
     * ACTIVITY_SHOWING_TAB_ID and SESSION_START_MODE also serve as saved-state keys.
     */
    companion object {
        private const val MSG_BACK_TO_PAGE = "backToPage"
        private const val SDK_PARAM_DATA_PATH = "data_path"
        private const val KEY_FEED_TO_PAGE_DATA = "extra"
        private const val KEY_CARD_BOUND = "cardBound"
        private const val KEY_ENTER_SOURCE = "enterSource"
        private const val KEY_ENTER_FROM_SCREEN_BOTTOM = "enterFromScreenBottom"
        private const val KEY_EARLIEST_START_TIME = "earliestStartTime"
        private const val KEY_START_INFO_FLOW_TIME = "startInfoFlowTime"
        private const val KEY_SOURCE = "source"
        private const val KEY_BANNER_VIEW = "bannerPosition"
        private const val SESSION_START_MODE = "sessionStartMode"
        private const val FROM_OUTSIDE = "isFromOutSide"
        private const val RECREATE = "recreate"
        private const val ACTIVITY_SHOWING_TAB_ID = "showing_tab_id"
        private const val SOURCE_0 = 0
        private const val SOURCE_1 = 1
        private const val SOURCE_2 = 2
        private const val SOURCE_3 = 3
        private const val SOURCE_5 = 5
    }
}
