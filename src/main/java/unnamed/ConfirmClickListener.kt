package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The confirm button of the recommendation service statement (RecommendDialogActivity): the user
 * agrees, so the personalized recommendation switch is turned on and synced as a local change (as
 * the recommendation switch page does), then the dialog and its activity close.
 */
class ConfirmClickListener(
    private val activity: Activity,
    private val dialog: Dialog?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val application = activity.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            SwitchManager.syncSwitches(application, "hiboard_recommendationSwitch", "on", true, false)
        }
        dialog?.dismiss()
        activity.finish()
    }
}
