/*
 * Shows a toast only when the dialog manager's popup policy check with (0, 0) passes, and
 * otherwise logs the blocked message. The duration defaults to 0 and goes straight to ToastUtils.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils

object ToastHelper {
    @JvmStatic
    val instance: ToastHelper
        get() = this


    fun showToast(context: Context, msg: String, duration: Int = 0) {
        if (DialogManagerHolder.getInstance().dialogManager.get().checkPopupPolicy(0, 0)) {
            ToastUtils.showMessage(context, msg, duration)
        } else {
            Logger.d(
                    "MagicLibToastUtils",
                    "DialogPolicy conflict, can not show Toast, msg: $msg"
            )
        }
    }
}
