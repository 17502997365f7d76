/*
 * Shrinks the text of an HwTextView until it fits the view's content width within a line limit,
 * staying between a minimum and a maximum size. Once enabled, a text watcher and a layout-change
 * listener call autofit, which runs the companion's applyFit. applyFit measures the transformed
 * text; when it overflows at the maximum size, it binary-searches sizes from zero to the maximum
 * through binarySearchSize and adjustSize, clamps the result to the minimum and applies it in
 * pixels. The isResizing flag is raised during that pass so storeOriginalTextSize ignores sizes
 * the helper sets itself, and listeners hear of every change.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.SingleLineTransformationMethod
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.dorbebex.servicecore.widgetex.R
import kotlin.math.abs

/**
 * A helper for [HwTextView], that scales the text size,
 * so that the text fits given dimensions.
 */
class AutoFitTextHelper private constructor(private val textView: HwTextView) {

    /**
     * Line limit used by applyFit; zero, negative or Int.MAX_VALUE turns fitting into a no-op. It
     * is read from the view once at construction, so later changes on the view need setMaxLines.
     */
    private var maxLines = 0

    /**
     * Lower clamp in pixels, applied after the search; it starts at eight scaled pixels.
     */
    var minTextSize = 0f
        private set
    /**
     * Upper bound and starting point of the search, in pixels; it starts as the view's text size
     * at construction.
     */
    var maxTextSize = 0f
        private set
    /**
     * Pixel size restored when auto sizing is disabled; storeOriginalTextSize updates it only
     * outside an autofit pass.
     */
    var originalTextSize = 0f
        private set

    /**
     * Returns the resize threshold.
     * If the difference of min-max used in the binary search is below the threshold,
     * the search ends.
     *
     * @return the precision threshold.
     */
    var precision = 0f

    /**
     * Checks if auto resizing is enabled.
     *
     * @return `true` if auto resizing is enabled, `false`
     * otherwise.
     */
    var isEnabled = false
        private set

    /**
     * Created on first use; a listener added twice is notified twice.
     */
    private val listeners: MutableList<OnTextSizeChangeListener> by lazy { ArrayList<OnTextSizeChangeListener>(0) }
    /**
     * Scratch paint reused for every measurement; applyFit copies the view's paint into it before
     * each pass, so size changes made during the search stay off the view's own paint.
     */
    private val textPaint = TextPaint()
    private val textWatcher = AutofitTextWatcher()
    private val layoutChangeListener: View.OnLayoutChangeListener = AutofitLayoutListener()
    /**
     * Set to true only while autofit runs applyFit, or through setResizing.
     */
    private var isResizing = false

    init {
        val context = textView.context
        setOriginalTextSize(textView.textSize)
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        maxLines = getEffectiveMaxLines(textView)
        // Example: with scaledDensity 3 the minimum is 24 px, and if the view starts at 48 px the
        // search covers 0 to 48 and stops once its span drops below 0.5 px.
        minTextSize = scaledDensity * 8
        maxTextSize = originalTextSize
        precision = 0.5f
    }

    /**
     * Listener for when the text size is changed by the auto size mechanism.
     */
    interface OnTextSizeChangeListener {
        /**
         * This method is triggered whenever the text size has changed.
         *
         * @param textSize the new size.
         */
        fun onTextSizeChange(textSize: Float, oldSize: Float)
    }

    /**
     * Notifies all listeners of a text size change.
     */
    private fun notifyTextSizeChanged(oldSize: Float, newSize: Float) {
        for (listener in listeners) {
            listener.onTextSizeChange(oldSize, newSize)
        }
    }

    /**
     * Enables/disables auto size.
     *
     * @param enabled enables/disables auto resizing.
     */
    fun setEnabled(enabled: Boolean): AutoFitTextHelper {
        // Re-applying the current state does nothing, so the watcher and layout listener are never
        // registered twice.
        if (isEnabled != enabled) {
            isEnabled = enabled
            if (isEnabled) {
                textView.addTextChangedListener(textWatcher)
                textView.addOnLayoutChangeListener(layoutChangeListener)
                // Fits once right away, because no text or layout event may follow the enabling.
                autofit()
            } else {
                textView.removeTextChangedListener(textWatcher)
                textView.removeOnLayoutChangeListener(layoutChangeListener)
                // Restores the stored original size in pixels, undoing any shrink.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize)
            }
        }
        return this
    }

    fun setMaxLines(maxLines: Int): AutoFitTextHelper {
        // Refits only on a real change; autofit itself returns early while disabled.
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines
            autofit()
        }
        return this
    }

    /**
     * Sets the minimum text size in the given unit.
     */
    fun setTextSize(unit: Int, size: Float): AutoFitTextHelper {
        val context = textView.context
        val r =
            context?.resources ?: Resources.getSystem()
        // The value is converted to pixels and passed to setMinTextSize; for example 12 sp at
        // scaledDensity 2 becomes 24 px. Without a context, the system resources supply the
        // display metrics.
        val minTextSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        setMinTextSize(minTextSize)
        return this
    }

    /**
     * Set the resize threshold. If the difference of min-max used in the binary search
     * is below the threshold, the search ends.
     *
     * @param precision the resize threshold.
     */
    fun setPrecision(precision: Float): AutoFitTextHelper {
        // Floats are compared with a tolerance of 1e-8 instead of exact equality, and only a real
        // change triggers a refit.
        if (abs(this.precision - precision) >= 0.00000001) {
            this.precision = precision
            autofit()
        }
        return this
    }

    /**
     * Set the lower text size limit
     *
     * @param minTextSize the minimum size to use for scaling.
     */
    fun setMinTextSize(minTextSize: Float) {
        if (abs(minTextSize - this.minTextSize) >= 0.00000001) {
            this.minTextSize = minTextSize
            autofit()
        }
    }

    fun setMaxTextSize(maxTextSize: Float) {
        // No refit happens here; the new maximum takes effect at the next autofit, such as on the
        // next text or layout change.
        this.maxTextSize = maxTextSize
    }

    fun setOriginalTextSize(originalTextSize: Float) {
        if (abs(this.originalTextSize - originalTextSize) >= 0.00000001) {
            this.originalTextSize = originalTextSize
        }
    }

    fun storeOriginalTextSize(unit: Int, size: Float) {
        if (isResizing) {
            return  // only store when it is not changed by auto fit textView
        }
        // The size is converted to pixels before storing because setEnabled restores
        // originalTextSize with COMPLEX_UNIT_PX.
        val context = textView.context
        val r = context?.resources ?: Resources.getSystem()
        val originalTextSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        setOriginalTextSize(originalTextSize)
    }

    /**
     * Resizes the text to fit the view and notifies listeners when the size changed.
     */
    fun autofit() {
        // This early return is why the setters that create calls before setEnabled store values
        // without resizing.
        if (!isEnabled) {
            return
        }
        val oldTextSize: Float = textView.textSize

        // The flag brackets applyFit, so size changes made during the pass are not stored as the
        // original size.
        isResizing = true
        applyFit(
            textView, textPaint, minTextSize, maxTextSize, maxLines, precision
        )
        isResizing = false
        // Listeners are told only when the size moved by at least 1e-8; the new size is passed
        // first and the old size second, which matches the interface order.
        if (abs(oldTextSize - textView.textSize) >= 0.00000001) {
            notifyTextSizeChanged(textView.textSize, oldTextSize)
        }
    }

    fun addListener(listener: OnTextSizeChangeListener): AutoFitTextHelper {
        listeners.add(listener)
        return this
    }

    /**
     * re-check on every text change
     */
    private inner class AutofitTextWatcher : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        /**
         * Every edit refits, so the text size follows typing.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            autofit()
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    private inner class AutofitLayoutListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Any layout change refits, since applyFit depends on the view's current width and
            // padding.
            autofit()
        }
    }

    companion object AutofitMeasurer {
        /**
         * Creates a helper for the given view.
         *
         * @param textView
         * @return helper instance
         */
        @JvmOverloads
        fun create(
            textView: HwTextView,
            attrs: AttributeSet? = null,
            defStyle: Int = 0
        ): AutoFitTextHelper {
            // A fresh helper starts disabled, so the setters below store values but do not fit
            // yet.
            val helper =
                AutoFitTextHelper(textView)

            var enabled = true
            if (attrs != null) {
                val context = textView.context
                // The current minimum is truncated to whole pixels to serve as the attribute
                // default.
                val minTextSize = helper.minTextSize.toInt()
                val precision = helper.precision
                val typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.AutoFitTextView, defStyle, 0
                )

                // auto fit
                enabled = typedArray.getBoolean(R.styleable.AutoFitTextView_sizeToFit, true)

                // min text size
                val minTextSizeAttr = typedArray.getDimensionPixelSize(
                    R.styleable.AutoFitTextView_minTextSize, minTextSize
                )

                // precision
                val precisionAttr = typedArray.getFloat(R.styleable.AutoFitTextView_precision, precision)

                // The typed array is recycled after the three attributes are read and before any
                // setter runs.
                typedArray.recycle()
                helper
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSizeAttr.toFloat())
                    .setPrecision(precisionAttr)
            }
            // Enabling comes last, so listener registration and the first fit use the final
            // settings; sizeToFit set to false leaves the helper idle.
            helper.setEnabled(enabled)
            return helper
        }

        /**
         * Checks and resizes the textView if needed.
         *
         * @param textView
         */
        fun applyFit(
            textView: HwTextView,
            textPaint: TextPaint,
            minSize: Float,
            maxSize: Float,
            maxLines: Int,
            precision: Float
        ) {
            // Int.MAX_VALUE and non-positive limits give no line limit to fit against, so the size
            // is left unchanged.
            if (maxLines <= 0 || maxLines == Int.MAX_VALUE) {
                return
            }
            // The width available to text is the view width minus horizontal padding; zero or
            // less, as before the first layout, skips fitting.
            var targetWidth = textView.width
            targetWidth -= textView.paddingLeft
            targetWidth -= textView.paddingRight
            if (targetWidth <= 0) {
                return
            }

            var text = textView.text
            val textMethod = textView.transformationMethod
            if (textMethod != null) {
                // The transformation method is applied so that measuring uses the text as it is
                // displayed.
                text = textMethod.getTransformation(text, textView)
            }
            val context = textView.context
            val r = context?.resources ?: Resources.getSystem()
            val displayMetrics = r.displayMetrics
            // The scratch paint copies the view's paint, then gets the maximum size to test
            // whether the text fits at all.
            textPaint.set(textView.paint)
            textPaint.textSize = maxSize
            // Starting at the maximum means text that already fits is set back to maxSize, growing
            // it again after an earlier shrink.
            var textSize = maxSize
            // Single-line text is tested by its measured width, and multi-line text by its
            // StaticLayout line count at the content width; either overflow triggers a search from
            // 0 to maxSize.
            if (maxLines == 1 && textPaint.measureText(text, 0, text.length) > targetWidth) {
                textSize = binarySearchSize(
                    text, textPaint, targetWidth.toFloat(),
                    maxLines, 0f, maxSize, precision, displayMetrics
                )
            } else if (countLines(text, textPaint, maxSize, targetWidth.toFloat(), displayMetrics) > maxLines) {
                textSize = binarySearchSize(
                    text, textPaint, targetWidth.toFloat(),
                    maxLines, 0f, maxSize, precision, displayMetrics
                )
            }
            // The result is raised to minSize, so a 10 px search result with a 24 px minimum
            // yields 24 px, and the text may then still overflow.
            textSize = if (textSize < minSize) minSize else textSize
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }

        /**
         * Computes and returns the text size needed to fit given dimensions.
         *
         * @param context
         * @param text
         * @param textPaint
         * @param targetWidth
         * @param maxLines
         * @param precision
         * @param minSize
         * @return optimal text size.
         */
        fun computeTextSize(
            context: Context?, text: CharSequence, textPaint: TextPaint, targetWidth: Float,
            minSize: Float, maxSize: Float, maxLines: Int, precision: Float
        ): Float {
            var textSize = maxSize
            // Unlimited line limits return the paint's current size and a non-positive width
            // returns 0, both without the minSize clamp.
            if (maxLines <= 0 || maxLines == Int.MAX_VALUE) return textPaint.textSize
            if (targetWidth <= 0) return 0f
            val r = context?.resources ?: Resources.getSystem()
            val displayMetrics = r.displayMetrics
            // Unlike applyFit, this does not set the paint to maxSize first, so the single-line
            // check measures at the size the paint already has.
            if (maxLines == 1 && textPaint.measureText(text, 0, text.length) > targetWidth) {
                textSize = binarySearchSize(
                    text, textPaint, targetWidth, maxLines, 0f, maxSize,
                    precision, displayMetrics
                )
            } else if (countLines(text, textPaint, maxSize, targetWidth, displayMetrics) > maxLines) {
                textSize = binarySearchSize(
                    text, textPaint, targetWidth, maxLines, 0f, maxSize,
                    precision, displayMetrics
                )
            }
            textSize = if (textSize < minSize) minSize else textSize
            return textSize
        }

        /**
         * Return the max line of textView, counting for transformationMethod
         *
         * @param textView
         */
        private fun getEffectiveMaxLines(textView: HwTextView): Int {
            // A single-line transformation forces one line, whatever maxLines the view reports.
            return if (textView.transformationMethod is SingleLineTransformationMethod) {
                1
            } else {
                textView.maxLines
            }
        }

        /**
         * Recursive binary search to find the best size for the text.
         */
        private fun binarySearchSize(
            text: CharSequence, paint: TextPaint, targetWidth: Float, maxLines: Int,
            low: Float, high: Float, precision: Float, displayMetrics: DisplayMetrics
        ): Float {
            val mid = (low + high) / 2.0f
            var lineCt = 1
            var tempStaticLayout: StaticLayout? = null
            // Each step tests the midpoint of [low, high]; COMPLEX_UNIT_PX leaves the value
            // unchanged, so mid is set on the paint as it is.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics))
            // Single-line mode skips layout and keeps lineCt at 1, so adjustSize decides by
            // measured width alone.
            if (maxLines != 1) {
                tempStaticLayout = StaticLayout(
                    text, paint,
                    targetWidth.toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
                )
                lineCt = tempStaticLayout.lineCount
            }

            return adjustSize(
                text, paint, targetWidth, maxLines,
                low, high, precision, displayMetrics,
                mid, lineCt, tempStaticLayout
            )
        }

        private fun adjustSize(text: CharSequence, paint: TextPaint, targetWidth: Float,
                               maxLines: Int, low: Float, high: Float,
                               precision: Float, displayMetrics: DisplayMetrics,
                               mid: Float, lineCt: Int, tempStaticLayout: StaticLayout?): Float {
            // low only rises to sizes at which the text fit and starts at 0, so returning low on
            // convergence yields 0 or a size that fit.
            var finalSize = low
            when {
                // Too many lines means the size is too large: the search moves to the lower half,
                // or stops at low once the span is below precision.
                lineCt > maxLines -> if (high - low < precision) {
                    finalSize = low
                } else {
                    finalSize = binarySearchSize(
                        text, paint, targetWidth, maxLines,
                        low, mid, precision, displayMetrics
                    )
                }
                // Fewer lines than allowed means the text can grow, so the search moves to the
                // upper half.
                lineCt < maxLines -> finalSize = binarySearchSize(
                    text, paint, targetWidth, maxLines,
                    mid, high, precision, displayMetrics
                )
                else -> // Dead zone
                {
                    // With exactly maxLines lines, the widest line, or the full width in
                    // single-line mode, is compared with the target.
                    finalSize = low
                    var maxWidth = 0f
                    if (maxLines == 1) {
                        maxWidth = paint.measureText(text, 0, text.length)
                    } else {
                        // The layout exists here because binarySearchSize builds it whenever
                        // maxLines is not 1.
                        for (i in 0 until lineCt) {
                            if (tempStaticLayout!!.getLineWidth(i) > maxWidth) {
                                maxWidth = tempStaticLayout.getLineWidth(i)
                            }
                        }
                    }
                    if (high - low < precision) {
                        finalSize = low
                    } else if (maxWidth > targetWidth) {
                        finalSize = binarySearchSize(
                            text, paint, targetWidth, maxLines,
                            low, mid, precision, displayMetrics
                        )
                    } else if (maxWidth < targetWidth) {
                        finalSize = binarySearchSize(
                            text, paint, targetWidth, maxLines,
                            mid, high, precision, displayMetrics
                        )
                    } else {
                        finalSize = mid
                    }
                }
            }
            return finalSize
        }

        /**
         * @return the line count of the text laid out at the given size and width
         */
        private fun countLines(
            text: CharSequence, paint: TextPaint, textSize: Float,
            targetWidth: Float, displayMetrics: DisplayMetrics
        ): Int {
            // The paint keeps this size after the call, which applyFit relies on before a search
            // resets it.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics))
            return StaticLayout(
                text, paint, targetWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
            ).lineCount
        }
    }

    /**
     * Shares the flag that autofit sets and clears; while it is true, storeOriginalTextSize
     * ignores incoming sizes.
     */
    fun setResizing(resizing: Boolean) {
        isResizing = resizing
    }
}
