/*
 * Holds the settings of a wrapping layout, read from the WarpLinearLayout attributes: gravity,
 * spacing, line and column limits, and the fill and equal-width options. Start/end gravity values
 * are resolved against the layout direction. When attrs is null every value, isRtl included, keeps
 * its default. maxLines, maxColumns, isFull, isRtl, equalPolicy and maxViewWidth stay publicly
 * writable.
 */
package com.hihonor.express.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.hihonor.express.R

open class WrapType(context : Context, attrs : AttributeSet?) {
    var gravity = 0
        protected set

    var horizontalSpace = 0f
        protected set

    var verticalSpace = 0f
        protected set

    var maxLines = Int.MAX_VALUE

    var itemCount = 0
        protected set

    var maxColumns = Int.MAX_VALUE

    /**
     * true方向是从右到左
     */
    var isRtl = false
    var isFull = false

    var equalPolicy = 0

    /**
     * The widest child, kept by the layout when equalPolicy is 2.
     */
    var maxViewWidth = 0

    companion object {}

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WarpLinearLayout)
            gravity = typedArray.getInt(R.styleable.WarpLinearLayout_SCgravity, Gravity.LEFT)
            val direction = context.resources.configuration.layoutDirection
            isRtl = View.LAYOUT_DIRECTION_RTL == direction
            // Values above 2 are mapped onto the lower range by direction: 3 becomes 0
            // left-to-right and 1 right-to-left, while 4 becomes 1 and 0. The Gravity.LEFT
            // default, 3, passes through this mapping too.
            if (gravity > 2)  //适配 start end
                gravity = if (isRtl) 4 - gravity else gravity - 3
            horizontalSpace = typedArray.getDimension(R.styleable.WarpLinearLayout_horizontal_Space, 0f)
            verticalSpace = typedArray.getDimension(R.styleable.WarpLinearLayout_vertical_Space, 0f)
            isFull = typedArray.getBoolean(R.styleable.WarpLinearLayout_isFull, false)
            maxLines = typedArray.getInt(R.styleable.WarpLinearLayout_maxLines, Int.MAX_VALUE)
            maxColumns = typedArray.getInt(R.styleable.WarpLinearLayout_maxColumns, Int.MAX_VALUE)
            equalPolicy = typedArray.getInt(R.styleable.WarpLinearLayout_equalPolicy, 0)
            typedArray.recycle()
        }
    }
}
