/*
 * Extension functions read or move a Rect's start or end edge, choosing left or right from
 * isRTL(). The start edge is left under RTL and right otherwise, and the end edge is the opposite.
 */
package unnamed

import android.graphics.Rect
import com.hihonor.servicecore.utils.isRTL

/**
 * 获取矩形区域的起始边缘位置
 * 在RTL(从右到左)布局中返回left，在LTR(从左到右)布局中返回right
 *
 * @return 起始边缘的坐标值
 */
fun Rect.getStartEdge(): Int {
    return if (isRTL()) left else right
}

/**
 * 设置矩形区域的起始边缘位置
 * 在RTL(从右到左)布局中设置left，在LTR(从左到右)布局中设置right
 *
 * @param edge 要设置的起始边缘坐标值
 */
fun Rect.setStartEdge(edge: Int) {
    if (isRTL()) {
        left = edge
    } else {
        right = edge
    }
}

/**
 * 获取矩形区域的结束边缘位置
 * 在RTL(从右到左)布局中返回right，在LTR(从左到右)布局中返回left
 *
 * @return 结束边缘的坐标值
 */
fun Rect.getEndEdge(): Int {
    return if (isRTL()) {
        right
    } else {
        left
    }
}

/**
 * Counterpart of getEndEdge: writes right under RTL and left otherwise, leaving the other side
 * unchanged.
 */
fun Rect.setEndEdge(edge: Int) {
    if (isRTL()) {
        right = edge
    } else {
        left = edge
    }
}
