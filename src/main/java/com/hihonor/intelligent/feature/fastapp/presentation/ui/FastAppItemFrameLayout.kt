/*
 * A frame layout that logs each touch event dispatched to it and intercepts every event, so its
 * child views receive none.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.LogUtils

class FastAppItemFrameLayout : FrameLayout {
    // 对应 View 的两参、三参构造函数
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)
    /**
     * Logs the event, then uses the default dispatch, which asks onInterceptTouchEvent below
     * first.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean{
        LogUtils.d("FastAppItemFrameLayout dispatchTouchEvent $ev")
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returning true for every event sends each whole gesture to this layout's own onTouchEvent
     * instead of its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true;
    }

}
