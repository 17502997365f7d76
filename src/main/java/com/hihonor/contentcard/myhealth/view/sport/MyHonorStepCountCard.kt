/*
 * Renders a step-count card. It is a FrameLayout that inflates StepCountCardBinding once in init,
 * keeps references to its text views, and opens the health app with a tracked click when the card
 * layout is tapped. Callers push data through setData, which accepts a SportStepCountBean and
 * writes the raw step value. It hands the label layout and status text to updateStepCount, and
 * passes step, calorie and strength values with their goals to the three-ring view. Any other
 * input, including null, is shown as the zero-step state.
 */
package com.hihonor.contentcard.myhealth.view.sport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.ExerciseCard
import unnamed.SportConversionUtils
import unnamed.SportHealthClickUtils
import unnamed.SportStepCountBean
import unnamed.SportTrackHelper
import unnamed.StepCountCardBinding
import unnamed.ViewUtils

/**
 * 运动步数样式卡片
 */
class MyHonorStepCountCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ExerciseCard {

    companion object {
        private const val TAG = "MyHonorStepCountCard"
    }

    /**
     * Dimensions are resolved in pixels on first use and truncated with toInt when applied as the
     * label's top margin.
     */
    private val margin28: Float by lazy { context.resources.getDimension(R.dimen.ui_28_dip) }
    private val margin12: Float by lazy { context.resources.getDimension(R.dimen.ui_12_dip) }

    var binding: StepCountCardBinding? = null
    var stepCountLabel: HwTextView? = null
    var stepCountText: HwTextView? = null
    var recordTimeText: HwTextView? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the inflated views to this FrameLayout, so no further addView is
        // needed.
        binding = StepCountCardBinding.inflate(inflater, this, true)
        stepCountLabel = binding?.stepCountLabel
        stepCountText = binding?.stepCountText
        recordTimeText = binding?.recordTimeText
        binding?.threeRingView?.setRingSize()
        // The same card type string is used as the launch source and for click tracking, so both
        // match getCardType.
        binding?.cardLayout?.setOnClickListener { view ->
            val value = SportHealthClickUtils.startMyHealth(context, "STEP_COUNT_CARD")
            SportTrackHelper.trackClickEvent(getCardType(), value, 1)
        }
    }

    /**
     * There are two layouts. Zero steps hides the count line, pushes the label down to the 28dp
     * margin and shows the walk status in the time line. Any other value uses the 12dp margin,
     * shows the status in the count line and shows the record time as HH:mm. time defaults to 0
     * and is read only in the non-zero branch.
     */
    private fun updateStepCount(stepCount: Float, stepGoal: Float, time: Long = 0) {
        // This is an exact float compare, so 0.4f takes the non-zero branch even though toInt
        // turns it into 0 steps for the status text.
        if (stepCount == 0f) {
            Logger.d(TAG, "stepCount is 0")
            stepCountLabel?.let { ViewUtils.setMarginTop(it, margin28.toInt()) }
            stepCountText?.visibility = View.GONE
            recordTimeText?.text = SportConversionUtils.getWalkStatusText(context, stepCount.toInt(), stepGoal.toInt())
        } else {
            Logger.d(TAG, "stepCount is not 0")
            stepCountLabel?.let { ViewUtils.setMarginTop(it, margin12.toInt()) }
            stepCountText?.visibility = View.VISIBLE
            stepCountText?.text = SportConversionUtils.getWalkStatusText(context, stepCount.toInt(), stepGoal.toInt())
            recordTimeText?.text = String.format(
                resources.getString(R.string.sport_record_time),
                (SportConversionUtils.formatDate(time, "HH:mm"))
            )
        }
    }

    override fun getCardType(): String = "STEP_COUNT_CARD"

    override fun setData(data: Any?) {
        val sportStepCountBean = (data as? SportStepCountBean)
        Logger.d(TAG, "sportStepCountBean: %s", sportStepCountBean)
        if (sportStepCountBean != null) {
            val stepCount = sportStepCountBean.stepCount
            val stepGoal = sportStepCountBean.stepGoal
            val calorieGoal = sportStepCountBean.calorieGoal
            val calorieGoalKcal = SportConversionUtils.divideRatio(sportStepCountBean.calorieKcal, 1000, 0).toFloat()
            val exerciseStrengthGoal = sportStepCountBean.strengthGoal
            val exerciseStrengthValue = sportStepCountBean.strengthValue
            // "%.0f" rounds while updateStepCount truncates, so 8500.6f shows as 8501 here but
            // reaches the status text as 8500.
            binding?.stepCountValue?.text = String.format("%.0f", stepCount)
            updateStepCount(stepCount, stepGoal, sportStepCountBean.recordTime)
            // Each zero goal is replaced by 1f, so the ring never receives a zero target. With
            // stepGoal 0 and 3000 steps, the step ring gets 3000 against 1.
            binding?.threeRingView?.updateProgress(
                stepCount,
                if (stepGoal == 0f) 1f else stepGoal,
                calorieGoalKcal,
                if (calorieGoal == 0f) 1f else calorieGoal,
                exerciseStrengthValue,
                if (exerciseStrengthGoal == 0f) 1f else exerciseStrengthGoal
            )
        }
        // A null bean also covers data of any other type, because the safe cast above yields null
        // for it. The card then shows the zero-step layout.
        if (sportStepCountBean == null) {
            Logger.d(TAG, "sportStepCountBean is null")
            updateStepCount(0f, 0f)
        }
    }
}
