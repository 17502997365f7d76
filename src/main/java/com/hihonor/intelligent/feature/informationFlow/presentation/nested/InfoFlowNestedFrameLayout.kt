/*
 * Frame layout that records every touch-down as inside, through the shared feed helper and the
 * board status. It then stops intercepting the rest of that gesture while the helper reports no
 * dragging and the state dispatcher reports no switching, so the child keeps the moves.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.nested

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.intelligent.widget.nestedscroll.NestedFrameLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.AppDiModule
import unnamed.HiBoardStatus
import unnamed.isDragging
import unnamed.isSwitching

/**
 * Nested frame layout that stops intercepting moves once a gesture started in the news layout.
 */
class InfoFlowNestedFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedFrameLayout(context, attrs, defStyleAttr) {
    init {
        clipChildren = false
        clipToPadding = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The flag is set before dispatch so that onInterceptTouchEvent sees it for this same
        // gesture.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            AppDiModule.feedHelper.isDownInside = true
            HiBoardStatus.updateHiBoardFocused(true)
        }
        return super.dispatchTouchEvent(event)
    }

    fun isDownInNewsLayout(): Boolean {
        return AppDiModule.feedHelper.isDownInside
                && !AppDiModule.feedHelper.isDragging()
                && !AppDiModule.infoFlowStateDispatcher.isSwitching()
    }
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Down always goes to the base class; only the later events of a gesture are kept from
        // interception.
        return if (ev.action != MotionEvent.ACTION_DOWN && isDownInNewsLayout()) {
            Logger.d("setDownInNewsLayout onInterceptTouchEvent")
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }
}
