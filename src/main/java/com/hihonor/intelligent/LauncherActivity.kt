/*
 * Checks in the background whether the launcher package can resolve a jump URI. If it can, it
 * sends a VIEW intent for that URI, and it finishes either way, so the activity never stays as a
 * screen of its own. onCreate starts the coroutine on the IO dispatcher, and jumpToHiBoard builds
 * and sends the intent. The other overrides put begin and end instrumentation calls around the
 * superclass method.
 */
package com.hihonor.intelligent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Redirect activity that opens HiBoard in the launcher, then finishes
@NBSInstrumented
class LauncherActivity : FragmentActivity() {
    private fun jumpToHiBoard() {
        Logger.i("LauncherActivity", "jumpToHiBoard")
        val intent =
            Intent(
                "android.intent.action.VIEW",
                Uri.parse(
                    "launcher://com.hihonor.android.launcher/jumpHiboard?" +
                        "action=-777",
                ),
            )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Setting the launcher package means no other app that handles the same URI scheme can
        // receive this intent.
        intent.setPackage(
            "com.hihonor.android.launcher",
        )
        // This runs only after onCreate's resolve check has passed for the same URI and package.
        startActivitySafely(intent)
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin and end calls bracket super.onCreate. The coroutine is launched but not
        // awaited, so the end call runs before the resolve check finishes.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The URI and package here must match those in jumpToHiBoard exactly. Otherwise the check
        // would approve a different target than the one that gets launched.
        GlobalScope.launch(Dispatchers.IO) {
            if (AppUtils.isUriHasResolve(
                    "launcher://com.hihonor.android.launcher/jumpHiboard?" +
                        "action=-777",
                    "com.hihonor.android.launcher",
                )
            ) {
                jumpToHiBoard()
            }
            // Runs whether or not the jump happened, so a failed resolve still closes the
            // activity.
            finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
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
