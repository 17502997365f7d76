/*
 * Shows last night's sleep duration. setData accepts only a non-highlighted HealthCardModel that
 * is also a DaySleepData with night sleep and a positive stage total. It then fills the hour and
 * minute views, label and chart; otherwise it switches to an empty-state panel. The quality text
 * is fetched asynchronously and applied on the main thread after setData returns. The last
 * accepted DaySleepData is kept so clicks can pass it to handleHomeClick.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.DaySleepData
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.contentcard.myhealth.view.health.SleepCardView
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.HealthCardModel
import unnamed.MyHealthManager
import unnamed.setVisible

@NBSInstrumented
class SleepDurationCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HealthBaseView(
    context,
    attrs,
    defStyleAttr,
) {
    /**
     * Only a successful setData sets this, and showNoData does not clear it. After an empty
     * update, clicks keep using the previously accepted data, or a default DaySleepData if none
     * was ever accepted.
     */
    private var sleepData: DaySleepData? = null
    private var rootLayout: ConstraintLayout? = null
    private var hourTitleView: TextView? = null
    private var hourUnitView: HwTextView? = null
    private var minTitleView: TextView? = null
    private var minUnitView: HwTextView? = null
    private var descView: HwTextView? = null
    private var stateView: HwTextView? = null
    private var chartView: SleepCardView? = null
    private var noDataTitleView: HwTextView? = null
    private var noDataDescView: HwTextView? = null
    private var operateButton: HwButton? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.health_layout_sleep, this, true)
        // The purple background is set once here. Neither setData nor showNoData changes it, so
        // the empty state keeps it too.
        setGradientBackgroundColor("purple")
        rootLayout = findViewById(R.id.cl_root)
        hourTitleView = findViewById(R.id.tv_title_hour)
        hourUnitView = findViewById(R.id.tv_unit_hour)
        minTitleView = findViewById(R.id.tv_title_min)
        minUnitView = findViewById(R.id.tv_unit_min)
        descView = findViewById(R.id.tv_des)
        stateView = findViewById(R.id.tv_state)
        chartView = findViewById(R.id.chart_view)
        noDataTitleView = findViewById(R.id.tv_not_data_title)
        noDataDescView = findViewById(R.id.tv_not_data_desc)
        operateButton = findViewById(R.id.btn_operate)
        // Enter and exit instrumentation calls bracket each click, including the early return for
        // a repeated tap.
        rootLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            Logger.d(TAG, "constraintLayout OnClickListener")
            if (DoubleClickUtils.isDoubleClick(view)) {
                NBSActionInstrumentation.onClickEventExit()
                return@setOnClickListener
            }
            (sleepData ?: DaySleepData()).handleHomeClick(context)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun setData(data: Any?) {
        val healthCardModel = data as? HealthCardModel
        // A highlighted model is treated as having nothing to show.
        if (healthCardModel == null || healthCardModel.highlighted) {
            showNoData()
            return
        }
        // The same object is cast a second time, so data must be both a HealthCardModel and a
        // DaySleepData to pass both checks.
        val sleepData = data as? DaySleepData
        // Night sleep is required and the stages must sum above zero. For example, deep 0, light 0
        // and rem 0 sum to 0 and show the empty state.
        if (sleepData == null || !sleepData.isNightSleep || sleepData.deepSleep + sleepData.lightSleep + sleepData.remSleep <= 0) {
            showNoData()
            return
        }
        // This is stored before any later click reads it, replacing the earlier value.
        this.sleepData = sleepData
        setVisible(true)
        // The compare result is fetched off the main thread. Its callback switches back to
        // MainScope because Android views may only be changed on the main thread, so the state
        // text appears some time after the synchronous updates below.
        CoroutineScope(Dispatchers.Default).launch {
            MyHealthManager.getInstance().getSleepCompareResult {
                MainScope().launch {
                    stateView?.text = sleepData.getSleepQualityDescription(context, it)
                }
            }
        }
        sleepData.bindDurationViews(context, hourTitleView, hourUnitView, minTitleView, minUnitView)
        descView?.text = context.getString(R.string.sleep_at_night)

        // Mirrors the chart horizontally in right-to-left layouts.
        if (isRTL()) {
            chartView?.rotationY = 180f
        }
        chartView?.setBgColor(0)
        // Chart items are rebuilt from the current sleep data on each successful setData.
        chartView?.nightData = sleepData.buildChartItems(context)
    }

    /**
     * The duration, label, state and chart views follow isVisible, while the empty-state title,
     * description and button take the opposite. Only one group shows at a time.
     */
    private fun setVisible(isVisible: Boolean) {
        hourTitleView?.setVisible(isVisible)
        hourUnitView?.setVisible(isVisible)
        minTitleView?.setVisible(isVisible)
        minUnitView?.setVisible(isVisible)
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
        setVisible(false)
        noDataTitleView?.text = context.getString(R.string.sleep_at_night)
        noDataDescView?.text = context.getString(R.string.card_no_data_sleep)
        operateButton?.text = context.getString(R.string.see_more)
        operateButton?.background = ContextCompat.getDrawable(
            context,
            R.drawable.health_button_magic_color_6
        )
    }

    companion object {
        private const val TAG = "SleepDurationCard"
    }
}
