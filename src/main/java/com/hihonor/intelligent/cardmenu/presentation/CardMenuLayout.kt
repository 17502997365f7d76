/*
 * Root frame for the card's more-menu. It clips its content to a rounded outline and can freeze
 * its background. The default radius comes from a large-corner dimension during construction, and
 * setRadius installs a new outline. Once freezeBackground has run, later setBackgroundColor calls
 * are ignored.
 */
package com.hihonor.intelligent.cardmenu.presentation

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.hihonor.uikit.hwresources.R
import unnamed.HnBlurHelper

/**
 * 点击卡片更多菜单的根布局
 * 实现圆角ViewOutline裁剪来实现圆角
 */
class CardMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily in pixels, but init reads it, so it is computed during construction.
     */
    private val RADIUS by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_large).toFloat()
    }

    init {
        applyCornerRadius(getRadius())
    }

    /**
     * 应用圆角效果
     * @param radius 圆角半径
     */
    private fun applyCornerRadius(radius: Float) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline reads the view's current size each time it is queried, so it follows
                // later layout changes.
                outline.setRoundRect(0, 0, this@CardMenuLayout.width, this@CardMenuLayout.height, radius)
            }
        }
        clipToOutline = true
    }

    private fun getRadius(): Float {
        return RADIUS
    }

    /**
     * 当前背景是否能变更
     */
    private var locked = false

    /**
     * 锁定当前背景色
     */
    fun freezeBackground() {
        locked = true
        HnBlurHelper.applyGaussBlurParameters(this)
    }

    /**
     * After freezeBackground, color changes are dropped silently, because nothing in this class
     * clears the lock.
     */
    override fun setBackgroundColor(color: Int) {
        if (locked) {
            return
        }
        super.setBackgroundColor(color)
    }

    fun setRadius(radius: Float) {
        applyCornerRadius(radius)
    }
}
