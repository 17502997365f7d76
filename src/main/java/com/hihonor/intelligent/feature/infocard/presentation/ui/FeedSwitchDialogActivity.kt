/*
 * Shows a bottom-anchored dialog asking the user to turn on the info flow, and reports the answer
 * on the "FEED_SWITCH_ACTIVITY_EVENT" bus across processes. onCreate records the current dark mode
 * and posts a runnable that, 200 ms later, sizes the window and shows the dialog. Confirming logs
 * an analytics event, saves two switch entities on a background coroutine, and posts
 * AGREEMENT_CONFIRM. Any other button posts AGREEMENT_CANCEL. A dark-mode change, or a stop while
 * the activity is not finishing, also posts AGREEMENT_CANCEL and ends the task. onDestroy
 * dismisses a showing dialog and drops the pending runnable.
 */
package com.hihonor.intelligent.feature.infocard.presentation.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.Window
import com.hihonor.hiboard.feature_info_card.R
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AnalyticsDelegate
import unnamed.DarkModeUtils
import unnamed.SwitchFacade

class FeedSwitchDialogActivity : BaseChildDialogActivity() {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the delayed runnable runs on that thread.
     */
    private val handler = Handler()
    private var infoFlowDialog: AlertDialog? = null
    /**
     * Stays null until onCreate captures the mode. It is never updated afterwards, so
     * onConfigurationChanged always compares against the launch-time value.
     */
    private var oldDarkMode: Boolean? = null

    /**
     * Sent as switch_type in the analytics event.
     */
    private val switchType = "3"

    /**
     * Runs once, 200 ms after onCreate. onDestroy removes it, so it cannot size the window or show
     * the dialog after the activity is destroyed.
     */
    private val initDialogRunnable = Runnable {
        initDialogParamNew()
        showInfoFlowDialog()
    }

    /**
     *  开启信息流开关
     */
    private fun openInfoFlowSwitch() {
        // Builds two entities, info_flow_switch and info_flow_biggest_switch, each with "on" and
        // "true". The whole list is passed to saveSwitches in one call.
        val switchList = CopyOnWriteArrayList(
            listOf(
                SwitchEntity(
                    "info_flow_switch", "on", "true"
                ), SwitchEntity(
                    "info_flow_biggest_switch", "on", "true"
                )
            )
        )

        trackSwitchEvent()

        // This scope is created here and is not tied to the activity, so the save keeps running
        // after finishAndRemoveTask.
        CoroutineScope(Dispatchers.Default).launch {
            SwitchFacade.saveSwitches(switchList)
        }
    }

    private fun showInfoFlowDialog() {
        val title = getString(R.string.feed_info_flow_title)
        val content = getString(R.string.feed_info_flow_tips)
        val sureText = getString(R.string.feed_open_info_flow_button)

        // Only BUTTON_POSITIVE counts as consent; every other button code posts AGREEMENT_CANCEL.
        // The second callback passed to DialogUtils ends the task.
        infoFlowDialog = DialogUtils.showEmphasizeButtonDialog(this, title, content, sureText,
            { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Logger.d(TAG, "showTipsDialog performClick")
                    openInfoFlowSwitch()
                    LiveEventBus.get("FEED_SWITCH_ACTIVITY_EVENT", String::class.java).postAcrossProcess("AGREEMENT_CONFIRM")
                } else {
                    LiveEventBus.get("FEED_SWITCH_ACTIVITY_EVENT", String::class.java).postAcrossProcess("AGREEMENT_CANCEL")
                }
            }, {
                finishAndRemoveTask()
            })
    }

    /**
     * 打点
     */
    private fun trackSwitchEvent() {
        // The event id and all map values are fixed, and switch_status is always "1".
        // LinkedHashMap keeps the keys in the order they are added.
        AnalyticsDelegate.trackEvent(
            0, "880502100", LinkedHashMap(mapOf<String, String>()
                .plus("tp_id" to "H70")
                .plus("tp_name" to "info_flow_switch")
                .plus("switch_type" to switchType)
                .plus("switch_status" to "1"))
        )
    }

    private fun initDialogParamNew() {
        val window = window
        // With x and y at 0, the window sits flush at the bottom center. Its width is then set to
        // the full display width.
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val lp = window.attributes
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        lp.height = 0
        val display = window.windowManager.defaultDisplay
        lp.width = display.width // 宽度
        window.attributes = lp
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Keeps only the night bits of uiMode. For example, UI_MODE_NIGHT_YES under the mask gives
        // true, and UI_MODE_NIGHT_NO gives false.
        val newIsDarkMode = ((newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)

        Logger.d(TAG, "onConfigurationChanged oldDarkMode = $oldDarkMode newIsDarkMode $newIsDarkMode")
        // Any mismatch with the launch-time mode cancels the request and closes the dialog instead
        // of redrawing it.
        if (oldDarkMode != newIsDarkMode) {
            LiveEventBus.get("FEED_SWITCH_ACTIVITY_EVENT", String::class.java).postAcrossProcess("AGREEMENT_CANCEL")
            finishAndRemoveTask()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i(TAG, "onCreate")
        // Called before super.onCreate, ahead of any content being set, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        oldDarkMode = DarkModeUtils.isDarkMode()
        handler.postDelayed(initDialogRunnable, 200)
    }

    override fun onDestroy() {
        Logger.d(TAG, "FeedSwitchDialogActivity onDestroy")
        try {
            // Dismisses the dialog only if it is still showing.
            infoFlowDialog?.let {
                if (it.isShowing) {
                    infoFlowDialog?.dismiss()
                }
            }

            handler.removeCallbacks(initDialogRunnable)
            super.onDestroy()
        } catch (exception: Exception) {
            Logger.e(TAG, "onDestroy exception")
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // A stop that is part of finishing posts nothing here. A stop while the activity is
            // still alive, such as moving to the background, counts as a cancel.
            if (!isDestroyed && !isFinishing) {
                Logger.i(TAG, "onStop clear")
                LiveEventBus.get("FEED_SWITCH_ACTIVITY_EVENT", String::class.java).postAcrossProcess("AGREEMENT_CANCEL")
                finishAndRemoveTask()
            }
        } catch (exception: Exception) {
            Logger.e(TAG, "onStop exception")
        }
    }

    companion object {
        private const val TAG = "FeedSwitchDialogActivity"
    }
}
