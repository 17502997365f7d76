/*
 * Draws a ring gauge for a score from 0 to 100 and binds the texts and clicks around it.
 * bindScoreCard and bindSecondScoreCard store the score as progress, pick a gradient band (exactly
 * 100, above 80, or the rest) and set matching labels; the second variant also thins the ring and
 * shortens its sweep. onDraw draws the track circle, then the gradient arc from the top, then a
 * dot where a partial arc starts. If the gradient could not be built because the view had no size
 * yet, onDraw builds it from the stored progress.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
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
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.setDebouncedClickListener

class AppSafeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 渐变颜色常量
    private val greenStartColor = ContextCompat.getColor(context, R.color.myphone_green_start)
    private val greenEndColor = ContextCompat.getColor(context, R.color.myphone_green_end)
    private val yellowStartColor = ContextCompat.getColor(context, R.color.myphone_yellow_start)
    private val yellowEndColor = ContextCompat.getColor(context, R.color.myphone_yellow_end)
    private val redStartColor = ContextCompat.getColor(context, R.color.myphone_red_start)
    private val redEndColor = ContextCompat.getColor(context, R.color.myphone_red_end)

    /**
     * Track ring paint; the 10 dp width is converted with the display density, for example to 30
     * px at density 3.
     */
    private val strokePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.magic_control_normal)
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            context.resources.displayMetrics
        )
        isAntiAlias = true
    }

    private val progressPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            context.resources.displayMetrics
        )
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }

    private var progress: Float? = 0.0f
    /**
     * Fraction of the full circle that a partial score may sweep: 0.97 by default and 0.95 after
     * setCircleWidth. A score of exactly 100 ignores it and draws the whole ring.
     */
    private var sweepRatio: Float = 0.97f

    // 设置环的粗细
    private fun setCircleWidth(dp: Float) {
        // Both paints get the same width so the arc stays on the track. The smaller ratio is never
        // reset, so it stays for the rest of the view's life.
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            context.resources.displayMetrics
        )
        strokePaint.strokeWidth = width
        progressPaint.strokeWidth = width
        sweepRatio = 0.95f
        invalidate()
    }

    private fun setProgress(percent: Float?) {
        progress = percent
    }

    fun applyScoreColors(score: Float?) {
        // Fallback used by onDraw when no shader exists. It passes 100 for the green band and 0
        // otherwise, because applyGradient uses its score argument only to tell the full-ring case
        // apart.
        val scoreValue = score ?: 0f
        if (scoreValue == 100f) {
            applyGradient(greenStartColor, greenEndColor, 100)
        } else if (scoreValue > 80f) {
            applyGradient(yellowStartColor, yellowEndColor, 0)
        } else {
            applyGradient(redStartColor, redEndColor, 0)
        }
    }

    fun applyGradient(startColor: Int, endColor: Int, score: Int) {
        // Without a size there is no center for the gradient, so no shader is set and onDraw later
        // builds one through applyScoreColors.
        if (width == 0 || height == 0) return
        val centerX = width / 2f
        val centerY = height / 2f

        val gradient: SweepGradient
        // The full ring gets start, end, start evenly spaced, so the colors match where the sweep
        // wraps at 0 degrees.
        if (score == 100) {
            gradient = SweepGradient(
                centerX, centerY,
                intArrayOf(startColor, endColor, startColor),
                null
            )
            progressPaint.shader = gradient
        } else {
            // A partial arc gets one start-to-end sweep. The -90 degree canvas rotation in onDraw
            // also turns this shader, so the gradient begins at the top, where the arc begins.
            gradient = SweepGradient(
                centerX, centerY,
                intArrayOf(startColor, endColor),
                floatArrayOf(0f, 1f)
            )
            progressPaint.shader = gradient
        }
        invalidate()
    }

    /**
     * Same bands as the labels: 100 is green, 81 to 99 yellow, anything lower red.
     */
    fun applyColorsForScore(score: Int) {
        when {
            score == 100 -> applyGradient(greenStartColor, greenEndColor, score)
            score > 80 -> applyGradient(yellowStartColor, yellowEndColor, score)
            else -> applyGradient(redStartColor, redEndColor, score)
        }
    }

    fun bindScoreCard(
        score: Int,
        scoreNumberTextView: TextView,
        textView: TextView,
        constraintLayout: ConstraintLayout,
        optimizeButton: HwButton
    ) {
        setProgress(NumberUtils.toFloatSafely(score.toString()))
        applyColorsForScore(score)
        scoreNumberTextView.text = score.toString()

        when {
            score == 100 -> textView.text = context.getString(R.string.myphone_app_score_excellent)
            score > 80 -> textView.text = context.getString(R.string.myphone_app_score_good)
            else -> textView.text = context.getString(R.string.myphone_app_score_bad)
        }
        optimizeButton.text = if (score == 100) {
            context.getString(R.string.myphone_view_details)
        } else {
            context.getString(R.string.myphone_promote)
        }

        // The button and the whole container run the same handler. It starts a view intent for a
        // fixed URI, reports the click along with whether the launch succeeded, then records the
        // card type.
        optimizeButton.setDebouncedClickListener {
            val safeCheckUri =
                Uri.parse("honorphoneservice://externalapp/phone_service_app_safe_check?cid=CH000478")
            val intent = Intent(Intent.ACTION_VIEW, safeCheckUri)
            val isSuccess = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.instance.trackCardClick("APP_SAFE", isSuccess)
            // 记录卡片类型
            ClickCardStore.instance.recordCardType("APP_SAFE")
        }
        constraintLayout.setDebouncedClickListener {
            val safeCheckUri =
                Uri.parse("honorphoneservice://externalapp/phone_service_app_safe_check?cid=CH000478")
            val intent = Intent(Intent.ACTION_VIEW, safeCheckUri)
            val isSuccess = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.instance.trackCardClick("APP_SAFE", isSuccess)
            ClickCardStore.instance.recordCardType("APP_SAFE")
        }
    }

    fun bindSecondScoreCard(
        score: Int,
        appScoreNumberTextView: TextView,
        textView: TextView
    ) {
        // Sets an 8 dp ring with the 0.95 sweep ratio; unlike bindScoreCard, this variant sets no
        // click listeners.
        setCircleWidth(8f)
        setProgress(NumberUtils.toFloatSafely(score.toString()))
        applyColorsForScore(score)
        appScoreNumberTextView.text = score.toString()

        val text = when {
            score == 100 -> context.getString(R.string.myphone_second_app_score_excellent)
            score > 80 -> context.getString(R.string.myphone_second_app_score_good)
            else -> context.getString(R.string.myphone_second_app_score_bad)
        }
        textView.text = text
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Once a shader exists it is not rebuilt here, so its center stays where it was first
        // computed.
        if (progressPaint.shader == null) {
            applyScoreColors(progress)
        }

        val centerX = width / 2f
        val centerY = height / 2f
        // Fits the ring inside the smaller side. A 100 by 120 view with a 30 px stroke gives
        // radius 50 and a drawn radius of 35, so the stroke's outer edge touches the border.
        val radius = minOf(width, height) / 2f

        val halfStroke = strokePaint.strokeWidth / 2
        val adjustedRadius = radius - halfStroke
        canvas.drawCircle(centerX, centerY, adjustedRadius, strokePaint)

        // At score 90 with ratio 0.97 the arc sweeps 0.9 × 0.97 × 360 ≈ 314.3 degrees; at 100 it
        // sweeps the full 360.
        val sweepAngle = if (progress == 100f) {
            val p = (progress ?: 0f)
            (p / 100f) * 360f
        } else {
            val p = (progress ?: 0f)
            (p / 100f) * sweepRatio * 360f
        }

        canvas.save()
        // The rotation moves the arc's start from three o'clock to twelve; the full ring skips it
        // because it has no visible start.
        if (progress != 100f) {
            canvas.rotate(-90f, centerX, centerY)
        }

        canvas.drawArc(
            centerX - adjustedRadius,
            centerY - adjustedRadius,
            centerX + adjustedRadius,
            centerY + adjustedRadius,
            0f,
            sweepAngle,
            false,
            progressPaint
        )
        canvas.restore()
        // Filled dot at the top of the ring marking where a partial arc starts
        if (progress != 100f && progress != 0f) {
            // At -90 degrees the cosine is 0 and the sine is -1, so the dot lands at the top of
            // the ring, where the rotated arc starts.
            val angleDegrees = -90.0
            val cxDot = centerX + adjustedRadius * Math.cos(Math.toRadians(angleDegrees)).toFloat()
            val cyDot = centerY + adjustedRadius * Math.sin(Math.toRadians(angleDegrees)).toFloat()

            val progressVal = (progress ?: 0f)
            val dotColor = when {
                progressVal == 100f -> Color.parseColor("#15C252")
                progressVal > 80f -> Color.parseColor("#FFC803")
                else -> Color.parseColor("#F69169")
            }

            val paint = Paint().apply {
                color = dotColor
                style = Paint.Style.FILL
            }
            // The dot radius is half the stroke width, so the dot is exactly as wide as the ring.
            val radius = strokePaint.strokeWidth / 2
            canvas.drawCircle(cxDot, cyDot, radius, paint)
        }
    }
}
