/*
 * Shows the content list of one top tab, through an ObservableRecyclerFragment manager that shares
 * a ContentViewModel drawn lazily from a store tied to this page. From construction until
 * releasePage, the view model receives each top tab value from the main manager. It also gets the
 * tab's strategy and experiment whenever page arguments are set. The list view is built only when
 * lazyLoad is asked to load data, and it is set up and refreshed in that order. releasePage undoes
 * this: the observer is removed, the view model releases its ad, the store is cleared and the list
 * is emptied.
 */
package com.hihonor.feed.ui.page.contents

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
import java.util.LinkedHashMap
import unnamed.AppSettings
import unnamed.BoardRegistry
import unnamed.ContentViewModel
import unnamed.DiffListAdapter
import unnamed.InfoIdJson
import unnamed.ObservableRecyclerFragment
import unnamed.PageBaseManager
import unnamed.TrackEventManager
import unnamed.ViewModelFactorySupplier
import unnamed.ViewModelStoreProvider
import unnamed.toExperimentJson
import unnamed.toStrategyJson

/**
 * 顶部 tab 对应的内容页面
 */
class FeedContentsPage(context: Context) : FeedPageBase(context) {
    /**
     * Made on the first read of viewModel; the store is keyed to this page, and releasePage clears
     * it through the main manager.
     */
    private val viewModelLazy: Lazy<ContentViewModel> =
        ViewModelLazy(ContentViewModel::class, ViewModelStoreProvider(this),
            ViewModelFactorySupplier
        )
    private val viewModel: ContentViewModel by viewModelLazy

    /**
     * Forwards each new top tab value to the view model as the session start mode.
     */
    private val stringObserver: Observer<String> = Observer { viewModel.sendSessionStartMode(it) }

    init {
        AppSettings.mainManager.apply {
            // Removing and then adding leaves exactly one registration; observeForever is bound to
            // no lifecycle, so only the removal in releasePage ends it.
            topTabLiveData.removeObserver(stringObserver)
            topTabLiveData.observeForever(stringObserver)
        }
    }

    override fun lazyLoad(isLoadData: Boolean) {
        super.lazyLoad(isLoadData)
        // Building the view waits until the base asks for data; a false call runs only the base's
        // part.
        if (isLoadData) {
            pageManager.run {
                val frameLayout = createContentView(context)
                addView(
                    frameLayout,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                )
                // Views are set up after the content view is attached, and only then is data
                // refreshed into them.
                initViews()
                refreshData()
            }
        }
    }

    override fun releasePage() {
        super.releasePage()
        val mainManager = AppSettings.mainManager
        mainManager.topTabLiveData.removeObserver(stringObserver)
        // Passes whether showing had started and whether the ad was already released; the release
        // flag is then put back to false.
        viewModel.releaseAd(null, hasShowStarted(), isAdReleased())
        setAdRelease(false)
        mainManager.clearViewModelStore(this)
        pageManager.run {
            removeObservers()
            // Detaching the adapter and submitting a null list drop the items the list view still
            // holds.
            recyclerView?.adapter = null
            (getAdapter() as? DiffListAdapter<*, *>)?.submitList(null)
        }
    }

    override fun pausePage() {
        super.pausePage()
        pageManager.onDetachPager()
        Logger.d(javaClass.simpleName, "onPause")
    }

    override fun resumePage() {
        super.resumePage()
        pageManager.onResumeSetup()
        Logger.d(javaClass.simpleName, "onResume")
    }

    override fun onActivityResult(result: ActivityResult) {
        // Only an OK result leads to a deletion: the returned info id is removed together with the
        // view type it came from, and a missing id does nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            val infoId: InfoIdJson? = result.data?.getSerializableExtra("info_id") as? InfoIdJson
            val fromViewType: String? = result.data?.getStringExtra("from_view_type")
            infoId?.let { pageManager.deleteInfo(it, fromViewType) }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The column layout is worked out again for the new configuration before the floating
        // button is hidden.
        pageManager.initColumnDefault(newConfig)
        pageManager.onFloatingButtonHidden()
    }

    override fun setColumnPadding(topTabPos: Int) {
        super.setColumnPadding(topTabPos)
        // The load callback passes a position, and only the page at that position preloads; for
        // example, when tab 2's list loads, every page gets 3 and only the page at position 3
        // preloads.
        if (topTab?.topTabPos == topTabPos) {
            viewModel.preLoadData(topTab)
        }
    }

    override fun setPageArgs(args: Bundle) {
        super.setPageArgs(args)
        // Both values are null when the page has no top tab.
        viewModel.setBizStrategyOrExperiment(topTab?.toStrategyJson(), topTab?.toExperimentJson())
    }

    /**
     * Adds the board and tab fields to the base's exposure map and reports it as one track event;
     * missing channel info gives empty strings, so a null position becomes "" rather than the text
     * null.
     */
    override fun putFullscreenParam(eventMap: LinkedHashMap<String, String>) {
        super.putFullscreenParam(eventMap)
        eventMap["tp_id"] = BoardRegistry.tpInfo.id
        eventMap["tp_name"] = BoardRegistry.tpInfo.name
        val channelInfo = pageManager.channelInfo
        eventMap["top_tab_pos"] = (channelInfo?.topTabPos?:"").toString()
        eventMap["top_tab_id"] = channelInfo?.topTabId ?: ""
        eventMap["top_tab_name"] = channelInfo?.topTabName ?: ""
        eventMap["event_type"] = "0"
        eventMap["exposure_duration"] = exposureDuration.toString()
        TrackEventManager.instance.trackEvent(
            0, "884701010003", eventMap
        )
    }

    /**
     * Narrows the base's manager to the type made below; the cast holds because createPageManager
     * returns one.
     */
    override val pageManager: PageBaseManager
        get() = super.pageManager as PageBaseManager

    override fun createPageManager(): PageBaseManager {
        // The manager shares this page's view model, so this call is what first creates the view
        // model if nothing has read it yet.
        return ObservableRecyclerFragment(viewModel)
    }

    companion object
}
