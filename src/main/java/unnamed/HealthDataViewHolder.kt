/*
 * Renders one health metric card into a shared binding, with the content picked by the model's
 * data type. bind casts the item to HealthCardModel, sets exposure data, position, height,
 * padding, background, title and click handler, then calls bindCardByType. BMI and heart rate
 * cards are drawn here, while other types go to separate binder objects, each given a safe cast
 * that is null when the model's class does not match. The two local paths clear chartContainer
 * before adding a new chart view, so rebinding replaces the old chart.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.BloodPressure
import com.hihonor.contentcard.myhealth.domain.model.health.BloodSugar
import com.hihonor.contentcard.myhealth.domain.model.health.BodyTemp
import com.hihonor.contentcard.myhealth.domain.model.health.DaySleepData
import com.hihonor.contentcard.myhealth.domain.model.health.StaticHeartRate
import com.hihonor.contentcard.myhealth.domain.model.health.StressDetailSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.WeightSimpled
import com.hihonor.contentcard.myhealth.view.health.HealthCommonChartView
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.math.abs

@NBSInstrumented
class HealthDataViewHolder(
    context: Context,
    binding: BloodSugarBinding,
    viewType: Int,
    root: ViewGroup,
) : BindingViewHolder5<BloodSugarBinding>(context, binding, viewType, root) {

    companion object {
        private const val TAG = "HealthDataViewHolder"
    }

    override fun bind(position: Int, data: Any) {
        // Any item that is not a HealthCardModel is logged with a null data type and then skipped,
        // leaving the views as they were.
        val au = data as? HealthCardModel
        Logger.d(TAG, "MY_HEALTH bindFolderHolder position= ${position} --- data= ${au?.dataType}")
        if (au == null) {
            return
        }
        binding.root.let {
            it.exposureBindData = data
            it.position = position
        }

        // The height is written into the container's current layout params object on every bind
        // instead of replacing the params.
        val itemHeight = ItemLayoutHelper.getItemCardHeight(context)
        binding.clContainer.layoutParams.height = itemHeight

        ViewUtils.applyPadding(binding.chartContainer, ItemLayoutHelper.getCardPadding())
        // With no icon resource the background is left untouched, so a reused holder keeps
        // whatever background it showed before.
        au.getIconRes()?.let { rawId ->
            binding.ivBackground.background = ContextCompat.getDrawable(context, rawId)
        }
        binding.tvTitle.text = au.getTitle(context)
        binding.tvTitle.setTextColor(au.getThemeColor(context))

        // The listener is replaced on each bind and captures this bind's model and position; the
        // instrumentation enter and exit calls bracket the click handling.
        binding.clContainer.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            au.handleSecondClick(context, position)
            NBSActionInstrumentation.onClickEventExit()
        }

        bindCardByType(au)
    }

    /**
     * Maps a BMI to a label: 24 and above gives the overweight string, 18.5 up to below 24 the
     * normal string, and anything lower the blood_sugar_low string; for example 23.9 is normal and
     * 18.4 falls to the last branch.
     */
    fun getBmiStateText(bmi: Float): String {
        return when {
            bmi >= 24f -> context.getString(R.string.bmi_overweight)
            bmi >= 18.5 && bmi < 24f -> context.getString(R.string.health_common_normal)
            else -> context.getString(R.string.blood_sugar_low)
        }
    }

    // Card content is chosen by the model's data type
    fun bindCardByType(au: HealthCardModel) {
        // Types 1 to 9 each pick one renderer; an unknown type only logs itemPosition, so the
        // previous content of the views stays.
        when (au.dataType) {
            1 -> setBmiIndex(au)

            2 -> {
                SleepBindHolder.bindFolderHolder(
                    context,
                    binding,
                    au as? DaySleepData?
                )
            }

            3 -> {
                BloodSugarBinder.bind(
                    context,
                    binding,
                    au as? BloodSugar
                )
            }

            4 -> {
                BloodPressureBindHolder.bindBloodPressure(context, binding, au as? BloodPressure)
            }

            5 -> {
                BodyTempBinder.bindBodyTemp(context, binding, au as? BodyTemp)
            }

            6 -> BloodOxygenBindHolder.setBloodOxygenData(
                context,
                binding,
                au as? BloodOxygenSimpled
            )

            7 -> {
                setHeartRate(au)
            }

            8 -> {
                StressRenderer.render(context, binding, au as? StressDetailSimpled)
            }

            9 -> {
                FolderRenderer.render(
                    context,
                    binding,
                    au as? DaySleepSporadicData
                )
            }

            else -> Logger.d(TAG, "MY_HEALTH bindFolderHolder viewType= $itemPosition")
        }
    }

    fun setBmiIndex(au: HealthCardModel) {
        // A model that is not WeightSimpled makes the whole method a no-op apart from the size
        // log.
        val bmiSimpled = au as? WeightSimpled
        val bmiDataSize = bmiSimpled?.weightStatisticsList?.size
        Logger.d(TAG, "MY_HEALTH setBmiIndex size = %s", bmiDataSize)
        if (bmiSimpled != null) {
            var bmi = 0F
            var measureTime = 0L
            var tempWeightKilo = 0F
            var bmiState = ""

            // Three cases: two or more entries report the change between the first two, exactly
            // one entry reports the BMI label, and an empty or null list leaves BMI 0, time 0 and
            // an empty state.
            val isDataEmpty = bmiSimpled.weightStatisticsList.isNullOrEmpty()
            if (!isDataEmpty && bmiSimpled.weightStatisticsList.size > 1) {
                // Of the first two entries, the one with the later measureTime supplies BMI and
                // time, and the change is newer minus older weight; entries at times 200 and 100
                // weighing 70.5 and 70 kg give temp 0.5. Equal times take the else branch,
                // treating index 1 as newer. Entries after index 1 are not read.
                val temp =
                    if (bmiSimpled.weightStatisticsList[0].measureTime -
                        bmiSimpled.weightStatisticsList[1].measureTime > 0
                    ) {
                        measureTime = bmiSimpled.weightStatisticsList[0].measureTime
                        bmi = bmiSimpled.weightStatisticsList[0].bmi
                        val kilo0 = bmiSimpled.weightStatisticsList[0].weightKilo
                        val kilo1 = bmiSimpled.weightStatisticsList[1].weightKilo
                        kilo0 - kilo1
                    } else {
                        measureTime = bmiSimpled.weightStatisticsList[1].measureTime
                        bmi = bmiSimpled.weightStatisticsList[1].bmi
                        val kilo0 = bmiSimpled.weightStatisticsList[1].weightKilo
                        val kilo1 = bmiSimpled.weightStatisticsList[0].weightKilo
                        kilo0 - kilo1
                    }
                tempWeightKilo = temp

                // Only a strictly positive change uses the heavier text; a zero change is
                // formatted with the lighter text as 0.
                bmiState = if (temp > 0F) {
                    context.getString(R.string.heavier_than_last_time).format(temp)
                } else {
                    context.getString(R.string.lighter_than_last_time).format(abs(temp))
                }
            } else {
                if (
                    !bmiSimpled.weightStatisticsList.isNullOrEmpty()
                    && bmiSimpled.weightStatisticsList.size == 1
                ) {
                    measureTime = bmiSimpled.weightStatisticsList[0].measureTime
                    bmi = bmiSimpled.weightStatisticsList[0].bmi
                    bmiState = getBmiStateText(bmi)
                }
            }

            binding.tvTime.text = DateFormatter.formatTimestamp(context, measureTime)
            // Only the BMI value itself is shown; both unit views and the second value are hidden.
            ViewUtils.setVisible(binding.tvUnitOne, false)
            ViewUtils.setVisible(binding.tvValueTwo, false)
            ViewUtils.setVisible(binding.tvUnitTwo, false)
            binding.tvValueOne.text = context.getString(R.string.BMI_CARD_VALUE).format(bmi)
            binding.tvState.text = bmiState

            // The level range found for the BMI also picks the chart dot color; the chart gets the
            // BMI paired with true.
            val stateRange = bmiSimpled.getBmiLevelForValue(bmi)
            val chartView = HealthCommonChartView(context)
            chartView.addBmiStateInfo(
                ChartColors.colors,
                stateRange,
                bmiSimpled.getChartDotColor(stateRange),
                Pair2(true, bmi)
            )

            Logger.d(
                TAG,
                "MY_HEALTH setBmiIndex measureTime = %s --- bmi = %s --- tempWeightKilo = %s --- bmiState = %S",
                measureTime, bmi, tempWeightKilo, bmiState
            )
            // Clearing first keeps exactly one chart in the container across rebinds.
            binding.chartContainer.removeAllViews()
            binding.chartContainer.addView(chartView)
        }
    }

    fun setHeartRate(au: HealthCardModel) {
        // A model of another class skips all view updates after the log.
        val heartRate = au as? StaticHeartRate
        Logger.d(TAG, "MY_HEALTH setHeartRate = %s", heartRate)
        heartRate?.let { heart ->

            ViewUtils.setVisible(binding.tvUnitOne, true)
            ViewUtils.setVisible(binding.tvValueTwo, false)
            ViewUtils.setVisible(binding.tvUnitTwo, false)

            binding.tvTime.text = DateFormatter.formatDate(context, heart.timestamp)

            // The level returned by rangeFor picks both the chart state and its dot color.
            val (stateLevel, stateText) = heart.rangeFor(heart.restingAveValue)

            binding.tvValueOne.text = heart.restingAveValue.toString()
            binding.tvUnitOne.text = context.getString(R.string.heart_frequency_unit)
            binding.tvState.text = context.getString(R.string.heart_rate)

            val chartView = HealthCommonChartView(context)
            chartView.addTempStateInfo(HealthChartColors.colors, stateLevel, heart.getDotColorRes(stateLevel))
            binding.chartContainer.removeAllViews()
            binding.chartContainer.addView(chartView)
        }
    }
}
