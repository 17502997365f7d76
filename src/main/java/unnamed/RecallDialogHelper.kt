/*
 * Drives the recall flow for a package: it finds an APK path, asks the user in a dialog, installs
 * the APK on a background thread on confirmation and then launches the app. The dialog is built
 * inside the calling Activity, or RecallDialogActivity is started when no usable Activity is at
 * hand. Each outcome goes to RecallManager as a numeric code, for example 0 for success, 5003 for
 * an unsupported app and 5005 for a user cancel. The object keeps the most recently built dialog
 * in currentDialog and a shown flag in isShowing, and both are shared by every call. View work is
 * moved onto the main thread with runOnUiThread or a main-looper Handler.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hihonor.android.content.res.ResourcesEx
import com.hihonor.servicecore.recall.R
import com.hihonor.servicecore.recall.activity.RecallDialogActivity
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

object RecallDialogHelper {
    @JvmStatic
    val instance: RecallDialogHelper
        get() = this


    /**
     * Bound to the main looper, so success toasts posted from the background install thread run on
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var isShowing: Boolean? = false
    /**
     * Holds the dialog built last, even when showing it failed, and dismissDialog clears it.
     */
    private var currentDialog: AlertDialog? = null

    /**
     * The path from RecallTextProvider is used first; when it is null or blank, the installed path
     * for pkg is looked up. When both are missing, no dialog appears and 5003 is reported.
     */
    fun recallByPackage(context: Context, pkg: String, message: String?, dialogType: String) {
        val path = RecallTextProvider.getAppPath(pkg)
        RecallLog.warn("showRecallDialog: $pkg,path:$path")
        if (path.isNullOrBlank()) {
            val installedPath = ApkPackageHelper.findInstalledPathByPackage(
                context,
                pkg
            )
            if (installedPath != null) {
                showRecallDialogWithPath(context, pkg, installedPath, message, dialogType)
            } else {
                RecallLog.warn("recall fail:is not recall app! path is null")
                RecallManager.onRecall(5003, "app not support!")
            }
            // Returning here keeps the blank path from reaching the showRecallDialogWithPath call
            // below.
            return
        }
        showRecallDialogWithPath(context, pkg, path, message, dialogType)
    }

    /**
     * The dialog is shown inline only when context is an Activity and source is not
     * "dialog_activity". A Service context, or the source "dialog_activity", goes to
     * RecallDialogActivity.startDialog instead.
     */
    fun showRecallDialogWithPath(context: Context, pkg: String, path: String, message: String?, source: String) {
        if (context is Activity && source != "dialog_activity") {
            RecallLog.warn("showRecallDialogWithPath, show dialog")
            showDialog(context, pkg, path, message)
        } else {
            RecallDialogActivity.startDialog(context, pkg, path, message)
        }
    }

    private fun showDialog(activity: Activity, pkg: String, path: String, message: String?) {
        val appName = RecallTextProvider.resolveName(activity, pkg, path)
        val meta = ApkPackageHelper.getAppMetaData(activity, path)
        // The APK's metadata is first searched with message as the key, and a null result falls
        // back to text built by RecallTextProvider.
        val title =
            meta?.getString(message) ?: RecallTextProvider.getRecallDialogMessage(
                activity,
                pkg,
                message,
                appName
            )
        // Inflated with a null root, so the dialog supplies the layout params.
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_recall_dialog, null)
        val image: ImageView = dialogView.findViewById(R.id.recall_icon)
        activity.runOnUiThread {
            bindDialog(dialogView, title, activity, path, image, pkg, appName)
        }
    }

    private fun bindDialog(
        dialog: View,
        title: String?,
        activity: Activity,
        path: String,
        image: ImageView,
        pkg: String,
        appName: String
    ) {
        // Any failure while binding text or loading the icon counts as a dead activity: isShowing
        // is reset, 5000 is reported and no dialog is built.
        try {
            val recallMsg = dialog.findViewById<HwTextView>(R.id.recall_context)
            recallMsg.text = title
            // 加载图标
            val recallBitmap =
                ApkPackageHelper.getAppIconBitmap(activity, path)
            val scaleBitmap = ResourcesEx.getOptimizationIcon(activity.resources, recallBitmap)
            // Glide shows the placeholder shape while loading and the error icon if the scaled
            // bitmap cannot be loaded.
            Glide.with(activity).load(scaleBitmap).apply(
                RequestOptions()
                    .placeholder(R.drawable.down_recall_icon_shape)
                    .error(R.drawable.down_page3_appicon_error)
            ).into(image)
        } catch (e: Exception) {
            RecallLog.error("load image fail activity is dead")
            isShowing = false
            RecallManager.onRecall(5000, "show dialog error, activity is dead")
            return
        }

        // theme resource id supplied by the system framework
        val builder: AlertDialog = AlertDialog.Builder(activity, 33948078)
            .setView(dialog)
            .setCancelable(false)
            .setPositiveButton(R.string.base_dialog_positive_ok) { _, _ ->
                RecallManager.onDialogClick("dialog_recall")
                // "dialog_normal" keeps recallApp from finishing the activity that hosts this
                // inline dialog.
                recallApp(activity, pkg, path, appName, "dialog_normal") // positive
            }
            .setNegativeButton(R.string.app_download_dialog_dismiss_button) { _, _ -> // negative
                RecallLog.info("showRecallDialog performCancel")
                // A button press also dismisses the dialog, so the dismiss listener resets
                // isShowing.
                reportCancel("dialog_cancel")
            }
            .create()

        builder.setOnKeyListener { dialog, keyCode, event ->
            RecallLog.info("dialog key listener,code: " + keyCode + ",event " + event.action)
            // Only ACTION_UP of back is consumed; ACTION_DOWN returns false. The isShowing check
            // stops a second key-up from reporting a second cancel.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.action == KeyEvent.ACTION_UP
            ) {
                if ((dialog as AlertDialog).isShowing) {
                    reportCancel("keycode_recall")
                    dialog.dismiss()
                }
                return@setOnKeyListener true
            }
            false
        }
        builder.setOnCancelListener {
            RecallLog.info("dialog cancel")
            reportCancel("outside_recall")
        }
        // Runs for every dismissal path (buttons, back key, dismissDialog), so isShowing is
        // cleared in one place.
        builder.setOnDismissListener {
            RecallLog.info("showRecallDialog dismiss")
            isShowing = false
        }

        // A destroyed activity gets no dialog and reports 5000. Otherwise tryShowDialog still
        // catches a window token that has already gone.
        if (activity.isDestroyed) {
            RecallLog.info("showRecallDialog fail is dead")
            isShowing = false
            RecallManager.onRecall(5000, "show dialog error, activity is dead")
        } else {
            if (tryShowDialog(builder)) {
                RecallManager.onAlertDialog()
                RecallLog.info("showRecallDialog success")
            }
        }
        // Stored even when show failed; dismissDialog then sees isShowing false and only drops the
        // reference.
        currentDialog = builder
    }

    /**
     * Success queues a toast after 300 ms and then starts the launch. On failure, a second install
     * is tried with the currently installed path when the provider knows the path and the two
     * paths differ. Final failure reports 5001 and shows an error toast.
     */
    fun recallApp(context: Activity, pkg: String, path: String, appName: String, dialogType: String) {
        RecallLog.warn("recallPkg,path:$path")
        val successRun = Runnable {
            showRecallSuccess(context, appName, dialogType)
        }
        // The success toast is queued for 300 ms once an install attempt has succeeded.
        // Install scanning runs off the main thread.
        BackgroundExecutor.execute {
            // Runs on the executor thread, off the main thread.
            var result = ApkPackageHelper.scanInstallApk(path)
            // The RecallDialogActivity task is finished after the first attempt, whatever its
            // result.
            if (dialogType == "dialog_activity") context.finishAndRemoveTask()
            if (result) {
                handler.postDelayed(successRun, 300L)
                launchRecalledApp(context, pkg)
            } else {
                if (RecallTextProvider.hasAppPath(path)) {
                    val path2 = ApkPackageHelper.findInstalledPathByPackage(
                        context,
                        pkg
                    )
                    // 如果 path2 存在且与 path 不同，尝试再次安装
                    if (path2 != null && path2 != path) {
                        result = ApkPackageHelper.scanInstallApk(path2)
                        if (result) {
                            handler.postDelayed(successRun, 300L)
                            launchRecalledApp(context, pkg)
                            // Leaving here skips the 5001 failure report below.
                            return@execute
                        }
                    }
                }
                RecallLog.error("recall invoke error: framework return false")
                RecallManager.onRecall(5001, "framework method fail")
                // This block runs on the executor thread, so the toast is posted to the UI thread.
                context.runOnUiThread {
                    Toast.makeText(context, RecallTextProvider.getRecallErrorMessage(context, appName), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showRecallSuccess(activity: Activity, appName: String, source: String) {
        var message: String = activity.getString(R.string.recall_dialog_success)
        // String.format fills appName into the success string.
        message = String.format(message, appName)
        RecallLog.warn("start delayToast")
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        // With source "dialog_activity", the task is finished again once the toast is shown.
        if (source == "dialog_activity") activity.finishAndRemoveTask()
    }

    /**
     * Success code 0 is reported as soon as the install succeeds, before the app starts. If the
     * package has no launch intent, 5101 is reported instead.
     */
    private fun launchRecalledApp(activity: Activity, pkg: String) {
        RecallManager.onRecall(0, "success")
        RecallLog.info("onRecallSuccess")
        val application = activity.application
        val launchIntent = application
            .packageManager.getLaunchIntentForPackage(pkg)
        if (launchIntent != null) {
            if (pkg == "com.hihonor.servicecenter") {
                launchIntent.putExtra(
                    "from_tag",
                    "recall_" + activity.packageName
                )
                RecallLog.info("add intent recall_" + activity.packageName)
            }
            // The launch waits 2500 ms and uses the Application, so it does not depend on the
            // activity, which may already be finished.
            Handler(Looper.getMainLooper()).postDelayed(
                Runnable {
                    startRecallIntent(
                        application,
                        launchIntent
                    )
                },
                2500L
            )
        } else {
            RecallManager.onStartApp(5101, "no class")
        }
    }

    /**
     * Maps the start result to onStartApp codes: 0 for success, 5101 when no activity matches and
     * 5102 for any other exception.
     */
    private fun startRecallIntent(application: Application, intent: Intent) {
        try {
            application.startActivity(intent)
            RecallManager.onStartApp(0, "success")
            RecallLog.info("startActivity success")
        } catch (e: ActivityNotFoundException) {
            RecallLog.error("start activity error: " + e.message)
            RecallManager.onStartApp(5101, "no class")
        } catch (e: Exception) {
            RecallLog.error("recall invoke error: " + e.message)
            RecallManager.onStartApp(5102, "unKnow error")
        }
    }

    /**
     * Records where the cancel came from, then reports code 5005 for every position.
     */
    fun reportCancel(position: String) {
        RecallManager.onDialogClick(position)
        RecallManager.onRecall(5005, "user cancel")
    }

    /**
     * A cancel is reported only if the stored dialog is still showing, and the reference is always
     * cleared. A second call finds null and does nothing.
     */
    fun dismissDialog() {
        currentDialog?.let { dialog ->
            if (dialog.isShowing) {
                reportCancel("outside_recall")
                isShowing = false
                dialog.dismiss()
            }
        }
        currentDialog = null
    }

    /**
     * Only BadTokenException, thrown when the activity window is gone, is caught; other exceptions
     * from show() propagate.
     */
    private fun tryShowDialog(dialog: Dialog): Boolean {
        return try {
            dialog.show()
            isShowing = true
            true
        } catch (e: WindowManager.BadTokenException) {
            RecallLog.info("showRecallDialog fail is dead")
            isShowing = false
            RecallManager.onRecall(5000, "show dialog error, activity is dead")
            false
        }
    }
}
