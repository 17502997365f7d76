/*
 * Tracks which tagged child views of a container are visible above a threshold percentage and
 * reports when each starts and stops being exposed, giving the listener the item's data, type,
 * position and a time string. Checks are posted to the container's queue after its first layout,
 * after views are added or removed, and on refresh and resume. Each check compares the currently
 * visible ExposureInfo items with exposedItems: new ones get a start timestamp, and ones that are
 * gone are reported with their duration. pause ends every exposure and blocks checks until resume.
 * The caller's viewList, exposedItems and the active flag are shared by all these paths.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList

class ViewGroupExposureHelper<BindExposureData : Any> constructor(
    private val container: ViewGroup,
    private val viewList: MutableList<View>,
    private var exposureThreshold: Int = 50, // 曝光阈值（可见面积占比）
    private val ignoredViews: List<View>?,
    private val exposureStateChangeListener: ExposureListener<BindExposureData>

) {
    /**
     * While an item is exposed, its exposureTime holds the start timestamp. Copy-on-write lets the
     * loops iterate over a snapshot while the list is modified.
     */
    private val exposedItems = CopyOnWriteArrayList<ExposureInfo>() // 当前处于曝光状态的子view列表
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Gates scheduling and also the posted check itself.
     */
    private var active = true

    companion object{
        fun <T:Any> checkExposureAfterDelay(view: View,exposureHelper:ViewGroupExposureHelper<T>){
            exposureHelper.scheduleExposureCheck()
        }

        fun <BindExposureData : Any> computeExposureChanges(
            exposureHelper: ViewGroupExposureHelper<BindExposureData>
        ) {
            // previouslyVisible is the live exposedItems list, not a copy. Membership relies on
            // ExposureInfo equality.
            val currentlyVisible = exposureHelper.collectVisibleItems()

            val previouslyVisible = exposureHelper.exposedItems

            val previousTypeList = previouslyVisible.map {
                it.itemType
            }

            // 处理新增曝光项
            currentlyVisible.forEach { item ->
                if (!previouslyVisible.contains(item)) {
                    // 触发曝光开始事件
                    if (item.extra != null) {
                        // Items with a null extra are neither reported nor added, so they never
                        // trigger an end event either.
                        item.exposureTime = System.currentTimeMillis()
                        exposureHelper.exposedItems.add(item)
                        exposureHelper.notifyExposureStateChange(item.extra as BindExposureData, item.itemType.orEmpty(), item.position, true, "${item.exposureTime}")
                    }
                }
            }
            
            // 处理移除曝光项
            val removedItems = previouslyVisible.filterNot { it in currentlyVisible }

            // exposureTime is overwritten with the duration. For example, a start of 1000 and a
            // current time of 3500 reports "2500".
            removedItems.forEach { item ->
                item.exposureTime = System.currentTimeMillis() - item.exposureTime

                exposureHelper.notifyExposureStateChange(item.extra as BindExposureData, item.itemType.orEmpty(), item.position, false, "${item.exposureTime}")
            }
            // Removal happens after all notifications, so every end event sees the item's data.
            exposureHelper.exposedItems-= removedItems.toSet()
        }

    }

    init {
        container.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so only the first layout triggers a check.
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                scheduleExposureCheck()
            }
        })
    }

    fun addExposureView(contentView: View) {
        // Only the descendant carrying the exposure tag is tracked, not contentView itself.
        val view = contentView.findViewWithTag<View>("Exposure_layout_tg")
        if (view == null) {
            Logger.w("ViewGroupExposureHelper","add view for ViewGroup, not found exposureTag from $contentView")
            return
        }
        if (!viewList.contains(view)) {
            viewList.add(view)
        }
        if (active) {
            // Debounces the check: several adds within 100 ms produce one check after the last
            // add. Runnables posted with container.post are not cancelled here.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                checkExposureAfterDelay(contentView, this)
            }, 100)
        }
    }

    fun removeExposureView(contentView: View) {
        val view = contentView.findViewWithTag<View>("Exposure_layout_tg")
        if (view == null) {
            Logger.w("ViewGroupExposureHelper","remove view from ViewGroup, not found exposureTag from $contentView")
            return
        }
        if (!viewList.contains(view)) {
            return
        }
        viewList.remove(view)
        if (active) {
            scheduleExposureCheck()
        }
    }

    fun refreshExposure() {
        if (active) {
            scheduleExposureCheck()
        }
    }

    /**
     * Durations are computed without changing exposureTime. Clearing the list makes the next check
     * treat every visible item as newly exposed.
     */
    fun reportAllExposureEnd(){
        exposedItems.forEach {
            notifyExposureStateChange(it.extra as BindExposureData, it.itemType.orEmpty(), it.position, false, (System.currentTimeMillis() - it.exposureTime).toString())
        }
        exposedItems.clear()
    }

    internal fun collectExposableItems(container: ViewGroup): List<ExposureInfo> {
        val exposableItems = mutableListOf<ExposureInfo>()
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            // A null visible-area result counts as 0 percent.
            val visibleRatio = child.computeVisibleArea(ignoredViews)?.percent ?: 0
            // The ExposureInfo branch comes first, so an ExposureInfo that is also a ViewGroup is
            // never descended into here, whatever its ratio.
            when (child) {
                is ExposureInfo -> {
                    if (visibleRatio >= exposureThreshold && child.extra != null) {
                        exposableItems.add(child)
                    }
                }
                is ViewGroup -> {
                    // Hidden groups are skipped together with their whole subtree.
                    if (child.visibility == View.VISIBLE) {
                        exposableItems.addAll(collectExposableItems(child))
                    }
                }
            }
        }
        return exposableItems
    }

    private fun collectVisibleItems(): List<ExposureInfo> {
        val visibleItems = mutableListOf<ExposureInfo>()
        viewList.forEach { view ->
            val visibleRatio = view.computeVisibleArea(ignoredViews)?.percent ?: 0
            // 未达到阈值的曝光view若本身是ViewGroup，则继续检查其子view
            when {
                // With a threshold of 50, a ratio of 49 fails here. Such a view, if it is a
                // ViewGroup, drops to the next branch and its children are collected.
                view is ExposureInfo && visibleRatio >= exposureThreshold -> {
                    if (view.extra != null) {
                        visibleItems.add(view)
                    }
                }
                view is ViewGroup -> {
                    if (view.visibility == View.VISIBLE) {
                        visibleItems.addAll(collectExposableItems(view))
                    }
                }
            }
        }
        return visibleItems
    }

    private fun notifyExposureStateChange(data: BindExposureData, itemType: String, itemPosition: Int, inExposure: Boolean, exposureTime: String) {
        Logger.i("ViewGroupExposureHelper", "invokeExposureStateChange type=$itemType inExposure=$inExposure")
        // Listener exceptions are caught so that one failure does not stop the rest of a compute
        // loop.
        try {
            exposureStateChangeListener.onExposureStateChange(
                data,
                itemType,
                itemPosition,
                inExposure,
                exposureTime
            )
        }catch (t:Throwable){
            Logger.e("ViewGroupExposureHelper","invokeExposureStateChange error=$t")
        }
    }

    fun pause(){
        active = false
        // Cancels pending debounced checks before ending all exposures.
        handler.removeCallbacksAndMessages(null)
        reportAllExposureEnd()
    }

    fun resume(){
        active = true
        handler.removeCallbacksAndMessages(null)
        scheduleExposureCheck()
    }


    private fun scheduleExposureCheck() {
        // Runs on the UI thread after the current layout pass. active is read again at run time
        // because pause may come between posting and running.
        container.post {
            if (active) {
                computeExposureChanges(this)
            }
        }
    }

}
