/*
 * Hosts the news feed pager and ties it to app-wide state held in AppSettings and the static
 * FeedAnimContainer holder. In onCreate it restores the recreate flag, the shown tab and the
 * session start mode before super.onCreate, then registers itself with FeedAnimContainer. initData
 * publishes the page container and an activity-result launcher into AppSettings, wires the
 * open-animation callbacks and feeds channel lists from viewModel.items into the container through
 * dataObserver. releaseFeedAnimation clears that shared state only when this instance is still the
 * registered one. Two background coroutines report the full-screen entry log and may show the
 * interest-tags dialog.
 */
package com.hihonor.feed.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.hihonor.feed.R
import com.hihonor.feed.databinding.ActivityFeedMainBinding
import com.hihonor.feed.net.model.LogEnterFullScreenJson
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.ui.interest.UserInterestTagsPopupWindowManager
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import unnamed.AppSettings
import unnamed.ChannelCategory
import unnamed.ChoicePreLoadCacheManager
import unnamed.DarkModeUtils
import unnamed.DispatcherHolder
import unnamed.FeedBannerController
import unnamed.FeedLocationManager
import unnamed.FeedMainViewModel
import unnamed.FeedPageAdapter
import unnamed.FeedVideoServiceUtils
import unnamed.PageAnimListener
import unnamed.SdkStateHolder
import unnamed.SessionStartHelper
import unnamed.BoardRegistry
import unnamed.TrackEventManager
import unnamed.VideoMessenger
import unnamed.TTEngineUtil

//新闻feed的主页面
class FeedMainActivity : BaseDataBindingActivity<ActivityFeedMainBinding>() {
    companion object {
        private const val TAG = "FeedMainActivity-->"
    }

    /**
     * Taken from the saved "recreate" flag in onCreate; when true, initData skips
     * reportSessionStart so a recreated activity does not report a new session.
     */
    private var isRecreate = false

    val viewModel: FeedMainViewModel by viewModels()
    /**
     * Restored from saved state in onCreate, passed to selectTab in initData, and refreshed by
     * saveCurrentTabId just before it is saved again.
     */
    private var showingTabId = ""
    /**
     * Cancelled before each relaunch and in onDestroy, so at most one pending interest-dialog job
     * exists.
     */
    private var interestTagsJob: Job? = null

    /**
     * Read once from the nested "extra" bundle, and -1 when that bundle or key is missing or
     * reading throws; for example enterSource=3 makes initData show the interest-tags dialog.
     */
    val enterSource: Int by lazy {
        try {
            val bundle = intent?.extras?.get("extra") as? Bundle
            bundle?.getInt("enterSource", -1) ?: -1
        } catch (e: Exception) {
            Logger.e(TAG, "error ${e.message}")
            -1
        }
    }

    /**
     * Builds the message sent to the video service when this instance releases the shared feed
     * state.
     */
    private val eventTracker: VideoMessenger = VideoMessenger()

    /**
     * Forwards the intent to AppSettings only when its extras contain "backToPage"; once the key
     * exists, getInt yields a value, so the null check passes.
     */
    fun dispatchChannel(intent: Intent?) {
        Logger.d(TAG, "channelDistribution")
        val isContainKey = intent?.extras?.containsKey("backToPage")
        Logger.d(TAG, "handleDispatchChannel isContainKey: $isContainKey")
        if (isContainKey == true) {
            val backToPage = intent?.extras?.getInt("backToPage")
            Logger.d(TAG, "channelDistribution backToPage: $backToPage")
            if (backToPage != null) {
                Logger.d(TAG, "handleDispatchChannel")
                AppSettings.handleDispatchChannelDefault(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_main
    }

    override fun initViews() {
        // channel is inherited from the base activity and becomes the client name in the view
        // model.
        viewModel.updateClientName(channel)
    }

    // 频道数据的观察者
    val dataObserver: Observer<MutableList<ChannelCategory>> by lazy {
        // Each emitted list is handed to the page container, but only a non-empty list triggers
        // the operation-list query, so the empty list set in initData only clears pages.
        Observer { items ->
            Logger.d("dataObserver mViewModel data size:${items.size}")
            binding.pageContainer.onFeedDataChanged(items)
            if (items.size > 0) {
                AppSettings.feedViewModel.queryOperationList()
            }
        }
    }

    fun observeData() {
        // Bound to this activity's lifecycle and also removed explicitly in unregisterObservers
        // during onDestroy.
        viewModel.items.observe(this, dataObserver)
    }

    override fun refreshColumn(padding: Int) {
        Logger.i(TAG, "refreshColumn padding=$padding")
        binding.pageContainer.updateColumnPadding(padding)
        binding.pageContainer.feedPages?.forEach { page ->
            page.pageManager.refreshColumn(padding)
        }
    }

    override fun setScreenWindowInsets(height: Int, insets: WindowInsets?) {
        super.setScreenWindowInsets(height, insets)
        binding.pageContainer.applyWindowInsets(height, insets)
    }

    override fun onStart() {
        super.onStart()
        Logger.i(TAG, "onStart()")
        // Paired with hideFeedPage in onStop, so the shared visibility flag follows this
        // activity's started state.
        AppSettings.showFeedPage()
    }

    override fun onStop() {
        super.onStop()
        Logger.i(TAG, "FeedAnimation onStop")
        AppSettings.hideFeedPage()

        // The banner loop is also stopped in onPause; stopping it here again covers the stop path
        // as well.
        FeedBannerController.instance.stopLoop()
    }

    override fun onDestroy() {
        // Pending dialog work and the dialog go first, then observers are detached before shared
        // state is released and the adapter is emptied.
        interestTagsJob?.cancel()
        UserInterestTagsPopupWindowManager.instance.hideBottomDialog()

        unregisterObservers()
        releaseFeedAnimation()
        binding.pageContainer.apply {
            resetScrollCache()
            resetSubTabIndicator()
            (feedViewPager?.adapter as? FeedPageAdapter)?.setPageData(mutableListOf(), true)
        }


        binding.pageContainer.unregisterAppReceiver()

        super.onDestroy()

    }

    /**
     * Acts only when FeedAnimContainer still points at this activity; if a newer instance already
     * registered itself in its onCreate, destroying the old one leaves AppSettings, the banner and
     * the container untouched.
     */
    fun releaseFeedAnimation() {
        val currentAnim = FeedAnimContainer.instance?.get()
        val isDestroyCurrent = this == currentAnim?.mainActivity
        Logger.i(TAG, "FeedAnimation onDestroy isDestroyCurrent=$isDestroyCurrent")
        if (isDestroyCurrent) {
            val animClass = FeedAnimContainer.instance?.get()
            animClass?.setMainActivity(null)
            SdkStateHolder.enabled = null
            // These fields were set by initData, reportSessionStart and onCreate; resetting them
            // marks the feed as not loaded.
            AppSettings.apply {
                isLoaded = false
                isReleased = false
                launcher = null
                mainPager = null
            }

            binding.pageContainer.apply {
                release()
            }

            FeedBannerController.instance.resetBanner()

            AppSettings.apply {
                hideFeedPage()
            }


            // 跨进程播放时通知视频服务
            if (TTEngineUtil.isCrossProcessPlay() &&
                AppSettings.isMainProcess()
            ) {
                // Only sent when playback runs in another process and this is the main process.
                FeedVideoServiceUtils.sendToServiceRetrying(
                    eventTracker.buildMessage(10012)
                )
            }

        }
    }


    override fun initData() {
        if (!isRecreate) {
            reportSessionStart(intent)
        }
        // Cached preloaded views are dropped before the container is handed to AppSettings.
        ChoicePreLoadCacheManager.instance.clearViewCache()
        val appSetting = AppSettings
        appSetting.mainPager = binding.pageContainer
        //添加一个注册器，主要用来接受activity的onActivityResult方法的返回结果
        appSetting.launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                binding.pageContainer.feedPages?.forEach { page ->
                    if (page.pageLifecycleState == Lifecycle.Event.ON_RESUME) {
                        // Results go only to pages whose lifecycle state is ON_RESUME, so hidden
                        // pages ignore them.
                        page.onActivityResult(result)
                    }
                }
            }

        binding.pageContainer.apply {
            prepareShow()
            // Requires the container's first child to be a FeedAnimContainer; the cast throws
            // otherwise.
            with(getChildAt(0) as FeedAnimContainer) {
                // The static holder keeps only a weak reference, so it does not keep this view
                // alive after the activity ends.
                FeedAnimContainer.instance = WeakReference(this)
                animCallback = object : PageAnimListener {
                    override fun onOpenAnimEnd() {
                        Logger.d(TAG, "init OpenAnimEnd")
                        binding.pageContainer.updateTabs(enterState = appSetting.getEnterState())
                    }

                    override fun onAnimCancel() {
                        super.onAnimCancel()
                        binding.pageContainer.resetSubTabBadges()
                    }
                }
            }
            FeedMainPager.getInstance()?.setActive(true)
            // Uses the tab id restored from saved state; on a fresh start it is the empty string.
            selectTab(showingTabId)

            startLoad()

        }
        // The list is reset to empty before observing and fetching, so the observer first sees an
        // empty list and then the fetched channels.
        viewModel.items.value = mutableListOf()
        observeData()
        viewModel.getChannelCategory()
        FeedLocationManager.refreshAdCode()

        binding.pageContainer.updateTabs(enterState = appSetting.getEnterState())

        // Cleared only after both updateTabs calls above have read the enter state.
        appSetting.updateFirstEnter(false)

        if (enterSource == 3) {
            showUserInterestTagsBottomDialog()
        }
    }

    fun reportSessionStart(callerIntent: Intent?) {
        val appSetting = AppSettings
        // With a known enterSource the session mode comes from it and a back-to-page event is
        // tracked; flowForm is read from the multi-process MMKV store and defaults to 2 when
        // absent. Otherwise the caller's "sessionStartMode" extra, or "", selects the tab.
        if (enterSource != -1) {
            val sessionStartMode = SessionStartHelper.toEntrySource(enterSource)
            appSetting.updateCurrentTabId(sessionStartMode)
            val extra = JSONObject()
            extra.put("from_page", "mine")   // PV参数
            val flowForce = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).
                getInt("news_state_type", 2)
            extra.put("flowForm",flowForce)
            val pageCode = appSetting.getPageCode(enterSource)
            TrackEventManager.instance
                .trackBackToPage(pageCode, "F00", cpId = extra.toString())
        } else {
            val sessionStartMode = callerIntent?.extras?.getString("sessionStartMode")
            appSetting.updateCurrentTabId(sessionStartMode ?: "")
        }

        // Set here and reset to false in releaseFeedAnimation.
        appSetting.isLoaded = true
    }


    fun unregisterObservers() {
        viewModel.items.removeObserver(dataObserver)
        // The red-dot observer is attached to the shared feedViewModel, so it must be removed
        // explicitly when the pager exists.
        FeedMainPager.getInstance()?.redDotObserve?.let {
            AppSettings.feedViewModel.categoryIdsLiveData.removeObserver(it)
        }
    }

    override fun onBackPressed() {
        val dialogManager = UserInterestTagsPopupWindowManager.instance

        when {
            // An open interest dialog consumes the back press and nothing else runs.
            dialogManager.isDialogShowing() -> {
                dialogManager.dismiss()
                return
            }
        }
        // handlePageBackPressed returns true, so the current page's handler runs and then the base
        // handling follows.
        if (!handlePageBackPressed()) return
        Logger.i(TAG, "FeedAnimation onBackPressed")
        super.onBackPressed()
    }

    /**
     * 处理页面回退事件
     *
     * 获取当前选中的页面，并将回退事件传递给对应页面进行处理。
     *
     * @return 始终为true
     */
    fun handlePageBackPressed(): Boolean {

        Logger.d(TAG, "onPageBackPressed")

        return binding.pageContainer.run {
            // getOrNull keeps an out-of-range pager index from throwing.
            feedViewPager?.currentItem?.let { currentPageIndex ->
                feedPages?.getOrNull(currentPageIndex)?.onBackPressed()
            }
            true
        }
    }

    override fun initDefaultSettings(isEnableBread: Boolean) {
        // Keeps only the night-mode bits of uiMode.
        val nightModel = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        binding.pageContainer.applyDefaultSettings(nightModel, isEnableBread)

    }

    override fun setStatusBar() {
        super.setStatusBar()
        BarUtils.updateStatusBar(this, DarkModeUtils.isNightMode())
    }

    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        super.addEventParams(eventMap)
        eventMap["tp_id"] = BoardRegistry.currentTpInfo().tpId()
        eventMap["tp_name"] = BoardRegistry.currentTpInfo().tpName()
        // pageDuration is inherited from the base activity.
        eventMap["exposure_duration"] = pageDuration.toString()
    }

    override fun onPause() {
        super.onPause()
        Logger.i(TAG, "FeedAnimation onPause")
        FeedBannerController.instance.stopLoop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.i(TAG, "FeedAnimation onSaveInstanceState")
        super.onSaveInstanceState(outState)
        // Runs before writing "showing_tab_id" so the bundle holds the current page's category.
        saveCurrentTabId()
        outState.putBoolean("recreate", true)
        outState.putString("showing_tab_id", showingTabId)
        // Restored in onCreate only when the "recreate" flag is true.
        outState.putString("sessionStartMode", AppSettings.getCurrentTabId())
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Android 10 上为恢复的 Bundle 设置类加载器
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && null != savedInstanceState) {
            savedInstanceState.classLoader = this.classLoader
        }

        Logger.i(TAG, "FeedAnimation  onCreate")
        // These values are read before super.onCreate so they are already set when the base class
        // starts.
        isRecreate = savedInstanceState?.getBoolean("recreate", false) ?: false
        showingTabId =
            savedInstanceState?.getString("showing_tab_id", "") ?: ""
        if (isRecreate) {
            val sessionStartMode = savedInstanceState?.getString("sessionStartMode", "")
            AppSettings.updateCurrentTabId(sessionStartMode ?: "")
        }
        AppSettings.showFeedPage()

        super.onCreate(savedInstanceState)
        // Registers this instance as the main activity, which releaseFeedAnimation later compares
        // against.
        FeedAnimContainer.instance?.get()?.setMainActivity(this)

        dispatchChannel(intent)

        // 频道分发处理
        var backToPage = intent.extras?.getInt("backToPage") ?: 0
        Logger.d(TAG, "deeplinkChannel:$channel")
        // 异步获取频道数据后上报进入全屏日志
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val items = AppSettings.feedViewModel.getChannels()
            if (items.isEmpty()){
                return@launch
            }
            // No log is reported for the "rigth2Search" channel.
            if (channel == "rigth2Search") return@launch
            // Each getOrNull falls back to "", 0L or null when backToPage is past the end of the list.
            val categoryId = items.getOrNull(backToPage)?.categoryId ?: ""
            val cpId = items.getOrNull(backToPage)?.cpId ?: ""
            val categoryVersion = items.getOrNull(backToPage)?.categoryVersion ?: 0L
            val digest = items.getOrNull(backToPage)?.bizStrategiesDigest
            val showStartTime = System.currentTimeMillis()
            val appSetting = AppSettings
            appSetting.feedViewModel.reportFullScreenLog(
                LogEnterFullScreenJson(
                    cpId = cpId,
                    categoryId = categoryId,
                    categoryVersion = categoryVersion ,
                    bizStrategiesDigest = digest,
                    eventTime = showStartTime,
                    sceneCode = "honorBoard"
                )
            )
        }
        // After this, the intent no longer carries these extras.
        intent?.removeExtra("backToPage")
        intent?.removeExtra("data_path")


        // 外部启动处理
        AppSettings.isReleased =
            intent.extras?.getBoolean("isFromOutSide", false) ?: false
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the flag is updated; setIntent is not called, so later intent reads still see the
        // launching intent.
        AppSettings.isReleased = intent?.extras?.getBoolean("isFromOutSide", false) ?: false
    }

    fun saveCurrentTabId() {
        // Falls back to page 0 when there is no pager.
        val currentPageIndex = binding.pageContainer.feedViewPager?.currentItem ?: 0
        // Any exception in the page lookup is caught and only logged below.
        val categoryId = runCatching {
            binding.pageContainer.run {
                feedPages?.getOrNull(currentPageIndex)?.getCategoryId()
            }
        }
        categoryId.onSuccess {
            // A null or empty category id keeps the previous showingTabId.
            if (!it.isNullOrEmpty()) {
                //更新showingTabId
                showingTabId = it
            }
            var resultString = "saveCurrentTabId topTabId=" + showingTabId
            Logger.d(TAG, resultString)
        }.onFailure {
            Logger.d(TAG, "saveCurrentTabId fail")
        }

    }

    fun showUserInterestTagsBottomDialog() {
        interestTagsJob?.cancel()
        interestTagsJob = CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val interestTagsEnabled = UserInterestTagsPopupWindowManager.instance.isInterestTagsSwitchOn()
            val userInterestTags = viewModel.loadInterestTags()
            val shownInterestDialog = UserInterestTagsPopupWindowManager.instance.isFirstShowShown()

            // 检查条件
            if (
                !interestTagsEnabled ||
                userInterestTags.isEmpty() ||
                shownInterestDialog
            ) {
                return@launch
            }

            // The checks run first, so the five-second wait happens only when the dialog will be
            // shown.
            delay(5000L) // 5秒

            // 切换到主线程显示对话框
            withContext(DispatcherHolder.delayDispatcher) {
                binding.pageContainer.showInterestTagsDialog(this@FeedMainActivity, userInterestTags)
            }

        }
    }
}
