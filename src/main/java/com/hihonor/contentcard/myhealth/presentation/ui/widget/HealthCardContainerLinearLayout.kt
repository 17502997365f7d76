/*
 * Linear card container that clips its children to a rounded rectangle and, when the device flag
 * allows it, plays CardAnimUtils press and release animations on touch. The outline provider is
 * installed once from init. It reads the view's current size and background each time the outline
 * is computed.
 */
package com.hihonor.contentcard.myhealth.presentation.ui.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import com.hihonor.contentcard.cardbase.uitls.CardAnimUtils
import com.hihonor.contentcard.myhealth.R

/**
 * card container with corner radius
 */
class HealthCardContainerLinearLayout @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, set, defStyle) {
    /**
     * Lazy, so the dimension is resolved when the first outline is computed rather than during
     * construction.
     */
    private val radius: Float by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.ui_12_dip).toFloat()
    }

    init {
        setupOutline()
    }

    private fun handleTouchFeedback(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                CardAnimUtils.animatorDown(this)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                CardAnimUtils.animatorUp(this)
            }
        }
    }

    private fun setupOutline() {
        val provider: ViewOutlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, width, height, radius)
                // Outline alpha follows the background: a background alpha of 255 gives 1.0. With
                // no background the outline is fully transparent.
                view.background?.let { bg ->
                    outline.alpha = bg.alpha / 255.0f
                } ?: run {
                    outline.alpha = 0f
                }
            }
        }
        outlineProvider = provider
        clipToOutline = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (CardAnimUtils.isSupportCardPressFeedback) {
            handleTouchFeedback(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object
}
