/*
 * Stand-in for the app market's update SDK (its caller, AppMarketUpdateImpl, names it in `unnamed`),
 * not rebuilt: no app market is on this machine, so each check answers a failure code at once and no
 * update dialog is shown.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context

/** What the market answered: 0 an update, 1 none, any other code a failure. */
class AppUpdateResult(val resultCode: Int, val message: String?) {
    override fun toString(): String = "AppUpdateResult(resultCode=$resultCode, message=$message)"
}

/** The update dialog's buttons and its dismissal. */
abstract class UpdateDialogCallback {
    open fun onPositiveClick(dialog: Dialog?) {}

    open fun onNegativeClick(dialog: Dialog?) {}

    open fun onDismiss(dialog: Dialog?) {}
}

object AppMarketUpdateHelper {
    /** The code for a check that could not reach the market. */
    const val RESULT_MARKET_UNAVAILABLE = -1

    fun checkUpdate(context: Context, callback: (AppUpdateResult) -> Unit) {
        callback(AppUpdateResult(RESULT_MARKET_UNAVAILABLE, "app market not available"))
    }

    /** With no market there is no update to show: the dialog is dismissed at once. */
    fun showUpdateDialog(activity: Activity, forced: Boolean, result: AppUpdateResult, callback: UpdateDialogCallback) {
        callback.onDismiss(null)
    }
}
