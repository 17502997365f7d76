/*
 * Draws a circular battery-health gauge and binds a score to card text and click targets. The
 * gauge is a full grey ring with a gradient arc whose length follows a 0–100 score. Callers first
 * call bindDetailCard or bindSecondCard, which store the score in progress and pick a green (above
 * 79) or yellow sweep gradient for progressPaint. onDraw then reads progress, arcScale and the
 * paints to draw. The gradient needs the view's size, so if binding runs before layout the shader
 * stays null and onDraw builds it on the first draw instead.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.SweepGradient
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myphone.R
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import kotlin.math.cos
import kotlin.math.sin
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.setDebouncedClickListener

class BatteryHealthView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object

    /**
     * Nullable score in the 0–100 range; every read treats null as 0, and exactly 100 switches
     * onDraw to an unrotated full ring without the start dot.
     */
    private var progress: Float? = 0f
    /**
     * Fraction of the full sweep kept for any score below 100, so the round caps leave a gap; e.g.
     * 99 draws 0.99 × 0.97 × 360 ≈ 345.7 degrees.
     */
    private var arcScale = 0.97f

    private val greenStartColor by lazy {
        ContextCompat.getColor(context, R.color.myphone_green_start)
    }
    private val greenEndColor by lazy {
        ContextCompat.getColor(context, R.color.myphone_green_end)
    }
    private val yellowStartColor by lazy {
        ContextCompat.getColor(context, R.color.myphone_yellow_start)
    }
    private val yellowEndColor by lazy {
        ContextCompat.getColor(context, R.color.myphone_yellow_end)
    }

    private val backgroundPaint: Paint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.magic_control_normal)
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics
            )
        }
    }

    private val progressPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics
            )
            strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * Lazily takes its first colour from progress, but onDraw reassigns the colour before every
     * dot it draws.
     */
    private val startCirclePaint: Paint by lazy {
        Paint().apply {
            color = if ((progress ?: 0f) > 79) {
                ContextCompat.getColor(context, R.color.myphone_green_start)
            } else {
                ContextCompat.getColor(context, R.color.myphone_yellow_start)
            }
            style = Paint.Style.FILL
        }
    }

    /**
     * Converts width from dp to pixels for both ring paints, so the radius in onDraw follows it,
     * and lowers arcScale to 0.95, which widens the gap at the arc's end.
     */
    private fun setCircleWidth(width: Float) {
        val strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, width, context.resources.displayMetrics
        )
        backgroundPaint.strokeWidth = strokeWidth // set background circle width
        progressPaint.strokeWidth = strokeWidth // set progress circle width
        arcScale = 0.95f
        invalidate()
    }

    /**
     * Maps a float progress to the same green/yellow split as updateScoreColor; only exactly 100
     * gets the closed three-stop gradient. onDraw calls it when no shader exists yet.
     */
    fun updateColorForProgress(progress: Float?) {
        when {
            (progress ?: 0f) == 100f -> setSweepGradient(greenStartColor, greenEndColor, 100)
            (progress ?: 0f) > 79f -> setSweepGradient(greenStartColor, greenEndColor, 0)
            else -> setSweepGradient(yellowStartColor, yellowEndColor, 0)
        }
    }

    /**
     * comp only matters when it equals 100: then the gradient runs start, end, start, so both ends
     * share a colour where the full ring's seam meets. Any other value gives a two-stop gradient
     * across the sweep.
     */
    fun setSweepGradient(startColor: Int, endColor: Int, comp: Int) {
        // Centres depend on the measured size; returning here leaves the shader null so onDraw
        // retries later.
        if (width == 0 || height == 0) return

        val centerX = width / 2f
        val centerY = height / 2f

        if (comp == 100) {
            val sweepGradient = SweepGradient(
                centerX, centerY, intArrayOf(startColor, endColor, startColor), null
            )
            progressPaint.shader = sweepGradient
        } else {
            val sweepGradient = SweepGradient(
                centerX, centerY, intArrayOf(startColor, endColor),
                floatArrayOf(0f, 1f)
            )
            progressPaint.shader = sweepGradient
        }
        requestLayout()
        invalidate()
    }

    fun updateScoreColor(score: Int) {
        // The score is passed through as comp, so a score of 100 yields the closed gradient and
        // other scores above 79 an open green one.
        if (score > 79) setSweepGradient(greenStartColor, greenEndColor, score)
        else setSweepGradient(yellowStartColor, yellowEndColor, score)
    }

    fun bindDetailCard(
        mScore: Int,
        scoreNumberTextView: TextView,
        textView: TextView,
        constraintLayout: ConstraintLayout,
        optimizeButton: HwButton
    ) {
        // Stored before drawing so onDraw and the start dot use the same score that picked the
        // colour.
        progress = NumberUtils.toFloatSafely(mScore.toString())
        updateScoreColor(mScore)
        scoreNumberTextView.text = mScore.toString()
        textView.text =
            if (mScore > 79) context.getString(R.string.myphone_battery_health_status_good)
            else context.getString(R.string.myphone_battery_health_status_bad)

        // Both click handlers launch a view intent for a deep link, report whether the launch
        // succeeded to the tracker and record this card type; the button and the whole layout open
        // different pages.
        optimizeButton.setDebouncedClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/phone_service_battery_status_detail?cid=CH000478")
            )
            val isSuccess = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.instance.trackCardClick("BATTERY_HEALTH", isSuccess)
            ClickCardStore.instance.recordCardType("BATTERY_HEALTH")
        }

        constraintLayout.setDebouncedClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/phone_service_battery_status_more_setting?cid=CH000478")
            )
            val isSuccess = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.instance.trackCardClick("BATTERY_HEALTH", isSuccess)
            ClickCardStore.instance.recordCardType("BATTERY_HEALTH")
        }
    }

    fun bindSecondCard(
        mScore: Int,
        scoreNumberTextView: TextView,
        textView: TextView
    ) {
        // Runs first so the thinner 8 dp stroke and 0.95 scale are in place before the redraw that
        // updateScoreColor requests.
        setCircleWidth(8f)
        progress = NumberUtils.toFloatSafely(mScore.toString())
        updateScoreColor(mScore)
        scoreNumberTextView.text = mScore.toString()
        textView.text = if (mScore > 79) {
            context.getString(R.string.myphone_battery_health_second_good)
        } else {
            context.getString(R.string.myphone_battery_health_second_bad)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Covers binding that happened before layout, when setSweepGradient returned without
        // setting a shader.
        if (progressPaint.shader == null) {
            updateColorForProgress(progress)
        }

        val centerX = width / 2f
        val centerY = height / 2f
        // Insets by half the stroke so the ring stays inside the smaller side; e.g. a 200×180 px
        // view with a 30 px stroke gets radius 90 − 15 = 75.
        val radius = width.coerceAtMost(height) / 2f - backgroundPaint.strokeWidth / 2f

        // 背景
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)

        // 进度弧
        val scale = if (progress == 100f) {
            ((progress ?: 0f) / 100f)
        } else ((progress ?: 0f) / 100f) * arcScale
        // Example: a score of 85 gives 0.85 × 0.97 × 360 ≈ 296.8 degrees.
        val sweepAngle = 360f * scale
        canvas.save()

        // Moves the arc's 0-degree start from three o'clock to twelve o'clock; the shader rotates
        // with the canvas, so the gradient starts there too. At 100 the ring is closed, so no
        // rotation is applied.
        if (progress != 100f) {
            canvas.rotate(-90f, centerX, centerY)
        }
        canvas.drawArc(
            centerX - radius, centerY - radius, centerX + radius, centerY + radius,
            0f, sweepAngle, false, progressPaint
        )
        // Restores the unrotated canvas so the dot below uses plain coordinates.
        canvas.restore()

        // 起点小圆点 (仅当进度不为0且不为100%时)
        if (progress != 100f && progress != 0f) {
            // The point at -90 degrees is (centerX, centerY − radius), the top of the ring where
            // the rotated arc begins; the dot's radius is half the stroke, so it fills the stroke
            // width there, coloured by the same 79 threshold as the gradient.
            if ((progress ?: 0f) <= 79) {
                startCirclePaint.color = yellowStartColor
                canvas.drawCircle(
                    centerX + radius * cos(Math.toRadians(-90.0)).toFloat(),
                    centerY + radius * sin(Math.toRadians(-90.0)).toFloat(),
                    backgroundPaint.strokeWidth / 2,
                    startCirclePaint
                )
            } else {
                startCirclePaint.color = greenStartColor
                canvas.drawCircle(
                    centerX + radius * cos(Math.toRadians(-90.0)).toFloat(),
                    centerY + radius * sin(Math.toRadians(-90.0)).toFloat(),
                    backgroundPaint.strokeWidth / 2,
                    startCirclePaint
                )
            }
        }
    }
}
