/*
 * Hosts the recall dialog as a RecallDialogFragment tagged "recall". startDialog packs package,
 * path and scene into extras and launches this activity in a new task. onCreate shows the fragment
 * unless one with that tag survived recreation. A receiver for ACTION_CLOSE_SYSTEM_DIALOGS reports
 * a cancel when the user presses home or opens recents. The receiver is registered after the
 * fragment is shown (or on recreation) and unregistered in onDestroy. Launch or show failures
 * reach RecallManager.onRecall as 5000 rather than throwing, and a configuration change counts as
 * a cancel and closes the task.
 */
package com.hihonor.servicecore.recall.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.lang.ref.WeakReference

import unnamed.ApkPackageHelper
import unnamed.RecallDialogFragment
import unnamed.RecallDialogHelper
import unnamed.RecallLog
import unnamed.RecallManager

/**
 * 展示召回弹窗的Activity
 */
@NBSInstrumented
class RecallDialogActivity : FragmentActivity() {
    /**
     * Null until registerCloseReceiver runs; each registration replaces it with a new receiver.
     */
    @JvmField
    var closeReceiver: SystemDialogReceiver? = null

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context, which would
         * otherwise make startActivity throw. Both catch branches report 5000 through
         * RecallManager so the registered callback gets a result instead of the caller seeing an
         * exception.
         */
        fun startDialog(context: Context, pkg: String, path: String, scene: String?) {
            val bundle = Bundle()
            bundle.putString("PKG", pkg)
            bundle.putString("PATH", path)
            bundle.putString("SCENE", scene)
            val intent = Intent(context, RecallDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                RecallLog.instance.error("dialog alert fail: ${e.message}")
                RecallManager.instance.onRecall(5000, "activity dialog start error")
            } catch (e:java.lang.Exception){
                RecallLog.instance.error("dialog alert fail: ${e.message}")
                RecallManager.instance.onRecall(5000, "activity dialog start error with exception")
            }
        }
    }

    /**
     * Chooses flags by API level. From 34 the receiver is marked exported as well as visible to
     * instant apps. From 26 only the instant-app flag is passed, and older releases use the
     * flagless overload.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun registerCloseReceiver(){
        closeReceiver = SystemDialogReceiver(this)
        val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) // 系统关闭对话框广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS or Context.RECEIVER_EXPORTED)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS)
        } else {
            registerReceiver(closeReceiver, intentFilter)
        }
    }

    /**
     * Holds the activity only through a WeakReference, so the registered receiver does not keep a
     * destroyed activity reachable.
     */
    class SystemDialogReceiver(activity: RecallDialogActivity) : BroadcastReceiver() {
        @JvmField
        var activityRef: WeakReference<Activity>? = WeakReference(activity)

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                // Close-dialog broadcasts without a "reason" extra are ignored.
                val reason = intent.getStringExtra("reason")?: return
                // "homekey" only reports the cancel and leaves the activity alive, while
                // "recentapps" reports it and also finishes the activity; any other reason does
                // nothing.
                if (reason == "homekey") {
                    RecallLog.instance.debug("click home key")
                    RecallDialogHelper.instance.reportCancel("outside_recall")
                } else if (reason == "recentapps") {
                    RecallLog.instance.debug("click recent apps")
                    RecallDialogHelper.instance.reportCancel("outside_recall")
                    activityRef?.get()?.finish()
                }
            }
        }
    }

    /**
     * Any configuration change delivered here is treated as the user leaving. finishAndRemoveTask
     * also clears the separate task that startDialog created.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        RecallLog.instance.info("RecallDialogActivity onConfigurationChanged:$newConfig")
        RecallDialogHelper.instance.reportCancel("outside_recall")
        finishAndRemoveTask()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        RecallLog.instance.info("RecallDialogActivity onCreate")
        val attr: WindowManager.LayoutParams = window.attributes
        // Only on API 28 and above, letting the window extend into the display cutout on the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Lets the window draw into the display cutout area on the short edges.
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        ApkPackageHelper.instance.setDisplaySideMode(window.attributes, 1)
        // Assigning the attributes back makes the window apply the edited layout parameters.
        window.attributes = attr
        // After recreation the fragment manager restores the "recall" fragment itself, so only the
        // receiver is re-registered. Showing again would stack a second dialog and repeat
        // onAlertDialog.
        if (supportFragmentManager.findFragmentByTag("recall") == null) {
            showRecallDialog()
        } else {
            registerCloseReceiver()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        RecallLog.instance.info("RecallDialogActivity onDestroy")
        // unregisterReceiver throws when the receiver was never registered, for example when
        // showing the dialog failed, so the failure is only logged.
        try {
            unregisterReceiver(closeReceiver)
        } catch (e: Exception) {
            RecallLog.instance.debug("unregisterReceiver fail")
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        RecallLog.instance.info("RecallDialogActivity onPause")
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Missing extras reach newInstance as null arguments. On success, RecallManager is told a
     * dialog is up and then the close receiver is registered. On any exception the task is closed
     * and 5000 is reported, so no receiver is left registered.
     */
    fun showDialogFromExtras() {
        val bundle = intent.extras
        val pkg = bundle?.getString("PKG")
        val scene = bundle?.getString("SCENE")
        val path = bundle?.getString("PATH")
        try {
            RecallDialogFragment.newInstance(pkg, path, scene)
                .show(supportFragmentManager, "recall")
            RecallManager.instance.onAlertDialog()
            registerCloseReceiver()
        } catch (e: Exception) {
            RecallLog.instance.info("showDialog fail,message:${e.message}")
            finishAndRemoveTask()
            RecallManager.instance.onRecall(5000, "activity showDialog start error")
        }
    }

    /**
     * Only delegates to showDialogFromExtras.
     */
    fun showRecallDialog() {
        showDialogFromExtras()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
