/*
 * Shows a resting heart rate card. setData takes a StaticHeartRate and either fills the value,
 * unit, range text and chart, choosing a background from the range state, or switches to an
 * empty-state panel. A private setVisible shows one group of views and hides the other. Views are
 * bound once in init, so setData can be called again to refresh the same card.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.StaticHeartRate
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.contentcard.myhealth.view.health.HealthCommonChartView
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.HealthChartColors3
import unnamed.setVisible

@NBSInstrumented
class HeartRateCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HealthBaseView(
    context,
    attrs,
    defStyleAttr,
) {
    /**
     * These are assigned in init from the inflated layout, and every use goes through ?. so a
     * missing id just skips that view.
     */
    private var rateLayout: ConstraintLayout? = null
    private var titleView: HwTextView? = null
    private var unitView: HwTextView? = null
    private var descView: HwTextView? = null
    private var stateView: HwTextView? = null
    private var chartView: HealthCommonChartView? = null
    private var noDataTitleView: HwTextView? = null
    private var noDataDescView: HwTextView? = null
    private var operateButton: HwButton? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.heart_rate_view, this, true)
        rateLayout = findViewById(R.id.rl_rate)
        titleView = findViewById(R.id.tv_title)
        unitView = findViewById(R.id.tv_unit)
        descView = findViewById(R.id.tv_des)
        stateView = findViewById(R.id.tv_state)
        chartView = findViewById(R.id.chart_view)
        noDataTitleView = findViewById(R.id.tv_not_data_title)
        noDataDescView = findViewById(R.id.tv_not_data_desc)
        operateButton = findViewById(R.id.btn_operate)
        // Each click is bracketed by onClickEventEnter and onClickEventExit. The early return for
        // a repeated tap calls exit itself so the pair stays balanced.
        rateLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            Logger.d(TAG, "constraintLayout OnClickListener")
            if (DoubleClickUtils.isDoubleClick(view)) {
                NBSActionInstrumentation.onClickEventExit()
                return@setOnClickListener
            }
            // Opens the target through a newly built StaticHeartRate, not the object passed to
            // setData.
            StaticHeartRate().handleHomeClick(context)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun getCardType(): String =
        CARD_TYPE

    override fun setData(data: Any?) {
        Logger.d(TAG, "setData = %s", data)
        val staticHeartRate = data as? StaticHeartRate
        // A missing or wrongly typed input, or a resting average such as 0 or below, shows the
        // empty state instead of a value.
        if (staticHeartRate == null || staticHeartRate.restingAveValue <= 0) {
            Logger.i(TAG, "HeartRateCard data == null")
            showNoData()
            return
        }
        setVisible(true)
        titleView?.text = staticHeartRate.restingAveValue.toString()
        unitView?.text = context.getString(R.string.heart_frequency_unit)
        descView?.text = context.getString(R.string.heart_rate)
        stateView?.text = staticHeartRate.getRangeText(context)
        // Only the first element of the pair from rangeFor is kept. That state index drives both
        // the chart marker and the background colour.
        val (state, _) = staticHeartRate.rangeFor(staticHeartRate.restingAveValue)
        chartView?.addTempStateInfo(
            HealthChartColors3.colors,
            state,
            staticHeartRate.getDotColorRes(state)
        )
        // State 0 gives blue and 1 gives green. Any other value, for example 2, gives red.
        when (state) {
            0 -> {
                setGradientBackgroundColor("blue")
            }

            1 -> {
                setGradientBackgroundColor("green")
            }

            else -> {
                setGradientBackgroundColor("red")
            }
        }
    }

    /**
     * The data views follow isVisible and the empty-state title, description and button take the
     * opposite. Passing false swaps the card to its empty layout.
     */
    private fun setVisible(isVisible: Boolean) {
        titleView?.setVisible(isVisible)
        unitView?.setVisible(isVisible)
        descView?.setVisible(isVisible)
        stateView?.setVisible(isVisible)
        chartView?.setVisible(isVisible)
        noDataTitleView?.setVisible(!isVisible)
        noDataDescView?.setVisible(!isVisible)
        operateButton?.setVisible(!isVisible)
    }

    /**
     * 无数据显示空白页
     */
    private fun showNoData() {
        // The empty state always uses green, overriding any colour chosen by an earlier setData.
        setGradientBackgroundColor("green")
        setVisible(false)
        noDataTitleView?.text = context.getString(R.string.heart_rate)
        noDataDescView?.text = context.getString(R.string.card_no_data_heart_rate)
        operateButton?.text = context.getString(R.string.see_more)
        operateButton?.background = ContextCompat.getDrawable(
            context,
            R.drawable.my_health_button_radius14_magic_color4
        )
    }

    companion object {
        private const val TAG = "HeartRateCard"
        /**
         * This is public so callers can match it against the value returned by getCardType.
         */
        const val CARD_TYPE = "HEART_RATE_CARD"
    }
}
