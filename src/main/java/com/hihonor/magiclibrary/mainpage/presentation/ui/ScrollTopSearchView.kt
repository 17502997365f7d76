/*
 * A search view that makes the view held by SearchDetailHolder focusable for the length of a
 * touch, turning focusability on at touch down and off at touch up. It then hands every event to
 * HwSearchView's own dispatch, so the search view's normal behaviour is unchanged.
 */
package com.hihonor.magiclibrary.mainpage.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView
import unnamed.SearchDetailHolder

class ScrollTopSearchView(context: Context, attributeSet: AttributeSet?) :
    HwSearchView(context, attributeSet) {
    /**
     * Only DOWN and UP change the board's focusability, and every event still reaches the
     * superclass.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN -> {
                SearchDetailHolder.getInstance().searchDetailView.get().setFocusable(
                    true
                )
            }
            MotionEvent.ACTION_UP -> {
                SearchDetailHolder.getInstance().searchDetailView.get().setFocusable(
                    false
                )
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
