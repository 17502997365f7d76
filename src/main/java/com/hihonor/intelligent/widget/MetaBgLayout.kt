/*
 * A FrameLayout clipped to a rounded rectangle whose background is either a solid colour or a blur
 * effect. Once blur is set, colour calls are ignored until clearBlurBackground.
 */
package com.hihonor.intelligent.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.hihonor.uikit.hwresources.R
import unnamed.HnBlurHelper

open class MetaBgLayout : FrameLayout {

    /**
     * Lazy, so the dimension is read only when the outline is first needed.
     */
    private val radius: Float by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_large)
            .toFloat()
    }

    private var isBlurBackground: Boolean = false

    constructor(context: Context) : super(context) {

        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {

        init()
    }

    private fun init() {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                // The outline alpha follows the background alpha, so alpha 255 gives 1.0 and 128
                // gives about 0.5. Without a background the alpha is 0.
                outline.setRoundRect(0, 0, width, height, radius)
                if (v.background != null) {
                    outline.alpha = v.background.alpha / 255f
                } else {
                    outline.alpha = 0f
                }
            }
        }
        clipToOutline = true
    }

    /** 清除毛玻璃效果  */
    fun clearBlurBackground() {
        isBlurBackground = false
        HnBlurHelper.clearHnBlurParam(this)
    }

    override fun setBackgroundColor(color: Int) {
        // Keeps a solid colour from covering the blur.
        if (isBlurBackground) {
            return
        }
        super.setBackgroundColor(color)
    }

    /**
     * 设置Card的背景为毛玻璃背景，Card不允许设置单独的颜色，
     * 只允许设置毛玻璃效果的背景
     */
    fun setBlurBackground() {
        // Drops any existing colour, so only the blur shows.
        setBackground(null)
        isBlurBackground = true
        HnBlurHelper.applyDefaultBlurStyle(this)
    }

    fun getIsBlurBackground(): Boolean {
        return isBlurBackground
    }
}
