/*
 * Holds view helpers for exposure: a visible-area percentage that discounts the largest
 * overlapping view, a class-name log tag and the scale factor of 100.
 */
@file:JvmName("ExtKt")

package com.hihonor.contentcard.cardbase.exposure

import android.graphics.Rect
import android.view.View

/**
 * 获取视图可见区域面积百分比，会扣除列表中可见视图与其相交的最大遮挡面积。
 */
fun View?.getVisibleAreaPercent(listFilterVisibles: List<View>?): Int {
    if (null == this) {
        return 0
    }

    // 先判断自己的可见性
    if (this.visibility != View.VISIBLE) {
        return 0
    }

    val myRect = Rect()
    // Only the single largest clipped overlap is subtracted, not the union of all covers. Example:
    // a 100x200 view fully on screen (20000) with a cover overlapping 100x50 (5000) gives
    // (20000-5000)/20000*100 = 75.
    return if (this.getGlobalVisibleRect(myRect)) {
        var maxWidth = 0
        listFilterVisibles?.filter { it.visibility == View.VISIBLE }
            ?.forEach { iter ->
                val coverRect = Rect()
                iter.getGlobalVisibleRect(coverRect)
                if (Rect.intersects(myRect, coverRect)) {
                    // Clipping the cover to myRect keeps only the overlapping part; maxWidth then
                    // holds that area, not a width.
                    if (coverRect.left < myRect.left) {
                        coverRect.left = myRect.left
                    }
                    if (coverRect.top < myRect.top) {
                        coverRect.top = myRect.top
                    }
                    if (coverRect.right > myRect.right) {
                        coverRect.right = myRect.right
                    }
                    if (coverRect.bottom > myRect.bottom) {
                        coverRect.bottom = myRect.bottom
                    }
                    val w = (coverRect.right - coverRect.left) *
                            (coverRect.bottom - coverRect.top)
                    if (maxWidth < w) {
                        maxWidth = w
                    }
                }
            }
        val width = this.width
        val height = this.height
        // A zero-size view returns 0 instead of dividing by zero; any other result is truncated by
        // toInt.
        if (width * height == 0) {
            0
        } else ((myRect.right - myRect.left) *
                (myRect.bottom - myRect.top) - maxWidth) * 1.0f / (width * height) * FULL_PERCENT
    } else {
        0
    }.toInt()
}

/**
 * simpleName is null for anonymous classes, hence the fallback.
 */
internal val Any.logTag: String
    get() = this::class.simpleName ?: "ExposureRecyclerView"

internal const val FULL_PERCENT = 100
