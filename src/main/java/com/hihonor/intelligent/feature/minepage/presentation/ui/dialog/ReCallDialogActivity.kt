/*
 * Shows a confirmation dialog for restoring an app and reports the outcome to two listeners. The
 * companion's show2 queues the request with PopupManager. When the popup is allowed, it stores the
 * popup callback in BaseChildDialogActivity's shared popupCallback, registers the caller's
 * DialogCallback under "RECALL_APP", and launches this activity with the package name, app name
 * and source flag as extras. onCreate resolves a recall path and builds the dialog. Confirm runs
 * the restore and shows a toast with the result. Closing the dialog reports isSingleShowAllowed to
 * popupCallback and finishes the activity. Pausing, a configuration change or a slide-out also
 * close it.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.hihonor.hiboard.feature_minepage.R
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import unnamed.AppContext2
import unnamed.BackgroundExecutor
import unnamed.CallbackManager
import unnamed.DeviceConfig
import unnamed.DialogCallback
import unnamed.LocalActivityManager
import unnamed.MineDependencies
import unnamed.PopupManager
import unnamed.RecallUtils
import unnamed.ResourceIdResolver
import unnamed.ScreenLayoutHelper
import unnamed.SchedulePolicy
import unnamed.SlideState
import com.bumptech.glide.request.RequestOptions

class ReCallDialogActivity : BaseChildDialogActivity() {
    private var recallDialog: AlertDialog? = null
    /**
     * Set only in onCreate, so each configuration change is compared with the night mode at
     * launch, not with the previous change.
     */
    private var oldDarkMode: Boolean? = null
    /**
     * Holds -1 until onCreate reads the real orientation, so a change that arrives before then
     * counts as a rotation.
     */
    private var lastOrientation = -1
    /**
     * Holds the last DeviceConfig.isLargeScreen value, first read when the instance is
     * constructed.
     */
    private var lastDarkMode = DeviceConfig.isLargeScreen

    fun isSlideEnabled(): Boolean = false

    /**
     * Passed negated to isSingleShowAllowed when the popup result is reported.
     */
    private var isFromMoreContent = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isOrientationChanged = lastOrientation != newConfig.orientation

        // UI_MODE_NIGHT_MASK keeps only the night bits, e.g. uiMode 0x21 and 0x30 gives 0x20,
        // which equals UI_MODE_NIGHT_YES.
        val mode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isDarkMode = mode == Configuration.UI_MODE_NIGHT_YES
        Logger.d(
            TAG,
            "onConfigurationChanged oldDarkMode = $oldDarkMode newIsDarkMode $isDarkMode"
        )

        // 检查大屏状态是否因配置变化而改变
        val newIsLargeScreen = DeviceConfig.isLargeScreen
        val isLargeScreenChanged = lastDarkMode != newIsLargeScreen

        // Dismissing runs the dialog's dismiss listener, which reports and finishes the activity,
        // so any of these changes ends the flow instead of re-laying out the dialog.
        if (isLargeScreenChanged || isOrientationChanged || oldDarkMode != isDarkMode) {
            if (recallDialog?.isShowing == true) {
                recallDialog?.dismiss()
            }
        }
        // Updated after the comparison so the next change is measured against this configuration.
        lastOrientation = newConfig.orientation
        lastDarkMode = newIsLargeScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added to the window, so these calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)
        Logger.d(TAG, "onCreate")
        oldDarkMode = isDarkModeEnabled()
        lastOrientation = resources.configuration.orientation
        val pkgName = intent.getStringExtra("pkgName")
        val appName = intent.getStringExtra("appName") ?: ""
        isFromMoreContent = intent.getBooleanExtra("isFromMoreContent", false)
        // With no package name, no dialog is built and the activity is not finished here.
        if (pkgName != null) {
            startRecall(pkgName, appName)
        }
        // Registration is posted to the main thread, while removal in onDestroy runs directly.
        BackgroundExecutor.launchOnMain {
            MineDependencies.slideStateDispatcher.registerObserver(mSlideStateObserver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
        // Drops the callback that show2 stored under the same key.
        CallbackManager.instance.removeDialogCallback("RECALL_APP")
        MineDependencies.slideStateDispatcher.removeObserver(mSlideStateObserver)
    }

    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "onPause")
        // Leaving the screen closes the dialog, and the dismiss listener then finishes the
        // activity.
        if (recallDialog?.isShowing == true) {
            recallDialog?.dismiss()
        }
    }

    private fun isDarkModeEnabled(): Boolean {
        val config = resources?.configuration
        // If resources or configuration is null, the comparison against UI_MODE_NIGHT_YES is
        // false.
        return (config?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) == Configuration.UI_MODE_NIGHT_YES
    }

    private fun reportPopupResult() {
        // popupCallback is shared at companion level, so it is cleared after use to report only
        // once.
        BaseChildDialogActivity.run {
            popupCallback?.onResult(
                ScreenLayoutHelper.instance.isSingleShowAllowed(
                    !this@ReCallDialogActivity.isFromMoreContent
                )
            )
            popupCallback = null
        }
    }

    private fun showErrorToast(appName: String, errorMsg: String) {
        // The global context keeps the toast valid after this activity finishes.
        Toast.makeText(
            AppContext2.globalContext,
            AppContext2.globalContext.getString(R.string.recall_app_error, appName),
            Toast.LENGTH_SHORT
        ).show()
        // errorMsg goes only to the registered callback; the user sees the generic string.
        CallbackManager.instance.notifyDialogFail(errorMsg, "RECALL_APP")
    }

    private fun showSuccessToast(appName: String) {
        Toast.makeText(
            AppContext2.globalContext,
            AppContext2.globalContext.getString(R.string.recall_app_success, appName),
            Toast.LENGTH_SHORT
        ).show()
        CallbackManager.instance.notifyDialogSuccess("RECALL_APP")
    }

    private fun showRecallDialog(pkgName: String, appName: String) {
        // Falls back to the app name from the intent when RecallUtils finds no label.
        val appLabel = RecallUtils.getAppLabel(this@ReCallDialogActivity, pkgName) ?: appName
        val contentText = getString(R.string.recall_app_source_card_open, appLabel)
        val message = contentText

        val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_recall_dialog, null)
        val icon = view.findViewById<ImageView>(R.id.recall_icon)
        // A failure while setting the text or starting the image load aborts before the dialog is
        // built.
        try {
            view.findViewById<HwTextView>(R.id.recall_context).text = message
            val iconBitmap = RecallUtils.getAppIconBitmap(this@ReCallDialogActivity, pkgName)
            val adapter = RecallUtils.getOptimizedIcon(resources, iconBitmap)
            // Glide shows the placeholder shape while loading and the error drawable if the load
            // fails.
            Glide.with(this@ReCallDialogActivity)
                .load(adapter).apply(RequestOptions().placeholder(R.drawable.recall_app_icon_shape).error(R.drawable.recall_app_icon_error)).into(icon)
        } catch (e: Exception) {
            showErrorToast(appLabel.toString(), "load image fail activity is dead: ${e.message}")
            reportPopupResult()
            this@ReCallDialogActivity.finish()
            return
        }
        // Non-cancelable, so outside touches do not dismiss the dialog; back is handled by the key
        // listener below.
        val dialog = AlertDialog.Builder(this@ReCallDialogActivity, ResourceIdResolver.magicDialogThemeId)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_confirm_button) { _, _ ->
                if (RecallUtils.scanApk(pkgName)) {
                    showSuccessToast(appLabel.toString())
                } else {
                    showErrorToast(appLabel.toString(), "recall fail")
                }
            }
            .setNegativeButton(R.string.dialog_dismiss_button) { _, _ ->
                Logger.i(TAG, "showDiaLog performCancel")
            }.create().apply {
                setOnKeyListener { dialogInterface, code, event ->
                    Logger.i(TAG, "dialog key listener, code: $code, event: ${event.action}")
                    // Back closes the dialog on release. The dialog is built non-cancelable, so
                    // this listener is the only way back dismisses it, and ACTION_DOWN is left
                    // unconsumed.
                    if (code == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        if ((dialogInterface as AlertDialog).isShowing) {
                            dialogInterface.dismiss()
                        }
                        true
                    } else {
                        false
                    }
                }
                // Shared end point for both buttons, back, pause, configuration changes and
                // slide-out.
                setOnDismissListener {
                    Logger.i(TAG, "showDiaLog dismiss")
                    CallbackManager.instance.notifyDismiss("RECALL_APP")
                    BaseChildDialogActivity.run {
                        popupCallback?.onResult(
                            ScreenLayoutHelper.instance.isSingleShowAllowed(
                                !this@ReCallDialogActivity.isFromMoreContent
                            )
                        )
                        popupCallback = null
                    }
                    this@ReCallDialogActivity.finish()
                }
            }
        // A destroyed activity neither shows the dialog nor reports to popupCallback.
        if (isDestroyed) {
            Logger.i(TAG, "showDiaLog fail is dead")
        } else if (dialog.showDialogSafely()) {
            Logger.i(TAG, "showDiaLog success")
        } else {
            Logger.e(TAG, "dialog is not show")
            BaseChildDialogActivity.run {
                popupCallback?.onResult(
                    ScreenLayoutHelper.instance.isSingleShowAllowed(
                        !this@ReCallDialogActivity.isFromMoreContent
                    )
                )
                popupCallback = null
            }
            this@ReCallDialogActivity.finish()
        }
        // Kept for onPause and onConfigurationChanged, which dismiss it while it is showing.
        recallDialog = dialog
    }

    private fun Dialog.showDialogSafely(): Boolean {
        Logger.d(TAG, "showDialog")
            show()
            return true
    }

    private fun startRecall(pkgName: String, appName: String) {
        // The resolved path, not the original package name, is what showRecallDialog uses for the
        // label, icon and scanApk.
        val recallPath = RecallUtils.getRecallAppPath(this@ReCallDialogActivity, pkgName)
        if (recallPath != null) {
            showRecallDialog(recallPath, appName)
        } else {
            showErrorToast(appName, "is not recall app! path is null")
            reportPopupResult()
            this@ReCallDialogActivity.finish()
        }
    }

    /**
     * Finishing leads to onPause, which dismisses the dialog and so triggers the normal reporting.
     */
    private val mSlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(
            state: SlideState,
            ratio: Float,
            target: String?,
        ) {
            if (SlideState.STATE_SLIDE_OUT == state) {
                // Guards against calling finish again while the activity is already closing.
                if (!isFinishing) {
                    finish()
                }
            } else {
                Logger.d(TAG, "dispatchSlideStateChangedEvent $state")
            }
        }
    }

    companion object {
        private const val TAG = "ReCallDialogActivity:"
        fun show2(context: Context, pkgName: String, appName: String?,
                  isFromMoreContent: Boolean, callback: DialogCallback) {
            // PopupManager decides canShow under the NORMAL policy. The callback is stored before
            // the check so the activity can report through it later.
            PopupManager.showPopup(PopupConfigInfo(SchedulePolicy.NORMAL, optionDialog = { canShow, popupCallback ->
                BaseChildDialogActivity.popupCallback = popupCallback
                if (canShow) {
                    try {
                        // onShow is signalled before launch. If the launch throws,
                        // popupCallback.dismiss releases the slot instead.
                        popupCallback.onShow()
                        CallbackManager.instance.setDialogCallback(
                            callback,
                            "RECALL_APP"
                        )
                        val intent = Intent(context, ReCallDialogActivity::class.java)
                        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK
                        // empties that task first.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("pkgName", pkgName)
                        intent.putExtra("appName", appName)
                        intent.putExtra(
                            "isFromMoreContent",
                            isFromMoreContent
                        )
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        Logger.e(TAG, "startRemoveDialog exception: $e")
                        popupCallback.dismiss()
                    }
                } else {
                    // When the popup is refused, any live instance found in LocalActivityManager
                    // is finished.
                    val activity = LocalActivityManager.instance.activities.firstOrNull { it is ReCallDialogActivity }
                    activity?.finish()
                }
            }))
        }
    }
}
