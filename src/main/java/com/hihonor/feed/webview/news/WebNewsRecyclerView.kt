/*
 * Hosts a web-news feed in a RecyclerView. It creates and owns a WebNewsAdapter, places header
 * placeholder items ahead of submitted data, relays WebView page events to a WebNewsListener, and
 * turns item clicks into track events, dislike dialogs and activity launches. bindChannel must run
 * first, because most methods work through newsAdapter, which stays null until then; calls made
 * earlier quietly do nothing. bindLifecycle supplies topTab, cpId and the session mode, and the
 * nested click listeners read these fields when they build intents and reports.
 */
package com.hihonor.feed.webview.news

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.ui.littlevideo.activity.LittleVideoDetailActivity
import com.hihonor.feed.ui.littlevideo.activity.LittleVideoListActivity
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView

import unnamed.BaseListAdapter
import unnamed.BoardRegistry
import unnamed.DislikeAndReport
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
import unnamed.DebouncedClickListener as ItemClickListener
import unnamed.LauncherCallback as WeatherInteractionListener
import unnamed.WeatherJsCallback as JsCallback

/**
 * Implements WebViewListener and passes itself to the adapter it creates. Each page callback is
 * logged and then handed to the WebNewsListener set through setWebListener.
 */
class WebNewsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HwRecyclerView(context, attrs), WebViewListener {

    var channel: String = ""
    /**
     * Starts as SdkStateHolder.traceId. bindChannel then replaces it with the normalized channel
     * and copies it into the adapter.
     */
    var clientName = SdkStateHolder.traceId
    private var newsAdapter: WebNewsAdapter? = null
    private var webListener: WebNewsListener? = null
    var onLoadMoreListener: (() -> Unit)? = null
    var topTab: TopTab? = null
    var extraCpId: String? = null
    var sessionStartMode: String = ""

    // Header placeholder items, keyed by their info class
    private val headerData by lazy {
        hashMapOf(
            "10000" to InfoStream(null, "10000"),
            "10001" to InfoStream(null, "10001")
        )
    }
    /**
     * Created on first use with no locking. The first read happens in bindChannel, when the
     * adapter is built.
     */
    private val vitalNewsItemClick by lazy(LazyThreadSafetyMode.NONE) {
        VitalNewsClickCallback(this)
    }
    /**
     * Given to the adapter as its item listener in bindChannel. Its callbacks reach back into this
     * view for channel, topTab and the listener.
     */
    val itemClick: ItemClickListener by lazy(LazyThreadSafetyMode.NONE) {
        VideoItemListener(this)
    }

    /**
     * Runs before any adapter exists, so only layout, decoration and scroll wiring are set up
     * here.
     */
    init {
        setupLayout()
    }

    /**
     * Each call adds another item decoration and another scroll listener, so calling it again
     * after init duplicates them. Overscroll and physical fling are switched off.
     */
    fun setupLayout() {
        layoutManager = WebNewsDetailLayoutManager(context)
        addItemDecoration(WebNewsItemDecoration(context))
        enableOverScroll(false)
        enablePhysicalFling(false)

        // Scroll events reach the adapter only when it is a BaseListAdapter. Any other adapter
        // gets nothing.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The adapter is read again on every event, so a replaced adapter gets later events
            // without re-registering.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (adapter as? BaseListAdapter<*>)?.onScrolledHook(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                (adapter as? BaseListAdapter<*>)?.onScrollStateChangedHook(recyclerView, newState)
            }
        })
    }

    /**
     * An existing WebNewsAdapter is reused. Otherwise one is built, given itemClick, seeded with
     * headers and attached. The item listener and headers are set only when the adapter is
     * created, but clientName and displayConfig are refreshed on every call.
     */
    fun bindChannel(
        channel: String,
        weatherInteractionListener: WeatherInteractionListener,
        jsCallback: JsCallback,
        config: TopTab?
    ) {
        this.channel = channel
        clientName = NetworkUtil2.normalizeChannel(channel)
        newsAdapter = getAdapter() as? WebNewsAdapter
        if (newsAdapter == null) {
            newsAdapter = WebNewsAdapter(
                this,
                vitalNewsItemClick,
                weatherInteractionListener,
                jsCallback
            )
            newsAdapter!!.listener = itemClick
            // newsAdapter is already assigned here, so the empty-data branch submits just the
            // "10000" header before the adapter is attached.
            setNewData(emptyList())
            setAdapter(newsAdapter)
        }
        newsAdapter?.clientName = clientName
        newsAdapter?.displayConfig = config
    }

    /**
     * Overwrites the displayConfig set by bindChannel with this topTab. The stored topTab, cpId
     * and session mode are read later by the click handlers.
     */
    fun bindLifecycle(
        owner: LifecycleOwner,
        topTab: TopTab?,
        cpId: String?,
        sessionStartMode: String
    ) {
        newsAdapter?.lifecycleOwner = owner
        this.topTab = topTab
        newsAdapter?.displayConfig = topTab
        this.extraCpId = cpId
        this.sessionStartMode = sessionStartMode
    }

    /**
     * Only the lifecycle owner and the detail view are released. The adapter stays attached, so
     * bindLifecycle can set a new owner later.
     */
    fun release() {
        newsAdapter?.lifecycleOwner = null
        newsAdapter?.detailView?.release()
    }

    /**
     * Sets the adapter's listener, not the onLoadMoreListener property. It has no effect before
     * bindChannel.
     */
    fun setLoadMoreListener(onLoadMoreListener: () -> Unit) {
        newsAdapter?.loadMoreListener = onLoadMoreListener
    }

    fun setWebListener(webListener: WebNewsListener) {
        this.webListener = webListener
    }

    fun getCurrentList(): List<InfoStream>? {
        return newsAdapter?.getCurrentList()
    }

    fun loadUrl(url: String) {
        newsAdapter?.detailView?.loadUrl(url)
    }

    /**
     * Example: data [A, B] becomes ["10000", "10001", A, B] and is submitted with true. Empty data
     * becomes ["10000"] and is submitted with false.
     */
    fun setNewData(newData: List<InfoStream>) {
        if (newData.isNotEmpty()) {
            val newList = newData.toMutableList()
            headerData["10000"]?.let {
                newList.add(0, it)
            }
            headerData["10001"]?.let {
                newList.add(1, it)
            }
            newsAdapter?.submitData(newList, true)
        } else {
            val newList = mutableListOf<InfoStream>()
            headerData["10000"]?.let {
                newList.add(it)
            }
            newsAdapter?.submitData(newList, false)
        }
    }

    /**
     * Appended items get no header entries; the headers come only from setNewData.
     */
    fun appendData(newData: MutableList<InfoStream>) {
        newsAdapter?.addData(newData, true)
    }

    fun updateInfoStream(infoId: InfoIdJson, text: String?) {
        newsAdapter?.deleteEmptyDataItem(infoId, text)
    }

    fun updateStatus(status: BaseListAdapter.LoadMoreStatus) {
        newsAdapter?.loadMoreStatus = status
        newsAdapter?.refreshFooter()
    }

    /**
     * position is a layout position, so it counts the header entries. Negative values are logged
     * and ignored.
     */
    fun removeItem(position: Int) {
        if (position < 0) {
            Logger.e(
                "WeatherDetail-Container",
                "removeItem failed position: $position"
            )
        } else {
            newsAdapter?.removeItem(position) { list ->
                // Drop the "10001" header if it is left as the last entry; the adapter hands a
                // copy of its list, which is submitted back.
                val articles = list.toMutableList()
                // Example: after removing the last article, the list is ["10000", "10001"]. The
                // trailing "10001" is dropped, leaving ["10000"], the same shape setNewData builds
                // for empty data. For an empty list, index is -1 and getOrNull returns null, so
                // nothing is removed.
                val index = articles.size - 1
                val item = articles.getOrNull(index)
                if (item?.infoClass == "10001") {
                    articles.removeAt(index)
                }
                newsAdapter?.submitListSafely(articles)
            }
        }
    }

    fun refreshColumn(columnPadding: Int) {
        Logger.i(
            "WeatherDetail-Container",
            "refreshColumn columnPadding:$columnPadding"
        )
        setPadding(columnPadding, paddingTop, columnPadding, paddingBottom)

        // Padding applies to both sides. Example: a screen width of 1080 with a padding of 48
        // gives a content width of 1080 - 96 = 984.
        val contentWidth = getServiceCoreGlobalContext().getScreenWidth() - columnPadding * 2
        newsAdapter?.detailView?.setColumn(columnPadding, contentWidth)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Logger.d(
            "WeatherDetail-Container",
            "WebViewHolder shouldOverrideUrlLoading ${request?.url}"
        )
        // Returning true means the WebView does not load the URL itself. With no listener set,
        // navigation is therefore blocked.
        return webListener?.shouldOverrideUrlLoading(view, request) ?: true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.d("WeatherDetail-Container", "WebViewHolder onPageStarted")
        webListener?.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.d("WeatherDetail-Container", "WebViewHolder onPageFinished ")
        webListener?.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?, request: WebResourceRequest?, error: WebResourceError?
    ) {
        Logger.i(
            "WeatherDetail-Container",
            "WebViewHolder onReceivedError errorCode ${error?.errorCode} error ${error?.description}"
        )
        webListener?.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?
    ) {
        Logger.i(
            "WeatherDetail-Container",
            "WebViewHolder onReceivedHttpError errorCode ${errorResponse?.statusCode}"
        )
        webListener?.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Logger.i(
            "WeatherDetail-Container",
            "WebViewHolder onReceivedSslError ${error?.primaryError}"
        )
        webListener?.onReceivedSslError(view, handler, error)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        Logger.d(
            "WeatherDetail-Container",
            "WebViewHolder onProgressChanged $newProgress"
        )
        // Fires for every progress report at or above 80, such as 80, 90 and 100. onPageReady can
        // therefore be called several times for one page.
        if (newProgress >= 80) {
            webHasShowed = true
            newsAdapter?.detailView?.onPageReady()
        }
        webListener?.onProgressChanged(view, newProgress)
    }

    override fun onShowCustomView(
        view: View?, callback: WebChromeClient.CustomViewCallback?
    ) {
        Logger.i("WeatherDetail-Container", "WebViewHolder onShowCustomView")
        webListener?.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        Logger.i("WeatherDetail-Container", "WebViewHolder onHideCustomView")
        webListener?.onHideCustomView()
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        Logger.i(
            "WeatherDetail-Container",
            "WebViewHolder onReceivedTitle:$title"
        )
        webListener?.onReceivedTitle(view, title)
    }

    /**
     * Set only in onProgressChanged, and nothing shown here sets it back to false.
     */
    var webHasShowed = false

    /**
     * A LinkedHashMap keeps the keys in insertion order. Missing body fields become "", and
     * resource_id is the Moshi JSON of infoId, or "" when serialization throws or returns null.
     */
    fun buildReport(
        item: InfosJson,
        position: Int,
        eventType: String
    ): LinkedHashMap<String, String> {
        return LinkedHashMap<String, String>().apply {
            put("tp_id", BoardRegistry.current().getId())
            put("tp_name", BoardRegistry.current().getName())
            put("event_type", eventType)
            put("resource_pos", position.toString())
            val infoId = item.body?.infoId
            put(
                "resource_id",
                try {
                    MoshiUtils.getAdapter(InfoIdJson::class.java).toJson(infoId) ?: ""
                } catch (e: Exception) {
                    LogUtils.e("toJson,error Exception!$e")
                    ""
                }
            )
            put(
                "resource_title",
                item.body?.title ?: ""
            )
            put(
                "resource_type",
                item.infoClass ?: ""
            )
            put(
                "repo_info",
                item.body?.repoInfo ?: ""
            )
        }
    }

    /**
     * Forwards only data and position to the listener, with true as the third argument. The
     * non-vital click path passes false instead.
     */
    private class VitalNewsClickCallback(private val recyclerView: WebNewsRecyclerView) :
        VitalNewsAdapter.OnItemClickListener {
        override fun onItemClick(
            view: View,
            vitalNews: InfoStream,
            data: InfoStream,
            position: Int,
            positionText: String?
        ) {
            recyclerView.webListener?.onItemClick(data, position, true)
            Logger.d(
                "WeatherDetail-Container",
                "---VitalNewsAdapter.ClickCallback infoClass:${data.infoClass} position:$position"
            )
        }
    }

    /**
     * Holds a reference to the view and reads its channel, topTab, cpId, session mode and adapter
     * on each callback.
     */
    private class VideoItemListener(private val recyclerView: WebNewsRecyclerView) :
        ItemClickListener() {

        override fun onInfoClick(
            view: View,
            item: InfosJson,
            layoutPosition: Int,
            realPosition: Int,
            categoryId: String,
            categoryDrawId: String,
            infoOffset: Long?,
            channelOffset: Long?,
            tabId: String,
            isOpenVideoEventEnable: Boolean?
        ) {
            Logger.d(
                "WeatherDetail-Container",
                "---onLittleVideoCardClick position:$realPosition"
            )
            // The double-click check comes before tracking, so a rapid second tap records no event
            // and launches nothing.
            if (DoubleClickUtils.isDoubleClick()) {
                return
            }
            // The report uses realPosition and event type "1".
            TrackEventManager.instance.sendTrackEvent(
                0,
                "884701010004",
                recyclerView.buildReport(item, realPosition, "1")
            )
            // The intent has no component; the listener's startActivity receives the target class
            // on its own.
            val intent = Intent().apply {
                putExtras(SessionStartHelper.createSessionBundle(recyclerView.sessionStartMode))
                putExtra("from_page_id", "F80")
                putExtra("from_page_name", "weather_detail")
                putExtra("extra_cpId", recyclerView.extraCpId)
                // Null when no topTab was bound. The dislike path uses "" instead.
                putExtra("category_id", recyclerView.topTab?.categoryId)
                putExtra("category_draw_id", categoryDrawId)
                // The detail page reads the item from the intent's "infos_json" extra.
                putExtra("infos_json", item)
                putExtra(
                    "call_position",
                    "2011"
                )
                putExtra("channel", recyclerView.channel)
            }
            recyclerView.webListener?.startActivity(
                intent,
                LittleVideoDetailActivity::class.java
            )
        }

        override fun onInfoStream(infoStream: InfoStream) {
            recyclerView.webListener?.onInfoStream(infoStream)
        }

        /**
         * The item is looked up in the adapter's current list by layout position, so header
         * entries can match. An out-of-range position gives null and the method returns.
         */
        override fun onViewPositionClick(view: View, layoutPosition: Int) {
            super.onViewPositionClick(view, layoutPosition)
            val infoStream = recyclerView.newsAdapter?.currentList?.getOrNull(layoutPosition)
            Logger.i(
                "WeatherDetail-Container",
                "---onRealItemClick infoClass:${infoStream?.infoClass}  " +
                    "layoutPosition:$layoutPosition realPosition:$layoutPosition"
            )
            if (infoStream == null) {
                return
            }
            // Items of class "999" go to onItemClick no matter which child view was tapped.
            if (infoStream.infoClass == "999") {
                recyclerView.webListener?.onItemClick(infoStream, layoutPosition, false)
                return
            }
            when {
                view.id == R.id.cl_item -> {
                    recyclerView.webListener?.onItemClick(infoStream, layoutPosition, false)
                }

                view.id == R.id.iv_cancel -> {
                    // The category is taken from topTab and is "" when no topTab was supplied.
                    // The captured layoutPosition is removed only when the callback reports true.
                    recyclerView.webListener?.showDislike(
                        view,
                        DislikeAndReport(
                            categoryId = recyclerView.topTab?.categoryId ?: "",
                            reportFrom = "feed",
                            uniqueId = infoStream.uniqueId,
                            infoId = infoStream.infoId,
                            cpId = infoStream.bodyJson?.cpId,
                            dislikeReasons = infoStream.dislikeReasons,
                            infoClass = infoStream.infoClass,
                            sessionStartMode = recyclerView.sessionStartMode
                        ) {
                            if (it) {
                                recyclerView.removeItem(layoutPosition)
                            }
                        }
                    )
                }

                else -> {
                    Logger.d(
                        "WeatherDetail-Container",
                        "---onRealItemClick error"
                    )
                }
            }
        }

        /**
         * The category values go into a nested "extra" bundle, while the channel and session data
         * stay top-level extras.
         */
        override fun onVideoListClick(
            videoDatas: ArrayList<InfosJson>, categoryId: String, categoryDrawId: String,
            videoFunction: Long, channelOffset: Long
        ) {
            val intent = Intent().apply {
                putExtras(SessionStartHelper.createSessionBundle(recyclerView.sessionStartMode))
                val bundles = Bundle().apply {
                    putString("category_id", categoryId)
                    putString("category_draw_id", categoryDrawId)
                    // The list page reads the videos through a file-descriptor binder.
                    MemoryFileUtils.serializableToFileDescriptor(videoDatas)?.let {
                        putBinder("file_descriptor", MemoryFileBinder(it))
                    }
                }
                putExtra("channel", recyclerView.channel)
                putExtra("extra", bundles)
                Logger.d(
                    "WeatherDetail-Container",
                    "onReleaseMore categoryId:$categoryId"
                )
                Logger.d(
                    "WeatherDetail-Container",
                    "onReleaseMore categoryDrawId:$categoryDrawId"
                )
            }
            recyclerView.webListener?.startActivity(
                intent,
                LittleVideoListActivity::class.java
            )
        }

        /**
         * Delegates to removeItem, so negative positions are logged and ignored in the same way.
         */
        fun onRemoveItem(layoutPosition: Int) {
            recyclerView.removeItem(layoutPosition)
        }
    }

    companion object
}
