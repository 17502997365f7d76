/*
 * Supplies a translucent, title-less activity that can close itself at launch when there is no
 * network. By default it also finishes during onCreate unless shouldFinishOnCreate returns true. A
 * progress dialog built by showProgress is tied to the activity's exit: its dismiss listener calls
 * finish, and finish first dismisses a showing dialog. startActivity dismisses the dialog before
 * launching, so an activity that is showing progress also finishes when it starts another.
 */
package com.hihonor.express.presentation.ui.activity

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentActivity
import com.hihonor.express.R
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.ToastUtils
import unnamed.AppLogger
import unnamed.NetworkStateManager2

open class ProgressDialogActivity : ComponentActivity() {
    var progressDialog: ProgressDialog? = null

    open fun shouldCheckNetwork(): Boolean {
        return false
    }

    open fun hideProgress() {
        dismissProgress()
    }

    /**
     * With a showing dialog, this only dismisses it. The dismiss listener then calls finish again,
     * and because the field has been cleared or the dialog is no longer showing, that second call
     * reaches super.finish.
     */
    override fun finish() {
        val progressDialog = progressDialog
        if (progressDialog != null && progressDialog.isShowing) {
            dismissProgress()
        } else {
            super.finish()
        }
    }

    open fun checkNetwork(): Boolean {
        if (!NetworkStateManager2.instance.checkNetworkAvailable()) {
            AppLogger.info("network connect fail")
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both window settings come before super.onCreate, because window features must be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        AppLogger.info("onCreate ${javaClass.simpleName}")
        val attributes = window.attributes
        try {
            val curVersion = Build.VERSION.SDK_INT
            if (curVersion > Build.VERSION_CODES.P) {
                // Android 9 后刘海屏的区域设置
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (throwable: Throwable) {
            AppLogger.error("onCreate error:$throwable")
        }
        window.attributes = attributes
        // When a subclass opts in and no network is available, a toast is shown and the activity
        // finishes.
        if (shouldCheckNetwork()) {
            if (!checkNetwork()) {
                val toast = getString(R.string.appupdate_toast_no_network)
                ToastUtils.showMessage(this, toast)
                finish()
            }
        }
        // This still runs after the network finish above. With the default shouldFinishOnCreate of
        // false, the activity finishes here.
        finishIfNotLoading()
    }

    open fun shouldFinishOnCreate(): Boolean {
        return false
    }

    open fun finishIfNotLoading() {
        if (!shouldFinishOnCreate()) {
            finish()
        }
    }

    fun showProgressDialog() {
        try {
            // Nothing is shown when no dialog was built or the activity is finishing, and a
            // failure to show is only logged.
            if (!isFinishing) {
                progressDialog?.let {
                    DialogUtils.showDialog(it)
                }
            }
        } catch (e: Exception) {
            AppLogger.info("Show progress dialog failed, safety catched it !")
        }
    }

    fun dismissProgress() {
        try {
            // A finishing activity skips the dismiss call, but the field is cleared in every case,
            // so the next finish reaches super.finish.
            if (!isFinishing
                && progressDialog != null
                && progressDialog?.isShowing == true
            ) {
                progressDialog?.dismiss()
            }
        } catch (e: Exception) {
            AppLogger.info("Close progress dialog failed, safety catched it !")
        } finally {
            progressDialog = null
        }
    }

    fun showProgress(cancelListener: DialogInterface.OnCancelListener?) {
        // Each call builds a new dialog and replaces any earlier one. The user can cancel it with
        // back but not by touching outside it.
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage(resources.getString(R.string.common_loading))
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(true)
        progressDialog?.setOnCancelListener(cancelListener)
        progressDialog?.setOnDismissListener {
            finish()
        }
        showProgressDialog()
    }

    override fun startActivity(intent: Intent?) {
        dismissProgress()
        super.startActivity(intent)
    }

    /**
     * Null when no dialog exists, and false when one exists but is not showing.
     */
    val isProgressShowing: Boolean?
        get() = progressDialog?.isShowing
}
