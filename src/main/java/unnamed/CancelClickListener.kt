package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.View

/**
 * The cancel button of a dialog that an activity exists only to show (RecommendDialogActivity):
 * closes the dialog and the activity with it, leaving the recommendation as it was.
 */
class CancelClickListener(
    private val activity: Activity,
    private val dialog: Dialog?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog?.dismiss()
        activity.finish()
    }
}
