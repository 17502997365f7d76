/*
 * Hosts a web-content feed tab on top of FeedPageBase and hands view building and data work to a
 * FeedWebPageManager that shares this page's ContentViewModel. As well as the top-tab live data,
 * it listens on the LiveEventBus channel "STATUS_BAR_CLICK_EVENT". A confirm event there calls the
 * manager's onSetupComplete only while the page is resumed and the session manager exists and is
 * enabled. Both observers are registered at construction and removed in releasePage. Tracking
 * reads tab fields from the manager's channelInfo and adds a page_status flag.
 */
package com.hihonor.feed.ui.page.webcontent

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.hihonor.feed.ui.page.base.FeedPageBase
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import unnamed.AppSettings
import unnamed.BoardRegistry
import unnamed.ContentViewModel
import unnamed.FeedWebPageManager
import unnamed.InfoIdJson
import unnamed.PageBaseManager
import unnamed.SdkStateHolder
import unnamed.TrackEventManager
import unnamed.ViewModelFactorySupplier
import unnamed.ViewModelStoreProvider
import unnamed.bizStrategyOf
import unnamed.experimentOf

internal class FeedWebPage(context: Context) : FeedPageBase(context) {

    private val viewModelLazy: Lazy<ContentViewModel> = ViewModelLazy(
        ContentViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactorySupplier
    )
    private val viewModel: ContentViewModel
        get() = viewModelLazy.value

    private val eventObserver = Observer<String> { event ->
        viewModel.sendSessionStartMode(event)
    }

    /**
     * Any other string on the channel is ignored. Because observeForever also delivers to pages
     * that are not showing, the RESUMED check keeps a click from reaching pages that are not in
     * front.
     */
    private val mStatusBarClickObserver = Observer<String> { event ->
        Logger.i(TAG_FEED_WEB_PAGE, "mStatusBarClickObserver RECEIVER")
        if ("STATUS_BAR_CLICK_EVENT_CONFIRM" == event) {
            if (Lifecycle.State.RESUMED != lifecycle.currentState) {
                return@Observer
            }
            val sessionManager = SdkStateHolder.sessionManager
            if (sessionManager == null || !sessionManager.isEnabled) {
                return@Observer
            }
            pageManager.onSetupComplete()
        }
    }

    init {
        AppSettings.topTabLiveData.removeObserver(eventObserver)
        AppSettings.topTabLiveData.observeForever(eventObserver)
        // Removing before observing keeps a single registration on the shared bus channel.
        LiveEventBus.get(
            "STATUS_BAR_CLICK_EVENT",
            String::class.java
        ).removeObserver(mStatusBarClickObserver)
        LiveEventBus.get(
            "STATUS_BAR_CLICK_EVENT",
            String::class.java
        ).observeForever(mStatusBarClickObserver)
    }

    /**
     * Content is built only on the creating call; later lazy loads run only the base logic.
     */
    override fun lazyLoad(isCreate: Boolean) {
        super.lazyLoad(isCreate)
        if (isCreate) {
            addView(
                pageManager.createContentView(context),
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            pageManager.initViews()
            pageManager.refreshData()
        }
    }

    override fun releasePage() {
        super.releasePage()
        AppSettings.topTabLiveData.removeObserver(eventObserver)
        LiveEventBus.get(
            "STATUS_BAR_CLICK_EVENT",
            String::class.java
        ).removeObserver(mStatusBarClickObserver)
        // The base flags are read before setAdRelease(false) resets the released flag, so the
        // order matters.
        viewModel.releaseAd(null, hasShowStarted(), isAdReleased())
        setAdRelease(false)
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
        // Any OK result that carries an info_id extra deletes that item. No request code is
        // checked, and from_view_type may be null.
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        val infoIdJson: InfoIdJson? =
            result.data?.getSerializableExtra("info_id") as? InfoIdJson
        val fromViewType: String? = result.data?.getStringExtra("from_view_type")
        if (infoIdJson != null) {
            pageManager.deleteInfo(infoIdJson, fromViewType)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        pageManager.initColumn(newConfig)
        // Runs after the columns are set up again for the new configuration.
        pageManager.onFloatingButtonHidden()
    }

    override fun setColumnPadding(horizontalPadding: Int) {
        super.setColumnPadding(horizontalPadding)
        // Preload only when the given position is this page's top tab.
        topTab?.let {
            if (it.topTabPos == horizontalPadding) {
                viewModel.preLoadData(topTab)
            }
        }
    }

    override fun setPageArgs(bundle: Bundle) {
        super.setPageArgs(bundle)
        topTab?.setEmbededH5(arguments?.getString("embeded_H5", ""))
        viewModel.setBizStrategyOrExperiment(topTab?.bizStrategyOf(), topTab?.experimentOf())
    }

    override fun putFullscreenParam(trackArgs: LinkedHashMap<String, String>) {
        super.putFullscreenParam(trackArgs)
        trackArgs.put("tp_id", BoardRegistry.current().getId())
        trackArgs.put("tp_name", BoardRegistry.current().getName())
        // When channelInfo is null the elvis gives "", so the field is sent empty; a position of 3
        // is sent as "3".
        trackArgs.put("top_tab_pos", (pageManager.channelInfo?.topTabPos ?: "").toString())
        trackArgs.put("top_tab_id", pageManager.channelInfo?.topTabId ?: "")
        trackArgs.put("top_tab_name", pageManager.channelInfo?.topTabName ?: "")

        trackArgs.put("event_type", "0")
        trackArgs.put("exposure_duration", exposureDuration.toString())
        // Sends "1" when isCheckLocked returns true and "0" otherwise.
        trackArgs.put("page_status", if (pageManager.isCheckLocked()) "1" else "0")
        TrackEventManager.sendTrackEvent(
            0,
            eventId = "884701010003",
            eventMap = trackArgs
        )
    }

    /**
     * The cast throws ClassCastException if the base manager is not a PageBaseManager.
     */
    override val pageManager: PageBaseManager
        get() = super.pageManager as PageBaseManager

    override fun createPageManager(): PageBaseManager {
        // Reading viewModel here is the first access, so it creates the view model in this page's
        // store.
        return FeedWebPageManager(viewModel = viewModel)
    }

    companion object {
        private const val TAG_FEED_WEB_PAGE = "FeedWebPage"
    }
}
