/*
 * Hosts the skits feed page on top of FeedPageBase. Each lifecycle callback is logged, passed to
 * super, and then forwarded to pageManager. The content view is created by pageManager only on the
 * first lazy load. A status bar observer is registered forever at construction and removed in
 * onDestroy. It scrolls the page to top only for a confirm event while the page is resumed and the
 * SDK session manager is enabled. Exposure events get board and top tab fields added before they
 * are tracked.
 */
package com.hihonor.feed.ui.page.skits

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.hihonor.feed.ui.page.base.FeedPageBase
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.shortplay.api.ShortPlaySDK
import unnamed.BoardRegistry
import unnamed.FeedPageRegistry
import unnamed.PageManager
import unnamed.SdkStateHolder
import unnamed.SkitsPageManager
import unnamed.TrackEventManager

public class FeedSkitsPage(context: Context) : FeedPageBase(context) {
    public val mStatusBarClickObserver: Observer<String>

    init {
        // Scrolls to top on a confirmed status bar tap while this page is resumed and its tab is selected
        this.mStatusBarClickObserver = Observer { str ->
            Logger.i("FeedSkitsPage", "mStatusBarClickObserver RECEIVER")
            if (str != "STATUS_BAR_CLICK_EVENT_CONFIRM") {
                return@Observer
            }
            // Pages that are not resumed ignore the tap, so a hidden page does not scroll.
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                return@Observer
            }
            val sessionManager = SdkStateHolder.sessionManager
            if (sessionManager == null || !sessionManager.isEnabled) {
                return@Observer
            }
            Logger.d("FeedSkitsPage", "scrollToTop()")
            pageManager.scrollToTop()
        }

        // Removing before adding leaves exactly one registration of this observer. Because
        // observeForever has no lifecycle owner, onDestroy must remove it, or the bus keeps this
        // page referenced.
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).removeObserver(this.mStatusBarClickObserver)
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).observeForever(this.mStatusBarClickObserver)
    }

    override fun lazyLoad(isFirst: Boolean) {
        Logger.d("FeedSkitsPage", "lazyLoad")
        super.lazyLoad(isFirst)
        // Later lazy loads only run super, so the content view is added once. It is attached
        // before onFirstLoad runs.
        if (isFirst) {
            addView(
                pageManager.createContentView(context),
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            pageManager.onFirstLoad()
        }
    }

    override fun onDestroy() {
        Logger.d("FeedSkitsPage", "onDestroy")
        super.onDestroy()
        // The observer is detached before pageManager is torn down, so a late status bar event
        // cannot reach a destroyed manager.
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java).removeObserver(this.mStatusBarClickObserver)
        FeedPageRegistry.unregister(this)
        pageManager.onDestroy()
        // Clears the SDK's cached stack as the last step of teardown.
        ShortPlaySDK.clearCachedStack()
    }

    override fun onPause() {
        Logger.d("FeedSkitsPage", "onPause")
        super.onPause()
        pageManager.onPause()
    }

    override fun onResume() {
        Logger.d("FeedSkitsPage", "onResume")
        super.onResume()
        pageManager.onResume()
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        Logger.d("FeedSkitsPage", "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        pageManager.onConfigurationChanged(newConfig)
    }

    public override fun onCreateView() {
        Logger.d("FeedSkitsPage", "onCreateView")
        super.onCreateView()
    }

    public override fun preLoadData(itemsSize: Int) {
        Logger.d("FeedSkitsPage", "preLoadData")
        super.preLoadData(itemsSize)
    }

    override fun createPageManager(): PageManager {
        Logger.d("FeedSkitsPage", "createPageManager")
        // Supplies a SkitsPageManager constructed with a null argument.
        return SkitsPageManager(null)
    }

    public override fun exposure(eventMap: LinkedHashMap<String, String>) {
        Logger.d("FeedSkitsPage", "exposure")
        super.exposure(eventMap)
        val store = BoardRegistry
        // put replaces any value the caller already stored under these keys.
        eventMap.put("tp_id", store.current().getId())
        eventMap.put("tp_name", store.current().getName())
        val positionTab = pageManager.getTopTab()
        // Without a top tab this writes "". A tab position of 2 becomes "2".
        eventMap.put("top_tab_pos", (positionTab?.getTopTabPos() ?: "").toString())
        val idTab = pageManager.getTopTab()
        // A missing tab or a null id both end up as "" in the map.
        var tabId = if (idTab != null) idTab.getTopTabId() else null
        if (tabId == null) {
            tabId = ""
        }

        eventMap.put("top_tab_id", tabId)
        val nameTab = pageManager.getTopTab()
        var tabName = if (nameTab != null) nameTab.getTopTabName() else null
        if (tabName == null) {
            tabName = ""
        }

        eventMap.put("top_tab_name", tabName)
        eventMap.put("event_type", "0")
        // exposureDuration comes from the base page and is sent as decimal text.
        eventMap.put("exposure_duration", exposureDuration.toString())
        TrackEventManager.trackEvent(0, "884701010003", eventMap)
    }

    public companion object
}
