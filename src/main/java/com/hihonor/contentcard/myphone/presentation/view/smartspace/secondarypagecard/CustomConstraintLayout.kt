/*
 * A ConstraintLayout with press feedback: when CardAnimUtils reports support, a down event starts
 * the press animation and up or cancel reverses it. The event is still passed to super afterwards,
 * so children and click listeners receive it as usual.
 */
package com.hihonor.contentcard.myphone.presentation.view.smartspace.secondarypagecard

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.cardbase.uitls.CardAnimUtils

class CustomConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (CardAnimUtils.isSupportCardPressFeedback) {
            handlePressFeedback(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun handlePressFeedback(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                CardAnimUtils.animatorDown(this)
            }

            // Cancel is included so the card is restored when a parent takes over the gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                CardAnimUtils.animatorUp(this)
            }
        }
    }

}
