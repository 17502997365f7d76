/*
 * Shows a text that is cut to two lines with an ellipsis when it needs more than two lines at the
 * current width, and lets a tap on the view switch between that short form and a longer form of up
 * to four lines. onSizeChanged sets the side padding, records the width and lays the text out
 * again; setText stores new text and lays it out at the current width. Measuring uses a
 * StaticLayout built with the title's paint, at the recorded width minus the side padding.
 * expanded and collapsed are shared by applyTextLayout and toggle, and all text changes are posted
 * through postSafely.
 */
package com.hihonor.feed.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.postSafely
import unnamed.setGoneOrInvisible
import unnamed.setVisible

class HwExpandableTextView : RelativeLayout {
    private var titleView: HwTextView? = null
    private var toggleButton: HwImageView? = null
    /**
     * True only while the last layout had more than EXPAND_MIN_LINES lines; toggle returns at once
     * otherwise.
     */
    private var expanded = false
    /**
     * True while the two-line form is shown; each toggle flips it and swaps the arrow icon.
     */
    private var collapsed = true
    private var text = ""
    /**
     * Width from the last onSizeChanged; createLayout measures against it, so it must be set
     * before onWidthChanged runs.
     */
    private var lastWidth = 0
    private val hasNavigationBar = BarUtils.hasNavigationBar(context)
    var openTahitiOrPad = DeviceUtils.isOpenTahitiOrPad()
    private val clickListener = View.OnClickListener { toggle() }
    var largeScreenPadding = 0f //平板真实间距

    constructor(context: Context) : super(context) {
        initTextView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initTextView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initTextView(attrs)
    }

    /**
     * The layout width is lastWidth minus both side paddings: twice largeScreenPadding on large
     * screens, otherwise 40dip, matching the 20dip per side set in onSizeChanged. For example,
     * lastWidth 1080 with largeScreenPadding 24 gives 1032.
     */
    private fun createLayout(textPaint: TextPaint): Layout {
        val staticLayout: StaticLayout
        if (openTahitiOrPad) {
            staticLayout = StaticLayout.Builder
                .obtain(
                    text,
                    0,
                    text.length,
                    textPaint,
                    lastWidth - largeScreenPadding.toInt() * 2
                )
                .setLineSpacing(context.resources.getDimension(R.dimen.ui_2_dip), LINE_SPACE_MULTI)
                .build()
        } else {
            staticLayout = StaticLayout.Builder
                .obtain(
                    text,
                    0,
                    text.length,
                    textPaint,
                    lastWidth - context.resources.getDimension(R.dimen.ui_40_dip).toInt()
                )
                .setLineSpacing(context.resources.getDimension(R.dimen.ui_2_dip), LINE_SPACE_MULTI)
                .build()
        }
        return staticLayout
    }

    private fun initTextView(attrs: AttributeSet? = null) {
        // Any failure while reading attributes or inflating is only logged, so titleView and
        // toggleButton may stay null; every later use goes through safe calls.
        try {

            //平板真实间距
            val styledAttributes: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.HwExpandableTextView)
            largeScreenPadding =
                styledAttributes.getDimension(R.styleable.HwExpandableTextView_largeScreenPadding,
                    0f)
            styledAttributes.recycle()
            // The layout is inflated without attaching and then added explicitly as the only
            // child.
            val topLayout = LayoutInflater.from(context).inflate(
                R.layout.layout_expand_textview, this, false
            )
            titleView = topLayout.findViewById(R.id.title)
            toggleButton = topLayout.findViewById(R.id.toggle_btn)
            addView(topLayout)
            // The listener sits on the whole view, so a tap anywhere inside it toggles.
            setOnClickListener(clickListener)
        } catch (e: Exception) {
            Logger.d("HwExpandableTextView:", "initTextView error")
        }
    }

    private fun onWidthChanged(newWidth: Int) {
        // Skips the layout while the view has no width yet or inflation failed; setText relies on
        // onSizeChanged to retry later.
        if (newWidth == 0 || titleView == null) return
        val paint: TextPaint = titleView?.paint ?: return
        // Errors from measuring or from substring in applyTextLayout are logged and swallowed.
        try {
            applyTextLayout(paint)
        } catch (e: Exception) {
            Logger.d("HwExpandableTextView:", e.message.toString())
        }
    }

    /**
     * With more than two lines, the text is cut at the end of the second line minus four
     * characters and followed by "...". For example, if getLineEnd(1) is 40, it shows text[0, 36)
     * plus "...". The state is reset to collapsed with the up arrow, so the next tap expands.
     */
    @SuppressLint("SetTextI18n")
    private fun applyTextLayout(textPaint: TextPaint) {
        val layout = createLayout(textPaint)
        if (layout.lineCount > EXPAND_MIN_LINES) {
            expanded = true
            collapsed = true
            postSafely {
                titleView?.text = text.substring(
                    0, layout.getLineEnd(EXPAND_MIN_LINES - 1) - STRING_END_OFFSET
                ) + ELLIPSES
            }
            setVisible()
            titleView?.setVisible()
            toggleButton?.setImageResource(R.drawable.feed_expand_text_view_arrow_up)
            toggleButton?.setVisible()
        } else {
            if (layout.lineCount == STATIC_LAYOUT_MIN) {
                if (!hasNavigationBar && !DeviceUtils.isTablet()) {
                    postSafely {
                        titleView?.text = text
                    }
                } else {
                    postSafely {
                        titleView?.text = text
                    }
                }
            } else {
                postSafely {
                    titleView?.text = text
                }
            }
            // Short text disables toggling. Blank or whitespace-only text hides the whole view;
            // the toggle button is hidden either way.
            expanded = false
            if (text.trim().isNotEmpty()) {
                setVisible()
                titleView?.setVisible()
            } else {
                setGoneOrInvisible(false)
            }
            toggleButton?.setGoneOrInvisible()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a real width change reads the screen mode again, resets the padding and lays out
        // again; changes in height alone are ignored.
        if (lastWidth != w) {
            // The flag is read again so that createLayout subtracts the padding that matches the
            // new width.
            openTahitiOrPad = DeviceUtils.isOpenTahitiOrPad()
            if (openTahitiOrPad) { //大屏场景左右设置间距
                postSafely {
                    setPadding(largeScreenPadding.toInt(),
                        paddingTop,
                        largeScreenPadding.toInt(),
                        paddingBottom)
                }
            } else {
                postSafely {
                    setPadding(
                        context.resources.getDimension(R.dimen.ui_20_dip).toInt(),
                        paddingTop,
                        context.resources.getDimension(R.dimen.ui_20_dip).toInt(),
                        paddingBottom
                    )
                }
            }
            lastWidth = w
            onWidthChanged(w)
        }
    }

    /**
     * Title and button are hidden first; onWidthChanged shows them again only if the view already
     * has a width.
     */
    fun setText(text: String) {
        titleView?.setGoneOrInvisible(false)
        toggleButton?.setGoneOrInvisible()
        this.text = text
        onWidthChanged(this@HwExpandableTextView.width)
    }

    /**
     * The layout is rebuilt from the current text on each tap. Expanding shows at most four lines:
     * with more, it cuts at the end of the fourth line minus four characters. For example,
     * getLineEnd(3) = 120 gives text[0, 116) + "...\n". With four lines or fewer it shows the full
     * text plus a newline. Collapsing shows the two-line form again.
     */
    @SuppressLint("SetTextI18n")
    fun toggle() {
        if (!expanded) return
        titleView?.paint?.let {
            val staticLayout = createLayout(it)
            if (!collapsed) {
                postSafely {
                    titleView?.text = text.substring(
                        0, staticLayout.getLineEnd(EXPAND_MIN_LINES - 1) - STRING_END_OFFSET
                    ) + ELLIPSES
                }
                toggleButton?.setImageResource(
                    R.drawable.feed_expand_text_view_arrow_up
                )
                collapsed = true
            } else {
                postSafely {
                    val expandedText = if (staticLayout.lineCount > EXPAND_MAX_LINES) {
                        text.substring(
                            0, staticLayout.getLineEnd(EXPAND_MAX_LINES - 1)
                                - STRING_END_OFFSET
                        ) + ELLIPSES + '\n'
                    } else {
                        text + '\n'
                    }
                    titleView?.text = expandedText
                }
                toggleButton?.setImageResource(
                    R.drawable.feed_expand_text_view_arrow_down
                )
                collapsed = false
            }
        }
    }

    companion object {
        /**
         * The number of characters dropped before the ellipsis is appended.
         */
        private const val STRING_END_OFFSET = 4
        private const val LINE_SPACE_MULTI = 1.0f
        private const val EXPAND_MAX_LINES = 4
        private const val EXPAND_MIN_LINES = 2
        private const val STATIC_LAYOUT_MIN = 1
        private const val ELLIPSES = "..."
    }
}
