/*
 * Shows a confirmation dialog before a memory item is deleted, launched through the popup manager
 * rather than started directly. showDeleteDialog submits a popup request whose callback, once the
 * popup manager allows it, stores the PopupCallback in BaseChildDialogActivity's static field,
 * registers the caller's SuccessCallback under "delete_item" and starts this activity in a fresh
 * task. onCreate builds and shows the dialog; confirm fires the registered callback, and cancel
 * simply finishes. Every dismissal reports onDismiss(false) to the stored PopupCallback and clears
 * it, and onDestroy unregisters "delete_item", so the callback must be registered before the
 * activity starts.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage.dialog

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbutton.widget.HwButton
import com.hihonor.uikit.hwcheckbox.widget.HwCheckBox
import unnamed.AppContext
import unnamed.DialogCallbackManager
import unnamed.LocalActivityManager
import unnamed.MemoryMmkvManager
import unnamed.PopupManager
import unnamed.PopupCallback
import unnamed.SchedulePolicy
import unnamed.SuccessCallback

class MemoryDeleteDialogActivity : BaseChildDialogActivity() {
    /**
     * Kept so onPause, configuration changes and dismissDialog can close the same dialog that
     * showDialog created.
     */
    private var dialog: AlertDialog? = null
    private var nightMode: Boolean? = null
    /**
     * Mirrors the checkbox; it is read only when confirm is tapped.
     */
    private var noRemind = false

    fun isTranslucent(): Boolean = false

    /**
     * Masks uiMode with UI_MODE_NIGHT_MASK; if resources or the configuration is null, the null
     * result never equals UI_MODE_NIGHT_YES, so this returns false.
     */
    fun isNightMode(): Boolean {
        val config = resources?.configuration
        val uiMode = config?.uiMode
        return uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    fun showDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.memory_delete_dialog, null)
        view.findViewById<HwButton>(R.id.cancel_button).apply {
            setOnClickListener {
                finish()
            }
        }
        view.findViewById<HwButton>(R.id.confirm_button).apply {
            setOnClickListener {
                // The skip preference is persisted only on confirm, so checking the box and then
                // cancelling stores nothing.
                if (noRemind) {
                    MemoryMmkvManager.setHistoryDeleteDialogSkipped(true)
                }
                // Fires whatever DeleteDialogCallback registered under the same "delete_item" key
                // before this activity was launched.
                DialogCallbackManager.onDialogSuccess("delete_item")
                finish()
            }
        }
        view.findViewById<HwCheckBox>(R.id.radio_no_remind).apply {
            setOnCheckedChangeListener { _, isChecked ->
                noRemind = isChecked
            }
        }
        // Not cancelable, so back and outside touches do not cancel on their own; back is handled
        // by the key listener below.
        dialog = DialogUtils.alertDialogBuilder(this)
            .setView(view)
            .setCancelable(false)
            .create().apply {
                setOnKeyListener { _, keyCode, event ->
                    Logger.i("MemoryCloseDialogActivity:", "dialog key listener, code: $keyCode, event: ${event.action}")
                    // Only the release of the back key dismisses, which routes through the dismiss
                    // listener; other keys return false and keep their default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        if (this.isShowing) {
                            this.dismiss()
                        }
                        return@setOnKeyListener true
                    }
                    false
                }
                setOnDismissListener {
                    Logger.i("MemoryCloseDialogActivity:", "showDiaLog dismiss")
                    // Reports dismissal and nulls the shared static reference, so any later path
                    // that reads it sees null instead of reporting again.
                    BaseChildDialogActivity.popupCallback?.onDismiss(false)
                    BaseChildDialogActivity.popupCallback = null
                    finish()
                }
            }
        // On a destroyed activity the dialog is never shown and the popup callback is not
        // notified.
        if (isDestroyed) {
            Logger.i("MemoryCloseDialogActivity:", "showDiaLog fail is dead")
        } else {
            dialog?.show()
            // If show() returned without the dialog showing, this does the dismiss listener's
            // cleanup so the popup is still reported as closed.
            if (dialog?.isShowing == false) {
                Logger.e("MemoryCloseDialogActivity:", "dialog is not show")
                BaseChildDialogActivity.popupCallback?.onDismiss(false)
                BaseChildDialogActivity.popupCallback = null
                finish()
            }
        }
    }

    /**
     * Finishes only when the dialog was showing; dismiss() also runs the dismiss listener, which
     * calls finish as well.
     */
    fun dismissDialog() {
        Logger.d("MemoryCloseDialogActivity:", "dismissDialog")
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            finish()
        }
    }

    /**
     * Any configuration change closes the dialog and activity rather than rebuilding the dialog.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate because window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.apply {
            requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        }
        super.onCreate(savedInstanceState)
        Logger.d("MemoryCloseDialogActivity:", "onCreate")
        nightMode = isNightMode()
        showDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("MemoryCloseDialogActivity:", "onDestroy")
        // Drops the success callback registered for this dialog so it is not kept after the
        // activity is gone.
        DialogCallbackManager.removeDialogCallback("delete_item")
        if (dialog != null) {
            dialog = null
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.d("MemoryCloseDialogActivity:", "onPause")
        // Leaving the foreground dismisses, and the dismiss listener then finishes the activity.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    companion object {
        private class DeleteDialogCallback(private val successCallback: SuccessCallback?) :
            Function2<Boolean, PopupCallback?, Unit> {
            override fun invoke(isSuccess: Boolean, popupCallback: PopupCallback?) {
                // Stored even when isSuccess is false, before the early return.
                BaseChildDialogActivity.popupCallback = popupCallback
                if (!isSuccess) {
                    // On refusal, finishes the first running instance of this activity found, if
                    // any.
                    LocalActivityManager
                        .activities
                        .firstOrNull { it is MemoryDeleteDialogActivity }
                        ?.finish()
                    return
                }
                try {
                    popupCallback?.onShow()
                    DialogCallbackManager.setDialogCallback(successCallback, "delete_item")
                    val intent = Intent(AppContext.getGlobalContext(),
                        MemoryDeleteDialogActivity::class.java)
                    // NEW_TASK is needed because the start uses the application context, not an
                    // activity; CLEAR_TASK removes any existing activities in that task first.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    AppContext.getGlobalContext().startActivity(intent)
                } catch (e: Exception) {
                    Logger.e("MemoryCloseDialogActivity:", "startCloseDialog exception: $e")
                    // A failed launch is reported as a dismissal, since the activity never ran to
                    // report it.
                    popupCallback?.onDismiss()
                }
            }
        }

        /**
         * Uses the NORMAL policy without queueing; the activity launch is deferred until the popup
         * manager invokes DeleteDialogCallback.
         */
        fun showDeleteDialog(successCallback: SuccessCallback?) {
            val popupConfigInfo = PopupConfigInfo(
                popupStrategy = SchedulePolicy.NORMAL,
                isAddQueue = false,
                optionDialog = DeleteDialogCallback(successCallback)
            )
            PopupManager.showPopup(popupConfigInfo)
        }
    }
}
