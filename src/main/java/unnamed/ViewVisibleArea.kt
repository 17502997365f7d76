package unnamed

import android.graphics.Rect
import android.view.View

/**
 * How much of this view shows on screen, in percent of its area, with the part that [ignoredViews]
 * cover taken off, and the side it is cut from (PercentDirection: 0 whole, 1 cut at the top,
 * 2 cut at the bottom). Null when the view is not shown or has no area.
 */
fun View.computeVisibleArea(ignoredViews: List<View>?): PercentDirection? {
    val area = width.toLong() * height
    if (!isShown || area <= 0L) return null
    val visible = Rect()
    if (!getGlobalVisibleRect(visible)) return PercentDirection(0, 0)
    var visibleArea = visible.width().toLong() * visible.height()
    ignoredViews?.forEach { cover ->
        val coverRect = Rect()
        if (cover !== this && cover.isShown && cover.getGlobalVisibleRect(coverRect) && coverRect.intersect(visible)) {
            visibleArea -= coverRect.width().toLong() * coverRect.height()
        }
    }
    val local = Rect()
    getLocalVisibleRect(local)
    val direction = when {
        local.top > 0 -> 1
        local.bottom < height -> 2
        else -> 0
    }
    return PercentDirection((visibleArea.coerceAtLeast(0L) * 100 / area).toInt(), direction)
}
