/*
 * Shows a confirmation dialog for removing a card module, hosted in a dialog-styled activity that
 * is queued through PopupManager. The companion show builds a PopupConfigInfo whose optionDialog
 * either finishes a running RemoveDialogActivity or stores the popup callback, registers the
 * caller's DialogCallback under "REMOVE_APP" and starts the activity with the module extras.
 * onCreate reads those extras, builds and shows the AlertDialog, and registers a slide-state
 * observer that finishes the activity on slide-out. Dismissing the dialog, whether by a button,
 * the back key, onPause or a relevant configuration change, reaches onDialogDismissed, which
 * reports to the popup callback, clears it and finishes. onDestroy drops the "REMOVE_APP" callback
 * and the observer.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.feature_minepage.R
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.Logger
import unnamed.CallbackManager
import unnamed.DeviceConfig
import unnamed.DialogCallback
import unnamed.LocalActivityManager
import unnamed.MainThreadUtils3
import unnamed.MineCardManager
import unnamed.MineDependencies
import unnamed.MineTrackManager
import unnamed.PopupManager
import unnamed.ResourceIdResolver
import unnamed.ScreenLayoutHelper
import unnamed.SchedulePolicy
import unnamed.SlideState

class RemoveDialogActivity : BaseChildDialogActivity() {
    /**
     * Null until showRemoveDialog stores it, so every later use goes through a safe call.
     */
    private var dialog: AlertDialog? = null
    /**
     * -1 never matches a real orientation. onCreate sets it to the current orientation before any
     * configuration change arrives.
     */
    private var lastOrientation = -1
    /**
     * Captured once in onCreate and never reassigned, so later checks compare against the night
     * mode at creation.
     */
    @Suppress("ktlint:standard:property-naming") private var oldDarkMode: Boolean? = null
    /**
     * Holds the DeviceConfig.isLargeScreen() result; onConfigurationChanged compares it to detect
     * a switch between large and small screen layouts.
     */
    private var lastDarkModeEnabled = DeviceConfig.isLargeScreen()
    /**
     * The value "menu" turns on menu tracking and is passed to isSingleShowAllowed when reporting
     * the result.
     */
    private var dialogFrom = ""

    @Suppress("CognitiveComplexMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate adds content; requestFeature
        // throws once content exists.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        window.requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS)
        window.requestFeature(android.view.Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)
        Logger.d("RemoveDialogActivity:", "onCreate")
        oldDarkMode = isDarkMode()
        lastOrientation = resources.configuration.orientation
        // Missing extras become empty strings, so a non-memory title is formatted with an empty
        // name.
        val moduleName = intent.getStringExtra("moduleName") ?: ""
        val moduleCode = intent.getStringExtra("moduleCode") ?: ""
        dialogFrom = intent.getStringExtra("dialog_from") ?: ""
        showRemoveDialog(moduleName, moduleCode)
        // Registration is posted to the main thread rather than run inline.
        MainThreadUtils3.instance.launchOnMain {
            MineDependencies
                .slideStateDispatcher
                .registerObserver(mSlideStateObserver)
        }
    }

    /**
     * Property initializers run at construction, so this object already exists when onCreate
     * registers it, even though it is declared below.
     */
    private val mSlideStateObserver =
        object : SlideStateObserver() {
            override fun onSlideStateEvent(state: SlideState, progress: Float, extra: String?) {
                // Only slide-out ends the activity; isFinishing guards against a second finish
                // call. Other states are just logged.
                if (state == SlideState.STATE_SLIDE_OUT) {
                    if (!isFinishing) {
                        finish()
                    }
                } else {
                    Logger.d("RemoveDialogActivity:", "dispatchSlideStateChangedEvent $state")
                }
            }
        }

    @Suppress("MagicNumber")
    private fun updateButtonColors() {
        // Called after show, because AlertDialog buttons exist only once the dialog has been
        // shown; when showing was skipped these calls do nothing.
        dialog?.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)?.setTextColor(
            ContextCompat.getColor(this, com.hihonor.hiboard.R.color.magic_dialog_alert_button_text),
        )
        dialog?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.setTextColor(
            ContextCompat.getColor(this, com.hihonor.hiboard.R.color.magic_functional_red),
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotating from portrait to landscape makes this true, the dialog is dismissed, and
        // onDialogDismissed finishes the activity.
        val orientationChanged = lastOrientation != newConfig.orientation
        val newIsDarkMode =
            (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        Logger.d(
            "RemoveDialogActivity:",
            "onConfigurationChanged oldDarkMode = $oldDarkMode newIsDarkMode $newIsDarkMode",
        )
        val isLargeScreen = DeviceConfig.isLargeScreen()
        // Any of the three changes closes the dialog instead of relaying it out; for example,
        // oldDarkMode false and a night uiMode give a mismatch and dismiss.
        if (lastDarkModeEnabled != isLargeScreen ||
            orientationChanged ||
            oldDarkMode != newIsDarkMode
        ) {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
        }
        // Baselines advance whether or not the dialog was dismissed.
        lastOrientation = newConfig.orientation
        lastDarkModeEnabled = isLargeScreen
    }

    /**
     * A null resources chain compares null to UI_MODE_NIGHT_YES, which yields false.
     */
    @Suppress("DEPRECATION")
    private fun isDarkMode(): Boolean =
        resources
            ?.configuration
            ?.uiMode
            ?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("RemoveDialogActivity:", "onDestroy")
        // Clears the caller callback that show registered under the same key.
        CallbackManager.getInstance().removeDialogCallback("REMOVE_APP")
        MineDependencies.slideStateDispatcher.removeObserver(mSlideStateObserver)
    }

    override fun onPause() {
        super.onPause()
        Logger.d("RemoveDialogActivity:", "onPause")
        // Dismissing here triggers onDialogDismissed, so leaving the activity also reports the
        // result and finishes.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    fun shouldDismissOnBack(): Boolean = false

    private fun showRemoveDialog(
        moduleName: String,
        modelCode: String,
    ) {
        val activityDialogBinding =
            LayoutInflater
                .from(this)
                .inflate(R.layout.activity_remove_dialog, null)
        val title: TextView = activityDialogBinding.findViewById(R.id.remove_title)
        val context: TextView = activityDialogBinding.findViewById(R.id.remove_context)
        // The memory module uses fixed strings; any other name is substituted into the
        // popmenu_remove_mine format string.
        if (moduleName == "memory_module") {
            context.text = getString(R.string.memory_close_dialog_tips)
            title.text = getString(R.string.memory_close_dialog_title)
        } else {
            title.text =
                String.format(
                    getString(R.string.popmenu_remove_mine),
                    moduleName,
                )
            context.text = getString(R.string.remove_content_text)
        }

        // setCancelable(false) keeps the dialog from cancelling on outside touches and on its own
        // back handling, leaving the back key to onDialogKey.
        val builder =
            AlertDialog
                .Builder(this, ResourceIdResolver.magicDialogThemeId)
                .setView(activityDialogBinding)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_remove_button) { _, _ ->
                    onRemoveConfirmed(modelCode)
                }.setNegativeButton(R.string.dialog_dismiss_button) { _, _ ->
                    onCancelClick()
                }
        val dialog =
            builder
                .create()
                .apply { setOnKeyListener { dialog, keyCode, event -> onDialogKey(dialog, keyCode, event) } }
                .apply { setOnDismissListener { onDialogDismissed() } }
        @Suppress("CheckResultOfMethodCallInspection")
        if (isDestroyed) {
            Logger.i("RemoveDialogActivity:", "showDiaLog fail is dead")
        } else {
            dialog.show()
            // If show did not take effect, no dismiss will follow, so the result is reported and
            // the activity finished here directly.
            if (!dialog.isShowing) {
                Logger.e("RemoveDialogActivity:", "dialog is not show")
                val popupCallback = BaseChildDialogActivity.popupCallback
                popupCallback?.onResult(
                    ScreenLayoutHelper.getInstance().isSingleShowAllowed(dialogFrom == DIALOG_FROM_MENU),
                )
                BaseChildDialogActivity.popupCallback = null
                finish()
            }
            // The same event is sent with "1" on confirmation in onRemoveConfirmed.
            if (dialogFrom == DIALOG_FROM_MENU) {
                MineTrackManager.getInstance().trackMenuEvent(modelCode, "17", "0")
            }
        }
        this.dialog = dialog
        updateButtonColors()
    }

    /**
     * The button click also dismisses the dialog afterwards, so onDialogDismissed runs after the
     * success notice.
     */
    private fun onRemoveConfirmed(modelCode: String) {
        MineCardManager.getInstance().unsubscribeCard(modelCode, null)
        if (dialogFrom == DIALOG_FROM_MENU) {
            MineTrackManager.getInstance().trackMenuEvent(modelCode, "17", "1")
        }
        CallbackManager.getInstance().notifyDialogSuccess("REMOVE_APP")
    }

    /**
     * Only logs; the automatic dismissal after the click reports the result and finishes.
     */
    private fun onCancelClick() {
        Logger.i("RemoveDialogActivity:", "showDiaLog performCancel")
    }

    @Suppress("ReturnCount")
    private fun onDialogKey(
        dialogInterface: DialogInterface,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        Logger.i("RemoveDialogActivity:", "dialog key listener, code: $keyCode, event: ${event.action}")
        // Only ACTION_UP dismisses; ACTION_DOWN returns false and reaches the dialog, which
        // ignores it because it is not cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if ((dialogInterface as AlertDialog).isShowing) {
                dialogInterface.dismiss()
            }
            return true
        }
        return false
    }

    /**
     * Shared end point for every dismissal: reports to the stored popup callback once, clears it
     * so a second call passes nothing on, then finishes.
     */
    private fun onDialogDismissed() {
        Logger.i("RemoveDialogActivity:", "showDiaLog dismiss")
        val popupCallback = BaseChildDialogActivity.popupCallback
        popupCallback?.onResult(
            ScreenLayoutHelper.getInstance().isSingleShowAllowed(dialogFrom == DIALOG_FROM_MENU),
        )
        BaseChildDialogActivity.popupCallback = null
        finish()
    }

    companion object {
        fun show(
            context: Context,
            modelCode: String,
            modelName: String,
            dialogFrom: String,
            dialogCallback: DialogCallback? = null,
        ) {
            val configInfo =
                PopupConfigInfo(
                    popupStrategy = SchedulePolicy.NORMAL,
                    optionDialog = { open, callback ->
                        BaseChildDialogActivity.popupCallback = callback
                        if (!open) {
                            // A close request finishes the first RemoveDialogActivity found in
                            // LocalActivityManager; nothing happens if none is running.
                            val activityContext =
                                LocalActivityManager.instance.activities.firstOrNull {
                                    it is RemoveDialogActivity
                                }
                            activityContext?.finish()
                        } else {
                            try {
                                // onShow is signalled before the launch; if starting fails, the
                                // catch calls onResult so the popup flow still receives an
                                // outcome.
                                callback.onShow()
                                CallbackManager.getInstance().setDialogCallback(dialogCallback, "REMOVE_APP")
                                val intent =
                                    Intent(context, RemoveDialogActivity::class.java).apply {
                                        // NEW_TASK allows starting from a non-activity context;
                                        // CLEAR_TASK makes this activity the only one in its task.
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        putExtra("moduleName", modelName)
                                        putExtra("moduleCode", modelCode)
                                        putExtra("dialog_from", dialogFrom)
                                    }
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                Logger.e("RemoveDialogActivity:", "startRemoveDialog exception: $e")
                                callback.onResult()
                            }
                        }
                    },
                )
            PopupManager.showPopup(configInfo)
        }

        private const val DIALOG_FROM_MENU = "menu"
    }
}
