/*
 * Fills a blood sugar card from one reading with its measure time, value, unit, level label and a
 * freshly built chart; a null reading leaves every view unchanged.
 */
package unnamed

import android.content.Context
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.BloodSugar
import com.hihonor.contentcard.myhealth.view.health.HealthCommonChartView
import com.hihonor.servicecore.utils.Logger
import java.util.Locale

object BloodSugarBinder {
    fun bind(
        context: Context,
        binding: BloodSugarBinding,
        bloodSugar: BloodSugar?,
    ) {
        Logger.d("BloodSugarBindHolder", "MY_HEALTH bloodSugar = %s", bloodSugar)
        bloodSugar?.let {
            // Only the first value and unit pair is used, so the second pair is hidden on each
            // bind.
            binding.tvUnitOne.setVisible(true)
            binding.tvValueTwo.setVisible(false)
            binding.tvUnitTwo.setVisible(false)
            binding.tvTime.text =
                DateFormatter.formatTimestamp(context, it.measureTime)
            // %.1f with the default locale: 5.67 shows as 5.7, or 5,7 where a comma is the decimal
            // separator.
            binding.tvValueOne.setText(
                String.format(
                    Locale.getDefault(),
                    "%.1f",
                    it.measureValue,
                ),
            )
            binding.tvUnitOne.setText(context.getString(R.string.blood_sugar_units))
            // The level is computed once and reused for the label, the chart colours and the icon.
            val level = it.getLevel()
            binding.tvState.text = it.formatLabel(context, level)

            val view =
                HealthCommonChartView(context)
            view.addTempStateInfo(
                HealthChartColors.chartColorResIds,
                level,
                it.getLevelIconRes(level),
            )
            // Clearing first keeps exactly one chart in the container when the same binding is
            // bound again.
            binding.chartContainer.removeAllViews()
            binding.chartContainer.addView(view)
        }
    }
}
