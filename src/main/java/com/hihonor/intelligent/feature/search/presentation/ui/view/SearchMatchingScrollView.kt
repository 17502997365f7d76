/*
 * A scroll view that hides the soft keyboard of fragmentActivity on each ACTION_DOWN before normal
 * dispatch; while fragmentActivity is null it only scrolls.
 */
package com.hihonor.intelligent.feature.search.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.hihonor.uikit.hwscrollview.widget.HwScrollView
import unnamed.KeyBoardManager

class SearchMatchingScrollView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?,
) : HwScrollView(context, attr) {

    /**
     * Its owner must assign this for keyboard hiding to happen.
     */
    var fragmentActivity: FragmentActivity? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> fragmentActivity?.run {
                KeyBoardManager.hideKeyBoard(this)
            }
        }
        // Touch events are always passed on, so hiding the keyboard does not consume the touch.
        return super.dispatchTouchEvent(ev)
    }
}
