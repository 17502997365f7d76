package unnamed

import android.app.Activity

/**
 * Only onSuccess must be implemented. onMessage and onDismiss do nothing by default.
 */
interface DialogCallback {
    fun onSuccess()

    fun onMessage(msg: String?) {}

    fun onDismiss() {}

    /** The dialog's confirm button in [activity]: the dialog succeeded. */
    fun onConfirm(activity: Activity) = onSuccess()

    /** The dialog's cancel button in [activity]: the dialog goes away. */
    fun onCancel(activity: Activity) = onDismiss()
}
