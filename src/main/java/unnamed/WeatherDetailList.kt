/*
 * Wraps a NestSWeatherRecyclerView with a NestedWebNewsDetailAdapter and turns the adapter's click
 * callbacks into AppListListener calls tagged with sceneCode. The extension functions at the end
 * look up one controller per view in a weak map, creating it on first use, so callers treat the
 * view itself as the list. setup must run first: the setters go through newsAdapter and do nothing
 * while it is null. release drops the adapter and listener and forgets the view's controller, so a
 * later call starts over with a fresh one.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.webview.base.nested.NestSWeatherRecyclerView
import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import java.util.WeakHashMap

/**
 * The nested weather page's news list (its NestSWeatherRecyclerView, under the web part): the rows
 * through the web news detail adapter, its next pages and footer state, and the rows' taps handed
 * to the page's [AppListListener], as the news detail page's list does for its own page.
 */
class WeatherDetailListController(private val view: NestSWeatherRecyclerView) {

    /**
     * Null until setListener or after release; every tap is then dropped.
     */
    private var listener: AppListListener? = null
    private var newsAdapter: NestedWebNewsDetailAdapter? = null
    /**
     * Fallback for the feedback's category id and for the page tag.
     */
    private var channel: String = ""
    /**
     * Used until setup replaces it.
     */
    private var sceneCode: String = "honorBoard"
    /**
     * Empty until setSessionInfo, and copied into each feedback.
     */
    private var sessionStartMode: String = ""

    /**
     * Vital-news taps go to itemClick with the third argument true; plain rows pass false.
     */
    private val vitalNewsClick = VitalNewsAdapter.OnItemClickListener { _, _, data, position, _ ->
        listener?.itemClick(data, position, true, null, sceneCode, false)
    }

    private val itemClick = object : DebouncedClickListener() {
        override fun onViewPositionClick(view: View, position: Int) {
            // A stale position, such as a row removed since the tap, gives null and the tap is
            // ignored.
            val item = newsAdapter?.currentList?.getOrNull(position) ?: return
            // Ads take the item path whichever child was tapped; the cancel button of a news row
            // opens its feedback, and a row the feedback removed leaves the list.
            if (item.infoClass != "999" && view.id == R.id.iv_cancel) {
                // The category falls back to channel when the adapter has no display config; the
                // tap's position is captured, so the callback removes that index.
                val feedback = DislikeAndReport(
                    categoryId = newsAdapter?.displayConfig?.categoryId ?: channel,
                    uniqueId = item.uniqueId,
                    reportFrom = "feed",
                    infoId = item.infoId,
                    cpId = item.bodyJson?.cpId,
                    dislikeReasons = item.dislikeReasons,
                    infoClass = item.infoClass,
                    sessionStartMode = sessionStartMode,
                    position = position,
                    actionCallback = { removed -> if (removed) newsAdapter?.removeItem(position) }
                )
                listener?.onDislike(view, feedback, position)
                // Returns so the cancel tap does not also open the row.
                return
            }
            listener?.itemClick(item, position, false, null, sceneCode, false)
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
            // The listener takes position before infoPosition, the reverse of this override's
            // parameter order.
            listener?.onInfoClick(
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
            // The video list passes through unchanged, with sceneCode added.
            listener?.onInfosLoaded(videoDatas, categoryId, categoryDrawId, videoFunction, channelOffset, sceneCode)
        }

        override fun onIntentLaunch(intent: Intent, cls: Class<*>) {
            listener?.openActivity(intent, cls)
        }
    }

    /** Builds the list for [channel] in [sceneCode], its rows' exposure going to [exposure]. */
    fun setup(channel: String, sceneCode: String, exposure: ExposureManager) {
        this.channel = channel
        this.sceneCode = sceneCode
        // The factory builds a new empty FromResource on each call.
        val adapter = NestedWebNewsDetailAdapter(vitalNewsClick) { FromResource() }.also {
            // The client name is the normalized channel, not the raw one.
            it.clientName = NetworkUtil2.normalizeChannel(channel)
            it.sceneCode = sceneCode
            it.listener = itemClick
            // Ad exposure is reported to the manager given by the page.
            it.setAdListenerDirect(exposure)
        }
        newsAdapter = adapter
        // Layout manager first, then adapter, so the list can lay out its first rows.
        view.layoutManager = WrapContentLinearLayoutManager(view.context)
        view.adapter = adapter
    }

    fun setListener(listener: AppListListener) {
        this.listener = listener
    }

    /** The page's lifecycle, its current tab and the session the rows are opened in. */
    fun setSessionInfo(owner: LifecycleOwner, tab: TopTab?, cpId: String?, sessionStartMode: String) {
        this.sessionStartMode = sessionStartMode
        newsAdapter?.lifecycleOwner = owner
        newsAdapter?.displayConfig = tab
        // The page tag falls back to channel when cpId is null.
        newsAdapter?.pageTag = cpId ?: channel
    }

    /**
     * Null before setup or after release.
     */
    val currentList: List<InfoStream>?
        get() = newsAdapter?.currentList

    fun setLoadMoreListener(listener: () -> Unit) {
        newsAdapter?.loadMoreListener = listener
    }

    fun setLoadStatus(status: BaseListAdapter.LoadMoreStatus) {
        newsAdapter?.updateLoadMoreState(status)
    }

    fun setNewData(list: List<InfoStream>) {
        newsAdapter?.submitData(list, true)
    }

    fun appendData(list: List<InfoStream>) {
        newsAdapter?.addData(list, true)
    }

    /** Takes the row of [infoId] out, as a detail page that found it removed reports it. */
    fun updateInfo(infoId: InfoIdJson, fromViewType: String?) {
        newsAdapter?.deleteEmptyDataItem(infoId, fromViewType)
    }

    /** Lays the rows out again (the screen changed). */
    fun refreshLayout() {
        // Rebinds every row, since any row's layout may depend on the screen size.
        newsAdapter?.notifyDataSetChanged()
    }

    fun release() {
        // Detaches the adapter; afterwards the setters do nothing until setup runs again.
        view.adapter = null
        newsAdapter = null
        listener = null
    }
}

/**
 * One controller per view, with the view as a weak key.
 */
private val controllers = WeakHashMap<NestSWeatherRecyclerView, WeatherDetailListController>()

/**
 * Any extension call, even the currentList getter, creates a controller on first use.
 */
private val NestSWeatherRecyclerView.controller: WeatherDetailListController
    get() = controllers.getOrPut(this) { WeatherDetailListController(this) }

fun NestSWeatherRecyclerView.initFeed(channel: String, sceneCode: String, exposure: ExposureManager) =
    controller.setup(channel, sceneCode, exposure)

fun NestSWeatherRecyclerView.setWebListener(listener: AppListListener) = controller.setListener(listener)

fun NestSWeatherRecyclerView.setSessionInfo(owner: LifecycleOwner, tab: TopTab?, cpId: String?, sessionStartMode: String) =
    controller.setSessionInfo(owner, tab, cpId, sessionStartMode)

val NestSWeatherRecyclerView.currentList: List<InfoStream>?
    get() = controller.currentList

fun NestSWeatherRecyclerView.setLoadMoreListener(listener: () -> Unit) = controller.setLoadMoreListener(listener)

fun NestSWeatherRecyclerView.setLoadStatus(status: BaseListAdapter.LoadMoreStatus) = controller.setLoadStatus(status)

fun NestSWeatherRecyclerView.setNewData(list: List<InfoStream>) = controller.setNewData(list)

fun NestSWeatherRecyclerView.appendData(list: List<InfoStream>) = controller.appendData(list)

fun NestSWeatherRecyclerView.updateInfo(infoId: InfoIdJson, fromViewType: String?) =
    controller.updateInfo(infoId, fromViewType)

fun NestSWeatherRecyclerView.refreshLayout() = controller.refreshLayout()

fun NestSWeatherRecyclerView.release() {
    controller.release()
    // After the entry is removed, the next call on this view gets a fresh controller that needs
    // setup again.
    controllers.remove(this)
}
