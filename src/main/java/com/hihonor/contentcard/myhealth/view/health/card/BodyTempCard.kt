/*
 * Renders a body-temperature reading as a card. Init inflates the layout once and caches its child
 * views, then setData casts the payload to BodyTemp and fills those views. One state code from
 * getHealthStateLabel drives the gradient background, the state label and the chart's dot drawable
 * together, so these three always agree.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.BodyTemp
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.contentcard.myhealth.view.health.HealthCommonChartView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.util.Locale
import unnamed.HealthChartColors

/**
 * 体温（Body-temperature）卡片
 * 状态 0：[蓝色]；状态 2：[红色]；其他：[绿色]
 */
class BodyTempCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    HealthBaseView(context, attrs, defStyleAttr) {

    private var container: ConstraintLayout? = null
    private var titleView: HwTextView? = null
    private var unitView: HwTextView? = null
    private var unitUgView: HwTextView? = null
    private var desView: HwTextView? = null
    private var stateView: HwTextView? = null
    private var chartView: HealthCommonChartView? = null

    /**
     * Inflation attaches to this view, so the lookups below find this card's children and must run
     * after it.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.health_layout_common_chart_view, this, true)
        container = findViewById(R.id.cl_root)
        titleView = findViewById(R.id.tv_title)
        unitView = findViewById(R.id.tv_unit)
        unitUgView = findViewById(R.id.tv_unit_ug)
        desView = findViewById(R.id.tv_des)
        stateView = findViewById(R.id.tv_state)
        chartView = findViewById(R.id.chart_view)
    }

    /**
     * Maps the state code to a gradient: 0 is blue and 2 is red. Any other value, such as 1 or a
     * negative code, falls through to green.
     */
    private fun applyStateColor(state: Int) {
        when (state) {
            0 -> {
                setGradientBackgroundColor("blue")
            }

            2 -> {
                setGradientBackgroundColor("red")
            }

            else -> {
                setGradientBackgroundColor("green")
            }
        }
    }

    override fun setData(cardData: Any?) {
        val bodyTemp = cardData as? BodyTemp
        // On a null or wrongly typed payload, only the background resets to green. The text, chart
        // and click listener keep whatever an earlier call set.
        if (bodyTemp == null) {
            Logger.e(TAG, "setData cardData as? BodyTemp is null")
            // 设置默认背景
            setGradientBackgroundColor("green")
            return
        }
        val tempValue = bodyTemp.temperatureCelsius
        // Destructured into the numeric state that selects colors and the localized label shown in
        // stateView.
        val (state, stateText) = bodyTemp.getHealthStateLabel(context, tempValue)

        applyStateColor(state)

        titleView?.let {
            // Formats to one decimal in the device locale, e.g. 36.84 shows as 36.8, or 36,8 under
            // a comma-decimal locale.
            it.text = String.format(Locale.getDefault(), "%.1f", tempValue)
        }

        unitView?.text = context.getString(R.string.temperature_uint)
        unitUgView?.text = context.getString(R.string.temperature_uint)
        // Both unit views get the same text first, and BodyTemp.updateViewVisibility decides which
        // of them is shown.
        bodyTemp.updateViewVisibility(context, unitView, unitUgView)

        desView?.text = context.getString(R.string.temperature)
        stateView?.text = stateText

        // 更新图表
        chartView?.addTempStateInfo(
            HealthChartColors.magicColors,
            state,
            bodyTemp.getDotDrawableRes(state)
        )
        // Setting a listener replaces the previous one, so a click always acts on the BodyTemp
        // from the latest setData.
        container?.setOnClickListener { view: View? ->
            bodyTemp.handleHomeClick(context)
        }
    }

    override fun getCardType(): String {
        return "BODY_TEMPERATURE_CARD"
    }

    companion object {
        private const val TAG = "BodyTempCard"
    }
}
