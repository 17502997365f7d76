package com.hihonor.android.support.utils.multiscreen.widget

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import com.hihonor.android.support.R
import com.hihonor.android.support.utils.multiscreen.ScreenCompat
import com.hihonor.android.support.utils.multiscreen.layout.Linear
import com.hihonor.android.support.utils.multiscreen.layout.Relative
import kotlin.math.abs

/**
 * Custom layout that supports linear and relative layout modes, and some global configurations, such as
 * the spacing, margins, gravity and corner radius.
 */
open class MultiscreenLayout : ViewGroup {
    companion object {
        /**
         * Size-class bits, combined with or in edge and pane masks.
         */
        const val LARGE: Int = 0x4
        const val MEDIUM: Int = 0x2
        const val SMALL: Int = 0x1
        const val NONE: Int = 0
        /**
         * Length of LayoutParams.mRules.
         */
        const val RULE_COUNT: Int = 8
        /**
         * Fifteen entries: the 8 rules plus the 7 other layout attributes, which is the initial
         * capacity of map.
         */
        const val VERB_COUNT: Int = RULE_COUNT + 7
        /**
         * All bits set, so it matches every size class.
         */
        const val ALL: Int = 0xff
        /**
         * Also serves as the "unset" marker for child gravity and anchor ids.
         */
        internal const val UNSPECIFIED_GRAVITY: Int = -0x1
        const val HORIZONTAL = 0
        const val VERTICAL = 0x1
        const val RELATIVE = 0x2
        /**
         * Same values as ViewGroup.LayoutParams. MATCH_PARENT also serves as the "no value" result
         * of the width and height helpers.
         */
        const val MATCH_PARENT = -1
        const val WRAP_CONTENT = -2

        /**
         * Indices of the relative rules in [LayoutParams.mRules].
         */
        const val TOP_TO_TOP_OF = 0
        const val TOP_TO_BOTTOM_OF = 1
        const val BOTTOM_TO_TOP_OF = 2
        const val BOTTOM_TO_BOTTOM_OF = 3
        const val START_TO_START_OF = 4
        const val START_TO_END_OF = 5
        const val END_TO_START_OF = 6
        const val END_TO_END_OF = 7

        /**
         * Values that [map] assigns to the attributes of MultiscreenLayout_Layout.
         */
        const val MS_HEIGHT_RATIO = 0
        const val MS_COLUMN_SPAN = 0x1
        const val MS_GUTTER_SPAN = 0x2
        const val MS_MARGIN_SPAN = 0x3
        const val MS_DP_SPAN = 0x4
        const val MS_PANE_TYPE = 0x5
        const val MS_TOP_TO_TOP_OF = 0x6
        const val MS_TOP_TO_BOTTOM_OF = 0x7
        const val MS_BOTTOM_TO_TOP_OF = 0x8
        const val MS_BOTTOM_TO_BOTTOM_OF = 0x9
        const val MS_START_TO_START_OF = 0xa
        const val MS_START_TO_END_OF = 0xb
        const val MS_END_TO_START_OF = 0xc
        const val MS_END_TO_END_OF = 0xd
        const val MS_GRAVITY = 0xe

        // Maps the attribute indices of MultiscreenLayout_Layout to the MS_* values above
        @JvmField
        val map = SparseIntArray(VERB_COUNT)

        /**
         * Default height ratio, which means no ratio is set.
         */
        internal const val DEFAULT_RATIO = 0.0f

        init {
            map.append(R.styleable.MultiscreenLayout_Layout_android_layout_gravity, MS_GRAVITY)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msHeightRatio, MS_HEIGHT_RATIO)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msColumnSpan, MS_COLUMN_SPAN)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msGutterSpan, MS_GUTTER_SPAN)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msMarginSpan, MS_MARGIN_SPAN)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msDpSpan, MS_DP_SPAN)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msPaneType, MS_PANE_TYPE)

            map.append(R.styleable.MultiscreenLayout_Layout_layout_msTop_toTopOf, MS_TOP_TO_TOP_OF)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msTop_toBottomOf, MS_TOP_TO_BOTTOM_OF)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msBottom_toTopOf, MS_BOTTOM_TO_TOP_OF)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msBottom_toBottomOf, MS_BOTTOM_TO_BOTTOM_OF)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msStart_toStartOf, MS_START_TO_START_OF)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msStart_toEndOf, MS_START_TO_END_OF)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msEnd_toStartOf, MS_END_TO_START_OF)
            map.append(R.styleable.MultiscreenLayout_Layout_layout_msEnd_toEndOf, MS_END_TO_END_OF)
        }

        /**
         * Common methods for parsing floating point ratios. If the parsing fails, 0 will be returned by default.
         *
         * @param param  Floating point width and height ratio. Supports `"width:height"` and one-dimensional string `"16"`
         * @return Returns the ratio as a floating point value. If the parsing fails, 0 will be returned by default.
         */
        @JvmStatic
        fun parseFloatRatio(param: String): Float {
            var ratio = DEFAULT_RATIO
            // parse the width and height ratios in the form of a string, only when the string is not empty
            if (param.isNotEmpty() && param.isNotBlank()) {
                val split = param.split(":")
                val size = split.size
                // only the first two parts are used
                if (size >= 2) {
                    // wrap with try catch to prevent conversion exceptions
                    runCatching {
                        // For example, "16:9" gives 16 / 9, about 1.78. Parts after the second are
                        // ignored, and a non-numeric part leaves the ratio at 0.
                        val w = split[0].toFloat()
                        val h = split[1].toFloat()
                        // Both parts must be positive, so "0:9" or "4:-3" leaves the ratio at 0.
                        if (w > 0 && h > 0) {
                            // use absolute values to prevent negative numbers
                            ratio = abs(w / h)
                        }
                    }
                } else if (size > 0) {
                    // wrap with try catch to prevent conversion exceptions
                    runCatching {
                        // Only a one-dimensional string, floating point
                        ratio = param.toFloat()
                    }
                }
            }
            return ratio
        }
    }

    /**
     * Horizontal space between columns, refreshed on each measure
     */
    private var mGutter: Int = 0

    /**
     * Margin for padding, refreshed on each measure
     */
    private var mMargin: Int = 0

    /**
     * Corner radius of the outline, default is 0
     */
    var mRadius: Int = 0
        set(value) {
            field = value
            handleEdgeRadius()
        }

    /**
     * Last known layout direction
     */
    private var mLayoutDirection: Int = UNSPECIFIED_GRAVITY

    private val linear = Linear(this)
    private val relative = Relative(this)

    /**
     * Custom gravity of MultiscreenLayout, taken from android:gravity
     */
    internal var mGravity: Int = Gravity.START or Gravity.TOP

    /**
     * Horizontal space of both margins when the edge type matches the current grid size, else 0
     */
    val edgeOffset: Int
        get() = if (isMatchType(msEdgeType)) margin * 2 else 0

    /**
     * Whether the current device screen has a cutout
     */
    private val isCutout: Boolean by lazy { ScreenCompat.isCutout(context) }

    /**
     * Other properties of the MultiscreenLayout
     */
    private val cornerColor: ColorStateList
    private var msEdgeType: Int = 0
    private var msLayoutType: Int = 0
    private val gutters: IntArray
    private val margins: IntArray

    /**
     * Converts a dp value to pixels; a negative value means unset and gives -1
     */
    private fun getConfigPixel(dp: Int): Int = if (dp >= 0) ScreenCompat.getPixel(resources, dp) else -1

    /**
     * Screen width of the device, taking the cutout into account
     */
    private fun getScreenWidth() = ScreenCompat.getScreenWidth(context, isCutout)

    /**
     * The value of a span configuration for the current screen
     *
     * @param  array column span, gutter span, dp span, margin span
     * @return the configured value, or -1 if there is none
     */
    private fun getSpanValue(array: IntArray): Int = ScreenCompat.calcParam(context, array).run {
        // Any negative result collapses to -1, so callers only need to compare against -1.
        if (this < 0) {
            MATCH_PARENT
        }
        else {
            this
        }
    }

    private fun applyArrayConfig(array: IntArray, first: Int, second: Int, third: Int) {
        ScreenCompat.applyArrayConfig(
            array,
            getConfigPixel(first),
            getConfigPixel(second),
            getConfigPixel(third)
        )
        // requestLayout while the parameter has changed
        requestLayout()
    }

    /**
     * @param context  Context
     * @param attrs    specifies the AttributeSet of the attribute
     * @param defStyleAttr default style attribute
     * @param defStyleRes default style resource
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        // Runs before any dp value below is converted through ScreenCompat.
        ScreenCompat.init(context)
        val styleableAttrs = R.styleable.MultiscreenLayout

        val array = context.obtainStyledAttributes(attrs, styleableAttrs, defStyleAttr, defStyleRes)
        // saveAttributeDataForStyleable exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveAttributeDataForStyleable(context, styleableAttrs, attrs, array, defStyleAttr, defStyleRes)
        }
        cornerColor = (
                array.getColorStateList(R.styleable.MultiscreenLayout_msCornerColor)
                ?: ColorStateList.valueOf(Color.TRANSPARENT)
                )
        msEdgeType = array.getInt(R.styleable.MultiscreenLayout_msEdgeType, 0)
        msLayoutType = array.getInt(R.styleable.MultiscreenLayout_msLayoutType, HORIZONTAL)

        // no configuration means it will not take effect, which can save calculations and validations
        val gutterString = array.getString(R.styleable.MultiscreenLayout_msGutter) ?: ""
        val marginString = array.getString(R.styleable.MultiscreenLayout_msMargin) ?: ""
        gutters = ScreenCompat.parseIntParam(gutterString)
        // Dp entries are converted to pixels once, here. A negative (unset) entry becomes -1.
        gutters.forEachIndexed { index, i -> gutters[index] = getConfigPixel(i) }
        margins = ScreenCompat.parseIntParam(marginString)
        margins.forEachIndexed { index, i -> margins[index] = getConfigPixel(i) }

        // Radius is in pixels; 0 means no clipping.
        val mMSC = array.getDimensionPixelSize(R.styleable.MultiscreenLayout_android_radius, 0)

        val gravity = array.getInt(R.styleable.MultiscreenLayout_android_gravity, UNSPECIFIED_GRAVITY)
        // A missing attribute reads as -1 and keeps the default START | TOP.
        if (gravity >= 0) {
            mGravity = gravity
        }

        // The TypedArray must not be read after recycle, so every attribute is read above.
        array.recycle()

        // rounded outline, inset horizontally by half the edge offset
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Half the edge offset on each side. For example, margin 24 on a matching size
                // class gives edgeOffset 48, so the rounded rect spans from 24 to measuredWidth -
                // 24.
                val offset = edgeOffset / 2
                outline.setRoundRect(Rect(offset, 0, view.measuredWidth - offset, view.measuredHeight), mRadius.toFloat())
            }
        }
        // This is assigned through the setter after outlineProvider is installed, so clipToOutline
        // is set and the outline is rebuilt with the new provider.
        mRadius = mMSC
    }
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    /**
     * @return default params for the current layout type
     */
    public override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        // Vertical children default to full width; horizontal and relative children wrap.
        return when (msLayoutType) {
            VERTICAL -> LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            RELATIVE -> LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            else -> LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        }
    }

    /**
     * Copies or wraps the given params into this layout's LayoutParams.
     */
    public override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        // Each branch resolves to a different constructor through the smart cast. Our own params
        // keep all custom fields, MarginLayoutParams keep their margins, and anything else keeps
        // only width and height.
        return when (lp) {
            is LayoutParams -> LayoutParams(lp)
            is MarginLayoutParams -> {
                LayoutParams(lp)
            }
            else -> LayoutParams(lp)
        }
    }

    /**
     * Reads the child params from the XML attributes
     */
    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    /**
     * Check if the LayoutParams here is a LayoutParams of this layout.
     */
    public override fun checkLayoutParams(lp: ViewGroup.LayoutParams?): Boolean {
        // Returning false for foreign params makes ViewGroup convert them through
        // generateLayoutParams when a child is added.
        return lp is LayoutParams
    }

    /**
     * Sets the pane size mask in which the edge margins are applied, and relayouts if it has changed.
     *
     * @param edge combination of [SMALL], [MEDIUM], [LARGE]
     */
    fun setEdgeType(edge: Int) {
        // Relayouts only on change. Any combination of SMALL, MEDIUM and LARGE is accepted as is.
        if (msEdgeType != edge) {
            msEdgeType = edge
            requestLayout()
            invalidateOutline()
        }
    }

    /**
     * Sets the layout type, and relayouts if it has changed.
     *
     * @param layoutMode three types: [HORIZONTAL], [VERTICAL], [RELATIVE]
     */
    fun setLayoutType(layoutMode: Int) {
        // Values other than HORIZONTAL and VERTICAL are measured and laid out as relative.
        if (msLayoutType != layoutMode) {
            msLayoutType = layoutMode
            requestLayout()
        }
    }

    /**
     * Set Gutters, in dp
     */
    fun setGutters(column: Int, row: Int, margin: Int) {
        // Arguments are in dp and stored as pixels; a negative argument is stored as -1. This
        // always requests a layout, even when the values are unchanged.
        applyArrayConfig(gutters, column, row, margin)
    }

    /**
     * Set Margins, in dp
     */
    fun setMargins(start: Int, end: Int, bottom: Int) {
        // Same conversion as setGutters: dp to pixels, negative becomes -1, and a layout is always
        // requested.
        applyArrayConfig(margins, start, end, bottom)
    }

    /**
     * Check RTL: the application supports RTL and the layout direction is RTL
     */
    fun isRtl(): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_SUPPORTS_RTL != 0
            && LAYOUT_DIRECTION_RTL == layoutDirection

    /**
     * Callback for changes in RTL properties such as direction/alignment
     *
     * @see [View.onRtlPropertiesChanged]
     */
    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)

        // the horizontal layout depends on the direction, so relayout when it changes
        if (layoutDirection != mLayoutDirection) {
            mLayoutDirection = layoutDirection
            if (msLayoutType == HORIZONTAL) {
                requestLayout()
            }
        }
    }

    override fun requestLayout() {
        super.requestLayout()
        // may be called from the super constructor before relative is set
        // reset the status of Relative hierarchy after requesting layout refresh
        relative?.resetHierarchy()
    }

    /**
     * Layout the children according to the layout type
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Every type other than HORIZONTAL and VERTICAL is treated as relative.
        when (msLayoutType) {
            HORIZONTAL -> linear.layoutHorizontal(left, top, right, bottom)
            VERTICAL -> linear.layoutVertical(left, top, right, bottom)
            else -> relative.layoutRelative()
        }
    }

    /**
     * Measures the layout after refreshing the margin and gutter for the current screen.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Margin and gutter are taken once per measure for the current screen, so the child width
        // calculations see consistent values.
        mMargin = margin
        mGutter = gutter

        when (msLayoutType) {
            HORIZONTAL -> linear.measureHorizontal(widthMeasureSpec, heightMeasureSpec)
            VERTICAL -> linear.measureVertical(widthMeasureSpec, heightMeasureSpec)
            else -> relative.measureRelative(widthMeasureSpec, heightMeasureSpec)
        }
    }
    internal fun setChildFrame(child: View, left: Int, top: Int, width: Int, height: Int) {
        // Converts width and height into right and bottom.
        child.layout(left, top, left + width, top + height)
    }

    private fun handleEdgeRadius() {
        // Clipping is on only for a positive radius. invalidateOutline rebuilds the outline with
        // the new radius.
        clipToOutline = mRadius > 0
        invalidateOutline()
    }

    /**
     * Sets the dimensions that the MultiscreenLayout will occupy.
     *
     * @param measuredWidth Width for the view.
     * @param measuredHeight Height for the view.
     */
    internal fun applyMeasuredDimension(measuredWidth: Int, measuredHeight: Int) {
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    internal fun applyMeasureChildWithMargins(child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
                                               parentHeightMeasureSpec: Int, heightUsed: Int) {
        measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
            parentHeightMeasureSpec, heightUsed)
    }

    /**
     * Height of the child from its height ratio, when it has no fixed height.
     *
     * @param lp LayoutParams
     * @param measuredWidth measuredWidth
     * @return the height, or -1 if no ratio applies
     */
    internal fun getChildHeightRatio(lp: LayoutParams, measuredWidth: Int): Int {
        return when {
            // Applies only when the child has no fixed height (height <= 0, so match, wrap or 0)
            // and has a positive width. For example, width 1080 with ratio 16:9 (about 1.78) gives
            // 607, because toInt truncates.
            lp.height <= 0 && measuredWidth > 0 && lp.heightRatioValue > 0.0f -> (measuredWidth / lp.heightRatioValue).toInt()
            else -> MATCH_PARENT
        }
    }

    /**
     * Width of the child from its column, gutter, margin and dp spans.
     *
     * @param lp LayoutParams
     * @return the width, or -1 if no span is configured
     */
    internal fun getChildWidthBySpan(lp: LayoutParams): Int {
        val columnSpan = getSpanValue(lp.columnSpans)
        val gutterSpan = getSpanValue(lp.gutterSpans)
        val marginSpan = getSpanValue(lp.marginSpans)
        val dpSpan = getSpanValue(lp.dpSpans)
        var width = MATCH_PARENT
        // Returns -1 only when all four spans are unset for the current screen.
        if (columnSpan != -1 || gutterSpan != -1 || marginSpan != -1 || dpSpan != -1) {
            // Unset spans (-1) are clamped to 0 and so add nothing. For example, with mMargin 24,
            // marginSpan 1, mGutter 12 and gutterSpan 2, the extra width is 24 + 24 on top of the
            // column width and the dp value in pixels. mMargin and mGutter are refreshed in
            // onMeasure, so this is meant to be called during measure.
            width = (ScreenCompat.calcViewWidth(context, columnSpan.coerceAtLeast(0), mMargin, mGutter)
                    + mMargin * marginSpan.coerceAtLeast(0) + mGutter * gutterSpan.coerceAtLeast(0)
                    + ScreenCompat.getPixel(resources, dpSpan.coerceAtLeast(0))).toInt()
        }
        return width
    }

    /**
     * Check whether the mask contains the size class of the current grid
     *
     * @param modelType  combination of [SMALL], [MEDIUM], [LARGE]
     * @return true if the current grid size is included
     */
    private fun isMatchType(modelType: Int) = ScreenCompat.getGridSize(context).run {
        // Grid sizes 12 and 8 map to LARGE and MEDIUM; any other size counts as SMALL.
        val size = when (this) {
            12 -> LARGE
            8 -> MEDIUM
            else -> SMALL
        }
        // Mask test. For example, MEDIUM or LARGE (0x6) on an 8-column grid gives 0x6 and 0x2 ==
        // 0x2, which is true. ALL matches every grid and NONE matches none.
        modelType and size == size
    }

    internal val suggestedMinHeight: Int get() = suggestedMinimumHeight

    internal val suggestedMinWidth: Int get() = suggestedMinimumWidth

    /**
     * Configured gutter for the current screen, or the default gutter if none is configured
     */
    val gutter: Int
        get() {
            // A negative result means nothing is configured for this screen, so the default gutter
            // is used.
            val num = ScreenCompat.calcParam(context, gutters)
            val value = if (num < 0) {
                ScreenCompat.getGutter(resources)
            }
            else {
                num
            }
            return value
        }

    /**
     * Configured margin for the current screen, or the default margin if none is configured
     */
    val margin: Int
        get() {
            // A negative result means nothing is configured for this screen, so the default margin
            // is used.
            val num = ScreenCompat.calcParam(context, margins)
            val value = if (num < 0) {
                ScreenCompat.getMargin(context)
            }
            else {
                num
            }
            return value
        }

    class LayoutParams : MarginLayoutParams {
        /**
         * Frame of the child computed during layout
         */
        internal var mLeft = 0
        internal var mTop = 0
        internal var mRight = 0
        internal var mBottom = 0

        /**
         * Gravity of the child, from android:layout_gravity
         */
        var gravity: Int = UNSPECIFIED_GRAVITY

        /**
         * Column Span of column switching base value
         */
        private var columnSpan: String = ""

        /**
         * Parse Column Span
         */
        val columnSpans by lazy { ScreenCompat.parseIntParam(columnSpan) }

        /**
         * Gutter Span of column switching base value
         */
        private var gutterSpan: String = ""

        /**
         * Parse Gutter Span
         */
        val gutterSpans by lazy { ScreenCompat.parseIntParam(gutterSpan) }

        /**
         * Parse Margin Span
         */
        val marginSpans by lazy { ScreenCompat.parseIntParam(marginSpan) }

        /**
         * Margin Span of column switching base value
         */
        private var marginSpan: String = ""

        /**
         * Dp span of column switching base value, for fixed widths instead of percentages
         */
        private var dpSpan: String = ""

        /**
         * Parse Dp Span
         */
        val dpSpans by lazy { ScreenCompat.parseIntParam(dpSpan) }

        /**
         * Width-to-height ratio, default is invalid
         *
         * @see[parseFloatRatio]
         */
        var heightRatioValue: Float = DEFAULT_RATIO

        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: MarginLayoutParams?) : super(source)
        constructor(source: ViewGroup.LayoutParams?) : super(source)

        /**
         * Copies all attributes of the given params
         */
        constructor(source: LayoutParams) : super(source) {
            gravity = source.gravity
            columnSpan = source.columnSpan
            gutterSpan = source.gutterSpan
            marginSpan = source.marginSpan
            dpSpan = source.dpSpan
            heightRatioValue = source.heightRatioValue
            paneType = source.paneType
            topToTop = source.topToTop
            topToBottom = source.topToBottom
            bottomToTop = source.bottomToTop
            bottomToBottom = source.bottomToBottom
            startToStart = source.startToStart
            startToEnd = source.startToEnd
            endToStart = source.endToStart
            endToEnd = source.endToEnd
            // Copies the values rather than sharing the array, so edits to one params object's
            // rules do not affect the other.
            source.mRules.copyInto(mRules, 0, 0, RULE_COUNT)
        }
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            val array = context.obtainStyledAttributes(
                attrs, R.styleable.MultiscreenLayout_Layout
            )
            array.run {
                // pairs of the mapped attribute type and the attribute index
                (0 until indexCount).map { map[getIndex(it)] to getIndex(it) }.forEach {
                    when (it.first) {
                        MS_HEIGHT_RATIO -> (getString(it.second) ?: "").run {
                            heightRatioValue = parseFloatRatio(this)
                        }
                        MS_COLUMN_SPAN -> (getString(it.second) ?: "").let {
                            columnSpan = it
                        }
                        MS_GUTTER_SPAN -> (getString(it.second) ?: "").let {
                            gutterSpan = it
                        }
                        MS_MARGIN_SPAN -> (getString(it.second) ?: "").let {
                            marginSpan = it
                        }
                        MS_DP_SPAN -> (getString(it.second) ?: "").let {
                            dpSpan = it
                        }
                        MS_TOP_TO_TOP_OF -> topToTop = getResourceId(it.second, -1)
                        // A missing value keeps ALL.
                        MS_PANE_TYPE -> paneType = getInt(it.second, paneType)
                        MS_TOP_TO_BOTTOM_OF -> topToBottom = getResourceId(it.second, -1)
                        MS_BOTTOM_TO_TOP_OF -> bottomToTop = getResourceId(it.second, -1)
                        MS_BOTTOM_TO_BOTTOM_OF -> bottomToBottom = getResourceId(it.second, -1)
                        MS_START_TO_START_OF -> startToStart = getResourceId(it.second, -1)
                        MS_START_TO_END_OF -> startToEnd = getResourceId(it.second, -1)
                        MS_END_TO_START_OF -> endToStart = getResourceId(it.second, -1)
                        MS_END_TO_END_OF -> endToEnd = getResourceId(it.second, -1)
                        MS_GRAVITY -> gravity = getInt(it.second, gravity)
                    }
                }
                // The rules are filled after the loop so they hold the final parsed ids, in the
                // index order TOP_TO_TOP_OF..END_TO_END_OF. Unset anchors stay at -1.
                mRules[0] = topToTop
                mRules[1] = topToBottom
                mRules[2] = bottomToTop
                mRules[3] = bottomToBottom
                mRules[4] = startToStart
                mRules[5] = startToEnd
                mRules[6] = endToStart
                mRules[7] = endToEnd
            }
            array.recycle()
        }

        /**
         * Relative rules: ids of the anchor views, indexed by [TOP_TO_TOP_OF] .. [END_TO_END_OF]
         */
        var mRules = IntArray(RULE_COUNT)

        /**
         * Pane size mask in which the child is visible; [ALL] always shows it
         */
        var paneType: Int = ALL

        /**
         * Ids of the views this child is aligned to
         */
        var topToTop: Int = UNSPECIFIED_GRAVITY
        var topToBottom: Int = UNSPECIFIED_GRAVITY
        var bottomToTop: Int = UNSPECIFIED_GRAVITY
        var bottomToBottom: Int = UNSPECIFIED_GRAVITY
        var startToStart: Int = UNSPECIFIED_GRAVITY
        var startToEnd: Int = UNSPECIFIED_GRAVITY
        var endToStart: Int = UNSPECIFIED_GRAVITY
        var endToEnd: Int = UNSPECIFIED_GRAVITY
    }

    /**
     * Display corresponding position view according to pane
     */
    internal fun applyChildPane(child: View, lp: LayoutParams) {
        // With ALL the child's visibility is left untouched. Otherwise it is overwritten with
        // VISIBLE or GONE on every call, replacing any value set elsewhere.
        if (lp.paneType != ALL) {
            child.visibility = if (isMatchType(lp.paneType)) VISIBLE else GONE
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        return MultiscreenLayout::class.java.name
    }
}
