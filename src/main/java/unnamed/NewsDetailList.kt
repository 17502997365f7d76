/*
 * Drives a news detail page's related list through a controller that is kept in the view's tag.
 * The NestSNewsRecyclerView extensions all reach that one controller. setup creates the adapter,
 * and every data, footer and ad call before setup does nothing because the adapter is still null.
 * Row taps go through one debounced listener to the FeedListener that is read at tap time, so
 * setWebListener may come before or after setup. release detaches the adapter and clears the tag,
 * so later calls build a fresh controller that needs setup again.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.webview.base.nested.NestSNewsRecyclerView
import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import com.hihonor.servicecore.utils.Logger

/**
 * The news detail page's related list (its NestSNewsRecyclerView): the rows through the web news
 * detail adapter, its next pages and footer state, the related list's first ad, and the rows' taps
 * handed to the page's FeedListener.
 */
class NewsDetailListController(private val view: RecyclerView) {

    /**
     * Null before setWebListener and after release; taps that arrive then are dropped.
     */
    private var feedListener: FeedListener? = null
    private var newsAdapter: NestedWebNewsDetailAdapter? = null
    private var channel: String = ""
    private var sceneCode: String = "honorBoard"
    /**
     * Returns null until setup supplies a provider, so feedback then falls back to the channel for
     * its category.
     */
    private var relatedInfoProvider: () -> DetailPageInfo? = { null }

    /**
     * Vital-news taps are always reported as non-ad items in the current scene.
     */
    private val vitalNewsClick = VitalNewsAdapter.OnItemClickListener { _, _, data, position, _ ->
        feedListener?.onFeedItemClick(data, position, false, null, sceneCode, false)
    }

    private val itemClick = object : DebouncedClickListener() {
        override fun onViewPositionClick(view: View, position: Int) {
            // getOrNull ignores a tap whose position is no longer in the list, for example after
            // the rows changed under a pending click.
            val item = newsAdapter?.currentList?.getOrNull(position) ?: return
            // Ads take the item path whichever child was tapped; the cancel button of a news row
            // opens its feedback.
            if (item.infoClass != "999" && view.id == R.id.iv_cancel) {
                // The category comes from the detail page's info when the provider gives one;
                // otherwise it is the channel passed to setup.
                val categoryId = relatedInfoProvider()?.categoryId ?: channel
                // onRemoveInfo is called only when the feedback callback reports the row as
                // removed.
                val feedback = DislikeAndReport(
                    categoryId = categoryId,
                    uniqueId = item.uniqueId,
                    reportFrom = "related",
                    infoId = item.infoId,
                    cpId = item.bodyJson?.cpId,
                    dislikeReasons = item.dislikeReasons,
                    infoClass = item.infoClass,
                    sessionStartMode = SESSION_START_MODE,
                    position = position,
                    actionCallback = { removed -> if (removed) feedListener?.onRemoveInfo(item) }
                )
                feedListener?.onFeedbackClick(view, feedback, position)
                return
            }
            // The last argument marks ad rows, which bindAd inserts with class "999".
            feedListener?.onFeedItemClick(item, position, false, null, sceneCode, item.infoClass == "999")
        }

        override fun onInfoClick(
            view: View,
            item: InfosJson,
            infoPosition: Int,
            position: Int,
            categoryId: String,
            categoryDrawId: String,
            infoOffset: Long?,
            channelOffset: Long?,
            tabId: String,
            isOpenVideoEventEnable: Boolean?,
        ) {
            // Passes position before infoPosition, the reverse of the order in which this callback
            // receives them, and appends the scene code.
            feedListener?.onInfoClick(
                view, item, position, infoPosition, categoryId, categoryDrawId, infoOffset, channelOffset, tabId, sceneCode
            )
        }

        override fun onVideoListClick(
            videoDatas: ArrayList<InfosJson>,
            categoryId: String,
            categoryDrawId: String,
            videoFunction: Long,
            channelOffset: Long,
        ) {
            feedListener?.onVideoClick(videoDatas, categoryId, categoryDrawId, videoFunction, channelOffset, sceneCode)
        }

        override fun onIntentLaunch(intent: Intent, cls: Class<*>) {
            feedListener?.startPage(intent, cls)
        }
    }

    /** Builds the list for [channel] in [sceneCode], its ads' exposure going to [exposure]. */
    fun setup(channel: String, sceneCode: String, exposure: ExposureManager, relatedInfoProvider: () -> DetailPageInfo?) {
        this.channel = channel
        this.sceneCode = sceneCode
        this.relatedInfoProvider = relatedInfoProvider
        // clientName is the normalized channel; for example, the channel "weatherApp" becomes
        // "weather".
        val adapter = NestedWebNewsDetailAdapter(vitalNewsClick) { FromResource() }.also {
            it.clientName = NetworkUtil2.normalizeChannel(channel)
            it.sceneCode = sceneCode
            it.listener = itemClick
            it.setAdListenerDirect(exposure)
        }
        newsAdapter = adapter
        // The layout manager is attached before the adapter.
        view.layoutManager = WrapContentLinearLayoutManager(view.context)
        view.adapter = adapter
    }

    fun setWebListener(listener: FeedListener) {
        feedListener = listener
    }

    fun setLoadMoreListener(listener: () -> Unit) {
        // Before setup or after release the adapter is null, so this call and the data calls below
        // do nothing.
        newsAdapter?.loadMoreListener = listener
    }

    fun setLoadMoreState(state: BaseListAdapter.LoadMoreStatus) {
        newsAdapter?.updateLoadMoreState(state)
    }

    fun setNewData(list: List<FeedItem>) {
        newsAdapter?.submitData(list, true)
    }

    fun appendData(list: List<FeedItem>) {
        newsAdapter?.addData(list, true)
    }

    /** Takes the row of [key] out, as a detail page that found it removed reports it. */
    fun removeFeedItem(key: FeedItemKey, fromViewType: String?) {
        // The adapter finds and removes the row by its key and view type.
        newsAdapter?.deleteEmptyDataItem(key, fromViewType)
    }

    /** Pads the rows at both sides by [offset] px. */
    fun setHorizontalOffset(offset: Int) {
        view.setPadding(offset, view.paddingTop, offset, view.paddingBottom)
    }

    /** Puts [adContent], the related list's first ad, at the top of the list. */
    fun bindAd(activity: Activity, adContent: AdContent, adSlotId: String, sessionStartMode: String) {
        val adapter = newsAdapter ?: return
        Logger.d(TAG, "bindAd slot:$adSlotId mode:$sessionStartMode in $activity")
        // Drops any row already holding this ad's id, so binding the same ad again moves it rather
        // than duplicating it: [news A, ad X, news B] becomes [ad X, news A, news B].
        val list = adapter.currentList.filterNot { it.adData?.adId == adContent.adId }.toMutableList()
        // Class "999" marks the row as an ad, which sends its taps down the item path.
        list.add(0, InfoStream(null, "999", adContent))
        adapter.submitListSafely(list)
    }

    /** Lays the rows out again (the screen changed). */
    fun refreshLayout() {
        // Rebinds every row.
        newsAdapter?.notifyDataSetChanged()
    }

    fun release() {
        // The view drops the adapter before this controller forgets it, so no rows stay bound to a
        // released controller.
        view.adapter = null
        newsAdapter = null
        feedListener = null
    }

    companion object {
        private const val TAG = "NewsDetailList"
        private const val SESSION_START_MODE = "homescreen"
    }
}

/**
 * The first extension call on a view creates a controller and stores it in the view's tag; later
 * calls reuse it. A tag holding anything else is replaced.
 */
private val NestSNewsRecyclerView.controller: NewsDetailListController
    get() = tag as? NewsDetailListController ?: NewsDetailListController(this).also { tag = it }

fun NestSNewsRecyclerView.setup(
    channel: String,
    sceneCode: String,
    exposure: ExposureManager,
    relatedInfoProvider: () -> DetailPageInfo?,
) = controller.setup(channel, sceneCode, exposure, relatedInfoProvider)

fun NestSNewsRecyclerView.setWebListener(listener: FeedListener) = controller.setWebListener(listener)

fun NestSNewsRecyclerView.setLoadMoreListener(listener: () -> Unit) = controller.setLoadMoreListener(listener)

fun NestSNewsRecyclerView.setLoadMoreState(state: BaseListAdapter.LoadMoreStatus) = controller.setLoadMoreState(state)

fun NestSNewsRecyclerView.setNewData(list: List<FeedItem>) = controller.setNewData(list)

fun NestSNewsRecyclerView.appendData(list: List<FeedItem>) = controller.appendData(list)

fun NestSNewsRecyclerView.removeFeedItem(key: FeedItemKey, fromViewType: String?) =
    controller.removeFeedItem(key, fromViewType)

fun NestSNewsRecyclerView.setHorizontalOffset(offset: Int) = controller.setHorizontalOffset(offset)

fun NestSNewsRecyclerView.bindAd(activity: Activity, adContent: AdContent, adSlotId: String, sessionStartMode: String) =
    controller.bindAd(activity, adContent, adSlotId, sessionStartMode)

fun NestSNewsRecyclerView.refreshLayout() = controller.refreshLayout()

fun NestSNewsRecyclerView.release() {
    controller.release()
    // Clearing the tag makes the next extension call build a new, unset controller.
    tag = null
}
