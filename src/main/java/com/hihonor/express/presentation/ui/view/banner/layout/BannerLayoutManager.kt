/*
 * Extends LinearLayoutManager by reserving itemSpace in each child's measured size and then laying
 * the child out that much smaller, so the gap trails each item along the orientation. After every
 * layout pass and every scroll it rescales the children by their distance from the centre. It also
 * multiplies scroll deltas by moveSpeed before LinearLayoutManager sees them. The setters that
 * change layout request a new pass, and getCurrentPosition uses the same centre distances as the
 * scaling.
 */
package com.hihonor.express.presentation.ui.view.banner.layout

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * The banner's row: items side by side with [itemSpace] between them; with scaling on, the item
 * at the centre grows to [centerScale] and the others shrink back to their size as they leave it.
 * A drag moves the row by [moveSpeed] times the finger's distance.
 */
class BannerLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {

    /**
     * In pixels, and added only along the orientation axis.
     */
    private var itemSpace = 0
    private var centerScale = 1f
    /**
     * 1 leaves drags unchanged; 0.5 moves the row half as far as the finger.
     */
    private var moveSpeed = 1f
    private var scaleItem = true

    fun setItemSpace(space: Int) {
        itemSpace = space
        requestLayout()
    }

    fun setItemCenterScale(scale: Float) {
        centerScale = scale
        requestLayout()
    }

    /**
     * No requestLayout, since the speed only affects later scrolls.
     */
    fun setItemMoveSpeed(speed: Float) {
        moveSpeed = speed
    }

    fun setScaleItem(scale: Boolean) {
        scaleItem = scale
        requestLayout()
    }

    /** The adapter position of the item nearest the centre, 0 when nothing is laid out. */
    fun getCurrentPosition(): Int {
        val center = layoutCenter()
        var nearest: View? = null
        var nearestDistance = Int.MAX_VALUE
        // Ties keep the earlier child, as only a strictly smaller distance replaces it.
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val distance = abs(childCenter(child) - center)
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearest = child
            }
        }
        return nearest?.let { getPosition(it) } ?: 0
    }

    override fun getDecoratedMeasuredWidth(child: View): Int {
        val space = if (orientation == HORIZONTAL) itemSpace else 0
        // Measuring each item larger by itemSpace makes LinearLayoutManager advance by item plus
        // gap.
        return super.getDecoratedMeasuredWidth(child) + space
    }

    override fun getDecoratedMeasuredHeight(child: View): Int {
        val space = if (orientation == VERTICAL) itemSpace else 0
        return super.getDecoratedMeasuredHeight(child) + space
    }

    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (orientation == HORIZONTAL) {
            // Giving the reserved space back at the right, or the bottom, keeps the child at its
            // own size and leaves the gap after it.
            super.layoutDecoratedWithMargins(child, left, top, right - itemSpace, bottom)
        } else {
            super.layoutDecoratedWithMargins(child, left, top, right, bottom - itemSpace)
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        // Scaled after super, so children that were just laid out get their scale as well.
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        return scaled(dx) { super.scrollHorizontallyBy(it, recycler, state) }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        return scaled(dy) { super.scrollVerticallyBy(it, recycler, state) }
    }

    private inline fun scaled(delta: Int, scroll: (Int) -> Int): Int {
        val moved = (delta * moveSpeed).toInt()
        val consumed = scroll(moved)
        scaleChildren()
        // With moveSpeed 0.5 and dx 30, 15 is passed on; if all 15 are used, 30 is reported so the
        // whole drag counts as consumed despite rounding; at an edge where only 6 move, 12 is
        // reported.
        return if (consumed == moved) delta else (consumed / moveSpeed).toInt()
    }

    private fun scaleChildren() {
        val center = layoutCenter()
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            // Reset to 1 when scaling is off, so switching it off undoes earlier scaling.
            var scale = 1f
            if (scaleItem) {
                val size = if (orientation == HORIZONTAL) child.width else child.height
                // Distance measured in item sizes and capped at 1. With centerScale 1.2, width 200
                // and the child 50 px off centre, offset is 0.25 and scale is 1.15; from 200 px
                // away, scale is 1. A zero size counts as fully away.
                val offset = if (size == 0) 1f else min(1f, abs(childCenter(child) - center).toFloat() / size)
                scale = centerScale + (1f - centerScale) * offset
            }
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    private fun layoutCenter(): Int {
        return if (orientation == HORIZONTAL) {
            // Middle of the area inside the padding.
            paddingLeft + (width - paddingLeft - paddingRight) / 2
        } else {
            paddingTop + (height - paddingTop - paddingBottom) / 2
        }
    }

    /**
     * Uses the laid-out bounds, which leave out the trailing gap, so this is the centre of the
     * item itself.
     */
    private fun childCenter(child: View): Int {
        return if (orientation == HORIZONTAL) {
            (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
        } else {
            (getDecoratedTop(child) + getDecoratedBottom(child)) / 2
        }
    }
}
