/*
 * Renders three concentric activity rings (step, calorie, strength) by drawing each off-screen
 * RingProgressView into its own Bitmap and showing it in an ImageView from the inflated
 * ThreeRingBinding. updateProgress turns the raw totals into ratios and flags which rings changed.
 * It then reorders the ring layouts and calls refreshRings, which redraws only the bitmaps that
 * need it. setRingSize resizes and repositions the three layouts and marks the styles for
 * reapplication. The bitmaps sit behind WeakReferences, so any draw pass may find one collected
 * and rebuild it.
 */
package com.hihonor.contentcard.myhealth.view.sport.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import unnamed.DensityUtils2
import unnamed.ThreeRingBinding
import unnamed.Tuple3
import unnamed.ViewUtils2
import java.lang.ref.WeakReference

/**
 * 三圈图
 *
 */

class ThreeRingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Never attached to the hierarchy; it only paints into stepBitmapCache's bitmap. Unlike the
     * other two rings it gets no colors here, only through setRingStyle once needsLayout is set.
     */
    private val stepRingView by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        RingProgressView(context)
    }

    /**
     * Reading calorieProgress inside the lazy block gives whatever ratio is current at first
     * access; during init that is still 0f.
     */
    private val calorieRingView by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        RingProgressView(context).apply {
            setColors(
                ContextCompat.getColor(context, R.color.three_ring_calorie_bg),
                ContextCompat.getColor(context, R.color.three_ring_calorie_ring_start),
                ContextCompat.getColor(context, R.color.three_ring_calorie_ring_end)
            )

            setRingProgress(calorieProgress)
        }
    }

    private val strengthRingView by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        RingProgressView(context).apply {
            setColors(
                ContextCompat.getColor(context, R.color.three_ring_strength_bg),
                ContextCompat.getColor(context, R.color.three_ring_strength_ring_start),
                ContextCompat.getColor(context, R.color.three_ring_strength_ring_end)
            )

            setRingProgress(strengthProgress)
        }
    }

    private val iconSize = DensityUtils2.dpToPx(context, 12f)


    /**
     * Pixel values passed to every RingProgressView.setRingStyle call; setRingSize recomputes them
     * from dp.
     */
    var ringDiameter = 0f
    var ringStrokeWidth = 0f
    var ringGap = 0f

    var stepBgColor = 0
    var stepRingStartColor = 0
    var stepRingEndColor = 0

    var calorieBgColor = 0
    var calorieRingStartColor = 0
    var calorieRingEndColor = 0

    var strengthBgColor = 0
    var strengthRingStartColor = 0
    var strengthRingEndColor = 0


    /**
     * Computed but not read anywhere in this class; the default 108dp equals setRingSize's 2 ×
     * 60dp − 12dp.
     */
    var ringContainerWidth = 0
    var ringContainerHeight = 0

    private var stepProgress = 0f

    private var calorieProgress = 0f

    private var strengthProgress = 0f

    /**
     * While true, each draw method reapplies the ring style before painting; only setRingSize sets
     * it.
     */
    private var needsLayout = false

    /**
     * Start true so the first refresh paints every ring. updateProgress recomputes them on each
     * call.
     */
    private var stepChanged = true
    private var calorieChanged = true
    private var strengthChanged = true

    private var binding: ThreeRingBinding? = null


    /**
     * Weak, so the GC may reclaim a bitmap between refreshes; the draw methods treat a null get()
     * as a cue to recreate it.
     */
    private var stepBitmapCache: WeakReference<Bitmap?>? = null
    private var calorieBitmapCache: WeakReference<Bitmap?>? = null
    private var strengthBitmapCache: WeakReference<Bitmap?>? = null

    init {
        ringDiameter = DensityUtils2.dpToPx(context, 60f).toFloat()
        ringStrokeWidth = DensityUtils2.dpToPx(context, 24f).toFloat()
        ringGap = DensityUtils2.dpToPx(context, 12f).toFloat()

        stepBgColor = ContextCompat.getColor(context, R.color.three_ring_step_bg)
        stepRingStartColor = ContextCompat.getColor(context, R.color.three_ring_step_ring_start)
        stepRingEndColor = ContextCompat.getColor(context, R.color.three_ring_step_ring_end)

        calorieBgColor = ContextCompat.getColor(context, R.color.three_ring_calorie_bg)
        calorieRingStartColor =
            ContextCompat.getColor(context, R.color.three_ring_calorie_ring_start)
        calorieRingEndColor = ContextCompat.getColor(context, R.color.three_ring_calorie_ring_end)

        strengthBgColor = ContextCompat.getColor(context, R.color.three_ring_strength_bg)
        strengthRingStartColor =
            ContextCompat.getColor(context, R.color.three_ring_strength_ring_start)
        strengthRingEndColor = ContextCompat.getColor(context, R.color.three_ring_strength_ring_end)

        ringContainerWidth = DensityUtils2.dpToPx(context, 108f)
        ringContainerHeight = DensityUtils2.dpToPx(context, 108f)


        // Mirrors the whole view horizontally for right-to-left locales instead of recomputing
        // positions.
        if (isRTL()) {
            this.scaleX = -1f
        }


        // Inflating must precede any refresh, because the draw methods and updateLayerOrder bail
        // out or skip work when binding fields are null.
        binding = ThreeRingBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )

        // Touching mWidth/mHeight forces the lazy ring views to be created here, so each bitmap
        // gets that view's size at construction time.
        stepBitmapCache = WeakReference(
            Bitmap.createBitmap(
                stepRingView.mWidth.toInt(),
                stepRingView.mHeight.toInt(), Bitmap.Config.ARGB_8888
            )
        )
        calorieBitmapCache = WeakReference(
            Bitmap.createBitmap(
                calorieRingView.mWidth.toInt(),
                calorieRingView.mHeight.toInt(),
                Bitmap.Config.ARGB_8888
            )
        )
        strengthBitmapCache = WeakReference(
            Bitmap.createBitmap(
                strengthRingView.mWidth.toInt(),
                strengthRingView.mHeight.toInt(),
                Bitmap.Config.ARGB_8888
            )
        )
    }

    /**
     * Returns true when at least one ring's ratio differs from the previous call. It redraws
     * immediately in either case, but unchanged rings reuse their cached bitmap.
     */
    fun updateProgress(
        currentStep: Float, totalStep: Float,
        currentCalorie: Float, totalCalorie: Float,
        currentStrength: Float, totalStrength: Float
    ): Boolean {
        // Plain float division: a zero total gives Infinity (counted as full below) or NaN when
        // the current value is also zero. Because NaN never equals itself, that ring is reported
        // as changed on every call.
        val stepProgress = currentStep / totalStep
        val calorieProgress = currentCalorie / totalCalorie
        val strengthProgress = currentStrength / totalStrength

        stepChanged = stepProgress != this.stepProgress
        calorieChanged = calorieProgress != this.calorieProgress
        strengthChanged = strengthProgress != this.strengthProgress

        this.stepProgress = stepProgress
        this.calorieProgress = calorieProgress
        this.strengthProgress = strengthProgress

        // A ratio of exactly 1 or more marks the ring as complete, which affects stacking order.
        updateLayerOrder(
            stepProgress >= 1,
            calorieProgress >= 1,
            strengthProgress >= 1
        )


        refreshRings()
        return stepChanged || calorieChanged || strengthChanged
    }

    /**
     * Decides which ring layouts are drawn on top: bringToFront on sorted index 1 and then index 2
     * leaves index 2 topmost and index 0 underneath.
     */
    private fun updateLayerOrder(
        fullStep: Boolean,
        fullCalorie: Boolean,
        fullStrength: Boolean
    ) {
        val stepLayout = binding?.stepLayout
        val calorieLayout = binding?.calorieLayout
        val strengthLayout = binding?.strengthLayout

        // The binding is nulled nowhere here, but reordering is skipped entirely if any layout is
        // missing.
        if (stepLayout == null || calorieLayout == null || strengthLayout == null) {
            return
        }

        // The list is reused across calls, so the three tuples are rebuilt in place rather than
        // reallocated.
        if (null == ringItems) {
            ringItems = mutableListOf(
                Tuple3("type_1", fullStrength, strengthLayout),
                Tuple3("type_2", fullCalorie, calorieLayout),
                Tuple3("type_3", fullStep, stepLayout)
            )
        } else {
            ringItems?.clear()
            ringItems?.add(Tuple3("type_1", fullStrength, strengthLayout))
            ringItems?.add(Tuple3("type_2", fullCalorie, calorieLayout))
            ringItems?.add(Tuple3("type_3", fullStep, stepLayout))
        }

        ringItems?.let {
            val sortedItems = sortRingItems(it)
            // Example: only strength is complete, so the sorted order is type_1, type_2, type_3.
            // Calorie is brought forward, then step, which leaves step on top and the completed
            // strength ring at the bottom.
            sortedItems.getOrNull(1)?.let { item ->
                item.third?.bringToFront()
            }
            sortedItems.getOrNull(2)?.let { item ->
                item.third?.bringToFront()
            }
        }
    }


    /**
     * Holds (name, isComplete, layout) tuples; the names fix the fallback order when completeness
     * doesn't decide.
     */
    private var ringItems: MutableList<Tuple3<String, Boolean, ConstraintLayout>>? = null
    /**
     * Arguments are in dp. Setting needsLayout first makes the following refresh push the new
     * sizes into all three RingProgressViews.
     */
    fun setRingSize(
        diameter: Float = 60f,
        strokeWidth: Float = 24f,
        gap: Float = 12f
    ) {
        needsLayout = true
        val diameterPx = DensityUtils2.dpToPx(context, diameter)
        ringDiameter = diameterPx.toFloat()
        ringStrokeWidth = DensityUtils2.dpToPx(context, strokeWidth).toFloat()
        ringGap = DensityUtils2.dpToPx(context, gap).toFloat()

        // Example with defaults at density 1: 60 × 2 − 12 = 108 px, so the container is square
        // with side 108.
        ringContainerWidth = (diameterPx * 2 - ringGap).toInt()
        ringContainerHeight = ringContainerWidth

        // Still in dp: with the defaults, 60 − 1.5 × 12 = 42dp of end margin for the strength and
        // calorie layouts.
        val margin = (diameter - 1.5f * gap)

        binding?.strengthLayout?.let {
            ViewUtils2.setSize(it, diameterPx, diameterPx)
        }

        binding?.calorieLayout?.let {
            ViewUtils2.setSize(it, diameterPx, diameterPx)
        }

        binding?.stepLayout?.let {
            ViewUtils2.setSize(it, diameterPx, diameterPx)
        }

        // The strength layout starts one diameter minus one gap in (48dp by default), and the step
        // layout half that (24dp). Together with the end margins this staggers the three rings.
        binding?.strengthLayout?.let {
            ViewUtils2.setMarginStart(it, DensityUtils2.dpToPx(context, diameter - gap))
        }

        binding?.strengthLayout?.let {
            ViewUtils2.setMarginEnd(it, DensityUtils2.dpToPx(context, margin))
        }

        binding?.calorieLayout?.let {
            ViewUtils2.setMarginEnd(it, DensityUtils2.dpToPx(context, margin))
        }

        binding?.stepLayout?.let {
            ViewUtils2.setMarginStart(it, DensityUtils2.dpToPx(context, (diameter - gap) / 2))
        }


        refreshRings()
    }

    /**
     * Resizes the three icons to a fixed 12dp and then runs the three ring draws in order. Each
     * one decides independently whether it must repaint.
     */
    private fun refreshRings() {
        binding?.stepIcon?.let {
            ViewUtils2.setSize(it, iconSize, iconSize)
        }

        binding?.calorieIcon?.let {
            ViewUtils2.setSize(it, iconSize, iconSize)
        }

        binding?.strengthIcon?.let {
            ViewUtils2.setSize(it, iconSize, iconSize)
        }
        drawStepRing()
        drawCalorieRing()
        drawStrengthRing()

    }

    /**
     * The ring is repainted when the layout is dirty, its progress changed, or its cached bitmap
     * is gone; otherwise the cached bitmap is simply set again.
     */
    private fun drawStepRing() {
        var bitmap = stepBitmapCache?.get()
        if (needsLayout || stepChanged || bitmap == null) {
            val needCreateBitmap = bitmap == null
            try {
                val start = System.currentTimeMillis()
                // Style must be applied before sizing, because a new bitmap is created from
                // mWidth/mHeight.
                if (needsLayout) {

                    stepRingView.setRingStyle(
                        ringDiameter,
                        ringStrokeWidth,
                        ringGap,
                        stepBgColor,
                        stepRingStartColor,
                        stepRingEndColor
                    )

                }

                // Only a missing bitmap is recreated; an existing one is drawn over at its current
                // size.
                if (needCreateBitmap) {
                    bitmap = Bitmap.createBitmap(
                        stepRingView.mWidth.toInt(),
                        stepRingView.mHeight.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                }

                stepRingView.setRingProgress(this.stepProgress)

                bitmap?.let {
                    stepRingView.drawContent(Canvas(it))
                }
                // Re-wrapping keeps a newly created bitmap reachable from the cache.
                stepBitmapCache = WeakReference(bitmap)
                val end = System.currentTimeMillis()
            } catch (e: Throwable) {
                // On any failure the ImageView is given null, which clears the step ring image
                // rather than showing a stale one.
                Logger.e("ThreeRingView", e)
                bitmap = null
            }
        }
        binding?.stepImage?.setImageBitmap(bitmap)
    }

    /**
     * Same flow as drawStepRing, using calorieChanged, the calorie colors and calorieImage.
     */
    private fun drawCalorieRing() {
        var bitmap = calorieBitmapCache?.get()
        if (needsLayout || calorieChanged || bitmap == null) {
            val needCreateBitmap = bitmap == null
            try {
                val start = System.currentTimeMillis()
                if (needsLayout) {

                    calorieRingView.setRingStyle(
                        ringDiameter,
                        ringStrokeWidth,
                        ringGap,
                        calorieBgColor,
                        calorieRingStartColor,
                        calorieRingEndColor
                    )
                }

                if (needCreateBitmap) {
                    bitmap = Bitmap.createBitmap(
                        calorieRingView.mWidth.toInt(),
                        calorieRingView.mHeight.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                }

                calorieRingView.setRingProgress(this.calorieProgress)

                bitmap?.let {
                    calorieRingView.drawContent(Canvas(it))
                }


                calorieBitmapCache = WeakReference(bitmap)
                val end = System.currentTimeMillis()
            } catch (e: Throwable) {
                Logger.e("ThreeRingView", e)
                bitmap = null
            }
        }
        binding?.calorieImage?.setImageBitmap(bitmap)
    }

    /**
     * Same flow as drawStepRing, using strengthChanged, the strength colors and strengthImage.
     */
    private fun drawStrengthRing() {
        var bitmap = strengthBitmapCache?.get()
        if (needsLayout || strengthChanged || bitmap == null) {
            val needCreateBitmap = bitmap == null
            try {
                val start = System.currentTimeMillis()
                if (needsLayout) {

                    strengthRingView.setRingStyle(
                        ringDiameter,
                        ringStrokeWidth,
                        ringGap,
                        strengthBgColor,
                        strengthRingStartColor,
                        strengthRingEndColor
                    )
                }

                if (needCreateBitmap) {
                    bitmap = Bitmap.createBitmap(
                        strengthRingView.mWidth.toInt(),
                        strengthRingView.mHeight.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                }

                strengthRingView.setRingProgress(this.strengthProgress)

                bitmap?.let {
                    strengthRingView.drawContent(Canvas(it))
                }

                strengthBitmapCache = WeakReference(bitmap)
                val end = System.currentTimeMillis()
            } catch (e: Throwable) {
                Logger.e("ThreeRingView", e)
                bitmap = null
            }
        }

        binding?.strengthImage?.setImageBitmap(bitmap)
    }

    override fun onDraw(canvas: Canvas) {
        // Clears the canvas to fully transparent before the children draw.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        super.onDraw(canvas)
        // Each draw pass reruns refreshRings, so a bitmap reclaimed by the GC is rebuilt here
        // without a progress update.
        refreshRings()
    }

    /**
     * The comparator recounts incomplete rings on every comparison; the count is the same for the
     * whole sort.
     */
    private fun sortRingItems(items: List<Tuple3<String, Boolean, ConstraintLayout>>): List<Tuple3<String, Boolean, ConstraintLayout>> {
        return items.sortedWith { o1, o2 ->
            val count = items.count { !it.second }
            when {
                // With one or two incomplete rings, complete rings sort first (lowest layers),
                // with ties broken by name.
                count == 1 || count == 2 -> {
                    if (o1.second != o2.second) {
                        if (o1.second) -1 else 1
                    } else {
                        o1.first.compareTo(o2.first)
                    }
                }

                else -> {
                    // When all three or none are complete, order falls back to the names: type_1
                    // (strength), type_2 (calorie), type_3 (step), so step ends up on top.
                    o1.first.compareTo(o2.first)
                }
            }
        }
    }

}
