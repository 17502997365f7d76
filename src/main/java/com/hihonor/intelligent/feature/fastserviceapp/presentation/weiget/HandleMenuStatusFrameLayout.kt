/*
 * Swallows MOVE events while BgBlurMenuManager reports a long press, returning true so neither the
 * children nor this layout handle them. All other events follow normal FrameLayout dispatch.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.BgBlurMenuManager

public class HandleMenuStatusFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    companion object {
        private const val TAG: String = "HandleMenuStatusFrameLayout"
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null event has no action and goes straight to super.
        if (ev?.action == MotionEvent.ACTION_MOVE && BgBlurMenuManager.isLongPress()) {
            Logger.d(TAG, "dispatchTouchEvent on longPress status")
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
