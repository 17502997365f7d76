/*
 * Tracks which views in a list currently count as exposed, and reports each start and end to a
 * listener. Every check goes through onScroll. It compares each view's visible percentage with the
 * threshold and acts only on views whose state flipped, so calling it again with nothing changed
 * reports nothing. The first check is posted to the first view's queue, so it runs after layout.
 * Lifecycle resume and pause toggle the isVisible gate, and pausing ends every open exposure.
 */
package com.hihonor.contentcard.cardbase.exposure

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 内容卡片二级页中一组视图的曝光检测：视图的可见面积达到 [exposureValidAreaPercent] 时开始曝光，
 * 低于它、离开列表或页面不可见时结束曝光，并通过 [stateListener] 回调（结束时带曝光时长）。
 * 视图实现 [IExposureBindData] 时回调它的数据与位置，否则回调视图本身与其在列表中的下标。
 */
class ViewExposureHelper<BindExposureData>(
    private val views: MutableList<View>,
    private val exposureValidAreaPercent: Int = 50,
    private val listFilterVisibles: List<View>? = null,
    lifecycleOwner: LifecycleOwner? = null,
    private val stateListener: IExposureStateChangeListener<BindExposureData>
) {
    /** Views now exposed, with the start time of their exposure. */
    private val exposed = LinkedHashMap<View, Long>()
    /** Index of each exposed view in [views] when its exposure started. */
    private val exposedIndex = HashMap<View, Int>()
    /**
     * While false, onScroll returns at once, so no exposure can start until onVisible runs again.
     */
    private var isVisible = true

    init {
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> onVisible()
                Lifecycle.Event.ON_PAUSE -> onInvisible()
                else -> Unit
            }
        })
        views.firstOrNull()?.post { onScroll() }
    }

    /** 滑动后重新检测每个视图的曝光状态。 */
    fun onScroll() {
        if (!isVisible) return
        views.forEachIndexed { index, view ->
            val shown = view.getVisibleAreaPercent(listFilterVisibles) >= exposureValidAreaPercent
            if (shown && !exposed.containsKey(view)) {
                startExposure(view, index)
            } else if (!shown && exposed.containsKey(view)) {
                endExposure(view)
            }
        }
    }

    /** 视图列表已更新：不在列表中的视图结束曝光，再重新检测。 */
    fun viewVisibleChange() {
        exposed.keys.filter { it !in views }.forEach { endExposure(it) }
        onScroll()
    }

    fun onVisible() {
        isVisible = true
        onScroll()
    }

    fun onInvisible() {
        isVisible = false
        // The keys are copied to a list first because endExposure removes entries from exposed
        // while the loop is running.
        exposed.keys.toList().forEach { endExposure(it) }
    }

    private fun startExposure(view: View, index: Int) {
        // A view whose data can't be cast to BindExposureData is never recorded, so it never
        // reports an end either.
        val data = dataOf(view) ?: return
        val start = SystemClock.elapsedRealtime()
        exposed[view] = start
        exposedIndex[view] = index
        (view as? IExposureBindData)?.exposureTime = start
        stateListener.onExposureStateChange(data, positionOf(view, index), true, 0L)
    }

    private fun endExposure(view: View) {
        val startIndex = exposedIndex.remove(view)
        // exposedIndex is cleared before this early return, so a view missing from exposed leaves
        // no stale index behind.
        val start = exposed.remove(view) ?: return
        val data = dataOf(view) ?: return
        val duration = SystemClock.elapsedRealtime() - start
        // The view's current index is preferred. If the view has left the list, indexOf gives -1
        // and the index saved at start is used instead; for example, a view that started at 3 and
        // was then removed reports 3.
        val index = views.indexOf(view).takeIf { it >= 0 } ?: startIndex ?: -1
        stateListener.onExposureStateChange(data, positionOf(view, index), false, duration)
    }

    @Suppress("UNCHECKED_CAST")
    private fun dataOf(view: View): BindExposureData? =
        (if (view is IExposureBindData) view.exposureBindData() else view) as? BindExposureData

    /**
     * A view implementing IExposureBindData supplies its own position, which takes the place of
     * the list index.
     */
    private fun positionOf(view: View, index: Int): Int = (view as? IExposureBindData)?.position ?: index
}
