/*
 * Renders the blood sugar card from a BloodSugar value. setData asks it for a level once and uses
 * that single level for the background colour, the state label, the chart position and the chart
 * icon. It then makes a tap on the card call the record's home click handling. Input that is not a
 * BloodSugar only resets the background to cyan.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.BloodSugar
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.contentcard.myhealth.view.health.HealthCommonChartView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.HealthChartColors

@NBSInstrumented
class BloodSugarCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HealthBaseView(context, attrs, defStyleAttr) {
    //最外层布局
    private var rootLayout: ConstraintLayout? = null
    private var titleText: HwTextView? = null
    private var unitText: HwTextView? = null
    private var descText: HwTextView? = null
    private var stateText: HwTextView? = null
    private var chartView: HealthCommonChartView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.health_layout_common_chart_view, this, true)
        rootLayout = findViewById(R.id.cl_root)
        titleText = findViewById(R.id.tv_title)
        unitText = findViewById(R.id.tv_unit)
        descText = findViewById(R.id.tv_des)
        stateText = findViewById(R.id.tv_state)
        chartView = findViewById(R.id.chart_view)
    }

    /**
     * Levels -1 and 0 give red, 1 cyan, 2 orange and 3 yellow. Any other value falls back to cyan,
     * the same colour used for missing data.
     */
    fun applyGlucoseColor(level: Int) {
        when (level) {
            -1, 0 -> setGradientBackgroundColor("red")
            1 -> setGradientBackgroundColor("cyan")
            2 -> setGradientBackgroundColor("orange")
            3 -> setGradientBackgroundColor("yellow")
            else -> setGradientBackgroundColor("cyan")
        }
    }

    override fun setData(cardData: Any?) {
        val sourceData = (cardData as? BloodSugar)
        if (sourceData == null) {
            Logger.e("BloodPressureFirstView", "setData cardData as? BloodSugar is null")
            setGradientBackgroundColor("cyan")
            return
        }
        val stateType = sourceData.getLevel()
        applyGlucoseColor(stateType)
        // Uses one decimal place in the default locale, so 5.63 shows as 5.6, or as 5,6 where the
        // comma is the decimal separator.
        titleText?.text = String.format(java.util.Locale.getDefault(),"%.1f", sourceData.measureValue)
        unitText?.text = context.getString(R.string.blood_sugar_units)
        descText?.text = context.getString(R.string.blood_sugar)
        stateText?.text = sourceData.formatLabel(context, stateType)
        // The level itself is the chart index, with no separate conversion step in between.
        val dotRes = stateType
        val colorValue = sourceData.getLevelIconRes(stateType)
        chartView?.addTempStateInfo(
            HealthChartColors.stateColors(),
            dotRes,
            colorValue
        )
        // Set again on each accepted setData, replacing the previous listener so that taps use the
        // newest BloodSugar.
        rootLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            sourceData.handleHomeClick(context)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun getCardType(): String {
        return "BLOOD_SUGAR_CARD"
    }
}
