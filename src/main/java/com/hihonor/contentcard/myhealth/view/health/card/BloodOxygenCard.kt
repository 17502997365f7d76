/*
 * Renders the blood oxygen card. setData takes a BloodOxygenSimpled, shows the newest reading as a
 * percentage, and sorts the chart points into medium and dangerous counts. From those counts it
 * picks a green, orange or red background and a status line. The accepted data is kept in
 * simpledData so the click listener set up in init can pass the tap to it; until a valid setData
 * call, taps do nothing. The chart gets the same converted points together with the normal flag.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenSimpled
import com.hihonor.contentcard.myhealth.view.health.BloodOxygenCardChartView
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented


@NBSInstrumented
class BloodOxygenCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HealthBaseView(context, attrs, defStyleAttr) {

    private var rootLayout: ConstraintLayout? = null
    private var chartView: BloodOxygenCardChartView? = null

    private var stateText: HwTextView? = null
    private var percentageText: HwTextView? = null
    private var unitText: HwTextView? = null
    private var unitUgText: HwTextView? = null

    /**
     * Last data accepted by setData. The click listener reads it, and it stays unchanged when
     * setData rejects its input.
     */
    private var simpledData: BloodOxygenSimpled? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.health_first_blood_oxygen_view, this, true)
        rootLayout = findViewById(R.id.my_health_blood_oxygen_layout)
        chartView = findViewById(R.id.bar_chart_view)
        stateText = findViewById(R.id.tv_blood_oxygen_state)
        percentageText = findViewById(R.id.blood_oxygen_percentage_number)
        unitText = findViewById(R.id.tv_unit)
        unitUgText = findViewById(R.id.tv_unit_ug)
        rootLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            Logger.d("BloodOxygenCard", "constraintLayout OnClickListener")
            simpledData?.handleHomeClick(context)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * Red variant. The minute count both selects the plural form and fills the placeholder of the
     * plural resource.
     */
    private fun setAbnormalState(unhealthyMinutes: Int) {
        Logger.d("BloodOxygenCard", "setAbnormalState, unhealthyMinutes $unhealthyMinutes")
        setGradientBackgroundColor("red")
        stateText?.text = resources.getQuantityString(R.plurals.health_blood_oxygen_card_abnormal_text, unhealthyMinutes, unhealthyMinutes)
    }

    private fun setMediumState(unhealthyMinutes: Int) {
        Logger.d("BloodOxygenCard", "setMediumState, unhealthyMinutes $unhealthyMinutes")
        setGradientBackgroundColor("orange")
        stateText?.text = resources.getQuantityString(R.plurals.health_blood_oxygen_card_abnormal_text, unhealthyMinutes, unhealthyMinutes)
    }

    /**
     * Green is chosen from the chart counts, but the text comes from the low-reading count. A
     * green card can therefore still show the abnormal-minutes message when that count is nonzero.
     */
    private fun setNormalState(unhealthyMinutes: Int) {
        Logger.d("BloodOxygenCard", "setNormalState")
        setGradientBackgroundColor("green")
        if (unhealthyMinutes == 0) {
            stateText?.text = resources.getText(R.string.health_common_normal)
        } else {
            stateText?.text = resources.getQuantityString(R.plurals.health_blood_oxygen_card_abnormal_text, unhealthyMinutes, unhealthyMinutes)
        }
    }

    @SuppressLint("NewApi")
    override fun setData(cardData: Any?) {
        Logger.d("BloodOxygenCard", "setData: $cardData")
        // Input that is not a BloodOxygenSimpled, including null, is logged and ignored, so the
        // previous display and click target stay in place.
        val sourceData = cardData as? BloodOxygenSimpled
        if (sourceData == null) {
            Logger.d("BloodOxygenCard", "setData error: data is null or data type error")
            return
        }
        val noHealthyCount = sourceData.countLowReadings()
        // Sorted newest first by timestamp, so the first element is the latest reading, which goes
        // into the percentage text.
        val rawList = sourceData.bloodOxygenList?.sortedWith(OxygenValueComparator())
        sourceData.updateViewVisibility(context, unitText, unitUgText)
        percentageText?.text = rawList?.firstOrNull()?.bloodOxygen.toString()

        simpledData = sourceData
        var dangerCount = 0
        var mediumCount = 0
        val formatData = sourceData.toChartModel()
        // Readings of 70..89 count as medium, 69 and below as dangerous
        formatData.forEachIndexed { index, item ->
            Logger.d("BloodOxygenCard", "TEST DATA: INDEX:$index ITEM:$item")
            // Null chart points are skipped, and values of 90 and above raise neither counter.
            if (item != null) {
                if (item.first in 70..89) {
                    mediumCount++
                } else if (item.first <= 69) {
                    dangerCount++
                }
            }
        }
        val isNormal = dangerCount + mediumCount == 0
        if (isNormal) {
            setNormalState(noHealthyCount)
        } else {
            // Ties go to the red state. For example, 2 medium and 2 dangerous points give
            // setAbnormalState, while 3 medium and 1 dangerous give setMediumState.
            if (mediumCount > dangerCount) {
                setMediumState(noHealthyCount)
            } else {
                setAbnormalState(noHealthyCount)
            }
        }
        chartView?.setListData(formatData, isNormal)
    }

    override fun getCardType(): String {
        return "BLOOD_OXYGEN_CARD"
    }
}
