/*
 * Opens the network-check dialog activity from any Context, either on top of the existing task or
 * after clearing it; an ActivityNotFoundException is logged rather than rethrown.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.hihonor.shortplay.ui.NetworkDialogEmptyActivity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

/**
 * 管理网络检测弹窗
 *
 */
object NetworkDialogManager {

    /** 启动弹窗 Activity */
    fun startNetworkDialog(context: Context) {
        try {
            val intent = Intent(context, NetworkDialogEmptyActivity::class.java).apply {
                // NEW_TASK lets a non-Activity context start the activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivitySafely(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e("NetworkDialogManager", "start NetworkDialogEmptyActivity error: $e")
        }
    }

    /** 启动弹窗 Activity（清空任务栈） */
    fun startNetworkDialogClearTop(context: Context) {
        try {
            val intent = Intent(context, NetworkDialogEmptyActivity::class.java).apply {
                // CLEAR_TASK takes effect only together with NEW_TASK and clears the activity's
                // existing task before the dialog starts.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivitySafely(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e("NetworkDialogManager", "start NetworkDialogEmptyActivity error: $e")
        }
    }
}
