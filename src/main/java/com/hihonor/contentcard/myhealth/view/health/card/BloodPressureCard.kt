/*
 * Renders the blood pressure card from a BloodPressure value. setData colours the background from
 * pressureType and writes the systolic/diastolic title, the unit, the description and the state
 * label. It then passes a chart marker to the shared common chart view and makes a tap anywhere on
 * the card hand off to the record. Input that is not a BloodPressure only resets the background to
 * green and leaves the texts, chart and click handler as they were.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.BloodPressure
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.contentcard.myhealth.view.health.HealthCommonChartView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.HealthChartColors

@NBSInstrumented
class BloodPressureCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HealthBaseView(context, attrs, defStyleAttr) {
    private var rootLayout: ConstraintLayout? = null
    private var titleText: HwTextView? = null
    private var unitText: HwTextView? = null
    private var unitUgText: HwTextView? = null
    private var descText: HwTextView? = null
    private var stateText: HwTextView? = null
    private var chartView: HealthCommonChartView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.health_layout_common_chart_view, this, true)
        rootLayout = findViewById(R.id.cl_root)
        titleText = findViewById(R.id.tv_title)
        unitText = findViewById(R.id.tv_unit)
        unitUgText = findViewById(R.id.tv_unit_ug)
        descText = findViewById(R.id.tv_des)
        stateText = findViewById(R.id.tv_state)
        chartView = findViewById(R.id.chart_view)
    }

    /**
     * Maps pressureType codes to a background: 2 is orange, 4 red and 5 blue. Every other code,
     * including 1 and 3, is green.
     */
    fun applyStatusColor(pressureType: Int) {
        when (pressureType) {
            2 -> setGradientBackgroundColor("orange")
            4 -> setGradientBackgroundColor("red")
            5 -> setGradientBackgroundColor("blue")
            else -> setGradientBackgroundColor("green")
        }
    }

    override fun setData(cardData: Any?) {
        val sourceData = cardData as? BloodPressure
        if (sourceData == null) {
            Logger.e("BloodPressureCard", "setData cardData as? BloodPressure is null")
            setGradientBackgroundColor("green")
            return
        }
        applyStatusColor(sourceData.pressureType)

        // For highPressure 120 and lowPressure 80 the title reads 120/80; the default locale
        // decides the digit characters.
        titleText?.text = String.format(java.util.Locale.getDefault(),"%d/%d", sourceData.highPressure, sourceData.lowPressure)
        // Both unit views get the same text, and updateViewVisibility then receives both of them.
        unitText?.text = context.getString(R.string.blood_pressure_unit)
        unitUgText?.text = context.getString(R.string.blood_pressure_unit)
        sourceData.updateViewVisibility(context, unitText, unitUgText)
        descText?.text = context.getString(R.string.blood_pressure)
        stateText?.text = sourceData.getPressureTypeLabel(context)

        // The chart marker comes from classifyPressure(), while the background above comes from
        // the stored pressureType, so the two are worked out separately.
        val pressureType = sourceData.classifyPressure()
        val dotRes = sourceData.toChartIndex(pressureType)
        val colorValue = sourceData.getChartDotResource(pressureType)
        chartView?.addTempStateInfo(
            HealthChartColors.stateColors(),
            dotRes,
            colorValue
        )
        // The listener is replaced on every successful setData, so a tap always acts on the most
        // recently accepted data.
        rootLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            sourceData.handleHomeClick(context)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun getCardType(): String {
        return "BLOOD_PRESSURE_CARD"
    }
}
