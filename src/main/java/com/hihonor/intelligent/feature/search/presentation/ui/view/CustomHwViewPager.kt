/*
 * Wraps HwViewPager so that any Exception thrown during touch dispatch, interception or handling
 * is logged and turned into false instead of propagating.
 */
package com.hihonor.intelligent.feature.search.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwViewPager

class CustomHwViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HwViewPager(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            Logger.e("CustomHwViewPager", "dispatchTouchEvent ->" + e)
            // Under Android's touch rules, a false result here on ACTION_DOWN means this view gets
            // no further events of that gesture.
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            Logger.e("CustomHwViewPager", "onInterceptTouchEvent ->" + e)
            // Returning false leaves the event with the child views instead of the pager.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: Exception) {
            Logger.e("CustomHwViewPager", "onTouchEvent ->" + e)
            false
        }
    }

    companion object
}
