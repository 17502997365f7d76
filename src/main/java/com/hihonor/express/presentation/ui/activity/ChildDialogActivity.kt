/*
 * Shows one alert dialog over an otherwise plain activity, choosing its message from the
 * "dialogIntentTag" extra. Types 1 and 2 pick a child-account or unsupported-account text by
 * client id, type 3 builds a parent-control hint, and any other value shows nothing. onCreate
 * stores the type before the superclass runs, so the tracking in DialogTrackEventActivity sees the
 * matching dialogId and dialogName. onResume builds or reshows the dialog. The positive button
 * sets dialogEvent to "1", finishes and notifies AccountSession. The back key only dismisses the
 * dialog and notifies AccountSession, and finish dismisses a showing dialog before the exit
 * animation.
 */
package com.hihonor.express.presentation.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import com.hihonor.express.R
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import unnamed.AccountSession
import unnamed.AppLogger
import unnamed.ServiceConfig

class ChildDialogActivity : DialogTrackEventActivity() {
    /**
     * Created once by showAlertDialog and kept, so later onResume calls reshow it instead of
     * building a second dialog.
     */
    private var dialog: AlertDialog? = null
    /**
     * Read from the intent in onCreate. It is 0 when the extra is absent, which maps to "error" in
     * both tracking names and shows no dialog.
     */
    private var dialogType: Int = 0

    override val dialogName: String
        get() = if (dialogType != 2) {
            if (dialogType != 1) "error"
            else "child_account"
        } else {
            "account_unsupport_service"
        }

    override val dialogId: String
        get() {
            // Types 1 and 2 return an empty id, which makes trackDialogEvent skip reporting. Every
            // other type is reported under "error".
            return when (dialogType) {
                1,
                2 -> {
                    ""
                }
                else -> "error"
            }
        }

    companion object {
        /**
         * Setting dialogEvent to "1" before finish makes onDestroy in the superclass send a second
         * tracking event for the click.
         */
        private fun onPositiveButtonClicked(activity: ChildDialogActivity, dialog: DialogInterface, which: Int) {
            activity.dialogEvent = "1"
            activity.finish()
            AccountSession.onDialogFinished()
        }

        /**
         * Only dismisses the dialog; the activity itself stays open.
         */
        private fun dismissOnBack(childDialogActivity: ChildDialogActivity) {
            childDialogActivity.dismissChildDialog()
        }
    }

    private fun dismissChildDialog() {
        try {
            // The isShowing check skips a dialog that was never shown or is already gone. Any
            // failure during dismissal is logged rather than thrown.
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
        } catch (throwable: Throwable) {
            AppLogger.error("dismissChildDialog error:$throwable")
        }
    }

    private fun buildParentControlHint(): String {

        // A missing "minors_mode" secure setting counts as 0, and only the value 1 selects the
        // minor-mode wording. Both strings take the label of the parent control package as their
        // argument.
        val minorModeStatus =
            Settings.Secure.getInt(application.contentResolver, "minors_mode", 0)
        val tipHint: String = if (minorModeStatus == 1) {
            getString(R.string.child_dialog_parent_control_hint_minor_mode,
                AndroidUtil.getLabel(this, "com.hihonor.parentcontrol"))
        } else {
            getString(R.string.child_dialog_parent_control_hint_new,
                AndroidUtil.getLabel(this, "com.hihonor.parentcontrol"))
        }
        return tipHint
    }

    /**
     * 初始化window
     */
    private fun initWindow() {
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this)
        val layoutParams = window.attributes
        try {
            // The short-edges cutout mode is applied only on API levels from P on. A failure in
            // either call is logged, and the attributes are still written back below.
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (throwable: Throwable) {
            AppLogger.error("initWindow error:$throwable")
        }
        window.attributes = layoutParams
    }

    override fun initLayout() {
        setContentView(R.layout.express_layout_activity_dialog)
    }

    private fun buildAndShowDialog() {

        // An existing dialog is only shown again if hidden, so returning to the activity does not
        // stack dialogs. Without one, a type outside 1 to 3 leaves the screen without a dialog.
        dialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        } ?: run {
            when (dialogType) {
                1 -> {
                    // Both type 1 and type 2 use a different string when the client id is
                    // "SERVICE_CENTER".
                    val contentStrId =
                        if (ServiceConfig.expressClientId == "SERVICE_CENTER") {
                            R.string.rom_child_dialog_content
                        } else {
                            R.string.child_dialog_content_new
                        }
                    showAlertDialog(getString(contentStrId))
                }
                2 -> {
                    val contentStrId =
                        if (ServiceConfig.expressClientId == "SERVICE_CENTER") {
                            R.string.change_another_honor_account
                        } else {
                            R.string.hiboard_service_change_another_honor_account
                        }
                    showAlertDialog(getString(contentStrId))
                }
                3 -> {
                    AppLogger.info("DialogShowTag: do show parentcontrol")
                    showAlertDialog(buildParentControlHint())
                }
            }
        }
    }

    override fun finish() {
        // The dialog is dismissed before super.finish so it is not left attached to a finishing
        // activity. The zero enter animation pairs with the up-out exit animation.
        dismissChildDialog()
        super.finish()
        overridePendingTransition(0, R.anim.express_stop_anim_up_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before any content is set. dialogType must be set
        // before super.onCreate because the superclass tracks the dialog there, using dialogId and
        // dialogName.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogType = intent.getIntExtra("dialogIntentTag", 0)
        super.onCreate(savedInstanceState)
        initWindow()
    }

    override fun onResume() {
        super.onResume()
        buildAndShowDialog()
    }

    /**
     * Returning false opts this activity out of the base class child check.
     */
    override fun isNeedCheckChild(): Boolean {
        return false
    }

    private fun showAlertDialog(message: String) {
        AppLogger.info("showAlertDialog")
        dialog = AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.child_dialog_positive_button_content) { dialog, which ->
                onPositiveButtonClicked(
                    this,
                    dialog,
                    which
                )
            }.create()
        // Handling back on ACTION_UP and returning true consumes the key, so the default back
        // handling does not cancel the dialog. The activity is not finished here.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismissOnBack(this)
                AccountSession.onDialogFinished()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // Outside touches are ignored, so only the button and the back key close the dialog.
        // DialogUtils performs the actual show.
        dialog?.setCanceledOnTouchOutside(false)
        DialogUtils.showDialog(dialog)
    }

}
