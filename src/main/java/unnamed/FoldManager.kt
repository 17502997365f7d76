package unnamed

import android.app.DatePickerDialog
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * 折叠态时间选择器弹窗管理器: the calendar pages' date picker. Written from its callers
 * (CalendarWebViewManager, CalendarSubWebViewActivity): the page hands a JSON such as
 * {"time":1700000000000} with the day to start on; the picked day goes back as the milliseconds of
 * its start, which the callers send on to the page as setSelectionResult.
 */
class FoldManager private constructor(
    private val activity: FragmentActivity,
    private val onSelect: (time: Long) -> Unit
) {
    private var dialog: DatePickerDialog? = null

    init {
        MainScope().launch {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    dialog?.takeIf { it.isShowing }?.dismiss()
                }
            })
        }
    }

    /**
     * 显示时间选择弹窗, starting on the day that [data]'s "time" names, else today.
     */
    fun show(data: String?) {
        MainThreadExecutor.post {
            if (activity.isDestroyed || activity.isFinishing || dialog?.isShowing == true) {
                return@post
            }
            val start = Calendar.getInstance()
            parseTime(data)?.let { start.timeInMillis = it }
            dialog = DatePickerDialog(
                activity,
                { _, year, month, day ->
                    val picked = Calendar.getInstance()
                    picked.clear()
                    picked.set(year, month, day)
                    onSelect(picked.timeInMillis)
                },
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)
            ).apply { show() }
        }
    }

    private fun parseTime(data: String?): Long? = try {
        Gson().fromJson(data, TimeData::class.java)?.time
    } catch (e: Exception) {
        Logger.e(TAG, "data error:%s".format(e.message))
        null
    }

    private data class TimeData(val time: Long?)

    companion object {
        private const val TAG = "FoldManager"

        /**
         * 创建时间选择管理器; null unless [context] is a live FragmentActivity.
         */
        fun create(context: Context?, onSelect: (time: Long) -> Unit): FoldManager? {
            val activity = context as? FragmentActivity ?: return null
            if (activity.isDestroyed || activity.isFinishing) {
                return null
            }
            return FoldManager(activity, onSelect)
        }
    }
}
