package unnamed

import android.content.Context
import android.graphics.Color
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.view.health.SleepCardView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL

/**
 * Binds the sporadic naps into the health page's data item (HealthDataViewHolder, type 9), as the
 * home page's SleepSporadicCard shows them: the nap minutes, the sleep level and the night chart.
 */
object FolderRenderer {

    fun render(context: Context, binding: BloodSugarBinding, data: DaySleepSporadicData?) {
        Logger.d("FolderRenderer", "MY_HEALTH sleepSporadic = %s", data)
        data ?: return
        ViewUtils.setVisible(binding.tvUnitOne, true)
        ViewUtils.setVisible(binding.tvValueTwo, false)
        ViewUtils.setVisible(binding.tvUnitTwo, false)
        binding.tvTime.text = formatDate(context, data.timestamp)
        binding.tvValueOne.text = data.sporadicNaps.toString()
        binding.tvUnitOne.text =
            context.resources.getQuantityString(R.plurals.unit_minute, data.sporadicNaps)
        binding.tvState.text = data.getSleepLevelText(context)
        val chart = SleepCardView(context).apply {
            if (isRTL()) rotationY = 180f
            setBgColor(Color.TRANSPARENT)
            nightData = data.buildChartViewList(context)
        }
        binding.chartContainer.removeAllViews()
        binding.chartContainer.addView(chart)
    }
}
