/*
 * Shows a BMI card. setData needs a single object that is both a HealthCardModel and a
 * WeightSimpled and is not highlighted; it fills the value, change text and background colour from
 * it, and otherwise shows a no-data prompt. getChangeDescription returns the status text and also
 * stores bmiValue, so it must run before the title, the colour and the chart read that field.
 * setCardWidth later reuses the stored weightData and bmiValue to configure the chart, and does
 * nothing until setData has stored weight data.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.WeightSimpled
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.contentcard.myhealth.view.health.HealthCommonChartView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.ChartColors
import unnamed.HealthCardModel
import unnamed.setVisible
import java.util.Locale
import kotlin.math.abs

class BMICard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HealthBaseView(context, attrs, defStyleAttr) {

    private var rootLayout: ConstraintLayout? = null

    private var titleView: HwTextView? = null

    private var unitView: HwTextView? = null

    private var descView: HwTextView? = null

    private var stateView: HwTextView? = null

    private var chartView: HealthCommonChartView? = null

    private var notDataTitleView: HwTextView? = null

    private var notDataDescView: HwTextView? = null

    private var operateButton: HwButton? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bmi_view, this, true)
        rootLayout = findViewById(R.id.rl_bmi)
        titleView = findViewById(R.id.tv_title)
        unitView = findViewById(R.id.tv_unit)
        descView = findViewById(R.id.tv_des)
        stateView = findViewById(R.id.tv_state)
        chartView = findViewById(R.id.bmi_card_view)
        notDataTitleView = findViewById(R.id.tv_not_data_title)
        notDataDescView = findViewById(R.id.tv_not_data_desc)
        operateButton = findViewById(R.id.btn_operate)
        // The unit label stays hidden in both states, since setVisible never touches it.
        unitView?.visibility = View.GONE
        // The click goes to a newly created WeightSimpled, not to the one passed to setData.
        rootLayout?.setOnClickListener {
            WeightSimpled().handleHomeClick(context)
        }
    }

    /**
     * Written only by getChangeDescription; stays 0 until data has been shown.
     */
    private var bmiValue: Float = 0f

    private var weightData: WeightSimpled? = null

    /**
     * 56 dp in pixels, subtracted from the card width before the chart is sized.
     */
    private val margin56 by lazy { DensityUtils.dp2px(56f) }

    override fun getCardType(): String =
        "BMI_CARD"

    /**
     * true shows the value views and hides the no-data prompt and button; false does the reverse.
     */
    private fun setVisible(visible: Boolean) {
        titleView?.setVisible(visible)
        descView?.setVisible(visible)
        stateView?.setVisible(visible)
        chartView?.setVisible(visible)
        notDataTitleView?.setVisible(!visible)
        notDataDescView?.setVisible(!visible)
        operateButton?.setVisible(!visible)
    }

    /**
     * 24 and above maps to overweight, 18.5 up to below 24 to normal, and anything lower
     * (including NaN, where every comparison fails) to the blood_sugar_low string.
     */
    private fun getBmiStateText(bmi: Float): String =
        when {
            bmi >= 24.0f ->
                context.getString(R.string.bmi_overweight)
            bmi >= 18.5 && bmi < 24.0f ->
                context.getString(R.string.health_common_normal)
            else ->
                context.getString(R.string.blood_sugar_low)
        }

    /**
     * Takes the newer of the first two entries by measureTime and compares its weight with the
     * other one. A gain gives the heavier text with the difference, a loss gives the lighter text
     * with the absolute value, and no change gives the BMI status. A single entry gives its BMI
     * status, and entries past the second are never read.
     */
    private fun getChangeDescription(simpled: WeightSimpled): String {
        var desc = ""
        var measureTime = 0L
        var bmi = 0f
        if (simpled.weightStatisticsList.isNullOrEmpty()) {
            desc = ""
        } else if (!simpled.weightStatisticsList.isNullOrEmpty() && simpled.weightStatisticsList.size > 1) {
            val currentWeight: Float
            val lastWeight: Float
            if (simpled.weightStatisticsList[0].measureTime - simpled.weightStatisticsList[1].measureTime > 0) {
                measureTime = simpled.weightStatisticsList[0].measureTime
                bmi = simpled.weightStatisticsList[0].bmi
                currentWeight = simpled.weightStatisticsList[0].weightKilo
                lastWeight = simpled.weightStatisticsList[1].weightKilo
            } else {
                measureTime = simpled.weightStatisticsList[1].measureTime
                bmi = simpled.weightStatisticsList[1].bmi
                currentWeight = simpled.weightStatisticsList[1].weightKilo
                lastWeight = simpled.weightStatisticsList[0].weightKilo
            }
            val compare = currentWeight - lastWeight
            desc =
                when {
                    compare > 0 -> String.format(
                        context.getString(R.string.heavier_than_last_time),
                        compare,
                    )
                    compare == 0f -> getBmiStateText(bmi)
                    else -> String.format(
                        context.getString(R.string.lighter_than_last_time),
                        abs(compare),
                    )
                }
        } else if (!simpled.weightStatisticsList.isNullOrEmpty() && simpled.weightStatisticsList.size == 1) {
            measureTime = simpled.weightStatisticsList[0].measureTime
            bmi = simpled.weightStatisticsList[0].bmi
            desc = getBmiStateText(bmi)
        }
        // 超过20天未测量
        if (System.currentTimeMillis() - measureTime > 1728000000L) {
            desc =
                String.format(
                    String.format(
                        context.resources.getQuantityString(R.plurals.exceed_days, 20, 20),
                    ),
                )
        }
        // Read afterwards by setData for the title and colour, and by setCardWidth for the chart;
        // it is 0 when there are no entries.
        bmiValue = bmi
        return desc
    }

    /**
     * Both casts apply to the same argument, so the data branch needs one object whose type
     * satisfies both.
     */
    override fun setData(data: Any?) {
        val simpled = data as? HealthCardModel
        weightData = data as? WeightSimpled
        Logger.d(
            "BMICard",
            "setData size = %s",
            weightData?.weightStatisticsList?.size,
        )
        // Copying the property into a local val lets the compiler treat it as non-null inside the
        // branch.
        val data = weightData
        when {
            simpled != null && !simpled.highlighted && data != null -> {
                setVisible(true)
                descView?.setText(context.getString(R.string.bmi_index))
                val changeDescription = getChangeDescription(data)
                titleView?.setText(String.format(Locale.getDefault(), "%.1f", bmiValue))
                stateView?.setText(changeDescription)
                val bmiNumber = String.format(Locale.ROOT, "%.1f", bmiValue).toDouble()
                when {
                    bmiNumber < 18.5 -> setGradientBackgroundColor(
                        "blue",
                    )
                    bmiNumber >= 18.5 && bmiNumber < 24.0 -> setGradientBackgroundColor(
                        "green",
                    )
                    else -> setGradientBackgroundColor(
                        "red",
                    )
                }
                Logger.d("BMICard", "MY_HEALTH setBmiIndex bmi = %s  --- bmiState = %S,--- bmiNumber = %s", bmiValue, changeDescription, bmiNumber)
            }
            else -> {
                showNoData()
            }
        }
    }

    /**
     * Handles missing, mistyped or highlighted data: shows the prompt texts and button on a green
     * background.
     */
    private fun showNoData() {
        Logger.i("BMICard", "BMICard data == null")
        setVisible(false)
        setGradientBackgroundColor("green")
        notDataTitleView?.text = context.getString(R.string.bmi_index)
        notDataDescView?.text = context.getString(R.string.bmi_description)
        operateButton?.text = context.getString(R.string.health_sleep_record_setting_subheading)
        operateButton?.background =
            ContextCompat.getDrawable(context, R.drawable.my_health_button_radius14_magic_color4)
    }

    /**
     * A null width counts as 0. The level found for the current bmiValue is passed as the chart's
     * start and also chooses the dot colour.
     */
    override fun setCardWidth(width: Int?) {
        Logger.d(TAG, "setCardWidth ---width = %s", width)
        val data = weightData
        if (data != null) {
            val lineStart =
                data.getBmiLevelForValue(bmiValue)
            val cardWidth = width ?: 0
            val w = cardWidth - margin56
            chartView?.addBmiStateInfo(
                ChartColors.colors,
                lineStart,
                data.getChartDotColor(
                    lineStart,
                ),
                Pair(true, bmiValue),
                w,
            )
        }
    }

    companion object {
        private const val TAG = "BMICard"
    }
}
