/*
 * Shows a confirmation dialog for removing a card, hosted in a dialog activity that is launched
 * through a popup queue. The companion's showPopup queues a popup config. When the queue reports
 * it is ready, showPopup stores the card, source type, tp-id choice and removal callback in
 * companion fields and starts the activity. onCreate then builds the AlertDialog from those
 * fields. Confirming runs the stored callback, while cancel, back, slide-out, home or recents and
 * some configuration changes close the dialog, report to the popup callback kept by
 * BaseChildDialogActivity, and finish. Observers and a receiver are registered in onCreate and
 * removed in onDestroy.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import android.widget.CompoundButton
import com.hihonor.hiboard.R
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.app.activity.DialogTrackEventActivity
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwcheckbox.widget.HwCheckBox
import unnamed.CardHelperUtils
import unnamed.DependencyRegistry2
import unnamed.LocalActivityManager
import unnamed.MainThreadUtils
import unnamed.AppContext
import unnamed.PopupManager
import unnamed.RemoveCardStore
import unnamed.SchedulePolicy
import unnamed.SlideState
import unnamed.TpIdProvider

/**
 * Its instance state is only the dialog and three listeners; everything the dialog shows comes
 * from companion fields that showPopup sets before the activity is started.
 */
class RemoveCardFromCardSetActivity : DialogTrackEventActivity() {
    /**
     * Null until showRemoveDialog runs; onDestroy checks it to decide whether the popup still has
     * to be told about a non-positive dismissal.
     */
    private var dialog: AlertDialog? = null

    /**
     * Sliding the host surface out closes the activity; onDestroy then reports a non-positive
     * result if the dialog was still visible.
     */
    private val slideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(slideState: SlideState, progress: Float, source: String?) {
            if (slideState == SlideState.STATE_SLIDE_OUT) {
                // 防止 Activity 已经被 finish 时再次 finish
                if (!isFinishing) {
                    finish()
                }
            } else {
                Logger.d(
                    TAG,
                    "dispatchSlideStateChangedEvent $slideState"
                )
            }
        }
    }

    /**
     * Both callbacks return true after acting, so the dispatcher sees the change as handled here.
     */
    private val configurationObserver = object : ConfigurationObserver() {
        override fun onConfigurationChanged(
            newConfig: Configuration,
            changes: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            // A plain configuration change closes the dialog only for the default-tp-id flow;
            // otherwise the dialog stays up across it.
            if (useDefaultTpId) {
                dismissDialog()
            }
            return true
        }

        override fun onDarkModeChanged(
            newConfig: Configuration,
            changes: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            // A dark-mode switch always closes the dialog rather than re-theming it.
            dismissDialog()
            return true
        }
    }

    /**
     * Listens for the system's close-system-dialogs broadcast and reacts only when the reason
     * extra marks a home-key or recent-apps press.
     */
    private val homeKeyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private val SYSTEM_REASON = "reason"
        private val SYSTEM_HOME_KEY = "homekey"
        private val SYSTEM_RECENT_APPS = "recentapps"

        override fun onReceive(context: Context?, intent: Intent) {
            try {
                val action = intent.action
                // A missing reason becomes an empty string, so tf is false and the broadcast is
                // ignored.
                val reason = intent.getStringExtra(SYSTEM_REASON) ?: ""
                val tf = (reason == SYSTEM_HOME_KEY
                        || reason == SYSTEM_RECENT_APPS)
                Logger.d(TAG, " homeReceiver  onReceive reason=$reason")
                // Any exception in reading the intent or closing is caught and logged, so the
                // receiver never throws back to the system.
                this@RemoveCardFromCardSetActivity.handleSystemDialogClose(action,tf)
            } catch (e: Exception) {
                Logger.e(TAG, "onReceive error")
            }
        }
    }

    @SuppressLint("ResourceAsColor", "MissingInflatedId")
    private fun showRemoveDialog() {
        // The title embeds the card's service name from the companion field, so showPopup must
        // have set cardPermanent before this activity starts.
        val titleResource = AppContext.getGlobalContext().resources.getString(
            R.string.card_remove_title_with_cardname, cardPermanent?.serviceName()
        )
        val messageResource = AppContext.getGlobalContext().resources.getString(
            R.string.card_remove_hint
        )
        val customView = LayoutInflater.from(this)
            .inflate(com.hihonor.hiboard.feature_card.R.layout.dialog_remove_card_completed, null)
        val customCheck = customView.findViewById<HwCheckBox>(com.hihonor.hiboard.feature_card.R.id.custom_check)
        // Resets the shared companion flag to the checkbox's initial state, because the flag can
        // still hold a value from an earlier dialog.
        isCheckboxChecked = customCheck.isChecked
        customCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            setCheckboxChecked(
                buttonView,
                isChecked
            )
        }
        dialog = DialogUtils.alertDialogBuilder(this)
            .setTitle(titleResource)
            .setMessage(messageResource)
            .setView(customView)
            .setNegativeButton(
                resources.getString(R.string.card_cancle)
            ) { dialog, which ->
                this@RemoveCardFromCardSetActivity.onNegativeClick(dialog, which)
            }
            .setPositiveButton(
                resources.getString(R.string.card_remove)
            ) { dialog, which ->
                this@RemoveCardFromCardSetActivity.onPositiveClick(dialog, which)
            }.create()
        // Back is consumed only on key-up, which closes through dismissDialog; returning false for
        // every other key leaves default handling in place.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    this@RemoveCardFromCardSetActivity.dismissDialog()
                    return true
                }
                return false
            }
        })
        // The switch flag is cleared while the dialog is up, and the exit paths in this class set
        // it back to true.
        if (dialog?.isShowing == false) {
            CardHelperUtils.switchEnabled = false
            DialogUtils.showDialog(dialog)
            // If showing failed, the popup is given its start callback again and cleared, and the
            // activity finishes without reporting a dismissal.
            if (dialog?.isShowing != true) {
                Logger.e(TAG, "dialog is not show")
                CardHelperUtils.switchEnabled = true
                BaseChildDialogActivity.getPopup()?.onStartPopup()
                BaseChildDialogActivity.setPopup(null)
                finish()
                return
            }
            // Recolours the positive (remove) button red; this has to happen after show, because
            // getButton has no button before the dialog is created and shown.
            var negativeButton = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            negativeButton?.setTextColor(
                resources.getColor(
                    R.color.magic_functional_red_translucent
                )
            )

            // source type 2 reports a card set menu event, others a card menu event
            if (sourceType == 2) {
                cardPermanent?.let {
                    PermanentTrackHelper.instance.trackCardSetMenuEvent(it, "show_other", "0")
                }
            } else {
                cardPermanent?.let {
                    PermanentTrackHelper.instance.trackCardMenu(
                        it,
                        "menuRemove",
                        "1",
                        "0",
                        buildTrackParams()
                    )
                }
            }
        }
    }

    private fun buildTrackParams(): Map<String, String> {
        // The default flow reports the fixed tp_id "A01", and other flows ask a new TpIdProvider.
        return if (useDefaultTpId) {
            mapOf("tp_id" to "A01")
        } else {
            mapOf("tp_id" to TpIdProvider().getTpId())
        }
    }

    /**
     * Treats the close as a positive dismissal, so the popup callback is told and then cleared
     * before the activity finishes.
     */
    private fun dismissDialog() {
        CardHelperUtils.switchEnabled = true
        setEventType("0")
        dismissWithResult()
        finish()
    }

    /**
     * Same steps as dismissDialog, used when the home or recents broadcast closes the dialog.
     */
    private fun finishAfterRemove() {
        CardHelperUtils.switchEnabled = true
        setEventType("0")
        dismissWithResult()
        finish()
    }

    /**
     * With positive false (used only from onDestroy) the popup is told of the dismissal but stays
     * registered in BaseChildDialogActivity.
     */
    private fun dismissWithResult(positive: Boolean = true) {
        dialog?.dismiss()
        BaseChildDialogActivity.getPopup()?.let {
            it.onDismiss(positive)
        }
        if (positive) {
            BaseChildDialogActivity.setPopup(null)
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        showRemoveDialog()
        // Observer registration is posted to the main thread, so it runs after the dialog has
        // already been shown.
        MainThreadUtils.launchOnMain {
            DependencyRegistry2.getHiboardSlideStateDispatcher().registerObserver(
                slideStateObserver
            )
            ConfigurationDispatcher.registerObserver(
                configurationObserver
            )
        }
        // Registered with no export flag, which is what the lint suppression on onCreate covers.
        this.registerReceiver(homeKeyReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    override fun onDestroy() {
        Logger.d(TAG, "onDestroy")
        Logger.d(TAG, "dialog?.isShowing:%s", dialog?.isShowing)
        try {
            // unregisterReceiver throws if the receiver is not registered, so the failure is
            // caught and only logged.
            this@RemoveCardFromCardSetActivity.unregisterReceiver(homeKeyReceiver)
        } catch (e: Exception) {
            Logger.e(TAG, "log", "unregisterReceiver homeReceiver failure")
        }
        // Only a dialog still visible at destroy time, such as after slide-out, is reported here,
        // with positive false.
        if (dialog?.isShowing == true) {
            CardHelperUtils.switchEnabled = true
            this@RemoveCardFromCardSetActivity.dismissWithResult(false)
        }
        super.onDestroy()
        // Observers are removed after super.onDestroy, so callbacks stop reaching this destroyed
        // instance.
        DependencyRegistry2.getHiboardSlideStateDispatcher().removeObserver(
            slideStateObserver
        )
        ConfigurationDispatcher.removeObserver(configurationObserver)
    }

    private fun setCheckboxChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        isCheckboxChecked = isChecked
    }

    private fun onNegativeClick(dialog: DialogInterface?, which: Int) {
        // Cancelling still saves the checkbox choice, just as confirming does.
        RemoveCardStore.setCardRemoved(isCheckboxChecked)
        this@RemoveCardFromCardSetActivity.dismissDialog()
    }

    private fun onPositiveClick(dialog: DialogInterface?, which: Int) {
        RemoveCardStore.setCardRemoved(isCheckboxChecked)
        // The removal itself is done by the callback handed to showPopup; it runs before the
        // dialog closes and the activity finishes.
        removeCallback?.invoke()
        setEventType("0")
        dismissDialog()
        finish()
        CardHelperUtils.switchEnabled = true
    }

    private fun handleSystemDialogClose(action: String?, isClosed: Boolean) {
        // Acts only when the reason was home or recents, and only when this dialog activity is the
        // top activity.
        if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && isClosed) {
            val topActivity = LocalActivityManager.topActivity
            // 确保是当前弹窗触发的关闭事件
            if (topActivity is RemoveCardFromCardSetActivity) {
                finishAfterRemove()
            }
        }
    }

    companion object {
        private const val TAG = "RemoveCardFormCardSetActivity"

        /**
         * These companion fields are process-wide and shared by every instance; each showPopup
         * call overwrites them just before it starts a new activity.
         */
        private var removeCallback: (() -> Unit)? = null

        private var cardPermanent: IPermanent? = null

        /**
         * A value of 2 selects the card-set menu tracking event; any other value selects the card
         * menu event.
         */
        private var sourceType = 0

        /**
         * Chooses both the fixed tracking tp_id and whether plain configuration changes dismiss
         * the dialog.
         */
        private var useDefaultTpId: Boolean = false

        /**
         * Written by the checkbox listener and saved to RemoveCardStore on either button.
         */
        private var isCheckboxChecked = false

        /**
         * Queues the dialog with PopupManager under the normal policy, so the activity starts only
         * when the queue invokes optionDialog with ready true.
         */
        fun showPopup(permanent: IPermanent, deleteSourceType: Int, isUseDefaultTpId: Boolean,
                      onRemove: () -> Unit
        ) {
            val config = PopupConfigInfo(
                popupStrategy = SchedulePolicy.NORMAL,
                isAddQueue = true,
                optionDialog = { ready, popupCallback ->
                    BaseChildDialogActivity.setPopup(popupCallback)
                    if (!ready) {
                        // When the queue reports not ready, the first RemoveCardSetDialogActivity
                        // found in the activity list is finished, if there is one.
                        val topActivity = LocalActivityManager.activities
                            .firstOrNull { it is RemoveCardSetDialogActivity }
                        topActivity?.finish()
                    } else {
                        try {
                            popupCallback?.onShow()
                            // The callback and card fields are set before startActivity, so
                            // onCreate can read them when it builds the dialog.
                            removeCallback = onRemove
                            val intent = Intent(
                                AppContext.getGlobalContext(),
                                RemoveCardFromCardSetActivity::class.java
                            )
                            // NEW_TASK is needed because the activity is started from the
                            // application context, and CLEAR_TASK clears that task first.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            cardPermanent = permanent
                            sourceType = deleteSourceType
                            useDefaultTpId = isUseDefaultTpId
                            AppContext.getGlobalContext().startActivity(intent)
                        } catch (e: Exception) {
                            Logger.e(TAG, "startActivityDialog exception: " + e)
                            // If launching fails, onStartPopup is called on the popup callback, as
                            // is done when the dialog fails to show.
                            popupCallback?.onStartPopup()
                        }
                    }
                }
            )
            PopupManager.showPopup(config)
        }
    }
}
