/*
 * Fills a card binding with one body temperature reading. When the reading is present, it hides
 * the second value and unit fields, then writes the time, the temperature, the unit and a state
 * label. It also replaces the chart with a new chart view drawn for the temperature status. A null
 * reading is only logged, and the binding keeps whatever it showed before.
 */
package unnamed

import android.content.Context

import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.BodyTemp
import com.hihonor.contentcard.myhealth.view.health.HealthCommonChartView
import com.hihonor.servicecore.utils.Logger

import java.util.Locale

object BodyTempBinder {

    fun bindBodyTemp(context: Context, binding: BloodSugarBinding, bodyTemp: BodyTemp?) {
        Logger.d("BodyTempBindHolder", "MY_HEALTH bodyTemp = %s", bodyTemp)
        if (bodyTemp != null) {
            val tvValueTwo = binding.tvValueTwo
            ViewUtils.setVisible(tvValueTwo, false)
            val tvUnitTwo = binding.tvUnitTwo
            ViewUtils.setVisible(tvUnitTwo, false)
            val temperature = bodyTemp.temperatureCelsius
            val (status, label) = bodyTemp.getTemperatureStateLabel(context, temperature)
            binding.tvTime.text = formatTimestamp(context, bodyTemp.measureTime)
            // Uses the default locale with one decimal place, so 36.8 shows as "36.8" in some
            // locales and "36,8" in others.
            binding.tvValueOne.text = String.format(Locale.getDefault(), "%.1f", temperature)
            binding.tvUnitOne.text = context.getString(R.string.temperature_uint)
            binding.tvUnitSecondary.text = context.getString(R.string.temperature_uint)
            bodyTemp.updateViewVisibility(context, binding.tvUnitOne, binding.tvUnitSecondary)
            binding.tvState.text = label
            val chartView = HealthCommonChartView(context)
            chartView.addTempStateInfo(
                HealthChartColors.magicColors,
                status,
                bodyTemp.getDotDrawableRes(status)
            )
            // Clearing the container first means binding the same views again still leaves exactly
            // one chart.
            binding.chartContainer.removeAllViews()
            binding.chartContainer.addView(chartView)
        }
    }

}
