package unnamed

import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

/**
 * The feed pages' exposure tracker. It watches the exposure views ([ExposureTarget], tagged with
 * their exposure tag) of the lists that it is bound to, times how long each one is shown at least
 * its exposure percent (half of it by default), and when an exposure ends (the item scrolls out,
 * the page is hidden or paused) reports it with the page's track parameters as a [LogShowItem]
 * through [TrackEventManager] and the feed's [ReportUseCaseImpl]. Only items bound with an
 * [ExposureItemTrackData] are reported; with `autoReport = false` the targets are timed but the
 * page reports its items itself.
 */
class ExposureManager {
    private val recyclerViews = mutableListOf<RecyclerView>()
    private val exposing = LinkedHashMap<ExposureTarget, Long>()
    private val pageParams = LinkedHashMap<String, String?>()
    private var autoReport = true
    private var reportImmediately = false
    private var pageVisible = false
    private var resumed = true
    private var paused = false
    private var traceId: String? = null
    private var sessionId: String? = null
    private var categoryId: String? = null
    private var sceneCode: String? = null
    private var requestId: String? = null
    private var recId: String? = null
    private var bizStrategiesDigest: String? = null
    private var sessionStartMode: String = ""
    private var callPosition: String? = null

    private val reporter: LogReporter by lazy { ReportUseCaseImpl() }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            check()
        }
    }

    private fun detachListener(recyclerView: RecyclerView) = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            recyclerView.post { check() }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            findTarget(view)?.let { endExposure(listOf(it)) }
        }
    }

    fun setPageId(pageId: String?) { pageParams["pageId"] = pageId }
    fun setTraceId(traceId: String?) { this.traceId = traceId }
    fun setSessionId(sessionId: String?) { this.sessionId = sessionId }
    fun setCategoryId(categoryId: String?) { this.categoryId = categoryId }
    fun setColumnId(columnId: String?) { pageParams["columnId"] = columnId }
    fun setSceneCode(sceneCode: String?) { this.sceneCode = sceneCode }
    fun setChannelId(channelId: String?) { pageParams["channelId"] = channelId }
    fun setTabId(tabId: String?) { pageParams["tabId"] = tabId }
    fun setRecId(recId: String?) { this.recId = recId }
    fun setRequestId(requestId: String?) { this.requestId = requestId }
    fun setBizStrategiesDigest(digest: String?) { bizStrategiesDigest = digest }
    fun setPageType(pageType: Any?) { pageParams["pageType"] = pageType?.toString() }
    fun setPageSessionId(pageSessionId: String?) { pageParams["pageSessionId"] = pageSessionId }
    fun setPageCode(pageCode: String?) { pageParams["pageCode"] = pageCode }
    fun updateCpId(cpId: String?) { pageParams["cpId"] = cpId }
    fun setTabCpId(cpId: String?) { pageParams["tabCpId"] = cpId }

    /** The position that the page's items are reported under, in place of each item's own. */
    fun setCallPosition(callPosition: String?) { this.callPosition = callPosition }

    /** After the page laid its list out by itself, what shows now is checked (true). */
    fun markManually(checkNow: Boolean) {
        if (checkNow) check()
    }

    fun setSessionStartMode(sessionStartMode: String?) {
        this.sessionStartMode = sessionStartMode.orEmpty()
        reporter.reportPageLeave(this.sessionStartMode)
    }

    /** The page in front (true) starts the exposures of what shows; hidden (false) ends them all. */
    fun setPageVisible(visible: Boolean) {
        pageVisible = visible
        check()
    }

    fun setResumed(resumed: Boolean) {
        this.resumed = resumed
        check()
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
        check()
    }

    fun attach(recyclerView: RecyclerView, autoReport: Boolean = true) {
        this.autoReport = autoReport
        bind(recyclerView)
    }

    /**
     * [reportImmediately]: each ended exposure is sent at once instead of queued. [isVirtualFeed]
     * (a feed list nested in a detail page), [isNested] and [insertEventLogEnable] track the same
     * way; the page sets its visibility.
     */
    fun bindRecyclerView(
        recyclerView: RecyclerView,
        reportImmediately: Boolean = false,
        isVirtualFeed: Boolean = false,
        isNested: Boolean = false,
        insertEventLogEnable: Boolean = false,
    ) {
        this.reportImmediately = reportImmediately
        bind(recyclerView)
    }

    /** An inner list (a row's horizontal list) hands on its scroll states: its items are checked when it stops. */
    fun dispatchScrollState(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) checkList(recyclerView)
    }

    private fun bind(recyclerView: RecyclerView) {
        if (recyclerView in recyclerViews) return
        recyclerViews.add(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnChildAttachStateChangeListener(detachListener(recyclerView))
        recyclerView.post { check() }
    }

    private val isActive: Boolean
        get() = pageVisible && resumed && !paused

    private fun check() {
        if (!isActive) {
            endExposure(exposing.keys.toList())
            return
        }
        recyclerViews.forEach { checkList(it) }
    }

    private var reportCallback: ((IntRange?) -> Unit)? = null

    /** Told the list's visible positions after each check (null when none is laid out): the feed banner's exposure. */
    fun setReportCallback(callback: ((IntRange?) -> Unit)?) {
        reportCallback = callback
    }

    private fun checkList(recyclerView: RecyclerView) {
        if (!isActive) return
        reportCallback?.let { callback ->
            val manager = recyclerView.layoutManager as? LinearLayoutManager
            val first = manager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
            callback(if (first == RecyclerView.NO_POSITION) null else first..manager!!.findLastVisibleItemPosition())
        }
        val shown = HashSet<ExposureTarget>()
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val target = findTarget(child) ?: continue
            val view = target as? View ?: continue
            val percent = visiblePercent(view)
            target.visiblePercent = percent
            if (percent >= (target.getExposurePercent() ?: DEFAULT_PERCENT)) {
                shown.add(target)
                if (target !in exposing) {
                    val now = System.currentTimeMillis()
                    target.exposureStartTime = now
                    target.position = recyclerView.getChildAdapterPosition(child)
                    exposing[target] = SystemClock.elapsedRealtime()
                }
            }
        }
        endExposure(exposing.keys.filter { it !in shown && (it as? View)?.let { v -> isIn(v, recyclerView) } == true })
    }

    private fun endExposure(targets: List<ExposureTarget>) {
        if (targets.isEmpty()) return
        val ended = ArrayList<LogShowItem>()
        targets.forEach { target ->
            val start = exposing.remove(target) ?: return@forEach
            target.exposureTime = SystemClock.elapsedRealtime() - start
            val data = target.getItemObject() as? ExposureItemTrackData ?: return@forEach
            ended.add(
                LogShowItem(
                    bodyJson = data.infoStream.bodyJson,
                    categoryId = categoryId ?: data.categoryId,
                    cpRequestId = requestId ?: recId ?: data.infoStream.requestId.orEmpty(),
                    callPosition = callPosition ?: data.callPosition,
                    eventTime = target.exposureStartTime,
                    duration = target.exposureTime,
                    infoClass = data.infoStream.infoClass,
                    sessionId = sessionId,
                    bizStrategiesDigest = bizStrategiesDigest,
                    sceneCode = sceneCode
                )
            )
        }
        if (!autoReport || ended.isEmpty()) return
        Logger.d(TAG, "report ${ended.size} exposures, page $pageParams")
        val clientName = traceId ?: SdkStateHolder.traceId
        if (reportImmediately) {
            TrackEventManager.flushExposures(ended, clientName, sessionStartMode, reporter::reportShow)
        } else {
            TrackEventManager.addExposureList(ended, clientName, sessionStartMode, reporter::reportShow)
        }
    }

    private fun findTarget(view: View): ExposureTarget? =
        view as? ExposureTarget ?: view.findViewWithTag<View>(EXPOSURE_TAG) as? ExposureTarget

    private fun isIn(view: View, parent: View): Boolean {
        var p = view.parent
        while (p != null) {
            if (p === parent) return true
            p = p.parent
        }
        return false
    }

    private fun visiblePercent(view: View): Int {
        val area = view.width.toLong() * view.height
        if (!view.isShown || area <= 0L) return 0
        val rect = Rect()
        if (!view.getLocalVisibleRect(rect)) return 0
        return (rect.width().toLong() * rect.height() * 100 / area).toInt()
    }

    private companion object {
        const val TAG = "ExposureManager"
        const val EXPOSURE_TAG = "Exposure_layout_tg"
        const val DEFAULT_PERCENT = 50
    }
}
