/*
 * Checks for an app update through AppMarketUpdateHelper and reports the result to the caller's
 * callbacks. checkUpdate first tests the network. When a network is available, the helper's
 * asynchronous AppUpdateResult goes to onUpdateCheckResult, which treats result code 0 as an
 * update, 1 as no update and anything else as a logged failure. The optional dialogEventBlock
 * decides whether the user sees anything: when it is null, no toast or dialog is shown and only
 * checkResultBlock is told. Both the no-network branch and onUpdateCheckResult end by posting
 * APP_UPDATE_EVENT_FINISH on the "APP_UPDATE_EVENT" channel.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils

class AppMarketUpdateImpl : AppUpdateChecker {

    companion object {
        private const val TAG = "UpdateForOtherImpl"

        private fun Activity.showNoUpdateToast() {
            ToastUtils.showMessage(this, this.resources.getString(R.string.appupdate_toast_no_update), Toast.LENGTH_SHORT)
        }

        private fun Activity.showNoUpdateToastOnUiThread(){
            ToastUtils.showMessage(this, this.resources.getString(R.string.appupdate_toast_no_update), Toast.LENGTH_SHORT)
        }

        /**
         * Routes one check result. checkResultBlock is always called exactly once, with true only
         * for code 0, before any dialog or toast. The finish event is then posted.
         */
        private fun onUpdateCheckResult(
            checkResultBlock: ((hasUpdate: Boolean) -> Unit),
            dialogEventBlock: ((String) -> Unit)?,
            context: Activity,
            appMarketUpdateImpl: AppMarketUpdateImpl,
            result: AppUpdateResult
        ) {
            Logger.d(
                TAG,
                "checkUpdateFromAppMarket resultCode = %s checkResultBlock = %s dialogEventBlock = %s",
                result.resultCode,
                checkResultBlock,
                dialogEventBlock
            )

            // For example, a resultCode of 5 takes the else branch: it logs the error, reports
            // false and shows the same no-update toast as code 1.
            when (result.resultCode) {
                0 -> {
                    checkResultBlock(true)

                    // A dialog is offered only when the caller supplied dialogEventBlock, which
                    // then receives the button events.
                    if (dialogEventBlock != null) {
                        appMarketUpdateImpl.handleUpdateWithAppMarket(context, result, dialogEventBlock)
                    }
                }
                1 -> {
                    checkResultBlock(false)

                    if (dialogEventBlock != null) {
                        // runOnUiThread shows the toast on the main thread, whatever thread the
                        // helper uses for its callback.
                        context.runOnUiThread { context.showNoUpdateToast() }
                    }
                }
                else -> {
                    Logger.e(TAG,
                        "onCall resultCode: " + result.resultCode + ", rtnMessage: %s",
                        result
                    )
                    checkResultBlock(false)

                    if (dialogEventBlock != null) {
                        context.runOnUiThread { context.showNoUpdateToastOnUiThread() }
                    }
                }
            }
            // This is posted after every branch, so listeners learn the check has ended whether or
            // not an update was found.
            LiveEventBus.get("APP_UPDATE_EVENT", String::class.java)
                .post("APP_UPDATE_EVENT_FINISH")
        }
    }

    override fun checkUpdate(
        context: Activity,
        checkResultBlock: ((hasUpdate: Boolean) -> Unit),
        dialogEventBlock: ((String) -> Unit)?
    ) {
        // When offline the helper is never called and checkResultBlock is never invoked; only the
        // optional toast and the finish event follow.
        if (NetworkStateManager.isNetworkAvailable()) {
            AppMarketUpdateHelper.checkUpdate(context) { result ->
                onUpdateCheckResult(
                    checkResultBlock,
                    dialogEventBlock,
                    context,
                    this@AppMarketUpdateImpl,
                    result
                )
            }
        } else {
            if (dialogEventBlock != null) {
                ToastUtils.showMessage(
                    context,
                    context.resources.getString(com.hihonor.hiboard.R.string.appupdate_toast_no_network),
                    Toast.LENGTH_SHORT
                )
            }
            LiveEventBus.get("APP_UPDATE_EVENT", String::class.java)
                .post("APP_UPDATE_EVENT_FINISH")
        }
    }

    /**
     * Shows the helper's update dialog for a result that has an update. Any exception is logged
     * and swallowed, so the caller still goes on to post the finish event.
     */
    fun handleUpdateWithAppMarket(
        activity: Activity,
        appResult: AppUpdateResult,
        callback: ((String) -> Unit)?
    ) {
        Logger.d(TAG, "checkUpdateFromAppMarket_handleUpdateWithAppMarket")

        try {
            AppMarketUpdateHelper.showUpdateDialog(
                activity,
                false,
                appResult,
                UpdateDialogListener(callback)
            )
        } catch (exception: Exception) {
            Logger.d(
                TAG,
                "checkUpdateFromAppMarket_showUpdateDialog error %s",
                exception.message
            )
        }
    }

    /**
     * Turns dialog interactions into string codes for the callback: "0" for positive, "1" for
     * negative and "2" for dismiss. A null callback makes every event a no-op.
     */
    class UpdateDialogListener(private val callback: ((String) -> Unit)?) : UpdateDialogCallback() {
        override fun onPositiveClick(dialog: Dialog?) {
            callback?.invoke("0")
        }

        override fun onNegativeClick(dialog: Dialog?) {
            callback?.invoke("1")
        }

        override fun onDismiss(dialog: Dialog?) {
            callback?.invoke("2")
        }
    }
}
