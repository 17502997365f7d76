/*
 * Clips a FrameLayout to a rounded rectangle over its full bounds. By default it uses the large
 * corner radius from the UI kit resources, which every constructor applies, and setRadius swaps in
 * a new radius later.
 */
package com.hihonor.intelligent.widget.mainMenu

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.hihonor.uikit.hwresources.R

class CardMenuLayout : FrameLayout {

    /**
     * Resolved on first read, which happens in the constructors after the base view has its
     * context. The pixel offset is turned into a float for the outline.
     */
    private val radiusLazy = lazy { context.resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_large).toFloat() }


    constructor(context: Context) : super(context) {
        applyRadius(radius)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyRadius(radius)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyRadius(radius)
    }

    private fun applyRadius(radius: Float) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, width, height, radius)
            }
        }
        clipToOutline = true
    }

    private val radius: Float
        get() {
            return radiusLazy.value
        }


    fun setRadius(radius: Float) {
        applyRadius(radius)
    }
}
