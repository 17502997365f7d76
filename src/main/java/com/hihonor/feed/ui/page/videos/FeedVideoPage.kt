/*
 * Hosts a video feed tab on top of FeedPageBase and hands view building and data work to a
 * FeedVideoPageManager that shares this page's VideoViewModel. The view model is created lazily in
 * a store tied to this page, and the manager is built from it in createPageManager. Lifecycle
 * callbacks from the base class (lazy load, pause, resume, release, configuration change) call the
 * base first and then the manager. A forever observer on the top-tab live data passes each event
 * to the view model from construction until releasePage removes it.
 */
package com.hihonor.feed.ui.page.videos

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.hihonor.feed.ui.page.base.FeedPageBase
import com.hihonor.servicecore.utils.Logger
import unnamed.AppSettings
import unnamed.BoardRegistry
import unnamed.FeedVideoPageManager
import unnamed.InfoIdJson
import unnamed.PageBaseManager
import unnamed.TrackEventManager
import unnamed.VideoViewModel
import unnamed.ViewModelFactorySupplier
import unnamed.ViewModelStoreProvider
import unnamed.bizStrategyOf
import unnamed.experimentOf

internal class FeedVideoPage(context: Context) : FeedPageBase(context) {

    /**
     * The view model is created on the first read of mViewModel, in this page's own store, and
     * createPageManager reads it, so building the manager also creates it.
     */
    private val viewModelLazy: Lazy<VideoViewModel> = ViewModelLazy(
        VideoViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactorySupplier
    )
    private val mViewModel: VideoViewModel
        get() = viewModelLazy.value

    /**
     * Held in a field so that releasePage can remove the same instance it registered; a new lambda
     * would not match.
     */
    private val eventObserver = Observer<String> { event ->
        mViewModel.sendSessionStartMode(event)
    }

    init {
        // Removing first keeps a single registration; observeForever ignores lifecycle, so only
        // the removal in releasePage stops delivery.
        AppSettings.topTabLiveData.removeObserver(eventObserver)
        AppSettings.topTabLiveData.observeForever(eventObserver)
    }

    override fun lazyLoad(isCreate: Boolean) {
        super.lazyLoad(isCreate)
        // Content is built only on the creating call; later lazy loads run only the base logic.
        if (isCreate) {
            val contentView = pageManager.createContentView(context)
            addView(contentView, FrameLayout.LayoutParams(-1, -1))
            pageManager.initViews()
            pageManager.refreshData()
        }
    }

    override fun releasePage() {
        super.releasePage()
        AppSettings.topTabLiveData.removeObserver(eventObserver)
        // Both flags are read from the base before setAdRelease(false) resets the released flag,
        // so this call must come first.
        mViewModel.updateData(
            onHideFeedback = hasShowStarted(),
            onHideLastCache = isAdReleased()
        )
        setAdRelease(false)
        // Clears the store only after the view model's last use above.
        AppSettings.clearViewModelStore(this)
        pageManager.removeObservers()
        pageManager.recyclerView?.adapter = null
    }

    override fun pausePage() {
        super.pausePage()
        pageManager.onDetachPager()
    }

    override fun resumePage() {
        super.resumePage()
        pageManager.onResumeSetup()
    }

    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        // Needs both a data intent and RESULT_OK; a missing request_code extra reads as -1 and
        // fails the check below.
        if (data != null && result.resultCode == Activity.RESULT_OK) {
            val requestCode = data.getIntExtra("request_code", -1)
            if (requestCode != 10012) {
                return
            }
            Logger.i(
                TAG_FEED_VIDEO_PAGE,
                "onActivityResult"
            )
            // The safe cast gives null when the extra is absent or of another type, and then
            // nothing is deleted.
            val infoIdJson = data.getSerializableExtra("info_id") as? InfoIdJson
            if (infoIdJson != null) {
                pageManager.deleteInfo(infoIdJson)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        pageManager.initColumn(newConfig)
    }

    override fun setColumnPadding(horizontalPadding: Int) {
        super.setColumnPadding(horizontalPadding)
        // Preload only when the given position is this page's top tab.
        topTab?.let {
            if (it.topTabPos == horizontalPadding) {
                mViewModel.preLoadData(topTab)
            }
        }
    }

    override fun setPageArgs(bundle: Bundle) {
        super.setPageArgs(bundle)
        // The empty-string default and elvis make sure a non-null id is passed; the draw version
        // defaults to 0.
        topTab?.setCategoryDrawId(bundle.getString("category_draw_id", "") ?: "")
        topTab?.setTopTabDrawVersion(bundle.getLong("categoryDrawVersion", 0L))
        mViewModel.setBizStrategyOrExperiment(topTab?.bizStrategyOf(), topTab?.experimentOf())
    }

    override fun putFullscreenParam(trackArgs: LinkedHashMap<String, String>) {
        super.putFullscreenParam(trackArgs)
        trackArgs.put("tp_id", BoardRegistry.current().getId())
        trackArgs.put("tp_name", BoardRegistry.current().getName())
        // Falls back to "0" when there is no top tab, so the field is never empty.
        trackArgs.put("top_tab_pos", topTab?.topTabPos?.toString() ?: "0")
        trackArgs.put("top_tab_id", topTab?.topTabId ?: "")
        trackArgs.put("top_tab_name", topTab?.topTabName ?: "")

        trackArgs.put("event_type", "0")
        trackArgs.put("exposure_duration", exposureDuration.toString())
        TrackEventManager.sendTrackEvent(
            0,
            eventId = "884701010003",
            eventMap = trackArgs
        )
    }

    override val pageManager: PageBaseManager
        get() = super.pageManager as PageBaseManager

    override fun createPageManager(): PageBaseManager {
        return FeedVideoPageManager(mViewModel)
    }

    companion object {
        private const val TAG_FEED_VIDEO_PAGE = "FeedVideoPage"
    }
}
