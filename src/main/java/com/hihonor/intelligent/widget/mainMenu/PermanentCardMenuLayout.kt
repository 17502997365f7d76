/*
 * Provides a FrameLayout that hosts one inner FrameLayout clipped to a rounded rectangle, with an
 * optional pin icon at the end edge. The init block builds it at ratio 1 with no icon, and
 * buildLayout can be called again with a scale to rebuild it. Each rebuild replaces every child,
 * and backgrounds set on the layout are passed to the current inner child.
 */
package com.hihonor.intelligent.widget.mainMenu

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.hihonor.intelligent.widget.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.dpToPx

class PermanentCardMenuLayout(context: Context) : FrameLayout(context) {

    var childView: View? = null

    /**
     * Lazy loading reads the dimension once, on first use.
     */
    private val radiusLazy by lazy {
        context.resources.getDimensionPixelOffset(
            com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_large,
        ).toFloat()
    }

    private val marginLazy by lazy { context.dpToPx(2F) }

    private val radius: Float
        get() = radiusLazy

    private val margin: Int
        get() = marginLazy

    init {
        buildLayout(1f, false)
    }

    fun buildLayout(globalRatio: Float, showSort: Boolean) {
        // A fresh child replaces the old one, so views or background on the previous child are
        // dropped.
        childView = FrameLayout(context)
        removeAllViews()
        addView(childView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        childView?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline is inset by margin on the left, top and right but not the bottom,
                // and the corner radius scales with globalRatio.
                outline.setRoundRect(
                    margin,
                    margin,
                    width - margin,
                    height,
                    radius * globalRatio,
                )
            }
        }
        childView?.clipToOutline = true
        if (showSort) {
            val iconSortView = HwImageView(context)
            iconSortView.setImageResource(R.drawable.ic_permanent_card_pin)
            // The icon is 28dp times the ratio and is added after the child, so it draws on top.
            addView(
                iconSortView,
                LayoutParams(
                    context.dpToPx(28F * globalRatio),
                    context.dpToPx(28F * globalRatio),
                ).apply {
                    gravity = Gravity.END
                },
            )
        }
    }

    /**
     * While childView is null the call does nothing, and the frame itself never gets the
     * background.
     */
    override fun setBackground(background: Drawable?) {
        childView?.background = background
    }
}
