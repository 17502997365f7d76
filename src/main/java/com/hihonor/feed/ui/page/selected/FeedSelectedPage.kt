/*
 * Shows the selected feed tab and delegates list work to a SelectedPageManager. The content view
 * is built either by onResumePage while the lifecycle registry is still INITIALIZED, or by
 * showInfoStreams, which moves the registry to CREATED first so that later resumes take the
 * restoreViews path instead. autoLoadData defers loading the first page until createView runs, and
 * lazyLoad clears it. The top-tab observer is added on resume and removed on pause and release.
 * Each resume posts a PageResumeTask on the manager's RecyclerView.
 */
package com.hihonor.feed.ui.page.selected

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.hihonor.feed.data.bean.EnterNewsInfo
import com.hihonor.feed.ui.page.base.FeedPageBase
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import unnamed.AppSettings
import unnamed.BoardRegistry
import unnamed.FeedBannerController
import unnamed.SelectedPageManager
import unnamed.InfoIdJson
import unnamed.InfoStream
import unnamed.PageBaseManager
import unnamed.SelectedPageViewModel
import unnamed.TextAboveCoverViewHolder
import unnamed.TrackEventManager
import unnamed.createViewModelLazy

class FeedSelectedPage(context: Context) : FeedPageBase(context) {

    private val mViewModel: SelectedPageViewModel by createViewModelLazy()

    /**
     * Forwards each session start mode from the top-tab LiveData to the view model while the page
     * is registered.
     */
    private val eventObserver = Observer<String> { sessionStartMode: String ->
        mViewModel.sendSessionStartMode(sessionStartMode)
    }

    /**
     * When true, the next createView call loads the first page and resets this flag.
     */
    var autoLoadData = false

    /**
     * Passes the big-cover progress and alpha to the manager; this does nothing when the manager
     * is not a SelectedPageManager.
     */
    fun dispatchBigCover(process: Float, alpha: Float) {
        Logger.d("FeedSelectedPage", "dispatchBigCoverProcess process:$process")
        (pageManager as? SelectedPageManager)?.dispatchVisibleProcess(process, alpha)
    }

    override fun lazyLoad(firstLoad: Boolean) {
        Logger.i("FeedSelectedPage", "lazyLoad firstLoad:$firstLoad")
        // Clearing the flag here stops a later createView from loading the first page again. The
        // base lazyLoad is not called.
        autoLoadData = false
        (pageManager as? SelectedPageManager)?.preLoadData()
        pageManager.onEnterPage(isDeeplinkMode)
    }

    override fun releasePage() {
        super.releasePage()
        AppSettings.getTopTabLiveData().removeObserver(eventObserver)
        pageManager.hideRefreshButtonBackground()
    }

    override fun pausePage() {
        super.pausePage()
        // The observer is removed on pause and added again by registerObserver in resumePage.
        AppSettings.getTopTabLiveData().removeObserver(eventObserver)
        pageManager.onDetachPager()
        FeedBannerController.instance.stopLoop()
    }

    /**
     * Returns null when the manager is not a SelectedPageManager.
     */
    fun queryManagerFlag(): Boolean? =
        (pageManager as? SelectedPageManager)?.isFirstItemType105()

    override val pageManager: PageBaseManager
        get() = super.pageManager as PageBaseManager

    /**
     * Builds a new manager from the view model on each call.
     */
    override fun createPageManager(): PageBaseManager = SelectedPageManager(mViewModel)

    override fun resumePage() {
        registerObserver()
        // The resume setup is delayed unless the page has already been loaded
        val time = if (isLoaded) 0L else 350L
        super.resumePage()
        // Local copy so the posted task holds this exact manager. If there is no RecyclerView,
        // nothing is posted, and neither the resume setup nor the banner loop check runs.
        val pageManager = pageManager
        pageManager.getRecyclerView()?.postDelayed(PageResumeTask(pageManager), time)
    }

    fun createView() {
        val pageManager = pageManager
        val view: View = pageManager.createContentView(context)
        // Existing children are removed so that repeated calls leave exactly one content view.
        if (childCount > 0) {
            removeAllViews()
        }
        addView(
            view, FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        )
        pageManager.initViews()
        // The flag is reset before loading, so a second createView does not load the first page
        // again.
        if(autoLoadData){
            Logger.i("FeedSelectedPage", "createView auto load Data")
            autoLoadData = false
            (pageManager as? SelectedPageManager)?.loadFirstPage()
        }
    }

    fun registerObserver() {
        AppSettings.getTopTabLiveData().removeObserver(eventObserver)
        AppSettings.getTopTabLiveData().observeForever(eventObserver)
    }

    fun showInfoStreams(infoStreams: List<InfoStream>) {
        // Only the first call, made while still INITIALIZED, builds the view and hands over the
        // streams; later calls are ignored. Moving to CREATED first makes onResumePage take the
        // restoreViews branch.
        if (registry.currentState === Lifecycle.State.INITIALIZED) {
            registry.currentState = Lifecycle.State.CREATED
            createView()
            (pageManager as? SelectedPageManager)?.refreshInfoStreams(infoStreams.toMutableList())
        }
    }

    fun refreshFirstItem() {
        // Only the holder at layout position 0 is checked; if it is not laid out or is another
        // type, nothing happens.
        val holder = pageManager.getRecyclerView()?.findViewHolderForLayoutPosition(0)
        if (holder is TextAboveCoverViewHolder) {
            holder.resetTextAboveCover()
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // Only RESULT_OK results are handled. A missing or empty "info_class" deletes the item
        // when "info_id" deserialises to InfoIdJson; the value "205" destroys the manager's view;
        // any other value is ignored.
        if (result.resultCode == Activity.RESULT_OK) {
            val infoId = result.data?.getSerializableExtra("info_id") as? InfoIdJson
            val fromViewType: String? = result.data?.getStringExtra("from_view_type")
            val infoClass: String? = result.data?.getStringExtra("info_class")
            Logger.d("FeedSelectedPage", "onActivityResult infoClass: $infoClass")
            if (infoClass.isNullOrEmpty()) {
                if (infoId != null) {
                    pageManager.deleteInfo(infoId, fromViewType)
                }
            } else if ("205" == infoClass) {
                pageManager.onDestroyView()
            }
        }
    }

    override fun setUserVisible(userVisible: Boolean) {
        super.setUserVisible(userVisible)
        // The manager is notified only when the page becomes visible, not when it is hidden.
        if (userVisible) {
            (pageManager as? SelectedPageManager)?.onViewVisible()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        pageManager.initColumnDefault(newConfig)
        // The floating button is hidden after the columns are recomputed for the new
        // configuration.
        pageManager.onFloatingButtonHidden()
    }

    override fun onResumePage() {
        Logger.d("FeedSelectedPage", "onCreateView currentState:${registry.currentState}")
        // The first resume builds the view. Once the state has left INITIALIZED, the existing
        // views are restored and the column defaults are recomputed without a configuration.
        if (registry.currentState === Lifecycle.State.INITIALIZED) {
            createView()
        } else {
            pageManager.restoreViews()
            pageManager.initColumnDefault()
        }
        super.onResumePage()
    }

    override fun loadTabContent(
        topTabPos: String?,
        clickTab: Boolean,
        intentInfo: EnterNewsInfo?,
        forceLoad: Boolean
    ) {
        // The base class handles the tab load first; then the same arguments go to the manager.
        super.loadTabContent(topTabPos, clickTab, intentInfo, forceLoad)
        (pageManager as SelectedPageManager).loadTabContent(
            topTabPos, clickTab, intentInfo,
            forceLoad
        )
    }

    override fun putFullscreenParam(eventMap: LinkedHashMap<String, String>) {
        super.putFullscreenParam(eventMap)
        eventMap["tp_id"] = BoardRegistry.currentTpInfo().tpId()
        eventMap["tp_name"] = BoardRegistry.currentTpInfo().tpName()
        // Tab fields come from this page's topTab; each one falls back to an empty string when the
        // tab or the field is null.
        eventMap["top_tab_pos"] = topTab?.topTabPos?.toString() ?: ""
        eventMap["top_tab_id"] = topTab?.topTabId ?: ""
        eventMap["top_tab_name"] = topTab?.topTabName ?: ""
        eventMap["event_type"] = "0"
        eventMap["exposure_duration"] = exposureDuration.toString()
        TrackEventManager.trackEvent(0, "884701010003", eventMap)
    }

    companion object
}
