package unnamed

import android.content.Context
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.StressDetailSimpled
import com.hihonor.contentcard.myhealth.view.health.StressCardChartView
import com.hihonor.contentcard.myhealth.view.health.card.StressCard.StressDetailDescendingComparator
import com.hihonor.servicecore.utils.Logger

/**
 * Binds the stress readings into the health page's data item (HealthDataViewHolder, type 8): the
 * latest score, its state as the home page's StressCard words it, and the day's bars.
 */
object StressRenderer {

    fun render(context: Context, binding: BloodSugarBinding, data: StressDetailSimpled?) {
        Logger.d("StressRenderer", "MY_HEALTH stress = %s", data)
        val details = data?.stressDetailList
        if (details.isNullOrEmpty()) {
            return
        }
        val chartData = data.toChartModel()
        val latest = details.sortedWith(StressDetailDescendingComparator()).firstOrNull()
        val score = latest?.score ?: return
        // Readings of 60 or more count as abnormal, as on the home card.
        val abNum = chartData.count { it >= 60 }
        ViewUtils.setVisible(binding.tvUnitOne, false)
        ViewUtils.setVisible(binding.tvValueTwo, false)
        ViewUtils.setVisible(binding.tvUnitTwo, false)
        binding.tvTime.text = formatTimestamp(context, latest.measureTime)
        binding.tvValueOne.text = score.toString()
        binding.tvState.text = when {
            abNum == 0 && score < 30 -> context.getString(R.string.health_stress_card_state_relax_text)
            abNum == 0 && score < 60 -> context.getString(R.string.health_common_normal)
            else -> context.resources.getQuantityString(
                R.plurals.health_stress_card_abnormal_text, abNum, abNum
            )
        }
        val chartView = StressCardChartView(context)
        chartView.setNewData(chartData)
        binding.chartContainer.removeAllViews()
        binding.chartContainer.addView(chartView)
    }
}
