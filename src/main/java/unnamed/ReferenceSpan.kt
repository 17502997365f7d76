/*
 * Draws the span id as a filled rounded badge inside text and makes it tappable. getSize measures
 * the label and fixes the widths. draw paints the badge and records its bounds, and onTouchDown
 * and onClick hit-test against those bounds, which stay all zero until the first draw. A hit sets
 * the pressed color, and a delayed task later restores the normal color; a click also posts a
 * LinkEvent with the link and tag looked up by spanId.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.NoCopySpan
import android.text.style.ReplacementSpan
import android.view.ViewConfiguration
import android.widget.TextView

import androidx.annotation.ColorInt

import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.liveeventbus.core.LiveEvent
import com.hihonor.servicecore.utils.Logger

class ReferenceSpan(
    private val spanId: Int,
    private val linkProvider: ((Int) -> String?)?,
    private val tagProvider: ((Int) -> String?)?,
    private val textSize: Float,
    private val minWidth: Float,
    private val minHeight: Float,
    private val horizontalPadding: Int,
    private val verticalPadding: Int,
) : ReplacementSpan(), NoCopySpan {

    companion object {
        /**
         * onTouchDown clears the pressed state after this delay.
         */
        val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

        /**
         * Both helpers clear the pressed flag and force a redraw; they differ only in which
         * handler schedules them.
         */
        private fun resetPressed(span: ReferenceSpan, widget: TextView) {
            span.pressed = false
            span.refreshLinkColor(widget)
        }

        private fun resetPressedAfterLongPress(span: ReferenceSpan, widget: TextView) {
            span.pressed = false
            span.refreshLinkColor(widget)
        }
    }

    @ColorInt
    private var normalColor = 0
    @ColorInt
    private var pressedColor = 0
    /**
     * For example, spanId 3 draws "3".
     */
    private val label: String = spanId.toString()
    private var textWidth = 0f
    private var contentWidth = 0f
    private var totalWidth = 0f
    private var left = 0f
    private var top = 0f
    private var right = 0f
    private var bottom = 0f
    private var pressed = false

    init {
        textWidth = minWidth
        // Until getSize runs, the label is assumed to fit minWidth. With minWidth 20,
        // verticalPadding 2 and horizontalPadding 4, content is 24 and total is 32.
        contentWidth = minWidth + verticalPadding * 2
        totalWidth = contentWidth + horizontalPadding * 2
    }

    fun setNormalColor(@ColorInt color: Int) {
        normalColor = color
    }

    fun setPressedColor(@ColorInt color: Int) {
        pressedColor = color
    }

    /**
     * Returns true only when spanId has a link and the point lies inside the last drawn bounds. A
     * null y takes the top edge, so only x decides.
     */
    fun onTouchDown(widget: TextView, x: Float, y: Float?): Boolean {
        val touchY = y ?: top
        val link = linkProvider?.invoke(spanId)
        if (link == null || !(x >= left && x <= right && touchY >= top && touchY <= bottom)) {
            return false
        }
        pressed = true
        refreshLinkColor(widget)
        // The pressed look is undone after the long-press timeout whether or not a click follows.
        widget.postDelayed({ resetPressedAfterLongPress(this, widget) }, longPressTimeout)
        Logger.d("ReferenceSpan", "down $label")
        return true
    }

    /**
     * Uses the same hit test as onTouchDown; on a hit it posts the LinkEvent and clears the
     * pressed state 100 ms later.
     */
    fun onClick(widget: TextView, x: Float, y: Float?): Boolean {
        val touchY = y ?: top
        val link = linkProvider?.invoke(spanId)
        if (link == null || !(x >= left && x <= right && touchY >= top && touchY <= bottom)) {
            return false
        }
        pressed = true
        refreshLinkColor(widget)
        widget.postDelayed({ resetPressed(this, widget) }, 100L)
        LiveEventBus.get(LinkEvent::class.java).post(
            LinkEvent(link = link, payload = tagProvider?.invoke(spanId)),
        )
        Logger.d("ReferenceSpan", "click $label")
        refreshLinkColor(widget)
        return true
    }

    // Re-applying the link colors makes the TextView redraw its spans.
    fun refreshLinkColor(view: TextView) {
        val colorStateList = view.linkTextColors
        view.setLinkTextColor(Color.TRANSPARENT)
        view.setLinkTextColor(colorStateList)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        // Sets up the paint the same way draw does, so the measured width matches the drawn label.
        paint.textSize = textSize
        paint.isFakeBoldText = true
        textWidth = paint.measureText(label)
        // A 30 px label with minWidth 20 and verticalPadding 2 gives content 34; with
        // horizontalPadding 4 the total is 42, truncated to an int.
        contentWidth = maxOf(minWidth, textWidth) + verticalPadding * 2
        totalWidth = contentWidth + horizontalPadding * 2
        return totalWidth.toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        left: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        val originalColor = paint.color
        paint.color = if (pressed) pressedColor else normalColor
        paint.isAntiAlias = true
        // Height is the part of the line above the baseline, at least minHeight; a radius of half
        // that fully rounds the ends.
        val height = maxOf(y - top.toFloat(), minHeight)
        val textBottom = paint.descent() + y
        val textHeight = y + paint.descent() - top
        // Works out to the midpoint between top and the descent below baseline y.
        val centerY = textBottom - textHeight / 2
        val radius = height / 2
        val centerX = left + totalWidth / 2.0f
        // The drawn bounds are kept for hit testing in onTouchDown and onClick.
        this.left = centerX - contentWidth / 2.0f
        this.top = centerY - radius
        // this.left also equals left plus horizontalPadding, so the badge spans contentWidth
        // centered in totalWidth.
        right = left + horizontalPadding + contentWidth
        this.bottom = centerY + radius
        canvas.drawRoundRect(this.left, this.top, this.right, this.bottom, radius, radius, paint)
        // The caller's color is restored before the label is drawn, while size and bold stay
        // changed.
        paint.color = originalColor
        paint.textSize = textSize
        paint.isFakeBoldText = true
        val textBounds = Rect()
        paint.getTextBounds(label, 0, label.length, textBounds)
        canvas.drawText(
            label,
            left + totalWidth / 2 - textWidth / 2,
            centerY - textBounds.exactCenterY(),
            paint,
        )
    }

    /**
     * Posted only by onClick; link is non-null there, and payload is null without a tagProvider.
     */
    class LinkEvent(val link: String, val payload: String?) : LiveEvent
}
