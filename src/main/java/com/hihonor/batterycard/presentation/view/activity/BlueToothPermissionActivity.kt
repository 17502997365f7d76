/*
 * Requests the runtime permissions named in its launching intent after a 500 ms delay. The delayed
 * runnable reads a saved refusal count. At zero it shows the system prompt, and the result
 * callback adds one to the count on any denial and then finishes. From one refusal on, it pins the
 * window to the bottom and shows a yes/no dialog instead. Confirm opens the app's system details
 * page, and any dismissal finishes the activity.
 */
package com.hihonor.batterycard.presentation.view.activity

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.Window
import androidx.core.app.ActivityCompat
import com.hihonor.batterycard.R
import com.hihonor.servicecore.utils.DialogListener
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import unnamed.IntentHelper

/**
 * 蓝牙权限界面
 */
class BlueToothPermissionActivity : BaseChildDialogActivity(), DialogListener.YesNoDialogClickListener {
    /**
     * This is the permission yes/no dialog, kept apart from the base class's private notice
     * dialog.
     */
    private var dialog: AlertDialog? = null

    private var refuseTimes = 0

    private val handler = Handler()

    /**
     * The intent extras are read lazily on first use, and requestCode falls back to 42 when the
     * extra is missing.
     */
    private val permissions: Array<String> by lazy {
        IntentHelper.getStringArrayExtraSafe(intent, "permissions")
    }
    private val requestCode: Int by lazy {
        IntentHelper.getIntExtraSafe(intent, "requestCode", PERMISSION_REQUEST_CODE)
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun handleIntent(intent: Intent) {
        // A thrown request is only logged, and the activity is not finished on this path.
        try {
            ActivityCompat.requestPermissions(
                this,
                permissions,
                requestCode
            )
        } catch (exception: Throwable) {
            LogUtils.e("Throwable exception")
        }
    }

    private fun initDialogParam() {
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    private fun initDialogParamNew() {
        // The window is set to the full display width at offset 0 along the bottom edge before the
        // custom dialog is shown.
        val window = window
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val attributes = window.attributes
        val defaultDisplay = window.windowManager.defaultDisplay
        attributes.x = 0
        attributes.y = 0
        attributes.height = 0
        attributes.width = defaultDisplay.width
        window.attributes = attributes
    }

    private fun showCustomDialog() {
        this.dialog =
            DialogUtils.showCostomTitleYesNoDialog(
                this,
                R.layout.bluetooth_dialog_title,
                R.string.bluetooth_battery_proxy_cancel,
                R.string.bluetooth_battery_proxy_confirm,
                0,
                this
            )
        // Back and outside touches cannot dismiss the dialog, so only its two buttons can.
        this.dialog?.setCancelable(false)
        DialogUtils.showDialog(this.dialog)
        // Every dismissal finishes this activity, including the one that follows opening settings
        // in performClick.
        dialog?.setOnDismissListener {
            finish()
        }
    }

    private val runnable: Runnable = Runnable {
        // With count 0 the system prompt appears. After one denial the saved count is 1, so every
        // later launch shows the custom dialog. Nothing here ever lowers the count.
        refuseTimes = SPUtils.getInt(this, "sp_scene", "refuse count", 0)
        if (refuseTimes >= 1) {
            initDialogParamNew()
            showCustomDialog()
        } else {
            handleIntent(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.i("onCreate")
        // This is requested ahead of super.onCreate because window features must be set before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // The 500 ms post is removed in onDestroy, so it cannot run against a destroyed activity.
        handler.postDelayed(runnable, 500)
    }

    override fun onDestroy() {
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            handler.removeCallbacks(runnable)
            super.onDestroy()
        } catch (e: Exception) {
            LogUtils.e("onDestroy exception")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            val list: List<Int> = grantResults.toList()
            // Any single denied entry counts as one refusal for the whole request. For example,
            // with one permission granted and one denied, the count rises by exactly 1.
            if (list.contains(PackageManager.PERMISSION_DENIED)) {
                refuseTimes += 1
                SPUtils.save(this, "sp_scene", "refuse count", refuseTimes)
                finish()
            } else {
                finish()
            }
        } catch (exception: Exception) {
            LogUtils.e("onRequestPermissionsResult exception")
            // After a failure the activity is finished only if it is not already finishing or
            // destroyed.
            if (!isDestroyed && !isFinishing) {
                finish()
            }
        }
    }

    /**
     * 确认
     */
    override fun performClick() {
        try {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            // Settings opens in a separate task, and the dismissal below then finishes this
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            LogUtils.e("start setting activity failed not found")
        }
        dialog?.dismiss()
    }

    /**
     * 取消
     */
    override fun performCancel() {
        // Cancel only dismisses, which finishes the activity through the dismiss listener without
        // opening settings.
        dialog?.dismiss()
    }

    companion object {
        /**
         * This default request code is used when the intent has no requestCode extra.
         */
        const val PERMISSION_REQUEST_CODE: Int = 42
    }
}
