package com.hihonor.magiclibrary.mainpage.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView
import unnamed.SearchBoardController
import unnamed.SearchDetailHolder

class ScrollTopSearchView(p0: Context, attributeSet: AttributeSet?) :
    HwSearchView(p0, attributeSet) {
    /**
     * Only DOWN and UP change the board's focusability, and every event still reaches the
     * superclass. The holder's view must be a non-null SearchBoardController, or the cast throws.
     */
    override fun dispatchTouchEvent(p0: MotionEvent?): Boolean {
        when(p0?.action){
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
        return super.dispatchTouchEvent(p0)
    }
}
