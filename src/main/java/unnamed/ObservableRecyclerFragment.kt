/*
 * Runs a channel category list page by wiring a RecyclerView to a ChannelCategoryAdapter and
 * feeding that adapter from the view model's listState LiveData. It also removes items when a
 * "feedback_delete" event arrives on LiveEventBus. addObservers registers both observers with
 * observeForever, and removeObservers detaches the same instances. A refresh state scrolls to the
 * top and replaces the data, while a load-more state appends to it. States that arrive before
 * setupAdapter assigns the adapter are dropped, because every adapter call is null-safe.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger

class ObservableRecyclerFragment(viewModel: ContentViewModel) : PageBaseManager(viewModel) {
    private var adapter: ChannelCategoryAdapter? = null

    /**
     * Acts only while the swipe layout is GONE, so repeated refresh callbacks reveal it and reload
     * the drawable just once per hide.
     */
    private fun revealHiddenLayout() {
        if (swipeRefreshLayout?.visibility != View.GONE) return
        swipeRefreshLayout?.visibility = View.VISIBLE
        recyclerView?.apply { loadRecyclerViewDrawable(this) }
    }

    /**
     * Held as a single lazy instance so the removeObserver call in removeObservers matches the
     * object passed to observeForever.
     */
    private val cacheObserver by lazy {
        Observer<BaseViewModel.ListState> { listState ->
            if (listState == null) return@Observer
            if (listState is ChannelCategoryViewModel.RefreshData) {
                // Scrolls to the top before replacing the data, so the new list is shown from its
                // first item.
                recyclerView?.scrollToPosition(0)
                adapter?.submitDataWithCallback(
                    listState.data,
                    listState.hasMore
                ) {
                    // Runs as the adapter's completion callback, so the hidden layout is shown
                    // after the new data is submitted rather than while it is empty.
                    revealHiddenLayout()
                }
            } else if (listState is ChannelCategoryViewModel.LoadMoreData) {
                adapter?.addData(listState.data, listState.hasMore)
            }
        }
    }

    private val feedbackDeleteObserver = Observer<InfoIdJson> {
        deleteInfo(it)
    }

    override fun deleteInfo(infoId: InfoIdJson, categoryId: String?) {
        adapter?.deleteEmptyDataItem(infoId, categoryId)
    }

    override fun refreshData() {
        viewModel?.loadData(channelInfo)
    }

    override fun tryLoadNextData() {
        super.tryLoadNextData()
        // Reports the tab position only when the page is visible, the network is up and items
        // holds at least one entry; a null list counts as empty.
        if (isVisibleFlag && NetworkStateManager.isNetworkAvailable2()) {
            val hastContent = viewModel?.items?.value.isNullOrEmpty().not()
            if (hastContent) {
                // If channelInfo or its top tab position is null, pageCallback is not invoked.
                channelInfo?.getTopTabPos()?.let {
                    pageCallback?.invoke(it)
                }
            }
        }
    }

    override fun refreshAdViews() {
        adapter?.refreshAdVideo()
        adapter?.refreshAdLittleView()
    }

    override fun refreshFromTop() {
        swipeRefreshLayout?.autoRefresh()
        recyclerView?.scrollToPosition(0)
    }

    override fun onViewVisible() {
        // Iterates a copy of the collected holders; only NormalViewHolder instances whose image
        // load failed get onViewAttached called again.
        val cloneList = ArrayList<RecyclerView.ViewHolder>()
        cloneList.addAll(collectVisibleViewHolders())
        cloneList.forEach {
            if (it !is NormalViewHolder<*>) {
                return@forEach
            }
            if (it.isImageLoadFailed) {
                Logger.d("${it.infoStream?.title()} load image failed, need reload")
                it.onViewAttached()
            }
        }
    }

    /**
     * Falls back to Unit when recyclerView is null, so the expression still yields Unit.
     */
    override fun onSetupComplete() = recyclerView?.scrollToTop() ?: Unit

    override fun removeObservers() {
        super.removeObservers()
        // Failures while detaching are logged and swallowed, so teardown continues after
        // super.removeObservers has run.
        try {
            viewModel?.listState?.removeObserver(cacheObserver)
            LiveEventBus.get("feedback_delete", InfoIdJson::class.java)
                .removeObserver(feedbackDeleteObserver)
        } catch (e: Exception) {
            Logger.i(" onReleaseCache " + e)
        }
    }

    override fun addObservers() {
        super.addObservers()
        // observeForever ignores lifecycle, so these observers keep firing until removeObservers
        // detaches them.
        viewModel?.listState?.observeForever(cacheObserver)
        LiveEventBus.get("feedback_delete", InfoIdJson::class.java)
            .observeForever(feedbackDeleteObserver)
    }

    override fun onRefreshStart2() {
        viewModel?.remoteCategoryData(true, channelInfo, true)
    }

    private fun setupAdapter(recyclerView: RecyclerView) {
        // An adapter already attached to the RecyclerView is reused, and its callbacks and display
        // config are re-pointed to this page instead of a new adapter being built.
        val currentAdapter = recyclerView.adapter as? ChannelCategoryAdapter
        if (currentAdapter != null) {
            currentAdapter.adCallback = reportManager
            currentAdapter.displayConfig = channelInfo
            currentAdapter.listener = reportLazy
            // The listener reads displayConfig when it fires, so loadMore gets the config the
            // adapter holds at that moment.
            currentAdapter.loadMoreListener = {
                Logger.d("onLoadMoreListener")
                viewModel?.loadMore(currentAdapter.displayConfig)
            }
            adapter = currentAdapter
        } else {
            val newAdapter =
                ChannelCategoryAdapter(AppSettings.getAdapterConfig(), reportManager, channelInfo)
            newAdapter.listener = reportLazy
            newAdapter.loadMoreListener = {
                Logger.d("onLoadMoreListener")
                viewModel?.loadMore(newAdapter.displayConfig)
            }
            adapter = newAdapter
            recyclerView.adapter = newAdapter
        }
    }

    override fun bindSwipeRefreshNotice() {
        super.bindSwipeRefreshNotice()
        recyclerView?.apply {
            setScrollTopPageCount(1)
            // Keeps any existing layout manager and creates a WrapContentLinearLayoutManager only
            // when none is set.
            var layoutManager: RecyclerView.LayoutManager? = getLayoutManager()
            if (layoutManager == null) {
                val rContext = context
                layoutManager = WrapContentLinearLayoutManager(rContext)
            }
            setLayoutManager(layoutManager)
            setupAdapter(this)
            // With no item animator, list updates appear without change animations.
            setItemAnimator(null)
            reportHelper.setPageId("2012")
            reportHelper.bindRecyclerView(this, true)
        }
        swipeRefreshLayout?.apply {
            setOffLoadingDistance(R.dimen.ui_40_dip)
            setSupportPullExit(true)
        }

        // Runs after setupAdapter; if recyclerView was null, adapter may still be null and this
        // call is skipped.
        adapter?.setAdListenerDirect(reportHelper)
    }

    override fun getLayoutId() = R.layout.fragment_channel_category

    override fun getAdapter(): BaseListAdapter<*>? = adapter
}
