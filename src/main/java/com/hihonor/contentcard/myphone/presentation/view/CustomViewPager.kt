/*
 * Touches reach the pager's own onTouchEvent only when no child handles them, so a child that
 * consumes drags blocks page swiping.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 自定义ViewPager，不拦截触摸事件
 */
class CustomViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
