/*
 * Fills a blood sugar card binding with blood oxygen readings. It converts the data to chart
 * models, derives a status text from the count of low readings, and shows the newest reading's
 * value and time. It then replaces the chart container's content with a new chart view. Nothing is
 * bound when the data is null or yields no chart models.
 */
package unnamed

import android.content.Context
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenSimpled
import com.hihonor.contentcard.myhealth.view.health.BloodOxygenCardChartView
import com.hihonor.servicecore.utils.Logger

object BloodOxygenBindHolder {

    fun setBloodOxygenData(context: Context, binding: BloodSugarBinding, data: BloodOxygenSimpled?) {
        Logger.d("BloodOxygenBindHolder", "MY_HEALTH bloodOxygenData = %s", data)
        val chartModels = data?.toChartModel()
        // Returns before touching the binding, so the views keep whatever they showed earlier.
        if (data == null || chartModels.isNullOrEmpty()) {
            Logger.d("BloodOxygenBindHolder", "setBloodOxygenData error: data is empty")
            return
        }
        val lowCount = data.countLowReadings()
        val isAllNormal = (lowCount == 0)
        val statusText = if (isAllNormal) {
            context.getString(R.string.health_common_normal)
        } else {
            context.resources.getQuantityString(
                R.plurals.health_blood_oxygen_sec_card_abnormal_text,
                lowCount,
                lowCount
            )
        }
        // The comparator orders by descending timestamp, so the first element is the latest
        // reading.
        val sortedList = data.bloodOxygenList?.sortedWith(BloodOxygenComparator())
        val curdata = sortedList?.firstOrNull()
        val currentOxygen = curdata?.bloodOxygen.toString()
        with(binding) {
            tvValueTwo.setVisible(false)
            tvUnitTwo.setVisible(false)
            tvValueOne.text = currentOxygen
            tvUnitOne.setText(context.getString(R.string.unit_percentage))
            tvUnitSecondary.setText(context.getString(R.string.unit_percentage))
            data.updateViewVisibility(context, tvUnitOne, tvUnitSecondary)
            tvState.text = statusText
            tvTime.text = sortedList?.firstOrNull()?.let {
                DateFormatter.formatTime(context, it.timestamp)
            }
            val bloodOxyChart = BloodOxygenCardChartView(context)
            bloodOxyChart.setListData(chartModels, isAllNormal)
            // Clears any earlier chart so that rebinding does not stack chart views.
            chartContainer.removeAllViews()
            chartContainer.addView(bloodOxyChart)
        }
    }
}
