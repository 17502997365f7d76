/*
 * Click handler for the permission dialog shown by BindPhoneActivity. The settings button opens
 * this app's system app-details page, where the user can grant the denied permission. Cancelling
 * takes no action for either permission.
 */
package com.hihonor.express.presentation.ui.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.hihonor.servicecore.utils.DialogListener
import com.hihonor.servicecore.utils.Logger

/**
 * 跳转到权限设置
 */
class DialogShowListener(
    private val activity: BindPhoneActivity,
    private val permission: String
) : DialogListener.YesNoDialogClickListener {
    override fun performClick() {
        try {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null)
            )
            // The settings page is started in a new task, and a missing settings activity is only
            // logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e("error: ActivityNotFoundException")
        }
    }

    override fun performCancel() {
        if (permission == Manifest.permission.READ_PHONE_STATE) {
        } else {
        }
    }
}
