/*
 * Tracks which RecyclerView items are visible enough to count as exposed, and reports each start
 * and end of exposure to a listener. Scroll-idle events, adapter data changes and the public
 * start, resume, pause and destroy calls all lead into recordExposureData. That method turns the
 * layout manager's visible positions into a range and scans it. A scan uses either one tagged view
 * per item or every ExposureInfo view in the item's tree. Views that qualify are added to
 * exposedItems and reported as shown, and anything in exposedItems that did not qualify on this
 * pass is reported as hidden; exposedItems and the exposureEnabled flag are the shared state all
 * paths work on.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * RecyclerView曝光检测助手类
 * 用于实现RecyclerView的曝光检测功能，支持多种布局方式（ListView、GridView、瀑布流）
 * 提供曝光检测开始、暂停、恢复和停止功能，并支持配置曝光百分比阈值
 * @param recyclerView 要检测的RecyclerView实例
 * @param exposureThreshold 曝光百分比阈值（默认为50，item未设置自己的曝光百分比时使用）
 * @param exposureStateChangeListener 曝光状态变化监听器
 * @param useViewTreeTraversal 是否遍历item的视图树查找所有曝光视图
 */
class RecyclerViewExposureHelper<BindExposureData> constructor(
    private val recyclerView: RecyclerView,
    private var exposureThreshold: Int = 50,
    private val exposureStateChangeListener: ExposureListener<in BindExposureData>,
    private var useViewTreeTraversal: Boolean = false
) {
    /**
     * The adapter is read only once, here, so it must already be set on the RecyclerView before
     * construction. An adapter swapped in later is neither observed nor unregistered by destroy.
     */
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = recyclerView.adapter
    /**
     * Holds the items currently reported as shown. Membership is tested with contains, so
     * ExposureInfo equality decides whether a view counts as already exposed. While an item is in
     * this list, its exposureTime holds a start timestamp, which becomes a duration when the item
     * leaves.
     */
    private val exposedItems = mutableListOf<ExposureInfo>()
    private val logPrefix = "RecyclerViewExposureH->"
    // 是否允许曝光检测
    private var exposureEnabled = true

    // 滚动停止时重新检测曝光
    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Only the change to the idle state triggers a scan, so nothing is reported during a fling
        // or a drag.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && exposureEnabled) {
                recordExposureData()
            }
        }
    }

    /**
     * Kept in a field so destroy can unregister the same instance that init registered.
     */
    private var dataObserver: RecyclerView.AdapterDataObserver? = null

    init {
        // 初始化dataObserver
        dataObserver = object : RecyclerView.AdapterDataObserver() {
            // The scan waits for the next global layout because, right after a data change, views
            // for the new data are not laid out yet, so positions and percentages would be stale.
            // The listener removes itself, so each change causes one scan. Several changes before
            // one layout add several listeners and therefore several scans.
            override fun onChanged() {
                val observedTree = recyclerView.viewTreeObserver
                observedTree.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // 布局完成后移除监听并重新检测曝光
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (exposureEnabled) {
                            recordExposureData()
                        }
                    }
                })

            }

            // Range updates and inserts reuse the wait-for-layout path of onChanged.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                Logger.i(
                    "RecyclerViewExposureHelper",
                    "data onItemRangeChanged positionStart:$positionStart itemCount:$itemCount"
                )
                onChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                Logger.i(
                    "RecyclerViewExposureHelper",
                    "data onItemRangeInserted positionStart:$positionStart itemCount:$itemCount"
                )
                onChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // Removal waits for a delay instead of a layout pass, because the remaining views
                // keep moving while the remove animation runs. With no item animator the wait is
                // 250 ms. The enabled check after the delay means a pause or destroy during the
                // wait suppresses the scan.
                MainScope().launch {
                    Logger.i(
                        "RecyclerViewExposureHelper",
                        "data onItemRangeRemoved positionStart:$positionStart itemCount:$itemCount  duration=${recyclerView.itemAnimator?.moveDuration}"
                    )
                    // 添加延迟，确保item remove动画结束后进行曝光检测
                    // 获取item动画持续时间

                    val animationDuration = recyclerView.itemAnimator?.moveDuration ?: 250L
                    // 延迟一个动画时长，确保动画完成
                    delay(animationDuration)

                    if (exposureEnabled) {
                        recordExposureData()
                    }
                }
            }
        }

        // 1. 移除可能已存在的滚动监听并添加新监听以检测滚动
        recyclerView.removeOnScrollListener(scrollListener)
        // Removing the listener first keeps it from being registered twice.
        recyclerView.addOnScrollListener(scrollListener)

        // 2. 监听数据变化
        if (adapter == null) {
            Log.e(
                "exposure",
                "RecyclerView must setting adtapter before init RecyclerViewExposureHelper"
            )
        } else {
            adapter.registerAdapterDataObserver(dataObserver!!)
        }
    }

    /**
     * 获取可见项范围（适配不同类型的LayoutManager）
     */
    private fun getVisibleRange(layoutManager: RecyclerView.LayoutManager): VisibleRange? {
        // Each branch yields a range or null. The also block then uses a non-local return to turn
        // any range with a negative end into null. For example, an empty list, where a
        // LinearLayoutManager reports -1 for both ends, gives no range.
        return when {
            layoutManager is LinearLayoutManager -> {
                // 处理普通LinearLayoutManager及其子类（GridLayoutManager也是LinearLayoutManager的子类）
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                VisibleRange(firstVisible, lastVisible)
            }

            // If either position call yields null, that end falls back to 0.
            layoutManager is CustomStaggeredLayoutManager -> {
                // 处理瀑布流布局
                val firstVisible =
                    (recyclerView.layoutManager as? CustomStaggeredLayoutManager)?.getMinPosition()
                        ?: 0
                val lastVisible =
                    (recyclerView.layoutManager as? CustomStaggeredLayoutManager)?.getMaxPosition()
                        ?: 0
                VisibleRange(firstVisible, lastVisible)
            }

            // The range takes the smallest first position and the largest last position across
            // spans. For example, firsts [3,4] and lasts [9,8] give 3..9. Spans that report -1 are
            // skipped, and if every span does, the whole range is rejected.
            layoutManager is StaggeredGridLayoutManager -> {
                // 处理瀑布流布局
                val firstVisible = layoutManager.findFirstVisibleItemPositions(
                    IntArray(layoutManager.spanCount)
                ).let { positions ->
                    // 找出所有列中最小的第一个可见项位置
                    positions?.filter { it >= 0 }?.minOrNull()
                }
                val lastVisible = layoutManager.findLastVisibleItemPositions(
                    IntArray(layoutManager.spanCount)
                ).let { positions ->
                    // 找出所有列中最大的最后一个可见项位置
                    positions?.maxOrNull()
                }
                if (firstVisible != null && lastVisible != null) {
                    VisibleRange(firstVisible, lastVisible)
                } else {
                    null
                }
            }

            else -> {
                // 不支持的LayoutManager类型
                null
            }
        }.also {
            // 验证范围有效性
            if (it == null || it.firstVisibleItemPosition < 0 || it.lastVisibleItemPosition < 0) {
                return null
            }
        }
    }

    /**
     * 处理可见范围内的曝光
     */
    private fun processExposureRange(visibleRange: IntRange) {
        // dataRecordList collects every view that qualifies on this pass, including ones already
        // exposed. endUnexposedItems compares against that full set, not only the new items, so
        // detection must run before the ending step.
        val dataRecordList = mutableListOf<ExposureInfo>()
        val removeExposureDataRecordList = mutableListOf<ExposureInfo>()
        val unexposedItems = mutableListOf<ExposureInfo>()

        // 处理曝光项
        if (useViewTreeTraversal) {
            dealExposureByViewTree(visibleRange, dataRecordList, removeExposureDataRecordList)
        } else {
            dealExposureByLayoutManager(visibleRange, dataRecordList, removeExposureDataRecordList)
        }

        // 标记结束未在可见区域的曝光项
        endUnexposedItems(dataRecordList, unexposedItems)
    }

    /**
     * 按位置查找每个item中带曝光标签的视图并处理曝光
     */
    private fun dealExposureByLayoutManager(
        visibleRange: IntRange,
        dataRecordList: MutableList<ExposureInfo>,
        exposureList: MutableList<ExposureInfo>
    ) {
        // One try covers the whole loop, so an exception at one position skips the remaining
        // positions. endUnexposedItems may then end items that were never reached.
        try {

            // 遍历可见范围内的项
            for (i in visibleRange.first..visibleRange.last) {
                // findViewByPosition can return null for a position in the range; findExposureView
                // then yields null and the position is skipped.
                val itemView = recyclerView.layoutManager?.findViewByPosition(i)
                val exposureInfo = findExposureView(itemView)
                // The position is written onto the view itself before the threshold check, so it
                // changes even when the view does not qualify.
                exposureInfo?.position = i

                // A view's own exposurePercent wins only when it is above zero; otherwise the
                // helper's threshold applies. With exposurePercent 0, a threshold of 50 and
                // visiblePercent 60, the view qualifies. With exposurePercent 80 and the same 60,
                // it does not.
                val exposurePercent =
                    if ((exposureInfo?.exposurePercent ?: 0) > 0) exposureInfo?.exposurePercent
                        ?: 0 else exposureThreshold
                // Views without extra never qualify, so they are never reported as shown.
                if (exposureInfo?.extra != null && exposureInfo.visiblePercent >= exposurePercent) {
                    // 添加到数据记录列表
                    dataRecordList.add(exposureInfo)

                    // 只记录新进入可见区域的项（避免重复处理已曝光项）
                    if (!exposedItems.contains(exposureInfo)) {
                        // 记录曝光项并触发曝光开始回调
                        exposureList.add(exposureInfo)
                        // Start time in milliseconds; endUnexposedItems and endExposure later
                        // overwrite it with the elapsed time.
                        exposureInfo.exposureTime = System.currentTimeMillis()
                        exposedItems.add(exposureInfo)
                        notifyExposureState(exposureInfo, true)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("RecyclerViewExposureHelper", "dealExposure Exception:%s", e)
        }
    }

    /**
     * 遍历每个item的视图树查找曝光视图并处理曝光
     */
    private fun dealExposureByViewTree(
        visibleRange: IntRange,
        dataRecordList: MutableList<ExposureInfo>,
        exposureList: MutableList<ExposureInfo>
    ) {
        try {
            // Every ExposureInfo view found under the item gets the same adapter position, so one
            // item can produce several exposures.
            for (position in visibleRange.first..visibleRange.last) {
                val itemView = recyclerView.layoutManager?.findViewByPosition(position)
                val exposureInfo = findExposureViews(itemView)
                exposureInfo.forEach {
                    dealExposureItem(
                        it,
                        position,
                        dataRecordList,
                        exposureList
                    )
                }
            }
        } catch (e: Exception) {
            Logger.e("RecyclerViewExposureHelper", "$logPrefix dealExposure Exception:%s", e)
        }
    }

    /**
     * 标记结束未在可见区域的曝光项
     */
    private fun endUnexposedItems(
        dataRecordList: MutableList<ExposureInfo>,
        removeExposureDataRecordList: MutableList<ExposureInfo>
    ) {
        // 找出已曝光但不在当前数据列表中的项（即不在可见区域）
        val unexposedItems = exposedItems.filterNot { dataRecordList.contains(it) }

        // 触发曝光结束回调
        unexposedItems.forEach { exposureInfo ->
            if (exposureInfo.extra == null) return@forEach
            // Turns the stored start time into a duration. For example, a start of 1000 and a
            // current time of 4000 become 3000, and that value is what the listener receives.
            exposureInfo.exposureTime = System.currentTimeMillis() - exposureInfo.exposureTime
            removeExposureDataRecordList.add(exposureInfo)
            notifyExposureState(exposureInfo, false)
        }

        // Items skipped above for having no extra are removed here too, so they leave exposedItems
        // without a hide callback.
        exposedItems.removeAll(unexposedItems)
    }

    /**
     * 处理单个曝光项
     */
    private fun dealExposureItem(
        exposureInfo: ExposureInfo?,
        position: Int,
        dataRecordList: MutableList<ExposureInfo>,
        exposureList: MutableList<ExposureInfo>
    ) {
        exposureInfo?.position = position

        val exposurePercent =
            if ((exposureInfo?.exposurePercent ?: 0) > 0) exposureInfo?.exposurePercent
                ?: 0 else exposureThreshold
        if (exposureInfo?.extra != null && exposureInfo.visiblePercent >= exposurePercent) {
            // 添加到数据记录列表
            dataRecordList.add(exposureInfo)

            // 只记录新进入可见区域的项（避免重复处理已曝光项）
            if (!exposedItems.contains(exposureInfo)) {
                exposureList.add(exposureInfo)
                exposureInfo.exposureTime = System.currentTimeMillis()
                exposedItems.add(exposureInfo)
                notifyExposureState(exposureInfo, true)
            }
        } else {
            // Views that fail the check are only logged. If they were exposed before,
            // endUnexposedItems ends them.
            Logger.i(
                "RecyclerViewExposureHelper",
                "$logPrefix visiblePosition=${position}, provideData=${exposureInfo?.extra}, percent=${exposureInfo?.visiblePercent}"
            )
        }
    }

    /**
     * 结束所有曝光
     */
    @SuppressLint("NewApi")
    private fun endExposure() {
        try {
            val removeExposureDataRecordList = mutableListOf<ExposureInfo>()
            // Every exposed item gets the duration and a hide call here, including items whose
            // extra has become null. notifyExposureState then skips only the listener call for
            // those.
            exposedItems.forEach { exposureInfo ->
                exposureInfo.exposureTime = System.currentTimeMillis() - exposureInfo.exposureTime
                removeExposureDataRecordList.add(exposureInfo)
                notifyExposureState(exposureInfo, false)
            }
            // Clearing lets the next scan report every still-visible view as newly shown. This is
            // how resume restarts exposures after pause.
            exposedItems.clear()
        } catch (e: Exception) {
            Logger.e("RecyclerViewExposureHelper", "endExposure error:$e")
        }
    }


    /**
     * 递归查找视图中的曝光元素
     */
    private fun findExposureViews(itemView: View?): List<ExposureInfo> {
        val exposureViews = mutableListOf<ExposureInfo>()

        if (itemView == null) {
            return exposureViews
        }

        // Only views that implement ExposureInfo themselves are measured; plain views are only
        // descended into.
        val exposureViewInfo = itemView as? ExposureInfo

        if (exposureViewInfo != null) {
            // A null visibility result returns an empty list at once, which drops this view's
            // descendants as well.
            val percent = ViewParentUtils.calculateVisibility(itemView)
                ?: return emptyList()

            // Views at zero percent are left out here, whereas findExposureView keeps them and
            // lets the threshold reject them. This path does not set visibilityFromDirection.
            if (percent.percent > 0) {
                exposureViewInfo.visiblePercent = percent.percent
                exposureViews.add(exposureViewInfo)
            }
        }
        // 递归遍历子View
        if (itemView is ViewGroup) {
            // Recursion continues below an ExposureInfo view, so nested exposure views are found
            // as well.
            for (i in 0 until itemView.childCount) {
                val childExposureViews = findExposureViews(itemView.getChildAt(i))
                exposureViews.addAll(childExposureViews)
            }
        }

        return exposureViews
    }

    /**
     * 查找item中带曝光标签的视图，并更新其可见百分比和可见方向
     */
    private fun findExposureView(itemView: View?): ExposureInfo? {

        // findViewWithTag checks the item view itself and then its descendants, and returns the
        // first match.
        val exposureViewInfo = itemView?.findViewWithTag<View>("Exposure_layout_tg")

        if (exposureViewInfo != null) {
            val percent = ViewParentUtils.calculateVisibility(exposureViewInfo)
                ?: return null

            // A tagged view that does not implement ExposureInfo gives null, and the item is
            // skipped.
            if (exposureViewInfo is ExposureInfo && percent.percent >= 0) {
                exposureViewInfo.visiblePercent = percent.percent
                exposureViewInfo.visibilityFromDirection = percent.direction
                return exposureViewInfo

            }
        }
        return null

    }

    /**
     * 通知曝光状态变化
     */
    private fun notifyExposureState(exposureInfo: ExposureInfo, isExposed: Boolean) {
        try {
            // The card callbacks run even when extra is null, while the listener call needs a
            // non-null extra.
            if (exposureInfo is CardVisibilityListener) {
                if (isExposed) exposureInfo.onCardShow() else exposureInfo.onCardHide()
            }
            val provideData = exposureInfo.extra
            if (provideData != null) {
                // The last argument is the start timestamp when the item is shown and the elapsed
                // milliseconds when it is hidden.
                exposureStateChangeListener.onExposureStateChange(
                    provideData as BindExposureData,
                    exposureInfo.itemType,
                    exposureInfo.position,
                    isExposed,
                    exposureInfo.exposureTime.toString()
                )
            }
        } catch (e: ClassCastException) {
            // The exception is logged and swallowed, so the caller's bookkeeping of exposedItems
            // goes on as though the listener had been told.
            Logger.e(
                "RecyclerViewExposureHelper",
                "can not trackEvent! ! !please check whether the type of the exposureData in the adapter is same with the type of the genericity transfer to the RecyclerViewExposureHelper or not"
            )
        }


    }

    /**
     * 销毁曝光检测，释放资源
     */
    fun destroy() {
        MainThreadChecker.check()
        // Clearing the flag first stops any pending layout listener or delayed removal scan from
        // starting a new scan after teardown.
        exposureEnabled = false
        endExposure()
        // Unregisters from the adapter captured at construction.
        dataObserver?.let { adapter?.unregisterAdapterDataObserver(it) }
        recyclerView.removeOnScrollListener(scrollListener)
    }

    /**
     * 暂停曝光检测
     */
    fun pause() {
        MainThreadChecker.check()
        // Listeners stay registered and keep firing, but the cleared flag stops their scans until
        // resume or start sets it again.
        exposureEnabled = false
        endExposure()
    }

    /**
     * 恢复曝光检测
     */
    fun resume() {
        MainThreadChecker.check()
        exposureEnabled = true
        // Because pause cleared exposedItems, this scan reports every qualifying visible view as
        // newly shown, with a fresh start time.
        recordExposureData()
    }

    /**
     * 开始曝光检测
     */
    fun start() {
        MainThreadChecker.check()
        exposureEnabled = true
        // start does the same as resume.
        recordExposureData()
    }

    /**
     * 记录曝光数据的主逻辑
     */
    private fun recordExposureData() {
        try {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager == null) {
                Logger.e("RecyclerViewExposureHelper", "layoutManager is null")
                // With no layout manager, or no valid range below, all current exposures are ended
                // rather than left open.
                endExposure()
                return
            }

            // 获取可见范围并验证
            val visibleRange = getVisibleRange(layoutManager) ?: run {
                Logger.e("RecyclerViewExposureHelper", "visibleRange is null")
                endExposure()
                return
            }

            // Both ends are inclusive, and the scan loops run from first to last.
            val range = IntRange(visibleRange.firstVisibleItemPosition, visibleRange.lastVisibleItemPosition)

            // 执行曝光检测
            processExposureRange(range)

        } catch (e: Exception) {
            // Errors are only logged; exposedItems keeps whatever state the failed pass left.
            Logger.e("RecyclerViewExposureHelper", "recordExposureData error:$e")
        }
    }
}
