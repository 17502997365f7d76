/*
 * Shows text that arrives in pieces by fading it in segment by segment, then fading out a colored
 * background behind recently added lines. Callers call notifyStreamStart, then setText repeatedly
 * with the growing text, then notifyStreamEnd, and may call stopStreaming to cut the stream short.
 * setText only stores the text; the textUpdater runnable re-splits it into segments and hands
 * control to ElementAdder, which raises FadeTextSpan alphas every 16 ms and passes control back to
 * textUpdater once it is done. When the text stops changing, textUpdater starts a moving highlight
 * after 100 ms. After the stream ends it calls clearLineBackgrounds, whose fade finishes with
 * resetState and onAnimationEndListener, while onDraw paints the line backgrounds from lineAlphas.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.DragEvent
import android.view.MotionEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.annotation.UiThread
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.SparseArrayCompat

import com.hihonor.intelligent.feature.memory.R
import com.hihonor.servicecore.utils.Logger

import unnamed.AppContext
import io.noties.markwon.core.spans.CodeBlockSpan
import unnamed.CellTableSpan
import unnamed.FadeTextSpan
import unnamed.PlaceholderSpan
import unnamed.SpannedInfo
import unnamed.splitIntoSegments

class StreamTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Wraps the caller's context in a theme looked up by name through the global context. If the
     * resources are null, theme id 0 is passed instead.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(
        ContextThemeWrapper(
            context,
            AppContext.globalContext.resources
                ?.getIdentifier("androidhwext:style/Theme.Magic", null, null) ?: 0,
        ),
        attrs,
        defStyleAttr,
    ) {
        // Reads styleable indices 0, 2 and 3 as the base color, the background gradient color
        // array and its position array. Any attribute that is absent keeps the field default
        // declared below.
        context
            .obtainStyledAttributes(
                attrs,
                R.styleable.StreamTextView,
            ).also { styledAttrs ->
                baseColor = styledAttrs.getColor(0, 0)
                val effectColorsArrayRes =
                    styledAttrs.getResourceId(2, 0)
                if (effectColorsArrayRes != 0) {
                    val typedArray = resources.obtainTypedArray(effectColorsArrayRes)
                    gradientColors =
                        (
                            0
                                .until(typedArray.length())
                                .mapNotNull {
                                    // Color entries that resolve to 0 are dropped, so the color
                                    // array can end up shorter than the resource array.
                                    typedArray.getColor(it, 0).takeIf { color -> color != 0 }
                                }
                        ).toIntArray()
                    typedArray.recycle()
                }

                val effectLocationsArrayRes =
                    styledAttrs.getResourceId(3, 0)

                if (effectLocationsArrayRes != 0) {
                    val typedArray = resources.obtainTypedArray(effectLocationsArrayRes)
                    gradientPositions =
                        0
                            .until(typedArray.length())
                            .mapNotNull {
                                // Negative position entries are dropped, the same way zero colors
                                // are dropped above.
                                val float = typedArray.getFloat(it, 0f)
                                if (float >= 0f) float else null
                            }.toFloatArray()
                    typedArray.recycle()
                }

                styledAttrs.recycle()
            }
    }

    // Stays false while the super constructor runs, so early setText calls bypass streaming
    private var initialized: Boolean = true

    /**
     * Background gradient colors and stops used for the fading line backgrounds; the constructor
     * can replace both.
     */
    private var baseColor = 0
    private var gradientColors =
        intArrayOf(
            Color.parseColor("#66FFD163"),
            Color.parseColor("#66FFB26B"),
            Color.parseColor("#665AC5FF"),
            Color.parseColor("#6663ABFF"),
            Color.parseColor("#667D7AFC"),
        )
    private var gradientPositions = floatArrayOf(0f, 0.15f, 0.35f, 0.75f, 1f)
    private val highlightPaint = Paint()
    private var highlightPath: Path? = null
    /**
     * Line count that the current highlight animation was started for; 0 means no highlight is
     * running.
     */
    private var targetLineCount = 0
    private var gradient: LinearGradient? = null

    private val clipPath = Path()
    private val lineRect = RectF()

    private val fadePaint = Paint()

    /**
     * Index of the last segment whose fade-in reached full opacity; -1 means no segment has yet.
     */
    private var elementIdx = -1
    /**
     * Index of the last segment touched by ElementAdder in the current frame.
     */
    private var endLineIdx = 0
    /**
     * Character offset up to which text counts as shown. It is the end of segment endLineIdx while
     * streaming, and the full length otherwise. currentIdx and stopStreaming read it.
     */
    private var sourceLength = 0

    /**
     * Alpha of each line's background, keyed by line index. A line with no entry reads as 0.
     */
    private val lineAlphas = SparseArrayCompat<Float>()
    private var fullText: CharSequence = SpannableString("")
    /**
     * Text that the segments were last built from. textUpdater compares it by identity with
     * fullText to detect new text.
     */
    private var lastText: CharSequence = fullText
    private var lastWidth: Int = -1
    private var lastHeight: Int = -1
    /**
     * Time when textUpdater first saw unchanged text; 0 means it is not waiting.
     */
    private var lastWaitTime = 0L

    /**
     * Sets the shown text directly, bypassing the streaming logic of the setText override.
     */
    private fun setTextInternal(
        text: CharSequence?,
        type: BufferType?,
        msg: String?,
    ) {
        super.setText(text, type)
    }

    private var spannableText: Spannable = SpannableString.valueOf(lastText)
    var onAnimationEndListener: (() -> Unit)? = null
    var onTextLayoutChangeListener: (() -> Unit)? = null
    private var elements: List<SpannedInfo.IndexInfo> = emptyList()

    private val elementAdder = ElementAdder(this)

    /**
     * While streaming, returns the whole text received so far, not the partial text that is on
     * screen.
     */
    override fun getText(): CharSequence = if (!initialized || streamNotStarted) super.getText() else fullText

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    /**
     * After a drop, drag end or drag exit, a synthetic ACTION_UP at x 0 and the vertical center of
     * the visible area is passed to onTouchEvent, so touch handling sees a release. The result of
     * super is ignored: the method returns true unless something throws.
     */
    override fun onDragEvent(event: DragEvent?): Boolean =
        try {
            super.onDragEvent(event)
            if (event?.action == DragEvent.ACTION_DROP || event?.action == DragEvent.ACTION_DRAG_ENDED || event?.action == DragEvent.ACTION_DRAG_EXITED) {
                val rect = Rect()
                getLocalVisibleRect(rect)
                val ev =
                    MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP,
                        0f,
                        rect.exactCenterY(),
                        0,
                    )
                onTouchEvent(ev)
                ev.recycle()
            }
            true
        } catch (e: Throwable) {
            Logger.e("StreamTextView", e)
            false
        }

    /**
     * Paints a gradient rectangle behind each line that has not finished fading, with that line's
     * alpha, then draws the text on top. It also reports layout size changes.
     */
    override fun onDraw(canvas: Canvas) {
        val spannedText = text as? Spanned
        val layout = layout
        val spannedLayoutText = layout.text as? Spanned
        val color = paint.color
        paint.color = baseColor
        paint.color = color
        if (streamNotStarted || spannedText == null) {
            super.onDraw(canvas)
            return
        }
        if (targetLineCount == lineCount) {
            highlightPath?.let {
                canvas.save()
                canvas.clipPath(clipPath)
                canvas.drawPath(it, highlightPaint)
                canvas.restore()
            }
        }
        try {
            val lines = layout.lineCount
            val maxAlpha = 1.toFloat()
            val minAlpha = 0.toFloat()
            val alphaStep = 0.1f
            val lineSpacing = lineSpacingExtra
            if (!bgCleared) {
                for (i in maxOf(lines - 5, 0) until lines) {
                    lineAlphas.append(i, maxAlpha)
                }
            }
            for (i in 0 until lineAlphas.size()) {
                val key = lineAlphas.keyAt(i)
                val value = lineAlphas.valueAt(i)
                lineAlphas.put(key, maxOf(minAlpha, value - alphaStep))
            }
            // The shader is built once, across the width measured at the first streaming draw.
            if (fadePaint.shader == null) {
                fadePaint.shader =
                    LinearGradient(
                        0f,
                        0f,
                        measuredWidth.toFloat(),
                        0f,
                        gradientColors,
                        gradientPositions,
                        Shader.TileMode.CLAMP,
                    )
            }
            // Lines up to fadedLineIdx are already fully faded and are not visited again.
            for (i in fadedLineIdx + 1 until lines) {
                lineRect.top = layout.getLineTop(i).toFloat()
                // The span checks below look only at the first character of the line.
                layout.getLineStart(i).let { start ->
                    // Lines starting with one of these spans are skipped
                    if (spannedLayoutText?.getSpans(start, start + 1, CodeBlockSpan::class.java)
                            ?.isNotEmpty() == true
                    ) {
                        return@let
                    }
                    if (spannedLayoutText?.getSpans(start, start + 1, CellTableSpan::class.java)
                            ?.isNotEmpty() == true
                    ) {
                        return@let
                    }
                    if (spannedLayoutText?.getSpans(start, start + 1, PlaceholderSpan::class.java)
                            ?.isNotEmpty() == true
                    ) {
                        return@let
                    }
                    // A line with no visible content gets a zero-width rectangle. Otherwise the
                    // rectangle is widened by the total horizontal padding.
                    if (layout.getLineMax(i).toInt() == 0) {
                        lineRect.left = 0f
                        lineRect.right = 0f
                    } else {
                        lineRect.left = layout.getLineLeft(i)
                        lineRect.right = layout.getLineRight(i) + totalPaddingStart + totalPaddingEnd
                    }
                    // Every line except the last leaves out the added line spacing, so the
                    // rectangles do not cover the gaps between lines.
                    lineRect.bottom = layout.getLineBottom(i) - (if (i + 1 == lines) 0f else layout.spacingAdd)
                    // Skips rectangles no taller than the spacing plus one pixel, for example
                    // lines that hold only spacing.
                    if (lineRect.height() <= 1 + lineSpacing) {
                        return@let
                    }
                    val alpha = lineAlphas.get(i, 0f)
                    fadePaint.alpha = (alpha * 255).toInt()
                    canvas.drawRect(lineRect, fadePaint)
                    // Once a line's alpha drops below 0.1 it is treated as finished, and later
                    // draws start after it.
                    if (alpha < 0.1f) {
                        fadedLineIdx = maxOf(i, fadedLineIdx)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.e("StreamTextView", e)
        }
        super.onDraw(canvas)

        // Fires on the first draw, because lastWidth starts at -1, and afterwards whenever the
        // layout size changes.
        if (lastWidth != layout.width || lastHeight != layout.height) {
            onTextLayoutChangeListener?.invoke()
        }
        lastWidth = layout.width
        lastHeight = layout.height
    }

    /**
     * Scroll requests are ignored, so the text never scrolls inside the view.
     */
    override fun scrollTo(
        x: Int,
        y: Int,
    ) {}

    /**
     * Exceptions while filling accessibility info are logged instead of being thrown.
     */
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        try {
            super.onInitializeAccessibilityNodeInfo(info)
        } catch (e: Throwable) {
            Logger.e("StreamTextView", e)
        }
    }

    /**
     * Removes every FadeTextSpan in the range, leaving that text at normal opacity.
     */
    private fun removeSpans(
        spannable: Spannable,
        start: Int,
        end: Int,
    ) = spannable
        .getSpans(start, end, FadeTextSpan::class.java)
        .forEach { spannable.removeSpan(it) }

    /**
     * Advances the fade-in by one frame and reposts itself every 16 ms until the last segment is
     * opaque or streaming is stopped. It then posts textUpdater.
     */
    private class ElementAdder(
        private val view: StreamTextView,
    ) : Runnable {
        @SuppressLint("ListDetector")
        override fun run() {
            // While pendingReset is set, the runnable exits without reposting, which ends the
            // chain.
            if (view.pendingReset) {
                return
            }
            val elements = view.elements
            val spannable = view.spannableText
            try {
                // Spans on segments that have already reached full opacity are removed so they
                // draw normally.
                if (view.elementIdx >= 0) {
                    view.removeSpans(
                        spannable,
                        0,
                        elements.getOrNull(view.elementIdx)?.end ?: spannable.length,
                    )
                }
                var base = 1f
                val alphaStep = 0.1f

                // On the first pass every segment only gets an alpha-0 span. Later, the first
                // unfinished segment gains 0.1 each frame, and each following segment gains 0.1
                // only while it stays below the one before it. Trace: frame 2 gives 0.1; frame 3
                // gives 0.2 and 0.1; frame 4 gives 0.3, 0.2 and 0.1. The loop stops at the first
                // segment below 0.2.
                for (i in view.elementIdx + 1 until elements.size) {
                    val start = elements[i].start
                    val end = elements[i].end
                    val spans = spannable.getSpans(start, end, FadeTextSpan::class.java)
                    if (spans.isEmpty()) {
                        spannable.setSpan(
                            FadeTextSpan(0f),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                        continue
                    }
                    val span = spans.first()
                    view.removeSpans(spannable, start, end)
                    val alpha = span.alpha + alphaStep
                    if (base >= 1f || alpha < base) {
                        span.alpha = alpha
                        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // A segment whose alpha reaches 1 becomes elementIdx, so the next frame
                        // strips its span and starts after it.
                        if (alpha >= 1f) {
                            view.elementIdx = i
                        }
                        base = alpha
                    }
                    if (base < 0.2f) {
                        view.endLineIdx = i
                        break
                    }
                }
                // sourceLength moves to the end of the faintest segment touched this frame.
                if (view.endLineIdx >= 0) {
                    view.sourceLength = elements[view.endLineIdx].end
                }
                // Lays out text up to twelve segments past the last opaque one. Segments not
                // reached yet carry alpha-0 spans, so they take up space without showing. With
                // elementIdx at -1, this ends at segment 11 or at the last segment.
                val text = spannable.subSequence(0, elements[minOf(view.elementIdx + 12, elements.size - 1)].end)
                if (!view.pendingReset) {
                    view.setTextInternal(text, TextView.BufferType.SPANNABLE, "elementAdder")
                }
            } catch (e: Throwable) {
                // Any failure, including an empty segment list, marks every segment as done, so
                // control passes to textUpdater.
                view.elementIdx = elements.size - 1
                Logger.e("StreamTextView", e)
            }
            if (!view.streamStopped && view.elementIdx < elements.size - 1) {
                view.postDelayed(this, 16L)
            } else {
                view.postDelayed(view.textUpdater, 16L)
            }
        }
    }

    /**
     * Set by clearLineBackgrounds. It stops onDraw from refreshing the last five lines, so every
     * line fades to zero.
     */
    private var bgCleared: Boolean = false

    /**
     * Runs the final background fade: it redraws every 16 ms until the last line's alpha reaches
     * 0, then resets the streaming state and fires onAnimationEndListener. If the last line has no
     * alpha entry yet, the last five lines are first set to 1. From 1, the fade takes roughly ten
     * draws.
     */
    fun clearLineBackgrounds() {
        val layout = layout ?: return

        val lineCount = layout.lineCount
        if (lineCount < 1) return
        Logger.i("StreamTextView", "clearLinesBg")
        if (!lineAlphas.containsKey(lineCount - 1)) {
            for (i in maxOf(0, lineCount - 5) until lineCount) {
                lineAlphas.append(i, 1.toFloat())
            }
        }
        bgCleared = true
        this.post(
            object : Runnable {
                override fun run() {
                    this@StreamTextView.postInvalidate()
                    // Uses the line count captured when this method was called. The loop also ends
                    // if streaming state has already been reset.
                    if (!streamNotStarted && lineAlphas.get(lineCount - 1, 0f) > 0f) {
                        this@StreamTextView.postDelayed(this, 16);
                    } else {
                        resetState()
                        Logger.i("StreamTextView", "onAnimationEnd")
                        onAnimationEndListener?.invoke()
                    }
                }
            },
        )
    }

    override fun setText(
        text: CharSequence?,
        type: BufferType?,
    ) {
        // The text is always stored, so getText returns it even when only part of it is shown.
        fullText = text ?: ""
        // deal with non-streaming content
        if (text == null ||
            !initialized ||
            text.isEmpty() ||
            streamNotStarted ||
            streamStopped
        ) {
            // Outside streaming, the text is shown at once, marked fully shown, and its segments
            // are rebuilt.
            if (initialized) {
                setTextInternal(text, type, "after init setText")
                sourceLength = fullText.length
                updateSpannable()
            } else {
                setTextInternal(text, type, "before init setText")
            }
            return
        }

        /**
         * Dynamically insert SpannableStrings
         */
        if (textUpdater == null) {
            // Created once per stream and reset to null by resetState. Later setText calls only
            // replace fullText, and this runnable picks up the change on its next run.
            textUpdater =
                Runnable {
                    // When new text has arrived, the segments are rebuilt. elementIdx is moved
                    // past segments ending before sourceLength so text already on screen is not
                    // faded in again. Then control goes to elementAdder, which posts this runnable
                    // back when it is done.
                    if (lastText !== fullText) {
                        Logger.d("StreamTextView", "updateText")
                        updateSpannable()
                        if (elementIdx >= elements.size) {
                            elementIdx = elements.size - 1
                            endLineIdx = elements.size - 1
                        }
                        while (elementIdx < elements.size - 1) {
                            if ((elements.getOrNull(elementIdx)?.end ?: 0) < sourceLength) {
                                elementIdx++
                            } else {
                                break
                            }
                        }
                        stopAnimation()
                        this@StreamTextView.post(elementAdder)
                        return@Runnable
                    }
                    if (streamEnded) {
                        // text unchanged, streamEnd, elementAdd finish
                        Logger.i("StreamTextView", "streamEnd")
                        stopAnimation()
                        clearLineBackgrounds()
                        // After stopStreaming, the text is cut to the offset recorded there, even
                        // if more text arrived afterwards.
                        if (streamStopped) {
                            Logger.i("StreamTextView", "stop: " + stopIdx + ", " + lastText.length)
                            setTextInternal(
                                SpannableString(lastText.subSequence(0, minOf(stopIdx, lastText.length))),
                                BufferType.SPANNABLE,
                                "forceStop",
                            )
                        }
                        return@Runnable
                    }
                    // text unchanged, streamEnd not arrived, start animation for lines without highlights
                    // wait for text update >100ms to start
                    if (lastWaitTime == 0L) {
                        lastWaitTime = SystemClock.elapsedRealtime()
                    } else if (SystemClock.elapsedRealtime() - lastWaitTime >= 100L) {
                        // If the line count has not changed, the existing highlight animator is
                        // restarted. Otherwise the highlight is rebuilt for the current last line.
                        if (targetLineCount == lineCount) {
                            if (animator?.isStarted == false) {
                                animator?.start()
                            }
                        } else {
                            this@StreamTextView.startLineAnimation(lineCount)
                        }
                    }
                    Logger.d("StreamTextView", "waiting")
                    postDelayed(textUpdater, 16)
                }
            post(textUpdater)
        }
    }

    private var stopIdx = 0

    /**
     * Offset of the text shown so far; see sourceLength.
     */
    val currentIdx: Int
        get() = sourceLength

    /**
     * Rebuilds the segment list from the latest text and marks that text as processed. Segment
     * boundaries come from splitIntoSegments.
     */
    fun updateSpannable() {
        lastText = fullText

        spannableText = SpannableString.valueOf(lastText)
        elements = spannableText.splitIntoSegments().indexes
    }

    private var textUpdater: Runnable? = null
    private var streamEnded = true
    private var streamNotStarted = true
    private var streamStopped = false
    private var pendingIdx = -1
    private var fadedLineIdx = -1
    private var pendingReset: Boolean = false

    private var animator: ValueAnimator? = null

    /**
     * Marks the stream as ended. textUpdater reads this flag to start the final fade. If no text
     * was received, the end listener fires at once, because no fade will run.
     */
    @UiThread
    fun notifyStreamEnd() {
        streamEnded = true
        Logger.i("StreamTextView", "notifyStreamEnd")
        if (text.isEmpty()) {
            onAnimationEndListener?.invoke()
        }
    }

    /**
     * Must be called before the streamed setText calls. Otherwise setText shows each text
     * immediately.
     */
    @UiThread
    fun notifyStreamStart() {
        streamEnded = false
        streamNotStarted = false
        Logger.i("StreamTextView", "notifyStreamStart")
    }

    /**
     * Clears the wait timer and the highlight target, and ends the animator if it is running.
     */
    private fun stopAnimation() {
        lastWaitTime = 0L
        targetLineCount = 0
        if (animator?.isStarted == true) {
            animator?.end()
            animator?.removeAllListeners()
        }
    }

    /**
     * Returns the view to its non-streaming state, so the next setText is shown directly.
     * textUpdater becomes null, so a new stream creates a fresh runnable.
     */
    private fun resetState() {
        Logger.i("StreamTextView", "resetState")
        textUpdater = null
        streamNotStarted = true
        pendingIdx = -1
        elementIdx = -1
        endLineIdx = 0
        lineAlphas.clear()
        fadedLineIdx = -1
        bgCleared = false
        streamEnded = true
        streamStopped = false
        pendingReset = false
    }

    private var shaderPositions = floatArrayOf(0f, 0.5f, 1f)
    private var shaderColors =
        intArrayOf(
            Color.parseColor("#00FFFFFF"),
            Color.parseColor("#CCFFAB3E"),
            Color.parseColor("#00FFFFFF"),
        )

    /**
     * Sweeps a diagonal highlight gradient from 160 px left of the view to 160 px past the end of
     * the last line, repeating every 2000 ms. For example, an animated value of 100 gives a
     * gradient from (100, 200) to (180, 360).
     */
    private fun startLineAnimation(lineCount: Int) {
        val layout = layout ?: return
        targetLineCount = lineCount
        val right = layout.getLineRight(this.lineCount - 1).toInt() + totalPaddingStart + totalPaddingEnd
        val highlightWidth = 80f
        val fadeLength = 2 * highlightWidth
        val startX = 0f - fadeLength
        val endX = right + fadeLength
        if (animator == null) {
            animator = ValueAnimator.ofFloat(startX, endX)
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.interpolator = LinearInterpolator()
        } else {
            // Reusing the animator: the old update listener is removed so that only the one added
            // below updates the shader.
            animator?.setFloatValues(startX, endX)
            animator?.end()
            animator?.removeAllUpdateListeners()
        }
        animator?.duration = 2000
        animator?.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            gradient =
                LinearGradient(
                    value,
                    2 * value,
                    value + highlightWidth,
                    2 * (value + highlightWidth),
                    shaderColors,
                    shaderPositions,
                    Shader.TileMode.CLAMP,
                )
            highlightPaint.shader = gradient
            invalidate()
        }
        animator?.start()
    }

    /**
     * Records the shown offset only on the first call, so repeated calls return the same index.
     * The stop makes ElementAdder hand control back to textUpdater, which cuts the text to this
     * offset once the stream ends.
     */
    @UiThread
    fun stopStreaming(): Int {
        if (!streamStopped) {
            streamStopped = true
            stopIdx = sourceLength
        }
        Logger.i("StreamTextView", "stopStreaming: " + stopIdx)
        return stopIdx
    }

    companion object {
    }
}
