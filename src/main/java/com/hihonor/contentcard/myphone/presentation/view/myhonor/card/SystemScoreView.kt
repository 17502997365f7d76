/*
 * Draws a circular score gauge and fills in the score widgets that sit around it. The gauge is a
 * full track ring with a coloured arc on top, and the arc's length follows a score from 0 to 100.
 * The bind methods set progress, choose a colour band through setScoreGradient and set the labels.
 * buildSweepGradient can only store a shader on progressPaint once the view has a size, so onDraw
 * calls updateScoreColor whenever the shader is still null. onDraw rotates the canvas by -90° so
 * that partial arcs, and their gradient, start at the top. It then covers that starting point with
 * a filled dot.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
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

class SystemScoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Paint for the background ring. Its stroke width also pulls the radius in by half a stroke,
     * so the ring stays inside the view, and it sets the size of the start dot.
     */
    private val trackPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.magic_control_normal); style = Paint.Style.STROKE; strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics) }
    /**
     * Paint for the arc. Its shader stays null until buildSweepGradient runs at a non-zero size,
     * and the round cap rounds off the arc's far end.
     */
    private val progressPaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics); strokeCap = Paint.Cap.ROUND }
    /**
     * Score as drawn, from 0 to 100. The starting value of 0 means only the track ring is drawn
     * until a bind method sets a score.
     */
    private var progress: Float? = 0f
    /**
     * Start and end colour pairs for the three bands: blue above 90, yellow from 60 to 90, and red
     * below 60.
     */
    private val blueStart = ContextCompat.getColor(context, R.color.myphone_blue_start); private val blueEnd = ContextCompat.getColor(context, R.color.myphone_blue_end)
    private val yellowStart = ContextCompat.getColor(context, R.color.myphone_yellow_start); private val yellowEnd = ContextCompat.getColor(context, R.color.myphone_yellow_end)
    private val redStart = ContextCompat.getColor(context, R.color.myphone_red_start); private val redEnd = ContextCompat.getColor(context, R.color.myphone_red_end)
    // Share of the full circle the arc covers when the score is below 100
    private var sweepRatio = 0.97f

    /**
     * Gives both paints the same dp width, shortens the partial sweep and redraws. For example, a
     * score of 80 then sweeps 80/100 × 0.95 × 360 = 273.6° instead of 279.36° at the default 0.97.
     * Only bindSecondScoreData calls it.
     */
    private fun setCircleWidth(dp: Float) { val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics); trackPaint.strokeWidth = px; progressPaint.strokeWidth = px; sweepRatio = 0.95f; invalidate() }
    /**
     * Fallback colour choice used by onDraw, where a null score counts as 0. Only exactly 100 is
     * passed on as 100, so every lower score gets the two-stop gradient: 95 gives blue, 90 gives
     * yellow and 59 gives red.
     */
    fun updateScoreColor(score: Float?) { val s = score ?: 0f; if (s == 100f) { buildSweepGradient(blueStart, blueEnd, 100) } else if (s > 90f) { buildSweepGradient(blueStart, blueEnd, 0) } else if (s >= 60f) { buildSweepGradient(yellowStart, yellowEnd, 0) } else { buildSweepGradient(redStart, redEnd, 0) } }
    /**
     * The sweep is centred on the view, so the method does nothing while width or height is 0. At
     * 100 the colours run start→end→start, so the full ring shows no seam where 0° meets 360°.
     * Below 100 they run from start to end once around the circle, and the rotation in onDraw
     * moves that start to the top, in line with the arc.
     */
    fun buildSweepGradient(startColor: Int, endColor: Int, score: Int) { if (width == 0 || height == 0) return; val centerX = width / 2f; val centerY = height / 2f; if (score == 100) { val shader = SweepGradient(centerX, centerY, intArrayOf(startColor, endColor, startColor), null); progressPaint.shader = shader } else { val shader = SweepGradient(centerX, centerY, intArrayOf(startColor, endColor), floatArrayOf(0f, 1f)); progressPaint.shader = shader }; requestLayout(); invalidate() }
    /**
     * Uses the same bands as updateScoreColor but passes the real score. buildSweepGradient only
     * checks that score for 100.
     */
    fun setScoreGradient(score: Int) { if (score == 100) { buildSweepGradient(blueStart, blueEnd, score) } else if (score > 90) { buildSweepGradient(blueStart, blueEnd, score) } else if (score >= 60) { buildSweepGradient(yellowStart, yellowEnd, score) } else { buildSweepGradient(redStart, redEnd, score) } }
    /**
     * Sets the gauge, the number, the verdict text and the button label from one score. It then
     * wires the button and the whole layout to open two different deep links. Each tap reports to
     * tracking whether the launch succeeded and records the card type.
     */
    fun bindScoreData(currentScore: Int, scoreNumberTextView: TextView, textView: TextView, constraintLayout: ConstraintLayout, optimizeButton: HwButton) { progress = NumberUtils.toFloatSafely(currentScore.toString()); setScoreGradient(currentScore); scoreNumberTextView.text = currentScore.toString(); textView.text = if (currentScore == 100) { context.getString(R.string.myphone_system_score_excellent) } else if (currentScore > 90) { context.getString(R.string.myphone_system_score_good) } else if (currentScore >= 60) { context.getString(R.string.myphone_system_score_slow) } else { context.getString(R.string.myphone_system_score_bad) }; optimizeButton.text = if (currentScore == 100) { context.getString(R.string.myphone_view_details) } else { context.getString(R.string.myphone_optimisation) }; optimizeButton.setDebouncedClickListener { val intent = android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse("honorphoneservice://externalapp/phone_service_system_pull_up?cid=CH000478")); val isSuccess = CardJumpHelper.startIntentActivity(context, intent); MyPhoneTrackHelper.trackCardClick("SYSTEM_SCORE", isSuccess); ClickCardStore.recordCardType("SYSTEM_SCORE") }; constraintLayout.setDebouncedClickListener { val intent = android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse("honorphoneservice://externalapp/phone_service_system?cid=CH000478")); val isSuccess = CardJumpHelper.startIntentActivity(context, intent); MyPhoneTrackHelper.trackCardClick("SYSTEM_SCORE", isSuccess); ClickCardStore.recordCardType("SYSTEM_SCORE") } }
    /**
     * Compact variant with a thinner 8dp ring, a 95% sweep and the second set of wording strings.
     * It sets no click handling.
     */
    fun bindSecondScoreData(currentScore: Int, scoreNumberTextView: TextView, textView: TextView) { setCircleWidth(8f); progress = NumberUtils.toFloatSafely(currentScore.toString()); setScoreGradient(currentScore); scoreNumberTextView.text = currentScore.toString(); textView.text = if (currentScore == 100) { context.getString(R.string.myphone_second_system_score_excellent) } else if (currentScore > 90) { context.getString(R.string.myphone_second_system_score_good) } else if (currentScore >= 60) { context.getString(R.string.myphone_second_system_score_slow) } else { context.getString(R.string.myphone_second_system_score_bad) } }

    // Draws the track ring, the score arc from the top and, for partial scores, a round dot at the arc start
    override fun onDraw(canvas: Canvas) { super.onDraw(canvas); if (progressPaint.shader == null) { updateScoreColor(progress) }; val centerX = width / 2f; val centerY = height / 2f; val radius = minOf(width, height) / 2f - trackPaint.strokeWidth / 2f; val startAngle = -90f; canvas.drawCircle(centerX, centerY, radius, trackPaint); val sweepAngle = if (progress == 100f) { (progress ?: 0f) / 100f * 360f } else { (progress ?: 0f) / 100f * sweepRatio * 360f }; canvas.save(); if (progress != 100f) { canvas.rotate(startAngle, centerX, centerY) }; canvas.drawArc(centerX - radius, centerY - radius, centerX + radius, centerY + radius, 0f, sweepAngle, false, progressPaint); canvas.restore(); if (progress != 100f && progress != 0f) { val angle = startAngle; val cosTheta = cos(Math.toRadians(angle.toDouble())).toFloat(); val sinTheta = sin(Math.toRadians(angle.toDouble())).toFloat(); val colorR = if (progress ?: 0f > 90f) Color.parseColor("#51C4F2") else if (progress ?: 0f >= 60f) Color.parseColor("#FFC803") else Color.parseColor("#F69169"); val rx = centerX + cosTheta * radius; val ry = centerY + radius * sinTheta; val p = Paint().apply { color = colorR; style = Paint.Style.FILL }; canvas.drawCircle(rx, ry, trackPaint.strokeWidth / 2f, p) } }

    companion object
}
