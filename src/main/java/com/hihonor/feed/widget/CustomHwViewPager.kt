/*
 * Controls the pager's swiping with global SDK state that is read on each event. Dispatch swallows
 * MOVE events while the activity held by SdkStateHolder is the feedback bottom sheet. Interception
 * defers to the base pager only when the session manager reports full screen or expanded. In both
 * methods an exception is logged and the result becomes false.
 */
package com.hihonor.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.hihonor.feed.ui.feedback.FeedbackHwBottomSheetActivity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager

import unnamed.SdkStateHolder

/**
 * @description 自定义HwViewPager
 */
class CustomHwViewPager : HwViewPager {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            val hasBadFeedBackWin =
                SdkStateHolder.listener?.activity is FeedbackHwBottomSheetActivity
            Logger.d(TAG, "hasBadFeedBackWin = $hasBadFeedBackWin")
            // Returning true consumes the move without passing it to the pager, so no page swipe
            // starts while the feedback sheet is shown.
            if (ev.action == MotionEvent.ACTION_MOVE && hasBadFeedBackWin) {
                return true
            }
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            Logger.e(TAG, "dispatchTouchEvent ->$e")
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            var intercept = false
            // A null session manager counts as neither state, so the pager does not intercept and
            // its children keep the touch.
            if (SdkStateHolder.sessionManager?.isFullScreen() == true
                || SdkStateHolder.sessionManager?.isExpanded() == true) {
                intercept = super.onInterceptTouchEvent(ev)
            } else if (ev.action == MotionEvent.ACTION_DOWN) {
                Logger.e(TAG, "onInterceptTouchEvent return false because not full screen")
            }
            return intercept
        } catch (e: Exception) {
            Logger.e(TAG, "onInterceptTouchEvent ->Exception")
            false
        }
    }

    companion object {

        private const val TAG = "CustomHwViewPager->"
    }
}
