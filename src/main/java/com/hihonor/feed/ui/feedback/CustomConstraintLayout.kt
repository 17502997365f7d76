/*
 * Passes two events to optional callbacks: each size change, with a flag saying whether it was a
 * real resize, and each configuration change, with a flag saying whether the orientation differs
 * from the last one recorded, starting with the one at construction.
 */
package com.hihonor.feed.ui.feedback

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Root of the feedback popup: reports size changes (PopupAlignmentListener re-places the popup)
 * and configuration changes (PopupDismissListener closes it when the orientation turned).
 */
class CustomConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var changeListener: ((Boolean) -> Unit)? = null
    private var layoutListener: ((Boolean, Int, Int) -> Unit)? = null
    private var orientation = context.resources.configuration.orientation

    fun setChangeListener(listener: ((Boolean) -> Unit)?) {
        changeListener = listener
    }

    fun setLayoutListener(listener: ((Boolean, Int, Int) -> Unit)?) {
        layoutListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // oldw is 0 on the first layout, so 0x0 to 600x400 reports false, while 600x400 to 400x600
        // reports true.
        layoutListener?.invoke(oldw != 0 && (w != oldw || h != oldh), w, h)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val turned = newConfig.orientation != orientation
        // Recorded before the callback so that the next change is compared against this
        // orientation.
        orientation = newConfig.orientation
        changeListener?.invoke(turned)
    }
}
