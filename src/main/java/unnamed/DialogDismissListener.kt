package unnamed

import android.content.DialogInterface

/** A dismissed dialog ends with no request and no result. */
class DialogDismissListener(private val listener: DialogResultListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        listener.onCallbackResult(null, null)
    }
}
