/*
 * Widens the area in which this button receives taps by installing a TouchDelegate on its parent
 * view, using per-side extra margins read from XML. readAttributes runs once at construction and
 * fills the four margins. onLayout and setVisibility both pass the current bounds to
 * updateTouchDelegate. That method rebuilds the parent's delegate only when the bounds change, and
 * removes it whenever the button is not VISIBLE. Assigning the parent's touchDelegate replaces any
 * delegate the parent already had.
 */
package com.hihonor.express.presentation.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.TouchDelegate
import android.view.View
import com.hihonor.express.R
import com.hihonor.uikit.hwbutton.widget.HwButton

class TouchDelegateButton : HwButton {
    private var defaultAddition = 0

    private var additionTop = 0
    private var additionRight = 0
    private var additionBottom = 0
    private var additionLeft = 0
    /**
     * -1 marks that no bounds are recorded, so the first visible layout always installs a
     * delegate.
     */
    private var lastLeft = -1
    private var lastRight = -1
    private var lastBottom = -1
    private var lastTop = -1

    constructor(context : Context, attrs : AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context : Context, attrs : AttributeSet?, defStyle : Int) : super(
        context, attrs, defStyle
    ) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context : Context, attrs : AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.TouchDelegateButton
            )
            // The shared "addition" value is read first and copied to all four sides, then each
            // side-specific attribute may override it. For example, addition=8px and
            // additionTop=12px give top 12 and left, right and bottom 8. getDimension returns
            // pixels and toInt truncates the fraction.
            additionTop = typedArray.getDimension(
                R.styleable.TouchDelegateButton_addition, defaultAddition.toFloat()
            ).toInt()
            additionLeft = additionTop
            additionRight = additionTop
            additionBottom = additionTop
            additionTop = typedArray.getDimension(
                R.styleable.TouchDelegateButton_additionTop, additionTop.toFloat()
            ).toInt()
            additionLeft = typedArray.getDimension(
                R.styleable.TouchDelegateButton_additionLeft,
                additionLeft.toFloat()
            ).toInt()
            additionRight = typedArray.getDimension(
                R.styleable.TouchDelegateButton_additionRight,
                additionRight.toFloat()
            ).toInt()
            additionBottom = typedArray.getDimension(
                R.styleable.TouchDelegateButton_additionBottom,
                additionBottom.toFloat()
            ).toInt()
            typedArray.recycle()
        }
    }

    private fun updateTouchDelegate(left : Int, top : Int, right : Int, bottom : Int) {
        if (visibility == VISIBLE) {
            // Skips rebuilding when layout repeats the same bounds. The bounds are in the parent's
            // coordinates, as TouchDelegate expects; bounds (10, 20, 110, 60) with the margins
            // above give the touch rect (2, 8, 118, 68).
            if (left != lastLeft || top != lastTop || right != lastRight || bottom != lastBottom) {
                lastLeft = left
                lastTop = top
                lastRight = right
                lastBottom = bottom
                (parent as? View)?.touchDelegate = TouchDelegate(
                    Rect(
                        left - additionLeft,
                        top - additionTop,
                        right + additionRight,
                        bottom + additionBottom
                    ), this
                )
            }
        } else {
            // 隐藏后清空记录的边界，再次显示时重新设置 TouchDelegate
            lastLeft = -1
            lastTop = -1
            lastRight = -1
            lastBottom = -1
            (parent as? View)?.touchDelegate = null
        }
    }

    override fun onLayout(changed : Boolean, left : Int, top : Int, right : Int, bottom : Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateTouchDelegate(left, top, right, bottom)
    }

    override fun setVisibility(visibility : Int) {
        super.setVisibility(visibility)
        // left, top, right and bottom here are the view's current position properties, so showing
        // the button again restores the delegate without waiting for a new layout pass.
        updateTouchDelegate(left, top, right, bottom)
    }

}
