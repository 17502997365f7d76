/*
 * HwRecyclerView that swallows move events while BgBlurMenuManager reports the menu expanded, so
 * the list does not scroll under the open menu. All other events pass through unchanged.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.NestedScrollingChildHelper
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import unnamed.BgBlurMenuManager

class FastServicePadRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : HwRecyclerView(context, attrs) {
    var childHelper: NestedScrollingChildHelper? = NestedScrollingChildHelper(this)

    companion object {
        private const val TAG = "FastServicePadRecyclerView"
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Returning true without calling super marks the move as handled, so neither the list nor
        // its children see it. Down and up events still reach them.
        if (event?.action == MotionEvent.ACTION_MOVE && BgBlurMenuManager.isMenuExpanded()) {
            Logger.d(TAG, "dispatchTouchEvent on longPress status")
            return true
        }
        return super.dispatchTouchEvent(event)
    }
}
