package unnamed

import android.graphics.Rect

/**
 * Reads and sets a rectangle's horizontal edges: the end edge is its left, the start edge its right.
 */
object RectEdgeUtils {
    @JvmStatic
    fun getEndEdge(rect: Rect): Int = rect.left

    @JvmStatic
    fun setEndEdge(rect: Rect, value: Int) {
        rect.left = value
    }

    @JvmStatic
    fun getStartEdge(rect: Rect): Int = rect.right

    @JvmStatic
    fun setStartEdge(rect: Rect, value: Int) {
        rect.right = value
    }
}
