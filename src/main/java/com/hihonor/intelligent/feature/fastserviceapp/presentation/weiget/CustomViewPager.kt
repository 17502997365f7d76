/*
 * Pages horizontally but stands aside while BgBlurMenuManager reports a long press. During a long
 * press it swallows MOVE events and never intercepts, so the pressed child keeps the gesture. In
 * right-to-left layouts it also treats nested HwViewPager children as unscrollable.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import unnamed.BgBlurMenuManager

public class CustomViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HwViewPager(context, attrs) {

    companion object {
        private const val TAG = "CustomViewPager"
    }

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // Reporting false for nested pagers other than itself lets this pager start paging even
        // when the child pager could still scroll by dx.
        if (isRTL() && v != this && v is HwViewPager) {
            return false
        }
        return super.canScroll(v, checkV, dx, x, y)
    }

    public override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            if (ev?.action == MotionEvent.ACTION_MOVE && BgBlurMenuManager.isLongPress()) {
                Logger.d(TAG, "dispatchTouchEvent on longPress status")
                // Returning true marks the MOVE as consumed without passing it to children or to
                // paging.
                return true
            }
        } catch (e: Exception) {
            Logger.e(TAG, "dispatchTouchEvent:$e")
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (BgBlurMenuManager.isLongPress()) {
            return false
        }
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            Logger.e(TAG, "onInterceptTouchEvent ->$e")
            false
        }
    }
}
