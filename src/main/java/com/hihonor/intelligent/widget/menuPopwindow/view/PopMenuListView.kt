/*
 * Sets the width of a popup menu's ListView. Every adapter row is measured without constraints,
 * and the widest row is snapped to one of three widths based on the screen. That width is cached,
 * padding is added, and onMeasure caps the result so it stays paddingToEdge away from each screen
 * edge.
 */
package com.hihonor.intelligent.widget.menuPopwindow.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import unnamed.ScreenUtil

/**
 * 限定菜单宽度的ListView
 */
class PopMenuListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {
    //菜单的最大宽度
    private var maxWidth = 0

    //菜单距离屏幕边框的边距
    var paddingToEdge = 0

    private fun getMaxWidthOfChildren(): Int {
        // The cached width is reused whenever it is nonzero, so rows are measured only once. An
        // empty adapter gives 0, so it is measured again on the next call.
        if (maxWidth != 0) {
            return maxWidth
        }
        var width = 0
        var view: View? = null
        val adapter: ListAdapter = adapter
        val n = adapter.count
        val height = ScreenUtil.getScreenWidth(context, false, 1)
        for (i in 0 until n) {
            view = getAdapter().getView(i, view, this)
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            //宽度取屏幕宽度的1/2、3/4或屏幕宽度减40dp
            if (view.measuredWidth > width) {
                // Example with height 1080 and density 3: a 700px row is over 540 but not over
                // 810, so it gives 810. A 900px row gives 1080 - 120 = 960.
                width = if (view.measuredWidth > height / 4 * 3) {
                    height - (40 * getContext().resources.displayMetrics.density + 0.5f).toInt()
                } else if (view.measuredWidth > height / 2) {
                    height / 4 * 3
                } else {
                    height / 2
                }
            }
        }
        maxWidth = width
        return width
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val height = ScreenUtil.getScreenWidth(context, false, 1)
        // EXACTLY fixes the list to the computed width, whatever width the parent offered.
        val expandSpec = MeasureSpec.makeMeasureSpec(row(height), MeasureSpec.EXACTLY)
        super.onMeasure(expandSpec, heightMeasureSpec)
    }

    /**
     * Example with height 1080 and paddingToEdge 24: totals above 1032 are capped at 1032.
     */
    private fun row(height: Int) = if(getMaxWidthOfChildren() + paddingLeft + paddingRight > height - paddingToEdge * 2) {
        height - paddingToEdge * 2
    } else {
        getMaxWidthOfChildren() + paddingLeft + paddingRight
    }
}
