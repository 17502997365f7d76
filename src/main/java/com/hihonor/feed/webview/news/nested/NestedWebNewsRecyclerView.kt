/*
 * Shows a news list in a RecyclerView and connects its adapter, click handling and launches to a
 * WebNewsListener host. bindChannel must run first, because it creates or adopts the
 * WebNewsAdapter; every other call that goes to the adapter does nothing while newsAdapter is
 * null. setNewData puts the "10000" and "10001" header items in front of the feed, and removeItem,
 * fed by dislike results, drops a "10001" header that ends up last. Item clicks build tracking
 * parameters and Intents from the shared channel, topTab, extraCpId and sessionStartMode state,
 * which bindChannel and bindLifecycle set. The listener then receives each launch, item click and
 * dislike request, and drops it when no listener is set.
 */
package com.hihonor.feed.webview.news.nested

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.ui.littlevideo.activity.LittleVideoDetailActivity
import com.hihonor.feed.ui.littlevideo.activity.LittleVideoListActivity
import com.hihonor.feed.webview.news.WebNewsDetailLayoutManager
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

import com.hihonor.feed.webview.news.WebNewsListener
import unnamed.BaseListAdapter
import unnamed.BoardRegistry
import unnamed.DislikeAndReport
import unnamed.FromResource
import unnamed.InfoIdJson
import unnamed.InfoStream
import unnamed.MemoryFileBinder
import unnamed.MemoryFileUtils
import unnamed.NetworkUtil2
import unnamed.SdkStateHolder
import unnamed.SessionStartHelper
import unnamed.TopTab
import unnamed.TrackEventManager
import unnamed.VitalNewsAdapter
import unnamed.DebouncedClickListener as NewsItemClickListener
import unnamed.NestedWebNewsDetailAdapter as WebNewsAdapter

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class NestedWebNewsRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    /**
     * Null until bindChannel runs.
     */
    private var newsAdapter: WebNewsAdapter? = null

    /**
     * Set once by onWebProgressChanged and never reset in this class.
     */
    var webHasShowed = false
    private var webListener: WebNewsListener? = null
    var onLoadMoreListener: (() -> Unit)? = null

    var topTab: TopTab? = null
    var extraCpId: String? = null
    var channel = ""
    /**
     * Starts as the SDK trace id; bindChannel replaces it with the normalized channel and passes
     * it to the adapter.
     */
    var clientName = SdkStateHolder.traceId
    var sessionStartMode: String = ""

    init {
        setupRecycler()
    }

    /**
     * Null before bindChannel has installed an adapter.
     */
    val currentList: List<InfoStream>?
        get() = newsAdapter?.currentList

    /**
     * Runs from init, so the layout manager and the scroll forwarding are in place before any
     * adapter is attached.
     */
    private fun setupRecycler() {
        layoutManager = WebNewsDetailLayoutManager(context)
        // Scroll events reach the adapter only when it is a BaseListAdapter; any other adapter
        // gets nothing.
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                (adapter as? BaseListAdapter<*>)?.onScrollStateChangedHook(
                    recyclerView, newState
                )
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (adapter as? BaseListAdapter<*>)?.onScrolledHook(recyclerView, dx, dy)
            }
        })
    }

    /**
     * The threshold is inclusive: progress 79 leaves webHasShowed unchanged, and 80 or more sets
     * it to true.
     */
    fun onWebProgressChanged(newProgress: Int) {
        Logger.d(TAG, "WebViewHolder onProgressChanged $newProgress")
        if (newProgress >= 80) {
            webHasShowed = true
        }
    }

    /**
     * Both calls go to the adapter in this order and are skipped when no adapter is bound.
     */
    fun stopWebViews() {
        newsAdapter?.pauseWebViews()
        newsAdapter?.stopWebViews()
    }

    /**
     * The same padding goes on the left and right, and the current top and bottom padding are
     * kept.
     */
    fun refreshColumnPadding(columnPadding: Int) {
        Logger.i(TAG, "refreshColumn columnPadding:$columnPadding")
        setPadding(columnPadding, paddingTop, columnPadding, paddingBottom)
    }

    /**
     * Only negative positions are rejected here; an index past the end is left for the adapter to
     * handle.
     */
    fun removeItem(position: Int) {
        if (position < 0) {
            Logger.e(TAG, "removeItem failed position: $position")
            return
        }
        // The adapter is given RemoveLastHeaderAction so a "10001" header left with nothing after
        // it can be dropped. The adapter hands the callback a copy of its list, which is submitted
        // back once the header is dropped.
        newsAdapter?.removeItem(position) { list ->
            RemoveLastHeaderAction(list)
            newsAdapter?.submitListSafely(list)
        }
    }

    /**
     * An adapter already set is reused when it is a WebNewsAdapter; otherwise one is built and
     * installed. In both cases clientName and the display config are applied again on each call.
     */
    fun bindChannel(channel: String, config: TopTab?) {
        this.channel = channel
        clientName = NetworkUtil2.normalizeChannel(this.channel)
        newsAdapter = adapter as? WebNewsAdapter
        if (newsAdapter == null) {
            // This is the first read of the lazy vitalNewsItemClick and itemClick handlers, so
            // they are built here.
            newsAdapter = WebNewsAdapter(vitalNewsItemClick) { FromResource() }.also {
                it.listener = itemClick
                adapter = it
            }
        }
        newsAdapter?.clientName = clientName
        newsAdapter?.displayConfig = config
    }

    /**
     * Built once, so every setNewData call inserts the same two InfoStream instances.
     */
    private val headerData by lazy(DefaultHeaderData)

    private object DefaultHeaderData : () -> HashMap<String, InfoStream> {
        override fun invoke() = hashMapOf(
            "10000" to InfoStream(null, "10000"),
            "10001" to InfoStream(null, "10001")
        )
    }

    /**
     * Casts the list to MutableList and edits it in place; removeItem then submits that same list.
     */
    private object RemoveLastHeaderAction : (List<InfoStream>) -> Unit {
        override fun invoke(list: List<InfoStream>) {
            removeLastHeader(list as MutableList<InfoStream>)
        }

        private fun removeLastHeader(dataList: MutableList<InfoStream>) {
            // Example: for [10000, 10001] lastIndex is 1 and the trailing "10001" is removed,
            // leaving [10000]. For an empty list lastIndex is -1, getOrNull returns null and
            // nothing changes.
            val lastIndex = dataList.size - 1
            dataList.getOrNull(lastIndex)
                ?.takeIf { it.infoClass == "10001" }
                ?.let {
                    dataList.removeAt(lastIndex)
                }
        }
    }

    /**
     * The LinkedHashMap keeps keys in insertion order. resource_id is the Moshi JSON of the body's
     * infoId; it becomes "" when serialization throws or returns null. A missing body gives "" for
     * the title and repo_info.
     */
    fun buildTrackParams(item: InfosJson, position: Int, eventType: String): LinkedHashMap<String, String> {
        return LinkedHashMap<String, String>().apply {
            put("tp_id", BoardRegistry.current().getId())
            put("tp_name", BoardRegistry.current().getName())
            put("event_type", eventType)
            put("resource_pos", position.toString())

            val infoId = item.body?.infoId
            val resourceId = try {
                MoshiUtils.getAdapter(InfoIdJson::class.java).toJson(infoId)
            } catch (e: Exception) {
                LogUtils.e("toJson,error Exception!$e")
                ""
            } ?: ""
            put("resource_id", resourceId)
            put("resource_title", item.body?.title.orEmpty())
            put("resource_type", item.infoClass.orEmpty())
            put("repo_info", item.body?.repoInfo.orEmpty())
        }
    }

    /**
     * LazyThreadSafetyMode.NONE builds the callback on first access without any locking.
     */
    private val vitalNewsItemClick: VitalNewsClickCallback by lazy(LazyThreadSafetyMode.NONE, VitalNewsProvider())

    private inner class VitalNewsProvider : () -> VitalNewsClickCallback {
        override fun invoke(): VitalNewsClickCallback {
            return VitalNewsClickCallback()
        }
    }

    private inner class VitalNewsClickCallback : VitalNewsAdapter.OnItemClickListener {
        override fun onItemClick(
            view: View, vitalNews: InfoStream, data: InfoStream, position: Int, positionText: String?
        ) {
            // Passes the clicked data item, not vitalNews, with true as the third argument; the
            // list clicks in onViewPositionClick pass false.
            webListener?.onItemClick(
                data, position, true
            )
            Logger.d(
                TAG, "---VitalNewsAdapter.ClickCallback infoClass:${data.infoClass} " + "position:$position"
            )
        }
    }

    /**
     * Public, and built lazily through DislikeProvider; bindChannel sets it as the adapter's
     * listener.
     */
    val itemClick: NewsItemClickListener by lazy(LazyThreadSafetyMode.NONE, DislikeProvider())

    private inner class DislikeProvider : () -> ItemClickHandler {
        override fun invoke(): ItemClickHandler {
            return ItemClickHandler()
        }
    }

    private inner class ItemClickHandler : NewsItemClickListener() {
        override fun onInfoClick(
            view: View,
            item: InfosJson,
            index: Int,
            position: Int,
            categoryId: String,
            categoryDrawId: String,
            infoOffset: Long?,
            channelOffset: Long?,
            tabId: String,
            isOpenVideoEventEnable: Boolean?,
        ) {
            Logger.d(TAG, "---onLittleVideoCardClick position:$position")
            // A repeated click returns before the tracking event is sent and before any launch.
            if (DoubleClickUtils.isDoubleClick()) {
                return
            }

            // The tracking event uses event_type "1" and the item's list position.
            TrackEventManager.instance.sendTrackEvent(
                0, "884701010004", buildTrackParams(
                    item, position, "1"
                )
            )

            // The Intent has no target class; the listener gets LittleVideoDetailActivity as a
            // separate argument.
            val intent = Intent().apply {
                putExtras(SessionStartHelper.createSessionBundle(sessionStartMode))
                putExtra("from_page_id", "F80")
                putExtra(
                    "from_page_name", "weather_detail"
                )
                putExtra("extra_cpId", extraCpId)
                // Comes from topTab, so it is null when bindLifecycle was given no topTab; the
                // categoryId parameter is not used here.
                putExtra("category_id", topTab?.categoryId)
                putExtra("category_draw_id", categoryDrawId)
                // The detail page reads the item from the intent's "infos_json" extra.
                putExtra("infos_json", item)
                putExtra("call_position", "2011")
                putExtra("channel", channel)
            }

            webListener?.startActivity(
                intent, LittleVideoDetailActivity::class.java
            )
        }

        override fun onViewPositionClick(view: View, layoutPosition: Int) {
            super.onViewPositionClick(view, layoutPosition)
            // No offset is applied; the header items are part of the submitted list, so the layout
            // position indexes currentList directly.
            val realPosition = layoutPosition

            // getOrNull turns an out-of-range position into null, and then the click is ignored.
            val infoChannel = newsAdapter?.currentList?.getOrNull(realPosition)

            Logger.i(
                TAG, "---onRealItemClick infoClass:${infoChannel?.infoClass}" + "  layoutPosition:$layoutPosition" + " realPosition:$realPosition"
            )
            // Class "999" items always go to onItemClick, whichever child view was clicked, and
            // skip the view-id dispatch below.
            infoChannel?.let { infoItem ->
                when (infoItem.infoClass) {
                    "999" -> {
                        webListener?.onItemClick(
                            infoItem, layoutPosition, false
                        )
                        return
                    }
                }
                // For other item classes the clicked child view decides the action: the item body
                // opens the item, and the cancel icon opens the dislike dialog.
                when (view.id) {
                    R.id.cl_item -> {
                        webListener?.onItemClick(
                            infoItem, layoutPosition, false
                        )
                    }

                    R.id.iv_cancel -> {
                        // The category is taken from topTab and is "" when no topTab was supplied.
                        val feedbackRequestBean = DislikeAndReport(
                            categoryId = topTab?.categoryId ?: "",
                            reportFrom = "feed",
                            infoId = infoItem.infoId,
                            uniqueId = infoItem.uniqueId,
                            cpId = infoItem.bodyJson?.cpId,
                            dislikeReasons = infoItem.dislikeReasons,
                            infoClass = infoItem.infoClass,
                            sessionStartMode = sessionStartMode,
                            actionCallback = DislikeResultCallback(layoutPosition)
                        )
                        webListener?.showDislike(
                            view, feedbackRequestBean
                        )
                    }

                    else -> {
                        // Any other view id is only logged.
                        Logger.d(TAG, "---onRealItemClick error")
                    }
                }
            }
        }

        /**
         * Holds the layout position captured when the dislike dialog was opened and removes that
         * index only when the result is true.
         */
        private inner class DislikeResultCallback
        (private val position: Int) : (Boolean) -> Unit {
            override fun invoke(isDislike: Boolean) {
                if (isDislike) {
                    removeItem(position)
                }
            }
        }

        /**
         * Launch requests from the adapter are forwarded unchanged and dropped when no listener is
         * set.
         */
        override fun onIntentLaunch(intent: Intent, cls: Class<*>) {
            webListener?.startActivity(
                intent, cls
            )
        }

        /**
         * Goes through the outer removeItem, so the same negative-position check and header
         * trimming apply.
         */
        fun onRemoveItem(position: Int) {
            this@NestedWebNewsRecyclerView.removeItem(position)
        }

        override fun onInfoStream(infoStream: InfoStream) {
            webListener?.onInfoStream(
                infoStream
            )
        }

        /**
         * Sends the video list to LittleVideoListActivity through a bundle stored under the
         * "extra" key.
         */
        override fun onVideoListClick(
            videoDatas: ArrayList<InfosJson>, categoryId: String, categoryDrawId: String,
            videoFunction: Long, channelOffset: Long,
        ) {
            val intent = Intent().apply {
                putExtras(SessionStartHelper.createSessionBundle(sessionStartMode))
                val bundle = Bundle().apply {
                    putString("category_id", categoryId)
                    putString("category_draw_id", categoryDrawId)
                    // The video list is passed as a file-descriptor binder in the "extra" bundle,
                    // together with the category ids, as the list page reads it.
                    MemoryFileUtils.serializableToFileDescriptor(videoDatas)?.let {
                        // When serializing the list returns null, the bundle has no
                        // "file_descriptor" entry and the list page is still launched.
                        putBinder("file_descriptor", MemoryFileBinder(it))
                    }
                }
                putExtra("channel", channel)
                putExtra("extra", bundle)
            }
            Logger.d(TAG, "onReleaseMore categoryId:$categoryId")
            Logger.d(TAG, "onReleaseMore categoryDrawId:$categoryDrawId")
            webListener?.startActivity(
                intent, LittleVideoListActivity::class.java
            )
        }
    }

    /**
     * Adds the pixel value DensityUtils.dp2px gives for 76 to the height spec size and keeps the
     * mode. For example, a size of 1000 and a return of 228 give 1228.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val specSize = View.MeasureSpec.getSize(heightSpec) + DensityUtils.dp2px(76f)
        val mode = View.MeasureSpec.getMode(heightSpec)
        val newHeightSpec = View.MeasureSpec.makeMeasureSpec(specSize, mode)
        super.onMeasure(widthSpec, newHeightSpec)
    }

    /**
     * An empty feed submits only the "10000" header with false. A feed [a, b] is copied, so the
     * caller's list is untouched, and becomes [10000, 10001, a, b], submitted with true.
     */
    fun setNewData(newData: MutableList<InfoStream>) {
        if (newData.isEmpty()) {
            val items = ArrayList<InfoStream>().apply {
                this@NestedWebNewsRecyclerView.headerData["10000"]?.let { add(it) }
            }
            newsAdapter?.submitData(items, false)
        } else {
            val items = newData.toMutableList().apply {
                this@NestedWebNewsRecyclerView.headerData["10000"]?.let { add(0, it) }
                this@NestedWebNewsRecyclerView.headerData["10001"]?.let { add(1, it) }
            }
            newsAdapter?.submitData(items, true)
        }
    }

    /**
     * Sets displayConfig again, replacing the config given to bindChannel; the stored topTab,
     * extraCpId and sessionStartMode feed the click intents and dislike requests.
     */
    fun bindLifecycle(owner: LifecycleOwner, topTab: TopTab?, extraCpId: String?, sessionStartMode: String) {
        newsAdapter?.lifecycleOwner = owner
        this.topTab = topTab
        newsAdapter?.displayConfig = topTab
        this.extraCpId = extraCpId
        this.sessionStartMode = sessionStartMode
    }

    /**
     * Clears only the adapter's lifecycle owner; topTab and the other fields keep their values.
     */
    fun detachLifecycle() {
        newsAdapter?.lifecycleOwner = null
    }

    /**
     * The status is stored before the footer is refreshed, so the refresh draws the new status.
     */
    fun setLoadStatus(loadStatus: BaseListAdapter.LoadMoreStatus) {
        newsAdapter?.loadMoreStatus = loadStatus
        newsAdapter?.refreshFooter()
    }

    /**
     * Unlike setNewData, no header items are added to appended data.
     */
    fun appendData(newData: MutableList<InfoStream>) {
        newsAdapter?.addData(newData, true)
    }

    fun onInfoClick(infoId: InfoIdJson, infoClass: String?) {
        newsAdapter?.deleteEmptyDataItem(infoId, infoClass)
    }

    /**
     * Sets the adapter's loadMoreListener, not the onLoadMoreListener property of this view.
     */
    fun setLoadMoreListener(listener: () -> Unit) {
        newsAdapter?.loadMoreListener = listener
    }

    /**
     * Until this is called, every event forwarded through webListener is dropped.
     */
    fun setWebListener(webListener: WebNewsListener) {
        this.webListener = webListener
    }

    companion object {
        private const val TAG = "WeatherDetail-NestedWebNewsRecyclerView"
    }
}
