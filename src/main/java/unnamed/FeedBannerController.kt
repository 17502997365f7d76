/*
 * Keeps one shared banner controller that owns the banner's item list, adapter, view, five-second
 * auto-scroll loop and exposure tracking. New data enters through syncData and reaches the adapter
 * through refreshBanner or forceSync, using the position set by syncPositionWithId or
 * applyPosition. A RecyclerView bound through bindRecyclerView sends visible ranges to
 * reportExposure, which picks the current item or null and passes it to exposeItem. exposeItem
 * holds one pending ExposureItem, and flushExposure sends it through exposeForByte when that item
 * is replaced or cleared. checkLoop decides whether the Handler loop runs and resets the flags
 * that limit the diagnostic event in exposeForByte.
 */
package unnamed

import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.widget.FeedBannerView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * FeedBanner控制器 - 统一管理共享Banner的Adapter、数据和锁
 */
class FeedBannerController {

    /**
     * The controller is created lazily on first use, and getInstance and instance read the same
     * lazy value, so every caller shares one list, adapter and loop.
     */
    companion object {
        private val instanceLazy = lazy {
            FeedBannerController()
        }

        fun getInstance(): FeedBannerController {
            return instanceLazy.value
        }

        val instance: FeedBannerController
            /**
             * Without this JvmName, the getter for instance would compile to getInstance and clash
             * with the function of the same name.
             */
            @JvmName("sharedInstance") get() = instanceLazy.value
    }

    /**
     * exposeForByte reads this through a weak reference and treats a missing or collected callback
     * as a visible activity.
     */
    interface VisibilityCallback {
        fun isActivityVisible(): Boolean
    }

    /** 数据列表 */
    private val dataList = CopyOnWriteArrayList<FeedBannerItem>()

    /** Banner适配器 */
    val exposureHelper: FeedBannerAdapter by lazy {
        // The adapter is built from the global context rather than a screen's context, and
        // exposureHelperAgain returns this same object.
        FeedBannerAdapter(getServiceCoreGlobalContext())
    }

    /** Banner适配器 */
    val exposureHelperAgain:FeedBannerAdapter get() = exposureHelper

    /** Banner视图 */
    var bannerView: FeedBannerView? = null

    /**
     * sourceType, commonParams, reportInfo and extraInfo are written only by setParams, and
     * exposeForByte reads them to build exposure parameters.
     */
    var sourceType: Int = 0
        private set
    var commonParams: Pair<String, String>? = null
        private set
    var reportInfo: TopTab? = null
        private set
    var extraInfo: FromResource? = null
        private set

    /**
     * refreshBanner and forceSync read this adapter position. With more than one item,
     * syncPositionWithId stores the index plus one, so the default of 1 matches the first item.
     */
    var position: Int = 1

    /**
     * Holds the item now counted as exposed together with its start time. Only one item is pending
     * at a time.
     */
    var exposureItem: ExposureItem? = null
        private set

    /**
     * The loop runnable is posted on the main looper, so its smoothScrollToPosition call runs on
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val tracker: LogReporter by lazy { ReportUseCaseImpl() }

    /**
     * Held weakly so the shared singleton does not keep the callback's owner alive.
     */
    private var callBackRef: WeakReference<VisibilityCallback>? = null

    var attachedToWindow: Boolean = false
    private var looping = false
    /**
     * Holds ids that already received a show report. This class only ever adds to it, so each id
     * reaches reportShow at most once for the life of this controller.
     */
    private var exposedIds: MutableCollection<String> = Collections.synchronizedCollection(
        mutableListOf()
    )

    /**
     * 设置需要共享的参数
     */
    fun setParams(
        sourceType: Int,
        copyParams: Pair<String, String>?,
        topTab: TopTab?,
        fromResource: FromResource?
    ) {
        this.sourceType = sourceType
        this.commonParams = copyParams
        this.reportInfo = topTab
        this.extraInfo = fromResource
    }

    /**
     * bind RecyclerView
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null
    /**
     * Only a weak reference is kept. Once the RecyclerView is collected, the range check finds no
     * banner row and clears the exposure.
     */
    fun bindRecyclerView(recyclerView: RecyclerView): (IntRange?) -> Unit {
        recyclerViewRef = WeakReference(recyclerView)
        return exposureCallback
    }

    /**
     * Each visible range is handed to reportExposure through MainThreadExecutor instead of being
     * checked in place. The chosen item goes to exposeItem tagged "choice exposureHelper".
     */
    private val exposureCallback: (IntRange?) -> Unit = { ay ->
        MainThreadExecutor.post {
            reportExposure(ay) { item -> exposeItem("choice exposureHelper", item) }
        }
    }

    /**
     * report Exposure
     */
    private fun reportExposure(
        ay: IntRange?,
        ek: (FeedBannerItem?) -> Unit
    ) {
        // A null range, or one with a step greater than 1, is treated as the banner not being
        // shown.
        if (ay != null && ay.step <= 1) {
            val ilist = ay.toList()
            // Locates the banner by finding the first visible row whose view is the banner view's
            // parent, rather than assuming a fixed adapter index.
            val bannerPosition = ilist.firstOrNull { index ->
                val view = recyclerViewRef?.get()?.layoutManager?.findViewByPosition(index)
                if (view is ViewGroup) {
                    view == bannerView?.parent
                } else {
                    false
                }
            } ?: -1
            // A result of -1 means no visible row holds the banner, so exposeItem(null) flushes
            // the pending exposure.
            if (bannerPosition < 0) {
                Logger.d("FeedBanner banner expose hide exactly")
                ek.invoke(null)
            } else if (bannerPosition > ilist.first() && bannerPosition < ilist.last()) {
                // A row strictly inside the range counts as fully shown. For example, range 3..8
                // with the banner at 5 exposes the current item without measuring.
                Logger.d("FeedBanner banner expose show exactly, visibleRange=$ay, bannerPosition=$bannerPosition")
                ek.invoke(exposureHelper.currentItem)
            } else {
                // A banner at the first or last visible index may be cut off, so its on-screen
                // share is measured. With range 3..8 and the banner at 3, 60 percent exposes the
                // item, while 50 or less calls nothing and leaves any pending exposure untouched.
                val percent = bannerView?.let { view ->
                    calculateVisibility(
                        view = view,
                        followingSiblings = null
                    )
                }?.percent ?: 0
                val visible = percent > 50
                Logger.d("FeedBanner banner expose ${if (visible) "show" else "hide"} percent=$percent")
                if (percent > 50) {
                    ek.invoke(exposureHelper.currentItem)
                }
            }
        } else {
            Logger.d("FeedBanner banner expose hide exactly")
            ek.invoke(null)
        }
    }

    fun onAttach(){
        // checkLoop requires this flag. The shared adapter is then rebound and scrolled back to
        // its current index.
        attachedToWindow = true
        bannerView?.setAdapter(exposureHelper)
        exposureHelper.scrollToPosition(exposureHelper.getCurrentIndex())
    }

    /**
     * Returns a snapshot copy, so callers cannot change the backing list.
     */
    val dataListCopy:List<FeedBannerItem> get() = dataList.toList()

    /**
     * 初始化Banner视图
     */
    fun initBanner(newDotSize:Int) {
        // Dots are prefetched on every call, but the view is inflated only once. Until the async
        // inflate callback assigns bannerView, calls made through bannerView do nothing.
        exposureHelper.prefetchItems(newDotSize)
        if (bannerView == null) {
            AppSettings.asyncLayoutInflater()?.inflate(
                R.layout.feed_banner_view_layout,
                null
            ) { view, resid, parent ->
                (view as FeedBannerView).also { bannerView = it }
                    .also {
                        it.ensureDotPoolSize(newDotSize)
                    }
            }
        }
    }

    fun resetBanner() {
        exposureHelper.updateGradientBg(true)
        bannerView?.resetIndicator()
    }

    /**
     * 停止循环
     */
    fun stopLoop() {
        // hasCallback is only logged. Handler.hasCallbacks needs API 29, so older devices fall
        // back to the looping flag.
        val hasCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handler.hasCallbacks(loopRunnable)
        } else {
            looping
        }
        Logger.d("FeedBanner stopLoop, hasRunnable=$hasCallback")
        handler.removeCallbacks(loopRunnable)
        setLooping(false)
        // The diagnostic event in exposeForByte reports loopStopped, and checkLoop resets it.
        loopStopped = true
    }

    /**
     * 开始循环
     */
    fun startLoop() {
        val hasCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handler.hasCallbacks(loopRunnable)
        } else {
            looping
        }
        Logger.d("FeedBanner startLoop, hasRunnable=${hasCallback}")
        handler.removeCallbacks(loopRunnable)
        // Removing callbacks before posting keeps at most one loopRunnable pending. stopLoop also
        // clears looping and sets loopStopped before the new post.
        stopLoop()
        // With one item or none, nothing is scheduled and the loop stays stopped.
        if (exposureHelper.dataCount > 1){
            handler.removeCallbacks(loopRunnable)
            handler.postDelayed(loopRunnable,5000L)
            setLooping(true)
        }
    }

    /**
     * loop
     */
    private val loopRunnable = object : Runnable {
        override fun run() {
            // The runnable reposts itself before scrolling, so it fires every 5000 ms until
            // startLoop or stopLoop removes it.
            handler.postDelayed(this,5000L);
            setLooping(true)
            exposureHelper.let { mAdapter ->
                val nextPosition = mAdapter.getCurrentIndex() + 1
                Logger.i("FeedBanner setPositionWithAnim nextPosition=$nextPosition")
                mAdapter.smoothScrollToPosition(nextPosition)
            }
        }
    }

    fun trackClick(item: FeedBannerItem,callPosition:String) {
        // The item builds its own click JSON from the caller's position string and the current
        // time. If it returns null, nothing is reported.
        item.toLogClickJson(
            position = callPosition,
            System.currentTimeMillis()
        )?.let{ json ->
            tracker.reportClick(json)
        }
    }

    /**
     * data
     */
    @Synchronized
    fun syncData(list: List<FeedBannerItem>): Boolean {
        val newBannerInfo = list
        // When the ids match in order, the list is kept and false is returned, even if content
        // under those ids has changed.
        if (isDataUnchanged(newBannerInfo)) {
            Logger.d("FeedBanner syncData, list not change")
            return false
        }
        // Content is compared before the list is replaced. For example, old [A,B] and new [A',B']
        // with different ids but the same content still replace the list and sync the tracker, yet
        // return false.
        val contentSame = isContentSame(dataList, newBannerInfo)
        Logger.i("FeedBanner syncData, new size is ${newBannerInfo.size}, old size is ${dataList.size}, contentSame=$contentSame")

        dataList.clear()
        dataList.addAll(newBannerInfo)
        FeedBannerTrackManager.syncBannerList(newBannerInfo)
        return !contentSame
    }

    /**
     * checkSame
     */
    private fun isDataUnchanged(
        newData: List<FeedBannerItem>
    ): Boolean {
        val r = runCatching {
            val old = dataList.toList()
            val new = newData.toList()
            // Size and ids are compared position by position, so a new order or a replaced item
            // counts as changed. Any exception counts as changed.
            old.size == new.size && old.zip(new).all { (oldItem, newItem) ->
                newItem.uniqueId == oldItem.uniqueId
            }
        }
        if (r.isFailure){
            Logger.e("FeedBanner isNewDataNotChange e=${r.exceptionOrNull()}")
        }
        return r.getOrDefault(false)
    }

    /**
     * check content same
     */
    private fun isContentSame(
        listA: List<FeedBannerItem>,
        listB: List<FeedBannerItem>
    ): Boolean {
        val newDataList = listA.toList()
        val curDataList = listB.toList()
        // Requires equal sizes and isSameContent for each pair. Because the sizes match, getOrNull
        // never returns null, and the return false inside the inline lambda would exit
        // isContentSame directly.
        return newDataList.size == curDataList.size && newDataList.mapIndexed { index, item ->
            val curItem =
                curDataList.getOrNull(index)

            if (curItem == null) {
                return false
            }
            item.isSameContent(curItem)
        }.all { it }
    }

    fun syncPositionWithId(uniqueId: String) {
        // An unknown id only logs an error and leaves position unchanged.
        val item = dataList.firstOrNull { it.uniqueId == uniqueId }
        if (item == null) {
            Logger.e("FeedBanner syncPositionWithId, dataList=$dataList $uniqueId not exist!")
        } else {
            val itemPosition = dataList.indexOf(item)
            // For example, three items with the id at index 1 give position 2, while a single item
            // always gives 0.
            position = if (dataList.size > 1) itemPosition + 1 else 0
            Logger.i("FeedBanner syncPositionWithId, position=$position $uniqueId")
        }
    }

    fun applyPosition(newPosition: Int) {
        this.position = newPosition

        // The adapter scrolls right away, so the stored position and the shown page stay in step.
        exposureHelper.scrollToPosition(newPosition)
    }

    fun setLooping(v: Boolean) {
        // Logs only on change. startLoop, stopLoop and the loop runnable set this flag, and it
        // serves as the fallback below API 29.
        if (looping != v) {
            Logger.d("FeedBanner inLooping is set from $looping to $v")
        }
        looping = v
    }

    fun refreshBanner() {
        // Uses whatever syncData and syncPositionWithId last stored, then sizes the indicator to
        // dataList.size.
        val newPosition = position
        exposureHelper.updateData(dataList, initPosition = newPosition)

        applyPosition(newPosition)
        exposureHelper.updateGradientBg(false)
        bannerView?.ensureIndicator(dataList.size, position)
    }

    /**
     * setCallBack
     */
    fun setCallBack(callBack:VisibilityCallback){
        // Once this reference is collected, exposeForByte treats the activity as visible.
        callBackRef = WeakReference(callBack)
    }

    fun exposeItem(source: String, item: FeedBannerItem?) {
        // A null item means the banner is not shown. Setting returnedFromBackground makes
        // exposeForByte report the pending exposure before it is cleared.
        if (item == null) {
            returnedFromBackground = true
            flushExposure(source)
            return
        }
        // The "page change" source must also show more than half of the banner. Otherwise the
        // pending exposure is flushed and no new one starts.
        val restrict = source == "page change"

        if (restrict) {
            val percent = bannerView?.let { view ->
                calculateVisibility(
                    view = view,
                    followingSiblings = null
                )
            }?.percent ?: 0

            if (percent <= 50) {
                flushExposure(source)
                return
            }
        }

        // A different item flushes the previous one, so each exposure is reported with its own
        // start time. The same item keeps its original start, so its duration keeps growing.
        if (item != exposureItem?.item) {
            flushExposure(source)
            exposureItem = ExposureItem(
                item = item,
                exposeTime = System.currentTimeMillis(),
            )
            Logger.i("FEED_TRACK_BYTE set exposureItem source=$source, it=$exposureItem")
        } else {
            Logger.d("FEED_TRACK_BYTE feed exposure same item, return")
        }
    }

    private var trackErrorReported = false
    private var loopStopped = false
    fun checkLoop() {
        // Resetting these flags lets the diagnostic event fire again and makes loopStopped reflect
        // only stops after this check.
        trackErrorReported = false
        loopStopped = false
        val rect = Rect()
        // Visibility is read through the adapter's bannerView, not this class's field. A missing
        // view counts as not visible.
        val visible = exposureHelper.bannerView?.getGlobalVisibleRect(rect) ?: false
        // All four conditions must hold. For example, a banner that is attached and on screen with
        // two items still stops looping if the session is inactive.
        val needLoop =
            attachedToWindow && exposureHelper.dataCount > 1 && visible && SdkStateHolder.sessionManager?.isActive() == true

        Logger.i("FeedBanner checkLoop needLoop=$needLoop, visible=$visible attachToWindow=$attachedToWindow")
        if (needLoop) {
            // An already pending runnable is left alone, so repeated checks do not restart the
            // 5000 ms timer.
            if (!hasLoopCallbacks()) {
                startLoop()
            }
        } else {
            stopLoop()
        }
    }

    private var returnedFromBackground = false

    private fun hasLoopCallbacks() : Boolean{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handler.hasCallbacks(loopRunnable)
        } else {
            looping
        }
    }

    private fun flushExposure(source: String) {
        // The pending item is cleared after this call whether or not exposeForByte actually
        // reports it.
        exposureItem?.let { exposureItem ->
            exposeForByte(source, exposureItem)
        }
        this.exposureItem = null
    }

    fun exposeForByte(source: String, exposureItem: ExposureItem) {
        fun isCanReportBannerExposureHa(): Boolean{
            val activityVisible = callBackRef?.get()?.isActivityVisible() ?: true
            // returnedFromBackground overrides both the visibility check and the enabled check. It
            // is cleared on every check, so it covers one report only.
            val isCanReport = (activityVisible && TrackEventManager.isEnabled()) || returnedFromBackground
            val uiUtilsManager = TrackEventManager

            Logger.i("UiUtils","--isCanReportBannerExposureHa--" +
                    "- activityVisiable:${activityVisible}" +
                    "---isForeground:${uiUtilsManager.isEnabled()}" +
                    "---isReturnBackground:$returnedFromBackground" +
                    "---isCanReport:${isCanReport}" +
                    "---isTrackErrorHa:${trackErrorReported}")

            returnedFromBackground = false

            // A refused report sends one diagnostic event with the loop state, activity visibility
            // and enabled flag. trackErrorReported keeps it to once until checkLoop resets it.
            if (!isCanReport && !trackErrorReported) {
                trackErrorReported = true
                val eventMap = linkedMapOf<String, String>()
                eventMap["looping"] = hasLoopCallbacks().toString()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    eventMap["has_callback"] = handler.hasCallbacks(loopRunnable).toString()
                }
                eventMap["invoke_stop"] = loopStopped.toString()
                eventMap["activity_visible"] = activityVisible.toString()
                eventMap["foreground"] = uiUtilsManager.isEnabled().toString()
                Logger.i("UiUtils","--isCanReportBannerExposureHa--- eventMaap:$eventMap")
                uiUtilsManager.sendTrackEvent(0, "884702010011", eventMap)
            }
            return isCanReport
        }
        if (!isCanReportBannerExposureHa()) return

        val item: FeedBannerItem = exposureItem.item

        // Items without a uniqueId are not reported at all.
        val uniqueId = item.uniqueId ?: return

        val uiUtilsManager = TrackEventManager
        val expoMap = uiUtilsManager.buildExposureParams(
            data = exposureItem,
            position = sourceType,
            pair = commonParams,
            topTab = reportInfo,
            fromResource = extraInfo,
        )

        // The same request id goes to sendTrackEvent and later to reportShow, which ties the two
        // reports together.
        val requestId = uiUtilsManager.generateRequestId()
        val trackEventCode = "884701010004"
        uiUtilsManager.sendTrackEvent(0, trackEventCode, expoMap, requestId)
        FeedBannerTrackManager.exposureBannerItem(item)

        fun isCanReportBInnerExposureHa(banerId: String): Boolean{
            var result = true
            if (exposedIds.contains(banerId)){
                result = false
            }else{
                exposedIds.add(banerId)
            }
            return result
        }

        // The id check runs only after sendTrackEvent and exposureBannerItem, so those two fire on
        // every allowed flush while reportShow fires once per id.
        if (!isCanReportBInnerExposureHa(uniqueId)) {
            Logger.d("FEED_TRACK_BYTE ${item.title} already exposed, return")
            return
        }
        Logger.d("FEED_TRACK_BYTE exposureForByte, ${item.title} start expose, source=$source")

        // For example, an exposure started at 1000 ms and flushed at 4500 ms gives a duration of
        // 3500.
        val exposureDuration = System.currentTimeMillis() - exposureItem.exposeTime
        val showLogBean = item.toLogShowJson(
            position = "201",
            showTime = exposureItem.exposeTime,
            heightat = exposureDuration,
        ) ?: run {
            // The id is already recorded in exposedIds at this point, so a failed conversion is
            // never retried for that item.
            Logger.e("FEED_TRACK_BYTE ${item.title} convert to LogShowJson fail")
            return
        }

        val fTabInfo = AppSettings.currentTabInfo()
        val categoryId = fTabInfo?.categoryId
        // The current tab's category is written only when it is non-empty. Otherwise the bean
        // keeps its own value.
        if (!categoryId.isNullOrEmpty()) {
            showLogBean.categoryId = categoryId
        }
        val bannerShowInfoList = listOf(showLogBean)
        tracker.reportShow(bannerShowInfoList, requestId)
    }

    /**
     * forceSyncBanner
     */
    fun forceSync() {
        Logger.w("FeedBanner forceSyncBanner")
        val newPosition = position
        // Runs the same steps as refreshBanner, except updateData receives true as its second
        // argument.
        exposureHelper.updateData(dataList, true, newPosition)
        applyPosition(newPosition)
        exposureHelper.updateGradientBg(false)
        bannerView?.ensureIndicator(dataList.size, position)
    }

}
