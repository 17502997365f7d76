/*
 * Shows one alert dialog explaining why the feed can't be used: child account, country restriction
 * or parental control, chosen by an int extra read in onCreate. The dialog is built on the first
 * onResume and reshown on later ones. Both the confirm button and back post a cross-process event
 * to remove all activities. When the SDK listener's popupFlag is false, they also start
 * EndFeedPageActivity in a new, cleared task. finish dismisses the dialog before closing with a
 * slide-out animation.
 */
package com.hihonor.feed.ui.base

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.Window

import com.hihonor.feed.R
import com.hihonor.feed.ui.EndFeedPageActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.startActivitySafely

import unnamed.SdkStateHolder
import unnamed.DarkModeUtils
import unnamed.SystemUiHelper

/**
 * 子账号及账号受限提示弹窗页面
 */
class ChildDialogActivity : DialogTrackEventActivity() {
    private var dialog: AlertDialog? = null
    private var dialogType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // 禁用默认标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Read before super.onCreate, so dialogType is already set during the base onCreate. A
        // missing extra gives 0, which matches no type, so no dialog is shown.
        dialogType = intent.getIntExtra(DIALOG_TYPE_INTENT_TAG, 0)
        super.onCreate(savedInstanceState)
        setupWindowFlags()
        BarUtils.updateStatusBar(this, DarkModeUtils.isDarkMode())
    }

    override fun isNeedCheckChild() = false

    override fun onResume() {
        super.onResume()
        buildAndShowDialog()
    }

    override fun getDialogId(): String {
        // Types 1 and 2 share one id; parent control and unknown types report "error".
        return when (dialogType) {
            MAINLAND_DIALOG_TYPE, COUNTRY_RESTRICTED_TYPE -> {
                ""
            }
            else -> {
                "error"
            }
        }
    }

    override fun getDialogName(): String {
        // Parent control (3) also maps to "error" here.
        return when (dialogType) {
            MAINLAND_DIALOG_TYPE -> {
                "child_account"
            }
            COUNTRY_RESTRICTED_TYPE -> {
                "account_unsupport_service"
            }
            else -> {
                "error"
            }
        }
    }

    override fun initLayout() {
        setContentView(R.layout.layout_feed_activity_dialog)
    }

    /**
     * An existing dialog is only reshown, so repeated resumes don't stack dialogs. A new one is
     * built only while dialog is null, which is again the case after back, since dismissDialog
     * clears the reference. An unknown type builds nothing.
     */
    fun buildAndShowDialog() {
        dialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        } ?: run {
            when (dialogType) {
                MAINLAND_DIALOG_TYPE -> {
                    Logger.d("DialogShowTag: do show childMode dialog")
                    val content = getString(R.string.child_dialog_content_new)
                    showAlertDialog(content)
                }

                COUNTRY_RESTRICTED_TYPE -> {
                    Logger.d("DialogShowTag: do show countryRestricted dialog")
                    val content =
                        getString(R.string.hiboard_service_change_another_honor_account)
                    showAlertDialog(content)
                }

                PARENT_CONTROL_TYPE -> {
                    Logger.d("DialogShowTag: do show parentControl")
                    val hintString = getParentControlHint()
                    showAlertDialog(hintString)
                }
            }
        }
    }

    /**
     * A minors_mode secure setting of 1 selects the minor-mode text; a missing setting or any
     * other value gives the general text. Both texts take the parental control app's label from
     * SystemUiHelper.
     */
    fun getParentControlHint(): String {
        var hintString: String
        val minorModeEnabled = Settings.Secure.getInt(
            this.application.contentResolver,
            MINOR_MODE_ENABLED,
            0
        )
        if (minorModeEnabled == 1) {
            hintString = getString(
                R.string.child_dialog_parent_control_hint_minor_mode,
                SystemUiHelper.instance.getAppLabel(this, PARENT_CONTROL_PACKAGE)
            )
        } else {
            hintString =
                getString(
                    R.string.child_dialog_parent_control_hint_new,
                    SystemUiHelper.instance.getAppLabel(this, PARENT_CONTROL_PACKAGE)
                )
        }
        return hintString
    }

    fun showAlertDialog(content: String) {
        // Replaces any earlier dialog reference with the new dialog.
        dialog = DialogUtils.alertDialogBuilder(this)
            .setMessage(content)
            .setPositiveButton(
                R.string.child_dialog_positive_button_content
            ) { d: DialogInterface, _: Int ->
                dialogEvent = DIALOG_EVENT_CONFIRM
                d.dismiss()
                LiveEventBus.get(REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT, String::class.java)
                    .postAcrossProcess(NOTIFY_REMOVE_ALL_ACTIVITY)
                // == false means a null listener or a null popupFlag skips the end page, just as
                // true does.
                if (SdkStateHolder.listener?.popupFlag == false) {
                    startEndFeedPage()
                }
            }
            .create()
        // Back is handled only on key up, so the key-down event returns false. Back leaves
        // dialogEvent unset and closes through dismissDialog.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                LiveEventBus.get(REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT, String::class.java)
                    .postAcrossProcess(NOTIFY_REMOVE_ALL_ACTIVITY)
                dismissDialog()
                if (SdkStateHolder.listener?.popupFlag == false) {
                    startEndFeedPage()
                }
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // Touches outside can't cancel the dialog; only the button and back close it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * Clears the reference only when the dialog was showing.
     */
    private fun dismissDialog() {
        try {
            dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    dialog = null
                }
            }
        } catch (e: Exception) {
            Logger.e("DialogException : %s", e.message)
        }
    }

    override fun finish() {
        dismissChildDialog()
        super.finish()
        // Applied after super.finish as the exit animation.
        overridePendingTransition(0, R.anim.feed_stop_anim_up_out)
    }

    /**
     * Unlike dismissDialog, this keeps the reference.
     */
    fun dismissChildDialog() {
        try {
            dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        } catch (e: Throwable) {
            Logger.e("dismissChildDialog error:$e")
        }
    }

    private fun startEndFeedPage() {
        Logger.d("startEndFeedPageActivity")
        try {
            val intent =
                Intent(getServiceCoreGlobalContext(), EndFeedPageActivity::class.java)
            // NEW_TASK is needed because the start uses the global context rather than this
            // activity. CLEAR_TASK empties that task first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivitySafely(getServiceCoreGlobalContext(), intent)
        } catch (e: Exception) {
            Logger.e("startEndFeedPageActivity Exception")
        }
    }

    companion object {
        private const val DIALOG_TYPE_INTENT_TAG = "dialogIntentTag"
        private const val MAINLAND_DIALOG_TYPE = 1
        private const val COUNTRY_RESTRICTED_TYPE = 2
        private const val PARENT_CONTROL_TYPE = 3
        private const val MINOR_MODE_ENABLED = "minors_mode"
        private const val PARENT_CONTROL_PACKAGE = "com.hihonor.parentcontrol"
        private const val REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT = "REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT"
        private const val NOTIFY_REMOVE_ALL_ACTIVITY = "NOTIFY_REMOVE_ALL_ACTIVITY"
        private const val DIALOG_EVENT_CONFIRM = "1"
    }
}
