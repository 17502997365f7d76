/*
 * RecyclerView that drops move events while BgBlurMenuManager reports the menu expanded, so the
 * list cannot scroll under the open menu. Every other event is dispatched normally.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.NestedScrollingChildHelper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import unnamed.BgBlurMenuManager

@SuppressLint("ClickableViewAccessibility")
class FastServiceRecyclerView(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs) {
    var childHelper: NestedScrollingChildHelper? = NestedScrollingChildHelper(this)

    companion object {
        private const val TAG = "FastServiceRecyclerView"
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The event is reported as consumed without reaching super, so scrolling and child touch
        // handling never see it. Non-move actions still go through.
        if (event?.action == MotionEvent.ACTION_MOVE && BgBlurMenuManager.isMenuExpanded()) {
            Logger.d(TAG, "dispatchTouchEvent on longPress status")
            return true
        }
        return super.dispatchTouchEvent(event)
    }
}
