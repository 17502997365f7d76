/*
 * Keeps one shared connection between the board and FeedDataService, and answers the feed side's
 * calls about the info card. bindFeedService sends a callback binder inside the bind intent.
 * onServiceConnected then wraps the returned interface into FeedService.feedDataService and fires
 * the pending bindCallback once. A non-null FeedService.feedDataService is the only "bound" flag:
 * unbind, disconnect and binding death clear it, and bind skips while it is set. Calls from the
 * feed arrive on binder threads and are posted to the main handler before they touch views.
 * startInfoFlowActivity launches FeedMainActivity with the same callback binder and the card
 * geometry.
 */
package com.hihonor.intelligent.feature.manager

import android.app.ActivityOptions
import android.content.ComponentCallbacks2
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.remoteservice.IFeedDataCallback
import com.hihonor.feed.remoteservice.IFeedDataService
import com.hihonor.feed.service.FeedDataService
import com.hihonor.feed.ui.FeedMainActivity
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.core.base.dispatch.api.MemoryObserver
import com.hihonor.intelligent.core.base.dispatch.impl.MemoryDispatcher
import com.hihonor.intelligent.feature.InfoCardViewHelper
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.startActivitySafely
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import unnamed.AppContext
import unnamed.DeviceConfig
import unnamed.FeedActivityCleaner
import unnamed.FeedService
import unnamed.FeedVideoServiceUtils
import unnamed.InfoStreamSceneRegistry
import unnamed.MineUtils
import unnamed.PopupManager3
import unnamed.SlideState
import unnamed.SlideStateHolder
import unnamed.SwitchFacade
import com.hihonor.servicecore.utils.extension.screenWidth

class ServiceManager {
    /**
     * Frees the feed only when the level is TRIM_MEMORY_RUNNING_LOW or a more severe level and the
     * board is slid out. It unbinds the service, moves banner data to the stash and lets the video
     * service resume if needed.
     */
    private val memoryObserver = object : MemoryObserver() {
        override fun onTrimMemory(level: Int) {
            val isSlideOut = SlideStateHolder.slideStatus == SlideState.STATE_SLIDE_OUT
            Logger.i(INFO_CARD_TAG, "onTrimMemory level=$level isSlideOut=$isSlideOut")
            if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && isSlideOut) {
                unbindFeedService()
                BannerManager.getInstance().releaseDataAndAddStash()
                FeedVideoServiceUtils.resumeIfNeeded()
            }
        }
    }

    /**
     * Stays null until the first allowed start with update=true. It is read as 0, so the first
     * check compares the raw elapsedRealtime against the interval.
     */
    private var lastStartTime: Long? = null
    /**
     * Cleared by the first launch that carries a non-zero enterTime, and never set back to true
     * here.
     */
    private var readyToReport: Boolean = true

    /**
     * Set on the IO thread by bindFeedService. It is invoked with true once on a successful
     * connect and then cleared. It is never invoked with false on a failed bind, and a later
     * bindFeedService call replaces a pending one.
     */
    var bindCallback: ((Boolean) -> Unit)? = null
    /**
     * Binder callbacks run off the main thread, so all banner and view work is posted here.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val feedDataCallback = FeedCallbackBinder()
    private val feedConnection = FeedServiceConnection()

    /**
     * getInstance backs one shared instance through lazy, so only that instance registers the
     * observer; nothing here unregisters it.
     */
    init {
        MemoryDispatcher.registerObserver(memoryObserver)
    }

    companion object {
        private const val INFO_CARD_TAG = "HIBOARD_INFO_CARD"
        private const val FEED_AREA_CONFIG_FILE = "feedAreaConfigFile"
        private const val SOURCE_BOARD = 3

        fun getInstance(): ServiceManager {
            return lazyInstance.value
        }

        /**
         * Fixed when the companion loads: 2000 ms on low magic versions, 1000 ms otherwise.
         */
        private val minStartIntervalMs = if (DeviceUtils.isLowMagicVersion()) 2000L else 1000L
        private val lazyInstance = lazy {
            ServiceManager()
        }
    }

    /**
     * 判断启动距离上次启动的时间差是否大于阈值启动间隔，从而判断是否可以启动进下钻页
     */
    fun canStartInfoFlowActivity(update: Boolean): Boolean {
        // Example with a 1000 ms interval: lastStartTime 10000 and now 10800 give diff 800, so the
        // start is refused. The diff must be strictly greater than the interval. With update=false
        // the caller can check without using up the slot.
        val currentTime: Long = SystemClock.elapsedRealtime()
        val diff: Long = currentTime - (lastStartTime ?: 0)
        val allow: Boolean = diff > minStartIntervalMs
        if (allow && update) {
            lastStartTime = currentTime
        }
        Logger.i(INFO_CARD_TAG, "startInfoFlowActivity allow is $allow")
        return allow
    }

    private inner class FeedCallbackBinder : IFeedDataCallback.FeedDataCallbackStub() {
        /**
         * Reads one stored config per registered scene from the feed area SP file. Entries for
         * which getString returns null are skipped, and any exception yields an empty list rather
         * than failing the binder call.
         */
        override fun getConfigData(): List<String> {
            return try {
                val configs = ArrayList<String>()
                val infoStreamScenes: List<String> = InfoStreamSceneRegistry.infoStreamScenes
                infoStreamScenes.forEach {
                    val feedConfig =
                        SPUtils.getString(AppContext.getGlobalContext(), FEED_AREA_CONFIG_FILE, it, "")
                    feedConfig?.let { config -> configs.add(config) }
                }
                configs
            } catch (e: Exception) {
                Logger.e(INFO_CARD_TAG, "getConfigData error=$e")
                ArrayList()
            }
        }

        override fun isHiBoardShowPopupWindow(): Boolean {
            // True whenever any popup is queued on the board.
            return PopupManager3.getPopupQueue().size > 0
        }

        /**
         * A null result is dropped here. Others go to InfoCardViewHelper.returnResult on the main
         * thread.
         */
        override fun dispatchResult(resultData: String?) {
            Logger.i(INFO_CARD_TAG, "dispatchResult resultData:$resultData")
            if (resultData == null) {
                Logger.e(INFO_CARD_TAG, "dispatchResult resultData is null")
                return
            }
            mainHandler.post {
                handleResult(resultData)
            }
        }

        /**
         * The return value encodes state. Int.MIN_VALUE means slid out. Int.MAX_VALUE means a
         * forced request in double-column mode or on the mine page. A forced request otherwise
         * returns the card's top, and a non-forced one returns 0.
         */
        override fun getInfoCardOffsetInScreen(
            forceFullExpandCard: Boolean, noDelay: Boolean
        ): Int {
            if (SlideStateHolder.slideStatus == SlideState.STATE_SLIDE_OUT) {
                Logger.i(
                    INFO_CARD_TAG,
                    "getInfoCardPosition isSlideOut, forceScrollToBottom=$forceFullExpandCard breakScroll=$noDelay"
                )
                return Int.MIN_VALUE
            }
            if (forceFullExpandCard || noDelay) {
                if (DeviceConfig.isShowMultiLine()) {
                    Logger.i(INFO_CARD_TAG, "getInfoCardPosition double column, return maxValue")
                    return Int.MAX_VALUE
                }
                if (MineUtils.defaultPageName == "mine_page") {
                    Logger.i(INFO_CARD_TAG, "getInfoCardPosition in mine page, return maxValue")
                    return Int.MAX_VALUE
                }
                val startTs = System.currentTimeMillis()
                var result = 0

                // 获取卡片值
                runBlocking {
                    withContext(Dispatchers.Main) {
                        val infoCardViewHelper = InfoCardViewHelper
                        val boundRect = infoCardViewHelper.getBannerView()?.getBound()
                        val isMainPageScrollToBottom = infoCardViewHelper.isMainPageScrollToBottom()
                        // Uses the banner's bound top when the main page is already at the bottom
                        // or noDelay is set. Otherwise it takes getBannerTop, and for
                        // forceFullExpandCard it resets the scroll only after that top has been
                        // read.
                        result = if ((isMainPageScrollToBottom || noDelay) && boundRect != null) {
                            boundRect.top
                        } else {
                            val top = infoCardViewHelper.getBannerTop()
                            if (forceFullExpandCard) {
                                infoCardViewHelper.scrollReset()
                            }
                            top
                        }
                        // With noDelay, any nested scroll in progress is halted so the card stays
                        // at the returned position.
                        if (noDelay) {
                            infoCardViewHelper.stopNestedScroll()
                        }
                        Logger.i(
                            INFO_CARD_TAG,
                            "getInfoCardPosition costTime=${System.currentTimeMillis() - startTs}, bannerTop=$result, bound=$boundRect, isMainPageBottom=$isMainPageScrollToBottom, forceScrollToBottom=$forceFullExpandCard, breakScroll=$noDelay"
                        )
                    }
                }
                return result
            } else {
                Logger.i(INFO_CARD_TAG, "getInfoCardPosition isSlideIn")
                return 0
            }
        }

        /**
         * The scroll reset runs only in single-column mode, outside the mine page, and when there
         * has been no touch since the last feed start. startInfoFlowActivity clears that touch
         * flag at each launch.
         */
        override fun onOpenAnimEnd() {
            val inMinePage = MineUtils.defaultPageName == "mine_page"
            Logger.i(
                INFO_CARD_TAG,
                "onOpenAnimEnd, hasTouchSinceLastStart=${SlideStateHolder.hasTouchSinceLastStartFeed}, inMinePage=$inMinePage"
            )
            SlideStateHolder.needOpenFeedWhenUp = false
            if (!DeviceConfig.isShowMultiLine() && !SlideStateHolder
                    .hasTouchSinceLastStartFeed && !inMinePage
            ) {
                mainHandler.post {
                    InfoCardViewHelper.scrollReset()
                }
            }
        }

        override fun onFeedDataFail() {
            Logger.i(INFO_CARD_TAG, "onFeedDataFail()")
            mainHandler.post {
                handleFeedFailUi()
            }
        }

        /**
         * Parses the JSON into a banner list. A null string, a parse failure or an empty list
         * leaves the current banners unchanged. Null items are removed on the main thread before
         * BannerManager receives them.
         */
        override fun setFeedData(feedData: String?) {
            Logger.i(INFO_CARD_TAG, "setFeedData feedData=$feedData")
            if (feedData == null) {
                Logger.e(INFO_CARD_TAG, "parseFeedData feedData is null")
                return
            }
            // Moshi needs the runtime type List<FeedBannerItem> built explicitly, because generic
            // types are erased.
            val type = Types.newParameterizedType(
                MutableList::class.java,
                FeedBannerItem::class.java
            )
            var dataList: List<FeedBannerItem?>? = null
            try {
                dataList = MoshiUtils.fromJson<List<FeedBannerItem?>?>(feedData, type)
            } catch (t: Throwable) {
                Logger.e(INFO_CARD_TAG, "parseFeedData error=$t")
            }
            if (dataList.isNullOrEmpty()) {
                Logger.e(INFO_CARD_TAG, "parseFeedData dataList=$dataList")
                return
            }
            val bannerList: List<FeedBannerItem?> = dataList
            mainHandler.post { pushBannerData(bannerList) }
        }

        /**
         * The position is applied on the main thread, in order with the other posted banner
         * updates.
         */
        override fun setInfoCardPosition(position: Int) {
            mainHandler.post {
                Logger.i(INFO_CARD_TAG, "setBannerPosition pos=$position")
                BannerManager.getInstance().setPosition(position)
            }
        }

        private fun handleResult(resultData: String?) {
            InfoCardViewHelper.returnResult(resultData ?: return)
        }

        /**
         * Acts only when the main page is scrolled to the bottom. It shows the network error view
         * when offline and the content view when connected.
         */
        private fun handleFeedFailUi() {
            val instance = InfoCardViewHelper
            if (instance.isMainPageScrollToBottom()) {
                if (!NetworkUtils.isNetworkConnected(AppContext.getGlobalContext())) {
                    instance.getFeedManager().showNetErrorView()
                } else {
                    instance.getFeedManager().showContentView()
                }
            }
        }

        private fun pushBannerData(dataList: List<FeedBannerItem?>) {
            BannerManager.getInstance().setFeedData(dataList.filterNotNull())
        }
    }

    private inner class FeedServiceConnection : ServiceConnection {
        /**
         * A null binder is ignored, and bindCallback then stays pending.
         */
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Logger.i(INFO_CARD_TAG, "onServiceConnected service=$service")
            if (service != null) {
                val binder = IFeedDataService.FeedDataServiceStub.asInterface(service)
                setFeedService(binder)
                bindCallback?.invoke(true)
                bindCallback = null
            }
        }

        /**
         * The reference is cleared first because bindFeedService returns early while it is set.
         * Rebinding happens only while slid in and once the app config load state is ready.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.i(INFO_CARD_TAG, "onServiceDisconnected")
            FeedService.feedDataService = null
            if (SlideStateHolder.slideStatus == SlideState.STATE_SLIDE_IN && SwitchFacade.isLoadStateReady(AppConfigManager.getLoadState())) {
                bindFeedService()
            }
        }

        /**
         * After a binding dies the connection gets no further callbacks, so this path unbinds and
         * binds again with a fresh intent on IO. Errors are only logged.
         */
        override fun onBindingDied(name: ComponentName?) {
            Logger.e(INFO_CARD_TAG, "onBindingDied")
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    FeedService.feedDataService = null
                    AppContext.getApplication().unbindService(feedConnection)
                    val intent = createFeedServiceIntent()
                    AppContext.getApplication().bindService(
                        intent, feedConnection, Context.BIND_AUTO_CREATE
                    )
                } catch (t: Throwable) {
                    Logger.e(INFO_CARD_TAG, "onBindingDied deal error=$t")
                }
            }
        }
    }

    /**
     * When a service reference already exists, the callback receives false at once. Otherwise the
     * callback is stored and the bind is issued on IO with BIND_AUTO_CREATE.
     */
    fun bindFeedService(callback: ((Boolean) -> Unit)? = null) {
        if (FeedService.feedDataService != null) {
            Logger.i(INFO_CARD_TAG, "infoService exist, no need to bindService")
            callback?.invoke(false)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            bindCallback = callback
            try {
                val intent = createFeedServiceIntent()
                val result: Boolean = AppContext.getApplication().bindService(
                    intent, feedConnection, Context.BIND_AUTO_CREATE
                )
                Logger.i(INFO_CARD_TAG, "bindService res=$result")
            } catch (t: Throwable) {
                Logger.e(INFO_CARD_TAG, "bindService error=$t")
            }
        }
    }

    /**
     * The reference is cleared synchronously, before the asynchronous unbind, so that an immediate
     * bindFeedService is not skipped. Repeated calls after that are no-ops.
     */
    fun unbindFeedService() {
        val infoService = FeedService
        Logger.i(INFO_CARD_TAG, "unBindService infoService=${infoService.feedDataService}")
        if (infoService.feedDataService == null) {
            return
        }
        infoService.feedDataService = null
        CoroutineScope(Dispatchers.IO).launch {
            try {
                AppContext.getApplication().unbindService(feedConnection)
            } catch (t: Throwable) {
                Logger.e(INFO_CARD_TAG, "unbindService error=$t")
            }
        }
    }

    /**
     * The slide state goes to a multi-process MMKV store so that another process can read it. Any
     * failure is only logged.
     */
    fun dispatchSlideState(isSlideIn: Boolean) {
        try {
            Logger.i(INFO_CARD_TAG, "INFO_CARD FeedService dispatchSlideState slideIn=$isSlideIn")
            val mmkv: MMKV =
                MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
            mmkv.putBoolean("slideIn", isSlideIn)
        } catch (t: Throwable) {
            Logger.e(INFO_CARD_TAG, "dispatchSlideState error=$t")
        }
    }

    /**
     * The callback binder travels inside a nested Bundle under "extra". startInfoFlowActivity
     * sends the same binder under the same key.
     */
    fun createFeedServiceIntent(): Intent {
        val intent = Intent(AppContext.getApplication(), FeedDataService::class.java)
        val extras = Bundle()
        extras.putBinder("feedDataCallback", feedDataCallback)
        intent.putExtra("extra", extras)
        return intent
    }

    /**
     * Adapts the nullable remote interface to FeedActivityCleaner. When the service is null, both
     * commands do nothing.
     */
    private class FeedServiceCommands(private val feedDataService: IFeedDataService?) :
        FeedActivityCleaner {
        override fun clear() {
            feedDataService?.clear()
        }

        override fun clearAllFeedActivity() {
            feedDataService?.clearAllFeedActivity()
        }
    }

    /**
     * A wrapper is assigned even when service is null, and bindFeedService then treats the service
     * as bound.
     */
    fun setFeedService(service: IFeedDataService?) {
        FeedService.feedDataService = FeedServiceCommands(service)
    }

    fun startInfoFlowActivity(
        source: Int, isFromScreenBottom: Boolean = false, enterTime: Long = 0,
        isFromMine: Boolean
    ) {
        // The banner bound is read on the calling thread, before the work moves to IO.
        val instance = InfoCardViewHelper
        val bannerView = instance.getBannerView()
        var bound: Rect? = bannerView?.getBound()

        CoroutineScope(Dispatchers.IO).launch {
            val intent = Intent(AppContext.getApplication(), FeedMainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // For the board source, the bound becomes a full-width 16:9 rect. For example, a width
            // of 1080 gives a height of 1080 × 0.5625 = 607.5, which toInt truncates to 607.
            if (source == SOURCE_BOARD) {
                bound = Rect(
                    0,
                    0,
                    AppContext.getApplication().screenWidth,
                    (AppContext.getApplication().screenWidth * 0.5625f).toInt()
                )
            }
            val extras = Bundle()
            extras.putInt("enterSource", source)
            // Launches from the mine page send no card geometry, banner index or bottom flag, and
            // are marked as coming from outside.
            if (!isFromMine) {
                extras.putParcelable("cardBound", bound)
                extras.putInt("bannerPosition", instance.getBannerAdapter().getCurrentIndex())
                extras.putBoolean("enterFromScreenBottom", isFromScreenBottom)
            } else {
                extras.putBoolean("isFromOutSide", true)
            }
            // This passes the callback binder to the activity, just as the bind intent does.
            extras.putBinder("feedDataCallback", feedDataCallback)
            // Timing extras go only with the first launch that has a non-zero enterTime, because
            // readyToReport is cleared after such a launch.
            if (readyToReport && enterTime != 0L) {
                extras.putLong("startInfoFlowTime", enterTime)
                extras.putInt("source", source)
            }
            intent.putExtra("extra", extras)
            Logger.i(INFO_CARD_TAG, "startInfoFlowActivity fromMine=$isFromMine")
            val options = ActivityOptions.makeBasic()
            HnFrameworkUtils.setLaunchWindowingMode(
                options,
                1,
                AppContext.getApplication()
            )
            startActivitySafely(AppContext.getApplication(), intent, options.toBundle())
            // Clears the touch flag at every launch, which lets onOpenAnimEnd reset the scroll
            // unless the user touches again first.
            SlideStateHolder.hasTouchSinceLastStartFeed = false
            if (enterTime != 0L) {
                readyToReport = false
            }
        }
    }
}
