/*
 * Shows a confirmation dialog, inside its own activity, for removing every card in a permanent's
 * stack, and runs it through the popup manager's queue. showPopup stores the chosen permanent in a
 * companion field and starts the activity, and onCreate reads that field to build the dialog. It
 * then registers a slide-state observer and a close-system-dialogs receiver, each of which can end
 * the activity. The buttons, the back key and the home-key receiver all close through closeDialog.
 * onDestroy unregisters both listeners and dismisses a dialog that is still showing.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.app.activity.DialogTrackEventActivity
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext
import unnamed.CardHelperUtils
import unnamed.DependencyRegistry2
import unnamed.LocalActivityManager
import unnamed.MainThreadUtils
import unnamed.PopupCallback
import unnamed.PopupManager
import unnamed.PermanentOperateManager
import unnamed.SchedulePolicy
import unnamed.SlideState

/**
 * 删除卡片弹框
 *
 */
class RemoveCardSetDialogActivity : DialogTrackEventActivity() {

    /**
     * Created in showRemoveDialog; onDestroy checks isShowing on it to decide whether cleanup is
     * still owed.
     */
    private var dialog: AlertDialog? = null

    /**
     * Only STATE_SLIDE_OUT ends the activity, through a plain finish(), so dismissing the dialog
     * is left to onDestroy; every other state is only logged.
     */
    private val slideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(
            state: SlideState,
            progress: Float,
            windowMode: String?,
        ) {
            if (state == SlideState.STATE_SLIDE_OUT) {
                if (!isFinishing) {
                    finish()
                }
            } else {
                Logger.d(TAG, "dispatchSlideStateChangedEvent $state")
            }
        }
    }

    override fun getDialogId(): String = ""

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate, because window features must be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // If the dialog fails to show, finish() has already been called, but the registrations
        // below still run and onDestroy undoes them.
        showRemoveDialog()
        MainThreadUtils.launchOnMain {
            DependencyRegistry2.hiboardSlideStateDispatcher.registerObserver(slideStateObserver)
        }
        registerReceiver(homeReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    @SuppressLint("ResourceAsColor")
    private fun showRemoveDialog() {
        // With no current permanent the ids are null and permanents falls back to an empty list,
        // so a removal click passes an empty list to deleteCards.
        val cardId = currentPermanent?.cardId()
        val cardSetId = currentPermanent?.cardSetId()
        // The whole list for the permanent's stack is captured here, and removal deletes all of
        // it, not just the current card.
        val permanents = PermanentEventManager.instance.findEntryByStackId(currentPermanent?.getStackId())?.value
            ?: mutableListOf<IPermanent>()
        dialog = DialogUtils.alertDialogBuilder(this)
            .setTitle(resources.getString(com.hihonor.hiboard.feature_card.R.string.dialog_title_remove_cards))
            .setMessage(resources.getString(com.hihonor.hiboard.feature_card.R.string.dialog_message_remove_cards))
            .setNegativeButton(resources.getString(com.hihonor.hiboard.R.string.card_cancle)) { _, _ ->
                exitApp()
            }
            .setPositiveButton(resources.getString(com.hihonor.hiboard.R.string.card_remove)) { _, _ ->
                removeCards(permanents, cardId, cardSetId)
            }.create()
        // Reacting only on ACTION_UP closes once per press, and returning true consumes the key so
        // the default cancel does not also run.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                exitApp()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        val currentDialog = dialog
        if (currentDialog != null && !currentDialog.isShowing) {
            // Cleared while the dialog is up; the close paths and onDestroy set it back to true.
            CardHelperUtils.switchEnabled = false
            DialogUtils.showDialog(dialog)
            // The dialog is checked again after the show call. If it is not showing, the switch is
            // restored, the popup callback gets onDismiss and is cleared, and the activity
            // finishes.
            if (dialog == null || dialog?.isShowing != true) {
                Logger.e(TAG, "dialog is not show")
                CardHelperUtils.switchEnabled = true
                BaseChildDialogActivity.popupCallback?.onDismiss()
                BaseChildDialogActivity.popupCallback = null
                finish()
                return
            }
            dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(resources.getColor(com.hihonor.hiboard.R.color.magic_functional_red_translucent))
            // Button id "0" records that the dialog was shown, and "1" records a removal click.
            trackPermanentEvent(permanents, cardId, "0")
        }
    }

    /**
     * The reason depends on cardSetId: "set-1" gives card_set_delete, while null or "" gives
     * card_group_delete. closeDialog runs even when permanents is null.
     */
    private fun removeCards(permanents: List<IPermanent>?, cardId: String?, cardSetId: String?) {
        permanents?.let {
            trackPermanentEvent(it, cardId, "1")
            PermanentOperateManager.getInstance().deleteCards(
                "manual_delete_card_set_or_group",
                if (!cardSetId.isNullOrEmpty()) {
                    "card_set_delete"
                } else {
                    "card_group_delete"
                },
                it,
            )
        }
        closeDialog()
    }

    private fun trackPermanentEvent(
        permanentList: List<IPermanent>,
        cardId: String?,
        dialogTrackEventButtonId: String,
    ) {
        // Only the first permanent whose cardId equals the given one is tracked. A null cardId
        // matches a permanent whose cardId() is null, and no match tracks nothing.
        permanentList.firstOrNull { it.cardId() == cardId }?.let {
            PermanentTrackHelper.instance.trackDialogEvent(
                it,
                dialogTrackEventId = "12",
                dialogTrackEventButtonId = dialogTrackEventButtonId,
            )
        }
    }

    /**
     * A missing reason extra becomes "" and, like any reason other than homekey or recentapps,
     * leaves the dialog open.
     */
    private val homeReceiver = object : BroadcastReceiver() {
        val reasonExtra = "reason"
        val homeKeyValue = "homekey"
        val recentAppsValue = "recentapps"

        override fun onReceive(context: Context?, intent: Intent) {
            // Any failure while reading the intent is logged and swallowed, so the broadcast never
            // crashes the activity.
            try {
                val action = intent.action
                val reason = intent.getStringExtra(reasonExtra) ?: ""
                val isRemove = (reason == homeKeyValue || reason == recentAppsValue)
                Logger.d(TAG, " homeReceiver  onReceive reason=$reason")
                handleCloseSystemDialogs(action, isRemove)
            } catch (e: Exception) {
                Logger.e(TAG, "onReceive error")
            }
        }
    }

    private fun handleCloseSystemDialogs(action: String?, reasonHome: Boolean) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action && reasonHome) {
            // Closes only while an instance of this activity is the top activity, so a broadcast
            // that arrives while it is covered is ignored.
            if (LocalActivityManager.topActivity is RemoveCardSetDialogActivity) {
                closeDialog()
            }
        }
    }

    private fun exitApp() {
        Logger.d(TAG, " is exitapp")
        closeDialog()
    }

    private fun closeDialog() {
        CardHelperUtils.switchEnabled = true
        setEventType("0")
        dismissDialog()
        finish()
    }

    /**
     * A click (true) sends onDismiss(true) and then clears the shared callback. onDestroy passes
     * false, which sends onDismiss(false) and leaves the callback set.
     */
    private fun dismissDialog(isClick: Boolean = true) {
        dialog?.dismiss()
        BaseChildDialogActivity.popupCallback?.onDismiss(isClick)
        if (isClick) {
            BaseChildDialogActivity.popupCallback = null
        }
    }

    override fun onDestroy() {
        Logger.d(TAG, "onDestroy")
        Logger.d(TAG, "dialog?.isShowing:%s", dialog?.isShowing)
        try {
            unregisterReceiver(homeReceiver)
        } catch (exception: Exception) {
            Logger.e(TAG, "log", "unregisterReceiver homeReceiver failure")
        }
        // The close paths have already dismissed the dialog, so this only covers destruction by
        // other routes, such as the slide-out finish.
        if (dialog?.isShowing == true) {
            CardHelperUtils.switchEnabled = true
            dismissDialog(isClick = false)
        }
        super.onDestroy()
        DependencyRegistry2.hiboardSlideStateDispatcher.removeObserver(slideStateObserver)
    }

    companion object {
        private const val TAG = "RemoveCardSetDialogActivity"

        /**
         * Shared by all instances: showPopup overwrites it just before each start, so an activity
         * reads whichever permanent was stored last.
         */
        private var currentPermanent: IPermanent? = null

        /**
         * Queues the popup with the NORMAL policy. When the manager allows showing, the callback
         * gets onShow and the activity starts from the application context, which needs NEW_TASK;
         * CLEAR_TASK clears that task first. When it disallows showing, the first live instance
         * found is finished. A failed start is logged and reported through onDismiss.
         */
        fun showPopup(iPermanent: IPermanent) {
            val config = PopupConfigInfo(
                popupStrategy = SchedulePolicy.NORMAL,
                isAddQueue = true,
                optionDialog = { isShowPopup: Boolean, callback: PopupCallback? ->
                    BaseChildDialogActivity.popupCallback = callback
                    if (isShowPopup) {
                        try {
                            callback?.onShow()
                            val showIntent = Intent(AppContext.getGlobalContext(), RemoveCardSetDialogActivity::class.java)
                            showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            currentPermanent = iPermanent
                            AppContext.getGlobalContext().startActivity(showIntent)
                        } catch (exception: Exception) {
                            Logger.e(TAG, "startActivityDialog exception: $exception")
                            callback?.onDismiss()
                        }
                    } else {
                        val currentActivity = LocalActivityManager.activities.find {
                            it is RemoveCardSetDialogActivity
                        }
                        currentActivity?.finish()
                    }
                },
            )
            PopupManager.showPopup(config)
        }
    }
}
