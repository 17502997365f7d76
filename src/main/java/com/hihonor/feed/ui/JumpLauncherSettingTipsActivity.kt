/*
 * Shows a single tip dialog over an otherwise invisible activity, leading the user to the launcher
 * settings screen. onCreate records the dark-mode state and posts showTipsRunnable on the handler.
 * After the delay, the runnable shrinks the activity window to a zero-height strip at the bottom
 * and then opens the dialog through DialogUtils. The positive button fires a VIEW intent at the
 * settings URI. Dismissing the dialog, stopping the activity, or a dark-mode change away from the
 * starting value all end the activity and its task. onDestroy dismisses any dialog still showing
 * and cancels a runnable that has not run yet.
 */
package com.hihonor.feed.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import com.hihonor.feed.R
import com.hihonor.feed.ui.base.BaseUIActivity
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

import unnamed.DarkModeUtils

/**
 * Delay in milliseconds between onCreate and the dialog appearing, applied through
 * handler.postDelayed.
 */
private const val SHOW_DIALOG_DELAY_TIME = 200L
internal class JumpLauncherSettingTipsActivity : BaseUIActivity() {

    /**
     * Holds the dialog returned by DialogUtils so onDestroy can dismiss it; stays null until the
     * delayed runnable runs.
     */
    private var tipsDialog: AlertDialog? = null

    /**
     * Dark mode as read in onCreate; onConfigurationChanged compares every later configuration
     * against this first value, not against the previous one.
     */
    private var darkModeAtStart: Boolean? = null

    /**
     * A single instance is kept so that onDestroy's removeCallbacks can cancel exactly the
     * callback that onCreate posted.
     */
    private val showTipsRunnable = Runnable {
        initAndShowTips()
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * the posted runnable runs on that thread.
     */
    private val handler = Handler()

    private fun initAndShowTips() {
        // The window is reshaped before the dialog is created, so the dialog opens over the
        // already-shrunk host window.
        initDialogParamNew()
        showTipsDialog()
    }

    private fun onTipsDialogButtonClick(dialog: DialogInterface, index: Int) {
        // Only the positive button navigates; other buttons do nothing here, and closing is left
        // to the dismiss listener.
        if (index == DialogInterface.BUTTON_POSITIVE) {
            Logger.d("showTipsDialog performClick")
            gotoLauncherSettings()
        }
    }

    private fun gotoLauncherSettings() {
        // Any exception from parsing or launching is logged and swallowed, so a missing target
        // does not crash the tip screen.
        try {
            val uri = Uri.parse("app://com.hihonor.launcher.more.setting")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivitySafely(this, intent)
        } catch (e: Exception) {
            Logger.e("gotoLauncherSetting Exception")
        }
    }

    private fun showTipsDialog() {
        Logger.i("showTipsDialog")
        tipsDialog = DialogUtils.showEmphasizeButtonDialog(
            this,
            getString(R.string.feed_info_flow_title),
            getString(R.string.feed_goto_launcher_settings_tips),
            getString(R.string.feed_set_launcher_settings_button),
            DialogInterface.OnClickListener { dialog, index ->
                onTipsDialogButtonClick(dialog, index)
            },
            DialogInterface.OnDismissListener {
                onTipsDialogCancel(it)
            }
        )
    }

    /**
     * Changes the activity's own window, not the dialog's: bottom-centered, height 0 and full
     * display width, so the host shows no visible area of its own behind the dialog.
     */
    private fun initDialogParamNew() {
        val dialogWindow: Window = window
        dialogWindow.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val dialogParams: WindowManager.LayoutParams = dialogWindow.attributes
        dialogParams.x = 0
        dialogParams.y = 0
        dialogParams.height = 0
        dialogParams.width = dialogWindow.windowManager.defaultDisplay.width
        dialogWindow.attributes = dialogParams
    }

    override fun initLayout() {
        Logger.i("initLayout")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES counts as dark, so
        // NIGHT_UNDEFINED compares as light.
        val newConfigDarkMode = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        Logger.d(
            "JumpLauncherSettingTipsActivity onConfigurationChanged oldDarkMode = $darkModeAtStart" +
                " newIsDarkMode $newConfigDarkMode"
        )
        // A theme switch closes the tip instead of restyling it; for example, starting in light
        // mode and switching to dark gives false != true, which finishes the activity.
        if (darkModeAtStart != newConfigDarkMode) {
            finishAndRemoveTask()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i("onCreate")
        // requestWindowFeature must be called before any content is added, which is why it comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        darkModeAtStart = DarkModeUtils.isDarkMode()
        // The dialog appears about 200 ms after onCreate rather than immediately.
        handler.postDelayed(showTipsRunnable, SHOW_DIALOG_DELAY_TIME)
    }

    override fun onDestroy() {
        try {
            // A dialog still attached when the activity dies would leak its window, so a showing
            // dialog is dismissed first.
            if (tipsDialog != null && tipsDialog?.isShowing == true) {
                tipsDialog?.dismiss()
            }
            // If the activity is destroyed within the delay, this drops the pending runnable so
            // the dialog is never built for a dead activity.
            handler.removeCallbacks(showTipsRunnable)
            super.onDestroy()
        } catch (e: Exception) {
            Logger.e("onDestroy exception")
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Leaving the foreground ends the activity and removes its task, unless it is already
            // finishing or destroyed, so the tip never lingers in the background.
            if (isDestroyed.not() && isFinishing.not()) {
                Logger.i("onStop clear")
                finishAndRemoveTask()
            }
        } catch (e: Exception) {
            Logger.e("onStop exception")
        }
    }

    private fun onTipsDialogCancel(dialog: DialogInterface) {
        // Every dismissal of the dialog, whatever caused it, closes the activity and removes its
        // task from recents.
        finishAndRemoveTask()
    }
}
