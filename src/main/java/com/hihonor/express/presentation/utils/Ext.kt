/*
 * Estimates how much of a view is visible on screen. getRightUncleViewList gathers the views that
 * follow this view in its parent, then the views that follow each ancestor in turn, up to the
 * root. getVisibleAreaPercent takes such a list as possible covering views. It subtracts the
 * largest single overlap with the view's global visible rectangle and returns the rest as a
 * percentage of the view's full size.
 */
package com.hihonor.express.presentation.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import unnamed.VisibleAreaPercent

/**
 * 在一个ViewGroup中获取一个View的右边的伯叔们
 * 不包含当前view
 */
fun View?.getRightUncleViewList(): List<View> {

    val parentTemp = this?.parent

    // The recursion stops when the parent is not a ViewGroup, for example above the top of the
    // view hierarchy. At that point the list is empty.
    if (this == null || parentTemp !is ViewGroup) {
        return emptyList()
    }

    val result = mutableListOf<View>()

    val index = parentTemp.indexOfChild(this)


    // Only children with a higher index than this view are collected; earlier siblings are never
    // included.
    for (i in parentTemp.indexOfChild(this) + 1 until parentTemp.childCount) {
        val childView = parentTemp.getChildAt(i)
        if (childView != this) {
            result.add(childView)
        }
    }

    // The ancestors' later siblings are added after this level's own siblings, so the nearest
    // views come first.
    val parentParentUncles = parentTemp.getRightUncleViewList()
    return result.apply {
        addAll(parentParentUncles)
    }

}

fun View?.getVisibleAreaPercent(shadedViewList: List<View>?): VisibleAreaPercent? {

    if (this == null) {
        return null
    }

    // 本身不可见，返回null
    if (visibility != View.VISIBLE) {
        return null
    }

    val selfVisibleArea = Rect()

    // 如果当前view不在全局可见，自动返回
    if (!getGlobalVisibleRect(selfVisibleArea)) {
        return null
    }

    // Only visible covering views count. Each one is clipped to this view's visible rectangle. The
    // largest single overlap is kept rather than the sum, so several covering views are not added
    // together. A null or empty list gives 0. For example, a self rectangle of (0,0,100,200) and a
    // cover of (50,150,300,400) clip to (50,150,100,200), which is 2500.
    val shadedArea = shadedViewList?.filter {
        it.visibility == View.VISIBLE
    }?.map { shaderView ->
        val shaderViewRect = Rect()
        shaderView.getGlobalVisibleRect(shaderViewRect)
        shaderViewRect
    }?.maxOfOrNull { shaderViewRect ->
        if (!Rect.intersects(selfVisibleArea, shaderViewRect)) {
            return@maxOfOrNull 0
        }
        if (shaderViewRect.left < selfVisibleArea.left) {
            shaderViewRect.left = selfVisibleArea.left
        }
        if (shaderViewRect.top < selfVisibleArea.top) {
            shaderViewRect.top = selfVisibleArea.top
        }
        if (shaderViewRect.right > selfVisibleArea.right) {
            shaderViewRect.right = selfVisibleArea.right
        }
        if (shaderViewRect.bottom > selfVisibleArea.bottom) {
            shaderViewRect.bottom = selfVisibleArea.bottom
        }

        (shaderViewRect.right - shaderViewRect.left) * (shaderViewRect.bottom - shaderViewRect.top)
    } ?: 0

    // 当前view的总面积（暂不考虑遮挡情况）
    val allArea = width * height
    // The view's full size is used as the denominator. A zero width or height returns null and so
    // avoids dividing by zero.
    if (allArea == 0) {
        return null
    }


    // 可见的面积
    val selfVisibleAreaValue = selfVisibleArea.run {
        (right - left) * (bottom - top) - shadedArea
    }
    // For example, a 100×200 visible rectangle minus an overlap of 2500 gives 17500. Against a
    // full size of 100×300 = 30000, that is 58 after truncation.
    val percent = (selfVisibleAreaValue * 1f / allArea * 100).toInt()
    // The second value is 0 when the visible rectangle's top equals the view's top property, and 1
    // otherwise.
    return VisibleAreaPercent(percent, if (selfVisibleArea.top == top) 0 else 1)

}
