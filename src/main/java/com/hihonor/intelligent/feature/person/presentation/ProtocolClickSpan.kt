/*
 * Provides clickable text spans that, when tapped, pass one of three fixed target names to an
 * IPrivacyJump resolved through Kodein DI, with the target chosen by the integer type. The nested
 * movement method handles touches on the TextView. On down, it first checks that the finger is
 * over an actual character, then finds the span at that offset, marks it pressed and selects its
 * range. Moving off that span cancels the press. Up or cancel clears the selection, and the event
 * reaches LinkMovementMethod only if a press is still active. The pressed flag is read by
 * updateDrawState to paint a background highlight.
 */
package com.hihonor.intelligent.feature.person.presentation

import android.graphics.Rect
import android.graphics.Typeface
import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.content.res.Resources
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.servicecore.utils.LogUtils

import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIContext
import com.hihonor.intelligent.contract.DIContextHolder
import org.kodein.di.DITrigger as DiTrigger
import org.kodein.di.instance

class ProtocolClickSpan(private val type: Int) : ClickableSpan(), DIAwareEx {
    override val diContext: DIContext<*>
        get() = DIContextHolder.defaultContext
    override val diTrigger: DiTrigger?
        get() = null

    /**
     * The DI containers are read lazily from the application context, which must implement
     * DIAwareEx, or the cast throws on first access.
     */
    override val di: DI by lazy { (AppContext.getContext() as DIAwareEx).di }
    override val diCore: DI by lazy { (AppContext.getContext() as DIAwareEx).diCore }
    override val diFloor: DI by lazy { (AppContext.getContext() as DIAwareEx).diFloor }
    /**
     * Resolved from di on first use. When it is null, each click only logs.
     */
    private val privacyCtrl: IPrivacyJump? by instance()

    private var isPressed = false
    override fun onClick(widget: View) {
        LogUtils.d("onClick type : $type")
        // Any type other than 1, 2 or 3 only logs.
        when (type) {
            1 -> privacyCtrl?.privacyJumpByName("UserAgreementActivity", false)
            2 -> privacyCtrl?.privacyJumpByName("PrivacyActivity", false)
            3 -> privacyCtrl?.privacyJumpByName("open_license", false)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (isPressed) {
            val resources: Resources? = AppContext.getContext().resources
            // If resources are missing, the colour falls back to 0, which gives the same
            // transparent background as the unpressed case.
            ds.bgColor = resources?.getColor(R.color.click_effect_color)?:0
        } else {
            ds.bgColor = 0
        }
        ds.typeface = Typeface.create("HwChinese-medium", Typeface.NORMAL)
        ds.isUnderlineText = false
    }

    fun setPressed(isPressed:Boolean){
        this.isPressed = isPressed
    }

    class LinkTouchMovement : LinkMovementMethod() {
        /**
         * Holds the span touched on down until the finger moves off it or lifts.
         */
        private var pressedSpan: ProtocolClickSpan? = null
        private var pressedText: String? = null
        private var lastRect: Rect? = null

        /**
         * Converts the touch point to layout coordinates and returns the first ProtocolClickSpan
         * covering that offset, or null. For example, x=120 with paddingLeft=20 and scrollX=0
         * becomes layout x=100.
         */
        private fun findSpan(view: TextView, spannable: Spannable, event: MotionEvent): ProtocolClickSpan? {

            var x = event.x.toInt()
            var y = event.y.toInt()

            //减去左边和上面的Padding
            x -= view.totalPaddingLeft
            y -= view.totalPaddingTop

            //加上滚动的距离
            x += view.scrollX
            y += view.scrollY

            //根据所在的行在获取响应的水平位置的文字偏移
            val layout = view.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            //获取文字偏移位置的Span
            val links = spannable.getSpans(off, off, ProtocolClickSpan::class.java)
            var link: ProtocolClickSpan? = null
            if (links.isNotEmpty()) {
                link = links[0]
            }
            return link
        }

        override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {

                // Uses the same padding and scroll adjustment as findSpan, so the character boxes
                // below are compared in layout coordinates.
                val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
                val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
                pressedText = ""
                // Builds a box for every character. This matters because findSpan maps any point
                // to the nearest offset, so a touch in blank space could otherwise hit a link.
                for (i in 0 until textView.text.length) {
                    val layout = textView.layout
                    val line = layout.getLineForOffset(i)
                    lastRect = Rect()
                    layout.getLineBounds(line, lastRect)
                    val bottom = lastRect?.bottom?:0
                    val top = lastRect?.top?:0
                    val first = layout.getPrimaryHorizontal(i).toInt()
                    var second = layout.getSecondaryHorizontal(i).toInt()
                    // Equal primary and secondary positions give a zero-width box, so the measured
                    // character width is added. For example, first=40 with width 12 gives the
                    // range 40..52.
                    if (first == second) {
                        val subString = textView.text.toString().substring(i, i + 1)
                        second += textView.paint.measureText(subString).toInt()
                    }
                    val rect = Rect(first, top, second, bottom)
                    // The comparisons are strict, so a touch exactly on a box edge counts as a
                    // miss.
                    if (x < rect.right && x > rect.left && y < rect.bottom && y > rect.top) {
                        pressedText = textView.text.toString().substring(i, i + 1)
                        break
                    }
                }

                // When no character was hit, the state is reset and LinkMovementMethod handles the
                // down as usual.
                if (TextUtils.isEmpty(pressedText)) {
                    lastRect = null
                    pressedText = null
                    return super.onTouchEvent(textView, spannable, event)
                }
                pressedSpan = findSpan(textView, spannable, event)
                if (pressedSpan != null) {
                    pressedSpan?.setPressed(true)
                    Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan))
                }
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                val link = findSpan(textView, spannable, event)
                // Uses an identity comparison. Moving onto another span or off the text drops the
                // press, so the later up will not click.
                if (pressedSpan != null && link !== pressedSpan) {
                    pressedSpan?.setPressed(false)
                    pressedSpan = null
                    Selection.removeSelection(spannable)
                }
            } else {
                Selection.removeSelection(spannable)
                // Returning true without calling super consumes the event, so no onClick runs
                // unless a press survived from the down.
                if (pressedSpan == null) {
                    return true
                }
                pressedSpan?.setPressed(false)
                pressedSpan = null
            }
            // On ACTION_UP, LinkMovementMethod calls onClick of the span under the finger.
            return super.onTouchEvent(textView, spannable, event)
        }

    }
}
