package com.hihonor.magiclibrary.mainpage.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView
import unnamed.SearchBoardController
import unnamed.SearchDetailHolder

class ScrollTopSearchView(context: Context, attributeSet: AttributeSet?) :
    HwSearchView(context, attributeSet) {
    /**
     * Only DOWN and UP change the board's focusability, and every event still reaches the
     * superclass. The holder's view must be a non-null SearchBoardController, or the cast throws.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN -> {
                (SearchDetailHolder.getInstance().searchDetailView.get() as SearchBoardController).setFocusable(
                    true
                )
            }
            MotionEvent.ACTION_UP -> {
                (SearchDetailHolder.getInstance().searchDetailView.get() as SearchBoardController).setFocusable(
                    false
                )
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
