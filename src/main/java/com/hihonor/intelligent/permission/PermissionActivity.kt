/*
 * Runs a runtime permission request for the shared PermissionRequester and sorts the outcome. An
 * intent supplies the permission names and a request code, and the activity asks the system once.
 * In onRequestPermissionsResult, granted permissions go into the requester's grantedRequests.
 * Denials are split by whether the requester's activity should show a rationale, and every result
 * closes the activity without a transition animation.
 */
package com.hihonor.intelligent.permission

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Window
import unnamed.Logger
import unnamed.PermissionItem
import unnamed.PermissionRequester

class PermissionActivity : Activity() {

    @TargetApi(Build.VERSION_CODES.M)
    fun handlePermissionIntent(intent: Intent) {
        try {
            val permissions = intent.getStringArrayExtra("permissions")
            // A request launched without a requestCode extra uses 42, so its result takes the
            // early exit in onRequestPermissionsResult, which sorts only code -1.
            val requestCode = intent.getIntExtra("requestCode", 42)
            if (permissions != null) {
                requestPermissions(permissions, requestCode)
            }
        } catch (e: Throwable) {
            // Any failure is logged and swallowed, and the activity is not finished here.
            Logger.error.log(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Skipped when the activity is recreated from saved state, so a request already in flight
        // is not issued again.
        if (savedInstanceState == null) {
            handlePermissionIntent(intent)
        }
    }

    public override fun onNewIntent(intent: Intent) {
        handlePermissionIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val state = PermissionRequester.instance
        // Any code other than -1 closes the activity without touching the shared requester.
        if (requestCode != -1) {
            finish()
            overridePendingTransition(0, 0)
            return
        }
        val deniedPermissionList = ArrayList<PermissionItem>()
        val deniedAndNoHintsPermissionList = ArrayList<PermissionItem>()
        var i = 0
        for (permissionSize in permissions.indices) {
            var deniedAndNoHintsPermissionItem: PermissionItem =
                PermissionItem(permissions[permissionSize])
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                val wrappedActivity = state.activity
                // The shared requester must hold an activity here, because !! throws on null.
                // Denials that would get a rationale go to deniedPermissionList and the rest go to
                // the no-hints list.
                if (wrappedActivity!!.shouldShowRequestPermissionRationale(permissions[i])) {
                    deniedPermissionList.add(deniedAndNoHintsPermissionItem)
                } else {
                    deniedAndNoHintsPermissionList.add(deniedAndNoHintsPermissionItem)
                }
            } else {
                // Granted items pile up in the shared requester's list, which this activity never
                // clears.
                state.grantedRequests.add(deniedAndNoHintsPermissionItem)
            }
            i++
        }
        if (deniedAndNoHintsPermissionList.size != 0 && !deniedAndNoHintsPermissionList.isEmpty()) {
            val denied = arrayOfNulls<String>(deniedAndNoHintsPermissionList.size)
            val size = deniedAndNoHintsPermissionList.size
            for (i2 in 0 until size) {
                denied[i2] = deniedAndNoHintsPermissionList[i2].name
            }
        }
        if (deniedPermissionList.size != 0 && !deniedPermissionList.isEmpty()) {
            val denied = arrayOfNulls<String>(deniedPermissionList.size)
            val size = deniedPermissionList.size
            for (i2 in 0 until size) {
                denied[i2] = deniedPermissionList[i2].name
            }
        }
        state.grantedRequests.size
        finish()
        overridePendingTransition(0, 0)
    }
}
