/*
 * Styles and handles taps on the privacy-policy and user-agreement links inside a text. Each span
 * asks the injected IPrivacyJump to open a screen chosen by its type code, and passes along an
 * optional Intent. The nested movement method follows each gesture. On down it hit-tests
 * characters, marks the span under the finger as pressed and selects it. On move it clears the
 * press if the finger leaves. On up or cancel it clears the selection and the press. The pressed
 * flag is state shared between the two classes: updateDrawState reads it to paint a highlight, so
 * the movement method must set it and reset it around every gesture.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.servicecore.utils.LogUtils
import unnamed.AppContext
import com.hihonor.intelligent.contract.DIContextHolder
import org.kodein.di.DI
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance

/**
 * 2.隐私协议点击文字链接类型
 */
class ProtocolClickSpan(
    /**
     * 点击的是隐私政策文字还是用户协议文字
     */
    private val type: Int,
    private val intent: Intent? = null,
) : ClickableSpan(), DIAwareEx {

    /**
     * The context comes from a global holder, and no trigger is supplied.
     */
    override val diContext: DIContext<*>
        get() = DIContextHolder.defaultContext

    override val diTrigger: DITrigger?
        get() = null

    /**
     * di, diCore and diFloor are resolved lazily from the application context, which must
     * implement DIAwareEx or the cast throws on first use.
     */
    override val di: DI by lazy { (AppContext.getContext() as DIAwareEx).di }

    override val diCore: DI by lazy { (AppContext.getContext() as DIAwareEx).diCore }

    override val diFloor: DI by lazy { (AppContext.getContext() as DIAwareEx).diFloor }

    /**
     * Resolved through di when first read; onClick uses safe calls, so a null value skips the
     * jump.
     */
    private val privacyCtrl: IPrivacyJump? by instance()

    //用于app点击后的发光效果
    private var isPressed = false
    override fun onClick(widget: View) {
        LogUtils.d("onClick type : " + type)
        // Type 2 opens PrivacyActivity and type 1 opens UserAgreementActivity; any other value
        // does nothing.
        when (type) {
            //点击的是隐私政策文字
            2 -> {
                privacyCtrl?.privacyJumpByName(
                    "PrivacyActivity", false,
                    intent = this@ProtocolClickSpan.intent
                )
            }
            //点击的是用户协议文字
            1 -> {
                privacyCtrl?.privacyJumpByName(
                    "UserAgreementActivity", false,
                    intent = this@ProtocolClickSpan.intent
                )
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // 设置点击后的颜色为透明，否则会一直出现高亮
        if (isPressed) {
            // Uses the press-effect colour while pressed, and falls back to 0 (transparent) if
            // resources is null.
            ds.bgColor = AppContext.getContext().resources?.getColor(R.color.magic_clickeffic_default_color) ?: 0
        } else {
            //背景颜色要为透明
            ds.bgColor = 0
        }
        //颜色
        ds.color = AppContext.getContext().getColor(R.color.magic_functional_blue)
        //字体
        ds.typeface = Typeface.create(AppContext.getContext().getString(R.string.magic_text_font_family_medium), Typeface.NORMAL)
        //去掉下划线
        ds.isUnderlineText = false
    }

    /**
     * Does not invalidate the view itself; the new state shows when the text is next drawn.
     */
    fun setPressed(iPressed: Boolean) {
        isPressed = iPressed
    }

    //激活点击后的发光效果
    class ClickSpanMovementMethod : LinkMovementMethod() {
        /**
         * These fields persist between the touch events of one gesture; pressedSpan is set on down
         * and cleared when the finger moves away or lifts.
         */
        var pressedSpan: ProtocolClickSpan? = null
        var lineBounds: Rect? = null
        var pressedText: String? = null
        override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) { //手指按下
                val curX = event.x.toInt()
                val curY = event.y.toInt()
                // Reset on every down, so a touch that hits no character leaves it empty and
                // reaches the blank-area branch.
                pressedText = ""
                // Hit-tests each character in turn; the first box containing the touch wins. The
                // box is moved into view coordinates (padding added, scroll removed) to match the raw event x and y.
                for (i in 0 until textView.text.length) {
                    val layout: Layout = textView.layout
                    lineBounds = Rect()
                    layout.getLineBounds(layout.getLineForOffset(i), lineBounds) //得到包含字符区域的一个矩形 要知道第i个文字x,y坐标，只能这样

                    val bottom = lineBounds?.bottom ?: 0
                    val top = lineBounds?.top ?: 0
                    val left = layout.getPrimaryHorizontal(i).toInt()
                    var right = layout.getSecondaryHorizontal(i).toInt()

                    //注意,当为字符为"\n"时,left会等于right,某些场景下可能会不合理,所以需要修复
                    val plus = right == left
                    if (plus) {
                        // Example: for a newline at index i, left equals right, so the measured
                        // width of that single character is added to give its box a nonzero width.
                        right += textView.paint.measureText(textView.text.toString().substring(i, i + 1)).toInt()
                    }

                    val wordsRect = Rect(
                        left + textView.totalPaddingLeft - textView.scrollX,
                        top + textView.totalPaddingTop - textView.scrollY,
                        right + textView.totalPaddingLeft - textView.scrollX,
                        bottom + textView.totalPaddingTop - textView.scrollY
                    )
                    // The comparisons are strict, so a touch lying exactly on a box edge matches
                    // no character.
                    if (curX < wordsRect.right && curX > wordsRect.left && curY < wordsRect.bottom && curY > wordsRect.top) {
                        pressedText = textView.text.toString().substring(i, i + 1)
                        break
                    }
                }

                //点击的在空白区域,没有实际文字
                if (TextUtils.isEmpty(pressedText)) {
                    // A touch on blank space clears the state and goes straight to the base class
                    // without marking any span.
                    lineBounds = null
                    pressedText = null
                    return super.onTouchEvent(textView, spannable, event)
                }
                // Example: a down on a character inside the user-agreement span marks that span
                // pressed and selects its whole range.
                pressedSpan = findClickableSpan(textView, spannable, event)
                if (pressedSpan != null) {
                    pressedSpan?.setPressed(true)
                    Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan))
                }
            } else if (MotionEvent.ACTION_MOVE == event.action) {
                val touchedSpan = findClickableSpan(textView, spannable, event)
                // Compared by identity: leaving the pressed span, or moving onto a different one,
                // clears both the press and the selection.
                if (pressedSpan != null && touchedSpan !== pressedSpan) {
                    pressedSpan?.setPressed(false)
                    pressedSpan = null
                    Selection.removeSelection(spannable)
                }
            } else {
                // This branch handles up, cancel and every other action.
                Selection.removeSelection(spannable)
                if (pressedSpan == null) {
                    // With no pressed span, the event is consumed here and never reaches
                    // LinkMovementMethod, so no onClick fires for a gesture that moved off its
                    // span.
                    return true
                }

                //  这里设置点击为false,否则背景色会一直在
                pressedSpan?.setPressed(false)
                pressedSpan = null
            }
            // On up this hands the event to LinkMovementMethod, which runs onClick for a
            // ClickableSpan under the finger.
            return super.onTouchEvent(textView, spannable, event)
        }

        fun findClickableSpan(textView: TextView, spannable: Spannable, event: MotionEvent): ProtocolClickSpan? {
            // Converts view coordinates into layout coordinates, reversing the shift applied to
            // character boxes on down.
            val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
            val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
            val layout = textView.layout
            val line = layout.getLineForVertical(y)
            // This returns the nearest offset, so a touch past the end of a line maps to that
            // line's last character.
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val link = spannable.getSpans(off, off, ProtocolClickSpan::class.java)
            // A zero-length query returns the spans that cover the offset; when several overlap,
            // only the first one returned is used.
            return if (link.isNotEmpty()) link[0] else null
        }
    }
}
