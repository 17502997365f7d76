/*
 * Hosts a full-screen mixed video list inside the feed pager and hands nearly all list work to one
 * MixVideoListManager, which is built lazily from the page's view model and returned by
 * createPageManager. The first lazyLoad adds the manager's content view, initialises it and forces
 * a refresh; pause, resume, configuration, inset and activity-result callbacks are then forwarded
 * to the same manager. A forever observer on the top-tab LiveData is registered at construction
 * and passes each session start mode to the manager until releasePage removes it. releasePage also
 * releases the ad state and clears the view model store.
 */
package com.hihonor.feed.ui.page.mixvideo

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Observer
import com.hihonor.feed.R
import com.hihonor.feed.ui.page.base.FeedPageBase
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import java.util.LinkedHashMap
import unnamed.AppSettings
import unnamed.BoardRegistry
import unnamed.MixVideoListManager
import unnamed.MixVideoListViewModel
import unnamed.PageBaseManager
import unnamed.TopTab
import unnamed.TrackEventManager
import unnamed.createViewModelLazy
import unnamed.bizStrategyOf
import unnamed.experimentOf

class FeedMixVideoListPage(context: Context) : FeedPageBase(context) {
    private val viewModel: MixVideoListViewModel by createViewModelLazy()

    /**
     * The cast assumes pageManager is the MixVideoListManager returned by createPageManager;
     * any other manager type throws ClassCastException here.
     */
    private val eventObserver = Observer<String> { sessionStartMode: String ->
        (pageManager as MixVideoListManager).setSessionStartMode(sessionStartMode)
    }

    /**
     * Lazy, so the same manager instance is returned by every createPageManager call and is also
     * used directly by applyWindowInsets.
     */
    private val feedMixVideoListManager: MixVideoListManager by lazy {
        MixVideoListManager(viewModel)
    }

    override var topTab: TopTab? = null
        set(topTab) {
            // Assigning the tab that is already set returns early, so the manager's channel info
            // and the view model's current video info are only pushed when the tab actually
            // changes.
            if (topTab == field) {
                return
            }
            field = topTab
            pageManager.setChannelInfo(field)
            viewModel.currentVideoInfo = field
        }

    override val pageManager: PageBaseManager
        get() = super.pageManager as PageBaseManager

    override fun createPageManager(): PageBaseManager {
        Logger.d("FeedMixVideoListPage", "createPageManager")
        return feedMixVideoListManager
    }

    override fun lazyLoad(firstLoad: Boolean) {
        Logger.d("FeedMixVideoListPage", "lazyLoad")
        super.lazyLoad(firstLoad)
        // Only the first load builds and attaches the content view; later calls only run the base
        // class logic.
        if (firstLoad) {
            addView(
                pageManager.createContentView(context),
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            pageManager.initViews()
            (pageManager as? MixVideoListManager)?.markNeedRefresh()
            pageManager.refreshData()
        }
    }

    override val isInitialized: Boolean
        get() = true

    override fun releasePage() {
        Logger.d("FeedMixVideoListPage", "onDestroy")
        super.releasePage()
        // The ad release is told whether showing had started and whether the ad was already
        // released; the page's release flag is then reset to false.
        viewModel.releaseAd(null, hasShowStarted(), isAdReleased())
        setAdRelease(false)
        // The view model store is cleared before the observer and the manager's observers are
        // removed.
        AppSettings.clearViewModelStore(this)
        AppSettings.getTopTabLiveData().removeObserver(eventObserver)
        pageManager.removeObservers()
        pageManager.hideRefreshButtonBackground()
    }

    override fun pausePage() {
        Logger.d("FeedMixVideoListPage", "onPause")
        super.pausePage()
        pageManager.onDetachPager()
    }

    override fun resumePage() {
        Logger.d("FeedMixVideoListPage", "onResume")
        super.resumePage()
        pageManager.onResumeSetup()
    }

    override fun reloadPage() {
        (pageManager as? MixVideoListManager)?.refreshData()
    }

    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        // The request code comes from the result intent's "request_code" extra, falling back to -1
        // when there is no data or no such extra; it is forwarded with the result code and data.
        val requestCode = data?.getIntExtra("request_code", -1) ?: -1
        (pageManager as? MixVideoListManager)
            ?.forwardActivityResult(requestCode, result.resultCode, result.data)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        Logger.d("FeedMixVideoListPage", "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        // Column defaults are recalculated from the new configuration after the base class has
        // handled the change.
        pageManager.initColumnDefault(newConfig)
    }

    override fun applyWindowInsets(bottomPadding: Int, insets: WindowInsets?) {
        super.applyWindowInsets(bottomPadding, insets)
        feedMixVideoListManager.updateBottomPadding(bottomPadding)
    }

    override fun onResumePage() {
        Logger.d("FeedMixVideoListPage", "onCreateView")
        // The black background is set before the base resume runs.
        background = ResourceUtils.getDrawableSafely(context, R.color.black)
        super.onResumePage()
    }

    override fun setColumnPadding(dp: Int) {
        super.setColumnPadding(dp)
        // Page info is pushed only when dp equals the current tab's position; with no tab set the
        // right side is null, so nothing happens.
        if (dp == topTab?.topTabPos) {
            (pageManager as? MixVideoListManager)?.setPageInfo(topTab)
        }
    }

    override fun setPageArgs(args: Bundle) {
        super.setPageArgs(args)
        viewModel.setBizStrategyOrExperiment(topTab?.bizStrategyOf(), topTab?.experimentOf())
    }

    override fun putFullscreenParam(eventMap: LinkedHashMap<String, String>) {
        Logger.d("FeedMixVideoListPage", "exposure")
        super.putFullscreenParam(eventMap)
        eventMap["tp_id"] = BoardRegistry.currentTpInfo().tpId()
        eventMap["tp_name"] = BoardRegistry.currentTpInfo().tpName()
        // A null channel info gives an empty string; otherwise the tab position is written as
        // text. These fields come from the manager's channel info, not from topTab directly.
        eventMap["top_tab_pos"] = (pageManager.channelInfo?.topTabPos ?: "").toString()
        eventMap["top_tab_id"] = pageManager.channelInfo?.topTabId ?: ""
        eventMap["top_tab_name"] = pageManager.channelInfo?.topTabName ?: ""
        eventMap["event_type"] = "0"
        eventMap["exposure_duration"] = exposureDuration.toString()
        TrackEventManager.trackEvent(0, "884701010003", eventMap)
    }

    companion object {}

    /**
     * Runs after eventObserver is initialised because it follows that property. Removing before
     * adding keeps a single registration for this observer.
     */
    init {
        AppSettings.getTopTabLiveData().removeObserver(eventObserver)
        AppSettings.getTopTabLiveData().observeForever(eventObserver)
    }
}
