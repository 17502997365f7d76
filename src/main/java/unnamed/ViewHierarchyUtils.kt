/*
 * Estimates how visible a view is on screen. getFollowingSiblings gathers the views that come
 * after a view, first in its own parent and then, recursively, after each ancestor in that
 * ancestor's parent. calculateVisibility subtracts the largest single overlap among such views
 * from the view's global visible rect.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * 返回 view 之后的兄弟视图，并逐级加上各父布局之后的兄弟视图
 */
fun getFollowingSiblings(view: View?): List<View> {
    if (view == null) return emptyList()
    val parent = view.parent
    if (parent !is ViewGroup) return emptyList()
    val result = mutableListOf<View>()
    var index = parent.indexOfChild(view)
    index = parent.indexOfChild(view) + 1
    while (index < parent.childCount) {
        val nextSibling = parent.getChildAt(index)
        if (nextSibling != view) {
            result.add(nextSibling)
        }
        index++
    }
    // Nearer levels come first. For a view at index 1 of three children, child 2 is listed, then
    // the parent's later siblings, and so on up to a non-ViewGroup parent.
    result.addAll(getFollowingSiblings(parent))
    return result
}

/**
 * 计算 view 扣除被兄弟视图遮挡的最大区域后的可见百分比，以及可见区域的方向
 */
fun calculateVisibility(
    view: View?,
    followingSiblings: List<View>?
): VisiblePercentDirectionData? {
    if (view == null) return null
    if (view.visibility != View.VISIBLE) {
        return null
    }
    val viewRect = Rect()
    if (!view.getGlobalVisibleRect(viewRect)) {
        return null
    }
    // Only the largest clipped overlap is kept, not the union, so siblings covering 300 and 100
    // pixels subtract 300.
    var overlapArea = 0
    followingSiblings?.let { sibs ->
        val visibleSiblings = sibs.filter { it.visibility == View.VISIBLE }
        visibleSiblings.forEach { sibling ->
            val siblingRect = Rect()
            sibling.getGlobalVisibleRect(siblingRect)
            if (Rect.intersects(viewRect, siblingRect)) {
                if (siblingRect.left < viewRect.left) {
                    siblingRect.left = viewRect.left
                }
                if (siblingRect.top < viewRect.top) {
                    siblingRect.top = viewRect.top
                }
                if (siblingRect.right > viewRect.right) {
                    siblingRect.right = viewRect.right
                }
                if (siblingRect.bottom > viewRect.bottom) {
                    siblingRect.bottom = viewRect.bottom
                }
                val overlap =
                    (siblingRect.right - siblingRect.left) * (siblingRect.bottom - siblingRect.top)
                if (overlapArea < overlap) {
                    overlapArea = overlap
                }
            }
        }
    }
    // The percent divides by the full view size, not the visible rect. A 100x200 view with a
    // 100x150 visible rect and 3000 overlap gives (15000 - 3000) / 20000 * 100 = 60. A zero size
    // returns null before any division.
    val allArea = view.width * view.height
    if (allArea == 0) return null
    val visiblePixelCount =
        (viewRect.right - viewRect.left) * (viewRect.bottom - viewRect.top) - overlapArea
    val visiblePercent = (visiblePixelCount * 1.0f / allArea * 100).toInt()
    val direction =
        if (viewRect.top == view.top) 0 else 1
    return VisiblePercentDirectionData(visiblePercent, direction)
}
