/*
 * Shows a confirmation dialog for closing memory, run inside a popup scheduling flow. `start`
 * gives `PopupManager` a config. When the manager calls back with success, `start` stores the
 * popup callback in the base class, registers the caller's `DialogCallback` under `REMOVE_APP` and
 * launches this activity in a fresh task. `onCreate` builds and shows the dialog. The positive
 * button notifies success through `CallbackManager`. Every dismissal goes through one listener
 * that reports to the popup callback, clears it and finishes the activity. Pause, configuration
 * changes and slide-out events also end the activity, and `onDestroy` unregisters the callback and
 * the slide observer.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.dialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.feature_minepage.R
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.Logger
import unnamed.MineDependencies
import unnamed.AppContext2
import unnamed.BackgroundExecutor
import unnamed.CallbackManager
import unnamed.DialogCallback
import unnamed.LocalActivityManager
import unnamed.PopupManager
import unnamed.PopupCallback
import unnamed.ResourceIdResolver
import unnamed.ScreenLayoutHelper
import unnamed.SchedulePolicy
import unnamed.SlideState

class MemoryCloseDialogActivity : BaseChildDialogActivity() {

    /**
     * Set in `showDialog` even when showing fails, and cleared in `onDestroy`.
     */
    private var dialog: AlertDialog? = null
    private var isDarkMode: Boolean? = null
    /**
     * Compared with "menu" when reporting the popup result. `start` puts no such extra, so it
     * stays "" on that path.
     */
    private var from: String = ""

    /**
     * The dialog is not rebuilt for the new configuration; the activity ends instead.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissDialog()
    }

    override fun onCreate(saved: Bundle?) {
        // Window features must be requested before `super.onCreate` installs content; requesting
        // them later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(saved)
        Logger.d(TAG, "onCreate")
        isDarkMode = checkDarkMode()
        from = intent.getStringExtra("dialog_from") ?: ""
        showDialog()
        // Registration is posted to the main thread, so it may happen after the dialog is already
        // showing.
        BackgroundExecutor.launchOnMain {
            MineDependencies.slideStateDispatcher
                .registerObserver(this.mSlideStateObserver)
        }
    }

    fun isDefaultBehaviorEnabled(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
        // Drops the callback that `start` registered under the same key.
        CallbackManager.instance.removeDialogCallback(REMOVE_APP)
        MineDependencies.slideStateDispatcher
            .removeObserver(this.mSlideStateObserver)
        dialog = null
    }

    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "onPause")
        // Dismissing here fires the dismiss listener, which reports the result and finishes, so
        // leaving the screen closes the whole flow.
        dialog?.let { if (it.isShowing) it.dismiss() }
    }

    private val mSlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(
            state: SlideState,
            offset: Float,
            traceId: String?
        ) {
            // The `isFinishing` check avoids calling `finish` twice when several slide-out events
            // arrive.
            if (state == SlideState.STATE_SLIDE_OUT) {
                if (!isFinishing) finish()
            } else {
                Logger.d(TAG, "dispatchSlideStateChangedEvent $state")
            }
        }
    }

    private fun showDialog() {
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.activity_remove_dialog, null)
        val title = dialogView.findViewById<TextView>(
            R.id.remove_title
        ).apply {
            text = getString(R.string.memory_close_dialog_title)
        }
        val content = dialogView.findViewById<TextView>(
            R.id.remove_context
        ).apply {
            text = getString(R.string.memory_close_dialog_tips)
        }
        val builder = AlertDialog.Builder(
            this,
            ResourceIdResolver.instance.magicDialogThemeId
        )
        // Not cancelable, so outside touches do not close it. Back is handled only by the key
        // listener below.
        val realDialog = builder.setView(dialogView)
            .setCancelable(false)
            .setPositiveButton(com.hihonor.hiboard.R.string.memory_close_button) { dialog, which ->
                onPositiveClick(dialog, which)
            }
            .setNegativeButton(R.string.dialog_dismiss_button) { dialog, which ->
                onNegativeClick(dialog, which)
            }
            .create()
        realDialog.setOnKeyListener { dialog, keyCode, event ->
            dialogKeyListener(dialog, keyCode, event)
        }
        realDialog.setOnDismissListener { dialog ->
            dialogDismissListener(this, dialog)
        }
        // The dialog is still stored below even when it is not shown.
        if (isDestroyed) {
            Logger.i(TAG, "showDialog fail is dead")
        } else {
            realDialog.show()
            // If `show` did not take effect, the dismiss listener will never run, so the result is
            // reported and the activity finished here instead.
            if (!realDialog.isShowing) {
                Logger.e(TAG, "dialog is not show")
                BaseChildDialogActivity.popupCallback?.onResult(
                    ScreenLayoutHelper.instance.isSingleShowAllowed(
                    from == "menu"))
                BaseChildDialogActivity.popupCallback = null
                this.finish()
            }
        }
        dialog = realDialog
        // `AlertDialog` buttons exist only after `show`. If showing was skipped, `getButton`
        // returns null and these calls do nothing.
        updateButtonColors()
    }

    private fun onPositiveClick(dialog: DialogInterface, which: Int) {
        // Only notifies success. The automatic dismissal after the button click then reports to
        // the popup callback and finishes.
        CallbackManager.instance.notifyDialogSuccess(REMOVE_APP)
    }

    private fun onNegativeClick(dialog: DialogInterface, which: Int) {
        Logger.i(TAG, "showDiaLog performCancel")
    }

    private fun dialogKeyListener(
        dialog: DialogInterface,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        Logger.i(TAG, "dialog key listener, code: $keyCode, event: ${event.action}")
        // Acts on the key release only. On `ACTION_DOWN` this returns false, and because the
        // dialog is not cancelable, default back handling does not close it.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
            event.action == android.view.KeyEvent.ACTION_UP) {
            if ((dialog as AlertDialog).isShowing) dialog.dismiss()
            return true
        }
        return false
    }

    private fun dialogDismissListener(
        context: MemoryCloseDialogActivity,
        dialog: DialogInterface
    ) {
        Logger.i(TAG, "showDialog dismiss")
        // With `from` equal to "menu", `isSingleShowAllowed(true)` is passed; with "" (the `start`
        // path), `isSingleShowAllowed(false)` is passed. Clearing the callback afterwards makes a
        // second dismissal report nothing.
        BaseChildDialogActivity.popupCallback?.onResult(
            ScreenLayoutHelper.instance.isSingleShowAllowed(
                context.from == "menu"))
        BaseChildDialogActivity.popupCallback = null
        context.finish()
    }

    private fun updateButtonColors() {
        dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
            ContextCompat.getColor(
                this,
                com.hihonor.hiboard.R.color.magic_dialog_alert_button_text
            )
        )
        dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
            ContextCompat.getColor(
                this,
                com.hihonor.hiboard.R.color.magic_functional_red
            )
        )
    }

    fun dismissDialog() {
        Logger.d(TAG, "dismissDialog")
        // When the dialog is already gone, the activity is left running.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            finish()
        }
    }

    private fun checkDarkMode(): Boolean {
        var isDarkModeOpen = false
        val configuration = this.resources?.configuration
        if (configuration != null) {
            // Masks the night bits of `uiMode`. For example, `UI_MODE_NIGHT_YES` within it gives
            // true; `UI_MODE_NIGHT_NO` or undefined gives false.
            isDarkModeOpen = (configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        }
        return isDarkModeOpen
    }

    companion object {
        private const val TAG = "MemoryCloseDialogActivity:"
        private const val REMOVE_APP = "REMOVE_APP"

        /**
         * The dialog is not shown directly; display waits until `PopupManager` schedules it under
         * the `NORMAL` policy.
         */
        fun start(dialogCallback: DialogCallback?) {
            val configInfo = PopupConfigInfo(
                popupStrategy = SchedulePolicy.NORMAL,
                optionDialog = { success: Boolean, popupCallback: PopupCallback ->
                    BaseChildDialogActivity.popupCallback = popupCallback
                    if (!success) {
                        // When the manager reports no success, any live instance of this dialog is
                        // finished.
                        val activity = LocalActivityManager.instance.activities
                            .firstOrNull { it is MemoryCloseDialogActivity }
                        activity?.finish()
                    } else {
                        try {
                            popupCallback.onShow()
                            CallbackManager.instance.setDialogCallback(dialogCallback, REMOVE_APP)
                            val intent = Intent(
                                AppContext2.globalContext,
                                MemoryCloseDialogActivity::class.java
                            )
                            // `NEW_TASK` is needed because the application context is not an
                            // activity. `CLEAR_TASK` removes any activities already in the target
                            // task.
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )
                            AppContext2.globalContext.startActivity(intent)
                        } catch (e: Exception) {
                            Logger.e(TAG, "startCloseDialog exception: $e")
                            // If the launch fails, the popup callback still gets a result so the
                            // scheduler is not left waiting.
                            popupCallback.onResult()
                        }
                    }
                }
            )
            PopupManager.showPopup(configInfo)
        }
    }
}
