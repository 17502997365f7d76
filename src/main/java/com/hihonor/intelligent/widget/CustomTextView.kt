/*
 * Makes a TextView report a touch as consumed only when it lands on a clickable span. When
 * LinkTouchMovementMethod is the view's movement method, it maps the touch point to a character
 * offset, fires the first span's onClick on release and sets the view's handled flag.
 * CustomTextView.onTouchEvent clears that flag, lets the base TextView route the event, then
 * returns the flag. Touches off a link fall through to Touch and return false, so the parent can
 * take them.
 */
package com.hihonor.intelligent.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

/**
 * CustomTextView
 */
@SuppressLint("AppCompatCustomView")
class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    // Set by LinkTouchMovementMethod when a link span took the touch
    private var handled: Boolean = false

    /**
     * LinkTouchMovementMethod
     */
    class LinkTouchMovementMethod : LinkMovementMethod() {

        companion object {

            /**
             * A single shared instance is created eagerly and is never reassigned here, so
             * getInstance returns the same non-null object each time.
             */
            private var instance: LinkTouchMovementMethod? = LinkTouchMovementMethod()

            fun getInstance(): LinkTouchMovementMethod? {
                return instance
            }
        }

        override fun onTouchEvent(
            widget: TextView,
            buffer: Spannable,
            event: MotionEvent
        ): Boolean {
            val action: Int = event.action

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                var x: Int = event.x.toInt()
                var y: Int = event.y.toInt()

                // This converts view coordinates to layout coordinates by removing padding and
                // then adding scroll, e.g. touch x=100, totalPaddingLeft 20, scrollX 0 gives
                // layout x 80.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout: Layout = (widget).layout
                // This finds the line under y, then the offset nearest x on that line;
                // getSpans(off, off) returns the spans covering that offset.
                val line: Int = layout.getLineForVertical(y)
                val off: Int = layout.getOffsetForHorizontal(line, x.toFloat())

                val links: Array<out ClickableSpan> = buffer.getSpans(
                    off, off,
                    ClickableSpan::class.java
                )

                if (links.isNotEmpty()) {
                    // DOWN only claims the gesture and the click fires on UP, so a tap triggers
                    // the span once.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget)
                    }
                    if (widget is CustomTextView) {
                        widget.handled = true
                    }
                    return true
                } else {
                    // Off a link, any selection is cleared and Touch still handles scrolling, but
                    // the touch is reported as not handled.
                    Selection.removeSelection(buffer)
                    Touch.onTouchEvent(widget, buffer, event)
                    return false
                }
            }

            // Other actions such as MOVE go straight to Touch without setting handled.
            return Touch.onTouchEvent(widget, buffer, event)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The flag is reset for each event, so MOVE events and touches off links return false even
        // when super consumed them.
        this.handled = false
        super.onTouchEvent(event)
        return this.handled
    }
}
