/*
 * Draws a square circular battery gauge: a translucent filled disc, a full background ring, a
 * progress arc whose sweep follows a 0..100 level, a centred vector icon and an optional flag on
 * top of the ring. The constructor reads styled attributes into fields and builds the three Paints
 * from them. onMeasure derives arcBounds, the two inset arc rectangles and the icon and flag
 * bounds. onDraw only paints from that cached geometry. setData is the main entry point: it maps a
 * BatteryData to the icon, charging flag, progress and a level-based color.
 */
package com.hihonor.intelligent.feature.bluetooth.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.hihonor.hiboard.R
import com.hihonor.hiboard.feature_bluetooth_level.R as HibBCRes
import com.hihonor.intelligent.feature.bluetooth.R as BluetoothRes
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.LogUtils

import kotlin.math.max
import kotlin.math.min

/**
 * 电量弧形view
 */
@SuppressLint("Recycle", "TimberExceptionLogging")
open class BatteryProgressView : View {
    // 背景色
    private var backColor: Int = 0

    // 背景色透明度
    private var backAlpha = 0.2f

    // 背景线的宽度
    private var backWidth: Float = 0f

    // 进度色
    private var progressColor: Int = 0

    // 进度色颜色变化数组，只需要赋值，不用validate()
    var progressColors: IntArray? = null

    // 进度线的宽度
    private var progWidth: Float = 0f

    // 画笔颜色
    private var fillColor = 0

    // 画笔透明度
    private var fillAlpha = 0f

    // 覆盖view的最大尺寸，默认56dp
    // in px
    private var maxSize = 0f

    // 进度值
    private var progress = 0

    // 内部icon
    private var innerIcon: VectorDrawableCompat? = null

    // 内部icon尺寸
    // in px
    private var innerIconWidth: Float = DensityUtils.dp2px(24f).toFloat()
    private var innerIconHeight: Float = DensityUtils.dp2px(24f).toFloat()
    /**
     * An id of 0 means no icon. setInnerIconRes compares against this id to skip reloading the
     * same drawable, and topFlagRes works the same way.
     */
    private var innerIconRes = 0

    // 顶部flag
    private var topFlag: VectorDrawableCompat? = null

    // 顶部flag尺寸
    private var topFlagWidth: Float = DensityUtils.dp2px(11f).toFloat()
    private var topFlagHeight: Float = DensityUtils.dp2px(14f).toFloat()
    private var topFlagRes: Int = 0

    // 画笔
    private val backPaint = Paint()
    private val fillPaint = Paint()
    private val progressPaint = Paint()

    // 画canvas区域
    private val arcBounds = RectF()
    /**
     * backArcRect and progressArcRect are arcBounds inset by half of each stroke width; onMeasure
     * fills all three.
     */
    private val backArcRect = RectF()
    private val progressArcRect = RectF()
    private val contentRect: Rect by lazy {
        Rect()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        val defaultBackColor = ContextCompat.getColor(context, R.color.magic_primary_inverse)
        // Resources.getFloat needs API 29, so older releases use a fixed 0.2.
        val defaultAlpha = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            resources.getFloat(R.dimen.magic_highlight_bg_alpha)
        } else {
            0.2f
        }
        val defaultProgressColor = ContextCompat.getColor(context, R.color.magic_color_connected)

        // Any failure while reading attributes is logged and swallowed, leaving the field
        // defaults, or whatever was assigned before the failure, in place.
        try {
            val typedArray = context.obtainStyledAttributes(
                attributeSet,
                BluetoothRes.styleable.BatteryProgressView
            )
            // attr
            try {
                // Attributes are read by styleable index, each with a fallback; for example,
                // maxSize falls back to 56dp and both stroke widths to 5px.
                maxSize =
                    typedArray.getDimension(8, DensityUtils.dp2px(56f).toFloat())

                backWidth = typedArray.getDimension(2, 5f)
                backColor = typedArray.getColor(1, defaultBackColor)
                backAlpha = typedArray.getFloat(
                    0,
                    defaultAlpha
                )

                progWidth = typedArray.getDimension(14, 5f)
                progressColor =
                    typedArray.getColor(11, defaultProgressColor)

                // 渐变色
                val gradientStart =
                    typedArray.getColor(13, -0x1)
                val gradientEnd =
                    typedArray.getColor(12, -0x1)
                // A gradient is set only when both colors were given. -0x1 serves as the "not set"
                // marker, so a color equal to it counts as absent.
                if (gradientStart != -0x1 && gradientEnd != -0x1) {
                    progressColors = intArrayOf(gradientStart, gradientEnd)
                }

                progress = typedArray.getInteger(9, 0)

                // 内部icon，默认24dp
                innerIconWidth =
                    typedArray.getDimension(7, innerIconWidth)
                innerIconHeight =
                    typedArray.getDimension(5, innerIconHeight)
                innerIconRes = typedArray.getResourceId(6, 0)

                fillColor = typedArray.getColor(4, 0)
                fillAlpha = typedArray.getFloat(3, defaultAlpha)

                // 顶部icon
                topFlagWidth =
                    typedArray.getDimension(17, topFlagWidth)
                topFlagHeight =
                    typedArray.getDimension(15, topFlagHeight)
                topFlagRes = typedArray.getResourceId(16, 0)
            } finally {
                typedArray.recycle()
            }
        } catch (e: Exception) {
            LogUtils.e("log_bluetooth->BatteryProgressView->init has Exception:${e.message}")
        }

        backPaint.run {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = backWidth
            color = backColor
            // Alpha is applied after color because Paint.setColor replaces the alpha; for example,
            // a backAlpha of 0.2 gives 51.
            alpha = (backAlpha * 255).toInt()
        }

        fillPaint.run {
            style = Paint.Style.FILL
            isAntiAlias = true
            isDither = true
            color = fillColor
            alpha = (fillAlpha * 255).toInt()
        }

        progressPaint.run {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = progWidth
            color = progressColor
        }

        // The stored ids are zeroed before the setters run, so their "unchanged" early return does
        // not fire and the drawables actually load.
        val iconRes = innerIconRes
        innerIconRes = 0
        setInnerIconRes(iconRes)
        val flagRes = topFlagRes
        topFlagRes = 0
        setTopFlagRes(flagRes)
    }

    private fun setInnerIconBounds(rect: RectF) {
        innerIcon?.let {
            // Centres an innerIconWidth x innerIconHeight box in rect; for example, a 56px rect
            // and a 24px icon leave a 16px inset on each side.
            val iconDeltaX = (rect.width() - innerIconWidth) * 0.5f
            val iconDeltaY = (rect.height() - innerIconHeight) * 0.5f
            it.bounds = Rect(
                (rect.left + iconDeltaX).toInt(), (rect.top + iconDeltaY).toInt(),
                (rect.right - iconDeltaX).toInt(), (rect.bottom - iconDeltaY).toInt()
            )
        }
    }

    private fun setInnerIconRes(iconRes: Int) {
        if (innerIconRes == iconRes) {
            return
        }
        if (iconRes != 0) {
            innerIconRes = iconRes
            // Loaded with a fresh Resources theme rather than the view's context theme, then
            // placed by arcBounds, which stays empty until the first onMeasure.
            innerIcon =
                VectorDrawableCompat.create(resources, innerIconRes, resources.newTheme())
            setInnerIconBounds(arcBounds)
        } else {
            innerIconRes = iconRes
            innerIcon = null
        }
        invalidate()
    }

    private fun setTopFlagBounds(rect: RectF) {
        topFlag?.let {
            val deltaX = (rect.width() - topFlagWidth) * 0.5f
            // The flag is centred vertically on the progress stroke at the ring's top. For
            // example, a 14px flag, a 5px stroke and an arcBounds.top of 10 give a deltaY of 4.5,
            // a top of 5 and a bottom of 19. top is clamped so the flag never starts above the
            // view.
            val deltaY = (topFlagHeight - progressPaint.strokeWidth) * 0.5f
            val top = max((arcBounds.top - deltaY).toInt(), 0) // 不超出view顶部
            it.bounds = Rect(
                (rect.left + deltaX).toInt(),
                top,
                (rect.right - deltaX).toInt(),
                (top + topFlagHeight).toInt()
            )
        }
    }

    private fun setTopFlagRes(flagRes: Int) {
        if (topFlagRes == flagRes) {
            return
        }
        if (flagRes != 0) {
            topFlagRes = flagRes
            topFlag = VectorDrawableCompat.create(resources, topFlagRes, resources.newTheme())
            setTopFlagBounds(arcBounds)
        } else {
            topFlagRes = flagRes
            topFlag = null
        }
        invalidate()
    }

    fun updateProgress(progress: Int) {
        var prog = progress
        // Negative levels clamp to 0, and an unchanged value skips invalidate().
        if (prog < 0) {
            prog = 0
        }
        if (this.progress == prog) {
            return
        }
        this.progress = prog
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制背景区域
        val centerX = arcBounds.centerX()
        val centerY = arcBounds.centerY()
        // The fill disc sits inside both rings; for example, a 56px arcBounds with 5px strokes
        // gives a radius of 28 - 5 = 23.
        val radius = min(arcBounds.width(), arcBounds.height()) * 0.5f -
            max(backPaint.strokeWidth, progressPaint.strokeWidth)
        canvas.drawCircle(centerX, centerY, radius, fillPaint)

        // 绘制进度圆弧
        canvas.drawArc(backArcRect, 0f, 360f, false, backPaint)
        val prog = progress
        // 100 is special-cased because 100 % 100 would sweep 0; for example, a level of 42 sweeps
        // 151.2 degrees.
        val sweep =
            if (prog != 100) {
                360f * (prog % 100) / 100
            } else {
                360f
            }
        canvas.drawArc(progressArcRect, 275f, sweep, false, progressPaint)
        innerIcon?.draw(canvas)
        topFlag?.draw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The view is always square. If either spec size is 0 the other is used, otherwise the
        // smaller one; for example, 200x0 gives 200 and 200x120 gives 120. Spec modes are not
        // consulted.
        val size =
            if (parentHeight == 0 || parentWidth == 0) {
                max(parentWidth, parentHeight)
            } else {
                min(parentHeight, parentWidth)
            }

        val viewWidth = size - paddingLeft - paddingRight
        val viewHigh = size - paddingTop - paddingBottom

        LogUtils.d("onMeasure->measuredHeight:$measuredHeight | measuredWidth:$measuredWidth")
        LogUtils.d("onMeasure->parentHeight:$parentHeight | parentWidth:$parentWidth")
        LogUtils.d("onMeasure->viewWidth:$viewWidth | viewHigh:$viewHigh")

        setMeasuredDimension(size, size)

        // 计算覆盖整个view范围的圆的直径，以及位置
        val w = min(viewHigh, viewWidth)
        // The padded side is capped by maxSize and centred in the measured square; for example, a
        // size of 200, no padding and a maxSize of 168px give a diameter of 168 with 16px offsets.
        var diameter = w.toFloat()
        if (maxSize > 0) {
            diameter = min(diameter, maxSize)
        }
        val deltaX: Float = (measuredWidth - diameter) * 0.5f
        val deltaY: Float = (measuredHeight - diameter) * 0.5f
        arcBounds.set(deltaX, deltaY, deltaX + diameter, deltaY + diameter)
        // The vertical gradient is rebuilt on every measure. Because progressColors is kept, a
        // shader cleared by setProgressColor(res) comes back on the next layout pass while the
        // array holds two or more colors.
        if (progressColors != null) {
            if (progressColors!!.size > 1) {
                progressPaint.shader = LinearGradient(
                    0f,
                    0f,
                    0f,
                    measuredWidth.toFloat(),
                    progressColors!!,
                    null,
                    Shader.TileMode.MIRROR
                )
            }
        }

        // 背景圆弧区域
        val backHalfWidth = backPaint.strokeWidth * 0.5f
        // For example, a 5px stroke moves each edge 2.5px inward.
        backArcRect.set(RectF(
            arcBounds.left + backHalfWidth,
            arcBounds.top + backHalfWidth,
            arcBounds.right - backHalfWidth,
            arcBounds.bottom - backHalfWidth
        ))

        // 进度圆弧区域
        val progressHalfWidth = progressPaint.strokeWidth * 0.5f
        progressArcRect.set(RectF(
            arcBounds.left + progressHalfWidth,
            arcBounds.top + progressHalfWidth,
            arcBounds.right - progressHalfWidth,
            arcBounds.bottom - progressHalfWidth
        ))

        // The icon and flag bounds depend on arcBounds and stroke width, so they are recomputed
        // after every measure.
        setInnerIconBounds(arcBounds)
        setTopFlagBounds(arcBounds)
    }

    public fun setBackColor(@ColorRes bgColorRes: Int) {
        backPaint.color = ContextCompat.getColor(context, bgColorRes)
        invalidate()
    }

    /**
     * 设置背景弧度的width
     */
    fun setBackWidth(width: Int) {
        // The arc rectangles and flag position follow the new width only after the next onMeasure.
        backPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    /**
     * 根据电量数据设置BatteryProgressView显示
     */
    fun setData(pBatteryData: BatteryData?) {
        // Without data, the icon, flag and progress are cleared, and the progress color is left
        // unchanged.
        if (pBatteryData == null) {
            setInnerIconRes(0)
            setTopFlagRes(0)
            updateProgress(0)
        } else {
            val level = pBatteryData.getLevel()
            val iconRes = pBatteryData.getIconRes()
            val isCharging = pBatteryData.isRecharging()

            // 根据电量icon类型和是否充电状态，设置view顶部flag显示
            setInnerIconRes(iconRes)
            setTopFlagRes(if (isCharging) HibBCRes.drawable.ic_recharge_state_new else 0)

            // 根据电量显示进度
            updateProgress(level)
            // A level of 10 or less uses magic_functional_red, 11..20 uses magic_color_10, and
            // anything higher uses magic_color_connected; for example, 15 picks magic_color_10.
            // This overload also drops any gradient shader.
            setProgressColor(
                if (level <= 10) {
                    R.color.magic_functional_red
                } else if (level <= 20) {
                    R.color.magic_color_10
                } else {
                    R.color.magic_color_connected
                }
            )
        }
    }

    /**
     * 设置view进度线的宽度
     */
    public fun setProgWidth(width: Int) {
        progressPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    /**
     * 设置进度线的颜色
     */
    public fun setProgressColor(@ColorRes progressColorRes: Int) {
        progressPaint.color = ContextCompat.getColor(context, progressColorRes)
        progressPaint.shader = null
        invalidate()
    }

    /**
     * 设置进度线颜色变化，如果只设置一个颜色则默认不生效
     *
     * @param colors 放置的颜色
     */
    public fun setProgressColor(vararg colors: Int) {
        // Fewer than two ids are ignored. The gradient uses the current measuredWidth, which is 0
        // before the first measure, until onMeasure rebuilds it.
        if (colors.size < 2) {
            return
        }
        val realColors = IntArray(colors.size)
        for (i in colors.indices) {
            realColors[i] = ContextCompat.getColor(context, colors[i])
        }
        progressColors = realColors
        progressPaint.shader = LinearGradient(
            0f,
            0f,
            0f,
            measuredWidth.toFloat(),
            progressColors!!,
            null,
            Shader.TileMode.MIRROR
        )
        invalidate()
    }
    /**
     * Supplies setData: getLevel gives the progress, getIconRes gives the inner icon id (0 for
     * none), and isRecharging toggles the top flag.
     */
    interface BatteryData {
        fun getLevel(): Int
        fun getIconRes(): Int
        fun isRecharging(): Boolean
    }
}
