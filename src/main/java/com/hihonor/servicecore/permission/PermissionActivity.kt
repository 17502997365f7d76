/*
 * Runs a runtime permission request for callers. The permissions and request code arrive as Intent
 * extras. On first creation, or on a new intent to a running instance, they are passed to
 * ActivityCompat.requestPermissions. The grant results go to the PermissionRequester singleton,
 * and the activity then finishes with no exit animation. The other overrides only wrap the
 * superclass calls in instrumentation begin/end hooks.
 */
package com.hihonor.servicecore.permission

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window

import androidx.core.app.ActivityCompat

import com.hihonor.servicecore.utils.LogUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.PermissionRequester

@NBSInstrumented
class PermissionActivity: Activity() {

    /**
     * Reads the "permissions" string array and the "requestCode" int extras. A missing array
     * returns without issuing any request. Any Throwable is logged, not thrown, so a malformed
     * extra cannot crash onCreate or onNewIntent.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissionsFromIntent(intent: Intent) {
        try {
            val permissions: Array<String> = intent.getStringArrayExtra("permissions")?: return
            // If the caller omits requestCode, 0x2a is used, and that same value is what
            // onRequestPermissionsResult receives.
            val requestCode = intent.getIntExtra("requestCode", 0x2a)
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // A non-null saved state means the activity is being recreated after the request was
        // already issued, so requesting again would raise a second system prompt.
        if (savedInstanceState == null) {
            val intent = getIntent()
            requestPermissionsFromIntent(intent)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Results are handed on before finish so the singleton sees them even though this activity
        // goes away immediately afterwards.
        PermissionRequester.getInstance()
            .onRequestPermissionsResult(requestCode, permissions, grantResults)
        finish()
        // Zero enter and exit animations make the close of this short-lived screen immediate.
        overridePendingTransition(0, 0)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A running instance gets further requests here; setIntent is not called, so getIntent() still
     * returns the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        requestPermissionsFromIntent(intent)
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
