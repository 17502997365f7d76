/*
 * A full-size overlay container that holds the blur radius and downscale factor BlurBgManager
 * reads, plus the background view that BlurBgManager swaps in.
 */
package com.hihonor.intelligent.widget.mainMenu

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow

class EditMenuBgBlurLayout(context: Context) : FrameLayout(context) {
    // 模糊半径
    val blurRadius = 21
    // 缩小倍数
    val downscaleFactor = 4
    var backgroundView: View? = null

    init {
        // Being clickable makes the default onTouchEvent consume taps, so they do not reach the
        // views under the overlay.
        isClickable = true
    }

    fun setDismissListener(onDismissListener: PopupWindow.OnDismissListener) {
        // Empty method
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return super.onTouchEvent(ev)
    }
}
