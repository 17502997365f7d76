/*
 * A RecyclerView shown beneath a WebView that hosts a NewsAdapter feed and routes its clicks to a
 * WebNewsListener. bindChannel must run first, because it creates and attaches the adapter; until
 * then most methods quietly do nothing through the null-safe newsAdapter calls. setNewData puts
 * two placeholder header items, keyed "10000" and "10001", at the front of the list, and
 * removeItem takes the "10001" header out again once no feed item follows it. sceneCode is shared
 * state: it picks the background fill, is the key for highlight lookup and is passed as the page
 * to every listener callback.
 */
package com.hihonor.feed.webview.base.nested

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.webview.base.WebNewsDetailLayoutManager
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwresources.R as HwR
import unnamed.AdCleaner
import unnamed.AdConfigs
import unnamed.AdManager
import unnamed.BaseItemClickCallback
import unnamed.ChannelConfig
import unnamed.ChannelUtils
import unnamed.ClientInfo
import unnamed.ExposureInfo
import unnamed.FeedReport
import unnamed.InfoIdJson
import unnamed.InfoListAdapter
import unnamed.NewsAdapter
import unnamed.NewsInfo
import unnamed.TopTab
import unnamed.VitalNewsAdapter
import unnamed.WebNewsListener

/**
 * 嵌套于WebView的Recyclerview 为嵌套于app根RecyclerView 的 Recyclerview提供必要的接口
 * 如场景配置，点击事件回调，数据加载等控制
 */
class NestedWebNewsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    //WebView是否已经加载成功
    var webHasShowed = false
    /**
     * Set only in bindChannel, so it stays null until that call, and every delegating method
     * before then has no effect.
     */
    private var newsAdapter: NewsAdapter? = null

    /**
     * Receives every forwarded click, plus clearData when the feed empties; it is set through
     * setWebListener.
     */
    private var webListener: WebNewsListener? = null
    var onLoadMoreListener: (() -> Unit)? = null
    /**
     * topTab、extraCpId 用于上报使用
     */
    var topTab: TopTab? = null
    var extraCpId: String? = null
    /**
     * cpId and cpName come from bindChannel and are read only when a cancel click builds its
     * ExposureInfo; extraCpId from bindOwner is a separate value.
     */
    private var cpId: String? = null
    private var cpName: String? = null
    var channel: String = ""
    /**
     * bindChannel replaces this with the client name for the channel; removeAllAdViews also writes
     * it into each ad before destroying it.
     */
    var clientName: String = ClientInfo.getDefaultClientName()
    /**
     * Three calendar scene codes get a transparent card fill; the code is also the key into
     * AdConfigs.sceneHighlights and is passed as page to listener callbacks.
     */
    var sceneCode: String = "honorBoard"
    var sessionStartMode: String = ""

    /**
     * Last padding given to updateColumnPadding; applyCardBackground uses it as the left and right
     * inset of the card drawable.
     */
    private var columnPadding: Int = 0

    /**
     * The two header instances are built once and reused, so every setNewData call inserts the
     * same objects rather than fresh copies.
     */
    private val headerData: HashMap<String, NewsInfo> by lazy {
        hashMapOf(
            "10000" to NewsInfo(null, "10000"),
            "10001" to NewsInfo(null, "10001")
        )
    }

    /**
     * Uses unsynchronised lazy initialisation; bindChannel attaches it to the adapter, and it is
     * also exposed publicly.
     */
    val itemClick: BaseItemClickCallback by lazy(LazyThreadSafetyMode.NONE) { ItemClickListener() }

    private val vitalNewsItemClick by lazy(LazyThreadSafetyMode.NONE) {
        VitalNewsClickCallback()
    }

    val currentList: List<NewsInfo>?
        get() = newsAdapter?.currentList

    /**
     * Only the layout manager and scroll forwarding are set up here; the adapter does not exist
     * until bindChannel.
     */
    init {
        initRecyclerView()
    }

    fun bindChannel(
        channel: String,
        sceneCode: String,
        channelConfig: ChannelConfig?,
        cpId: String? = null,
        cpName: String? = null
    ) {
        this.channel = channel
        this.clientName = ChannelUtils.getClientName(channel)
        this.sceneCode = sceneCode
        this.cpId = cpId
        this.cpName = cpName

        // An existing NewsAdapter is reused, so repeated binds keep one adapter; client name and
        // scene code reach the adapter only when it is first created, while channel config is
        // pushed on every call.
        newsAdapter = adapter as? NewsAdapter ?: NewsAdapter(vitalNewsItemClick).apply {
            setItemClickListener(itemClick)
            newsAdapter = this
            setClientName(clientName)
            setSceneCode(sceneCode)
            setAdapter(this)
        }
        newsAdapter?.setChannelConfig(channelConfig)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var measureSpec = heightSpec
        // The weatherApp channel keeps the parent's measure mode but adds 76dp to the size, e.g.
        // 1000px plus 228px at a density where 76dp is 228px gives 1228px.
        if ("weatherApp" == channel) {
            // 天气频道额外增加76dp的测量高度
            val heightSize = MeasureSpec.getSize(heightSpec)
            val heightMode = MeasureSpec.getMode(heightSpec)
            measureSpec = MeasureSpec.makeMeasureSpec(heightSize + DensityUtils.dp2px(76f), heightMode)
        }
        super.onMeasure(widthSpec, measureSpec)
    }

    fun bindOwner(owner: LifecycleOwner, tab: TopTab?, cpId: String?, sessionStartMode: String) {
        // Depends on bindChannel having run for the adapter calls to take effect; topTab,
        // extraCpId and sessionStartMode are stored either way.
        newsAdapter?.setLifecycleOwner(owner)
        topTab = tab
        newsAdapter?.setTopTab(tab)
        extraCpId = cpId
        // 记录拉起方式
        this.sessionStartMode = sessionStartMode
    }

    /**
     * 控制气泡区整个卡片背景色统一
     */
    fun applyCardBackground() {
        // Builds a drawable only when no background exists, so later calls keep the current one
        // until clearBackground sets it to null; updateColumnPadding replaces it directly instead.
        if (background == null) {
            val drawable = GradientDrawable().apply {
                setColor(
                    if (sceneCode in arrayOf(
                            "calendarFestivalsSolarTerms",
                            "calendarAlmanac",
                            "calendarStarSign"
                        )
                    ) {
                        Color.TRANSPARENT
                    } else {
                        context.getColor(R.color.weather_card_bg)
                    }
                )

                cornerRadius =
                    context.resources.getDimensionPixelSize(HwR.dimen.magic_corner_radius_mediums)
                        .toFloat()
            }
            // Insetting by columnPadding on both sides lines the rounded card up with the padded
            // list content.
            background = InsetDrawable(drawable, columnPadding, 0, columnPadding, 0)
        }
    }

    fun initRecyclerView() {
        layoutManager = WebNewsDetailLayoutManager(context)
        // Scroll events reach the adapter only when it is an InfoListAdapter; otherwise they are
        // dropped.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                (adapter as? InfoListAdapter)?.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (adapter as? InfoListAdapter)?.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * True only for a list of exactly one item whose infoClass is "999".
     */
    private fun isWebOnly(infoStreams: List<NewsInfo>) =
        infoStreams.isNotEmpty() && infoStreams.size == 1 && infoStreams.getOrNull(0)
            ?.infoClass() == "999"

    /**
     * 更新数据
     */
    fun setNewData(infoStreams: List<NewsInfo>) {
        // A non-empty input becomes [10000, 10001, items...], e.g. three items give five entries;
        // a lone "999" item gives three entries with the flag false.
        if (infoStreams.isNotEmpty()) {
            val list: MutableList<NewsInfo> = infoStreams.toMutableList()
            headerData["10000"]?.let { list.add(0, it) }
            headerData["10001"]?.let { list.add(1, it) }
            newsAdapter?.setData(list, !isWebOnly(infoStreams))
            applyCardBackground()
        } else {
            // An empty input leaves only the "10000" header, with the flag false and the
            // background left as it is.
            val data: MutableList<NewsInfo> = ArrayList()
            headerData["10000"]?.let { data.add(it) }
            newsAdapter?.setData(data, false)
        }
    }

    /**
     * 更新WebView加载进度
     */
    fun onWebProgressChanged(progress: Int) {
        Logger.d(TAG, "WebViewHolder onProgressChanged $progress")
        // Progress of 80 or more marks the web content as shown; nothing here sets the flag back
        // to false.
        if (progress >= 80) {
            webHasShowed = true
        }
    }

    // 禁用广告
    fun pauseAds() {
        // Ad views are paused before being released.
        newsAdapter?.pauseAdViews()
        newsAdapter?.releaseAdViews()
    }

    /**
     * 更新列表当前布局的padding和背景圆角
     */
    fun updateColumnPadding(padding: Int) {
        Logger.i(TAG, "refreshColumn columnPadding:$padding")
        // Padding and columnPadding are stored even when the list is empty, so a later
        // applyCardBackground still uses the new inset.
        setPadding(padding, paddingTop, padding, paddingBottom)
        columnPadding = padding
        // Returns only on a zero count; with no adapter the count is null, so the background is
        // still redrawn.
        if (adapter?.itemCount == 0) return
        val drawable = GradientDrawable().apply {
            setColor(
                if (sceneCode in arrayOf(
                        "calendarFestivalsSolarTerms",
                        "calendarAlmanac",
                        "calendarStarSign"
                    )
                ) {
                    Color.TRANSPARENT
                } else {
                    context.getColor(R.color.weather_card_bg)
                }
            )

            cornerRadius =
                context.resources.getDimensionPixelSize(HwR.dimen.magic_corner_radius_mediums)
                    .toFloat()
        }
        // Unlike applyCardBackground, this always replaces whatever background is present.
        background = InsetDrawable(drawable, padding, 0, padding, 0)
    }

    // 清空广告
    fun removeAllAdViews() {
        // The lifecycle owner is detached first; then each "999" item gets the client name and is
        // destroyed and cleared.
        newsAdapter?.setLifecycleOwner(null)
        try {
            newsAdapter?.currentList?.forEach({ streamData ->
                if (streamData.infoClass() == "999") {
                    streamData.adData()?.updateClientName(clientName)
                    AdManager.destroyAd(streamData.adData())
                    AdCleaner.clearAd(streamData.adData())
                }
            })
        } catch (e: Throwable) {
            Logger.e(TAG, "removeAllAdView error")
        }
    }

    fun removeItem(position: Int) {
        // Negative positions are logged and ignored; this also guards removals coming from
        // onRemoveItem and RemoveItemCallback.
        if (position < 0) {
            Logger.e(TAG, "removeItem failed position: $position")
            return
        }
        // The callback gets the list after removal; removing the last feed item from [10000,
        // 10001, a] leaves [10000, 10001], so index 1 is removed, the listener clears its data and
        // the card background is dropped.
        newsAdapter?.removeItem(position) {
            val position = it.size - 1
            it.getOrNull(position)?.let {
                if (it.infoClass() == "10001") {
                    newsAdapter?.removeData(position)
                    webListener?.clearData()
                    clearBackground()
                }
            }
        }
    }

    fun clearBackground() {
        background = null
    }

    fun refreshInfo(infoId: InfoIdJson, ssp: String?) {
        newsAdapter?.refreshInfo(infoId, ssp)
    }

    /**
     * Appends without inserting header items and always passes true as the flag.
     */
    fun appendData(data: List<NewsInfo>) {
        newsAdapter?.appendData(data, true)
    }

    /**
     * Hands the callback straight to the adapter; the onLoadMoreListener property is not set here.
     */
    fun setLoadMoreListener(onLoadMoreListener: () -> Unit) {
        newsAdapter?.setLoadMoreListener(onLoadMoreListener)
    }

    fun setWebListener(webListener: WebNewsListener) {
        this.webListener = webListener
    }

    fun updateLoadMoreStatus(status: InfoListAdapter.LoadMoreStatus) {
        newsAdapter?.setLoadMoreStatus(status)
    }

    /**
     * Adapter click events are forwarded to webListener with sceneCode attached; cancel clicks
     * also send a report.
     */
    private inner class ItemClickListener : BaseItemClickCallback() {
        /**
         * Captures the click position so the listener can later ask for removal; nothing happens
         * when it reports false.
         */
        inner class RemoveItemCallback(private val position: Int) : (Boolean) -> Unit {
            override fun invoke(removable: Boolean) {
                if (removable) removeItem(position)
            }
        }

        override fun onLittleVideoCardClick(
            view: View,
            item: InfosJson,
            position: Int,
            videoPosition: Int,
            categoryId: String,
            categoryDrawId: String,
            readTime: Long?,
            readProgress: Long?,
            tabId: String,
            isCanTurnTab: Boolean?
        ) {
            Logger.d(TAG, "---onLittleVideoCardClick position:$videoPosition")
            // Clicks that DoubleClickUtils reports as a double click are dropped.
            if (!DoubleClickUtils.isDoubleClick()) {
                webListener?.onLittleVideoCardClick(
                    view,
                    item,
                    position,
                    videoPosition,
                    categoryId,
                    categoryDrawId,
                    readTime,
                    readProgress,
                    tabId,
                    sceneCode
                )
            }
        }

        override fun onRealItemClick(view: View, layoutPosition: Int) {
            super.onRealItemClick(view, layoutPosition)
            // Looks up the clicked NewsInfo by layout position in the list that includes the
            // headers; an out-of-range position gives null and no action.
            val infoClass = newsAdapter?.currentList?.getOrNull(layoutPosition)
            Logger.i(
                TAG,
                "---onRealItemClick infoClass:${infoClass?.infoClass()}  layoutPosition:$layoutPosition realPosition:$layoutPosition"
            )
            if (infoClass != null) {
                // "999" items open through onNewsClick whichever child was tapped, flagged as
                // coming from the download button when the view is an HnDownloadButton.
                if (infoClass.infoClass() == "999") {
                    webListener?.onNewsClick(
                        infoClass,
                        layoutPosition,
                        extClickVital = false,
                        page = sceneCode,
                        isFromDownBtn = view is HnDownloadButton
                    )
                } else {
                    when (view.id) {
                        R.id.cl_item -> {
                            webListener?.onNewsClick(
                                infoClass,
                                layoutPosition,
                                extClickVital = false,
                                page = sceneCode,
                                isFromDownBtn = view is HnDownloadButton
                            )
                        }

                        R.id.iv_cancel -> {
                            // A highlight pair is looked up by sceneCode; when topTab is null, the
                            // topTab field becomes the string "null" because toString is called on
                            // the null result.
                            val eventInfo = AdConfigs.sceneHighlights()[sceneCode]
                            val data = infoClass.body()
                            val streamDetailDTO = ExposureInfo(
                                topTab = topTab?.tabId().toString(),
                                infoClass.infoId(),
                                firstEmField = "feed",
                                infoClass.infoType(),
                                infoClass.channelId(),
                                infoClass.channelName(),
                                infoClass.infoClass(),
                                sessionStartMode = sessionStartMode,
                                title = infoClass.title(),
                                topTabPositionId = topTab?.positionId(),
                                topTabSubPositionId = topTab?.subPositionId(),
                                from = data?.source(),
                                highlightElement = eventInfo?.first,
                                highlightOpId = eventInfo?.second,
                                cpId = cpId,
                                cpName = cpName,
                                contentType = topTab?.contentType(),
                                ntabPositionId = topTab?.tabId(),
                                callback = RemoveItemCallback(layoutPosition)
                            )
                            // The listener gets a callback that can remove the item; the report
                            // below is sent whether or not removal happens.
                            webListener?.onCancelClick(view, streamDetailDTO, layoutPosition)
                            FeedReport.reportEvent(
                                0,
                                "884701010004",
                                FeedReport.buildOperationReport(
                                    streamDetailDTO,
                                    feedOpId = "2",
                                    feedOpPos = layoutPosition
                                )
                            )
                        }

                        else -> {
                            // Views other than cl_item and iv_cancel are only logged.
                            Logger.d(TAG, "---onRealItemClick error")
                        }
                    }
                }
            }
        }

        override fun onVideoListClick(
            videoDatas: ArrayList<InfosJson>,
            categoryId: String,
            categoryDrawId: String,
            videoReadProgress: Long,
            keepWatchTime: Long
        ) {
            webListener?.onVideoListClick(
                videoDatas,
                categoryId,
                categoryDrawId,
                videoReadProgress,
                keepWatchTime,
                sceneCode
            )
        }

        /**
         * Goes through the same negative-position check and header cleanup as direct removals.
         */
        override fun onRemoveItem(position: Int) {
            removeItem(position)
        }

        override fun onInfoStreamClick(infoStream: NewsInfo) {
            webListener?.onInfoStreamClick(infoStream)
        }

        override fun onStartActivity(intent: Intent, cls: Class<*>) {
            webListener?.onStartActivity(intent, cls)
        }
    }

    /**
     * Vital news clicks forward the inner data item with extClickVital set to true, unlike regular
     * item clicks.
     */
    private inner class VitalNewsClickCallback : VitalNewsAdapter.ClickCallback {
        override fun onClick(
            view: View,
            vitalNews: NewsInfo,
            data: NewsInfo,
            position: Int,
            from: String?
        ) {
            webListener?.onNewsClick(
                data,
                position,
                extClickVital = true,
                page = sceneCode,
                isFromDownBtn = view is HnDownloadButton
            )
            Logger.d(TAG, "---VitalNewsAdapter.ClickCallback infoClass:${data.infoClass()} position:$position")
        }
    }

    companion object {
        private const val TAG = "WeatherDetail-NestedWebNewsRecyclerView"
    }
}
