/*
 * Acts as an invisible trampoline activity that reads which page to open from the launching
 * intent's extras. It opens that page through DownloadInstallClient on a background coroutine and
 * then finishes itself in every path. The value "trafficDialog" opens the traffic download page,
 * and "detailPage" builds dispatch info through AppMarketExecutor before opening the detail page;
 * each helper logs the client's result. The lifecycle overrides wrap the superclass calls with
 * instrumentation hooks for timing and for touch and key tracking.
 */
package com.hihonor.intelligent.appmarketinstallation.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.hihonor.dlinstall.DownloadInstallClient
import com.hihonor.intelligent.appmarketinstallation.preset.AppMarketExecutor
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@NBSInstrumented
class TrafficDialogEmptyActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        this.requestWindowFeature(1)
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, which falls to the else branch and is logged as
        // undefined.
        val targetPage = intent.getStringExtra("targetDialog") ?: ""

        // The coroutine is tied to lifecycleScope, so it is cancelled when the activity is
        // destroyed, and onCreate returns without waiting for it.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                when (targetPage) {
                    "trafficDialog" -> openTrafficPage()
                    "detailPage" -> openDetailPage()
                    else -> Logger.e(TAG, "unDefined targetPage: $targetPage")
                }
            } catch (t: Throwable) {
                Logger.e(TAG, "onCreate error: $t")
            } finally {
                // Placing finish in finally makes the activity close after success, after an
                // unknown target and after an error.
                finish()
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object {
        private const val TAG = "TrafficDialogEmptyActivity->"
    }

    private fun openTrafficPage() {
        // When the extras are missing, channel defaults to -1 and pkgname to an empty string; both
        // are passed to the client as they are.
        val channel = intent.getIntExtra("channel", -1)
        val pkgName = intent.getStringExtra("pkgname") ?: ""
        val openTrafficDownloadPage = DownloadInstallClient.openTrafficDownloadPage(this, channel, pkgName)
        Logger.i("TrafficDialogEmptyActivity->", "openTrafficDownloadPage result: $openTrafficDownloadPage")
    }

    private fun openDetailPage() {
        val channel = intent.getIntExtra("channel", -1)
        val pkgName = intent.getStringExtra("pkgname") ?: ""
        val subChannel = intent.getStringExtra("subChannel") ?: ""
        val pkgCardId = intent.getStringExtra("pkgCardId") ?: ""
        // downloadType defaults to 0 when absent, and the string extras default to empty strings
        // before they go into buildDispatchDetailInfo.
        val downloadType = intent.getIntExtra("downloadType", 0)

        val dispatchInfo = AppMarketExecutor.getInstance().buildDispatchDetailInfo(
            pkgName, channel, subChannel, pkgCardId, downloadType
        )
        val openDispatchDetailPage = DownloadInstallClient.openDispatchDetailPage(this, dispatchInfo)
        Logger.i("TrafficDialogEmptyActivity->", "openDispatchDetailPage result: $openDispatchDetailPage")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Touch events are reported to instrumentation before normal dispatch, and the superclass
        // result is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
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
