/*
 * Hosts the short-video tab inside a feed page. It creates a ShortVideoFragment as the page
 * manager and passes it this page's view model. Lifecycle events go to that manager: lazy load,
 * pause, resume, configuration change, back press and activity result. Several of these calls run
 * only when the manager really is a ShortVideoFragment. A forever observer on the top-tab live
 * data is added at construction. releasePage removes it, releases the ad and clears the view-model
 * store.
 */
package com.hihonor.feed.ui.page.shortvideo

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.hihonor.feed.ui.page.base.FeedPageBase
import com.hihonor.servicecore.utils.Logger
import unnamed.AppSettings
import unnamed.BoardRegistry
import unnamed.InfoIdJson
import unnamed.NetworkExtends
import unnamed.PageBaseManager
import unnamed.ShortVideoFragment
import unnamed.ShortVideoViewModel
import unnamed.TrackEventManager
import unnamed.ViewModelFactorySupplier
import unnamed.ViewModelStoreProvider

/**
 * 自定义页面 - 短视频
 */
internal class FeedShortVideoPage(
    context: Context
) : FeedPageBase(context) {
    companion object

    /**
     * Resolved on first access from a store supplied for this page. releasePage clears that store.
     */
    private val viewModel: ShortVideoViewModel by ViewModelLazy(
        ShortVideoViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactorySupplier
    )

    /**
     * On each top-tab change, sets the session start mode and starts a play-record session, but
     * only when the manager is a ShortVideoFragment.
     */
    private val observer = Observer<String> {
        // Sends the tab value as the session start mode, then passes the same value to the
        // fragment's play-time manager through reportPageLeave.
        viewModel.sendSessionStartMode(it)
        (pageManager as? ShortVideoFragment)?.playTimeManager?.reportPageLeave(it)
    }

    /**
     * Removing first stops the same observer from being registered twice. observeForever is not
     * tied to a lifecycle, so the observer stays active until releasePage removes it.
     */
    init {
        AppSettings.apply {
            topTabLiveData.removeObserver(observer)
            topTabLiveData.observeForever(observer)
        }
    }

    override fun lazyLoad(visible: Boolean) {
        super.lazyLoad(visible)
        // The content view is built and attached only when the page becomes visible. After it is
        // added, the views are initialized, the manager is marked visible and data is refreshed.
        if (visible) {
            val pageManager = pageManager
            val pageView = pageManager.createContentView(context)
            this.addView(
                pageView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            pageManager.initViews()
            pageManager.visibleFlag = true
            pageManager.refreshData()
        }
    }

    override fun releasePage() {
        super.releasePage()
        // hasShowStarted and isAdReleased are read before setAdRelease(false) resets the ad flag.
        // The view model store is cleared last, after releaseAd has used it.
        AppSettings.apply {
            topTabLiveData.removeObserver(observer)
            viewModel.releaseAd(null, hasShowStarted(), isAdReleased())
            setAdRelease(false)
            clearViewModelStore(this@FeedShortVideoPage)
        }
        (pageManager as? ShortVideoFragment)?.hideRefreshButtonBackground()
    }

    override fun pausePage() {
        super.pausePage()
        pageManager.onDetachPager()
        Logger.d("FeedShortVideoPage", "onPause")
    }

    override fun resumePage() {
        super.resumePage()
        pageManager.onResumeSetup()
        Logger.d("FeedShortVideoPage", "onResume")
    }

    override fun onActivityResult(result: ActivityResult) {
        result.data?.let {
            val requestCode = it.getIntExtra("request_code", -1)
            val categoryId = it.getStringExtra("category_id")
            // Counts as a dislike result only when the request code is 10011 and the category id
            // equals the current top tab's id. A missing request code reads as -1 and fails the
            // check.
            val isDislikeCallback = requestCode == 10011 && categoryId == topTab?.topTabId
            if (result.resultCode == Activity.RESULT_OK && isDislikeCallback
                && NetworkExtends.isNetworkConnected()
            ) {
                Logger.i("onActivityResult")
                val serializableExtra = it.getSerializableExtra("info_id")
                // An extra that is not an InfoIdJson becomes null, so nothing is forwarded.
                val infoIdJson = serializableExtra as? InfoIdJson
                infoIdJson?.let { info ->
                    (pageManager as? ShortVideoFragment)?.onDislikeInfo(info)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The column setup runs before the fragment handles its own configuration change.
        pageManager.initColumn(newConfig)
        (pageManager as ShortVideoFragment).onConfigChanged(newConfig)
    }

    override fun setColumnPadding(columns: Int) {
        super.setColumnPadding(columns)
        // Preloads only when the top tab's position equals the column count, for example position
        // 2 with 2 columns. With no top tab, nothing is loaded.
        topTab?.topTabPos?.takeIf { it == columns }?.let { viewModel.preLoadData(topTab) }
    }

    override fun putFullscreenParam(eventMap: LinkedHashMap<String, String>) {
        super.putFullscreenParam(eventMap)
        eventMap["tp_id"] = BoardRegistry.currentTab.tpId
        eventMap["tp_name"] = BoardRegistry.currentTab.tpName
        // Missing channel info is written as empty strings rather than left out.
        eventMap["top_tab_pos"] =
            pageManager.channelInfo?.topTabPos?.toString().orEmpty()
        eventMap["top_tab_id"] = pageManager.channelInfo?.topTabId.orEmpty()
        eventMap["top_tab_name"] = pageManager.channelInfo?.topTabName.orEmpty()
        eventMap["event_type"] = "0"
        eventMap["exposure_duration"] = exposureDuration.toString()
        TrackEventManager.instance.trackEvent(
            0,
            "884701010003",
            eventMap
        )
    }

    /**
     * Narrows the base manager to PageBaseManager, so the manager methods called in this page are
     * available.
     */
    override val pageManager: PageBaseManager
        get() = super.pageManager as PageBaseManager

    /**
     * The fragment receives the same view model instance this page holds, so both work on shared
     * state.
     */
    override fun createPageManager(): PageBaseManager = ShortVideoFragment(viewModel)

    override fun onBackPressed(): Boolean {
        // The manager may consume the back press first. The base handles it only when the manager
        // is not a ShortVideoFragment.
        return (pageManager as? ShortVideoFragment)?.onBackPressed() ?: super.onBackPressed()
    }

}
