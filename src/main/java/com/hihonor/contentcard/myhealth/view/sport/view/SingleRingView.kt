/*
 * Draws a ring of up to four arcs, one per exercise entry, where each arc's share of 360 degrees
 * is that entry's duration divided by the total time. setRingData must run before the first draw:
 * it copies the entries, then rebuildSweepLists fills the parallel type, fraction and angle lists,
 * then setPaintSweep builds one SweepGradient per arc from the same fractions. onDraw reads those
 * lists and gradients and never recomputes them. After each arc it adds a half-disc dot in the
 * arc's end colour, so the segment ends look rounded.
 */
package com.hihonor.contentcard.myhealth.view.sport.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.Logger
import unnamed.ExerciseTypeAndTime
import kotlin.math.cos
import kotlin.math.sin

/**
 * 运动的环形显示类
 */
class SingleRingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /** 外圆直径  */
    private val outDiameter by lazy {
        context.resources.getDimension(R.dimen.ui_104_dip) }
    /**
     * Equals outDiameter / 2 - ringWidth, so innerRadius + ringWidth / 2 in drawDot lands on the
     * centre line of the stroke.
     */
    private val innerRadius by lazy {
        outDiameter / 2 - ringWidth }

    /**
     * Each type has a start and an end colour that form a two-stop gradient along its arc, and the
     * second colour also fills the arc's end dot.
     */
    private val colorAStart by lazy {
        context.resources.getColor(R.color.exercise_time_ring_run_end_bg) }
    private val colorAEnd by lazy {
        context.resources.getColor(R.color.exercise_time_ring_run_start_bg) }

    private val colorBStart by lazy {
        context.resources.getColor(R.color.exercise_time_ring_step_end_bg) }
    private val colorBEnd by lazy {
        context.resources.getColor(R.color.exercise_time_ring_step_start_bg) }

    private val colorCStart by lazy {
        context.resources.getColor(R.color.exercise_time_ring_ride_end_bg) }
    private val colorCEnd by lazy {
        context.resources.getColor(R.color.exercise_time_ring_ride_start_bg) }

    private val colorDStart by lazy {
        context.resources.getColor(R.color.exercise_time_ring_other_end_bg) }
    private val colorDEnd by lazy {
        context.resources.getColor(R.color.exercise_time_ring_other_start_bg) }

    /**
     * Colour order is start then end, so getColorsForType(...).last() in onDraw picks the second
     * colour for the dots.
     */
    private val intArrayA by lazy { intArrayOf(colorAStart, colorAEnd) }
    private val intArrayB by lazy { intArrayOf(colorBStart, colorBEnd) }
    private val intArrayC by lazy { intArrayOf(colorCStart, colorCEnd) }
    private val intArrayD by lazy { intArrayOf(colorDStart, colorDEnd) }

    /**
     * This fixed dimension, not the measured width, sets centerX and centerY, which are the
     * gradient and dot centres.
     */
    private val viewWidth by lazy {
        context.resources.getDimension(R.dimen.ui_108_dip) }
    private val ringWidth by lazy {
        context.resources.getDimension(R.dimen.ui_12_dip) }

    // 环形梯度数据起始点
    private var firstArcStops: FloatArray? = null
    /**
     * Each array holds the [start, end] fractions of the full circle over which that arc's
     * gradient runs.
     */
    private var secondArcStops: FloatArray? = null
    private var thirdArcStops: FloatArray? = null
    private var lastArcStops: FloatArray? = null

    // 第一个存放梯度数据，第二个存放梯度数据，依次类推。
    private var firstGradient: SweepGradient? = null
    /**
     * Rebuilt only in setPaintSweep and left as they were when fewer entries arrive, but onDraw
     * only draws arcs up to the current data size.
     */
    private var secondGradient: SweepGradient? = null
    private var thirdGradient: SweepGradient? = null
    private var lastGradient: SweepGradient? = null

    private val paddingHorizon by lazy {
        context.resources.getDimension(R.dimen.ui_2_dip) } // 环外圆距水平方向距离
    private val paintA by lazy { Paint(Paint.ANTI_ALIAS_FLAG) } // 画笔应用第一段颜色
    private val paintB by lazy { Paint(Paint.ANTI_ALIAS_FLAG) } // 画笔应用第二段颜色
    private val paintC by lazy { Paint(Paint.ANTI_ALIAS_FLAG) } // 画笔应用第三段颜色
    private val paintD by lazy { Paint(Paint.ANTI_ALIAS_FLAG) } // 画笔应用第四段颜色

    // 整环中第一段、第二段、第三段、第四段颜色点
    private val paintAEnd by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val paintBEnd by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val paintCEnd by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val paintDEnd by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val centerX by lazy {
        viewWidth / 2 } // 画布的中心点
    private val centerY by lazy {
        viewWidth / 2 } // 画布的中心点
    private val rectF by lazy { RectF() } // 画圆弧的矩形
    private val dataList by lazy { mutableListOf<ExerciseTypeAndTime>() } // 显示数据集合
    /**
     * Divisor for every fraction; with a value of 0 the float division gives infinity or NaN
     * instead of throwing.
     */
    private var totalTime = 1 // 本次运动时间
    /**
     * Parallel lists with the same index as dataList, cleared and refilled together in
     * rebuildSweepLists.
     */
    private val typeList = mutableListOf<String>()
    private val percentList = mutableListOf<Float>()
    private val sweepAngleList = mutableListOf<Float>()

    companion object {
        private const val TAG = "SingleRingView"
        // 默认角度
        private const val ANGLE_0 = 0f
        private const val ANGLE_180 = 180f
        private const val ANGLE_360 = 360f
    }

    /**
     * Only sets paint styles here; no data exists until setRingData is called.
     */
    init {
        Logger.d(TAG, "1 init")
        initView()
    }

    /**
     * Reads sweepAngleList[0] and typeList[0] without checking, so setRingData must have run
     * first; entries after the fourth are never drawn.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        Logger.d(
            TAG,
            "6 onDraw width: %s, height: %s",
            width,
            height
        )
        // 用来指定圆弧的椭圆.
        rectF.set(
                paddingHorizon + ringWidth / 2,
                paddingHorizon + ringWidth / 2,
                (width - paddingHorizon - ringWidth / 2),
                (height - paddingHorizon - ringWidth / 2)
        )
        // 逆时针旋转90度
        canvas.rotate(-90f, centerX, centerY)

        val dataSize = dataList.size
        Logger.d(
            TAG,
            "dataSize is %s",
            dataSize
        )
        // Arcs are drawn from last to first so the earlier segments paint over the joints; the
        // fourth ends exactly at 360 because it starts at 360 minus its own sweep.
        if (dataSize == 4) {
            val startY = ANGLE_360 - sweepAngleList[3]
            paintD.shader = lastGradient
            canvas.drawArc(
                rectF, startY, sweepAngleList[3],
                false, paintD
            )
        }
        // Example: sweeps 180, 108 and 72 give a third arc from 288 to 360 and a second arc from
        // 180 to 288.
        if (dataSize >= 3) {
            val startZ = sweepAngleList[0] + sweepAngleList[1]
            paintC.shader = thirdGradient
            canvas.drawArc(
                rectF, startZ, sweepAngleList[2],
                false, paintC
            )
        }
        if (dataSize >= 2) {
            paintB.shader = secondGradient
            canvas.drawArc(rectF, sweepAngleList[0], sweepAngleList[1], false, paintB)
        }
        paintA.shader = firstGradient
        canvas.drawArc(rectF, ANGLE_0, sweepAngleList[0], false, paintA)
        // The fourth arc ends at 360, which is the same point as 0, so its dot is placed at angle
        // 0.
        if (dataSize >= 4) {
            drawDot(
                canvas,
                paintDEnd,
                startAngle = ANGLE_0,
                color = getColorsForType(typeList[3]).last()
            )
        }
        if (dataSize >= 3) {
            val startZ = sweepAngleList[0] + sweepAngleList[1] + sweepAngleList[2]
            drawDot(
                canvas,
                paintCEnd,
                startAngle = startZ,
                color = getColorsForType(typeList[2]).last()
            )
        }
        if (dataSize >= 2) {
            val startOhterY = sweepAngleList[0] + sweepAngleList[1]
            drawDot(
                canvas,
                paintBEnd,
                startAngle = startOhterY,
                color = getColorsForType(typeList[1]).last()
            )
        }
        // The first segment's dot is drawn last, so it sits above every other dot and arc.
        val firstStartAngle = sweepAngleList[0]
        drawDot(
            canvas,
            paintAEnd,
            startAngle = firstStartAngle,
            color = getColorsForType(typeList[0]).last()
        )
    }

    fun initView() {
        Logger.d(
            TAG,
            "2 initView"
        )
        // 画圆环
        setupStrokePaint(paintA)
        setupStrokePaint(paintB)
        setupStrokePaint(paintC)
        setupStrokePaint(paintD)
        // 画环末端小圆点
        setupFillPaint(paintAEnd)
        setupFillPaint(paintBEnd)
        setupFillPaint(paintCEnd)
        setupFillPaint(paintDEnd)
    }

    fun setupFillPaint(paint: Paint) {
        paint.style = Paint.Style.FILL
    }

    /**
     * BUTT caps end the stroke flat at the arc angle; the half-disc from drawDot supplies the
     * rounded end.
     */
    fun setupStrokePaint(paint: Paint) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ringWidth// 外圆宽度
        paint.strokeCap = Paint.Cap.BUTT // 圆环两端呈直角
    }

    // 画运动环末端的圆点(其实整环中存在的点不超过4个)
    fun drawDot(
        canvas: Canvas,
        paint: Paint,
        startAngle: Float,
        color: Int
    ) {
        // The point lies on the stroke's centre line at startAngle, measured in the rotated
        // canvas, so it matches the end of the arc.
        val x = centerX + (innerRadius + ringWidth / 2) * cos(Math.toRadians(startAngle.toDouble())).toFloat()
        val y = centerY + (innerRadius + ringWidth / 2) * sin(Math.toRadians(startAngle.toDouble())).toFloat()
        Logger.d(
            TAG,
            "dotX: %s, dotY: %s, color:%s",
            x,
            y,
            color
        )
        paint.color = color
        // The filled half-disc has a diameter of ringWidth and runs from startAngle to startAngle
        // + 180, so it faces the clockwise direction the ring advances and caps the arc end.
        canvas.drawArc(x - ringWidth / 2,
            y - ringWidth / 2,
            x + ringWidth / 2,
            y + ringWidth / 2,
            startAngle, ANGLE_180, true, paint)
    }

    /**
     * sizeTemp decides which gradients are rebuilt, and percentList must already be filled for at
     * least that many entries.
     */
    private fun setPaintSweep(sizeTemp: Int) {
        Logger.d(
                TAG,
                "5 setPaintSweep"
        )
        var lastSweep: FloatArray
        // The fourth gradient runs from 1 - p3 to 1, which matches the arc that onDraw ends at
        // 360, even if the fractions do not add up to 1.
        if (sizeTemp == 4) {
            // 创建梯度渲染
            val lastStartfloat: Float = 1f - percentList[3]!!
            Logger.d(TAG,
                "the gradientSetting of last circular arc is %s to 1.0",
                lastStartfloat
            )
            // SweepGradient positions are fractions of the full circle; before the first stop the
            // first colour is used and after the last stop the last colour.
            lastSweep = floatArrayOf(lastStartfloat, 1f)
            lastArcStops = lastSweep
            lastGradient = SweepGradient(
                centerX,
                centerY,
                getColorsForType(typeList[3]),
                lastSweep
            )
        }
        if (sizeTemp >= 3) {
            thirdStartColor()
        }
        if (sizeTemp >= 2) {
            /*
             * 第二个
             * 初始值.
             */
            val secondColorEnd: Float =
                    percentList[0]!! + percentList[1]!!
            // Example: fractions 0.5 and 0.3 give stops [0.5, 0.8], which cover exactly the 180 to
            // 288 degree arc.
            secondArcStops = floatArrayOf(percentList[0]!!, secondColorEnd)
            Logger.d(TAG,
                "the gradientSetting of second circular arc is %s to %s",
                percentList[0],
                secondColorEnd
            )
            // 创建梯度渲染
            secondGradient = SweepGradient(
                centerX,
                centerY,
                getColorsForType(typeList[1]),
                    secondArcStops
            )
        }
        // The first arc always starts at 0, so its stops are [0, p0]; this runs for any size,
        // including 0.
        lastSweep = floatArrayOf(
                0f, percentList[0]!!
        )
        firstArcStops = lastSweep
        Logger.d(TAG,
            "1the gradientSetting of first circular arc is 0 to %s",
            percentList[0]
        )
        // 创建梯度渲染
        firstGradient = SweepGradient(
                centerX,
                centerY,
                getColorsForType(typeList[0]),
                lastSweep
        )
    }

    /**
     * Builds the third arc's gradient, with stops p0 + p1 to p0 + p1 + p2; for 0.5, 0.3 and 0.2
     * these are 0.8 to 1.0.
     */
    private fun thirdStartColor() {
        /*
         * 第三个
         */
        val thirdColorStart: Float = percentList[0]!! + percentList[1]!!
        val thirdColorEnd: Float =
                percentList[0]!! + percentList[1]!! + percentList[2]!!
        thirdArcStops = floatArrayOf(thirdColorStart, thirdColorEnd)
        Logger.d(TAG,
            "the gradientSetting of third circular arc is %s to %s",
            thirdColorStart,
            thirdColorEnd
        )
        // 创建梯度渲染
        thirdGradient = SweepGradient(
            centerX,
            centerY,
            getColorsForType(typeList[2]),
            thirdArcStops
        )
    }

    /**
     * 设置显示的数据
     *
     * @param dataList 数据
     */
    fun setRingData(dataList: List<ExerciseTypeAndTime>, time: Int) {
        Logger.d(
            TAG,
            "4 setRingData"
        )
        // 1 总时长
        this.totalTime = time
        // 3 更新和显示数据
        this.dataList.clear()
        // With no input, one "walk" entry of duration 1 keeps index 0 valid for onDraw; with the
        // default time of 1 it fills the whole ring.
        if (dataList.isNullOrEmpty()) {
            Logger.d(TAG,"the data accepted is empty" )
            this.dataList.add(ExerciseTypeAndTime("walk",1))
        } else {
            this.dataList.addAll(dataList)
        }
        // Must run before setPaintSweep, which reads percentList and typeList; the size passed on
        // is the argument's size, so empty input builds only the first gradient.
        rebuildSweepLists()
        // 创建各段的梯度渲染
        setPaintSweep(dataList.size)
    }

    // 计算各类型的占比和扫过角度
    fun rebuildSweepLists() {
        // The lists are cleared first, so repeated calls replace the old values instead of
        // appending to them.
        typeList.clear()
        percentList.clear()
        sweepAngleList.clear()
        val sizeTemp: Int = dataList.size
        for (i in 0 until sizeTemp) {
            val htDataId: ExerciseTypeAndTime = dataList.get(i)
            val typeName: String = htDataId.exerciseType
            typeList.add(typeName)
            // Example: a totalTime of 60 with durations 30, 18 and 12 gives fractions 0.5, 0.3 and
            // 0.2 and sweeps 180, 108 and 72.
            val duration: Float = htDataId.duration.toFloat() / totalTime.toFloat()
            percentList.add(duration)
            val curSweep: Float = duration * ANGLE_360
            sweepAngleList.add(curSweep)
            Logger.d("SingleRingView","allTime:" + totalTime + ", duration:" + htDataId.duration + ", duration:" +
                    htDataId.duration.toFloat() / totalTime.toFloat())
        }
        Logger.d("SingleRingView","exTypeList:" + typeList + ",  percentList:" + percentList + ", sweepAngleList:" + sweepAngleList)
    }

    /**
     * Matching is exact and case-sensitive; the same shared arrays are returned on every call, not
     * copies.
     */
    fun getColorsForType(type: String): IntArray {
        return when (type) {
            "walk" -> {
                intArrayB
            }
            "ride" -> {
                intArrayC
            }
            "run" -> {
                intArrayA
            }
            "others" -> {
                intArrayD
            }
            else -> {
                // Unknown types share the "walk" colours.
                intArrayB
            }
        }
    }
}
