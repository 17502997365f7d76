/*
 * Keeps one DialogView per popup type and forwards app-level events to the views it holds. Views
 * enter the map only through loadGuideDialog's async inflation. showDialog shows a view once
 * PopupManager2 grants a policy; the view leaves the map through dismissDialog or a policy
 * rejection. Configuration callbacks from the store observer registered in init, and screen-off
 * broadcasts from a receiver registered on the first accepted show, go to every stored view.
 * onPopupDismissed releases the policy and unregisters that receiver, so the next accepted show
 * registers it again.
 */
package com.hihonor.magiclibrary.dialog.presentation.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.view.ViewGroup
import com.hihonor.servicecore.utils.BroadcastUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.AppConfigListener
import unnamed.AppGlobals
import unnamed.DialogEventListener
import unnamed.DialogView
import unnamed.GuideDialog
import unnamed.PopupListener
import unnamed.PopupManager2
import unnamed.ServiceLocator4

class DialogManager : DialogEventListener, AppConfigListener {

    /**
     * Non-null only while a registration is held; registerScreenStateReceiver returns early on it,
     * so repeated shows register a single receiver.
     */
    private var screenStateReceiver: BroadcastReceiver? = null
    /**
     * Keyed by popup type; an entry exists from inflation until dismissal or policy rejection, and
     * every lookup, show and fan-out below reads only this map.
     */
    private val dialogViewManagers: MutableMap<Int, DialogView> = mutableMapOf()

    /**
     * Runs at construction, so configuration callbacks can reach the stored views from then on.
     */
    init {
        registerObserver()
    }

    /**
     * Both configuration callbacks forward the same onConfigChanged to every stored view and
     * return early when none is stored.
     */
    override fun onConfigWillChange(newConfig: Configuration) {
        Logger.d(TAG, "onAppConfigurationChanged")
        if (dialogViewManagers.isEmpty()) {
            Logger.i(TAG, "onAppConfigurationChanged, no dialog showing")
            return
        }
        dialogViewManagers.values.forEach {
            it.onConfigChanged()
        }
    }

    override fun onConfigChanged(newConfig: Configuration) {
        Logger.d(TAG, "onDarkModeChanged")
        if (dialogViewManagers.isEmpty()) {
            Logger.i(TAG, "onDarkModeChanged, no dialog showing")
            return
        }
        dialogViewManagers.values.forEach {
            it.onConfigChanged()
        }
    }

    /**
     * Dismisses, releases the policy for the same type, then drops the screen-off receiver.
     */
    override fun onPopupDismissed(popupType: Int) {
        PopupManager2.dismissPopup(popupType)
        PopupManager2.releasePolicy(popupType = popupType)
        unregisterScreenStateReceiver()
    }

    /**
     * A type with no stored view reports false rather than failing.
     */
    override fun isDialogShowing(popupType: Int): Boolean {
        val dialogView = dialogViewManagers[popupType]
        return dialogView?.isShowing() ?: false
    }

    override fun isDialogActive(popupType: Int): Boolean {
        val dialogView = dialogViewManagers[popupType]
        return dialogView?.isActive() ?: false
    }


    /**
     * Only type 1 is handled; other types return without calling callback. If a view is already
     * stored, callback is not invoked either. The view is stored only when async inflation
     * finishes, so a showDialog before then finds nothing and returns.
     */
    override fun loadGuideDialog(popupType: Int, callback: (Boolean) -> Unit) {
        // popup type 1 is the guide dialog
        if (popupType == 1) {
            if (dialogViewManagers.get(popupType) != null) {
                Logger.i(TAG, "Guide dialog has inflated")
                return
            } else {
                val guideDialog = GuideDialog(null)
                guideDialog.initDialogWithAsync { dialog ->
                    dialogViewManagers[popupType] = dialog
                    Logger.i(TAG, "Guide dialog inflate done")
                    callback.invoke(true)
                }
            }
        }
    }

    override fun moveDialogToFront(popupType: Int) {
        Logger.d(TAG, "moveDialogToFrontByType:$popupType")
        dialogViewManagers[popupType]?.moveToFront()
    }

    /**
     * With no stored view nothing is requested from the policy. A rejected request removes the
     * entry, so the dialog must be loaded again before it can show. An accepted one registers the
     * receiver before showing.
     */
    override fun showDialog(source: Int, popupType: Int, root: ViewGroup) {
        Logger.d(TAG, "showDialog: popupType = $popupType")
        val dialogView = dialogViewManagers[popupType]
        if (dialogView == null) {
            Logger.i(TAG, "showDialog: dialogViewManagerList[${popupType}] is null")
            return
        }
        if (!checkPopupPolicy(source, popupType)) {
            Logger.i(TAG, "showDialog: PopupPolicy reject.")
            dialogViewManagers.remove(popupType)
        } else {
            registerScreenStateReceiver()
            dialogView.show(root)
        }
    }

    /**
     * The listener lets PopupManager2 later close this dialog through dismissDialog.
     */
    override fun checkPopupPolicy(source: Int, popupType: Int): Boolean {
        return PopupManager2.requestPolicy(source, popupType, object : PopupListener {
            override fun onDismiss() {
                dismissDialog(popupType)
                Logger.d(TAG, "showIntroduceDialog, requestPolicy onDismiss")
            }
        })
    }


    /**
     * Type 0 never touches the map; other types dismiss and remove the view if present, and log
     * either way.
     */
    fun dismissDialog(popupType: Int) {
        // popup type 0 is a toast, which has no dialog view
        if (popupType == 0) {
            Logger.i(TAG, "Dismiss Toast")
        } else {
            val dialogView = dialogViewManagers[popupType]
            if (dialogView != null) {
                dialogView.dismiss()
                dialogViewManagers.remove(popupType)
            }
            Logger.i(TAG, "Dialog popupType $popupType dismissed")
        }
    }

    /**
     * Called with the action of each broadcast that reaches the screen-off receiver.
     */
    private fun dispatchBroadcast(broadcastAction: String) {
        Logger.d(TAG, "dispatchBroadcast: $broadcastAction")
        if (dialogViewManagers.isEmpty()) {
            Logger.i(TAG, "dispatchBroadcast, no dialog showing")
            return
        }
        dialogViewManagers.values.forEach {
            it.onBroadcast(broadcastAction)
        }
    }

    private fun registerObserver() {
        Logger.d(TAG, "registerObserver")
        ServiceLocator4.getInstance().store.addObserver(this)
    }

    /**
     * Listens only for ACTION_SCREEN_OFF; a registration error is logged and swallowed while the
     * field stays set.
     */
    private fun registerScreenStateReceiver() {
        if (screenStateReceiver != null) {
            return
        }
        Logger.d(TAG, "screenStateReceiver registerScreenStateReceiver")
        val filter = IntentFilter()
        screenStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Skips the sticky value replayed on registration and intents without an action.
                if (intent?.action != null && !isInitialStickyBroadcast) {
                    Logger.d(TAG, "screenStateReceiver.onReceive with action ${intent.action}")
                    intent.action?.let { dispatchBroadcast(it) }
                }
            }
        }
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        try {
            screenStateReceiver?.let {
                BroadcastUtils.registerReceiverWithHandler(AppGlobals.getContext(), it, filter)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    /**
     * The field is cleared only after unregisterReceiver returns normally.
     */
    private fun unregisterScreenStateReceiver() {
        try {
            screenStateReceiver?.let {
                AppGlobals.getContext().unregisterReceiver(it)
                screenStateReceiver = null
            }
            Logger.d(TAG, "screenStateReceiver unRegisterScreenStateReceiver")
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    companion object {
        private const val TAG = "DialogManager"
    }
}
