/*
 * Declares the nested-scroll, fling and touch hooks that a scene state can receive. Every method
 * has a default body that either does nothing or returns false, so an implementer overrides only
 * the hooks it needs.
 */
package com.hihonor.intelligent.contract.scene.common

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface ISceneState {

    /**
     * By default the consumed array is left untouched, so no scroll distance is taken.
     */
    fun onNestedPreScroll(target: View, dx: Int, consumed: IntArray, dy: Int) {

    }

    fun handleNestedPreScroll(
        dx: Int,
        consumed: IntArray,
        homeMainPager: ViewGroup,
        velocityY: Float,
        sourceFrom: String?
    ) {

    }

    fun onNestedPreFling(velocityY: Float): Boolean {
        return false
    }

    fun handleNestedPreFling(
        velocityX: Float,
        velocityY: Float,
        sourceFrom: String?
    ): Boolean {
        return false
    }

    fun onNestedScroll(
        target: View,
        startY: Int,
        rawY: Int,
        dxConsumed: Int,
        consumed: IntArray
    ) {

    }

    fun onStopNestedScroll(velocityY: Float) {

    }

    fun handleStopNestedScroll(
        velocityX: Float,
        velocityY: Float,
        rawY: Int
    ) {

    }

    /**
     * Does nothing by default; here rawY is a Float, while the scroll hooks take rawY as an Int.
     */
    fun handleMotionEvent(
        mainRecyclerView: RecyclerView,
        rawY: Float,
        sourceFrom: String?,
        isPointerEventDown: Boolean
    ) {

    }
}
