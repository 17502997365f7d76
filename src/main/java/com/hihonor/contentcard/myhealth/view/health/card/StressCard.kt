/*
 * Renders a stress card whose look comes from the latest score and the count of high readings.
 * setData filters out unusable input by calling showNoData, converts the rest to chart values and
 * sorts the records by time to pick the newest score. It then calls updateState, which picks one
 * of four looks (relax, normal, medium, abnormal); each look sets the background colour and state
 * text and restores visibility through showContent. The click listener is set once in init and
 * builds a fresh StressDetailSimpled, so it does not depend on the data passed to setData.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.StressDetail
import com.hihonor.contentcard.myhealth.domain.model.health.StressDetailSimpled
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.contentcard.myhealth.view.health.StressCardChartView
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.HealthCardModel

@NBSInstrumented
internal class StressCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HealthBaseView(context, attrs, defStyleAttr) {
    private var rootLayout: ConstraintLayout? = null
    private var chartView: StressCardChartView? = null
    private var stateView: HwTextView? = null
    private var numberView: HwTextView? = null
    private var titleView: HwTextView? = null
    private var noDataView: View? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.health_first_stress_view, this, true)
        rootLayout = findViewById(R.id.my_health_stress_layout)
        chartView = findViewById(R.id.stress_bar_chart_view)
        stateView = findViewById(R.id.tv_stress_state)
        numberView = findViewById(R.id.stress_number)
        titleView = findViewById(R.id.stress_card_title)
        noDataView = findViewById(R.id.stress_no_data_view)

        rootLayout?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            Logger.d(TAG, "constraintLayout OnClickListener")
            // When DoubleClickUtils reports a repeated tap, the click is dropped, but
            // onClickEventExit still runs so enter and exit calls stay paired.
            if (DoubleClickUtils.isDoubleClick(view)) {
                NBSActionInstrumentation.onClickEventExit()
                return@setOnClickListener
            }
            StressDetailSimpled().handleHomeClick(context)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun getCardType(): String = "STRESS_CARD"

    /**
     * Same plural text as the medium state; only the background colour differs. Passing abNum
     * twice both picks the plural form and fills the count into the string.
     */
    private fun setAbnormalState(abNum: Int) {
        Logger.d(TAG, "setAbnormalState, abNum $abNum")
        showContent()
        setGradientBackgroundColor("red")
        stateView?.text = resources.getQuantityString(
            R.plurals.health_stress_card_abnormal_text, abNum, abNum
        )
    }

    private fun setMediumState(abNum: Int) {
        Logger.d(TAG, "setMediumState, abNum $abNum")
        showContent()
        setGradientBackgroundColor("orange")
        stateView?.text = resources.getQuantityString(
            R.plurals.health_stress_card_abnormal_text, abNum, abNum
        )
    }

    /**
     * Checks run in order: for example abNum 0 with score 45 shows normal, abNum 2 with score 45
     * falls to medium, abNum 0 with score 70 is medium, and any score of 80 or more is abnormal
     * whatever abNum is.
     */
    private fun updateState(abNum: Int, score: Int) {
        when {
            abNum == 0 && score < 30 -> showRelaxState()
            abNum == 0 && score < 60 -> showNormalState()
            score < 80 -> setMediumState(abNum)
            else -> setAbnormalState(abNum)
        }
    }

    /**
     * Hides every content view and shows the placeholder; showContent undoes exactly these five
     * visibility changes.
     */
    private fun showNoData() {
        Logger.d(TAG, "setNoDataState")
        noDataView?.visibility = View.VISIBLE
        chartView?.visibility = View.GONE
        titleView?.visibility = View.GONE
        numberView?.visibility = View.GONE
        stateView?.visibility = View.GONE
        setGradientBackgroundColor("green")
    }

    private fun showNormalState() {
        Logger.d(TAG, "setNormalState")
        showContent()
        setGradientBackgroundColor("green")
        stateView?.text = resources.getText(R.string.health_common_normal)
    }

    private fun showRelaxState() {
        Logger.d(TAG, "setRelaxState")
        showContent()
        setGradientBackgroundColor("blue")
        stateView?.text = resources.getText(R.string.health_stress_card_state_relax_text)
    }

    private fun showContent() {
        noDataView?.visibility = View.GONE
        chartView?.visibility = View.VISIBLE
        titleView?.visibility = View.VISIBLE
        numberView?.visibility = View.VISIBLE
        stateView?.visibility = View.VISIBLE
    }

    @SuppressLint("NewApi")
    override fun setData(data: Any?) {
        Logger.d(TAG, "setData: $data")
        // Input that is not a HealthCardModel, or one whose highlighted flag is set, goes to the
        // no-data look.
        if (data !is HealthCardModel || data.highlighted) {
            showNoData()
            return
        }

        val stressDetailList = (data as? StressDetailSimpled)
        if (stressDetailList == null || stressDetailList.stressDetailList.isNullOrEmpty()) {
            Logger.e(TAG, "setData error: data is null")
            showNoData()
            return
        }
        val data = stressDetailList.toChartModel()
        Logger.d(TAG, "setData toChartModel: ${data}")
        // Newest measureTime first, so firstOrNull below yields the most recent record.
        val sortedList: List<StressDetail> = stressDetailList.stressDetailList.sortedWith(
            StressDetailDescendingComparator()
        )
        val stressDetail = sortedList.firstOrNull()
        val score = stressDetail?.score
        // Counts chart values from 60 up to 79; the earlier filter for 30 and above keeps all of
        // them. With values 25, 65, 70 and 85, abLowNum is 2, abHighNum is 1 and abNum is 3.
        val abLowNum = data.filter {
            it >= 30
        }.count {
            it >= 60 && it < 80
        }
        val abHighNum = data.count { it >= 80 }
        val abNum = abLowNum + abHighNum
        // A newest record without a score ends here, leaving the views as the previous call set
        // them.
        if (score == null) {
            return
        }
        updateState(abNum, score)
        numberView?.text = score.toString()
        chartView?.setNewData(data)
    }

    class StressDetailDescendingComparator : Comparator<StressDetail> {
        override fun compare(a: StressDetail, b: StressDetail): Int {
            // Arguments are swapped to sort in descending order; since compareValues ranks null
            // below any value, records with a null measureTime end up last.
            return compareValues(b.measureTime, a.measureTime)
        }
    }

    companion object {
        private const val TAG = "StressCard"
    }
}
