/*
 * Shows a feedback dialog from a title-less activity whose window sits at the bottom of the
 * screen, and ties the activity's life to that dialog. The dialog message comes from an intent
 * extra, and FeedbackDialogManager builds the callback, handler and dialog from it. The activity
 * finishes when the dialog is dismissed, when the dialog reports a result, on a slide-out event,
 * or when the dialog fails to show; home and recents broadcasts dismiss the dialog only while
 * resumed. State is shared through the static popup callback on BaseChildDialogActivity, the
 * flagB/flagC flags and a static count of live instances.
 */
package com.hihonor.intelligent.feedback.ui

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import androidx.lifecycle.Lifecycle
import com.hihonor.hiboard.R
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AgCardCallback
import unnamed.DialogMessage
import unnamed.DialogProvider
import unnamed.DispatcherHolder
import unnamed.FeedbackDialogManager
import unnamed.HiBoardDi
import unnamed.PopupCallback
import unnamed.ResultCallback13
import unnamed.SlideState
import unnamed.SignWhitelist.flagB
import unnamed.SignWhitelist.flagC

@NBSInstrumented
class FeedbackActivity : BaseChildDialogActivity(),
    ResultCallback13<Void?, Void?> {
    /**
     * Set in onCreate from FeedbackDialogManager.getCallback for the current dialogMessage.
     */
    private var dialogDetail: AgCardCallback? = null

    /**
     * Null if the intent has no extra under EXTRA_DIALOG_BEAN or the extra is not a DialogMessage;
     * the manager calls receive that null.
     */
    private var dialogMessage: DialogMessage? = null

    /**
     * Stays null when createDialog returns null, and showDialog then finishes the activity.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * The manager's handler for this message; it is attached to this activity in
     * registerListeners.
     */
    private var dialogController: DialogProvider? = null

    /**
     * FeedbackActivity onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // flagB stays true for this activity's lifetime; onDestroy clears it 300 ms later rather
        // than at once, unless another instance is alive by then.
        liveInstances.incrementAndGet()
        flagB = true
        // flagC tracks whether the activity is paused: it is false here and in onResume, and true
        // in onPause.
        flagC = false
        // The order matters, because each later step reads dialogMessage; configureWindow also
        // shows the dialog, so registration happens even after a failed show, and onDestroy still
        // removes it.
        loadDialogMessage()
        prepareDialogDetail()
        configureWindow()
        registerListeners()
        NBSAppInstrumentation.activityCreateEndIns();

    }

    private fun loadDialogMessage() {
        dialogMessage = intent.getSerializableExtra(EXTRA_DIALOG_BEAN) as? DialogMessage
    }

    private fun prepareDialogDetail() {
        dialogDetail = FeedbackDialogManager.getCallback(dialogMessage)
    }

    private fun registerListeners() {
        dialogController = FeedbackDialogManager.getHandler(dialogMessage)
        dialogController?.attach(this)
        registerReceiver(homeKeyReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        HiBoardDi.slideStateDispatcher.registerObserver(mSlideStateObserver)
    }

    private fun configureWindow() {
        hideStatusBar()
        window.apply {
            // The window is anchored bottom-centre with no offset and given the display's full
            // width.
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            attributes = attributes.apply {
                x = 0
                y = 0
                height = 0
                width = windowManager.defaultDisplay.width
            }
        }
        showDialog()
    }

    /**
     * The activity passes itself as the third argument to createDialog, so a result from the
     * dialog ends the activity; both values are Void? and carry nothing.
     */
    override fun onCallbackResult(request: Void?, response: Void?) {
        Logger.d(TAG, "BDialogActivity->onCallbackResult")
        finish()
    }

    override fun canHideStatusBar(): Boolean {
        return false
    }

    /**
     * Any slide-out finishes the activity unless it is already finishing, so repeated events do
     * not call finish again; other states are only logged.
     */
    private val mSlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, progress: Float, requestId: String?) {
            if (state == SlideState.STATE_SLIDE_OUT) {
                if (!this@FeedbackActivity.isFinishing) {
                    finish()
                }
            } else {
                Logger.d(TAG, "dispatchSlideStateChangedEvent $state")
            }
        }
    }


    /**
     * Runs as the dialog's dismiss listener. It calls dismiss on the shared popup callback, then
     * clears it so a later dialog cannot reuse it, and then finishes.
     */
    private fun handleDialogDismiss(dialog: DialogInterface) {
        BaseChildDialogActivity.callback?.run {
            dismiss()
        }
        BaseChildDialogActivity.callback = null

        this.finish()
    }

    private fun showDialog() {
        alertDialog = FeedbackDialogManager.createDialog(
            this,
            dialogMessage,
            this
        )?.apply {
            setOnDismissListener {
                handleDialogDismiss(it)
            }
        }
        FeedbackDialogManager.showDialogSafely(alertDialog)

        // This catches both a null dialog and one that showSafely did not show. Because the
        // listener never fires in that case, the shared callback is dismissed and cleared here.
        if (alertDialog?.isShowing != true) {
            Logger.e(TAG, "dialog is not show")
            BaseChildDialogActivity.apply {
                callback?.dismiss()
                callback = null
            }
            finish()
        }
    }

    /**
     * Only home or recents while RESUMED dismisses the dialog; that dismissal then runs
     * handleDialogDismiss, which finishes the activity.
     */
    private fun dismissOnSystemDialogClose(action: String?, isHome: Boolean) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action && isHome
            && lifecycle.currentState == Lifecycle.State.RESUMED
        ) {
            alertDialog?.dismiss()
        }
    }

    private val homeKeyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val reasonExtraKey = "reason"
            val homeKeyReason = "homekey"
            val recentAppsReason = "recentapps"
            try {
                val action = intent.action
                // A missing reason becomes empty and so counts as not home; any exception is
                // logged and swallowed.
                val reason = intent.getStringExtra(reasonExtraKey) ?: ""
                val isHome = reason == homeKeyReason || reason == recentAppsReason
                Logger.d(TAG, " homeReceiver  onReceive reason=$reason")
                dismissOnSystemDialogClose(action, isHome)
            } catch (exception: Exception) {
                Logger.e(TAG, "onReceive error")
            }
        }
    }

    override fun finish() {
        super.finish()
        // No enter animation (0); the dialog exit animation plays as the activity leaves.
        overridePendingTransition(0, R.anim.default_dialog_exit)
    }

    override fun onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered; the catch lets the rest
            // of teardown run.
            unregisterReceiver(homeKeyReceiver)
        } catch (exception: Exception) {
            Logger.e(TAG, "log", "unregisterReceiver homeReceiver failure")
        }
        HiBoardDi.slideStateDispatcher.removeObserver(mSlideStateObserver)
        liveInstances.decrementAndGet()
        CoroutineScope(DispatcherHolder.delayDispatcher).launch {
            delay(300)
            if (liveInstances.get() == 0) {
                flagB = false
            }
        }

        // A dialog still showing at destroy is dismissed here, and the shared callback is told
        // dismiss(false).
        if (alertDialog != null && alertDialog?.isShowing != null && alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
            val pr: PopupCallback? = BaseChildDialogActivity.callback
            if (pr != null) {
                pr.dismiss(false)
            }
        }
        // Hands the message back to the manager so it can cancel its record of this dialog.
        dialogMessage?.let {
            FeedbackDialogManager.cancelDialog(it)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        flagC = true
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume()
        flagC = false
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev)
    }

    /**
     * No layout is inflated; the only UI is the dialog.
     */
    public override fun initLayout() {
        Logger.d(TAG, "don't need layout")
    }

    companion object {
        private const val TAG = "FeedbackActivity"

        /**
         * Intent extra key for the serialized DialogMessage read in loadDialogMessage.
         */
        private const val EXTRA_DIALOG_BEAN = "dialog_message"

        /**
         * Shared by all instances: incremented in onCreate and decremented in onDestroy.
         */
        private val liveInstances = AtomicInteger(0)

        /**
         * setDialogCallback
         *
         * @param pr Popup Callback
         */
        fun setDialogCallback(pr: PopupCallback?) {
            // Stores the callback statically on the base class, where showDialog,
            // handleDialogDismiss and onDestroy read and clear it.
            BaseChildDialogActivity.callback = pr
        }

        /**
         * Alias that forwards to setDialogCallback.
         */
        fun setPopupCallback(pr: PopupCallback?) = setDialogCallback(pr)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop()
    }
}
