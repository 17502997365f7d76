package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent

/**
 * The back key of a dialog that an activity exists only to show (RecommendDialogActivity): on
 * release it closes the dialog and the activity with it. Other keys go on as usual.
 */
class DialogKeyListener(
    private val activity: Activity,
    private val dialog: Dialog?
) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }
        if (event?.action == KeyEvent.ACTION_UP) {
            dialog?.dismiss()
            activity.finish()
        }
        return true
    }
}
