/*
 * Builds the permission guide dialog's content view for the content-card host and wires its two
 * buttons. Both buttons close the dialog through the content card util. Before that, the setting
 * button tries the settings jump and tracks the click with the package name, or "0" when none is
 * given, plus whether the jump succeeded.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.IContentCardUtil
import com.hihonor.servicecore.utils.Logger

class SchedulePermissionManager private constructor() {

    fun getPermissionDialogLayout(context: Context, keyPackageName: String?): View? {
        // Each call inflates a fresh binding and replaces the stored one, so only the latest
        // dialog's binding is kept.
        permissionDialogBinding = CalendarPermissionGuideDialogBinding.inflate(LayoutInflater.from(context))
        permissionDialogBinding?.settingButton?.setOnClickListener { view ->
            Logger.d(MCA, "click setting button")
            val isSuccess = CalendarJumpHelper.jumpToMMSSetting(context)
            ScheduleTrackHelper.trackClickEvent(keyPackageName ?: "0",isSuccess,"com.android.permissioncontroller")
            getCardUtil()?.closeRequestPermissionDialog()
        }
        permissionDialogBinding?.cancelButton?.setOnClickListener { view ->
            Logger.d(MCA, "click cancel button")
            getCardUtil()?.closeRequestPermissionDialog()
        }
        Logger.d(TAG, "$MCA getPermissionDialogLayout permissionDialogBinding = $permissionDialogBinding")
        return permissionDialogBinding?.root
    }

    private fun getCardUtil(): IContentCardUtil? {
        return ContentCardClient.instance.getCardUtil()
    }

    private var permissionDialogBinding: CalendarPermissionGuideDialogBinding? = null

    companion object {
        private const val TAG = "ScheduleModule"
        private const val MCA = "ScheduleRequestPermissionManager"

        fun getInstance(): SchedulePermissionManager = Holder.instance
    }

    /**
     * The instance is created on the first getInstance call, when the JVM initialises this holder.
     */
    private object Holder {
        val instance = SchedulePermissionManager()
    }
}
