/*
 * Inflates the shared sleep layout once, caches its child views, and fills them each time setData
 * gets a DaySleepSporadicData. From setData, data goes into the cached views: the count, its unit,
 * a fixed description, a level text and a chart list that the data object builds. Taps on the root
 * are handed back to that same data object. Because each call replaces the click listener, a tap
 * acts on the most recently bound item.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.contentcard.myhealth.view.health.SleepCardView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.DaySleepSporadicData

/**
 * Shows the minutes of sporadic naps in the hour slot of the shared sleep layout, and hides the
 * minute slot.
 */
@NBSInstrumented
internal class SleepSporadicCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HealthBaseView(context, attrs, defStyleAttr) {
    /**
     * Nullable because findViewById returns null when the inflated layout lacks the id, so every
     * use below goes through a safe call.
     */
    private var rootLayout: ConstraintLayout? = null
    private var hourTitleView: TextView? = null
    private var hourUnitView: HwTextView? = null
    private var minTitleView: TextView? = null
    private var minUnitView: HwTextView? = null
    private var descView: HwTextView? = null
    private var stateView: HwTextView? = null
    private var chartView: SleepCardView? = null

    init {
        // Inflating with attachToRoot true makes the layout's views children of this card, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.health_layout_sleep, this, true)
        setGradientBackgroundColor("blue")
        rootLayout = findViewById(R.id.cl_root)
        hourTitleView = findViewById(R.id.tv_title_hour)
        hourUnitView = findViewById(R.id.tv_unit_hour)
        minTitleView = findViewById(R.id.tv_title_min)
        minUnitView = findViewById(R.id.tv_unit_min)
        descView = findViewById(R.id.tv_des)
        stateView = findViewById(R.id.tv_state)
        chartView = findViewById(R.id.chart_view)
    }

    override fun setData(data: Any?) {
        val cardData = data as? DaySleepSporadicData
        // Null or any other type leaves the views as an earlier call drew them; the failure is
        // only logged.
        if (cardData == null) {
            Logger.e(TAG, "setData cardData as? DaySleepSporadicData is null")
            return
        }

        // INVISIBLE rather than GONE keeps the space of these slots, so views constrained to them
        // in the ConstraintLayout do not shift.
        minTitleView?.visibility = View.INVISIBLE
        minUnitView?.visibility = View.INVISIBLE
        hourTitleView?.text = cardData.sporadicNaps.toString()
        // The plural form follows the nap minutes.
        hourUnitView?.text = context.resources.getQuantityString(
            R.plurals.unit_minute, cardData.sporadicNaps
        )
        descView?.text = context.getString(R.string.sleep_sporadic)
        stateView?.text = cardData.getSleepLevelText(context)
        // Mirrors the chart horizontally in right-to-left layouts so its drawing follows the
        // reading direction.
        if (isRTL()) {
            chartView?.rotationY = 180f
        }
        chartView?.setBgColor(Color.TRANSPARENT)
        chartView?.nightData = cardData.buildChartViewList(context)
        // The lambda captures this call's cardData, so the click always reaches the data bound
        // last.
        rootLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            cardData.handleHomeClick(context)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun getCardType(): String = "SLEEP_SPORADIC_CARD"

    companion object {
        private const val TAG = "SleepSporadicCard"
    }
}
