/*
 * Fills a health card binding with one day's sleep summary: the date, the total duration split
 * into hours and minutes, a quality description and a chart. Null data leaves the binding
 * untouched. The description arrives later, because a background coroutine fetches comparison
 * answers and a MainScope coroutine writes tvState. Everything else is set synchronously on the
 * calling thread.
 */
package unnamed

import android.content.Context
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.health.DaySleepData
import com.hihonor.contentcard.myhealth.view.health.SleepCardView
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object SleepBindHolder {

    fun bindFolderHolder(context: Context, binding: BloodSugarBinding, data: DaySleepData?) {
        Logger.d(TAG, "MY_HEALTH sleepData = %s", data)
        if (data != null) {
            // The callback switches to MainScope before it touches tvState, since views must be
            // updated on the main thread.
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                MyHealthManager.getInstance().getSleepCompareResult { answers ->
                    MainScope().launch {
                        binding.tvState.text = data.getSleepQualityDescription(context, answers)
                    }
                }
            }
            val timeStr = DateFormatter.formatDate(context, data.timestamp)
            binding.tvTime.text = timeStr
            // The sum is split as minutes, so 450 gives 7 hours and 30 minutes.
            val total = data.deepSleep + data.lightSleep + data.remSleep
            val hours = total / 60
            val minutes = total % 60
            binding.tvUnitOne.setVisible(true)
            // Zero hours shows minutes only, so 45 shows "45" with the minute unit. A whole number
            // of hours shows hours only, so 480 shows 8 hours. Anything else fills both value
            // slots. A total of 0 takes the first branch and shows 0 minutes.
            when {
                hours <=0 -> {
                    binding.tvValueTwo.setVisible(false)
                    binding.tvUnitTwo.setVisible(false)
                    binding.tvValueOne.text =  minutes.toString()
                    binding.tvUnitOne.text = context.resources.getQuantityString(R.plurals.unit_minute, minutes)
                }
                minutes <=0-> {
                    binding.tvValueTwo.setVisible(false)
                    binding.tvUnitTwo.setVisible(false)
                    binding.tvValueOne.text = hours.toString()
                    binding.tvUnitOne.text = context.resources.getQuantityString(R.plurals.sport_unit_hours, hours)

                }
                else ->{
                    binding.tvValueTwo.setVisible(true)
                    binding.tvUnitTwo.setVisible(true)
                    binding.tvValueOne.text = hours.toString()
                    binding.tvUnitOne.text = context.resources.getQuantityString(R.plurals.sport_unit_hours, hours)
                    binding.tvValueTwo.text = minutes.toString()
                    binding.tvUnitTwo.text = context.resources.getQuantityString(R.plurals.unit_minute, minutes)
                }
            }
            val chart = SleepCardView(context).apply {
                // The chart is mirrored under a right-to-left layout so its time axis reads in
                // that direction.
                if (isRTL()) rotationY = 180f
                setBgColor(context.resources.getColor(R.color.magic_listcard_bg, null))
                nightData = data.buildChartItems(context)
            }
            // The container is cleared first so that rebinding the same view does not stack
            // charts.
            binding.chartContainer.removeAllViews()
            binding.chartContainer.addView(chart)
        }
    }

    private const val TAG = "SleepBindHolder"
}
