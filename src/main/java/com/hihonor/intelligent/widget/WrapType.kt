/*
 * Holds the options a wrapping layout reads from its WarpLinearLayout XML attributes: alignment,
 * spacing, line and column limits, a fill flag and an equal-size policy. Values are read once at
 * construction, and without attrs everything keeps its default, including unlimited lines and
 * columns.
 */
package com.hihonor.intelligent.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

open class WrapType(context: Context, attrs: AttributeSet?) {
    /**
     * index and full stay publicly writable, while the other options can only be set here.
     */
    var index: Int = 0
    var maxLines: Int
        private set
    var maxColumns: Int
        private set
    var gravity: Int = 0
        private set
    var rtl: Boolean = false
        private set
    var horizontalSpace: Float = 0f
        private set
    var verticalSpace: Float = 0f
        private set
    var full: Boolean = false
    var equalPolicy: Int = 0
        private set

    init {
        maxLines = Int.MAX_VALUE
        maxColumns = Int.MAX_VALUE
        if (attrs != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.WarpLinearLayout
            )
            // Gravity defaults to 3 when the attribute is absent.
            this.gravity = typedArray.getInt(R.styleable.WarpLinearLayout_SCgravity, 3)
            val isRtl: Boolean = 1 == context.getResources().getConfiguration()
                .getLayoutDirection()
            this.rtl = isRtl
            //起止方向的对齐值按布局方向换算为左右对齐
            if (gravity > 2) {
                // Gravity 3 maps to 0 in left-to-right and 1 in right-to-left, and 4 maps to 1 and
                // 0; values 0 to 2 are kept as given.
                gravity =
                    if (isRtl) 4 - gravity else gravity - 3
            }
            horizontalSpace = typedArray.getDimension(
                R.styleable.WarpLinearLayout_horizontal_Space, 0f
            )
            verticalSpace = typedArray.getDimension(
                R.styleable.WarpLinearLayout_vertical_Space, 0f
            )
            full = typedArray.getBoolean(R.styleable.WarpLinearLayout_isFull, false)
            maxLines = typedArray.getInt(R.styleable.WarpLinearLayout_maxLines, Int.MAX_VALUE)
            maxColumns = typedArray.getInt(R.styleable.WarpLinearLayout_maxColumns, Int.MAX_VALUE)
            equalPolicy = typedArray.getInt(R.styleable.WarpLinearLayout_equalPolicy, 0)
            typedArray.recycle()
        }
    }
}
