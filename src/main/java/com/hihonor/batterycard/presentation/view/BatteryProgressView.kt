/*
 * Draws a circular battery gauge: a filled inner circle, a full background ring, a progress arc, a
 * centred icon and a small flag drawable at the top of the ring. The constructor reads styled
 * attributes, builds the three paints and loads both drawables. onMeasure forces a square size,
 * computes innerSizeRectF, derives each ring's rectangle from it and positions the drawables, and
 * onDraw only paints from that stored geometry. setData turns an IBatteryProgressData into icon,
 * flag, level and a level-based colour. The gradient and solid-colour paths share
 * mProgressPaint.shader and mColorArray, and whichever was set last wins.
 */
package com.hihonor.batterycard.presentation.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.uikit.hwresources.R
import kotlin.math.max
import kotlin.math.min
import com.hihonor.batterycard.R as CardR

/**
 * ONE_HALF is used for centring offsets and radii; FULL_ALPHA scales a 0..1 alpha to the 0..255
 * paint range, e.g. 0.2 gives 51.
 */
private const val ONE_HALF = 0.5f
private const val FULL_ALPHA = 255f

@SuppressLint("Recycle", "TimberExceptionLogging")
open class BatteryProgressView : View {
    private val defaultBackColor: Int = ContextCompat.getColor(context, R.color.magic_primary_inverse)

    /**
     * Resources.getFloat exists only from API 29, so older devices fall back to a fixed 0.2.
     */
    private val defaultBackAlpha: Float = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        resources.getFloat(R.dimen.magic_highlight_bg_alpha)
    } else {
        0.2f
    }
    private val defaultProgressColor: Int =
        ContextCompat.getColor(context, R.color.magic_color_connected)

    /**
     * Caps the side of the gauge square in onMeasure; a value of 0 or less means no cap.
     */
    private var innerSize = 0f
    /**
     * Square that all drawing geometry derives from; it stays empty until the first onMeasure, so
     * drawables loaded earlier get empty bounds until then.
     */
    private val innerSizeRectF = RectF()
    private var innerIconWidth = DensityUtils.dp2px(24f).toFloat()
    private var innerIconHeight = DensityUtils.dp2px(24f).toFloat()

    private var topFlagWidth = DensityUtils.dp2px(11f).toFloat()
    private var topFlagHeight = DensityUtils.dp2px(14f).toFloat()
    private val backRectF = RectF()
    private val progressRectF = RectF()
    private val contentRect: Rect by lazy { Rect() }

    /**
     * Non-null only while a gradient is wanted; onMeasure rebuilds the shader from it because the
     * gradient length depends on measuredWidth.
     */
    private var mColorArray: IntArray? = null

    // 背景画笔
    private val mBackPaint: Paint
    private val mInnerPaint: Paint

    /**
     * Level in percent; the animator writes this field directly, bypassing the progress setter.
     */
    private var mProgress = 0
    private val mProgressPaint: Paint
    private var innerIconRes = 0
    private var innerIconDrawable: VectorDrawableCompat? = null
    private var topFlagRes = 0
    private var topFlagDrawable: VectorDrawableCompat? = null

    private var debugLinePaint: Paint? = null
    /**
     * Input for setData: batteryLevel is a percentage, iconResType a drawable resource id (0 means
     * no icon), and isCharging selects the top flag.
     */
    interface IBatteryProgressData {
        val batteryLevel: Int

        val iconResType: Int

        val isCharging: Boolean
    }

    /**
     * Centres an icon of innerIconWidth × innerIconHeight in rect; e.g. rect 100 px wide and icon
     * 24 px gives leftOffset 38, so the bounds span 38..62 from rect.left. Does nothing when no
     * icon is loaded.
     */
    private fun setInnerIconBounds(rect: RectF) {
        innerIconDrawable?.run {
            val leftOffset = (rect.width() - innerIconWidth) * ONE_HALF
            val topOffset = (rect.height() - innerIconHeight) * ONE_HALF
            bounds =
                Rect(
                    (rect.left + leftOffset).toInt(),
                    (rect.top + topOffset).toInt(),
                    (rect.right - leftOffset).toInt(),
                    (rect.bottom - topOffset).toInt()
                )
        }
    }

    /**
     * Returns early for an unchanged id. A non-zero id loads a vector drawable with a fresh theme
     * and places it in the current innerSizeRectF; 0 drops the icon.
     */
    private fun setInnerIconRes(anInt: Int) {
        if (innerIconRes == anInt) {
            return
        }
        if (anInt != 0) {
            innerIconRes = anInt
            innerIconDrawable =
                VectorDrawableCompat.create(resources, innerIconRes, resources.newTheme())
            setInnerIconBounds(innerSizeRectF)
        } else {
            innerIconRes = anInt
            innerIconDrawable = null
        }
        invalidate()
    }

    /**
     * Negative levels clamp to 0 and there is no upper clamp. A duration of 0 or less applies the
     * level at once; otherwise the level animates from mProgress with an overshoot, so frames may
     * briefly pass the target. setData always passes 0.
     */
    private fun setLevelProgress(level: Int, duration: Long) {
        var realLevel = level
        if (realLevel < 0) {
            realLevel = 0
        }
        if (progress == realLevel) {
            return
        }
        if (duration <= 0) {
            progress = realLevel
            invalidate()
        } else {
            val levelAnim = ValueAnimator.ofInt(mProgress, realLevel)
            levelAnim.addUpdateListener {
                mProgress = it.animatedValue as Int
                invalidate()
            }
            levelAnim.interpolator = OvershootInterpolator()
            levelAnim.duration = duration
            levelAnim.start()
        }
    }

    private var progress: Int
        get() = mProgress
        private set(value) {
            mProgress = value
            invalidate()
        }

    /**
     * Half of the shorter side, i.e. the radius of the largest circle fitting in rect.
     */
    private fun getRadius(rect: RectF): Float {
        return min(rect.width(), rect.height()) * ONE_HALF
    }

    /**
     * Subtracts the whole larger stroke width; e.g. rect 100 px, strokes 5 and 8 give 50 − 8 = 42,
     * inside both rings' inner edges.
     */
    private fun getRadiusForNoStroke(rect: RectF): Float {
        return getRadius(rect) - max(mBackPaint.strokeWidth, mProgressPaint.strokeWidth)
    }

    /**
     * Centres the flag horizontally and vertically on the progress stroke at the top of the ring;
     * e.g. innerTop 10, flag height 14, stroke 6 gives topOffset 4, top 6 and bottom 20, centre 13
     * = 10 + 6/2. top is kept at 0 or more.
     */
    private fun setTopFlagBounds(rect: RectF) {
        if (topFlagDrawable == null) {
            return
        }
        val leftOffset = (rect.width() - topFlagWidth) * ONE_HALF
        val topOffset = (topFlagHeight - mProgressPaint.strokeWidth) * ONE_HALF
        val top = max((innerSizeRectF.top - topOffset).toInt(), 0)
        topFlagDrawable!!.bounds =
            Rect(
                (rect.left + leftOffset).toInt(),
                top,
                (rect.right - leftOffset).toInt(),
                (top + topFlagHeight).toInt(),
            )
    }

    /**
     * Same skip, load and clear rules as setInnerIconRes, applied to the top flag.
     */
    private fun setTopFlagRes(anInt: Int) {
        if (topFlagRes == anInt) {
            return
        }
        if (anInt != 0) {
            topFlagRes = anInt
            topFlagDrawable =
                VectorDrawableCompat.create(resources, topFlagRes, resources.newTheme())
            setTopFlagBounds(innerSizeRectF)
        } else {
            topFlagRes = anInt
            topFlagDrawable = null
        }
        invalidate()
    }

    @Suppress("MagicNumber")
    private fun getChargingRes(isCharging: Boolean): Int {
        // Returning 0 makes setTopFlagRes remove the flag.
        return if (isCharging) {
            CardR.drawable.ic_recharge_state_new
        } else {
            0 // 不充电时，就不显示闪电图标
        }
    }

    @Suppress("MagicNumber")
    private fun getProgressColorByLevel(level: Int): Int {
        // Thresholds are inclusive: 0–10 uses the red colour, 11–20 magic_color_10, and anything
        // above the connected colour; e.g. level 15 gives magic_color_10.
        if (level <= 10) {
            return R.color.magic_functional_red
        }
        if (level <= 20) {
            return R.color.magic_color_10
        }
        return R.color.magic_color_connected
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Fallbacks if reading attributes throws partway; values not yet read keep these, e.g.
        // colour 0 makes a paint transparent.
        var arr: TypedArray? = null
        var backWith = 0f
        var progressWidth = 0f
        var backColor = 0
        var backAlpha = 0.2f
        var progressColor = 0
        var innerBackgroundColor = 0
        var innerBackgroundAlpha = 0f
        try {
            arr = context.obtainStyledAttributes(
                attrs,
                CardR.styleable.BatteryProgressView
            )
            innerSize = arr.getDimension(
                CardR.styleable.BatteryProgressView_innerSize,
                DensityUtils.dp2px(56f).toFloat()
            )
            // 背景色
            backWith = arr.getDimension(CardR.styleable.BatteryProgressView_backWidth, 5f)
            backColor = arr.getColor(CardR.styleable.BatteryProgressView_backColor, defaultBackColor)

            // 背景透明度
            backAlpha = arr.getFloat(
                CardR.styleable.BatteryProgressView_backAlpha,
                defaultBackAlpha
            )
            // 进度条宽度
            progressWidth = arr.getDimension(CardR.styleable.BatteryProgressView_progressWidth, 5f)
            // 进度条颜色
            progressColor =
                arr.getColor(CardR.styleable.BatteryProgressView_progressColor, defaultProgressColor)

            // 进度条起始颜色
            val startColor = arr.getColor(
                CardR.styleable.BatteryProgressView_progressStartColor,
                -0x1
            )

            // This attribute serves as the gradient's end colour. Both colours must differ from
            // -0x1 (opaque white) to enable a gradient, so opaque white counts as unset.
            val endColor = arr.getColor(
                CardR.styleable.BatteryProgressView_progressFirstColor,
                -0x1
            )

            // 有渐变色要求时使用，为了可以单独参数作用，设置优先级，起始色、结束色都有值时，才设置渐变色
            if (startColor != -0x1 && endColor != -0x1) {
                // Only the colours are stored here; the shader itself is created in onMeasure.
                mColorArray = intArrayOf(startColor, endColor)
            }

            // 进度
            mProgress = arr.getInteger(CardR.styleable.BatteryProgressView_progress, 0)

            // 进度条中心icon宽度
            innerIconWidth =
                arr.getDimension(CardR.styleable.BatteryProgressView_innerIconWidth, innerIconWidth)

            // 进度条中心icon高度
            innerIconHeight =
                arr.getDimension(CardR.styleable.BatteryProgressView_innerIconHeight, innerIconHeight)

            // 进度条中心icon
            innerIconRes = arr.getResourceId(CardR.styleable.BatteryProgressView_innerIconRes, 0)

            // Defaults to fully transparent, so the inner circle shows only when innerBackColor is
            // given.
            innerBackgroundColor =
                arr.getColor(CardR.styleable.BatteryProgressView_innerBackColor, 0x0)

            // Falls back to the same default alpha as the background ring.
            innerBackgroundAlpha = arr.getFloat(
                CardR.styleable.BatteryProgressView_innerBackAlpha,
                defaultBackAlpha
            )

            topFlagWidth =
                arr.getDimension(CardR.styleable.BatteryProgressView_topFlagWidth, topFlagWidth)
            topFlagHeight =
                arr.getDimension(CardR.styleable.BatteryProgressView_topFlagHeight, topFlagHeight)
            topFlagRes = arr.getResourceId(CardR.styleable.BatteryProgressView_topFlagRes, 0)
        } catch (e: Exception) {
            LogUtils.e("log_bluetooth->BatteryProgressView->init has Exception:" + e.message)
        } finally {
            // Runs on both the success and the exception path.
            arr?.recycle()
        }

        mBackPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = backWith
            color = backColor
            // Applied after color, so it replaces the colour's own alpha channel.
            alpha = (backAlpha * FULL_ALPHA).toInt()
        }
        mInnerPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            isDither = true
            color = innerBackgroundColor
            alpha = (innerBackgroundAlpha * FULL_ALPHA).toInt()
        }

        // 进度画笔 mProgressPaint
        mProgressPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = progressWidth
            // No alpha override here, so progressColor's own alpha is used.
            color = progressColor
        }
        // Resets the stored id to 0 so the setter's equality check does not skip loading the
        // attribute's drawable; the same is done for the flag.
        val iconRes = innerIconRes
        innerIconRes = 0
        setInnerIconRes(iconRes)
        val flagRes = topFlagRes
        topFlagRes = 0
        setTopFlagRes(flagRes)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(
            innerSizeRectF.centerX(),
            innerSizeRectF.centerY(),
            getRadiusForNoStroke(innerSizeRectF),
            this.mInnerPaint
        )
        canvas.drawArc(backRectF, 0f, 360f, false, this.mBackPaint)
        // 275° is measured clockwise from three o'clock, just past twelve o'clock. Sweep: 100
        // gives a full circle, otherwise progress % 100 × 3.6, e.g. 45 gives 162° and 150 wraps to
        // 180°.
        canvas.drawArc(
            progressRectF,
            275.0f,
            if (progress == 100) {
                360f
            } else {
                progress % 100 * 360.0f / 100
            },
            false,
            this.mProgressPaint
        )
        // Drawables are painted last, over the rings.
        innerIconDrawable?.run {
            draw(canvas)
        }
        topFlagDrawable?.run {
            draw(canvas)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the smaller non-zero size offered, or the other one if either is 0, whatever the
        // measure mode. Example: width 200, height 120, padding 10 on each side: measured 120 ×
        // 120, square side min(100, innerSize).
        var lockSpec: Int
        var lockSpec2: Int
        lockSpec = View.MeasureSpec.getSize(heightMeasureSpec)
        lockSpec2 = View.MeasureSpec.getSize(widthMeasureSpec)
        lockSpec = if (lockSpec != 0 && lockSpec2 != 0) {
            min(lockSpec, lockSpec2)
        } else {
            max(lockSpec2, lockSpec)
        }
        val viewWidth = lockSpec - (paddingLeft + paddingRight)
        val viewHigh = lockSpec - (paddingTop + paddingBottom)
        LogUtils.d("onMeasure->measuredHeight:$measuredHeight | measuredWidth:$measuredWidth")
        LogUtils.d(
            "onMeasure->parentHeight:${View.MeasureSpec.getSize(heightMeasureSpec)} | parentWidth:${
                View.MeasureSpec.getSize(widthMeasureSpec)
            }"
        )
        LogUtils.d("onMeasure->viewWidth:$viewWidth | viewHigh:$viewHigh")
        // Padding only shrinks the gauge square; the measured size stays lockSpec × lockSpec.
        setMeasuredDimension(lockSpec, lockSpec)
        val minEdge = min(viewHigh, viewWidth)
        var minSide = minEdge.toFloat()
        if (innerSize > 0) {
            minSide = min(minSide, innerSize)
        }
        // Centres on the measured size rather than the padded area, so uneven padding does not
        // shift the gauge; e.g. 120 measured, side 100 gives left 10.
        val innerLeft = (measuredWidth - minSide) * ONE_HALF
        val innerTop = (measuredHeight - minSide) * ONE_HALF

        innerSizeRectF.set(innerLeft, innerTop, (innerLeft + minSide), (innerTop + minSide))
        // The gradient runs vertically from y 0 to y measuredWidth and mirrors past that; it is
        // rebuilt on each measure.
        mColorArray?.let {
            if (it.size > 1) {
                this.mProgressPaint.shader = LinearGradient(
                    0f,
                    0f,
                    0f,
                    measuredWidth.toFloat(),
                    it,
                    null,
                    Shader.TileMode.MIRROR
                )
            }
        }
        // Insetting by half the stroke keeps each ring's outer edge on innerSizeRectF, since
        // strokes are centred on the path.
        backRectF.set(toCopyOffset(innerSizeRectF, this.mBackPaint.strokeWidth * ONE_HALF))
        progressRectF.set(toCopyOffset(innerSizeRectF, this.mProgressPaint.strokeWidth * ONE_HALF))
        setInnerIconBounds(innerSizeRectF)
        setTopFlagBounds(innerSizeRectF)
    }

    private fun toCopyOffset(rect: RectF, offset: Float): RectF {
        return RectF(
            rect.left + offset,
            rect.top + offset,
            rect.right - offset,
            rect.bottom - offset
        )
    }

    /**
     * 设置背景色
     *
     * @param backColorRes 背景色res
     */
    fun setBackColor(@ColorRes backColorRes: Int) {
        // Paint.setColor also sets alpha from the colour, replacing the alpha applied in the
        // constructor.
        mBackPaint.color = ContextCompat.getColor(context, backColorRes)
        invalidate()
    }

    /**
     * 设置背景圆宽度
     *
     * @param weight 宽度（px）
     */
    fun setBackWidth(weight: Int) {
        // backRectF is recomputed only in onMeasure, so the ring's inset follows the new width
        // after the next layout pass.
        mBackPaint.strokeWidth = weight.toFloat()
        invalidate()
    }

    /**
     * null clears icon, flag and level. Otherwise the level applies without animation, and the
     * level-based solid colour replaces any gradient.
     */
    fun setData(data: IBatteryProgressData?) {
        if (data == null) {
            setInnerIconRes(0)
            setTopFlagRes(0)
            setLevelProgress(0, 0)
        } else {
            val level = data.batteryLevel
            val iconRes = data.iconResType
            val isCharging = data.isCharging

            setInnerIconRes(iconRes)
            setTopFlagRes(getChargingRes(isCharging))
            setLevelProgress(level, 0)
            setProgressColor(getProgressColorByLevel(level))
        }
    }

    /**
     * 设置进度条宽度
     *
     * @param weight 宽度（px）
     */
    fun setProgWidth(weight: Int) {
        // As with setBackWidth, progressRectF updates only on the next onMeasure.
        mProgressPaint.strokeWidth = weight.toFloat()
        invalidate()
    }

    /**
     * 设置进度条颜色
     *
     * @param backColorRes 进度条颜色值res
     */
    fun setProgressColor(@ColorRes backColorRes: Int) {
        mProgressPaint.color = ContextCompat.getColor(context, backColorRes)
        // Clearing the array also stops onMeasure from restoring the gradient.
        mColorArray = null
        mProgressPaint.shader = null // 如果要重新设置单色，必须清除着色，否则setColor无效
        invalidate()
    }

    /**
     * 设置渐变色，如果希望一周进度条全部是渐变色，则起始色尽量与结束色一致
     *
     * @param startColor 起始色
     * @param endColor   结束色（进度条后半部分到这个位置）
     */
    fun setProgressColor(@ColorRes startColor: Int, @ColorRes endColor: Int) {
        mColorArray = intArrayOf(
            ContextCompat.getColor(context, startColor),
            ContextCompat.getColor(context, endColor)
        )
        // Built from the current measuredWidth, which is 0 before the first measure; onMeasure
        // rebuilds it from mColorArray.
        mProgressPaint.shader = LinearGradient(
            0f, 0f, 0f,
            measuredWidth.toFloat(), mColorArray!!,
            null, Shader.TileMode.MIRROR
        )
        invalidate()
    }

    /**
     * 设置渐变色
     *
     * @param colorArray 渐变色res数组，至少包含两个色值
     */
    fun setProgressColor(@ColorRes vararg colorArray: Int) {
        // Fewer than two colours are ignored, keeping the current colour or shader.
        if (colorArray.size < 2) {
            return
        }
        val colors = IntArray(colorArray.size)
        // The array is stored before it is filled; it is the same array the loop writes into.
        mColorArray = colors
        for (i in colorArray.indices) {
            colors[i] = ContextCompat.getColor(context, colorArray[i])
        }
        mProgressPaint.shader = LinearGradient(
            0f, 0f, 0f, measuredWidth.toFloat(),
            colors, null, Shader.TileMode.MIRROR
        )
        invalidate()
    }
}
