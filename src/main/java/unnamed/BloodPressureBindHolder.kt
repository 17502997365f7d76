/*
 * Fills the shared data-card views for one blood-pressure reading: both pressures go into the
 * first value field as one text, the second value and unit are hidden, and the state label and a
 * freshly built chart come from the reading's own helpers.
 */
package unnamed

import android.content.Context
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.BloodPressure
import com.hihonor.contentcard.myhealth.view.health.HealthCommonChartView
import com.hihonor.servicecore.utils.Logger
import java.util.Locale

/** Binds a blood-pressure reading into the health page's data item (HealthDataViewHolder, type 4). */
object BloodPressureBindHolder {

    /** A null reading leaves the views as an earlier bind set them, as the other binders do. */
    fun bindBloodPressure(context: Context, binding: BloodSugarBinding, data: BloodPressure?) {
        Logger.d("BloodPressureBindHolder", "MY_HEALTH bloodPressure = %s", data)
        data ?: return
        ViewUtils.setVisible(binding.tvValueTwo, false)
        ViewUtils.setVisible(binding.tvUnitTwo, false)
        binding.tvTime.text = formatTimestamp(context, data.timestamp)
        // For example, highPressure 120 and lowPressure 80 give "120/80", with digits in the
        // device's locale.
        binding.tvValueOne.text =
            String.format(Locale.getDefault(), "%d/%d", data.highPressure, data.lowPressure)
        binding.tvUnitOne.text = context.getString(R.string.blood_pressure_unit)
        binding.tvUnitSecondary.text = context.getString(R.string.blood_pressure_unit)
        data.updateViewVisibility(context, binding.tvUnitOne, binding.tvUnitSecondary)
        binding.tvState.text = data.getPressureTypeLabel(context)
        val pressureType = data.classifyPressure()
        val chartView = HealthCommonChartView(context)
        chartView.addTempStateInfo(
            HealthChartColors.stateColors(),
            data.toChartIndex(pressureType),
            data.getChartDotResource(pressureType)
        )
        // Cleared first, so binding the same card again replaces the chart instead of adding a
        // second one.
        binding.chartContainer.removeAllViews()
        binding.chartContainer.addView(chartView)
    }
}
