/*
 * Asks for fine location permission in a titleless activity. If the user refuses, it shows a
 * dialog that can open this app's system settings page. The request runs 500 ms after onCreate
 * through a Handler runnable, and onDestroy removes that runnable along with any showing dialog. A
 * grant finishes the activity at once. A refusal bumps refuseCount, saves it to shared preferences
 * and shows a non-cancelable yes/no dialog whose dismissal finishes the activity. performClick and
 * performCancel are that dialog's callbacks, and both end by dismissing it.
 */
package com.hihonor.intelligent.feature.bluetooth.presentation.view

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.Window
import com.hihonor.hiboard.feature_bluetooth_level.R
import com.hihonor.servicecore.utils.DialogListener
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.intelligent.app.activity.BaseActivity

class BlueToothPermissionActivity : BaseActivity(), DialogListener.YesNoDialogClickListener {

    companion object {
        const val defaultValue = 0
    }

    var dialog: AlertDialog? = null

    /**
     * Starts at 0 for each activity instance and is never read back from preferences. The saved
     * value is therefore this instance's count, not a total across launches.
     */
    var refuseCount = 0

    val handler = Handler()
    val permissionRunnable: Runnable = Runnable {
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            1
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.i("onCreate")
        // Called before super.onCreate so the no-title feature is requested before any content the
        // base class may set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        handler.postDelayed(permissionRunnable, 500)
    }

    override fun onDestroy() {
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
            // If the activity is destroyed within the first 500 ms, this keeps the permission
            // request from firing afterwards.
            handler.removeCallbacks(permissionRunnable)
            super.onDestroy()
        } catch (e: Exception) {
            LogUtils.e("onDestroy exception")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // If the request is interrupted, grantResults is empty and indexing throws. The catch
            // below then finishes the activity.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { //用户选择了授权
                finish()
            } else { // 用户没有选择授权
                // Example: two refusals in one instance save 2 under "refuse count" in the
                // "sp_scene" store.
                refuseCount++
                SPUtils.save(
                    this,
                    "sp_scene",
                    "refuse count",
                    refuseCount
                )
                // Anchors this activity's window to the bottom, centred horizontally, before the
                // dialog is shown.
                window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                showPermissionDialog()
            }
        } catch (e: Exception) {
            LogUtils.e("onRequestPermissionsResult exception")
            if (!isDestroyed && !isFinishing) {
                finish()
            }
        }
    }

    override fun performClick() {
        try {
            val intent = Intent()
            // Targets this app's details page in system settings, addressed by a package: URI
            // built from packageName.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts(
                "package", packageName,
                null
            )
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e("start setting activity failed not found")
        }
        // Dismissing also runs the listener set in showPermissionDialog, so the activity finishes
        // whether or not settings opened.
        dialog?.dismiss()
    }

    fun showPermissionDialog() {
        dialog = DialogUtils.showCostomTitleYesNoDialog(
            this,
            R.layout.bluetooth_dialog_title,
            R.string.bluetooth_battery_proxy_cancel,
            R.string.bluetooth_battery_proxy_confirm,
            defaultValue,
            this
        )
        // With cancelable off, the back key cannot close the dialog, so it ends through its
        // buttons or onDestroy.
        dialog?.setCancelable(false)
        DialogUtils.showDialog(dialog)
        // Set after showing, but it still fires on any later dismissal, including the one in
        // onDestroy.
        dialog?.setOnDismissListener { finish() }
    }

    override fun performCancel() {
        dialog?.dismiss()
    }
}
