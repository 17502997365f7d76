package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.hihonor.servicecore.recall.callback.RecallLogResult
import com.hihonor.servicecore.recall.recallServiceCardCenter
import com.hihonor.servicecore.utils.Logger

/**
 * The way to the service card center (com.hihonor.servicecenter): open it when it is installed,
 * otherwise have the system recall (reinstall) it.
 */
class RecallGate {

    /** Result of a recall that [startRecall] asked for. */
    interface RecallCallback {
        fun onSuccess(userId: Int, accountUserId: String?)

        fun onFailure(from: Int, reason: String)
    }

    /** True when the service card center is installed and can be opened directly. */
    fun isRecallAllowed(): Boolean =
        ApkPackageHelper.isPackageInstalled(AppContext.globalContext, SERVICE_CENTER_PACKAGE)

    /** True when the service card center is missing and only the system's recall can bring it. */
    fun isSystemRecallMode(): Boolean = !isRecallAllowed()

    /** Asks the system to recall the service card center; [callback] gets the outcome. */
    fun startRecall(from: Int, callback: RecallCallback) {
        AppContext.globalContext.recallServiceCardCenter(object : RecallLogResult() {
            override fun onRecall(resultCode: Int, reason: String?) {
                super.onRecall(resultCode, reason)
                if (resultCode == 0 || resultCode == 5006) {
                    callback.onSuccess(resultCode, reason)
                } else {
                    callback.onFailure(from, reason ?: "")
                }
            }
        })
    }

    /** Asks for the recall and calls [onRequested] once the request is on its way. */
    fun requestRecall(from: Int, onRequested: () -> Unit) {
        Logger.d(TAG, "requestRecall from=$from")
        AppContext.globalContext.recallServiceCardCenter(object : RecallLogResult() {})
        onRequested()
    }

    /** Opens the service card center's main page for a result; [track] reports the click. */
    fun openRecallMainPage(requestCode: Int, activity: Activity, track: (Int, Int, Int?) -> Unit) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("servicecardcenter://com.hihonor.servicecenter/main"))
            .setPackage(SERVICE_CENTER_PACKAGE)
        try {
            activity.startActivityForResult(intent, requestCode)
            track(1, 0, null)
        } catch (e: Exception) {
            Logger.e(TAG, "openRecallMainPage failed: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "RecallGate"
        private const val SERVICE_CENTER_PACKAGE = "com.hihonor.servicecenter"

        @JvmStatic
        fun create(): RecallGate = RecallGate()
    }
}
