/*
 * Holds the about screen's data in one LiveData of StringTriple: third gets the "yoyo_email"
 * config value at construction, and loadAppVersion fills first with the app's label and second
 * with a formatted version text. clearDataAndExit wipes task, feed and type "4" red-dot data,
 * posts a clear event across processes, records an app status event and then finishes activities
 * after a delay.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hihonor.hiboard.feature_person.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx

class AboutViewModel : ViewModel() {
    val state = MutableLiveData<StringTriple>()
    init
    {
        state.value = StringTriple()
        // The triple is written in place after value is set, so observers attached later read all
        // three fields, but these writes alone do not dispatch a change.
        state.value?.third = GrsUrlBuilder(AppContext2.globalContext).getConfigValue("yoyo_email")
    }

    fun clearDataAndExit(){
        Logger.d("AboutViewModel", "clearDataAndExit")
        TaskReportManager.clearTaskData()
        FeedService.clearFeedData()
        RedDotManager2.clearByType("4")
        Logger.d("AboutViewModel", "RED_DOT clear redDot SDK cache data")
        // The clear event is posted before the status event and the delayed finish, so other
        // processes can act while this one is still alive.
        LiveEventBus.get("AppProcessClearData", String::class.java).postAcrossProcess("AppProcessClearData")
        AnalyticsDelegate.trackEventAppStatus("1")
        // The 400 ms delay lets the preceding clear calls and the cross-process post run before
        // the activities go.
        LocalActivityManager.finishAndClearDataDelayed(400L)
    }

    @SuppressLint("StringFormatInvalid")
    fun loadAppVersion(context: Context) {
        val packageInfo = context.applicationContext.packageManager.getPackageInfo(context.applicationContext.packageName, 0)
        val applicationInfo = packageInfo.applicationInfo
        // applicationInfo must be present here, otherwise the !! throws.
        val labelRes = applicationInfo!!.labelRes
        val appName = context.resources.getString(labelRes)
        state.value?.first = appName
        // The writes to first and second change the held triple without re-setting value.
        state.value?.second = String.format(context.resources.getString(R.string.about_version_text),
            if (BuildConfigEx.isSSLSafe1()) {
                packageInfo.versionName
            } else {
                "${packageInfo.versionName}_br_release_market_9.5.4.300_1d0df7fa4c"
            }
        )
        val stopDialogTitle: String = String.format(context.resources.getString(R.string.stop_service_dialog_title),
            appName)
    }

    companion object
}
