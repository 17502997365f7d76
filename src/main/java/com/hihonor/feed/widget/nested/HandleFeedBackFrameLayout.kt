/*
 * Consumes touch events before children see them. It swallows every move while the activity held
 * by SdkStateHolder.listener is a FeedbackHwBottomSheetActivity, and swallows down and up while
 * the block flag is set. All other events go through normal FrameLayout dispatch. Matching uses
 * the raw action, so ACTION_POINTER_DOWN and ACTION_POINTER_UP never count as down or up.
 */
package com.hihonor.feed.widget.nested

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.hihonor.feed.ui.feedback.FeedbackHwBottomSheetActivity
import com.hihonor.servicecore.utils.Logger
import unnamed.SdkStateHolder

// 反馈弹窗显示时拦截滑动事件，并可按需拦截按下与抬起事件
class HandleFeedBackFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Changed only through setTouchBlocked and kept across gestures until cleared.
     */
    private var touchBlocked = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val sessionListener = SdkStateHolder.listener
        val hasBadFeedBack = sessionListener?.activity is FeedbackHwBottomSheetActivity
        Logger.d("HandleFeedBackFrameLayout->","hasBadFeedBackWin = $hasBadFeedBack")
        // Returning true reports the event as handled without passing it to any child.
        if (ev?.action == MotionEvent.ACTION_MOVE && hasBadFeedBack) {
            return true
        }
        if(ev?.action == MotionEvent.ACTION_DOWN || ev?.action == MotionEvent.ACTION_UP){
            if(touchBlocked){
                return true
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    fun setTouchBlocked(flag:Boolean){
        touchBlocked = flag
    }

    companion object
}
