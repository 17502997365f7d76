/*
 * Tracks which items of a RecyclerView are exposed and for how long. Scrolls and attached children
 * trigger check, which measures each child's exposure view and starts an exposure for each new
 * one. Targets that are no longer shown, or whose child detaches, go to end, which times them and
 * reports them in one batch. pauseExposure ends every exposure and blocks check until
 * resumeExposure.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Exposure of a feed list's items (the board's double-column feed): the exposure views
 * ([ExposureTarget]) of the list's children that show at least their exposure percent (half by
 * default) are exposed; the state listener hears each new one, the end listener the ones that
 * left view, with how long they were shown. Pausing ends every exposure until resumed.
 */
class ExposureHelper<T>(
    private val recyclerView: RecyclerView,
    private val exposureStateListener: ExposureStateListener,
    private val exposureEndListener: ExposureEndListener,
) {
    /**
     * Exposed targets with their start times, in the order they came into view.
     */
    private val exposing = LinkedHashMap<ExposureTarget, Long>()
    private var paused = false
    /**
     * Passed to the end listener; true only for the first non-empty batch.
     */
    private var firstStart = true

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                check()
            }
        })
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Posted to the view's queue so that the check runs later rather than during the
                // attach callback.
                recyclerView.post { check() }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                findTarget(view)?.let { end(listOf(it)) }
            }
        })
    }

    fun pauseExposure() {
        paused = true
        end(exposing.keys.toList())
    }

    fun resumeExposure() {
        paused = false
        check()
    }

    private fun check() {
        if (paused) return
        val shown = HashSet<ExposureTarget>()
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val target = findTarget(child) ?: continue
            val data = target.getItemObject() ?: continue
            // The target is measured itself when it is a View, else its child is. With no percent
            // set, half the area counts: 49 percent is not exposed, 50 is.
            if (visiblePercent(target as? View ?: child) < (target.getExposurePercent() ?: 50)) continue
            shown.add(target)
            if (target !in exposing) {
                val now = System.currentTimeMillis()
                target.exposureStartTime = now
                target.position = recyclerView.getChildAdapterPosition(child)
                exposing[target] = now
                exposureStateListener.onExposureStateChanged(
                    data, target.getItemType(), target.position, false, "0", now.toString(), false
                )
            }
        }
        // A tracked target missing from the shown set has ended, including one whose child
        // scrolled out.
        end(exposing.keys.filter { it !in shown })
    }

    private fun end(targets: List<ExposureTarget>) {
        val ended = targets.filter { target ->
            val start = exposing.remove(target) ?: return@filter false
            target.exposureTime = System.currentTimeMillis() - start
            true
        }
        if (ended.isEmpty()) return
        exposureEndListener.onExposureEnd(ended, firstStart)
        firstStart = false
    }

    private fun findTarget(view: View): ExposureTarget? =
        view as? ExposureTarget ?: view.findViewWithTag<View>("Exposure_layout_tg") as? ExposureTarget

    private fun visiblePercent(view: View): Int {
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect) || view.width == 0 || view.height == 0) return 0
        // Gives the visible share of the area in truncated whole percent: a 200×100 view showing
        // 200×60 gives 60.
        return rect.width() * rect.height() * 100 / (view.width * view.height)
    }
}
